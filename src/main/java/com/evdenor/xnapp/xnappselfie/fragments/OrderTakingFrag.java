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

/**
 * Fragment that shows one order-taking block: a pager, a rich description, a tab block, a category
 * or icon strip, or a plain item list, chosen in onCreateView from the search block type and the
 * arguments read in onCreate.
 */
public class OrderTakingFrag extends Fragment {
    public static final int MOF_DIALOG_FRAGMENT = 1;
    /**
     * Static, so it is shared by every instance rather than held per fragment.
     */
    public static boolean isFromShoppingCart = false;
    public String mstrItemHierachyCode, mstrItemFilterList = "";
    public LinearLayout llHierarchyCarousal;
    public RecyclerView rvHierarchyCarousal;
    public View rvCarouselBorder;
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public LinearLayout.LayoutParams params;
    public LinearLayout viewPagerLayout;
    public CustomPagerAdapter mCustomPagerAdapter;
    public DividerItemDecoration dividerItemDecoration;
    public XnappSelfieMain mainApp;
    public RecyclerView rvPagerItems, rvCcarousel;
    public int iRvHeight;
    public ConstraintLayout CnstrainLayout;
    public Handler handler;// Create handler to run runnable
    public Runnable runnable;// Create runnable for posting
    public DisplayMetrics displayMetrics;

    public boolean isInMainContainer, isFullScreenMain;
    public boolean isProductDetailsScreen;
    public boolean isActiveListener = true;
    /**
     * Static, so it is shared by every instance; the last setParamsMore call on any instance
     * decides its value.
     */
    public static boolean iMoreClicked = false;
    public SearchBlockDetails searchBlockDetails;

    /**
     * Read from the principle parameters once, when the fragment object is built; a later change
     * to the interval does not reach an existing instance. The interval is in seconds, so 5
     * becomes 5000 ms.
     */
    public int delay = (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000);
    public int page = 0;

    public int iFilterMode = 0;
    public String firebaseSearchBlockCode = "";

    public int iFireBaseSourceType = 0;          //Firebase Analytics Source Type

    public String strFireBaseSourceCode = "";      //Firebase Analytics Source Code

    public int iFireBaseIsSeeMore = 0;

    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public FirebaseAnalytics mFirebaseAnalytics;

    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener ;
    public HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter;

    /**
     * Static, so it is shared by every instance.
     */
    public static String QualificationGroup;

    public AddItemAdapter mOrderTakingAdapter = null;
    public RecyclerView mlvOrderItemList;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    public Cursor changeCusrsor, mOrderTakeItemListCursor, mOrderHierarchyListCursor, mCategoryIconListCursor;
    public Interfaces.IItemSearch IItemSearchListener;

    public double mdTotalQty, mdTotalValue, mdDisplayUnitPrice;

    public String mstrHierarchyCode = "",
            mstrSearchText = "";

    public String strSmartBasketText, strSearchTags, strItemPromotionDesc, strMinOrderQtyUOM = "";
    public boolean isMinOrderQtyUOM = false;
    public PromotionDetails mPromotionDetails;
    public String strMinOrderQtyUOMDesc = "";
    public double dMinOrderQty = 0;
    /**
     * These are int fields, so the cart add and subtract steps are whole numbers even though the
     * totals they change are doubles.
     */
    public int miItemNumber, miItemTypeCode, miDistributorId, dQtyNeedToAddtoCart, dQtyNeedToSubtractFromcart;
    public String mstrItemCode, strLowerBUOM = "", strItemDescription, strItemImageURL, mstrDisplayQty = "", mstrDisplayQtyUOM = "", strDeepLink, strProductVideoUrl, strSupplementaryComplementaryCode;
    public double initialQty = 0;
    public ArrayList<UnitDetails> marrUnitDetails;
    public View mView;

    public ArrayList<BannerDetails> bannerDetails = null;

    public String strProductItemCode = "";

    public int miTabId = 0, iWebSearch = 0;

    public String strItemListName = "", strMultiItemCodes = "";

    public VideoViewPagerAdapter videoViewPagerAdapter;
    public ClickableViewPager mViewPager;

    public String strCategoryId, strCategoryName, strSubCategoryId, strSubCategoryName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Only these three host activities are cast to the completion listener. Under any
            // other host mListener stays null, so code that uses it has to check for null first.
            if (activity instanceof ProductListActivity || activity instanceof PrincipleHomeScreenActivity || activity instanceof ProductDetailScreen)
                mListener = (Interfaces.IOrderTakingFragCompleteListener) activity;

            // Every host except PromotionDetailsActivity is cast to IItemSearch. A host that does
            // not implement it throws ClassCastException, which the catch below only logs, and
            // then mFirebaseAnalytics is left unset because that line is skipped.
            if (!(activity instanceof PromotionDetailsActivity)) {
                IItemSearchListener = (Interfaces.IItemSearch) activity;
            }

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        } catch (Exception ex) {
            XnappLog.logException("onAttach", ex, "OrderTaking");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Without arguments every field keeps its declared default, for example
            // isActiveListener stays true and the strings stay empty. Keys that a factory does not
            // write fall back to the default given here, or to 0, false or null.
            if (getArguments() != null) {
                // No default is given here, so newInstanceHome and newInstanceCartDetails, which
                // do not write this key, leave the field null and replace its "" initial value.
                mstrItemFilterList = getArguments().getString("arg_Item_List");
                isInMainContainer = getArguments().getBoolean("arg_main_container");
                isFullScreenMain = getArguments().getBoolean("arg_main_fullscreen");
                searchBlockDetails = getArguments().getParcelable("arg_search_block_details");
                iFilterMode = getArguments().getInt("arg_filter_mode");
                iFireBaseSourceType = getArguments().getInt("source_type", 0);
                strFireBaseSourceCode = getArguments().getString("source_code", "");
                isProductDetailsScreen = getArguments().getBoolean("arg_is_product_details", false);
                strProductItemCode = getArguments().getString("arg_item_code", "");
                // Only newInstanceProductDetails writes this key. The other factories leave it at
                // 0, and onActivityResult passes that 0 on to the quantity and cart calls.
                miDistributorId = getArguments().getInt("arg_distributor_id");
                strProductVideoUrl = getArguments().getString("arg_video_url", "");
                strSupplementaryComplementaryCode = getArguments().getString("arg_supp_comp_code", "");
                iFireBaseIsSeeMore = getArguments().getInt("is_see_more", 0);
                strMultiItemCodes = getArguments().getString("arg_multi_item_code", "");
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
     * Lets a caller set the search listener after attach. The value replaces whatever onAttach got
     * from the host activity.
     */
    public void setListenerItemSearch(Interfaces.IItemSearch iItemSearch) {
        IItemSearchListener = iItemSearch;
    }

    /**
     * Only MOF_DIALOG_FRAGMENT is handled. Result 1 adds dQtyNeedToAddtoCart and result 2
     * subtracts dQtyNeedToSubtractFromcart; any other request or result code changes nothing.
     */
    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent intent) {
        switch (iRequestCode) {
            case MOF_DIALOG_FRAGMENT:
                try {
                    switch (iResultCode) {
                        case 1: {
                            // Worked example: a total of 2, an add step of 3 and a unit price of
                            // 10 give a new total of 5 and a value of 50. The total and display
                            // quantity are updated before addToCart runs so it sees the new
                            // amounts.
                            double dNewQty = mdTotalQty + dQtyNeedToAddtoCart;
                            mdTotalQty = dNewQty;
                            mdTotalValue = mdDisplayUnitPrice * dNewQty;
                            mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty,
                                    miItemNumber, miItemTypeCode, miDistributorId);
                            // If the intent or its extras is null this throws; the catch logs it,
                            // but only after the total and value above have already changed.
                            addToCart(intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.addmode", 0), miDistributorId);
                            break;
                        }

                        case 2: {
                            // No floor is applied here, so if the subtract step is larger than the
                            // current total the total goes negative.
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

    @Override
    public void onDestroy() {
        // Closes every cursor the fragment may have opened. Each one is checked for null and for
        // already being closed, so views that never open some of them are fine.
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
     * Factory for home screen blocks. It writes no filter mode, item list or distributor, so those
     * fields take their defaults in onCreate.
     */
    public static OrderTakingFrag newInstanceHome(SearchBlockDetails details,
                                                  boolean isMainContainer, boolean isFullScreenMain, int iFireBaseSourceType, String strFireBaseSourceCode) {
        OrderTakingFrag optFrag = new OrderTakingFrag();
        try {
            Bundle args = new Bundle();
            // No code in this class reads "arg_item_screen".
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
     * Factory for blocks on the product details screen. It sets arg_is_product_details to true,
     * which sends onCreateView down its product branch. mTransactionDetails must not be null: a
     * null value throws before setArguments runs, and the catch then returns a fragment with no
     * arguments.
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
     * Factory for a plain item list. It writes no search block, so onCreateView always falls to
     * the default list layout.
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
     * Factory for cart detail blocks. If isActiveListener is false, onCreateView skips the
     * block-type switch and shows the plain list.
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
     * Sets the search text, block and filter mode on an existing fragment and passes them on to
     * the adapter if it has been built yet. A filter mode of -3 sets the shared iMoreClicked flag;
     * any other value clears it.
     */
    public void setParamsMore(String strSearchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iFireBaseSeeMore, int iWebSearch) {
        try {
            mstrSearchText = strSearchText;
            this.searchBlockDetails = searchBlockDetails;
            this.iFilterMode = iFilterMode;
            this.iFireBaseIsSeeMore = iFireBaseSeeMore;
            this.iWebSearch = iWebSearch;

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
     * Same as the overload above, with the web search mode set to 0.
     */
    public void setParamsMore(String strSearchText, SearchBlockDetails searchBlockDetails, int iFilterMode, int iFireBaseSeeMore) {
        try {
            setParamsMore(strSearchText, searchBlockDetails, iFilterMode, iFireBaseSeeMore, 0);
        } catch (Exception ex) {
            XnappLog.logException("setParamsWithFilter", ex, "OrderTaking");
        }
    }

    /**
     * Picks the layout and loader from the search block type. On the product details screen, types
     * 1, 2 and 8 build the product pager, types 3 and 4 the rich description, and type 7 the tabs.
     * Elsewhere, types 1, 8, 11 and 14 to 16 build the pager, types 6 and 10 the horizontal
     * category list, and type 17 the category icons. Any other type gets the item list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainApp = XnappSelfieMain.getInstance();

            if (isProductDetailsScreen) {
                // On the product details screen with no search block, no layout is inflated and
                // this method returns mView as it already is, which is null on first creation.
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
                // A missing block, or a block with the listener turned off, goes straight to the
                // plain item list.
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
}
