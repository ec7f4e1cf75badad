package com.evdenor.xnapp.xnappselfie.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OrderTakingFrag extends Fragment {

    public static String QualificationGroup;

    public XnappSelfieMain mainApp;
    public AddItemAdapter mOrderTakingAdapter = null;
    public Cursor mOrderTakeItemListCursor;
    public RecyclerView mlvOrderItemList;
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public ArrayList<UnitDetails> marrUnitDetails;
    public SearchBlockDetails searchBlockDetails;
    // Hierarchy Search Filters
    public String mstrHierarchyCode = "";
    public String mstrSearchText = "";
    public String mstrItemFilterList = "";
    public int iFilterMode = 0;

    // ProductDetail Params
    public String firebaseSearchBlockCode = "";
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;



    // MOF
    public String strMinOrderQtyUOM = "", strMinOrderQtyUOMDesc = "";
    public String strLowerBUOM = "";
    public boolean isMinOrderQtyUOM = false;
    public double dMinOrderQty = 0;

    // Additonal Details
    public String strItemDescription;

    // UOM Display
    public String mstrDisplayQty = "", mstrDisplayQtyUOM = "";
    public double initialQty = 0;
    public int dQtyNeedToAddtoCart;
    public int dQtyNeedToSubtractFromcart;

    public String mstrItemCode;
    public double mdDisplayUnitPrice;
    public double mdTotalQty;
    public double mdTotalValue;
    public int miDistributorId;
    public int miItemNumber;
    public int miItemTypeCode;
    public String mstrItemHierachyCode;

    // Product Complemetary Params
    public String strProductItemCode = "";
    public String strCategoryId;
    public String strCategoryName;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String strSearchTags;
    public String strItemImageURL;
    public String strItemPromotionDesc;
    public String strDeepLink;
    public String strSmartBasketText;
    public int iWebSearch = 0;
    public String strItemListName = "";

    // Product Piority Params
    public String strSupplementaryComplementaryCode;


    // Multiple Items Params
    public String strMultiItemCodes = "";



    // Listeners
    public Interfaces.IOrderTakingFragCompleteListener mListener;

    public RecyclerView rvPagerItems;

    public boolean isActiveListener = true;


    public final void loadRecyclerViewData(boolean isRVPager) {
        try {
            BlAddItems mBLAddItems = new BlAddItems();
            XnappLog.logWrite("loadRecyclerViewData::isRVPager"+isRVPager,"OrderTaking");
            // This global flag tells the rest of the app whether the promo pager or the normal
            // list is loading now.
            Values.DISPLAY_PROMO_PRODUCTS = isRVPager;
            if (isRVPager){
                // The pager lists the items of the QualificationGroup, passed in the filter
                // position, with filter mode -2 and no search block.
                mOrderTakeItemListCursor = mBLAddItems.getProductItemsList(null, mainApp.getDistributorId(),
                        "", "", QualificationGroup,
                        "", -2, "", iWebSearch, "");
                // The pager is hidden when the query returns no rows, so an empty promo strip
                // takes no space.
                rvPagerItems.setVisibility(mOrderTakeItemListCursor.getCount() == 0 ? View.GONE : View.VISIBLE);
            }else{
                mOrderTakeItemListCursor = mBLAddItems.getProductItemsList(searchBlockDetails, mainApp.getDistributorId(),
                        mstrHierarchyCode, "", mstrItemFilterList,
                        "", iFilterMode, strSupplementaryComplementaryCode, iWebSearch, strMultiItemCodes);
            }

            Interfaces.IOrderTakingFrag itemListener = new Interfaces.IOrderTakingFrag() {

                @Override
                public void onItemClick(Cursor cursor, int iPosition) {
                    XnappLog.logWrite("selected item at:" + iPosition, "OrderTaking");

                    boolean isOutofStock = false;
                    String strCategoryColumnName = "CategoryName";
                    String strSubCategoryColumnName = "SubCategoryName";
                    try {
                        // The adapter cursor has to be on the clicked row before any column is
                        // read. If the move fails, nothing is logged or opened.
                        if (!mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                            return;
                        }

                        miDistributorId = mOrderTakingAdapter.getCursor().getInt(
                                mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));

                        // Hide Soft Keyboard
                        if (getActivity().getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity()
                                    .getCurrentFocus().getWindowToken(), 0);
                        }

                        // Get Data from Cursor
                        final String ItemCode = mOrderTakingAdapter.getCursor().getString(
                                mOrderTakingAdapter.getCursor().getColumnIndex("ItemCode"));

                        final int ItemNumber = mOrderTakingAdapter.getCursor().getInt(
                                mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));

                        final double dItemPrice = mOrderTakingAdapter.getCursor().getDouble(
                                mOrderTakingAdapter.getCursor().getColumnIndex("ItemPrice"));

                        final double dItemQuantity = mOrderTakingAdapter.getCursor().getDouble(
                                mOrderTakingAdapter.getCursor().getColumnIndex("ItemQuantity"));

                        final String strColumnName;

                        // A null, empty or "English" language reads the plain columns. Any other
                        // language reads the columns with the "A" suffix. The category columns
                        // chosen here are reused for analytics and for the transaction details.
                        if (AppConfig.language == null || AppConfig.language.length() == 0
                                || AppConfig.language.equalsIgnoreCase("English")) {
                            strColumnName = "ItemDescriptions";
                            strCategoryColumnName = "CategoryName";
                            strSubCategoryColumnName = "SubCategoryName";
                        } else {
                            strColumnName = "ItemDescriptionAs";
                            strCategoryColumnName = "CategoryNameA";
                            strSubCategoryColumnName = "SubCategoryNameA";
                        }
                        final String ItemDescription = mOrderTakingAdapter
                                .getCursor()
                                .getString(
                                        mOrderTakingAdapter
                                                .getCursor()
                                                .getColumnIndex(
                                                        strColumnName));

                        final String[] strArrayItemImageURL;
                        String strItemImageURL = mOrderTakingAdapter
                                .getCursor()
                                .getString(
                                        mOrderTakingAdapter
                                                .getCursor()
                                                .getColumnIndex(
                                                        "ProductImageURL"));
                        if (strItemImageURL != null) {
                            // The image column may hold several URLs split by semicolons, with any
                            // spaces around them removed. A null column gives a null array, not an
                            // empty one.
                            strArrayItemImageURL = strItemImageURL.split("\\s*;\\s*");
                        } else {
                            strArrayItemImageURL = null;
                        }
                        XnappLog.logWrite("Loading InputQty with item number:" + ItemNumber + ",code:"
                                + ItemCode + ",itemQty:" + dItemQuantity
                                + ", Price:" + dItemPrice, "OrderTaking");

                        DbOrderTransaction.updateRecentActivity(ItemNumber, miDistributorId);

                        Intent InputIntent = new Intent(getActivity(), ProductDetailScreen.class);

                        int iEnableOOS = CommonMethods.getParameterList(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId")))
                                .getEnableOOStockCheck();
                        if(iEnableOOS == 1) {
                            double dInventoryThreshold = cursor.getDouble(cursor.getColumnIndex("InventoryThreshold"));
                            double dOOSIndex = cursor.getDouble(cursor.getColumnIndex("OOSIndex"));
                            double dInventoryStock = cursor.getDouble(cursor.getColumnIndex("InventoryStock"));
                            // An item counts as out of stock when its stock is zero or below
                            // threshold times OOS index. For example, a threshold of 10 and an
                            // index of 0.5 mark anything under 5 as out of stock. The check only
                            // runs when the distributor's parameters turn it on (value 1).
                            if (dInventoryStock == 0 || (dInventoryStock < (dInventoryThreshold * dOOSIndex))) {
                                isOutofStock = true;
                            }
                        }

                        // Retailer Norms
                        String strRetailerNorms = "", strRetailerNormlogo = "";
                        // The first retailer norm set on the row wins. Its flag column is
                        // "RetailerNorm" plus the norm's binary position, so the order of the list
                        // decides which one is shown. It also overwrites strSmartBasketText on the
                        // fragment.
                        for (NormDefinition retailerNorm : mainApp.getHmRetailerNormIcon()) {
                            int isRetailerNormApplied = cursor.getInt(
                                    cursor.getColumnIndex("RetailerNorm"
                                            + retailerNorm.getBinaryPosition()));
                            if (isRetailerNormApplied != 0) {
                                strRetailerNormlogo = retailerNorm.getNormIconURL();
                                strRetailerNorms = retailerNorm.getDisplayName();
                                strSmartBasketText = strRetailerNorms;
                                break;
                            }
                        }

                        // Norms, used when no retailer norm applies
                        if (strRetailerNorms.isEmpty() && strRetailerNorms.length() < 1) {
                            for (NormDefinition f : mainApp.getHmNormIcon()) {
                                int isBaseNormApplied = cursor.getInt(cursor.getColumnIndex("Norm"
                                        + f.getBinaryPosition()));
                                if (isBaseNormApplied != 0) {
                                    strRetailerNormlogo = f.getNormIconURL();
                                    strRetailerNorms = f.getDisplayName();
                                    strSmartBasketText = strRetailerNorms;
                                    break;
                                }
                            }
                        }

                        // Firebase
                        try{
                            if (searchBlockDetails != null) {
                                String strFSBCode = searchBlockDetails.getFirebaseSearchBlockCode();
                                // An empty block code from the search block keeps the code saved
                                // earlier, so the last non-empty code stays in use.
                                if (!strFSBCode.isEmpty()) {
                                    firebaseSearchBlockCode = strFSBCode;
                                }
                            }

                            Bundle bProductData = new Bundle();
                            Map<String, Object> firebaseParams = new HashMap<>();
                            if (!mstrSearchText.isEmpty()) {
                                firebaseParams.put("search_term", mstrSearchText);
                                CommonMethods.callClickThroughApi(mstrSearchText, (CommonMethods.getPrincipleCodeByDistributor(miDistributorId)),
                                        cursor.getString(cursor.getColumnIndex("DocumentID")));
                            }
                            firebaseParams.put("item_id", ItemCode);
                            firebaseParams.put("item_name", ItemDescription);
                            firebaseParams.put("quantity", (long) dItemQuantity);
                            firebaseParams.put("price", dItemPrice);
                            firebaseParams.put("value", dItemPrice);
                            firebaseParams.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                            firebaseParams.put("item_category", firebaseSearchBlockCode);
                            firebaseParams.put("search_block", firebaseSearchBlockCode);
                            firebaseParams.put("source_type", iFireBaseSourceType);
                            firebaseParams.put("source_code", strFireBaseSourceCode);
                            firebaseParams.put("is_see_more", iFireBaseIsSeeMore);
                            firebaseParams.put("category_id", cursor.getString(cursor.getColumnIndex("CategoryId")));
                            firebaseParams.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryColumnName)));
                            firebaseParams.put("subcategory_id", cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                            firebaseParams.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryColumnName)));
                            firebaseParams.put("item_image", cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                            firebaseParams.put("item_tags", cursor.getString(cursor.getColumnIndex("SearchTags")));
                            firebaseParams.put("item_promotion_desc", cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                            firebaseParams.put("deep_link", "https://shop.example/product/" + ItemCode);
                            firebaseParams.put("retailer_norm", strRetailerNorms);
                            CommonMethods.logAnalyticsEvent(firebaseParams, "view_item");

                            // The extra block-specific view event is only sent when a block code
                            // is known. When a search block is present, it must also not be type 5
                            // or 6.
                            if(!firebaseSearchBlockCode.isEmpty()) {
                                if (searchBlockDetails != null) {
                                    // Category and sub category blocks (types 5 and 6) are not logged here
                                    if (searchBlockDetails.getSearchBlockType() != 5 && searchBlockDetails.getSearchBlockType() != 6) {
                                        CommonMethods.logAnalyticsEvent(firebaseParams, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view_item"), false, true);
                                    }
                                } else{
                                    CommonMethods.logAnalyticsEvent(firebaseParams, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view_item"), false, true);
                                }
                            }

                            // The map is cleared and reused for select_item. The view_item calls
                            // above have to finish with it first.
                            firebaseParams.clear();
                            firebaseParams.put("item_name", ItemDescription);

                            // Firebase specific Call to Bundle
                            bProductData.putString("item_name", ItemDescription);

                            if (!(firebaseSearchBlockCode.isEmpty())) {
                                firebaseParams.put("item_list_name", firebaseSearchBlockCode);
                                // Firebase specific Call to Bundle
                                bProductData.putString("item_list_name", firebaseSearchBlockCode);
                            } else {
                                firebaseParams.put("item_list_name", strItemListName);
                                // Firebase specific Call to Bundle
                                bProductData.putString("item_list_name", strItemListName);
                            }

                            // select_item expects its items as a Parcelable array of Bundles, so
                            // the item data goes in a Bundle as well as in the map.
                            firebaseParams.put("items", new Parcelable[] {bProductData});
                            CommonMethods.logAnalyticsEvent(firebaseParams, "select_item");
                        }catch(Exception ex){
                            XnappLog.logException("loadRecyclerViewData", ex,
                                    "OrderTaking");
                        }

                        final String strHierachyCode = mOrderTakingAdapter.getCursor()
                                .getString(
                                        mOrderTakingAdapter.getCursor()
                                                .getColumnIndex(
                                                        "HierarchyCode"));
                        final int PromotionPlanNumber = cursor.getInt(
                                cursor.getColumnIndex("PromotionPlanNumber"));

                        final int iDistributorId = miDistributorId;
                        // TransactionDetails comes from getInstance(), so this click fills in the
                        // same object that the intent carries to the product screen.
                        TransactionDetails transactionDetails = TransactionDetails.getInstance();
                        transactionDetails.setItemNumber(ItemNumber);
                        transactionDetails.setItemCode(ItemCode);
                        transactionDetails.setItemTypecode(mOrderTakingAdapter.getCursor()
                                .getInt(
                                        mOrderTakingAdapter.getCursor()
                                                .getColumnIndex(("ItemTypeCode"))));
                        transactionDetails.setItemPrice(dItemPrice);
                        transactionDetails.setDisplayItemPrice(mOrderTakingAdapter.getCursor()
                                .getDouble(
                                        mOrderTakingAdapter.getCursor()
                                                .getColumnIndex(("DisplayItemPrice"))));
                        transactionDetails.setItemQuantity(dItemQuantity);
                        transactionDetails.setItemDescription(ItemDescription);
                        transactionDetails.setStrProductImageURL(mOrderTakingAdapter
                                .getCursor()
                                .getString(
                                        mOrderTakingAdapter
                                                .getCursor()
                                                .getColumnIndex(
                                                        "Thumbnail_ProductImageURL")));
                        transactionDetails.setModifiedDateTime(mOrderTakingAdapter
                                .getCursor()
                                .getString(
                                        mOrderTakingAdapter
                                                .getCursor()
                                                .getColumnIndex(
                                                        "ModifiedDateTime")));
                        transactionDetails.setHierarchyCode(strHierachyCode);
                        transactionDetails.setPromotionPlanNumber(PromotionPlanNumber);
                        transactionDetails.setPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                        transactionDetails.setStrArrayProductImageURL(strArrayItemImageURL);
                        transactionDetails.setiCustomerFavourite(mOrderTakingAdapter
                                .getCursor()
                                .getInt(
                                        mOrderTakingAdapter.getCursor()
                                                .getColumnIndex(("Favourite"))));
                        transactionDetails.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoURL")));

                        transactionDetails.setOutOfStock(isOutofStock);
                        transactionDetails.setFirebaseSearchBlockCode(firebaseSearchBlockCode);

                        transactionDetails.setDistributorID(iDistributorId);
                        transactionDetails.setMofUOM(mOrderTakingAdapter.getCursor()
                                .getString(
                                        mOrderTakingAdapter.getCursor()
                                                .getColumnIndex(("mofUOM"))));
                        transactionDetails.setSmartBasketURL(strRetailerNormlogo);
                        transactionDetails.setSmartBasketText(strRetailerNorms);
                        transactionDetails.setFirebaseSourceType(iFireBaseSourceType);
                        transactionDetails.setFirebaseSourceCode(strFireBaseSourceCode);

                        transactionDetails.setFirebaseSeeMore(iFireBaseIsSeeMore);
                        transactionDetails.setStrCategoryId(cursor.getString(
                                cursor.getColumnIndex("CategoryId")));
                        transactionDetails.setStrCategoryName(cursor.getString(
                                cursor.getColumnIndex(strCategoryColumnName)));
                        transactionDetails.setStrSubCategoryId(cursor.getString(
                                cursor.getColumnIndex("SubCategoryId")));
                        transactionDetails.setStrSubCategoryName(cursor.getString(
                                cursor.getColumnIndex(strSubCategoryColumnName)));
                        transactionDetails.setStrItemImageURL(cursor.getString(
                                cursor.getColumnIndex("ProductImageURL")));
                        transactionDetails.setStrSearchTags(cursor.getString(
                                cursor.getColumnIndex("SearchTags")));
                        transactionDetails.setStrItemPromotionDesc(cursor.getString(
                                cursor.getColumnIndex("ItemPromotionDesc")));
                        transactionDetails.setStrDeepLink("");
                        transactionDetails.setStrSourceItemCode(strProductItemCode);
                        transactionDetails.setStrSearchTerm(mstrSearchText);


                        InputIntent.putExtra(
                                "com.evdenor.xnappselfie.intentdata.inputqty",
                                transactionDetails);
                        InputIntent.putExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", false);

                        // This starts with request code 11 through the activity, so the result
                        // goes to the activity's onActivityResult and not to this fragment.
                        getActivity().startActivityForResult(InputIntent, 11);
                    } catch (Exception ex) {
                        XnappLog.logException("onItemClick-Order Taking", ex,
                                "OrderTaking");
                    }

                }

                @Override
                public void onFavouriteClickClick(Cursor cursor, int iPosition) {
                    String strCategoryColumnName = "CategoryName";
                    String strSubCategoryColumnName = "SubCategoryName";

                    // Favourite state is read from the row. Any value above 0 means the item is
                    // already a favourite, so the click removes it. Otherwise the click adds it.
                    if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                        miDistributorId = mOrderTakingAdapter.getCursor().getInt(
                                mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));

                        // Selected Position Values
                        final int ItemNumber = mOrderTakingAdapter.getCursor().getInt(
                                mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));

                        final int iCustomerFav = mOrderTakingAdapter.getCursor().getInt(
                                mOrderTakingAdapter.getCursor().getColumnIndex("Favourite"));

                        if (AppConfig.language == null || AppConfig.language.length() == 0
                                || AppConfig.language.equalsIgnoreCase("English")) {
                            strCategoryColumnName = "CategoryName";
                            strSubCategoryColumnName = "SubCategoryName";
                        } else {
                            strCategoryColumnName = "CategoryNameA";
                            strSubCategoryColumnName = "SubCategoryNameA";
                        }

                        String strRetailerNorms = "";
                        for (NormDefinition f : mainApp.getHmRetailerNormIcon()) {
                            int isRetailerNormApplied = cursor.getInt(
                                    cursor.getColumnIndex("RetailerNorm"
                                            + f.getBinaryPosition()));
                            if (isRetailerNormApplied != 0) {
                                strSmartBasketText = f.getDisplayName();
                                strRetailerNorms = f.getDisplayName();
                                break;
                            }
                        }

                        // Norms
                        if (strRetailerNorms.isEmpty() && strRetailerNorms.length() < 1) {
                            for (NormDefinition f : mainApp.getHmNormIcon()) {
                                int isBaseNormApplied = cursor.getInt(cursor.getColumnIndex("Norm"
                                        + f.getBinaryPosition()));
                                if (isBaseNormApplied != 0) {
                                    strSmartBasketText = f.getDisplayName();
                                    strRetailerNorms = f.getDisplayName();
                                    break;
                                }
                            }
                        }
                        // Perform Fav Add or Removal Based on Selected Position
                        if (iCustomerFav > 0) {
                            XnappLog.logWrite("Remove item number: " + ItemNumber
                                    + " from favourites", "OrderTaking");
                            // Removal deletes the favourite and also inserts a change row with 0,
                            // so the removal is kept as a change as well as being deleted.
                            DbOrderTransaction.removeCustomerFavourites(miDistributorId, ItemNumber);
                            DbOrderTransaction.insertAddChgCustomerFavourites(miDistributorId,
                                    mainApp.getTenantId(), mainApp.getLocationId(),
                                    mainApp.getCustomerId(), ItemNumber, 0);
                            try{
                                Map<String, Object> firebaseParams = new HashMap<>();
                                firebaseParams.put("item_id", cursor.getString(cursor.getColumnIndex("ItemCode")));
                                firebaseParams.put("item_name", cursor.getString(cursor.getColumnIndex("ItemDescriptions")));
                                firebaseParams.put("category_id", cursor.getString(cursor.getColumnIndex("CategoryId")));
                                firebaseParams.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryColumnName)));
                                firebaseParams.put("subcategory_id", cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                                firebaseParams.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryColumnName)));
                                firebaseParams.put("item_image", cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                                firebaseParams.put("price", CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("ItemPrice")),
                                                mainApp.getPrincipleParameters().getDecimalPlaces()));
                                firebaseParams.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                                CommonMethods.logAnalyticsEvent(firebaseParams, "remove_from_wishlist");
                            }catch (Exception ex) {
                                XnappLog.logException("onFavouriteClickClick", ex,
                                        "OrderTaking");
                            }
                        } else {
                            XnappLog.logWrite("Add item number: " + ItemNumber
                                    + " to favourites", "OrderTaking");

                            DbOrderTransaction.insertCustomerFavourites(miDistributorId,
                                    mainApp.getTenantId(), mainApp.getLocationId(),
                                    mainApp.getCustomerId(), ItemNumber);
                            try{
                                Map<String, Object> firebaseParams = new HashMap<>();
                                firebaseParams.put("item_id", cursor.getString(cursor.getColumnIndex("ItemCode")));
                                firebaseParams.put("item_name", cursor.getString(cursor.getColumnIndex("ItemDescriptions")));
                                firebaseParams.put("category_id", cursor.getString(cursor.getColumnIndex("CategoryId")));
                                firebaseParams.put("category_name", cursor.getString(cursor.getColumnIndex(strCategoryColumnName)));
                                firebaseParams.put("subcategory_id", cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                                firebaseParams.put("subcategory_name", cursor.getString(cursor.getColumnIndex(strSubCategoryColumnName)));
                                firebaseParams.put("item_image", cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                                firebaseParams.put("item_tags", cursor.getString(cursor.getColumnIndex("SearchTags")));
                                firebaseParams.put("item_promotion_desc", cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                                firebaseParams.put("deep_link", "https://shop.example/product/" + cursor.getString(cursor.getColumnIndex("ItemCode")));
                                firebaseParams.put("retailer_norm", strRetailerNorms);
                                firebaseParams.put("price", CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("ItemPrice")),
                                        mainApp.getPrincipleParameters().getDecimalPlaces()));
                                firebaseParams.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                                firebaseParams.put("search_block", firebaseSearchBlockCode);
                                firebaseParams.put("source_item", strProductItemCode);
                                CommonMethods.logAnalyticsEvent(firebaseParams, "add_to_wishlist");
                            }catch (Exception ex) {
                                XnappLog.logException("onFavouriteClickClick", ex,
                                        "OrderTaking");
                            }
                        }

                        // Block type 1 refreshes with null and all other cases refresh with false,
                        // so the list shows the new favourite state.
                        if (searchBlockDetails != null && searchBlockDetails.getSearchBlockType() == 1) {
                            refreshViews(null);
                        } else {
                            refreshViews(false);
                        }

                        // Log the updated wishlist of the customer
                        CommonMethods.logAnalyticsEvent(DbOrderTransaction.getCustomerFavourites(miDistributorId),
                                "update_wishlist_details",true,false);

                    }
                }

                @Override
                public void onImageClickClick(Cursor itemCursor, int iPosition) {

                    if (mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {

                        final String strColumnName = "ProductImageURL";
                        String strItemImageURL = mOrderTakingAdapter
                                .getCursor()
                                .getString(
                                        mOrderTakingAdapter
                                                .getCursor()
                                                .getColumnIndex(
                                                        strColumnName));

                        final String[] strArrayItemImageURL;
                        strArrayItemImageURL = strItemImageURL != null ? strItemImageURL.split("\\s*;\\s*") : null;
                        // The enlarged view opens only when the first URL is not empty. An empty
                        // column splits into [""], so that case gets the toast.
                        if (strArrayItemImageURL != null
                                && !(strArrayItemImageURL[0]
                                .equalsIgnoreCase(""))) {

                            String strModifiedDateTime = mOrderTakingAdapter
                                    .getCursor()
                                    .getString(
                                            mOrderTakingAdapter
                                                    .getCursor()
                                                    .getColumnIndex(
                                                            "ModifiedDateTime"));

                            // To Display Zoomable Image in Dialog Fragment
                            FragmentManager fm = getActivity()
                                    .getSupportFragmentManager();

                            DialogFragment alertDialog = ImageViewDlgFragment
                                    .newInstance(strArrayItemImageURL,
                                            strModifiedDateTime);
                            // The no-frame style has to be set before show() to take effect on the
                            // dialog.
                            alertDialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
                            alertDialog.show(fm, "ImageViewDlg");
                        } else {

                            Toast.makeText(
                                    getActivity(),
                                    getResources()
                                            .getString(
                                                    R.string.TextMsg_For_EnlargedImag),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                }

                @Override
                public void onUpdateCart(Cursor cursor, int position,
                                         String[] arrEnteredValues, int iLineNumber) {
                    try {
                        if (mOrderTakingAdapter.getCursor().moveToPosition(
                                position)) {
                            // Reset Min Oder Qty UOM
                            strMinOrderQtyUOM = mOrderTakingAdapter
                                    .getCursor()
                                    .getString(
                                            mOrderTakingAdapter
                                                    .getCursor()
                                                    .getColumnIndex(
                                                            "mofUOM"));
                            isMinOrderQtyUOM = false;
                            dMinOrderQty = 0;
                            strMinOrderQtyUOMDesc = "";
                            miDistributorId = mOrderTakingAdapter.getCursor().getInt(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));

                            final String strColumnName;

                            if (AppConfig.language == null || AppConfig.language .length() == 0
                                    || AppConfig.language.equalsIgnoreCase("English")) {
                                strColumnName = "ItemDescriptions";
                            } else {
                                strColumnName = "ItemDescriptionAs";
                            }

                            // The cart quantity at the moment the item was picked is kept before
                            // the new entry is worked out.
                            initialQty = mOrderTakingAdapter.getCursor().getFloat(mOrderTakingAdapter.getCursor().getColumnIndex("ItemQuantity"));
                            mstrItemCode = mOrderTakingAdapter.getCursor().getString(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("ItemCode"));

                            strItemDescription = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strColumnName));

                            // trim() is called on the value straight away, so a null
                            // FirebaseSearchBlockCode in the row throws here and ends the update
                            // in the catch. A blank code keeps the earlier
                            // firebaseSearchBlockCode.
                            String strSBCode = mOrderTakingAdapter.getCursor().getString(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("FirebaseSearchBlockCode")).trim();

                            if (!(strSBCode.isEmpty())) {
                                firebaseSearchBlockCode = strSBCode;
                            }

                            // Firebase specific Call to Bundle
                            Bundle bProductData = new Bundle();
                            String strUOMColumnName, strCategoryColumnName, strSubCategoryColumnName;
                            if (AppConfig.language == null || AppConfig.language.length() == 0
                                    || AppConfig.language.equalsIgnoreCase("English")) {
                                strUOMColumnName = "UnitsOfMeasure";
                                strCategoryColumnName = "CategoryName";
                                strSubCategoryColumnName = "SubCategoryName";
                            } else {
                                strUOMColumnName = "UnitsOfMeasureA";
                                strCategoryColumnName = "CategoryNameA";
                                strSubCategoryColumnName = "SubCategoryNameA";
                            }

                            // Firebase
                            Map<String, Object> firebaseParams = new HashMap<>();
                            if(!mstrSearchText.isEmpty()){
                                // search term is not logged on cart updates
                            }

                            // The unit list is reloaded only when the move to the row works.
                            // Otherwise the calculation below uses the list from the previous
                            // item.
                            marrUnitDetails = mBLAddItems.getUOMDetailsByItemCode(mstrItemCode,
                                    mOrderTakingAdapter.getCursor().getInt(mOrderTakingAdapter.getCursor().getColumnIndex("ItemTypeCode")),
                                    strUOMColumnName, miDistributorId);

                            miItemNumber = mOrderTakingAdapter.getCursor().getInt(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("ItemNumber"));

                            mdDisplayUnitPrice = mOrderTakingAdapter.getCursor().getDouble(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("DisplayItemPrice"));

                            miItemTypeCode = mOrderTakingAdapter.getCursor().getInt(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("ItemTypeCode"));

                            mstrItemHierachyCode = mOrderTakingAdapter.getCursor().getString(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("HierarchyCode"));

                            strCategoryId = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("CategoryId"));
                            strCategoryName = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strCategoryColumnName));
                            strSubCategoryId = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("SubCategoryId"));
                            strSubCategoryName = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strSubCategoryColumnName));
                            strSearchTags = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("SearchTags"));
                            strItemPromotionDesc = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ItemPromotionDesc"));
                            strDeepLink = "https://shop.example/product/" + mstrItemCode;
                            strItemImageURL = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));

                            // Retailer Norms
                            String strRetailerNorms = "";
                            for (NormDefinition f : mainApp.getHmRetailerNormIcon()) {
                                int isRetailerNormApplied = cursor.getInt(
                                        cursor.getColumnIndex("RetailerNorm"
                                                + f.getBinaryPosition()));
                                if (isRetailerNormApplied != 0) {
                                    strSmartBasketText = f.getDisplayName();
                                    strRetailerNorms = f.getDisplayName();
                                    break;
                                }
                            }

                            // Norms
                            if (strRetailerNorms.isEmpty() && strRetailerNorms.length() < 1) {
                                for (NormDefinition f : mainApp.getHmNormIcon()) {
                                    int isBaseNormApplied = cursor.getInt(cursor.getColumnIndex("Norm"
                                            + f.getBinaryPosition()));
                                    if (isBaseNormApplied != 0) {
                                        strSmartBasketText = f.getDisplayName();
                                        strRetailerNorms = f.getDisplayName();
                                        break;
                                    }
                                }
                            }

                        }

                        // Enter only if MinOrderQtyUOM is empty
                        if (strMinOrderQtyUOM.isEmpty()) {
                            strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
                        }

                        mdTotalQty = 0;
                        mstrDisplayQty = "";
                        mstrDisplayQtyUOM = "";
                        double dTemp = 0;
                        // sort uom details in order like primary, buom, lowerest-uom
                        Collections.sort(marrUnitDetails, new UnitCustomSort());

                        // Calculate line qty from uoms entered values
                        for (int i = 0; i < arrEnteredValues.length; i++) {
                            UnitDetails tmp = marrUnitDetails.get(i);
                            if (arrEnteredValues[i] != null && !arrEnteredValues[i].isEmpty()) {
                                int iEnteredQty = Integer.parseInt(arrEnteredValues[i]);
                                // Each entered value is turned into base quantity by numerator /
                                // denominator and added up. For example, 2 cases at 12/1 plus 5
                                // each at 1/1 gives 2 * 12 + 5 = 29. arrEnteredValues[i] is paired
                                // with marrUnitDetails.get(i) by index, so the adapter's input
                                // fields must be in the same order as the UnitCustomSort result.
                                // The list must also have at least as many entries as the array,
                                // or get(i) throws and the update is only logged. A value that is
                                // not a whole number makes parseInt throw, and the whole update
                                // stops in the catch below.
                                mdTotalQty = mdTotalQty + iEnteredQty * tmp.getNumerator() / tmp.getDenominator();
                            }
                        }
                        dTemp = mdTotalQty;

                        // Get Total Line Quantity like 7 cases or 10 each or x nos..
                        for (UnitDetails x : marrUnitDetails) {
                            // Each unit shows the whole number of its own units that fit in what
                            // is left. For a case of 12 (numerator 12, denominator 1) and 29 base
                            // units, that is (int)(1 * 29) / 12 = 2. This only works because the
                            // list was sorted from largest unit to smallest.
                            mstrDisplayQty = mstrDisplayQty
                                    + ((int) (x.getDenominator() * dTemp))
                                    / x.getNumerator();
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM + x.getUnitsOfMeasure();
                            mstrDisplayQty = mstrDisplayQty + "/";
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM + "/";


                            // MOF Multiplication Factor and Lowest available Unit Check Here
                            if (x.getMinQtyUOM() != null
                                    && x.getMinQtyUOM().equalsIgnoreCase(strMinOrderQtyUOM)) {
                                isMinOrderQtyUOM = true;
                                // This records the minimum order factor in base units for the unit
                                // whose MinQtyUOM matches, comparing without regard to case. If
                                // more than one unit matches, the last one in sort order wins.
                                dMinOrderQty = x.getNumerator() / x.getDenominator();
                                strMinOrderQtyUOMDesc = x.getUnitsOfMeasure();
                            }

                            // check whether it is Buom or not
                            if (x.getIsBUOM() == 1) {
                                // The base UOM name is passed to the dialog as the unit for the
                                // add and subtract amounts. If no unit is flagged, the value from
                                // an earlier update stays in place.
                                strLowerBUOM = x.getUnitsOfMeasure();
                            }

                            // This keeps only the part of the quantity that does not fill a whole
                            // unit at this level, so the next, smaller unit shows just the
                            // leftover. With a case of 12 and a total of 29, 29 * 1 % 12 = 5, and
                            // the next unit (each, 1/1) shows 5, giving "2/5".
                            dTemp =  (dTemp * x.getDenominator()) % x.getNumerator();

                        }

                        // Each pass adds a trailing "/". It is cut off here, so "2/5/" becomes
                        // "2/5". The check only matters when there are no unit details at all.
                        if (!mstrDisplayQty.isEmpty()) {
                            mstrDisplayQty = mstrDisplayQty.substring(0, mstrDisplayQty
                                    .length() - 1);
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0,
                                    mstrDisplayQtyUOM.length() - 1);
                        }

                        // The line value uses the display unit price times the base quantity, so
                        // the price must be per base unit.
                        mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

                        if (mdTotalQty > 0) {
                            // The factor check needs three things: a non-blank minimum order UOM,
                            // one of the item's units having matched it in the loop above, and a
                            // positive total. A zero total always goes straight to addToCart, so
                            // clearing a line never opens the dialog.
                            if (strMinOrderQtyUOM != null
                                    && strMinOrderQtyUOM.trim().length() > 0
                                    && isMinOrderQtyUOM) {
                                // dTotalQty is the total line Qty
                                if ((mdTotalQty % dMinOrderQty) == 0) {
                                    // Add to Cart
                                    addToCart(iLineNumber, miDistributorId);
                                } else {
                                    // Ask to round the quantity to the minimum order factor
                                    dQtyNeedToSubtractFromcart = (int) (mdTotalQty % dMinOrderQty);
                                    dQtyNeedToAddtoCart = (int) ((((int) (mdTotalQty / dMinOrderQty)) + 1) * dMinOrderQty
                                            - mdTotalQty);
                                    FragmentManager fm = getActivity()
                                            .getSupportFragmentManager();
                                    boolean isAddToCart = false;
                                    MinimumOrderFactorFragment mMOFragment = MinimumOrderFactorFragment
                                            .newInstance(dQtyNeedToSubtractFromcart,
                                                    dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc,
                                                    strLowerBUOM, isAddToCart, iLineNumber);
                                    mMOFragment.setTargetFragment(OrderTakingFrag.this, 1);
                                    mMOFragment.show(fm, "Frag_Mof");
                                }
                            } else {
                                // Add to Cart
                                addToCart(iLineNumber, miDistributorId);
                            }
                        } else {
                            // Add to Cart
                            addToCart(iLineNumber, miDistributorId);
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("onUpdateCart", ex, "OrderTaking");
                    }
                }

            };

            mOrderTakingAdapter = new AddItemAdapter(getActivity(), mOrderTakeItemListCursor, 0,
                    mBLAddItems, mstrHierarchyCode, mstrSearchText, mstrItemFilterList, itemListener, searchBlockDetails, iFilterMode, strSupplementaryComplementaryCode, iWebSearch);

            // The completion callback runs only for the main list while listeners are on, not for
            // the pager.
            if (mListener != null && !isRVPager && isActiveListener) {
                mListener.onCompleteFrag(searchBlockDetails);
            }
            if (isRVPager){
                rvPagerItems.setAdapter(mOrderTakingAdapter);
            }else{
                mlvOrderItemList.setAdapter(mOrderTakingAdapter);
                if(isActiveListener) {
                    loadHierarchyFilters();
                }
                // The bordered card style with margins and divider is used for the default
                // orientation, when there is no search block, or in filter mode -3. Each call adds
                // one more divider decoration to the same RecyclerView.
                if (searchBlockDetails == null || searchBlockDetails.getOrientation() == 0 || iFilterMode == -3) {
                    marginLayoutParams.setMargins(20, 15, 20, 15);
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                    mlvOrderItemList.setItemViewCacheSize(20);
                    mlvOrderItemList.setDrawingCacheEnabled(true);
                    mlvOrderItemList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    mlvOrderItemList.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.border));
                    mlvOrderItemList.addItemDecoration(new DividerItemDecoration(getContext(), getResources().getDrawable(R.drawable.divider_grey), false, false, false));
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("loadRecyclerViewData", ex,
                    "OrderTaking");
        }
    }
}
