/*
 * Shows one block of a home or product-details screen inside an Android fragment: a banner or
 * video pager, a category or tag carousel, a tab strip, a rich description, or a product list
 * whose rows open product details, toggle favourites and edit the cart. Factory methods store
 * arguments in a Bundle, onCreate copies them into fields, and onCreateView picks a layout and a
 * loader from the block type and whether the screen is product details. A cart edit flows from the
 * list adapter's listener into onUpdateCart, which converts the entered unit counts into one line
 * quantity and may open a minimum-order-factor dialog whose answer returns through
 * onActivityResult; both paths end in addToCart. Many public fields carry item, cursor and
 * analytics state between these callbacks, and several static fields are shared by every instance.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.VideoViewPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;
import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.activities.PromotionListActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import java.util.HashMap;
import java.util.Map;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.evdenor.xnapp.xnappselfie.activities.BrandActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import android.os.Parcelable;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import java.util.Collections;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import androidx.fragment.app.FragmentTransaction;
import com.evdenor.xnapp.xnappselfie.adapter.SectionsPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SlidingTabLayout;

/**
 * Fields are public and mutable. The item fields (code, number, quantities, display strings,
 * category data) are written by onUpdateCart and read later by addToCart and onActivityResult, so
 * they must still describe the same row when the minimum-order dialog answers; a second cart edit
 * before that answer replaces the values the answer will be applied to.
 */
public class OrderTakingFrag extends Fragment {
    /**
     * Request code given to the minimum-order-factor dialog through setTargetFragment;
     * onActivityResult acts only on results that carry this code and ignores every other request
     * code.
     */
    public static final int MOF_DIALOG_FRAGMENT = 1;
    /**
     * Static, so one value is shared by every instance of this fragment rather than held per
     * block.
     */
    public static boolean isFromShoppingCart = false;
    /**
     * Only mstrItemFilterList has an initialiser here; mstrItemHierachyCode stays null until
     * onUpdateCart reads it from a row. onCreate replaces mstrItemFilterList with the
     * arg_Item_List argument, which is null when a factory did not store that key, and the normal
     * list query receives it as the item filter.
     */
    public String mstrItemHierachyCode, mstrItemFilterList = "";
    public LinearLayout llHierarchyCarousal;
    public RecyclerView rvHierarchyCarousal;
    public View rvCarouselBorder;
    /**
     * Layout params object of the product list, captured once in initialize and then mutated and
     * reapplied by loadRecyclerViewData and refreshViews to change the list's height and margins.
     */
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    /**
     * Shared scratch layout params: initHorizontalRV and loadPagerRecyclerView replace it with a
     * new object and refreshTagGroup adjusts its margins before applying it to the carousel.
     */
    public LinearLayout.LayoutParams params;
    public LinearLayout viewPagerLayout;
    public CustomPagerAdapter mCustomPagerAdapter;
    public DividerItemDecoration dividerItemDecoration;
    public XnappSelfieMain mainApp;
    public RecyclerView rvPagerItems, rvCcarousel;
    /**
     * Screen height in pixels, read in initialize; a list in the main container takes all of it in
     * full-screen mode or half of it otherwise.
     */
    public int iRvHeight;
    public ConstraintLayout CnstrainLayout;
    /**
     * Created by setUpAutoScroll; until then startAutoScroll does nothing because it checks this
     * for null.
     */
    public Handler handler;// Create handler to run runnable
    public Runnable runnable;// Create runnable for posting
    public DisplayMetrics displayMetrics;

    /**
     * Both come from the arguments. isInMainContainer chooses a fixed list height over
     * wrap-content, and isFullScreenMain chooses full or half screen height for that fixed height.
     */
    public boolean isInMainContainer, isFullScreenMain;
    /**
     * Set from arg_is_product_details; only newInstanceProductDetails stores true, which switches
     * onCreateView to the product-details layouts and loaders.
     */
    public boolean isProductDetailsScreen;
    /**
     * Defaults to true and is lowered only through arg_isactive_listener. When false, the
     * home-screen path shows the plain list, the list skips onCompleteFrag and the hierarchy
     * filters, and refreshViews(boolean) switches to the up-sell/cross-sell query.
     */
    public boolean isActiveListener = true;
    /**
     * Static and shared across instances: setParamsMore sets it when the filter mode is -3,
     * onDetach and refreshViews (when there is no search block) clear it, and loadHierarchyFilters
     * reads it to decide whether to build the hierarchy carousel.
     */
    public static boolean iMoreClicked = false;
    public SearchBlockDetails searchBlockDetails;

    /**
     * Auto-scroll delay in milliseconds, read from the app's principle parameters once when the
     * fragment object is constructed; an interval of 5 gives 5 * 1000 = 5000 ms. A parameter
     * change after construction does not reach an existing instance.
     */
    public int delay = (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000);
    /**
     * Index of the banner page on screen, kept in step by the page-change listeners and advanced
     * by the auto-scroll runnable.
     */
    public int page = 0;

    /**
     * Filter mode handed to every list and tag query. The shown code treats -3 specially (it sets
     * iMoreClicked, forces the linear list layout and re-filters tag groups) and passes -2 for the
     * promotion products shown under a banner.
     */
    public int iFilterMode = 0;
    /**
     * Analytics block code: set from the search block in onCreateView and setSearchBlockDetails,
     * then overwritten by later actions (a row click or cart edit with a non-empty block code, or
     * a category click that sets 'Category'), and sent with view, click and cart events.
     */
    public String firebaseSearchBlockCode = "";

    public int iFireBaseSourceType = 0;          //Firebase Analytics Source Type

    public String strFireBaseSourceCode = "";      //Firebase Analytics Source Code

    /**
     * Passed through unchanged to analytics events, product-detail records and add-to-cart
     * records; the factories store it under is_see_more.
     */
    public int iFireBaseIsSeeMore = 0;

    /**
     * Carousel adapter shared by initHorizontalRV and loadCategoriesIcon; their click handlers
     * read the clicked row through its cursor, and refreshTagGroup swaps that cursor for a
     * re-filtered one.
     */
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    /**
     * Set in onAttach only when the activity is a product list, home or product-details screen;
     * notified with the block once a list or carousel is ready, and cleared in onDetach.
     */
    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Built in initialize and handed to each hierarchy filter adapter created in
     * loadHierarchyFilters.
     */
    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener ;
    public HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter;

    /**
     * Static and shared: loadPagerRecyclerView sets it from the promotion behind the selected
     * banner, and the pager-mode product query uses it as the item filter.
     */
    public static String QualificationGroup;

    /**
     * Created anew on every loadRecyclerViewData call; setParams, setParamsMore and both
     * refreshViews overloads act on it only once it exists.
     */
    public AddItemAdapter mOrderTakingAdapter = null;
    public RecyclerView mlvOrderItemList;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    /**
     * Cursors this fragment closes in onDestroy if they are still open. mOrderTakeItemListCursor
     * is closed and replaced when the promotion products reload; changeCusrsor holds the latest
     * refresh or tag-group result handed to an adapter.
     */
    public Cursor changeCusrsor, mOrderTakeItemListCursor, mOrderHierarchyListCursor, mCategoryIconListCursor;
    /**
     * Receives the row count after each refreshViews(boolean); set in onAttach or
     * setListenerItemSearch and cleared in onDetach.
     */
    public Interfaces.IItemSearch IItemSearchListener;

    /**
     * Totals for the line being edited: quantity in base units, that quantity times the display
     * unit price, and the display unit price itself; set in onUpdateCart and adjusted in
     * onActivityResult.
     */
    public double mdTotalQty, mdTotalValue, mdDisplayUnitPrice;

    public String mstrHierarchyCode = "",
            mstrSearchText = "";

    /**
     * Item attributes captured for the add-to-cart analytics record. strSmartBasketText is written
     * by every norm lookup, and strMinOrderQtyUOM holds the factor unit code read from the row's
     * mofUOM column or the customer's default.
     */
    public String strSmartBasketText, strSearchTags, strItemPromotionDesc, strMinOrderQtyUOM = "";
    public boolean isMinOrderQtyUOM = false;
    /**
     * Promotion found for the selected banner in loadPagerRecyclerView; outside grouping mode 1
     * its qualification group becomes the product filter.
     */
    public PromotionDetails mPromotionDetails;
    public String strMinOrderQtyUOMDesc = "";
    /**
     * Size of the minimum-order factor in base units, taken from the matching unit in onUpdateCart
     * and reset to 0 at the start of each cart edit.
     */
    public double dMinOrderQty = 0;
    /**
     * dQtyNeedToAddtoCart and dQtyNeedToSubtractFromcart hold the whole amounts offered by the
     * minimum-order dialog; onActivityResult applies one of them depending on the answer.
     */
    public int miItemNumber, miItemTypeCode, miDistributorId, dQtyNeedToAddtoCart, dQtyNeedToSubtractFromcart;
    /**
     * String fields for the line being edited. mstrDisplayQty and mstrDisplayQtyUOM are
     * slash-joined per-unit counts and unit names, and strLowerBUOM is the name of the unit
     * flagged as base unit.
     */
    public String mstrItemCode, strLowerBUOM = "", strItemDescription, strItemImageURL, mstrDisplayQty = "", mstrDisplayQtyUOM = "", strDeepLink, strProductVideoUrl, strSupplementaryComplementaryCode;
    /**
     * Quantity in the row before the edit, read in onUpdateCart and sent with the add-to-cart
     * analytics record.
     */
    public double initialQty = 0;
    /**
     * Units of the item being edited, sorted in onUpdateCart; the entered values are matched to
     * this list by index.
     */
    public ArrayList<UnitDetails> marrUnitDetails;
    public View mView;

    /**
     * Banners shown by loadPagerData and reloaded by updatePromotionBanner; loadPagerRecyclerView
     * looks up the selected promotion in it by page index.
     */
    public ArrayList<BannerDetails> bannerDetails = null;

    /**
     * Item code of a product-details screen, from arg_item_code. It queries the product's banners,
     * tabs and descriptions and is sent as source item with clicks, favourites and cart events.
     */
    public String strProductItemCode = "";

    /**
     * miTabId counts tabs that have content in loadTabBlock and becomes the tab adapter's page
     * count; iWebSearch is a search flag passed through to every list query.
     */
    public int miTabId = 0, iWebSearch = 0;

    /**
     * strItemListName is the list name used for select_item when no block code is known;
     * strMultiItemCodes comes from arg_multi_item_code and narrows the list and up-sell queries.
     */
    public String strItemListName = "", strMultiItemCodes = "";

    public VideoViewPagerAdapter videoViewPagerAdapter;
    /**
     * Pager of banners or videos, set by loadPagerData or loadProductPagerData and moved by the
     * auto-scroll runnable.
     */
    public ClickableViewPager mViewPager;

    /**
     * Category data of the product from the arguments; onUpdateCart later overwrites it with the
     * edited row's values, and addToCart sends it with the cart event.
     */
    public String strCategoryId, strCategoryName, strSubCategoryId, strSubCategoryName;

    /**
     * Takes the completion listener only from the three activity types checked, and the search
     * listener from every activity except promotion details. If an activity does not implement the
     * search interface the cast throws; the catch logs it, and the analytics instance below is
     * then not fetched.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof ProductListActivity || activity instanceof PrincipleHomeScreenActivity || activity instanceof ProductDetailScreen)
                mListener = (Interfaces.IOrderTakingFragCompleteListener) activity;

            if (!(activity instanceof PromotionDetailsActivity)) {
                IItemSearchListener = (Interfaces.IItemSearch) activity;
            }

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        } catch (Exception ex) {
            XnappLog.logException("onAttach", ex, "OrderTaking");
        }
    }

    /**
     * Copies the factory arguments into fields. Keys read with a default fall back to it when
     * absent; getString without a default yields null, and getInt and getBoolean yield 0 and
     * false, so keys a factory did not store take those values. With no arguments at all the field
     * initialisers stay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                mstrItemFilterList = getArguments().getString("arg_Item_List");
                isInMainContainer = getArguments().getBoolean("arg_main_container");
                isFullScreenMain = getArguments().getBoolean("arg_main_fullscreen");
                // onCreateView treats a null block as no block and shows the plain item list, or
                // nothing on the product-details path.
                searchBlockDetails = getArguments().getParcelable("arg_search_block_details");
                iFilterMode = getArguments().getInt("arg_filter_mode");
                iFireBaseSourceType = getArguments().getInt("source_type", 0);
                strFireBaseSourceCode = getArguments().getString("source_code", "");
                isProductDetailsScreen = getArguments().getBoolean("arg_is_product_details", false);
                strProductItemCode = getArguments().getString("arg_item_code", "");
                // Only newInstanceProductDetails stores a distributor; other factories leave 0,
                // and cart and favourite actions replace it with the clicked row's distributor
                // anyway.
                miDistributorId = getArguments().getInt("arg_distributor_id");
                strProductVideoUrl = getArguments().getString("arg_video_url", "");
                strSupplementaryComplementaryCode = getArguments().getString("arg_supp_comp_code", "");
                iFireBaseIsSeeMore = getArguments().getInt("is_see_more", 0);
                strMultiItemCodes = getArguments().getString("arg_multi_item_code", "");
                // Only newInstanceCartDetails writes this key; every other factory leaves the
                // default true.
                isActiveListener = getArguments().getBoolean("arg_isactive_listener", true);
                strCategoryId = getArguments().getString("category_id", "");
                strCategoryName = getArguments().getString("category_name", "");
                strSubCategoryId = getArguments().getString("subcategory_id", "");
                strSubCategoryName = getArguments().getString("subcategory_name", "");
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "OrderTaking");
        }
    }


    /**
     * Lets a caller replace the search-count listener set in onAttach; refreshViews(boolean)
     * reports counts to whichever listener was set last.
     */
    public void setListenerItemSearch(Interfaces.IItemSearch iItemSearch) {
        IItemSearchListener = iItemSearch;
    }

    /**
     * Receives the minimum-order dialog's answer. Result 1 adds dQtyNeedToAddtoCart to the line
     * and result 2 takes dQtyNeedToSubtractFromcart off it; both recompute the value and the
     * display quantity and submit through addToCart with the add mode from the result extras. E.g.
     * a line of 10 with a factor of 4 becomes 12 with result 1 or 8 with result 2. Other result
     * codes change nothing.
     */
    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent intent) {
        switch (iRequestCode) {
            case MOF_DIALOG_FRAGMENT:
                try {
                    switch (iResultCode) {
                        case 1: {
                            // Builds on the item fields left by the onUpdateCart call that opened
                            // the dialog, so they must not have changed since.
                            double dNewQty = mdTotalQty + dQtyNeedToAddtoCart;
                            mdTotalQty = dNewQty;
                            mdTotalValue = mdDisplayUnitPrice * dNewQty;
                            // The display quantity is rebuilt by the UOM table here rather than by
                            // the loop in onUpdateCart, while the unit string from that earlier
                            // call is kept.
                            mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty,
                                    miItemNumber, miItemTypeCode, miDistributorId);
                            addToCart(intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.addmode", 0), miDistributorId);
                            break;
                        }

                        case 2: {
                            // Mirror of the first case: subtracts instead of adding, with the same
                            // value and display recalculation.
                            double dNewQty = mdTotalQty - dQtyNeedToSubtractFromcart;
                            mdTotalQty = dNewQty;
                            mdTotalValue = mdDisplayUnitPrice * dNewQty;
                            mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty,
                                    miItemNumber, miItemTypeCode, miDistributorId);
                            addToCart(intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.addmode", 0), miDistributorId);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    XnappLog.logException("onActivityResult", ex, "OrderTaking");
                }
                break;
        }
    }

    /**
     * Closes the cursors that are still open; each is checked for null and closed state so cursors
     * already closed elsewhere are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (changeCusrsor != null && !changeCusrsor.isClosed()) {
                changeCusrsor.close();
            }
            if (mOrderTakeItemListCursor != null && !mOrderTakeItemListCursor.isClosed()) {
                mOrderTakeItemListCursor.close();
            }
            if (mOrderHierarchyListCursor != null && !mOrderHierarchyListCursor.isClosed()) {
                mOrderHierarchyListCursor.close();
            }
            if (mCategoryIconListCursor != null && !mCategoryIconListCursor.isClosed()) {
                mCategoryIconListCursor.close();
            }
        } catch (Exception ex) {
            XnappLog.logException("onDestroy", ex, "OrderTaking");
        }
    }

    /**
     * Factory for a home-screen block: stores the block, the container flags and the analytics
     * source, with product-details mode off. Keys it omits fall back in onCreate (filter mode 0,
     * item list null, distributor 0, listener active).
     */
    public static OrderTakingFrag newInstanceHome(SearchBlockDetails details,
                                                  boolean isMainContainer, boolean isFullScreenMain, int iFireBaseSourceType, String strFireBaseSourceCode) {
        OrderTakingFrag optFrag = new OrderTakingFrag();
        try {
            Bundle args = new Bundle();
            args.putBoolean("arg_item_screen", false);
            args.putBoolean("arg_main_container", isMainContainer);
            args.putBoolean("arg_main_fullscreen", isFullScreenMain);
            args.putParcelable("arg_search_block_details", details);
            args.putInt("source_type", iFireBaseSourceType);
            args.putString("source_code", strFireBaseSourceCode);
            args.putBoolean("arg_is_product_details", false);

            optFrag.setArguments(args);
        } catch (Exception ex) {
            XnappLog.logException("newInstance", ex, "OrderTaking");
        }
        return optFrag;
    }


    /**
     * Factory for a block on the product-details screen. Item code, distributor, video URL,
     * analytics source and category data are copied from the TransactionDetails; a null
     * TransactionDetails throws before setArguments, so after the exception is logged the fragment
     * is returned without arguments.
     */
    public static OrderTakingFrag newInstanceProductDetails(SearchBlockDetails details,
                                                            boolean isMainContainer,
                                                            boolean isFullScreenMain, String strSuppCompCodes, int iFilterMode,
                                                            TransactionDetails mTransactionDetails) {
        OrderTakingFrag optFrag = new OrderTakingFrag();
        try {
            Bundle args = new Bundle();
            args.putInt("arg_distributor_id", mTransactionDetails.getDistributorID());
            args.putString("arg_item_code", mTransactionDetails.getItemCode());
            args.putBoolean("arg_item_screen", false);
            args.putBoolean("arg_main_container", isMainContainer);
            args.putBoolean("arg_main_fullscreen", isFullScreenMain);
            args.putParcelable("arg_search_block_details", details);
            args.putInt("source_type", mTransactionDetails.getFirebaseSourceType());
            args.putString("source_code", mTransactionDetails.getFirebaseSourceCode());
            args.putBoolean("arg_is_product_details", true);
            args.putString("arg_video_url", mTransactionDetails.getVideoUrl());
            args.putString("arg_supp_comp_code", strSuppCompCodes);
            args.putInt("arg_filter_mode", iFilterMode);
            args.putInt("is_see_more", mTransactionDetails.getFirebaseSeeMore());
            args.putString("category_id", mTransactionDetails.getStrCategoryId());
            args.putString("category_name", mTransactionDetails.getStrCategoryName());
            args.putString("subcategory_id", mTransactionDetails.getStrSubCategoryId());
            args.putString("subcategory_name", mTransactionDetails.getStrSubCategoryName());

            optFrag.setArguments(args);
        } catch (Exception ex) {
            XnappLog.logException("newInstance", ex, "OrderTaking");
        }
        return optFrag;
    }

    /**
     * Factory for a fixed item list with no search block; onCreateView then shows the plain item
     * list filtered by strItemList.
     */
    public static OrderTakingFrag newInstanceItems(String strItemList,
                                                   int iFilterMode, boolean isMainContainer, boolean isFullScreenMain, int iFireBaseSourceType, String strFireBaseSourceCode) {
        OrderTakingFrag optFrag = new OrderTakingFrag();
        try {
            Bundle args = new Bundle();
            args.putInt("arg_filter_mode", iFilterMode);
            args.putString("arg_Item_List", strItemList);
            args.putBoolean("arg_main_container", isMainContainer);
            args.putBoolean("arg_main_fullscreen", isFullScreenMain);
            args.putInt("source_type", iFireBaseSourceType);
            args.putString("source_code", strFireBaseSourceCode);

            optFrag.setArguments(args);
        } catch (Exception ex) {
            XnappLog.logException("newInstance", ex, "OrderTaking");
        }
        return optFrag;
    }

    /**
     * Factory for cart-related lists. With isActiveListener false the list refreshes through the
     * up-sell/cross-sell query with strSuppCompCodes and strItemCodes and skips onCompleteFrag and
     * the hierarchy filters.
     */
    public static OrderTakingFrag newInstanceCartDetails(SearchBlockDetails details, int iFilterMode,
                                                         boolean isMainContainer,
                                                         boolean isFullScreenMain, int iFireBaseSourceType,
                                                         String strFireBaseSourceCode, String strSuppCompCodes, String strItemCodes, boolean isActiveListener) {
        OrderTakingFrag optFrag = new OrderTakingFrag();
        try {
            Bundle args = new Bundle();
            args.putBoolean("arg_item_screen", false);
            args.putBoolean("arg_main_container", isMainContainer);
            args.putBoolean("arg_main_fullscreen", isFullScreenMain);
            args.putParcelable("arg_search_block_details", details);
            args.putInt("source_type", iFireBaseSourceType);
            args.putString("source_code", strFireBaseSourceCode);
            args.putString("arg_multi_item_code", strItemCodes);
            args.putString("arg_supp_comp_code", strSuppCompCodes);
            args.putBoolean("arg_is_product_details", false);
            args.putInt("arg_filter_mode", iFilterMode);
            args.putBoolean("arg_isactive_listener", isActiveListener);

            optFrag.setArguments(args);
        } catch (Exception ex) {
            XnappLog.logException("newInstance", ex, "OrderTaking");
        }
        return optFrag;
    }

    /**
     * Updates search text, block, filter mode and analytics flags for a 'more' or search view and
     * forwards them to the adapter when one exists; callers refresh the list afterwards to see the
     * change.
     */
    public void setParamsMore(String strSearchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iFireBaseSeeMore, int iWebSearch) {
        try {
            mstrSearchText = strSearchText;
            this.searchBlockDetails = searchBlockDetails;
            this.iFilterMode = iFilterMode;
            this.iFireBaseIsSeeMore = iFireBaseSeeMore;
            this.iWebSearch = iWebSearch;

            // iMoreClicked is static, so this choice applies to every instance until another call,
            // a block-less refresh or onDetach changes it.
            if (iFilterMode == -3)
                iMoreClicked = true;
            else
                iMoreClicked = false;

            if (mOrderTakingAdapter != null) {
                mOrderTakingAdapter.setParamsMore(searchBlockDetails, iFilterMode, mstrSearchText, iWebSearch);
            }
        } catch (Exception ex) {
            XnappLog.logException("setParamsWithFilter", ex, "OrderTaking");
        }
    }

    /**
     * Same as the five-argument form with a web-search flag of 0.
     */
    public void setParamsMore(String strSearchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iFireBaseSeeMore) {
        try {
            setParamsMore(strSearchText, searchBlockDetails, iFilterMode, iFireBaseSeeMore, 0);
        } catch (Exception ex) {
            XnappLog.logException("setParamsWithFilter", ex, "OrderTaking");
        }
    }

    /**
     * Chooses the layout and loader from isProductDetailsScreen and the block type. In
     * product-details mode a null block leaves mView as it was (null on first creation), so that
     * is what is returned. initialize always runs before loadRecyclerViewData(false), which
     * depends on the views and layout params it sets up. An exception in a loader is logged and
     * the view inflated so far is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainApp = XnappSelfieMain.getInstance();

            // Product-details block types: 1, 2 and 8 go to loadProductPagerData, which picks
            // image or video by type; 3 and 4 show a rich description; 7 a tab strip; any other
            // type the item list.
            if (isProductDetailsScreen) {
                if (searchBlockDetails != null) {
                    int mode = searchBlockDetails.getSearchBlockType();
                    firebaseSearchBlockCode = searchBlockDetails.getFirebaseSearchBlockCode();
                    XnappLog.logWrite("onCreateView with mode: " + mode, "OrderTaking", 2, "NAV", false);

                    switch (mode) {
                        //Pager
                        case 1:
                        case 2:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadProductPagerData();
                            break;

                        //RichDesc
                        case 3:
                        case 4:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadRichDesc();
                            break;

                        case 7:
                            mView = inflater.inflate(R.layout.sliding_tabs_block, container, false);
                            loadTabBlock();
                            break;

                        case 8:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadProductPagerData();
                            break;

                        default:
                            mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container, false);
                            initialize();
                            loadRecyclerViewData(false);
                            break;
                    }
                }
            } else {
                // Home block types: 1, 8, 11, 14, 15 and 16 go to loadPagerData (8 and 11 as
                // video); 6 and 10 to the carousel; 17 to category icons; anything else to the
                // item list. A null block or an inactive listener also shows the item list.
                if (searchBlockDetails != null && isActiveListener) {
                    int mode = searchBlockDetails.getSearchBlockType();
                    firebaseSearchBlockCode = searchBlockDetails.getFirebaseSearchBlockCode();
                    XnappLog.logWrite("onCreateView with mode: " + mode, "OrderTaking", 2, "NAV", false);

                    switch (mode) {
                        //Pager
                        case 1:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadPagerData();
                            break;

                        case 6:
                            mView = inflater.inflate(R.layout.principle_home_category_view, container, false);
                            initHorizontalRV(searchBlockDetails);
                            break;

                        case 8:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadPagerData();
                            break;

                        //Category Block
                        case 10:
                            mView = inflater.inflate(R.layout.principle_home_category_view, container, false);
                            initHorizontalRV(searchBlockDetails);
                            break;

                        case 11:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadPagerData();
                            break;
                        case 14:
                        case 15:
                        case 16:
                            mView = inflater.inflate(R.layout.layout_pager, container, false);
                            loadPagerData();
                            break;

                        case 17:
                            mView = inflater.inflate(R.layout.principle_home_category_view, container, false);
                            initializeCategoriesIcon();
                            loadCategoriesIcon();
                            break;

                        default:
                            mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container, false);
                            initialize();
                            loadRecyclerViewData(false);
                            break;
                    }
                } else {
                    mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container, false);
                    initialize();
                    loadRecyclerViewData(false);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "OrderTaking");
        }
        return mView;
    }



	// Fills the banner pager according to the search block type and wires up the banner clicks.
	public final void loadPagerData() {
		try {
			// Banners are queried and filtered first; every branch below reads this list, and an
			// empty result hides the pager and its title at the end.
			bannerDetails = getBannerDetails(searchBlockDetails);

			mViewPager = mView.findViewById(R.id.pager);
			viewPagerLayout = mView.findViewById(R.id.pager_layout);


			TabLayout imgDotTabLayout = mView.findViewById(R.id.tabDots);
			TabLayout videoDotTabLayout = mView.findViewById(R.id.videoTabDots);

			// Stays 0 for a block type this switch does not list, which hides the pager below.
			int size = 0;
			switch (searchBlockDetails.getSearchBlockType()) {
				// image banners: promotion, merged, coupon and promotion tag group
				case 1:
				case 16:
				case 14:
				case 15:
					// Image banners use the image dot indicator; the video dots are hidden.
					videoDotTabLayout.setVisibility(View.GONE);
					mCustomPagerAdapter = new CustomPagerAdapter(getContext(), bannerDetails, false, false);
					mViewPager.setAdapter(mCustomPagerAdapter);
					size = mCustomPagerAdapter.getCount();
					imgDotTabLayout.setupWithViewPager(mViewPager, true);

					// The click handler switches on the block type again at click time, reading
					// the searchBlockDetails field, so a later setSearchBlockDetails changes which
					// branch runs.
					mViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
						@Override
						public void onItemClick(int position) {
							try {
								XnappLog.logWrite("banner clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);
								switch (searchBlockDetails.getSearchBlockType()) {
									// coupon banner
									case 14:
										try {
											Map<String, Object> events = new HashMap<>();
											// Coupon banners log home_banner_click with the coupon
											// code and then open the coupon dialog by coupon
											// number.
											events.put("source_code", bannerDetails.get(position).getCouponCode());
											events.put("source_type", searchBlockDetails.getSearchBlockType());
											CommonMethods.logAnalyticsEvent(events, "home_banner_click");
										} catch (Exception e) {
											XnappLog.logException("firebase event", e, "OrderTaking");
										}
										FragmentManager fm = getActivity().getSupportFragmentManager();
										CouponDetailsDlgFragment dashIntroDialog = CouponDetailsDlgFragment.
												newInstance(bannerDetails.get(position).getCouponNumber(), true);
										dashIntroDialog.show(fm, "fragment_coupon_details");
										XnappLog.logWrite("COUPON banner clicked with coupon Num: " + bannerDetails.get(position).getCouponNumber(), "OrderTaking", 2, "NAV", false);
										break;
									// promotion tag group banner
									case 15:
										try {
											Map<String, Object> events = new HashMap<>();
											events.put("source_code", bannerDetails.get(position).getSearchTagCode());
											events.put("source_type", searchBlockDetails.getSearchBlockType());
											CommonMethods.logAnalyticsEvent(events, "home_banner_click");
										} catch (Exception e) {
											XnappLog.logException("firebase event", e, "OrderTaking");
										}

										// Tag-group banners open the promotion list for the tag
										// code; the same code is the analytics source_code and the
										// tag description goes as the group description.
										Intent promoTagGroupIntent = new Intent(getActivity(), PromotionListActivity.class);
										promoTagGroupIntent.putExtra("PROMOTAGGROUPCODE", bannerDetails.get(position).getSearchTagCode());
										promoTagGroupIntent.putExtra("PROMOTAGGROUPDESC", bannerDetails.get(position).getPromotionDescription());
										promoTagGroupIntent.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
										promoTagGroupIntent.putExtra("source_type", searchBlockDetails.getSearchBlockType());
										XnappLog.logWrite("PROMOTION_Tag group banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);
										startActivity(promoTagGroupIntent);
										break;


									// merged banner: the action depends on the child banner's own block type
									case 16:
										// For merged banners each child row carries its own block
										// type, read from the BlockType column in
										// getBannerDetails, which picks the action; analytics use
										// the child type as source_type. A child type without a
										// case leaves intent null, so nothing starts.
										XnappLog.logWrite("Merge banner clicked with ChildBlockType: " + bannerDetails.get(position).getSearchBlockType(), "OrderTaking", 2, "NAV", false);
										Intent intent = null;
										switch (bannerDetails.get(position).getSearchBlockType()) {
											case 15:
												try {
													Map<String, Object> events = new HashMap<>();
													events.put("source_code", bannerDetails.get(position).getSearchTagCode());
													events.put("source_type", bannerDetails.get(position).getSearchBlockType());
													CommonMethods.logAnalyticsEvent(events, "home_banner_click");
												} catch (Exception e) {
													XnappLog.logException("firebase event", e, "OrderTaking");
												}

												intent = new Intent(getActivity(), PromotionListActivity.class);
												intent.putExtra("PROMOTAGGROUPCODE", bannerDetails.get(position).getSearchTagCode());
												intent.putExtra("PROMOTAGGROUPDESC", bannerDetails.get(position).getPromotionDescription());
												intent.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
												intent.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
												XnappLog.logWrite("PROMOTION_Tag group banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);
												break;


											case 1:
												try {
													Map<String, Object> events = new HashMap<>();
													events.put("source_code", bannerDetails.get(position).getPromotionCode());
													events.put("source_type", bannerDetails.get(position).getSearchBlockType());
													CommonMethods.logAnalyticsEvent(events, "home_banner_click");
													// The second, block-specific event is sent only when
													// the block has an analytics code.
													if (!firebaseSearchBlockCode.isEmpty()) {
														events.clear();
														events.put("item_id", bannerDetails.get(position).getPromotionCode());
														events.put("item_name", bannerDetails.get(position).getPromotionDescription());

														CommonMethods.logAnalyticsEvent(events, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"),
																false, true);
													}
												} catch (Exception e) {
													XnappLog.logException("onItemClick", e, "OrderTaking");
												}

												intent = new Intent(getActivity(), PromotionDetailsActivity.class);
												intent.putExtra("firebase_event_screen", "Banner Details Screen");
												intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", bannerDetails.get(position).getPromotionNumber());
												intent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
												intent.putExtra("source_code", bannerDetails.get(position).getPromotionCode());
												intent.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
												intent.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", bannerDetails.get(position).getAutoBannerDetails());
												// In grouping mode 1 promotions are addressed by
												// quota code as well as plan number, so the code
												// joins the extras.
												if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
													intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", bannerDetails.get(position).getPromotionQuotaCode());
												}
												XnappLog.logWrite("Promo banner clicked with plancode: " + bannerDetails.get(position).getPromotionCode() + ", desc " + bannerDetails.get(position).getPromotionDescription(), "OrderTaking", 2, "NAV", false);
												break;


											// tag group banner
											case 6:
												try {
													Map<String, Object> events = new HashMap<>();
													events.put("source_code", bannerDetails.get(position).getSearchTagCode());
													events.put("source_type", bannerDetails.get(position).getSearchBlockType());
													CommonMethods.logAnalyticsEvent(events, "home_banner_click");

												} catch (Exception e) {
													XnappLog.logException("firebase event", e, "OrderTaking");
												}
												// Tag banners inside a merged block reuse the
												// ProductListData object from getInstance, clearing
												// its hierarchy fields so the list is driven by the
												// search tag alone.
												intent = new Intent(getActivity(), ProductListActivity.class);
												ProductListData productListData = ProductListData.getInstance();
												productListData.setMstrSelHierarchyCode("");
												productListData.setMstrHierarchyNameLevel1("");
												productListData.setMstrHierarchyNameLevel2("");
												productListData.setStrSearchTag(bannerDetails.get(position).getSearchTagCode());
												productListData.setSearchClick(true);
												intent.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
												intent.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
												intent.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
												intent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
												XnappLog.logWrite("TAG_GROUP banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);
												break;
											case 14:
												try {
													Map<String, Object> events = new HashMap<>();
													events.put("source_code", bannerDetails.get(position).getCouponCode());
													events.put("source_type", bannerDetails.get(position).getSearchBlockType());
													CommonMethods.logAnalyticsEvent(events, "home_banner_click");
												} catch (Exception e) {
													XnappLog.logException("firebase event", e, "OrderTaking");
												}
												FragmentManager couponFm = getActivity().getSupportFragmentManager();
												CouponDetailsDlgFragment couponDialog = CouponDetailsDlgFragment.
														newInstance(bannerDetails.get(position).getCouponNumber(), true);
												couponDialog.show(couponFm, "fragment_coupon_details");
												XnappLog.logWrite("COUPON banner clicked with coupon Num: " + bannerDetails.get(position).getCouponNumber(), "OrderTaking", 2, "NAV", false);
												break;

										}
										if (intent != null) {
											startActivity(intent);
										}
										break;

									// promotion banner
									case 1:
										// Plain promotion banner: logs the click and opens
										// promotion details; unlike the merged case, source_type
										// is the block's own type.
										try {
											Map<String, Object> events = new HashMap<>();
											events.put("source_code", bannerDetails.get(position).getPromotionCode());
											events.put("source_type", searchBlockDetails.getSearchBlockType());
											CommonMethods.logAnalyticsEvent(events, "home_banner_click");
											if (!firebaseSearchBlockCode.isEmpty()) {
												events.clear();
												events.put("item_id", bannerDetails.get(position).getPromotionCode());
												events.put("item_name", bannerDetails.get(position).getPromotionDescription());
												CommonMethods.logAnalyticsEvent(events, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"),
														false, true);
											}
										} catch (Exception e) {
											XnappLog.logException("onItemClick", e, "OrderTaking");
										}

										intent = new Intent(getActivity(), PromotionDetailsActivity.class);
										intent.putExtra("firebase_event_screen", "Banner Details Screen");
										intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", bannerDetails.get(position).getPromotionNumber());
										intent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
										intent.putExtra("source_code", bannerDetails.get(position).getPromotionCode());
										intent.putExtra("source_type", searchBlockDetails.getSearchBlockType());
										intent.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", bannerDetails.get(position).getAutoBannerDetails());
										if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
											intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", bannerDetails.get(position).getPromotionQuotaCode());
										}
										XnappLog.logWrite("Promo banner clicked with plancode: " + bannerDetails.get(position).getPromotionCode() + ", desc " + bannerDetails.get(position).getPromotionDescription(), "OrderTaking", 2, "NAV", false);

										startActivity(intent);
										break;
								}
							} catch (Exception e) {
								XnappLog.logException("onItemClick", e, "OrderTaking");
							}
						}
					});
					// Auto-scroll starts only with a positive interval and more than one page; a
					// single banner never moves.
					if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0 && mCustomPagerAdapter.getCount() > 1) {
						setUpAutoScroll();
					}
					// Promotion blocks with a positive product count also show the promoted
					// products under the pager: the scroll listener reloads them as the pager
					// moves, and the first banner's products load right away.
					if (searchBlockDetails.getSearchBlockType() == 1 && searchBlockDetails.getDisplayPromoProducts() > 0) {
						XnappLog.logWrite("searchBlockDetails.getSearchBlockType() == Values.HOME_SCREEN_PROMOTION_BANNER", "OrderTaking");
						setUpScroll();
						// Static value shared with other classes, set before the first product
						// load.
						Values.DISPLAY_PROMO_PRODUCTS_COUNT = searchBlockDetails.getDisplayPromoProducts();
						loadPagerRecyclerView(bannerDetails, 0);
					}
					break;
				// video banners
				case 8:
				case 11:
					// Video banners hide the top and bottom separators and use the video dots; the
					// video adapter pages through child fragments of this fragment.
					mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
					mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
					videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails, firebaseSearchBlockCode);
					mViewPager.setAdapter(videoViewPagerAdapter);
					size = videoViewPagerAdapter.getCount();
					imgDotTabLayout.setVisibility(View.GONE);
					videoDotTabLayout.setupWithViewPager(mViewPager, true);
					break;
			}

			// With no banners both the pager and the block's title row are hidden.
			if (size == 0) {
				viewPagerLayout.setVisibility(View.GONE);
				searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
			} else {
				viewPagerLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			XnappLog.logException("loadPagerData", e, "OrderTaking");
		}
	}


    /**
    * Builds the horizontal carousel lists, sets up the banner auto-scroll and page-scroll
    * listeners, and loads the promotion pager and its related data.
    */






    public void initHorizontalRV(final SearchBlockDetails searchBlockDetails) {

        try{
            // Builds the carousel for the block types onCreateView routes here: 10 lists hierarchy
            // nodes, 6 lists search tag groups.
            rvCcarousel = mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            rvCarouselBorder.setVisibility(View.GONE);
            CnstrainLayout = mView.findViewById(R.id.CnstrainLayout);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float scale = getResources().getDisplayMetrics().density;
            // getDimension returns pixels, and the result is multiplied by the density again and
            // rounded: a dimension of 10 px at density 2 gives (int)(10 * 2 + 0.5) = 20.
            int betweenmargin = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L15_M10) * scale + 0.5f);

            int topmargin = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L5_M3) * scale + 0.5f);



            if(searchBlockDetails.getSearchBlockType()==10)
            {
                // Hierarchy nodes at the shop-by-category first level, filtered by the block and
                // the filter mode.
                mOrderHierarchyListCursor = DbOrderTransaction.getHierarchyList(
                        XnappSelfieMain.getInstance().getDistributorId(), mainApp.getPrincipleParameters().getShopByCategotyLevel1(),
                        "", "", searchBlockDetails, iFilterMode);

            }
            else
            {
                // Tag-group query with no particular group; refreshTagGroup repeats it with filter
                // mode -3 and a chosen group.
                mOrderHierarchyListCursor = DbOrderTransaction.getSearchTagGroup(
                        XnappSelfieMain.getInstance().getDistributorId(),
                        searchBlockDetails.getSearchTags(), searchBlockDetails, iFilterMode, "");
            }



            if(searchBlockDetails.getSearchBlockType()==10) {

                // Orientation 0 gives a horizontal strip on a light grey background with the
                // border view shown; padding is topmargin on the sides and twice that top and
                // bottom, e.g. 6 px and 12 px. Any other orientation gives a two-column grid with
                // side and bottom margins.
                if (searchBlockDetails.getOrientation() == 0) {

                    mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    rvCcarousel.setLayoutManager(mLayoutManager);
                    params.setMargins(0, 0, 0, 0);
                    rvCcarousel.setLayoutParams(params);
                    rvCcarousel.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                    CnstrainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                    rvCcarousel.setPadding(topmargin,topmargin*2,topmargin,topmargin*2);
                    rvCarouselBorder.setVisibility(View.VISIBLE);
                } else {
                    params.setMargins(betweenmargin, 0, betweenmargin, betweenmargin);
                    rvCcarousel.setLayoutParams(params);
                    mLayoutGrirdManager = new GridLayoutManager(getActivity(), 2);
                    rvCcarousel.setLayoutManager(mLayoutGrirdManager);
                }
            }
            else {
                if (searchBlockDetails.getSearchBlockType() == 6) {
                    // Type 6 uses three columns unless the query returned at most one row, which
                    // then fills a single column; other non-hierarchy types lay out one horizontal
                    // row.
                    mLayoutGrirdManager = new GridLayoutManager(getActivity(), mOrderHierarchyListCursor.getCount() > 1 ? 3 : 1);
                } else {
                    mLayoutGrirdManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                }
                rvCcarousel.setLayoutManager(mLayoutGrirdManager);
            }

            final Interfaces.IRecyclerViewItemClickWithCursor itemClickListener = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(android.database.Cursor cursor, int position) {
                    try {
                        // The passed cursor is moved to the clicked row, and the values are then
                        // read through the adapter's cursor.
                        if (cursor.moveToPosition(position)) {
                            if (searchBlockDetails.getSearchBlockType() == 10) {
                                // The hierarchy code passed on is the parent code followed by the
                                // node's own code.
                                String strHierarchyCode = mOrderHierarchyListAdapter.getCursor().
                                        getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"))
                                        + mOrderHierarchyListAdapter.getCursor().
                                        getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                                String strHierarchyDes="";
                                // English or unset language reads Hierarchy_Name; any other
                                // language reads Hierarchy_NameA and replaces a literal 'All' with
                                // the localised all-products label.
                                if(AppConfig.language==null||AppConfig.language.length()==0||AppConfig.language.equalsIgnoreCase("English"))
                                {
                                    strHierarchyDes = mOrderHierarchyListAdapter.getCursor().
                                            getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                                }
                                else {
                                     strHierarchyDes = mOrderHierarchyListAdapter.getCursor().
                                            getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));

                                    if(strHierarchyDes.equalsIgnoreCase("All"))
                                    {
                                        strHierarchyDes = getString(R.string.LbTxt_AllProducts);
                                    }

                                }

                                // The first row opens the product list for its hierarchy code;
                                // every other row opens the brand screen at shop-by-category level
                                // 2 for that node.
                                if (position == 0) {

                                    Intent intentProductList = new Intent(getActivity(), ProductListActivity.class);
                                    ProductListData objProductListData = ProductListData.getInstance();
                                    objProductListData.setMstrSelHierarchyCode(strHierarchyCode);
                                    objProductListData.setMstrHierarchyNameLevel1(strHierarchyDes);
                                    objProductListData.setMstrHierarchyNameLevel2("");
                                    objProductListData.setStrSearchTag("");
                                    objProductListData.setSearchClick(false);
                                    intentProductList.putExtra("com.evdenor.xnappselfie.orderlist.product", objProductListData);
                                    intentProductList.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                    startActivity(intentProductList);
                                } else {
                                    Intent intent = new Intent(getActivity(), BrandActivity.class);
                                    BrandData objValue = BrandData.getInstance();
                                    objValue.setMiHierarchyMode(2);
                                    objValue.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                    objValue.setMstrSelHierarchyCode(strHierarchyCode);
                                    objValue.setMstrHierarchyNameLevel1(strHierarchyDes);

                                    intent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                    intent.putExtra("com.evdenor.xnappselfie.orderlist.brand", objValue);
                                    startActivity(intent);
                                }

                                //firebase analytics
                                try{
                                    // Overwrites the fragment's block code, so later events from
                                    // this fragment also carry 'Category'.
                                    firebaseSearchBlockCode = "Category";
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    // An empty hierarchy code is reported as 'All'.
                                    params.put("item_id",strHierarchyCode.isEmpty()? "All" : strHierarchyCode);
                                    params.put("item_name",strHierarchyDes);
                                    CommonMethods.logAnalyticsEvent(params, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"), false, true);
                                    params.clear();
                                    params.put("item_category",strHierarchyDes);
                                    params.put("item_list_name",strHierarchyDes);
                                    CommonMethods.logAnalyticsEvent(params,"view_item_list" );
                                }
                                catch (Exception e) {
                                    XnappLog.logException("initHorizontalRV", e, "OrderTaking");
                                }


                            } else {
                                // Tag-group rows open the product list filtered by the row's
                                // search tag, with the hierarchy fields cleared and search mode
                                // on.
                                String strHierarchyCode = mOrderHierarchyListAdapter.getCursor().
                                        getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("SearchTagCode"));

                                Intent intentProductList = new Intent(getActivity(), ProductListActivity.class);
                                ProductListData objProductListData = ProductListData.getInstance();
                                objProductListData.setMstrSelHierarchyCode("");
                                objProductListData.setMstrHierarchyNameLevel1("");
                                objProductListData.setMstrHierarchyNameLevel2("");
                                objProductListData.setStrSearchTag(strHierarchyCode);
                                objProductListData.setSearchClick(true);
                                intentProductList.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                intentProductList.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                intentProductList.putExtra("is_see_more", iFireBaseIsSeeMore);
                                startActivity(intentProductList);

                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            };

            mOrderHierarchyListAdapter = new PrincipleHomeHSAdapter(getActivity(), mOrderHierarchyListCursor, 0, itemClickListener,searchBlockDetails.getOrientation(),searchBlockDetails.getSearchBlockType());

            // Type 6 blocks and vertical orientations get a grey background, a border drawable
            // without a top edge and grey dividers. Below API 16 setBackground does not exist, so
            // setBackgroundDrawable is used there.
            if(searchBlockDetails.getSearchBlockType()==6||searchBlockDetails.getOrientation()==1)
            {
                CnstrainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                if(Build.VERSION.SDK_INT < 16)
                {
                    rvCcarousel.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.no_top_border));

                }
                else
                {
                    rvCcarousel.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.no_top_border));
                }
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.divider_grey), false, true, false);
                rvCcarousel.addItemDecoration(dividerItemDecoration);
            }


            // The completion listener hears about the block before the adapter is attached to the
            // carousel.
            if (mListener != null) {
                mListener.onCompleteFrag(searchBlockDetails);
            }


            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        }
        catch(Exception ex) {
            XnappLog.logException("initHorizontalRV", ex, "OrderTaking");
        }
    }
    /**
     * Adds a page listener and starts a self-reposting runnable. Each run advances page by one and
     * wraps from the last index to 0 (with 4 pages: 0, 1, 2, 3, 0), then schedules itself again on
     * the pager after delay. When the pager starts settling the pending run is removed;
     * startAutoScroll posts it again.
     */
    public final void setUpAutoScroll() {
        try {

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                @Override
                public void onPageSelected(int position) {
                    // Keeps page in line with manual swipes, so the next automatic step continues
                    // from the page the user chose.
                    page = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if(state == ViewPager.SCROLL_STATE_SETTLING) {
                        // Both queues are cleared because the first run is posted on the handler
                        // and later runs on the pager view.
                        handler.removeCallbacks(runnable);
                        mViewPager.removeCallbacks(runnable);
                    }
                }
            });

            runnable = new Runnable() {
                @Override
                public void run() {
                    if (mCustomPagerAdapter.getCount()-1 == page) {
                        page = 0;
                    } else {
                        page++;
                    }
                    mViewPager.setCurrentItem(page, true);
                    mViewPager.postDelayed(this, delay);
                }
            };
            // A no-argument Handler binds to the calling thread's looper, so this has to run on
            // the main thread, as it does from onCreateView.
            handler = new Handler();
            handler.postDelayed(runnable, delay);
        }
        catch(Exception ex) {
            XnappLog.logException("setUpAutoScroll", ex, "OrderTaking");
        }
    }
    /**
     * Reloads the promoted products from the pager's scroll callback; ViewPager calls
     * onPageScrolled repeatedly while a page moves, so loadPagerRecyclerView runs on every such
     * call with the position it reports, not once per page change.
     */
    public final void setUpScroll() {
        try {
            XnappLog.logWrite("setUpScroll::setUpScroll","OrderTaking");
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    loadPagerRecyclerView(bannerDetails,position);
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the shared page counter in line with the pager for the auto-scroll
                    // runnable.
                    page = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        catch(Exception ex) {
            XnappLog.logException("setUpAutoScroll", ex, "OrderTaking");
        }
    }
    /**
     * Loads the products of the promotion at position into the horizontal strip under the banner
     * pager. It looks the promotion up (by quota code in grouping mode 1, by plan number in mode
     * 0), turns it into the QualificationGroup filter, records the promotion code as analytics
     * source and reloads the list in pager mode. An out-of-range position throws and is logged,
     * leaving the earlier products shown.
     */
    public final void loadPagerRecyclerView(final ArrayList<BannerDetails> bannerDetails,final int position) {
        try {
            XnappLog.logWrite("loadPagerRecyclerView","OrderTaking");
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rvPagerItems = mView.findViewById(R.id.rvPagerItems);
            View vBottom = mView.findViewById(R.id.vBottom);
            vBottom.setVisibility(View.GONE);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvPagerItems.setLayoutManager(mLayoutManager);
            params.setMargins(0, 0, 0, 0);
            rvPagerItems.setLayoutParams(params);
            if(mainApp.getPrincipleParameters().getiPromotionGroupingMode()==1) {
                mPromotionDetails = DbPromotionCalculation.getPromotionDetailsForQuotaCode(bannerDetails.get(position).getPromotionQuotaCode(), mainApp.getDistributorId());
            } else if(mainApp.getPrincipleParameters().getiPromotionGroupingMode()==0){
                mPromotionDetails = DbPromotionCalculation.getPromotionDetails(bannerDetails.get(position).getPromotionNumber(), mainApp.getDistributorId());
            }

            if(mainApp.getPrincipleParameters().getiPromotionGroupingMode()==1) {
                // In grouping mode 1 the filter is the text of a static builder in
                // DbPromotionCalculation, read right after the quota-code lookup; in other modes
                // it is the single qualification group of the looked-up promotion.
                QualificationGroup = DbPromotionCalculation.sbQualificationGroupNumbers.toString();
                // drop the trailing separator
                if (!QualificationGroup.isEmpty()) {
                    QualificationGroup = QualificationGroup.substring(0, QualificationGroup.length() - 1);
                }
            }
            else {
                QualificationGroup = String.valueOf(mPromotionDetails.getQualificationGroup());
            }
            // Cart and view events for products in this strip report the promotion code as their
            // source.
            strFireBaseSourceCode = bannerDetails.get(position).getPromotionCode();

            // Pager mode closes the previous product cursor and attaches a fresh adapter to the
            // strip.
            loadRecyclerViewData(true);
        }
        catch(Exception ex) {
            XnappLog.logException("loadPagerRecyclerView", ex, "OrderTaking");
        }
    }



    // Hierarchy Search Filters

    // ProductDetail Params



    // MOF

    // Additonal Details

    // UOM Display


    // Product Complemetary Params

    // Product Piority Params


    // Multiple Items Params



    // Listeners




    public final void loadRecyclerViewData(boolean isRVPager) {
        // Queries products and binds them with a listener for row clicks, favourites, image taps
        // and cart edits. Pager mode lists the current promotion's products in the strip under a
        // banner; list mode lists the block's products filtered by hierarchy, item list, filter
        // mode, complementary codes and item codes. List mode depends on initialize having set
        // mlvOrderItemList and marginLayoutParams.
        try {
            BlAddItems mBLAddItems = new BlAddItems();
            XnappLog.logWrite("loadRecyclerViewData::isRVPager"+isRVPager,"OrderTaking");
            // Static flag read elsewhere, set before the adapter below is created.
            Values.DISPLAY_PROMO_PRODUCTS = isRVPager;
            if (isRVPager){
                if (mOrderTakeItemListCursor != null && !mOrderTakeItemListCursor.isClosed()) {
                    mOrderTakeItemListCursor.close();
                }
                // Pager query: no block, filter mode -2 and QualificationGroup as the item filter;
                // the strip is hidden when it returns no rows.
                mOrderTakeItemListCursor = mBLAddItems.getProductItemsList(null, mainApp.getDistributorId(),
                        "", "", QualificationGroup,
                        "", -2, "", iWebSearch, "");
                rvPagerItems.setVisibility(mOrderTakeItemListCursor.getCount() == 0 ? View.GONE : View.VISIBLE);
            }else{
                // List query: block, hierarchy code, item filter list, filter mode, complementary
                // codes, web-search flag and multiple item codes together narrow the products.
                mOrderTakeItemListCursor = mBLAddItems.getProductItemsList(searchBlockDetails, mainApp.getDistributorId(),
                        mstrHierarchyCode, "", mstrItemFilterList,
                        "", iFilterMode, strSupplementaryComplementaryCode, iWebSearch, strMultiItemCodes);
            }

            // Every callback first moves the adapter's cursor to the given position and reads the
            // row from there; a failed move ends the callback without any action.
            Interfaces.IOrderTakingFrag itemListener = new Interfaces.IOrderTakingFrag() {

                @Override
                public void onItemClick(Cursor cursor, int iPosition) {
                    XnappLog.logWrite("selected item at:" + iPosition, "OrderTaking");

                    // Starts as in stock; only the inventory check below can change it.
                    boolean isOutofStock = false;
                    String strCategoryColumnName = "CategoryName";
                    String strSubCategoryColumnName = "SubCategoryName";
                    try {
                        if (!mOrderTakingAdapter.getCursor().moveToPosition(iPosition)) {
                            return;
                        }

                        // The row's distributor is stored in the field so later cart and favourite
                        // calls use it.
                        miDistributorId = mOrderTakingAdapter.getCursor().getInt(
                                mOrderTakingAdapter.getCursor().getColumnIndex("DistributorId"));

                        // Hide Soft Keyboard
                        if (getActivity().getCurrentFocus() != null) {
                            // Hides the keyboard from whichever view holds focus before the detail
                            // screen opens.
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

                        // English or unset language uses the base description and category
                        // columns; any other language uses the columns ending in A.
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
                        // Several image URLs may be stored separated by semicolons with optional
                        // spaces around them: 'a.jpg ; b.jpg' becomes ['a.jpg', 'b.jpg']. A null
                        // column gives a null array.
                        if (strItemImageURL != null) {
                            strArrayItemImageURL = strItemImageURL.split("\\s*;\\s*");
                        } else {
                            strArrayItemImageURL = null;
                        }
                        XnappLog.logWrite("Loading InputQty with item number:" + ItemNumber + ",code:"
                                + ItemCode + ",itemQty:" + dItemQuantity
                                + ", Price:" + dItemPrice, "OrderTaking");

                        // Records the view in recent activity before the detail screen opens.
                        DbOrderTransaction.updateRecentActivity(ItemNumber, miDistributorId);

                        Intent InputIntent = new Intent(getActivity(), ProductDetailScreen.class);

                        // The out-of-stock check runs only when the row distributor's parameters
                        // enable it (value 1). The item is out of stock with zero stock or stock
                        // below threshold times OOS index: threshold 10 and index 0.5 give 5, so a
                        // stock of 4 is out of stock and 5 is not.
                        int iEnableOOS = CommonMethods.getParameterList(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId")))
                                .getEnableOOStockCheck();
                        if(iEnableOOS == 1) {
                            double dInventoryThreshold = cursor.getDouble(cursor.getColumnIndex("InventoryThreshold"));
                            double dOOSIndex = cursor.getDouble(cursor.getColumnIndex("OOSIndex"));
                            double dInventoryStock = cursor.getDouble(cursor.getColumnIndex("InventoryStock"));
                            if (dInventoryStock == 0 || (dInventoryStock < (dInventoryThreshold * dOOSIndex))) {
                                isOutofStock = true;
                            }
                        }

                        // Retailer Norms
                        String strRetailerNorms = "", strRetailerNormlogo = "";
                        // Picks the first retailer norm whose flag column (RetailerNorm followed
                        // by the norm's binary position, e.g. RetailerNorm3) is non-zero; its icon
                        // and name become the smart-basket values. Base norms (Norm plus position)
                        // are checked only when no retailer norm matched.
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
                            // A non-empty block code from the search block replaces the current
                            // analytics code; an empty one keeps the previous value.
                            if (searchBlockDetails != null) {
                                String strFSBCode = searchBlockDetails.getFirebaseSearchBlockCode();
                                if (!strFSBCode.isEmpty()) {
                                    firebaseSearchBlockCode = strFSBCode;
                                }
                            }

                            Bundle bProductData = new Bundle();
                            Map<String, Object> firebaseParams = new HashMap<>();
                            // With a search term the term joins the event, and a click-through
                            // call is made with the row's document id and the distributor's
                            // principle code.
                            if (!mstrSearchText.isEmpty()) {
                                firebaseParams.put("search_term", mstrSearchText);
                                CommonMethods.callClickThroughApi(mstrSearchText, (CommonMethods.getPrincipleCodeByDistributor(miDistributorId)),
                                        cursor.getString(cursor.getColumnIndex("DocumentID")));
                            }
                            firebaseParams.put("item_id", ItemCode);
                            firebaseParams.put("item_name", ItemDescription);
                            // Quantity is truncated to a whole number for the event, so 2.7 is
                            // reported as 2.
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

                            // Block-specific view_item events are skipped for block types 5 and 6
                            // but sent when there is no search block at all.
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

                            // The map is cleared and refilled for select_item; the Bundle mirrors
                            // item name and list name and goes in the items entry as a one-element
                            // Parcelable array.
                            firebaseParams.clear();
                            firebaseParams.put("item_name", ItemDescription);

                            // Firebase specific Call to Bundle
                            bProductData.putString("item_name", ItemDescription);

                            // The list name is the block code when known, otherwise
                            // strItemListName.
                            if (!(firebaseSearchBlockCode.isEmpty())) {
                                firebaseParams.put("item_list_name", firebaseSearchBlockCode);
                                // Firebase specific Call to Bundle
                                bProductData.putString("item_list_name", firebaseSearchBlockCode);
                            } else {
                                firebaseParams.put("item_list_name", strItemListName);
                                // Firebase specific Call to Bundle
                                bProductData.putString("item_list_name", strItemListName);
                            }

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
                        // The object from getInstance is filled field by field and then put in the
                        // intent; a field not set here keeps whatever value it already held.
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

                        // The out-of-stock result and the norm values worked out above travel to
                        // the detail screen with the item.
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
                        // The deep link is left empty in this record, although the analytics map
                        // above built one from the item code.
                        transactionDetails.setStrDeepLink("");
                        transactionDetails.setStrSourceItemCode(strProductItemCode);
                        transactionDetails.setStrSearchTerm(mstrSearchText);


                        InputIntent.putExtra(
                                "com.evdenor.xnappselfie.intentdata.inputqty",
                                transactionDetails);
                        InputIntent.putExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", false);

                        // Started from the activity, so request code 11 returns to the activity's
                        // onActivityResult, not to this fragment's.
                        getActivity().startActivityForResult(InputIntent, 11);
                    } catch (Exception ex) {
                        XnappLog.logException("onItemClick-Order Taking", ex,
                                "OrderTaking");
                    }

                }

                // Toggles the row's favourite state: a positive Favourite value removes the item
                // and records the change with flag 0, otherwise the item is added. Each path logs
                // its wishlist event; the list is then refreshed and the customer's full
                // favourites are logged.
                @Override
                public void onFavouriteClickClick(Cursor cursor, int iPosition) {
                    String strCategoryColumnName = "CategoryName";
                    String strSubCategoryColumnName = "SubCategoryName";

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
                        // Same norm lookup as for row clicks, used here only for the smart-basket
                        // text and the retailer_norm event field.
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
                            // Removal deletes the favourite, then inserts an add/change record for
                            // the same item with the flag 0.
                            DbOrderTransaction.removeCustomerFavourites(miDistributorId, ItemNumber);
                            DbOrderTransaction.insertAddChgCustomerFavourites(miDistributorId,
                                    mainApp.getTenantId(), mainApp.getLocationId(),
                                    mainApp.getCustomerId(), ItemNumber, 0);
                            try{
                                Map<String, Object> firebaseParams = new HashMap<>();
                                firebaseParams.put("item_id", cursor.getString(cursor.getColumnIndex("ItemCode")));
                                // The item name always comes from the base description column
                                // here, while category names follow the language.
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

                            // Addition inserts a favourite for the current customer, tenant and
                            // location.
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

                        // Passing null selects the refreshViews(SearchBlockDetails) overload,
                        // since a boolean cannot be null; with a null block that overload reloads
                        // through the promotion-items query. Other blocks use the boolean
                        // overload, which also adjusts height and visibility.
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

                // Opens a zoomable dialog with all of the row's image URLs; when there are none,
                // or the first entry is empty, the TextMsg_For_EnlargedImag toast is shown
                // instead.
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
                        // An empty URL string splits into one empty entry, which takes the toast
                        // branch below.
                        strArrayItemImageURL = strItemImageURL != null ? strItemImageURL.split("\\s*;\\s*") : null;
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

                            // The dialog gets the modified timestamp with the URLs and is shown
                            // without a frame.
                            DialogFragment alertDialog = ImageViewDlgFragment
                                    .newInstance(strArrayItemImageURL,
                                            strModifiedDateTime);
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

                // Turns the values typed per unit into one line quantity and submits it. It reads
                // the row into the item fields, converts each entry with its unit's numerator and
                // denominator, builds the display strings and checks the minimum-order factor. A
                // quantity that is not a multiple of the factor opens the dialog instead of
                // adding; zero, a quantity without a factor unit, or an exact multiple goes
                // straight to addToCart. A non-numeric entry makes parseInt throw, and the edit is
                // logged and dropped.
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
                            // Factor state is reset for each edit so a factor found for an earlier
                            // item cannot carry over.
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

                            // Read before the edit changes the line, for the analytics record sent
                            // by addToCart.
                            initialQty = mOrderTakingAdapter.getCursor().getFloat(mOrderTakingAdapter.getCursor().getColumnIndex("ItemQuantity"));
                            mstrItemCode = mOrderTakingAdapter.getCursor().getString(
                                    mOrderTakingAdapter.getCursor().getColumnIndex("ItemCode"));

                            strItemDescription = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex(strColumnName));

                            // A non-empty row block code replaces the analytics code used for the
                            // cart event.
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

                            // Units are read with the language's unit-name column and sorted
                            // further down; their order must match the adapter's input fields.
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
                            // Deep link built from the item code for the add-to-cart event.
                            strDeepLink = "https://shop.example/product/" + mstrItemCode;
                            strItemImageURL = mOrderTakingAdapter.getCursor().getString(mOrderTakingAdapter.getCursor().getColumnIndex("ProductImageURL"));

                            // Retailer Norms
                            String strRetailerNorms = "";
                            // The norm loop reads the passed cursor and sets strSmartBasketText
                            // for the cart event.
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
                            // Falls back to the customer's own factor unit when the row has none.
                            strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
                        }

                        // Totals and display strings are rebuilt from nothing for each edit.
                        mdTotalQty = 0;
                        mstrDisplayQty = "";
                        mstrDisplayQtyUOM = "";
                        double dTemp = 0;
                        // sort uom details in order like primary, buom, lowerest-uom
                        Collections.sort(marrUnitDetails, new UnitCustomSort());

                        // Calculate line qty from uoms entered values
                        for (int i = 0; i < arrEnteredValues.length; i++) {
                            // Entry i belongs to sorted unit i, and each entered count is worth
                            // numerator / denominator base units. With a 12-per-case unit (12/1)
                            // first and a single unit (1/1) second, entries 2 and 5 give 2 * 12 /
                            // 1 + 5 * 1 / 1 = 29. Null or empty entries add nothing.
                            UnitDetails tmp = marrUnitDetails.get(i);
                            if (arrEnteredValues[i] != null && !arrEnteredValues[i].isEmpty()) {
                                int iEnteredQty = Integer.parseInt(arrEnteredValues[i]);
                                mdTotalQty = mdTotalQty + iEnteredQty * tmp.getNumerator() / tmp.getDenominator();
                            }
                        }
                        // dTemp carries the quantity still to be spread over the smaller units in
                        // the loop below.
                        dTemp = mdTotalQty;

                        // Get Total Line Quantity like 7 cases or 10 each or x nos..
                        for (UnitDetails x : marrUnitDetails) {
                            // Each unit's count is the remaining quantity times its denominator
                            // over its numerator, and the remainder is carried on. With
                            // whole-number factors, 29 gives 29 * 1 / 12 = 2 cases and leaves 29 %
                            // 12 = 5, then 5 singles, so the display is '2/5' with the unit names
                            // joined the same way.
                            mstrDisplayQty = mstrDisplayQty
                                    + ((int) (x.getDenominator() * dTemp))
                                    / x.getNumerator();
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM + x.getUnitsOfMeasure();
                            mstrDisplayQty = mstrDisplayQty + "/";
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM + "/";


                            // MOF Multiplication Factor and Lowest available Unit Check Here
                            if (x.getMinQtyUOM() != null
                                    && x.getMinQtyUOM().equalsIgnoreCase(strMinOrderQtyUOM)) {
                                // The unit whose minimum-quantity code equals the factor unit sets
                                // the factor size as numerator over denominator, e.g. 12 for the
                                // 12-per-case unit; its name is passed to the dialog.
                                isMinOrderQtyUOM = true;
                                dMinOrderQty = x.getNumerator() / x.getDenominator();
                                strMinOrderQtyUOMDesc = x.getUnitsOfMeasure();
                            }

                            // check whether it is Buom or not
                            if (x.getIsBUOM() == 1) {
                                // The unit flagged as base unit supplies the name passed to the
                                // dialog with the adjustment amounts.
                                strLowerBUOM = x.getUnitsOfMeasure();
                            }

                            dTemp =  (dTemp * x.getDenominator()) % x.getNumerator();

                        }

                        // Every pass appended a trailing '/', so one character is cut from both
                        // strings: '2/5/' becomes '2/5'.
                        if (!mstrDisplayQty.isEmpty()) {
                            mstrDisplayQty = mstrDisplayQty.substring(0, mstrDisplayQty
                                    .length() - 1);
                            mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0,
                                    mstrDisplayQtyUOM.length() - 1);
                        }

                        // Line value, e.g. 29 units at a display price of 1.50 give 43.50.
                        mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

                        // Only a positive quantity with a matching factor unit is checked against
                        // the factor; a quantity of 0 is submitted as it is.
                        if (mdTotalQty > 0) {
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
                                    // Offers both roundings: down by the remainder and up to the
                                    // next multiple. With 10 and a factor of 4, subtract is 10 % 4
                                    // = 2 and add is (2 + 1) * 4 - 10 = 2; with 7 they are 3 and
                                    // 1. Both are cast to int.
                                    dQtyNeedToAddtoCart = (int) ((((int) (mdTotalQty / dMinOrderQty)) + 1) * dMinOrderQty
                                            - mdTotalQty);
                                    FragmentManager fm = getActivity()
                                            .getSupportFragmentManager();
                                    boolean isAddToCart = false;
                                    MinimumOrderFactorFragment mMOFragment = MinimumOrderFactorFragment
                                            .newInstance(dQtyNeedToSubtractFromcart,
                                                    dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc,
                                                    strLowerBUOM, isAddToCart, iLineNumber);
                                    // Targeting this fragment with MOF_DIALOG_FRAGMENT routes the
                                    // dialog's answer to onActivityResult, which applies the
                                    // chosen amount to the fields set here; the line number goes
                                    // to the dialog, and onActivityResult takes its add mode from
                                    // the result intent.
                                    mMOFragment.setTargetFragment(OrderTakingFrag.this, MOF_DIALOG_FRAGMENT);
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

            // A new adapter is built on each call from the current search text, hierarchy code,
            // filters and block.
            mOrderTakingAdapter = new AddItemAdapter(getActivity(), mOrderTakeItemListCursor, 0,
                    mBLAddItems, mstrHierarchyCode, mstrSearchText, mstrItemFilterList, itemListener, searchBlockDetails, iFilterMode, strSupplementaryComplementaryCode, iWebSearch);

            // The completion listener hears only about the main list of an active block, never
            // about the promotion strip.
            if (mListener != null && !isRVPager && isActiveListener) {
                mListener.onCompleteFrag(searchBlockDetails);
            }
            if (isRVPager){
                rvPagerItems.setAdapter(mOrderTakingAdapter);
            }else{
                mlvOrderItemList.setAdapter(mOrderTakingAdapter);
                // Hierarchy filters read the adapter's cursor, so they load after the adapter is
                // set.
                if(isActiveListener) {
                    loadHierarchyFilters();
                }
                // Linear-list blocks (no block, orientation 0 or mode -3) get 20 px side and 15 px
                // vertical margins, a 20-view cache, a border and grey dividers; the grid set up
                // in initialize keeps its own decoration.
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

/**
 * Submits the line held in the item fields to the cart model and then logs an add-to-cart
 * analytics event. It reads only fields, so the caller must have set them from the same row first:
 * onUpdateCart does, and onActivityResult adjusts them before calling. addMode goes only to the
 * analytics record, distributorId with the cart parameters.
 */
@SuppressWarnings("unused")
    //Adapters and Listeners
    //Recycler Views And Layout Manager



    //Add item to shopping cart
    public final void addToCart(int addMode, int distributorId) {
        try {
            AddToCartParameters parameters = new AddToCartParameters();
            parameters.setItemNumber(miItemNumber);
            parameters.setItemCode(mstrItemCode);
            parameters.setItemDesc(strItemDescription);
            parameters.setTotalQty(mdTotalQty);
            parameters.setDisplayQty(mstrDisplayQty);
            parameters.setDisplayQtyUOM(mstrDisplayQtyUOM);
            parameters.setTotalValue(mdTotalValue);
            parameters.setFireBaseSearchBlockCode(firebaseSearchBlockCode);
            parameters.setStrItemHierarchyCode(mstrItemHierachyCode);
            parameters.setItemTypeCode(miItemTypeCode);
            parameters.setDistributorId(distributorId);
            parameters.setFireBaseSourceType(iFireBaseSourceType);
            parameters.setFireBaseSourceCode(strFireBaseSourceCode);
            parameters.setFireBaseIsSeeMore(iFireBaseIsSeeMore);
            parameters.setStrSourceItemCode(strProductItemCode);

            // The cart write is handed to the model from getInstance; the analytics event below is
            // built after that call returns.
            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(parameters);


            //Trigger firebase event for add to cart.
            TransactionDetails g_transaction = new TransactionDetails();
            g_transaction.setItemCode(mstrItemCode);
            g_transaction.setItemDescription(strItemDescription);
            g_transaction.setItemQuantity(mdTotalQty);
            g_transaction.setdInitialQty(initialQty);
            g_transaction.setDisplayItemPrice(mdDisplayUnitPrice);
            g_transaction.setFirebaseSearchBlockCode(firebaseSearchBlockCode);
            g_transaction.setiAddMode(addMode);
            g_transaction.setFirebaseSourceCode(strFireBaseSourceCode);
            g_transaction.setFirebaseSeeMore(iFireBaseIsSeeMore);
            g_transaction.setFirebaseSourceType(iFireBaseSourceType);
            g_transaction.setStrCategoryId(strCategoryId);
            g_transaction.setStrCategoryName(strCategoryName);
            g_transaction.setStrSubCategoryId(strSubCategoryId);
            g_transaction.setStrSubCategoryName(strSubCategoryName);
            g_transaction.setStrItemImageURL(strItemImageURL);
            g_transaction.setStrSearchTags(strSearchTags);
            g_transaction.setStrItemPromotionDesc(strItemPromotionDesc);
            g_transaction.setSmartBasketText(strSmartBasketText);
            g_transaction.setStrDeepLink(strDeepLink);
            g_transaction.setStrSourceItemCode(strProductItemCode);
            g_transaction.setStrSearchTerm(mstrSearchText);
            CommonMethods.setAddtoCartFirebaseEvent(g_transaction);
        } catch (Exception e) {
            XnappLog.logException("addToCart", e, "OrderTaking");
        }
    }


    //Initialize UI Components
    public final void initialize() {
        // Sets up the item list: reads screen height, chooses a one-column vertical grid for
        // vertical blocks (except mode -3) or a linear list otherwise, sets the height rule,
        // prepares the hierarchy carousel and its click listener, and applies the watermark. It
        // must run before loadRecyclerViewData(false), which uses mlvOrderItemList and
        // marginLayoutParams.
        try {
            int iGridColumns = 1, iOrientation = 0;
            // Metrics come from the hosting activity's window; heightPixels is the display height
            // used for fixed list heights.
            displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            iRvHeight = displayMetrics.heightPixels;

            mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            // One column with orientation 0 (vertical) lays rows out like a list while allowing
            // grid decorations.
            mLayoutGrirdManager = new GridLayoutManager(getActivity(), iGridColumns, iOrientation, false);

            mlvOrderItemList = mView.findViewById(R.id.rvOrderItemList);

            // The list's own params object is kept and mutated later, so height and margin changes
            // all go through it.
            marginLayoutParams = ((ViewGroup.MarginLayoutParams) mlvOrderItemList.getLayoutParams());


            if (searchBlockDetails != null && searchBlockDetails.getOrientation() == 1
                    && iFilterMode != -3) {
                if (mlvOrderItemList != null) {
                    mlvOrderItemList.setLayoutManager(mLayoutGrirdManager);
                    // Vertical blocks get a decoration built from the last_child_margin drawable;
                    // the same object is also kept in dividerItemDecoration.
                    DividerItemDecoration itemDecoration = dividerItemDecoration = new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.last_child_margin), false, false, true);
                    mlvOrderItemList.addItemDecoration(itemDecoration);
                }
            } else {

                mlvOrderItemList.setLayoutManager(mLayoutManager);
            }

            //Set Min Height

            if (isInMainContainer) {
                // Main-container lists take the full screen height in full-screen mode or half of
                // it otherwise, e.g. 1920 px gives 960 px; other lists wrap content and leave
                // scrolling to their parent.
                marginLayoutParams.height = isFullScreenMain ? iRvHeight : iRvHeight / 2;
                mlvOrderItemList.setLayoutParams(marginLayoutParams);

            } else {
                marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mlvOrderItemList.setLayoutParams(marginLayoutParams);
                mlvOrderItemList.setNestedScrollingEnabled(false);
            }

            llHierarchyCarousal = mView.findViewById(R.id.llHierarchyCarousal);
            //region Hierarchy carousal
            rvHierarchyCarousal = mView.findViewById(R.id.rvHierarchyCarousal);
            rvHierarchyCarousal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Choosing a hierarchy chip sets the list's hierarchy code to the chip's level-1 name
            // field followed by its selected code, keeps the search text and reloads the list.
            hierarchyFilterListener = new HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener() {
                @Override
                public void onItemClick(ProductListData productListData, int position) {
                    mstrHierarchyCode = productListData.getMstrHierarchyNameLevel1() + productListData.getMstrSelHierarchyCode();
                    setParams(mstrSearchText, mstrHierarchyCode, "");
                    refreshViews(false);
                }
            };
            //endregion

            //Log hierarchy code with search text
            if (!TextUtils.isEmpty(mstrHierarchyCode) && !TextUtils.isEmpty(mstrSearchText)){
                XnappLog.logWrite("With HieararchyCode:" + mstrHierarchyCode + "," + mstrSearchText, "OrderTaking");}
            //Set Principal WaterMark
            BitmapDrawable drawable = CommonMethods.getPrincipleWaterMarkDrawable();
            // The watermark replaces the list background only when one is available.
            if (drawable != null)
                mlvOrderItemList.setBackgroundDrawable(drawable);

        } catch (Exception e) {
            XnappLog.logException("initialize", e, "OrderTaking");
        }
    }


    //Refresh item list
    public void refreshViews(boolean isFromSearch) {
        // Requeries the list with the adapter's current parameters, swaps the cursor, adjusts
        // height and visibility and reports the row count. Active lists use the general query;
        // inactive ones query up-sell and cross-sell items by the complementary codes and item
        // codes.
        try {
            if (mOrderTakingAdapter != null) {
                if (isActiveListener) {
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThread();
                } else {
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThreadUpSellCrossSell(strSupplementaryComplementaryCode,strMultiItemCodes);
                }

                mOrderTakingAdapter.changeCursor(changeCusrsor);
                // Without a block there is no 'more' view, so the shared flag is cleared and the
                // hierarchy carousel hidden.
                if (searchBlockDetails == null) {
                    iMoreClicked = false;
                    llHierarchyCarousal.setVisibility(View.GONE);
                }
                if (isInMainContainer) {
                    marginLayoutParams.height = isFullScreenMain ? iRvHeight : iRvHeight / 2;

                    mlvOrderItemList.setLayoutParams(marginLayoutParams);

                } else {
                    marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                    mlvOrderItemList.setNestedScrollingEnabled(false);
                }
                // Fewer than 10 rows wrap content, overriding the fixed height set just above.
                if (changeCusrsor.getCount() < 10) {
                    marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                }

                if (changeCusrsor.getCount() == 0) {
                    mlvOrderItemList.setVisibility(View.GONE);
                } else {
                    mlvOrderItemList.setVisibility(View.VISIBLE);
                }

                //Notify search count listener
                if (IItemSearchListener != null) {
                    // The count goes out with isFromSearch unchanged.
                    IItemSearchListener.itemSearch(changeCusrsor.getCount(),isFromSearch);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("refreshViews", e, "OrderTaking");
        }
    }

    /**
     * Re-filters the tag-group carousel for one tag group with filter mode -3. It needs
     * initHorizontalRV to have run, because it uses params, rvCcarousel and the carousel adapter;
     * margins become 15 px on each side.
     */
    public void refreshTagGroup(String tagGroup) {
        try {
            params.setMargins(15, 15, 15, 15);
            rvCcarousel.setLayoutParams(params);

            changeCusrsor = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails.getSearchTags(), searchBlockDetails, -3, tagGroup);
            mOrderHierarchyListAdapter.changeCursor(changeCusrsor);
        } catch (Exception e) {
            XnappLog.logException("refreshTagGroup", e, "OrderTaking");
        }
    }

    /**
     * Three-argument form with a web-search flag of 0.
     */
    public void setParams(String strSearchText, String strHierarchyCode, String strFilter) {
        try {
            setParams(strSearchText, strHierarchyCode, strFilter, 0);
        } catch (Exception e) {
            XnappLog.logException("setParams", e, "OrderTaking");
        }
    }


    /**
     * Swaps in new rows without touching height or visibility: a non-null block is queried for
     * that block, null requeries the promotion items.
     */
    @SuppressWarnings("unused")
    public void refreshViews(SearchBlockDetails searchBlockDetails) {
        try {
            if (mOrderTakingAdapter != null) {
                if (searchBlockDetails != null)
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThread(searchBlockDetails);
                else
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThreadPromoItems();

                mOrderTakingAdapter.changeCursor(changeCusrsor);
            }
        } catch (Exception e) {
            XnappLog.logException("refreshViews", e, "OrderTaking");
        }
    }

    /**
     * Refresh Promotions banners
     */
    //region Promotions Banners
    public void updatePromotionBanner() {
        // Rebuilds the banner list with getBannerDetails and hands it to the existing image
        // adapter; nothing happens until loadPagerData or loadProductPagerData has created that
        // adapter. An empty result hides the block's title row and frame layout.
        try {
            if (mCustomPagerAdapter != null) {
                bannerDetails = getBannerDetails(searchBlockDetails);
                mCustomPagerAdapter.setPromotionBannerDetails(bannerDetails);


                if (mCustomPagerAdapter.getCount() > 0)
                    mCustomPagerAdapter.notifyDataSetChanged();
                else {
                    searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                    searchBlockDetails.getFrameLayout().setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("updatePromotionBanner", e, "OrderTaking");
        }
    }
    //endregion

    /**
     * START AUTOSCROLL OF BANNERS
     */
    //region StartAutoScroll
    public void startAutoScroll() {
        try {
            // Re-posts the auto-scroll step after delay, only once setUpAutoScroll has created the
            // handler and while there is more than one page.
            if (handler != null && mCustomPagerAdapter.getCount() > 1) {
                handler.postDelayed(runnable, delay);
            }


        } catch (Exception e) {
            XnappLog.logException("startAutoScroll", e, "OrderTaking");


        }

    }

    /**
     * Stores search text, web-search flag and hierarchy code and forwards them with the tag filter
     * to the adapter; the fragment keeps no copy of strTags.
     */
    public void setParams(String strSearchText, String strHierarchyCode, String strTags, int iWebSearchLocal) {
        try {
            mstrSearchText = strSearchText;
            iWebSearch = iWebSearchLocal;
            mstrHierarchyCode = strHierarchyCode;
            if (mOrderTakingAdapter != null) {
                mOrderTakingAdapter.setParams(strSearchText, strHierarchyCode, strTags, iWebSearchLocal);
            }
        } catch (Exception e) {
            XnappLog.logException("setParams", e, "OrderTaking");
        }
    }







    /**
     * Reads banner rows for the block type and keeps those that pass its rules: promotion rows go
     * through quota, item-limit, 'DT' condition, location-quota and cap-quota checks; video,
     * coupon and tag-group rows are kept as read; merged rows are checked per child type. Unlisted
     * types give an empty list. The cursor is closed in finally, and an exception returns what was
     * collected so far.
     */
    public final ArrayList<BannerDetails> getBannerDetails(SearchBlockDetails sbd){

        ArrayList<BannerDetails> bannerDetails = new ArrayList<>();
        Cursor curBanner = null;

        try{

            // Only these six types have a query; any other leaves curBanner null and the list
            // empty.
            switch (sbd.getSearchBlockType()){

                case 1:

                    curBanner = DbOrderTransaction.getPromotionBannerImageDetails(XnappSelfieMain.getInstance().getDistributorId(),sbd);
                    break;

                case 14:
                    curBanner = DbOrderTransaction.getCouponBannerDetails(XnappSelfieMain.getInstance().getDistributorId(),sbd);
                    break;

                case 15:
                    curBanner = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(),sbd.getSearchTags(),sbd,iFilterMode,"");
                    break;

                case 8:
                    curBanner = DbOrderTransaction.getProductVideoUrl(XnappSelfieMain.getInstance().getDistributorId(),sbd);
                    break;

                case 11:
                    curBanner = DbOrderTransaction.getHierarchyVideoUrl(XnappSelfieMain.getInstance().getDistributorId(),sbd);
                    break;

                case 16:
                    curBanner = DbOrderTransaction.getMergeBannerImageDetails(XnappSelfieMain.getInstance().getDistributorId(), sbd);
                    break;

            }

            if (curBanner != null && curBanner.moveToFirst()) {
                BannerDetails bd;
                // Condition type of the promotion row, compared with 'DT' below.
                String conditionType = "";
                // number of promotion banners taken from a merged block, capped by the row's iLimit
                int count=0;
                do {

                    bd = new BannerDetails();

                    // Each row starts accepted; any failed rule turns the flag off.
                    boolean blnAddToList = true;

                    switch (sbd.getSearchBlockType()){

                        case 1:

                            bd.setBannerUrl(curBanner.getString(curBanner.getColumnIndex("Thumbnail_promotionImageURL")));
                            bd.setPromotionNumber(curBanner.getInt(curBanner.getColumnIndex("PromotionPlanNumber")));

                            // Quota code exists only in grouping mode 1; mode 0 stores an empty
                            // code, other modes leave it unset.
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                bd.setPromotionQuotaCode(curBanner.getString(curBanner.getColumnIndex("PromotionQuotaCode")));
                            } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                                bd.setPromotionQuotaCode("");
                            }

                            bd.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("ModifiedDateTime")));
                            bd.setPromotionCode(curBanner.getString(curBanner.getColumnIndex("PromotionCode")));
                            bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("PromotionDescription")));
                            conditionType = curBanner.getString(curBanner.getColumnIndex("ConditionType"));
                            bd.setQuotaThreshold1(curBanner.getDouble(curBanner.getColumnIndex("Threshold1")));
                            bd.setQuotaRemaining(curBanner.getDouble(curBanner.getColumnIndex("QuotaRemaining")));
                            bd.setQuotaThreshold2(curBanner.getDouble(curBanner.getColumnIndex("Threshold2")));
                            bd.setPromotionQuota(curBanner.getDouble(curBanner.getColumnIndex("PromotionQuota")));

                            // First quota gate for modes 1 and 3: the row is dropped when the
                            // remaining quota is at or below Threshold2 percent of the total. With
                            // a quota of 1000 and Threshold2 10 the cutoff is 1000 * (10 / 100.0)
                            // = 100, so 80 remaining drops the banner and 150 keeps it.
                            if (curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota"))==1 || curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota"))==3) {
                                if (bd.getQuotaRemaining()<=bd.getPromotionQuota()*(bd.getQuotaThreshold2()/100.0)){
                                    blnAddToList = false;
                                }
                            }

                            if (blnAddToList) {
                                bd.setPromotionTypeCode(curBanner.getInt(curBanner.getColumnIndex("PromotionTypeCode")));
                                bd.setExpiryDate(curBanner.getString(curBanner.getColumnIndex("EndDate")));
                                bd.setQualifyItemCount(curBanner.getInt(curBanner.getColumnIndex("QualificationCount")));
                                bd.setRangeBasis(curBanner.getInt(curBanner.getColumnIndex("RangeBasis")));
                                bd.setForEach(curBanner.getDouble(curBanner.getColumnIndex("ForEach")));

                                bd.setProRata(curBanner.getString(curBanner.getColumnIndex("ProRata")));
                                bd.setPromotionAmount(curBanner.getDouble(curBanner.getColumnIndex("PromotionAmount")));
                                bd.setRangeHigh(curBanner.getDouble(curBanner.getColumnIndex("RangeHigh")));
                                bd.setQualificationValue(curBanner.getDouble(curBanner.getColumnIndex("QualificationValue")));

                                // Non-English languages read the A-suffixed unit columns.
                                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                    bd.setQualificationUOM(curBanner.getString(curBanner.getColumnIndex("QualificationUOMA")));
                                    bd.setAssignmentUOM(curBanner.getString(curBanner.getColumnIndex("AssignmentUOMA")));
                                }
                                else{
                                    bd.setQualificationUOM(curBanner.getString(curBanner.getColumnIndex("QualificationUOM")));
                                    bd.setAssignmentUOM(curBanner.getString(curBanner.getColumnIndex("AssignmentUOM")));
                                }
                                bd.setTotalQualificationCount(curBanner.getInt(curBanner.getColumnIndex("TotalQualificationCount")));

                                // Every promotion row that passes the first gate carries automated
                                // banner details from the AutoBanner columns.
                                AutoPromoBannerDetails bdAutoBanner =  new AutoPromoBannerDetails();
                                bdAutoBanner.setPromotionImageUrl(curBanner.getString(curBanner.getColumnIndex("AutoBannerImg")));
                                bdAutoBanner.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("AutoBannerDateTime")));
                                bdAutoBanner.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("AutoBannerDesc")));
                                bdAutoBanner.setColorCode(curBanner.getString(curBanner.getColumnIndex("AutoBannerColorCode")));
                                bdAutoBanner.setAssignmentDesc(curBanner.getString(curBanner.getColumnIndex("AutoBannerAssignDesc")));
                                bd.setAutoBannerDetails(bdAutoBanner);

                                // The qualification group is stored only when ProductAvailability
                                // is at least 1.
                                if (curBanner.getInt(curBanner.getColumnIndex("ProductAvailability")) >= 1) {
                                    bd.setQualificationGroup(curBanner.getInt(curBanner.getColumnIndex("QualificationGroup")));
                                }
                                int iProductAvailability = curBanner.getInt(curBanner.getColumnIndex("ProductAvailability"));

                                bd.setAllowPromotionQuota(curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota")));

                                bd.setAllowCapQuota(curBanner.getInt(curBanner.getColumnIndex("AllowCapQuota")));
                                bd.setCapQuota(curBanner.getDouble(curBanner.getColumnIndex("CapQuota")));

                                bd.setCustomerPromotionQuota(curBanner.getDouble(curBanner.getColumnIndex("CustomerPromotionQuota")));

                                boolean isCusQuotaAvailable = false;
                                // Location quota columns are read in their own try, so a failure
                                // there is logged and the row is still evaluated; customer quota
                                // counts as available for AllowPromotionQuota 2 or 3.
                                try {
                                    bd.setLocationQuota(curBanner.getDouble(curBanner.getColumnIndex("LocationQuota")));
                                    bd.setAllowLocationQuota(curBanner.getInt(curBanner.getColumnIndex("AllowLocationQuota")));

                                    if (bd.getAllowPromotionQuota() == 2 || bd.getAllowPromotionQuota() == 3){
                                        isCusQuotaAvailable = true;
                                    }
                                } catch (Exception e) {
                                    XnappLog.logException("getBannerDetails",e,"OrderTaking");
                                }

                                // Rows without product availability are never added.
                                if (iProductAvailability >= 1) {

                                    // The list stops growing once it holds the block's item limit,
                                    // so a limit of 3 admits the first three passing rows. 'DT'
                                    // rows are skipped while the principle hides DT promotions
                                    // from today's list.
                                    if (bannerDetails.size() == sbd.getItemLimit()) {
                                        blnAddToList = false;
                                    } else if (conditionType.equals("DT") && mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList()==0) {
                                        blnAddToList = false;
                                    }

                                    if (blnAddToList) {
                                        try {
                                            // a used-up location quota hides the banner unless a customer quota takes over
                                            if (bd.getAllowLocationQuota() == 1 && (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 0
                                                    || (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 1 && (!isCusQuotaAvailable || (isCusQuotaAvailable && bd.getCustomerPromotionQuota() == -1))))){

                                                // The location quota counts when it is allowed and
                                                // either the disable flag is 0, or the flag is 1
                                                // with no customer quota or a customer quota of -1;
                                                // in those cases a location quota of exactly 0 drops
                                                // the row.
                                                if (bd.getLocationQuota() == 0)
                                                    blnAddToList = false;
                                            }
                                        } catch (Exception e) {
                                            XnappLog.logException("getBannerDetails",e,"OrderTaking");
                                        }
                                    }

                                    if (blnAddToList) {
                                        // Second gate by quota mode: 1 needs remaining quota above
                                        // the Threshold2 share, 2 needs customer-quota checking
                                        // enabled and a non-zero customer quota, 3 needs both; any
                                        // other mode leaves the flag as it is.
                                        switch (bd.getAllowPromotionQuota()) {

                                            case 1:
                                                blnAddToList = bd.getQuotaRemaining() > bd.getPromotionQuota()*(bd.getQuotaThreshold2()/100.0);
                                                break;

                                            case 2:
                                                blnAddToList = mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1
                                                        && bd.getCustomerPromotionQuota() != 0;
                                                break;

                                            case 3:
                                                blnAddToList = mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1
                                                        && bd.getCustomerPromotionQuota() != 0
                                                        && bd.getQuotaRemaining() > bd.getPromotionQuota()*(bd.getQuotaThreshold2()/100.0);
                                                break;

                                        }

                                        // Cap quota blocks the banner only when it is enabled with
                                        // a cap of 0.
                                        if (blnAddToList && (bd.getAllowCapQuota() != 1 || bd.getCapQuota() != 0)) {
                                            bannerDetails.add(bd);
                                        }
                                    }
                                }

                            }
                            break;

                        // Video rows, for products here and hierarchies below, are kept as read,
                        // with category names in the current language.
                        case 8:
                            bd.setVideoUrl(curBanner.getString(curBanner.getColumnIndex("VideoURL")));
                            bd.setStrSourceItemCode(curBanner.getString(curBanner.getColumnIndex("SourceCode")));
                            bd.setStrCategoryId(curBanner.getString(curBanner.getColumnIndex("CategoryId")));
                            bd.setStrSubCategoryId(curBanner.getString(curBanner.getColumnIndex("SubCategoryId")));
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                bd.setStrCategoryName(curBanner.getString(curBanner.getColumnIndex("CategoryNameA")));
                                bd.setStrSubCategoryName(curBanner.getString(curBanner.getColumnIndex("SubCategoryNameA")));
                            }
                            else{
                                bd.setStrCategoryName(curBanner.getString(curBanner.getColumnIndex("CategoryName")));
                                bd.setStrSubCategoryName(curBanner.getString(curBanner.getColumnIndex("SubCategoryName")));
                            }
                            bannerDetails.add(bd);
                            break;

                        case 11:
                            bd.setVideoUrl(curBanner.getString(curBanner.getColumnIndex("VideoURL")));
                            bd.setStrSourceItemCode(curBanner.getString(curBanner.getColumnIndex("SourceCode")));
                            bd.setStrCategoryId(curBanner.getString(curBanner.getColumnIndex("CategoryId")));
                            bd.setStrSubCategoryId(curBanner.getString(curBanner.getColumnIndex("SubCategoryId")));

                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                bd.setStrCategoryName(curBanner.getString(curBanner.getColumnIndex("CategoryNameA")));
                                bd.setStrSubCategoryName(curBanner.getString(curBanner.getColumnIndex("SubCategoryNameA")));
                            }
                            else{
                                bd.setStrCategoryName(curBanner.getString(curBanner.getColumnIndex("CategoryName")));
                                bd.setStrSubCategoryName(curBanner.getString(curBanner.getColumnIndex("SubCategoryName")));
                            }
                            bannerDetails.add(bd);
                            break;

                        // Coupon rows keep their image URL, coupon number and coupon code.
                        case 14:
                            bd.setBannerUrl(curBanner.getString(curBanner.getColumnIndex("CouponBannerURL")));
                            bd.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("ModifiedDateTime")));
                            bd.setCouponNumber(curBanner.getInt(curBanner.getColumnIndex("CouponNumber")));
                            bd.setCouponCode(curBanner.getString(curBanner.getColumnIndex("CouponCode")));
                            bannerDetails.add(bd);
                            break;

                        // Tag-group rows store the tag description in the promotion-description
                        // field, which the click handler passes on as the group description.
                        case 15:
                            bd.setBannerUrl(curBanner.getString(curBanner.getColumnIndex("SearchTagBannerImage")));
                            bd.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("ModifiedDateTime")));
                            bd.setSearchTagCode(curBanner.getString(curBanner.getColumnIndex("SearchTagCode")));
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("SearchTagDescriptionA")));
                            }
                            else{
                                bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("SearchTagDescription")));
                            }

                            bannerDetails.add(bd);
                            break;

                        // Merged rows read their child block type from BlockType; only child
                        // promotions (type 1) go through quota and limit checks, while tag, coupon
                        // and tag-group children only get their codes.
                        case 16:
                            boolean isCusQuotaAvailable = false;
                            bd.setBannerUrl(curBanner.getString(curBanner.getColumnIndex("Thumbnail_promotionImageURL")));
                            bd.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("ModifiedDateTime")));
                            bd.setPromotionNumber(curBanner.getInt(curBanner.getColumnIndex("PromotionPlanNumber")));
                            bd.setPromotionCode(curBanner.getString(curBanner.getColumnIndex("PromotionCode")));
                            bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("PromotionDescription")));
                            // This child type is what the merged-banner click handler switches on.
                            bd.setSearchBlockType(curBanner.getInt(curBanner.getColumnIndex("BlockType")));
                            switch (bd.getSearchBlockType()) {

                                case 1:
                                    bd.setQuotaThreshold1(curBanner.getDouble(curBanner.getColumnIndex("Threshold1")));
                                    bd.setQuotaRemaining(curBanner.getDouble(curBanner.getColumnIndex("QuotaRemaining")));
                                    bd.setQuotaThreshold2(curBanner.getDouble(curBanner.getColumnIndex("Threshold2")));
                                    bd.setPromotionQuota(curBanner.getDouble(curBanner.getColumnIndex("PromotionQuota")));
                                    bd.setTotalQualificationCount(curBanner.getInt(curBanner.getColumnIndex("TotalQualificationCount")));

                                    if (curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota")) == 1 || curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota")) == 3) {
                                        if (bd.getQuotaRemaining() <= bd.getPromotionQuota() * (bd.getQuotaThreshold2() / 100.0)) {
                                            blnAddToList = false;
                                        }
                                    }

                                    if (blnAddToList) {
                                        try {
                                            bd.setLocationQuota(curBanner.getDouble(curBanner.getColumnIndex("LocationQuota")));
                                            bd.setAllowLocationQuota(curBanner.getInt(curBanner.getColumnIndex("AllowLocationQuota")));

                                            if (bd.getAllowPromotionQuota() == 2 || bd.getAllowPromotionQuota() == 3){
                                                isCusQuotaAvailable = true;
                                            }
                                        } catch (Exception e) {
                                            XnappLog.logException("getBannerDetails",e,"OrderTaking");
                                        }

                                        bd.setPromotionTypeCode(curBanner.getInt(curBanner.getColumnIndex("PromotionTypeCode")));
                                        bd.setExpiryDate(curBanner.getString(curBanner.getColumnIndex("EndDate")));
                                        bd.setQualifyItemCount(curBanner.getInt(curBanner.getColumnIndex("QualificationCount")));
                                        bd.setRangeBasis(curBanner.getInt(curBanner.getColumnIndex("RangeBasis")));
                                        bd.setForEach(curBanner.getDouble(curBanner.getColumnIndex("ForEach")));

                                        bd.setProRata(curBanner.getString(curBanner.getColumnIndex("ProRata")));
                                        bd.setPromotionAmount(curBanner.getDouble(curBanner.getColumnIndex("PromotionAmount")));
                                        bd.setRangeHigh(curBanner.getDouble(curBanner.getColumnIndex("RangeHigh")));
                                        bd.setQualificationValue(curBanner.getDouble(curBanner.getColumnIndex("QualificationValue")));

                                        if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                            bd.setQualificationUOM(curBanner.getString(curBanner.getColumnIndex("QualificationUOMA")));
                                            bd.setAssignmentUOM(curBanner.getString(curBanner.getColumnIndex("AssignmentUOMA")));
                                        }
                                        else{
                                            bd.setQualificationUOM(curBanner.getString(curBanner.getColumnIndex("QualificationUOM")));
                                            bd.setAssignmentUOM(curBanner.getString(curBanner.getColumnIndex("AssignmentUOM")));
                                        }

                                        AutoPromoBannerDetails bdAutoBanner =  new AutoPromoBannerDetails();
                                        bdAutoBanner.setPromotionImageUrl(curBanner.getString(curBanner.getColumnIndex("AutoBannerImg")));
                                        bdAutoBanner.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("AutoBannerDateTime")));
                                        bdAutoBanner.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("AutoBannerDesc")));
                                        bdAutoBanner.setColorCode(curBanner.getString(curBanner.getColumnIndex("AutoBannerColorCode")));
                                        bdAutoBanner.setAssignmentDesc(curBanner.getString(curBanner.getColumnIndex("AutoBannerAssignDesc")));
                                        bd.setAutoBannerDetails(bdAutoBanner);

                                        if (curBanner.getInt(curBanner.getColumnIndex("ProductAvailability")) >= 1) {
                                            bd.setQualificationGroup(curBanner.getInt(curBanner.getColumnIndex("QualificationGroup")));
                                        }

                                        // The condition type for the DT rule is refreshed only in
                                        // grouping mode 1.
                                        if (mainApp.getPrincipleParameters().getiPromotionGroupingMode()==1) {
                                            bd.setPromotionQuotaCode(curBanner.getString(curBanner.getColumnIndex("PromotionQuotaCode")));
                                            conditionType = curBanner.getString(curBanner.getColumnIndex("ConditionType"));
                                        }else {
                                            bd.setPromotionQuotaCode("");
                                        }

                                        try {
                                            if (bd.getAllowLocationQuota() == 1 && (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 0
                                                    || (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 1 && (!isCusQuotaAvailable || (isCusQuotaAvailable && bd.getCustomerPromotionQuota() == -1))))){

                                                if (bd.getLocationQuota() == 0)
                                                    blnAddToList = false;
                                            }
                                        } catch (Exception e) {
                                            XnappLog.logException("getBannerDetails",e,"OrderTaking");
                                        }

                                        // Child promotions also need product availability and are
                                        // capped per block by the row's iLimit: with iLimit 2 the
                                        // first two passing promotions get in and later ones are
                                        // dropped; other child types do not count toward it.
                                        if (blnAddToList && curBanner.getInt(curBanner.getColumnIndex("ProductAvailability")) >= 1
                                                && count < curBanner.getInt(curBanner.getColumnIndex("iLimit"))){
                                            count++;
                                        } else {
                                            blnAddToList = false;
                                        }
                                    }
                                    break;

                                case 6:
                                    bd.setSearchTagCode(curBanner.getString(curBanner.getColumnIndex("SearchTagCode")));
                                    break;

                                case 14:
                                    bd.setCouponNumber(curBanner.getInt(curBanner.getColumnIndex("CouponNumber")));
                                    // Coupon children take their coupon code from the
                                    // PromotionQuotaCode column.
                                    bd.setCouponCode(curBanner.getString(curBanner.getColumnIndex("PromotionQuotaCode")));
                                    break;

                                case 15:
                                    bd.setSearchTagCode(curBanner.getString(curBanner.getColumnIndex("SearchTagCode")));
                                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                        bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("PromotionDescriptionA")));
                                    }
                                    else{
                                        bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("PromotionDescription")));
                                    }
                                    break;

                            }

                            // The DT rule is applied to every child type, using the condition type
                            // held at that point.
                            if (blnAddToList && conditionType.equals("DT") && mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList()==0){
                                blnAddToList = false;
                            }

                            if (blnAddToList){
                                bannerDetails.add(bd);
                            }

                            break;
                    }

                } while (curBanner.moveToNext());
            }

        }catch (Exception e){
            XnappLog.logException("getBannerDetails",e,"OrderTaking");
        }finally {
            // Closing in finally covers both normal exit and an exception.
            if (curBanner != null && !curBanner.isClosed()) {
                curBanner.close();
            }
        }

        return bannerDetails;
    }












    /**
     * Drops both listeners so no callback reaches a detached activity, resets the shared 'more'
     * flag, and hides the hierarchy carousel if the view was built.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            mListener = null;
            IItemSearchListener = null;
            iMoreClicked = false;
            if (llHierarchyCarousal != null){
                llHierarchyCarousal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("onDetach", e, "OrderTaking");
        }
    }




    /**
     * Only in the 'more' mode: collects the distinct hierarchy codes of the listed products in
     * order of first appearance and shows them as a hierarchy carousel at the configured level;
     * with no rows the carousel is hidden. Outside that mode the carousel is left as it is. The
     * loop leaves the adapter's cursor past its last row.
     */
    public void loadHierarchyFilters()
    {
        try{
            if(iMoreClicked){
                ArrayList<String> hierarchyCodeArr = new ArrayList<>();
                // Loading data
                if (mOrderTakingAdapter.getCursor() != null && mOrderTakingAdapter.getCursor().moveToFirst()) {

                    do {

                        String hierarchyCode = mOrderTakingAdapter.getCursor().getString(mOrderTakeItemListCursor.getColumnIndex("HierarchyCode"));
                        // contains keeps the list free of duplicates: codes A, B, A give [A, B].
                        if (!hierarchyCodeArr.contains(hierarchyCode)) {
                            hierarchyCodeArr.add(hierarchyCode);
                        }
                    } while (mOrderTakingAdapter.getCursor().moveToNext());

                    hierarchyListFilterCursorAdapter = new HierarchyListFilterCursorAdapter(getContext(),
                            DbOrderTransaction.getHierarchyListByLevel(mainApp.getDistributorId(), mainApp.getPrincipleParameters().getHierarchyCarousalLevelForProductList(), "", hierarchyCodeArr),
                            hierarchyFilterListener);
                    rvHierarchyCarousal.setAdapter(hierarchyListFilterCursorAdapter);
                    llHierarchyCarousal.setVisibility(View.VISIBLE);
                } else {
                    llHierarchyCarousal.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            XnappLog.logException("loadHierarchyFilters", e, "OrderTaking");
        }
    }



    /**
     * Replaces the block and its analytics code; the argument must not be null, and views already
     * built are not rebuilt.
     */
    public void setSearchBlockDetails(SearchBlockDetails searchBlockDetails) {
        this.searchBlockDetails = searchBlockDetails;
        this.firebaseSearchBlockCode = searchBlockDetails.getFirebaseSearchBlockCode();

    }

    /**
     * Builds the banner or video pager on the product-details screen from getProductScreenBanner.
     * The flag set below selects the taller height and is passed to the image adapter; an enabled
     * automated promo banner also selects the taller height. Clicks open promotion details, for
     * merged blocks only on child promotions. An empty list hides the pager and the block title.
     */
    public final void loadProductPagerData() {
        try {
            ArrayList<BannerDetails> bannerDetails = getProductScreenBanner(this.searchBlockDetails);
            mViewPager = mView.findViewById(R.id.pager);
            viewPagerLayout = mView.findViewById(R.id.pager_layout);

            boolean identifyTextBanner = false;

            TabLayout tabLayout = mView.findViewById(R.id.tabDots);
            TabLayout videoTabLayout = mView.findViewById(R.id.videoTabDots);

            // The flag is set when any banner has a valid image URL or a description over 120
            // characters, and the loop stops at the first such banner; a 150-character description
            // qualifies, a 100-character one with an invalid URL does not.
            for (BannerDetails banner : bannerDetails) {
                if ((banner.getBannerUrl() != null && URLUtil.isValidUrl(banner.getBannerUrl()))
                        || (banner.getPromotionDescription() != null && banner.getPromotionDescription().length() > 120)) {
                    identifyTextBanner = true;
                    break;
                }
            }
            int bannerCount = 0;



            // Search block types: 1 = promotion banner, 2 = video banner, 8 = merged banner
            switch (this.searchBlockDetails.getSearchBlockType()) {
                case 8:
                case 1:
                    videoTabLayout.setVisibility(View.GONE);

                    if (identifyTextBanner || mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1) {
                        // Both heights come from dimension resources in pixels.
                        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.xs_BannerHt_L230_M150)));
                    } else {
                        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.xs_BannerHt_L115_M95)));
                    }
                    mCustomPagerAdapter = new CustomPagerAdapter(getContext(), bannerDetails, false, identifyTextBanner);

                    mViewPager.setAdapter(mCustomPagerAdapter);
                    bannerCount = mCustomPagerAdapter.getCount();
                    tabLayout.setupWithViewPager(mViewPager, true);

                    // The lambda reads this.searchBlockDetails at click time and the local
                    // bannerDetails list built above.
                    mViewPager.setOnItemClickListener(position -> {
                        try {
                            XnappLog.logWrite("banner clicked with SearchBlockType: " + this.searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);

                            switch (this.searchBlockDetails.getSearchBlockType()) {
                                case 8:
                                    XnappLog.logWrite("Merge banner clicked with ChildBlockType: " + bannerDetails.get(position).getSearchBlockType(), "OrderTaking", 2, "NAV", false);

                                    Intent promoDetailsIntent = null;

                                    // Only child promotions are handled here; other child types
                                    // leave the intent null and the click does nothing.
                                    switch (bannerDetails.get(position).getSearchBlockType()) {
                                        case 1:
                                            try {
                                                Map<String, Object> analyticsParams = new HashMap<>();
                                                analyticsParams.put("source_code", bannerDetails.get(position).getPromotionCode());
                                                analyticsParams.put("source_type", bannerDetails.get(position).getSearchBlockType());
                                                CommonMethods.logAnalyticsEvent(analyticsParams, "home_banner_click");

                                                if (!this.firebaseSearchBlockCode.isEmpty()) {
                                                    analyticsParams.clear();
                                                    analyticsParams.put("item_id", bannerDetails.get(position).getPromotionCode());
                                                    analyticsParams.put("item_name", bannerDetails.get(position).getPromotionDescription());
                                                    CommonMethods.logAnalyticsEvent(analyticsParams, CommonMethods.getValidFirebaseEvent(this.firebaseSearchBlockCode, "view"), false, true);
                                                }
                                            } catch (Exception e) {
                                                XnappLog.logException("onItemClick", e, "OrderTaking");
                                            }

                                            promoDetailsIntent = new Intent(getActivity(), PromotionDetailsActivity.class);
                                            promoDetailsIntent.putExtra("firebase_event_screen", "Banner Details Screen");

                                            promoDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", bannerDetails.get(position).getPromotionNumber());
                                            promoDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
                                            promoDetailsIntent.putExtra("source_code", bannerDetails.get(position).getPromotionCode());
                                            promoDetailsIntent.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
                                            promoDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", bannerDetails.get(position).getAutoBannerDetails());
                                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                                promoDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", bannerDetails.get(position).getPromotionQuotaCode());
                                            }

                                            XnappLog.logWrite("Promo banner clicked with plancode: " + bannerDetails.get(position).getPromotionCode() + ", desc " + bannerDetails.get(position).getPromotionDescription(), "OrderTaking", 2, "NAV", false);
                                            break;
                                    }

                                    if (promoDetailsIntent != null) {
                                        startActivity(promoDetailsIntent);
                                    }
                                    break;
                                case 1:
                                    try {
                                        Map<String, Object> analyticsParams = new HashMap<>();

                                        analyticsParams.put("source_code", bannerDetails.get(position).getPromotionCode());
                                        analyticsParams.put("source_type", this.searchBlockDetails.getSearchBlockType());
                                        CommonMethods.logAnalyticsEvent(analyticsParams, "home_banner_click");

                                        if (!this.firebaseSearchBlockCode.isEmpty()) {
                                            analyticsParams.clear();
                                            analyticsParams.put("item_id", bannerDetails.get(position).getPromotionCode());
                                            analyticsParams.put("item_name", bannerDetails.get(position).getPromotionDescription());
                                            CommonMethods.logAnalyticsEvent(analyticsParams, CommonMethods.getValidFirebaseEvent(this.firebaseSearchBlockCode, "view"), false, true);
                                        }
                                    } catch (Exception e) {
                                        XnappLog.logException("onItemClick", e, "OrderTaking");
                                    }

                                    Intent i = new Intent(getActivity(), PromotionDetailsActivity.class);
                                    i.putExtra("firebase_event_screen", "Banner Details Screen");

                                    i.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", bannerDetails.get(position).getPromotionNumber());
                                    i.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
                                    i.putExtra("source_code", bannerDetails.get(position).getPromotionCode());
                                    i.putExtra("source_type", this.searchBlockDetails.getSearchBlockType());
                                    i.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", bannerDetails.get(position).getAutoBannerDetails());
                                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                        i.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", bannerDetails.get(position).getPromotionQuotaCode());
                                    }

                                    XnappLog.logWrite("Promo banner clicked with plancode: " + bannerDetails.get(position).getPromotionCode() + ", desc " + bannerDetails.get(position).getPromotionDescription(), "OrderTaking", 2, "NAV", false);

                                    startActivity(i);

                                    break;
                            }
                        } catch (Exception ex) {
                            XnappLog.logException("onItemClick", ex, "OrderTaking");
                        }
                    });

                    // Setup auto scroll
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0) {
                        if (mCustomPagerAdapter.getCount() > 1) {
                            setUpAutoScroll();
                        }
                    }

                    break;
                // Type 2 shows the single product video that getProductScreenBanner wraps in a
                // banner.
                case 2:
                    mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
                    mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
                    videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails, firebaseSearchBlockCode);

                    mViewPager.setAdapter(videoViewPagerAdapter);

                    bannerCount = videoViewPagerAdapter.getCount();

                    tabLayout.setVisibility(View.GONE);
                    videoTabLayout.setupWithViewPager(mViewPager, true);

                    break;
            }


            if (bannerCount == 0) {
                viewPagerLayout.setVisibility(View.GONE);
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
            } else {
                viewPagerLayout.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            XnappLog.logException("loadProductPagerData", e, "OrderTaking");
        }
    }





    /**
     * Collects the banners of one product: type 1 reads the product's promotions, type 2 wraps the
     * product video URL in one banner, type 8 reads merged banners for the product. Rows go
     * through the same quota, DT, location-quota and cap rules as getBannerDetails. The cursor is
     * closed in finally and an exception keeps what was collected; the outer catch passes every
     * throwable on through rethrow$ unchanged.
     */
    public final ArrayList<BannerDetails> getProductScreenBanner(SearchBlockDetails oSearchBlockDetails){
        try {
            // Counts child promotions accepted in a merged block, compared with each row's iLimit.
            int iAutoBannerCount = 0;
            // In the type 1 path this is used twice per row: first as the description column name,
            // then as the row's condition type.
            String itemPromotionType = "";
            ArrayList<BannerDetails> arrFilteredBannerDetails = new ArrayList<>();
            Cursor oBannerDetailsList = null;

            try {
                switch (oSearchBlockDetails.getSearchBlockType()){
                    case 1:
                        oBannerDetailsList = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode,miDistributorId);
                        break;
                    case 2:
                        // No banner is made for a null or empty video URL, which leaves the list
                        // empty and hides the pager.
                        if(strProductVideoUrl != null && !strProductVideoUrl.isEmpty()) {
                            BannerDetails tempBannerDetails = new BannerDetails();
                            tempBannerDetails.setVideoUrl(strProductVideoUrl);
                            tempBannerDetails.setStrSourceItemCode(strProductItemCode);
                            tempBannerDetails.setStrCategoryId(strCategoryId);
                            tempBannerDetails.setStrSubCategoryId(strSubCategoryId);
                            tempBannerDetails.setStrCategoryName(strCategoryName);
                            tempBannerDetails.setStrSubCategoryName(strSubCategoryName);
                            arrFilteredBannerDetails.add(tempBannerDetails);
                        }
                        break;
                    case 8:
                        oBannerDetailsList = DbOrderTransaction.getProductMergeBannerDetails(miDistributorId, oSearchBlockDetails, strProductItemCode);
                        break;
                }

                if (oBannerDetailsList != null && oBannerDetailsList.moveToFirst()) {
                    do {

                        BannerDetails oBannerDetails = new BannerDetails();

                        if (oSearchBlockDetails.getSearchBlockType() == 8) {

                            oBannerDetails.setBannerUrl(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionImageURL")));
                            oBannerDetails.setModifiedDateTime(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ModifiedDateTime")));
                            oBannerDetails.setPromotionNumber(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("PromotionPlanNumber")));
                            oBannerDetails.setPromotionCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionCode")));
                            oBannerDetails.setPromotionDescription(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionDescription")));
                            oBannerDetails.setSearchBlockType(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("BlockType")));
                            if (oBannerDetails.getSearchBlockType() == 1) {
                                oBannerDetails.setQuotaThreshold1(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("Threshold1")));
                                oBannerDetails.setQuotaRemaining(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("QuotaRemaining")));
                                oBannerDetails.setQuotaThreshold2(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("Threshold2")));
                                oBannerDetails.setPromotionQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("PromotionQuota")));

                                // Inside this do-while, continue jumps to the moveToNext test, so
                                // a skipped row simply moves on to the next. The cutoff is the
                                // same as on the home screen: a quota of 1000 with Threshold2 10
                                // gives 100.
                                if ((oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")) == 1 || oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")) == 3) && oBannerDetails.getQuotaRemaining() <= oBannerDetails.getPromotionQuota() * (oBannerDetails.getQuotaThreshold2() / 100)) {
                                    continue;
                                }

                                oBannerDetails.setPromotionTypeCode(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("PromotionTypeCode")));
                                oBannerDetails.setExpiryDate(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("EndDate")));
                                oBannerDetails.setQualifyItemCount(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("QualificationCount")));
                                oBannerDetails.setRangeBasis(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("RangeBasis")));
                                oBannerDetails.setForEach(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("ForEach")));
                                oBannerDetails.setProRata(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ProRata")));
                                oBannerDetails.setPromotionAmount(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("PromotionAmount")));
                                oBannerDetails.setRangeHigh(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("RangeHigh")));
                                oBannerDetails.setQualificationValue(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("QualificationValue")));

                                if (AppConfig.language != null && (AppConfig.language.length() != 0 && (!AppConfig.language.equalsIgnoreCase("English")))) {
                                    oBannerDetails.setQualificationUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("QualificationUOMA")));
                                    oBannerDetails.setAssignmentUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AssignmentUOMA")));
                                } else {
                                    oBannerDetails.setQualificationUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("QualificationUOM")));
                                    oBannerDetails.setAssignmentUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AssignmentUOM")));
                                }

                                AutoPromoBannerDetails oAutoPromoBannerDetails = new AutoPromoBannerDetails();

                                // Automated banner details are filled only when the feature is on,
                                // the banner URL is missing or invalid, and the promotion has a
                                // non-zero qualification count; otherwise an empty details object
                                // is attached.
                                if(mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() ==1 && (oBannerDetails.getBannerUrl() == null || (oBannerDetails.getBannerUrl().isEmpty()) || !URLUtil.isValidUrl(oBannerDetails.getBannerUrl()))
                                        && oBannerDetails.getQualifyItemCount() != 0)
                                {
                                    oAutoPromoBannerDetails.setPromotionImageUrl(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerImg")));
                                    oAutoPromoBannerDetails.setModifiedDateTime(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerDateTime")));
                                    oAutoPromoBannerDetails.setPromotionDescription(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerDesc")));
                                    oAutoPromoBannerDetails.setColorCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerColorCode")));
                                    oAutoPromoBannerDetails.setAssignmentDesc(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerAssignDesc")));

                                }
                                oBannerDetails.setAutoBannerDetails(oAutoPromoBannerDetails);

                                if(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("ProductAvailability")) >=1)
                                    oBannerDetails.setQualificationGroup(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("QualificationGroup")));
                                if(mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                    oBannerDetails.setPromotionQuotaCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionQuotaCode")));
                                    itemPromotionType = oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ConditionType"));
                                }
                                else
                                    oBannerDetails.setPromotionQuotaCode("");

                                // Limit the promotions displayed on the product item code
                                if(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("ProductAvailability")) < 1
                                        || iAutoBannerCount >= oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("iLimit")))
                                    continue;
                                // Counted only after passing availability and the iLimit check, so
                                // with iLimit 2 the third accepted child promotion is skipped.
                                iAutoBannerCount++;
                            }
                            // The DT rule checks itemPromotionType, which only grouping mode 1
                            // updates on this path.
                            if(itemPromotionType.equals("DT") && mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() == 0)
                                continue;
                            arrFilteredBannerDetails.add(oBannerDetails);
                        } else if (oSearchBlockDetails.getSearchBlockType() == 1) {
                            // The description column is chosen by language before the row is read.
                            if (AppConfig.language != null && (AppConfig.language.length() != 0 && (!AppConfig.language.equalsIgnoreCase("English"))))
                                itemPromotionType = "PromotionDescriptionA";
                            else
                                itemPromotionType = "PromotionDescription";

                            oBannerDetails.setBannerUrl(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionImageURL")));
                            oBannerDetails.setPromotionNumber(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("PromotionPlanNumber")));
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                                oBannerDetails.setPromotionQuotaCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionQuotaCode")));
                            else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0)
                                oBannerDetails.setPromotionQuotaCode("");
                            oBannerDetails.setModifiedDateTime(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ModifiedDateTime")));
                            oBannerDetails.setPromotionCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionCode")));
                            oBannerDetails.setPromotionDescription(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex(itemPromotionType)));

                            itemPromotionType = oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ConditionType"));
                            oBannerDetails.setQuotaThreshold1(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("Threshold1")));
                            oBannerDetails.setQuotaRemaining(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("QuotaRemaining")));
                            oBannerDetails.setQuotaThreshold2(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("Threshold2")));
                            oBannerDetails.setPromotionQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("PromotionQuota")));
                            // Same first quota gate; a failing row is skipped before the rest of
                            // it is read.
                            if ((oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")) == 1 || oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")) == 3) && oBannerDetails.getQuotaRemaining() <= oBannerDetails.getPromotionQuota() * (oBannerDetails.getQuotaThreshold2() / 100)) {
                                continue;
                            }
                            oBannerDetails.setPromotionTypeCode(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("PromotionTypeCode")));
                            oBannerDetails.setExpiryDate(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("EndDate")));
                            oBannerDetails.setQualifyItemCount(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("QualificationCount")));
                            oBannerDetails.setRangeBasis(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("RangeBasis")));
                            oBannerDetails.setForEach(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("ForEach")));
                            oBannerDetails.setProRata(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ProRata")));
                            oBannerDetails.setPromotionAmount(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("PromotionAmount")));
                            oBannerDetails.setRangeHigh(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("RangeHigh")));
                            oBannerDetails.setQualificationValue(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("QualificationValue")));
                            if (AppConfig.language != null && (AppConfig.language.length() != 0 && (!AppConfig.language.equalsIgnoreCase("English")))) {
                                oBannerDetails.setQualificationUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("QualificationUOMA")));
                                oBannerDetails.setAssignmentUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AssignmentUOMA")));
                            } else {
                                oBannerDetails.setQualificationUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("QualificationUOM")));
                                oBannerDetails.setAssignmentUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AssignmentUOM")));
                            }

                            AutoPromoBannerDetails oAutoPromoBannerDetails = new AutoPromoBannerDetails();
                            // Automated promo banner
                            if(mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() ==1 && (oBannerDetails.getBannerUrl() == null || (oBannerDetails.getBannerUrl().isEmpty()) || !URLUtil.isValidUrl(oBannerDetails.getBannerUrl()))
                                    && oBannerDetails.getQualifyItemCount() != 0)
                            {
                                oAutoPromoBannerDetails.setPromotionImageUrl(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerImg")));
                                oAutoPromoBannerDetails.setModifiedDateTime(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerDateTime")));
                                oAutoPromoBannerDetails.setPromotionDescription(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerDesc")));
                                oAutoPromoBannerDetails.setColorCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerColorCode")));
                                oAutoPromoBannerDetails.setAssignmentDesc(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AutoBannerAssignDesc")));

                            }
                            oBannerDetails.setAutoBannerDetails(oAutoPromoBannerDetails);

                            if(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("ProductAvailability")) >=1)
                                oBannerDetails.setQualificationGroup(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("QualificationGroup")));

                            // ProductAvailability gates every add on this path: rows below 1 are
                            // never added.
                            int iAllowItemCodeQuota = oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("ProductAvailability"));
                            oBannerDetails.setAllowPromotionQuota(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")));
                            oBannerDetails.setAllowCapQuota(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowCapQuota")));
                            oBannerDetails.setCapQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("CapQuota")));
                            oBannerDetails.setCustomerPromotionQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("CustomerPromotionQuota")));
                            boolean isCustomerQuotaAvailable=false;
                            try {
                                oBannerDetails.setLocationQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("LocationQuota")));
                                oBannerDetails.setAllowLocationQuota(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowLocationQuota")));
                                if(oBannerDetails.getAllowPromotionQuota() == 2 || oBannerDetails.getAllowPromotionQuota() == 3){
                                    isCustomerQuotaAvailable =true;
                                }
                            } catch (Exception ex) {
                                XnappLog.logException("getProductScreenBanner", ex,"OrderTaking");
                            }

                            if (iAllowItemCodeQuota >= 1) {
                                // Once the list holds the block's item limit, the remaining rows
                                // are skipped.
                                if(arrFilteredBannerDetails.size()==oSearchBlockDetails.getItemLimit()){
                                    continue;
                                }
                                if(itemPromotionType.equals("DT")){
                                    // Do not display DT promotions when DisplayDTPromotionsInTodaysList is 0
                                    if(mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList()==0){
                                        continue;
                                    }
                                }

                                try {
                                    // Same location-quota rule as getBannerDetails, written as
                                    // nested branches: with the flag 0 a zero location quota skips
                                    // the row; with the flag 1 it does so when there is no
                                    // customer quota or the customer quota is -1.
                                    if (oBannerDetails.getAllowLocationQuota() == 1) {
                                        if (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 0 )

                                        {
                                            if (oBannerDetails.getLocationQuota() == 0) {
                                                continue;
                                            }
                                        }
                                        else if (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 1) {
                                            if(!isCustomerQuotaAvailable)
                                            {
                                                if(oBannerDetails.getLocationQuota() == 0)
                                                    continue;
                                            }
                                            else if (isCustomerQuotaAvailable)
                                            {
                                                if(oBannerDetails.getCustomerPromotionQuota() == -1)
                                                {
                                                    if(oBannerDetails.getLocationQuota() == 0)
                                                        continue;
                                                }

                                            }

                                        }
                                    }
                                } catch (Exception ex) {
                                    XnappLog.logException("getProductScreenBanner", ex,"OrderTaking");
                                }
                                // The quota mode decides acceptance, and each accepting branch
                                // still drops the banner when cap quota is on with a cap of 0.
                                // Modes outside 1 to 3 apply only the cap rule.
                                switch (oBannerDetails.getAllowPromotionQuota()) {
                                    case 1:
                                        if (oBannerDetails.getQuotaRemaining() > (oBannerDetails.getPromotionQuota() * (oBannerDetails.getQuotaThreshold2() / 100))) {
                                            if (oBannerDetails.getAllowCapQuota() == 1) {
                                                if (oBannerDetails.getCapQuota() != 0)
                                                    arrFilteredBannerDetails.add(oBannerDetails);
                                            } else
                                                arrFilteredBannerDetails.add(oBannerDetails);
                                        }
                                        break;
                                    case 2:
                                        if (mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1 && (oBannerDetails.getCustomerPromotionQuota() != 0)) {
                                            if (oBannerDetails.getAllowCapQuota() == 1) {
                                                if (oBannerDetails.getCapQuota() != 0)
                                                    arrFilteredBannerDetails.add(oBannerDetails);
                                            } else
                                                arrFilteredBannerDetails.add(oBannerDetails);
                                        }
                                        break;
                                    case 3:
                                        if (mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1 && oBannerDetails.getCustomerPromotionQuota() != 0
                                                && oBannerDetails.getQuotaRemaining() > (oBannerDetails.getPromotionQuota() * (oBannerDetails.getQuotaThreshold2() / 100))) {
                                            if (oBannerDetails.getAllowCapQuota() == 1) {
                                                if (oBannerDetails.getCapQuota() != 0)
                                                    arrFilteredBannerDetails.add(oBannerDetails);
                                            } else
                                                arrFilteredBannerDetails.add(oBannerDetails);
                                        }
                                        break;
                                    default:
                                        if (oBannerDetails.getAllowCapQuota() == 1) {
                                            if (oBannerDetails.getCapQuota() != 0)
                                                arrFilteredBannerDetails.add(oBannerDetails);
                                        } else
                                            arrFilteredBannerDetails.add(oBannerDetails);
                                        break;

                                }
                            }


                        }

                    } while (oBannerDetailsList.moveToNext());
                }

            } catch (Exception e) {
                XnappLog.logException("getProductScreenBanner", e,"OrderTaking");
            } finally {
                if (oBannerDetailsList != null && !oBannerDetailsList.isClosed())
                    oBannerDetailsList.close();
            }

            // Reached after normal completion and also after the inner catch has logged an
            // exception.
            return arrFilteredBannerDetails;
        } catch (Throwable thrown) {
            // Passes any other throwable on unchanged
            throw rethrow$(thrown);
        }
    }








    /**
     * Builds the product's tab strip from the tab blocks configured for this block. A tab block is
     * kept only when the product has its content (offers, rich description 1 or 2, or a video) and
     * gets the next navigation sequence; the others get -1. The count of kept tabs sizes the pager
     * adapter, and with none the tab area and the title are hidden.
     */
    public final void loadTabBlock()
    {
        try {
            // Block for tab details fragment
            SlidingTabLayout indicator = mView.findViewById(R.id.sliding_tab);

            // A local pager, separate from the mViewPager field used by the banner pagers.
            ViewPager mViewPager = mView.findViewById(R.id.inputPager);

            miTabId = 0;

            ArrayList<SearchBlockDetails>searchBlockTabDetails = DbOrderTransaction.getTabBlockDetails(miDistributorId,searchBlockDetails);
            boolean hasItem = true;
            // Rich descriptions are read once and shared by the checks and the adapter.
            Map<String,String> richDescs = DbOrderTransaction.getProductRichDescription(miDistributorId,strProductItemCode);
            for(int i=0;i<searchBlockTabDetails.size();i++){
                SearchBlockDetails blockDetails = searchBlockTabDetails.get(i);
                switch (blockDetails.getSearchBlockType()){
                    case 1: // offers
                        Cursor cursor = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode,miDistributorId);
                        // Offers exist when the product's promotion cursor has a first row.
                        hasItem = !(cursor == null || !cursor.moveToFirst());
                        break;
                    case 3:
                        hasItem = !(richDescs.get("richDesc1") == null || richDescs.get("richDesc1").isEmpty());
                        break;
                    case 2: // video
                        hasItem = !(strProductVideoUrl == null || strProductVideoUrl.isEmpty());
                        break;
                    case 4:
                        hasItem = !(richDescs.get("richDesc2") == null || richDescs.get("richDesc2").isEmpty());
                        break;
                    default:
                        hasItem = false;
                        break;
                }
                // Sequence numbers follow list order over the kept tabs: offers present, rich
                // description 1 absent and video present give 0, -1 and 1, leaving miTabId at 2.
                if(hasItem)
                    blockDetails.setNavigationMenuSequence(miTabId++);
                else
                    blockDetails.setNavigationMenuSequence(-1);
            }

            if(miTabId == 0){
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.GONE);
            }
            else {
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.VISIBLE);
                SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), getContext(), miTabId,
                        strProductItemCode,
                        strProductVideoUrl,
                        richDescs.get("richDesc1"),
                        richDescs.get("richDesc2"),
                        miDistributorId,
                        iFireBaseSourceType, strFireBaseSourceCode,iFireBaseIsSeeMore,searchBlockTabDetails,firebaseSearchBlockCode,strCategoryId,strCategoryName,strSubCategoryId,strSubCategoryName);
                mViewPager.setAdapter(sectionsPagerAdapter);
                indicator.setDividerColors(getResources().getColor(android.R.color.black));
                indicator.setSelectedIndicatorColors(getResources().getColor(R.color.ul_theme_background));
                indicator.setCustomTabView(R.layout.custom_tab, R.id.customText);
                indicator.setViewPager(mViewPager);

                // Every method of this listener is empty, so page changes trigger nothing here.
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }

        }
        catch (Exception ex){
            XnappLog.logException("loadTabBlock",ex,"OrderTaking");
        }
    }



    /**
     * Shows one rich description in a child fragment with the pager and its dots hidden. Type 3
     * adds rich description 1 to frame_layout, type 4 adds rich description 2 to the pager layout
     * itself. hasItem ends up true only when nothing was added, and then the layout and the block
     * title are hidden.
     */
    public final void loadRichDesc()
    {
        try {
            Map<String,String> richDescs = DbOrderTransaction.getProductRichDescription(miDistributorId,strProductItemCode);
            mView.findViewById(R.id.pager).setVisibility(View.GONE);
            mView.findViewById(R.id.tabDots).setVisibility(View.GONE);
            mView.findViewById(R.id.videoTabDots).setVisibility(View.GONE);
            viewPagerLayout = mView.findViewById(R.id.pager_layout);
            boolean hasItem = true;
            switch (searchBlockDetails.getSearchBlockType()){
                case 3:
                    if(richDescs.get("richDesc1") != null && !richDescs.get("richDesc1").isEmpty()){
                        hasItem = false;
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                        transaction.add(R.id.frame_layout,
                                ProductRichDescription1Frag.newInstance("ProductRichDescription1Frag",richDescs.get("richDesc1")))
                                .commit();
                    }
                    break;
                case 4:
                    if(richDescs.get("richDesc2") != null && !richDescs.get("richDesc2").isEmpty()){
                        hasItem = false;
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                        transaction.add(viewPagerLayout.getId(),
                                ProductRichDescription2Frag.newInstance("ProductRichDescription2Frag",richDescs.get("richDesc2")))
                                .commit();
                    }
                    break;
            }

            if (hasItem) {
                viewPagerLayout.setVisibility(View.GONE);
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
            } else
                viewPagerLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){
            XnappLog.logException("loadRichDesc",ex,"OrderTaking");
        }
    }

    /**
     * Binds the category icon cursor from initializeCategoriesIcon to the carousel, so that method
     * must run first. A click on a node at the shop-by-category first level opens the brand screen
     * at the second level; a node at any other level opens the product list for that node.
     */
    public final void loadCategoriesIcon(){
        try {
            Interfaces.IRecyclerViewItemClickWithCursor rvItemClickListener = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(Cursor cursor, int position) {
                    try {
                        if(cursor.moveToPosition(position))
                        {
                            // The hierarchy code is the parent code followed by the node's own
                            // code.
                            String strTempHierarchyCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"));
                            strTempHierarchyCode = strTempHierarchyCode + mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                            String strTempHierarchyName = "";
                            if(AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                strTempHierarchyName = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                            else
                                strTempHierarchyName = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                            int iTempHierarchyLevel = cursor.getInt(cursor.getColumnIndex("Hierarchy_Level"));

                            if(iTempHierarchyLevel == mainApp.getPrincipleParameters().getShopByCategotyLevel1()){
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: "+ searchBlockDetails.getSearchBlockType() + " AND Hierarchy_Level "+mainApp.getPrincipleParameters().getShopByCategotyLevel1(), "OrderTaking", 2, "NAV", false);

                                // To open next level hierarchy list screen
                                Intent intent = new Intent(getActivity(), BrandActivity.class);
                                BrandData brandData = BrandData.getInstance();
                                brandData.setMiHierarchyMode(2);
                                brandData.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                brandData.setMstrSelHierarchyCode(strTempHierarchyCode);
                                brandData.setMstrHierarchyNameLevel1(strTempHierarchyName);
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.brand", brandData);
                                startActivity(intent);
                            }
                            else
                            {
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: "+ searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);
                                // To open the product list screen
                                Intent intent = new Intent(getActivity(), ProductListActivity.class);
                                ProductListData productListData = ProductListData.getInstance();
                                productListData.setMstrSelHierarchyCode(strTempHierarchyCode);
                                productListData.setMstrHierarchyNameLevel1(strTempHierarchyName);
                                productListData.setMstrHierarchyNameLevel2("");
                                productListData.setStrSearchTag("");
                                productListData.setSearchClick(true);
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                intent.putExtra("is_see_more",iFireBaseIsSeeMore);

                                startActivity(intent);
                            }
                        }

                    }
                    catch (Exception ex){
                        XnappLog.logException("loadCategoriesIcon Click listener :",ex,"OrderTaking");
                    }
                }
            };
            // onCompleteFrag is called before the adapter is attached, as in initHorizontalRV.
            mOrderHierarchyListAdapter =  new PrincipleHomeHSAdapter(getActivity(), mCategoryIconListCursor, 0, rvItemClickListener,searchBlockDetails.getOrientation(),searchBlockDetails.getSearchBlockType());
            if(mListener != null)
                mListener.onCompleteFrag(searchBlockDetails);
            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        }
        catch (Exception ex){
            XnappLog.logException("loadCategoriesIcon",ex,"OrderTaking");
        }
    }

    /**
     * Queries the icons for the block's hierarchy codes up to its item limit, then sets a
     * four-column grid on the carousel.
     */
    public final void initializeCategoriesIcon(){
        try {
            mCategoryIconListCursor = new BlAddItems().getCategoryIconList(searchBlockDetails.getProductHierarchyCodes(),searchBlockDetails.getItemLimit(),"");
            // Category icons shown in a grid, four per row
            rvCcarousel = mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            rvCarouselBorder.setVisibility(View.GONE);
            CnstrainLayout = mView.findViewById(R.id.CnstrainLayout);
            mLayoutGrirdManager = new GridLayoutManager(getActivity(), 4);
            rvCcarousel.setLayoutManager(mLayoutGrirdManager);
        }
        catch (Exception ex){
            XnappLog.logException("initializeCategoriesIcon",ex,"OrderTaking");
        }
    }

    // Throws any throwable on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        // The cast to T is unchecked and erased, so no cast happens at run time and even a checked
        // exception leaves without a throws clause at the call site. The RuntimeException return
        // type only lets callers write throw rethrow$(t); the method never returns normally.
        throw (T) t;
    }
}
