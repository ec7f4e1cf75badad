/*
 * Shows a list of up-sell and cross-sell items in a RecyclerView and turns taps on its rows into
 * product-detail navigation, favourite toggles, cart updates and analytics events. newInstance
 * packs the item list, search-block details and add-button flag into arguments, and onCreate
 * unpacks them. onCreateView then builds the click listener before initFragment hands it to the
 * adapter, so that order must hold. A cart update turns per-unit quantities into one total and
 * builds display strings, then either submits through addToCart or opens a minimum-order-factor
 * dialog whose answer comes back through onActivityResult. Many public fields carry the current
 * item's state between onUpdateCart, onActivityResult and addToCart, so those calls rely on the
 * latest onUpdateCart having filled them.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemArrayListAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;
import com.evdenor.xnapp.xnappselfie.structure.UpSellCrossSellDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OrderTakingFragWithArrayList extends Fragment {
    /**
     * Set only when the host is OrderSummaryActivity, and cleared in onDetach; initFragment tells
     * it the search block is set up, so under any other host it stays null and is skipped.
     */
    public Interfaces.IOrderTakingFragCompleteListener mListener;
    /**
     * Built in initItemClickListener and handed to the adapter in initFragment; the adapter calls
     * back into it for row, image, favourite and quantity actions.
     */
    public Interfaces.IOrderTakingFragWithArrayList itemClickListener;
    /**
     * Request code given to the minimum-order-factor dialog through setTargetFragment;
     * onActivityResult acts only on this code.
     */
    public static final int MOF_DIALOG_FRAGMENT = 1;
    /**
     * Analytics search-block code, first filled from searchBlockDetails in onCreate. onItemClick
     * and onUpdateCart may overwrite it, so later events from this fragment carry whichever value
     * was written last.
     */
    public String firebaseSearchBlockCode = "";
    /**
     * When non-empty, onItemClick reports a click-through for this text; it is separate from
     * strSearchText, which drives the adapter filter.
     */
    public String mstrSearchText = "";
    public String mstrItemCode;
    public String mstrItemHierachyCode;
    public String strItemDescription;
    public int miItemNumber;
    public int miItemTypeCode;
    public double mdTotalValue;
    public double mdDisplayUnitPrice;
    /**
     * Current item's quantity in the smallest unit, summed in onUpdateCart and adjusted by the
     * dialog result; mdTotalValue is recomputed from it as this times mdDisplayUnitPrice in both
     * places.
     */
    public double mdTotalQty;
    public String strCategoryId;
    public String strCategoryName;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String strSearchTags;
    public String strItemPromotionDesc;
    public String strDeepLink;
    public String strSmartBasketText;
    public String strItemImageURL;
    public SearchBlockDetails searchBlockDetails;

    public boolean isAddButtonActive;
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    public String strItemListName = "";
    public String strProductItemCode = "";
    /**
     * Units of measure for the current item, sorted by UnitCustomSort so that index j lines up
     * with the j-th quantity entry passed to onUpdateCart.
     */
    public ArrayList<UnitDetails> marrUnitDetails;
    public BlAddItems blAddItems;
    public int miDistributorId;
    /**
     * Minimum-order-factor state. onUpdateCart resets these four on each call, then sets the flag,
     * the factor and the unit label when a unit's minimum-quantity UOM matches strMinOrderQtyUOM.
     */
    public String strMinOrderQtyUOM = "";
    public boolean isMinOrderQtyUOM = false;
    public double dMinOrderQty = 0;
    public String strMinOrderQtyUOMDesc = "";
    /**
     * Rounding amounts handed to the dialog: how much to add to reach the next multiple of
     * dMinOrderQty, and how much to remove to drop to the previous one. onActivityResult applies
     * one of them.
     */
    public int dQtyNeedToAddtoCart;
    public int dQtyNeedToSubtractFromcart;
    public XnappSelfieMain mainApp;
    /**
     * Row quantity before this update, passed along with the new total to the add-to-cart
     * analytics call.
     */
    public double initialQty = 0;
    /**
     * Slash-joined per-unit quantities and their matching unit labels, one segment per sorted
     * unit, built in onUpdateCart and sent with the cart parameters.
     */
    public String mstrDisplayQty = "";
    public String mstrDisplayQtyUOM = "";
    /**
     * Label of the unit flagged as base UOM; it is passed to the minimum-order dialog.
     */
    public String strLowerBUOM = "";

    public RecyclerView.LayoutManager mLayoutManager;
    public ArrayList<UpSellCrossSellDetails> arrayListUpSellCrossSellDetails;
    public AddItemArrayListAdapter addItemArrayListAdapter;
    public RecyclerView mlvOrderItemList;
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public View mView;
    /**
     * Current filter text; passed to the adapter when it is created and applied again after
     * refreshViews reloads the list.
     */
    public String strSearchText = "";

    /**
     * Only OrderSummaryActivity is checked before the cast, so any other host leaves mListener
     * null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof OrderSummaryActivity) {
                mListener = (Interfaces.IOrderTakingFragCompleteListener) activity;
            }
        } catch (Exception ex) {
            XnappLog.logException("onAttach", ex, "OrderTaking_arraylist");
        }
    }

    /**
     * Receives the minimum-order dialog's choice: result 1 rounds up by dQtyNeedToAddtoCart,
     * result 2 rounds down by dQtyNeedToSubtractFromcart, and any other code leaves the cart
     * untouched. For the 27-with-factor-12 case traced in onUpdateCart, 1 gives 36 and 2 gives 24,
     * and each is resubmitted through addToCart.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MOF_DIALOG_FRAGMENT) {
            try {
                int iAddMode = 0;
                if (resultCode == 1) {
                    mdTotalQty = mdTotalQty + dQtyNeedToAddtoCart;
                    mdTotalValue = (mdTotalQty) * mdDisplayUnitPrice;
                    // The display string here comes from DbUOM rather than from the per-unit loop
                    // in onUpdateCart; mstrDisplayQtyUOM keeps the value that loop built.
                    mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty, miItemNumber, miItemTypeCode, miDistributorId);
                    // The add mode comes back in the result intent's extras. A null data intent
                    // throws into the catch after the quantity has already changed, and nothing is
                    // submitted.
                    iAddMode = data.getExtras().getInt("com.evdenor.xnappselfie.intentdata.addmode", 0);
                    addToCart(iAddMode, miDistributorId);
                } else if (resultCode == 2) {
                    mdTotalQty = mdTotalQty - dQtyNeedToSubtractFromcart;
                    mdTotalValue = (mdTotalQty) * mdDisplayUnitPrice;
                    mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty, miItemNumber, miItemTypeCode, miDistributorId);
                    iAddMode = data.getExtras().getInt("com.evdenor.xnappselfie.intentdata.addmode", 0);
                    addToCart(iAddMode, miDistributorId);
                }
            } catch (Exception ex) {
                XnappLog.logException("onActivityResult", ex, "OrderTaking");
            }
        }
    }

    /**
     * Arguments travel in the Bundle so they are available again when the fragment is re-created;
     * the keys must match those read in onCreate.
     */
    public static OrderTakingFragWithArrayList newInstance(ArrayList<UpSellCrossSellDetails> arrayListUpSellCrossSellDetails, SearchBlockDetails searchBlockDetails, boolean isAddButtonActive) {
        OrderTakingFragWithArrayList fragment = new OrderTakingFragWithArrayList();

        try {
            Bundle args = new Bundle();
            args.putParcelableArrayList("arg_main_class_array_list", arrayListUpSellCrossSellDetails);
            args.putParcelable("arg_search_bloch_details", searchBlockDetails);
            args.putBoolean("arg_is_add_button_active", isAddButtonActive);
            fragment.setArguments(args);

        } catch (Exception ex) {
            XnappLog.logException("newInstance", ex, "OrderTaking_arraylist");
        }
        return fragment;
    }

    /**
     * searchBlockDetails is dereferenced right after it is read. If it is missing, the code throws
     * into the catch before isAddButtonActive is read, which leaves that flag false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                arrayListUpSellCrossSellDetails = getArguments().getParcelableArrayList("arg_main_class_array_list");
                searchBlockDetails = getArguments().getParcelable("arg_search_bloch_details");
                firebaseSearchBlockCode = searchBlockDetails.getFirebaseSearchBlockCode();
                isAddButtonActive = getArguments().getBoolean("arg_is_add_button_active");
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "OrderTaking_arraylist");
        }
    }

    /**
     * Order matters here. blAddItems and itemClickListener must exist before initFragment, which
     * passes the listener to the adapter, and mainApp must be set before any click handler reads
     * location or customer data. On failure the exception is logged and the view, possibly null,
     * is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            mainApp = XnappSelfieMain.getInstance();
            mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container, false);
            blAddItems = new BlAddItems();
            initItemClickListener();
            initFragment();
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "OrderTaking_arraylist");
        }
        return mView;
    }

    /**
     * Builds one anonymous listener for the four row actions. Each handler looks up its row by
     * position in the list the adapter passes in, and writes some of this fragment's public
     * fields.
     */
    public final void initItemClickListener() {

        itemClickListener = new Interfaces.IOrderTakingFragWithArrayList() {
            // Opens the product detail screen for the tapped row after recording recent activity
            // and logging view and select analytics. The analytics block has its own catch, so a
            // failure there still lets navigation happen.
            @Override
            public void onItemClick(ArrayList<UpSellCrossSellDetails> arrayUpSellCrossSellDetails, int position) {
                try {
                    XnappLog.logWrite("OrderTakingFragWithArrayList :: selected item at:" + position, "OrderTaking");

                    miDistributorId = arrayUpSellCrossSellDetails.get(position).getDistributorId();
                    // The soft keyboard is hidden only when some view has focus, because the
                    // window token comes from that view.
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    }
                    String strItemCode = arrayUpSellCrossSellDetails.get(position).getStrItemCode();
                    int itemNumber = arrayUpSellCrossSellDetails.get(position).getItemNumber();
                    double itemPrice = arrayUpSellCrossSellDetails.get(position).getItemPrice();
                    double itemQty = arrayUpSellCrossSellDetails.get(position).getItemQuantity();
                    String strItemDesc = arrayUpSellCrossSellDetails.get(position).getStrItemDesc();
                    String strResponse = arrayUpSellCrossSellDetails.get(position).getStrProductImageURL();
                    // The image field holds several URLs separated by semicolons, and the regex
                    // also drops whitespace around each separator; a null field leaves the array
                    // null on the detail payload.
                    String[] decodedArray = null;
                    if (strResponse != null)
                        decodedArray = strResponse.split("\\s*;\\s*");

                    XnappLog.logWrite("Loading InputQty with item number:" + itemNumber + ",code:" + strItemCode + ",itemQty:" + itemQty + ", Price:" + itemPrice, "OrderTaking");

                    // This write happens before the analytics block, so the recent-activity record
                    // does not depend on logging succeeding.
                    DbOrderTransaction.updateRecentActivity(itemNumber, miDistributorId);

                    Intent i = new Intent(getActivity(), ProductDetailScreen.class);
                    boolean isOOStock = false;

                    // The stock check runs only when the distributor's parameter is 1. An item is
                    // out of stock when stock is zero or below oosIndex times threshold: with
                    // threshold 10 and index 0.5 the cut-off is 5, so stock 4 is flagged and stock
                    // 5 is not. With the check off, every item counts as in stock.
                    int iEnableOOSChk = CommonMethods.getParameterList(miDistributorId).getEnableOOStockCheck();
                    if (iEnableOOSChk == 1) {
                        double dInventoryThreshold = arrayUpSellCrossSellDetails.get(position).getInventoryThreshold();
                        double dOOSIndex = arrayUpSellCrossSellDetails.get(position).getOosIndex();
                        double dInventoryStock = arrayUpSellCrossSellDetails.get(position).getInventoryStock();
                        if ((dInventoryStock == 0) || (dInventoryStock < (dOOSIndex * dInventoryThreshold)))
                            isOOStock = true;
                    }

                    String strSmartBasketURL = arrayUpSellCrossSellDetails.get(position).getStrSmartBasketURL();
                    String smartBasketText = arrayUpSellCrossSellDetails.get(position).getSmartBasketText();

                    try {
                        // A non-empty code from searchBlockDetails replaces any row-level code
                        // that an earlier onUpdateCart left in the field.
                        if (searchBlockDetails != null) {
                            String firebaseSearchBlock = searchBlockDetails.getFirebaseSearchBlockCode();
                            if (!firebaseSearchBlock.isEmpty()) {
                                firebaseSearchBlockCode = firebaseSearchBlock;
                            }
                        }

                        Map<String, Object> map = new HashMap<>();

                        // The click-through call needs the search text, the distributor's
                        // principle code and the row's document id.
                        if (!mstrSearchText.isEmpty()) {
                            String searchText = mstrSearchText;
                            String strPrincipleCode = CommonMethods.getPrincipleCodeByDistributor(miDistributorId);
                            CommonMethods.callClickThroughApi(searchText, strPrincipleCode, arrayUpSellCrossSellDetails.get(position).getStrDocId());
                        }

                        map.put("item_id", strItemCode);
                        map.put("item_name", strItemDesc);
                        map.put("quantity", (long) itemQty);
                        map.put("price", itemPrice);
                        map.put("value", itemPrice);
                        map.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                        map.put("item_category", firebaseSearchBlockCode);

                        map.put("search_block", firebaseSearchBlockCode);
                        map.put("source_type", iFireBaseSourceType);
                        map.put("source_code", strFireBaseSourceCode);
                        map.put("is_see_more", iFireBaseIsSeeMore);
                        map.put("category_id", arrayUpSellCrossSellDetails.get(position).getStrCategoryId());
                        map.put("category_name", arrayUpSellCrossSellDetails.get(position).getStrCategoryName());
                        map.put("subcategory_id", arrayUpSellCrossSellDetails.get(position).getStrSubCategoryId());
                        map.put("subcategory_name", arrayUpSellCrossSellDetails.get(position).getStrSubCategoryName());
                        map.put("item_image", arrayUpSellCrossSellDetails.get(position).getStrProductImageURL());

                        map.put("item_tags", arrayUpSellCrossSellDetails.get(position).getStrSearchTags());
                        map.put("item_promotion_desc", arrayUpSellCrossSellDetails.get(position).getStrItemPromotionDesc());
                        map.put("deep_link", "https://shop.example/product/" + strItemCode);
                        map.put("retailer_norm", smartBasketText);

                        // Logged once under the generic name and, for blocks other than types 9
                        // and 10, again under a block-specific event name derived from the code.
                        CommonMethods.logAnalyticsEvent(map, "view_item");

                        if (!firebaseSearchBlockCode.isEmpty()) {
                            if (searchBlockDetails.getSearchBlockType() != 10 && searchBlockDetails.getSearchBlockType() != 9) {
                                String firebaseEvent = CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view_item");
                                CommonMethods.logAnalyticsEvent(map, firebaseEvent, false, true);
                            }
                        }
                        // The same map is cleared and reused, so select_item carries only the item
                        // name, the list name and a one-element items array whose Bundle repeats
                        // those two values.
                        map.clear();

                        map.put("item_name", strItemDesc);

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("item_name", strItemDesc);

                        // The list name prefers the search-block code and falls back to
                        // strItemListName when that code is empty.
                        if (!firebaseSearchBlockCode.isEmpty()) {
                            map.put("item_list_name", firebaseSearchBlockCode);
                            bundle1.putString("item_list_name", firebaseSearchBlockCode);
                        } else {
                            map.put("item_list_name", strItemListName);
                            bundle1.putString("item_list_name", strItemListName);
                        }

                        map.put("items", new Parcelable[]{bundle1});

                        CommonMethods.logAnalyticsEvent(map, "select_item");
                    } catch (Exception ex) {
                        XnappLog.logException("loadRecyclerViewData", ex, "OrderTaking");
                    }

                    // Marks the cart as closed, fills the TransactionDetails from getInstance with
                    // the row's data and the flags computed above, and sends it as the intent
                    // extra.
                    OrderSummaryActivity.isShoppingCartOpen = false;
                    TransactionDetails transactionDetails = TransactionDetails.getInstance();
                    transactionDetails.setItemNumber(itemNumber);
                    transactionDetails.setItemCode(strItemCode);
                    transactionDetails.setItemTypecode(arrayUpSellCrossSellDetails.get(position).getItemTypeCode());
                    transactionDetails.setItemPrice(itemPrice);
                    transactionDetails.setDisplayItemPrice(arrayUpSellCrossSellDetails.get(position).getUnitPrice());
                    transactionDetails.setItemQuantity(itemQty);
                    transactionDetails.setItemDescription(strItemDesc);
                    transactionDetails.setStrProductImageURL(arrayUpSellCrossSellDetails.get(position).getStrThumbnailImageURL());
                    transactionDetails.setModifiedDateTime(arrayUpSellCrossSellDetails.get(position).getStrModifiedDateTime());
                    transactionDetails.setHierarchyCode(arrayUpSellCrossSellDetails.get(position).getStrHierarchyCode());
                    transactionDetails.setPromotionPlanNumber(arrayUpSellCrossSellDetails.get(position).getPromotionPlanNumber());
                    transactionDetails.setPackSize(arrayUpSellCrossSellDetails.get(position).getStrPackSize());
                    transactionDetails.setStrArrayProductImageURL(decodedArray);
                    transactionDetails.setiCustomerFavourite(arrayUpSellCrossSellDetails.get(position).getFavourite());
                    transactionDetails.setVideoUrl(arrayUpSellCrossSellDetails.get(position).getStrVideoURL());
                    transactionDetails.setOutOfStock(isOOStock);
                    transactionDetails.setFirebaseSearchBlockCode(firebaseSearchBlockCode);
                    transactionDetails.setDistributorID(miDistributorId);
                    transactionDetails.setMofUOM(arrayUpSellCrossSellDetails.get(position).getStrMofUOM());
                    transactionDetails.setSmartBasketURL(strSmartBasketURL);
                    transactionDetails.setSmartBasketText(smartBasketText);
                    transactionDetails.setFirebaseSourceType(iFireBaseSourceType);
                    transactionDetails.setFirebaseSourceCode(strFireBaseSourceCode);
                    transactionDetails.setFirebaseSeeMore(iFireBaseIsSeeMore);
                    transactionDetails.setStrCategoryId(arrayUpSellCrossSellDetails.get(position).getStrCategoryId());
                    transactionDetails.setStrCategoryName(arrayUpSellCrossSellDetails.get(position).getStrCategoryName());
                    transactionDetails.setStrSubCategoryId(arrayUpSellCrossSellDetails.get(position).getStrSubCategoryId());
                    transactionDetails.setStrSubCategoryName(arrayUpSellCrossSellDetails.get(position).getStrSubCategoryName());
                    transactionDetails.setStrItemImageURL(arrayUpSellCrossSellDetails.get(position).getStrProductImageURL());
                    transactionDetails.setStrSearchTags(arrayUpSellCrossSellDetails.get(position).getStrSearchTags());
                    transactionDetails.setStrItemPromotionDesc(arrayUpSellCrossSellDetails.get(position).getStrItemPromotionDesc());
                    // The deep link is left empty on the detail payload, while the analytics map
                    // above carries the product URL.
                    transactionDetails.setStrDeepLink("");
                    transactionDetails.setStrSourceItemCode(strProductItemCode);

                    i.putExtra("com.evdenor.xnappselfie.intentdata.inputqty", transactionDetails);
                    i.putExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", false);
                    // Started from the activity rather than the fragment, so the result for
                    // request code 11 goes to the hosting activity's onActivityResult, not to this
                    // fragment's.
                    getActivity().startActivityForResult(i, 11);

                } catch (Exception ex) {
                    XnappLog.logException("onItemClick-Order Taking", ex, "OrderTaking_arraylist");
                }
            }

            // Shows the item's images full screen, or a toast when there are none. An empty URL
            // field splits into a single empty entry and takes the toast branch; a null field
            // throws into the catch and shows nothing.
            @Override
            public void onImageClickClick(ArrayList<UpSellCrossSellDetails> arrayUpSellCrossSellDetails, int position) {
                try {

                    XnappLog.logWrite("onImageClickClick " + position, "OrderTaking");
                    String response = arrayUpSellCrossSellDetails.get(position).getStrProductImageURL();
                    String[] decodedArray = response.split("\\s*;\\s*");

                    if (decodedArray != null && !decodedArray[0].equalsIgnoreCase("")) {
                        String strModifiedDateTime = arrayUpSellCrossSellDetails.get(position).getStrModifiedDateTime();
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        ImageViewDlgFragment imageViewDlgFragment = ImageViewDlgFragment.newInstance(decodedArray, strModifiedDateTime);
                        // STYLE_NO_FRAME removes the dialog's frame around the image view.
                        imageViewDlgFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
                        imageViewDlgFragment.show(fm, "ImageViewDlg");
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.TextMsg_For_EnlargedImag), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    XnappLog.logException("onImageClickClick", e, "OrderTaking_arraylist");
                }
            }

            // Toggles the row's favourite flag in the database and logs the matching wishlist
            // event. It then reloads the list so the row shows its new state, and logs the full
            // favourites list.
            @Override
            public void onFavouriteClickClick(ArrayList<UpSellCrossSellDetails> arrayUpSellCrossSellDetails, int position) {
                try {
                    miDistributorId = arrayUpSellCrossSellDetails.get(position).getDistributorId();
                    int itemNumber = arrayUpSellCrossSellDetails.get(position).getItemNumber();

                    if (arrayUpSellCrossSellDetails.get(position).getFavourite() > 0) {

                        XnappLog.logWrite("Remove item number: " + itemNumber + " from favourites", "OrderTaking");

                        // Removal deletes the favourite and then writes a change record for the
                        // same item with a trailing 0; adding uses a single insert.
                        DbOrderTransaction.removeCustomerFavourites(miDistributorId, itemNumber);
                        DbOrderTransaction.insertAddChgCustomerFavourites(miDistributorId, mainApp.getTenantId(), mainApp.getLocationId(), mainApp.getCustomerId(), itemNumber, 0);

                        try {

                            Map<String, Object> map = new HashMap<>();

                            map.put("item_id", arrayUpSellCrossSellDetails.get(position).getStrItemCode());
                            map.put("item_name", arrayUpSellCrossSellDetails.get(position).getStrItemDesc());
                            map.put("category_id", arrayUpSellCrossSellDetails.get(position).getStrCategoryId());
                            map.put("category_name", arrayUpSellCrossSellDetails.get(position).getStrCategoryName());
                            map.put("subcategory_id", arrayUpSellCrossSellDetails.get(position).getStrSubCategoryId());
                            map.put("subcategory_name", arrayUpSellCrossSellDetails.get(position).getStrSubCategoryName());
                            map.put("item_image", arrayUpSellCrossSellDetails.get(position).getStrProductImageURL());
                            // The price is rounded to the principal's configured decimal places
                            // before logging.
                            map.put("price", CommonMethods.roundDecimal(arrayUpSellCrossSellDetails.get(position).getItemPrice(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                            map.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                            CommonMethods.logAnalyticsEvent(map, "remove_from_wishlist");

                        } catch (Exception ex) {
                            XnappLog.logException("onFavouriteClickClick", ex, "OrderTaking");
                        }
                    } else {

                        XnappLog.logWrite("Add item number: " + itemNumber + " to favourites", "OrderTaking");

                        DbOrderTransaction.insertCustomerFavourites(miDistributorId, mainApp.getTenantId(), mainApp.getLocationId(), mainApp.getCustomerId(), itemNumber);

                        try {

                            Map<String, Object> map = new HashMap<>();

                            map.put("item_id", arrayUpSellCrossSellDetails.get(position).getStrItemCode());
                            map.put("item_name", arrayUpSellCrossSellDetails.get(position).getStrItemDesc());
                            map.put("category_id", arrayUpSellCrossSellDetails.get(position).getStrCategoryId());
                            map.put("category_name", arrayUpSellCrossSellDetails.get(position).getStrCategoryName());
                            map.put("subcategory_id", arrayUpSellCrossSellDetails.get(position).getStrSubCategoryId());
                            map.put("subcategory_name", arrayUpSellCrossSellDetails.get(position).getStrSubCategoryName());
                            map.put("item_image", arrayUpSellCrossSellDetails.get(position).getStrProductImageURL());
                            map.put("item_tags", arrayUpSellCrossSellDetails.get(position).getStrSearchTags());
                            map.put("item_promotion_desc", arrayUpSellCrossSellDetails.get(position).getStrItemPromotionDesc());
                            map.put("deep_link", "https://shop.example/product/" + arrayUpSellCrossSellDetails.get(position).getStrItemCode());
                            map.put("retailer_norm", arrayUpSellCrossSellDetails.get(position).getSmartBasketText());
                            map.put("price", CommonMethods.roundDecimal(arrayUpSellCrossSellDetails.get(position).getItemPrice(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                            map.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                            map.put("search_block", firebaseSearchBlockCode);
                            map.put("source_item", strProductItemCode);

                            CommonMethods.logAnalyticsEvent(map, "add_to_wishlist");

                        } catch (Exception ex) {
                            XnappLog.logException("onFavouriteClickClick", ex, "OrderTaking_arraylist");
                        }
                    }

                    // refreshViews(false) replaces the adapter data from the database. It runs
                    // even when the wishlist analytics failed, because that block has its own
                    // catch.
                    refreshViews(false);

                    CommonMethods.logAnalyticsEvent(DbOrderTransaction.getCustomerFavourites(miDistributorId), "update_wishlist_details", true, false);
                } catch (Exception e) {
                    XnappLog.logException("onFavouriteClickClick", e, "OrderTaking_arraylist");
                }
            }

            // Turns the quantities entered per unit into one total in the smallest unit, builds
            // the display strings, then either submits the cart or asks the user to round to the
            // minimum order factor. qtyDt must not be longer than the item's unit list, and each
            // entry must be null, empty or a valid int.
            @Override
            public void onUpdateCart(ArrayList<UpSellCrossSellDetails> arrayUpSellCrossSellDetails, int position, String[] qtyDt, int addMode) {
                try {
                    XnappLog.logWrite("onUpdateCart " + position, "OrderTaking");
                    // Minimum-order state is reset on every call so that a previous item's factor
                    // cannot carry over into this one.
                    strMinOrderQtyUOM = arrayUpSellCrossSellDetails.get(position).getStrMofUOM();
                    isMinOrderQtyUOM = false;
                    dMinOrderQty = 0;
                    strMinOrderQtyUOMDesc = "";

                    miDistributorId = arrayUpSellCrossSellDetails.get(position).getDistributorId();
                    initialQty = arrayUpSellCrossSellDetails.get(position).getItemQuantity();
                    mstrItemCode = arrayUpSellCrossSellDetails.get(position).getStrItemCode();
                    strItemDescription = arrayUpSellCrossSellDetails.get(position).getStrItemDesc();

                    // A non-empty row-level code overrides the fragment's search-block code for
                    // this event and the ones after it.
                    String strFireBaseCode = arrayUpSellCrossSellDetails.get(position).getStrFirebaseSearchBlockCode();
                    if(!strFireBaseCode.isEmpty()) {
                        firebaseSearchBlockCode = strFireBaseCode;
                    }

                    String strUnitTable;

                    // Unit labels come from the alternate table for any language other than
                    // English; a null or empty language counts as English.
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                        strUnitTable = "UnitsOfMeasure";
                    } else {
                        strUnitTable = "UnitsOfMeasureA";
                    }

                    marrUnitDetails = blAddItems.getUOMDetailsByItemCode(mstrItemCode, arrayUpSellCrossSellDetails.get(position).getItemTypeCode(), strUnitTable, miDistributorId);

                    miItemNumber = arrayUpSellCrossSellDetails.get(position).getItemNumber();
                    mdDisplayUnitPrice = arrayUpSellCrossSellDetails.get(position).getUnitPrice();
                    miItemTypeCode = arrayUpSellCrossSellDetails.get(position).getItemTypeCode();
                    mstrItemHierachyCode = arrayUpSellCrossSellDetails.get(position).getStrHierarchyCode();

                    strCategoryId = arrayUpSellCrossSellDetails.get(position).getStrCategoryId();
                    strCategoryName = arrayUpSellCrossSellDetails.get(position).getStrCategoryName();
                    strSubCategoryId = arrayUpSellCrossSellDetails.get(position).getStrSubCategoryId();
                    strSubCategoryName = arrayUpSellCrossSellDetails.get(position).getStrSubCategoryName();
                    strSearchTags = arrayUpSellCrossSellDetails.get(position).getStrSearchTags();
                    strItemPromotionDesc = arrayUpSellCrossSellDetails.get(position).getStrItemPromotionDesc();
                    strDeepLink = "https://shop.example/product/" + mstrItemCode;
                    strItemImageURL = arrayUpSellCrossSellDetails.get(position).getStrProductImageURL();

                    // When the item has no minimum-order unit of its own, the customer's default
                    // unit is used instead.
                    if (strMinOrderQtyUOM.isEmpty()) {
                        strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
                    }

                    mdTotalQty = 0;
                    mstrDisplayQty = "";
                    mstrDisplayQtyUOM = "";

                    // The sort must happen before the loop below indexes by j, since qtyDt entries
                    // are matched to units in UnitCustomSort's order.
                    Collections.sort(marrUnitDetails, new UnitCustomSort());

                    // Each entry is scaled to the smallest unit by numerator over denominator.
                    // With a 12-piece unit (12/1) and a piece (1/1), entries 2 and 3 give 2*12 + 3
                    // = 27, and null or empty entries add nothing.
                    for (int j = 0; j < qtyDt.length; j++) {
                        UnitDetails unitDetails = marrUnitDetails.get(j);
                        if (qtyDt[j] != null && !qtyDt[j].isEmpty()) {
                            int iQty = Integer.parseInt(qtyDt[j]);
                            mdTotalQty += ((iQty * unitDetails.getNumerator()) / unitDetails.getDenominator());
                        }
                    }

                    // Split the total quantity into per-unit display values, largest unit first
                    double rem = mdTotalQty;
                    // Besides building the display strings, each pass checks for the minimum-order
                    // unit and the base unit. The remainder carried on is rem*den mod num, so 27
                    // with a 12/1 unit first leaves 3 for the next unit.
                    for (UnitDetails u : marrUnitDetails) {
                        mstrDisplayQty = mstrDisplayQty + (int) (rem * u.getDenominator()) / u.getNumerator();
                        mstrDisplayQtyUOM = mstrDisplayQtyUOM + u.getUnitsOfMeasure();

                        mstrDisplayQty += "/";
                        mstrDisplayQtyUOM += "/";

                        if (u.getMinQtyUOM() != null)
                            if (u.getMinQtyUOM().equalsIgnoreCase(strMinOrderQtyUOM)) {
                                isMinOrderQtyUOM = true;
                                dMinOrderQty = u.getNumerator() / u.getDenominator();
                                strMinOrderQtyUOMDesc = u.getUnitsOfMeasure();
                            }

                        if (u.getIsBUOM() == 1) {
                            strLowerBUOM = u.getUnitsOfMeasure();
                        }
                        rem = (rem * u.getDenominator()) % u.getNumerator();
                    }

                    // Drops the trailing slash added after each segment; the string is empty only
                    // when the item has no units.
                    if (!mstrDisplayQty.isEmpty()) {
                        mstrDisplayQty = mstrDisplayQty.substring(0, mstrDisplayQty.length() - 1);
                        mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0, mstrDisplayQtyUOM.length() - 1);
                    }

                    mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

                    // A zero total skips the minimum-order check and goes straight to addToCart,
                    // which submits the zero quantity.
                    if (mdTotalQty > 0) {
                        if (strMinOrderQtyUOM != null && (strMinOrderQtyUOM.trim()).length() > 0 && isMinOrderQtyUOM) {
                            // A total that is already a multiple of the factor is submitted
                            // directly. Otherwise, with factor 12 and total 27: subtract = 27 mod
                            // 12 = 3, q = 2 + 1 = 3, next multiple 36, add = 9, and the dialog
                            // receives 3 and 9.
                            if (mdTotalQty % dMinOrderQty == 0) {
                                addToCart(addMode, miDistributorId);
                            } else {
                                dQtyNeedToSubtractFromcart = (int) (mdTotalQty % (dMinOrderQty));
                                int q = (int) (mdTotalQty / dMinOrderQty) + 1;
                                double nearestMultiple = q * dMinOrderQty;
                                dQtyNeedToAddtoCart = (int) (nearestMultiple - mdTotalQty);

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                MinimumOrderFactorFragment minimumOrderFactorFragment = MinimumOrderFactorFragment.newInstance(dQtyNeedToSubtractFromcart, dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc, strLowerBUOM, false, addMode);
                                // setTargetFragment routes the dialog's result to this fragment's
                                // onActivityResult under MOF_DIALOG_FRAGMENT; this branch submits
                                // nothing until that result arrives.
                                minimumOrderFactorFragment.setTargetFragment(OrderTakingFragWithArrayList.this, MOF_DIALOG_FRAGMENT);
                                minimumOrderFactorFragment.show(fragmentManager, "Frag_Mof");
                            }
                        } else {
                            addToCart(addMode, miDistributorId);
                        }
                    } else {
                        addToCart(addMode, miDistributorId);
                    }

                } catch (Exception e) {
                    XnappLog.logException("onUpdateCart", e, "OrderTaking_arraylist");
                }
            }
        };
    }

    /**
     * Submits the current item, then logs an add-to-cart analytics event. Only the distributor id
     * comes in as a parameter; everything else is read from fields, so callers must update those
     * fields first.
     */
    public final void addToCart(int addMode, int DistributorId) {
        try {
            AddToCartParameters addToCartParameters = new AddToCartParameters();
            addToCartParameters.setItemNumber(miItemNumber);
            addToCartParameters.setItemCode(mstrItemCode);
            addToCartParameters.setItemDesc(strItemDescription);
            addToCartParameters.setTotalQty(mdTotalQty);
            addToCartParameters.setDisplayQty(mstrDisplayQty);
            addToCartParameters.setDisplayQtyUOM(mstrDisplayQtyUOM);
            addToCartParameters.setTotalValue(mdTotalValue);
            addToCartParameters.setFireBaseSearchBlockCode(firebaseSearchBlockCode);
            addToCartParameters.setStrItemHierarchyCode(mstrItemHierachyCode);
            addToCartParameters.setItemTypeCode(miItemTypeCode);
            addToCartParameters.setDistributorId(DistributorId);
            addToCartParameters.setFireBaseSourceType(iFireBaseSourceType);
            addToCartParameters.setFireBaseSourceCode(strFireBaseSourceCode);
            addToCartParameters.setFireBaseIsSeeMore(iFireBaseIsSeeMore);
            addToCartParameters.setStrSourceItemCode(strProductItemCode);
            // Marks the request as coming from this list fragment.
            addToCartParameters.setArrayListFragment(true);

            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(addToCartParameters);

            // A new TransactionDetails is built here only for the analytics event, separate from
            // the one taken from getInstance for navigation in onItemClick.
            TransactionDetails transactionDetails = new TransactionDetails();
            transactionDetails.setItemCode(mstrItemCode);
            transactionDetails.setItemDescription(strItemDescription);
            transactionDetails.setItemQuantity(mdTotalQty);
            transactionDetails.setdInitialQty(initialQty);
            transactionDetails.setDisplayItemPrice(mdDisplayUnitPrice);
            transactionDetails.setFirebaseSearchBlockCode(firebaseSearchBlockCode);
            transactionDetails.setiAddMode(addMode);
            transactionDetails.setFirebaseSourceCode(strFireBaseSourceCode);
            transactionDetails.setFirebaseSeeMore(iFireBaseIsSeeMore);
            transactionDetails.setFirebaseSourceType(iFireBaseSourceType);
            transactionDetails.setStrCategoryId(strCategoryId);
            transactionDetails.setStrCategoryName(strCategoryName);
            transactionDetails.setStrSubCategoryId(strSubCategoryId);
            transactionDetails.setStrSubCategoryName(strSubCategoryName);
            transactionDetails.setStrItemImageURL(strItemImageURL);
            transactionDetails.setStrSearchTags(strSearchTags);
            transactionDetails.setStrItemPromotionDesc(strItemPromotionDesc);
            transactionDetails.setSmartBasketText(strSmartBasketText);
            transactionDetails.setStrDeepLink(strDeepLink);
            transactionDetails.setStrSourceItemCode(strProductItemCode);
            CommonMethods.setAddtoCartFirebaseEvent(transactionDetails);

        } catch (Exception e) {
            XnappLog.logException("addToCart", e, "OrderTaking");
        }
    }

    /**
     * Sets up the list after onCreateView has inflated mView and built the listener. Orientation 1
     * gives a horizontal strip with no border; any other value gives a vertical list with the
     * divider styling. mListener hears onCompleteFrag before the adapter is attached.
     */
    public final void initFragment() {
        try {
            XnappLog.logWrite("OrderTakingFragWithArrayList :: initFragment", "OrderTaking");

            mlvOrderItemList = mView.findViewById(R.id.rvOrderItemList);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) mlvOrderItemList.getLayoutParams();

            if (searchBlockDetails.getOrientation() == 1) {
                mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            } else {
                mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                addRvDivider();
            }
            mlvOrderItemList.setLayoutManager(mLayoutManager);

            addItemArrayListAdapter = new AddItemArrayListAdapter(getActivity(), arrayListUpSellCrossSellDetails, searchBlockDetails, itemClickListener, isAddButtonActive, strSearchText);

            if (mListener != null) {
                mListener.onCompleteFrag(searchBlockDetails);
            }
            mlvOrderItemList.setAdapter(addItemArrayListAdapter);

        } catch (Exception ex) {
            XnappLog.logException("initFragment", ex, "OrderTaking_arraylist");
        }
    }

    public final void addRvDivider() {
        try {
            XnappLog.logWrite("OrderTakingFragWithArrayList :: addRvDivider", "OrderTaking");
            // setMargins takes pixel values, so the spacing is not scaled for screen density; the
            // item view cache size is set to 20.
            marginLayoutParams.setMargins(20, 15, 20, 15);
            mlvOrderItemList.setLayoutParams(marginLayoutParams);
            mlvOrderItemList.setItemViewCacheSize(20);
            mlvOrderItemList.setDrawingCacheEnabled(true);
            mlvOrderItemList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            mlvOrderItemList.setBackgroundDrawable(getResources().getDrawable(R.drawable.border));
            mlvOrderItemList.addItemDecoration(new DividerItemDecoration(getContext(), getResources().getDrawable(R.drawable.divider_grey), false, false, false));

        } catch (Exception ex) {
            XnappLog.logException("addRvDivider", ex, "OrderTaking_arraylist");
        }
    }

    /**
     * Reloads this search block's rows from the database into the adapter, and does nothing before
     * initFragment has created the adapter. The old list is cleared before being replaced, and the
     * saved search text is applied again so a filtered view stays filtered.
     */
    public void refreshViews(boolean isRefresh) {
        try {
            XnappLog.logWrite("OrderTakingFragWithArrayList :: refreshViews", "OrderTaking");

            if (addItemArrayListAdapter != null) {
                arrayListUpSellCrossSellDetails.clear();
                arrayListUpSellCrossSellDetails = DbOrderTransaction.getUpASellCrossSellDataArrayList(searchBlockDetails, isRefresh);
                addItemArrayListAdapter.setDataChanges(arrayListUpSellCrossSellDetails);

                if(!strSearchText.isEmpty())
                    addItemArrayListAdapter.getFilter().filter(strSearchText);

                addItemArrayListAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            XnappLog.logException("refreshViews", ex, "OrderTaking_arraylist");
        }
    }

    /**
     * Stores the text for later refreshes and filters at once. If called before the adapter exists
     * it throws into the catch, but the text is already stored.
     */
    public void searchProducts(String strText) {
        try {
            XnappLog.logWrite("searchProducts", "OrderTaking");
            strSearchText = strText;
            addItemArrayListAdapter.getFilter().filter(strText);
        } catch (Exception ex) {
            XnappLog.logException("searchProducts", ex, "OrderTaking_arraylist");
        }
    }

    /**
     * Drops the host reference set in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            mListener = null;
        } catch (Exception ex) {
            XnappLog.logException("onDetach", ex, "OrderTaking_arraylist");
        }
    }
}
