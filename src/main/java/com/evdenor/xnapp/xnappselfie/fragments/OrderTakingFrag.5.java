package com.evdenor.xnapp.xnappselfie.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

@SuppressWarnings("unused")
public class OrderTakingFrag extends Fragment {
    public String mstrItemCode;
    public String strItemDescription;
    public String strProductItemCode = "";
    public View mView;
    public static boolean iMoreClicked;
    public int iRvHeight;//Height for recycler List View
    //Adapters and Listeners
    public AddItemAdapter mOrderTakingAdapter = null;
    //Recycler Views And Layout Manager
    public RecyclerView mlvOrderItemList;

    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    public String mstrHierarchyCode = "";
    public DividerItemDecoration dividerItemDecoration;
    public String mstrSearchText = "";
    public Runnable runnable;
    public Handler handler;
    public CustomPagerAdapter mCustomPagerAdapter;
    /**
     * The banner auto-scroll interval is multiplied by 1000 to get milliseconds for postDelayed.
     * For example, an interval of 5 gives a delay of 5000. It is read once, when the fragment is
     * constructed.
     */
    public int delay = (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000);
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public RecyclerView rvCcarousel;
    public DisplayMetrics displayMetrics;
    public LinearLayout.LayoutParams params;
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public String mstrDisplayQty = "";
    public String mstrDisplayQtyUOM = "";
    public Interfaces.IItemSearch IItemSearchListener;
    public int iFilterMode = 0;
    public String firebaseSearchBlockCode = "";
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    public LinearLayout llHierarchyCarousal;
    public RecyclerView rvHierarchyCarousal;
    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener;
    public double initialQty = 0;
    public boolean isInMainContainer;
    public boolean isFullScreenMain;
    public Cursor changeCusrsor;
    public int iWebSearch = 0;
    public String strMultiItemCodes = "";
    public String strSupplementaryComplementaryCode;
    public boolean isActiveListener = true;
    public int miItemNumber;
    public int miItemTypeCode;
    public double mdTotalQty;
    public double mdTotalValue;
    public double mdDisplayUnitPrice;
    public String mstrItemHierachyCode;
    public SearchBlockDetails searchBlockDetails;
    public String strCategoryId;
    public String strCategoryName;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String strItemImageURL;
    public String strSearchTags;
    public String strItemPromotionDesc;
    public String strSmartBasketText;
    public String strDeepLink;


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

            // The cart is updated before the analytics event is built. If building the event
            // fails, the item stays in the cart and the failure is only logged.
            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(parameters);


            //Trigger firebase event for add to cart.
            TransactionDetails g_transaction = new TransactionDetails();
            g_transaction.setItemCode(mstrItemCode);
            g_transaction.setItemDescription(strItemDescription);
            g_transaction.setItemQuantity(mdTotalQty);
            // initialQty is sent alongside the new total so the event can reflect the change in
            // quantity. addMode is passed only to the event, not to the cart.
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
        try {
            int iGridColumns = 1, iOrientation = 0;
            displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            iRvHeight = displayMetrics.heightPixels;

            mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            // One column, orientation 0 (horizontal), not reversed. In practice this grid behaves
            // like a single horizontal row.
            mLayoutGrirdManager = new GridLayoutManager(getActivity(), iGridColumns, iOrientation, false);

            mlvOrderItemList = mView.findViewById(R.id.rvOrderItemList);

            marginLayoutParams = ((ViewGroup.MarginLayoutParams) mlvOrderItemList.getLayoutParams());


            // A grid is used only for blocks whose orientation is 1, and never in filter mode -3.
            // Every other case, including a null searchBlockDetails, gets the linear list.
            if (searchBlockDetails != null && searchBlockDetails.getOrientation() == 1
                    && iFilterMode != -3) {
                // This check comes after mlvOrderItemList.getLayoutParams() has already been
                // called, so a missing view has already thrown by this point.
                if (mlvOrderItemList != null) {
                    mlvOrderItemList.setLayoutManager(mLayoutGrirdManager);
                    // The decoration is also kept in dividerItemDecoration. Calling initialize
                    // again on the same view would add a second decoration.
                    DividerItemDecoration itemDecoration = dividerItemDecoration = new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.last_child_margin), false, false, true);
                    mlvOrderItemList.addItemDecoration(itemDecoration);
                }
            } else {

                mlvOrderItemList.setLayoutManager(mLayoutManager);
            }

            //Set Min Height

            if (isInMainContainer) {
                // In the main container the list takes the full screen height, or half of it when
                // not full screen. For example, a 1920 px display gives 960 px. Outside the
                // container it wraps its content, and nested scrolling is turned off so the parent
                // handles scrolling.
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
            hierarchyFilterListener = new HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener() {
                @Override
                public void onItemClick(ProductListData productListData, int position) {
                    // The hierarchy filter key is level-1 hierarchy name followed directly by the
                    // selected hierarchy code, with no separator. The current search text is kept
                    // and the tag filter is cleared before the list is re-queried.
                    mstrHierarchyCode = productListData.getMstrHierarchyNameLevel1() + productListData.getMstrSelHierarchyCode();
                    setParams(mstrSearchText, mstrHierarchyCode, "");
                    // Passes false so the search-count listener can tell a hierarchy tap from a
                    // search.
                    refreshViews(false);
                }
            };
            //endregion

            //Log hierarchy code with search text
            if (!TextUtils.isEmpty(mstrHierarchyCode) && !TextUtils.isEmpty(mstrSearchText)){
                // Logged only when both a hierarchy code and search text are present.
                XnappLog.logWrite("With HieararchyCode:" + mstrHierarchyCode + "," + mstrSearchText, "OrderTaking");}
            //Set Principal WaterMark
            BitmapDrawable drawable = CommonMethods.getPrincipleWaterMarkDrawable();
            if (drawable != null)
                mlvOrderItemList.setBackgroundDrawable(drawable);

        } catch (Exception e) {
            XnappLog.logException("initialize", e, "OrderTaking");
        }
    }


    //Refresh item list
    public void refreshViews(boolean isFromSearch) {
        try {
            if (mOrderTakingAdapter != null) {
                // isActiveListener chooses between the normal search query and the
                // supplementary/complementary query built from strMultiItemCodes.
                if (isActiveListener) {
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThread();
                } else {
                    changeCusrsor = mOrderTakingAdapter.runQueryOnBackgroundThreadUpSellCrossSell(strSupplementaryComplementaryCode,strMultiItemCodes);
                }

                mOrderTakingAdapter.changeCursor(changeCusrsor);
                // Without a search block, the static iMoreClicked flag is reset for every
                // instance, and the hierarchy carousel is hidden.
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
                // Runs after the in-container height is set, so a list of fewer than 10 rows
                // always falls back to wrap-content, even in full-screen mode. A null cursor from
                // the adapter query throws here and ends in the catch, which skips the visibility
                // change and the search-count callback.
                if (changeCusrsor.getCount() < 10) {
                    marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mlvOrderItemList.setLayoutParams(marginLayoutParams);
                }

                // An empty result hides the list entirely instead of showing an empty area.
                if (changeCusrsor.getCount() == 0) {
                    mlvOrderItemList.setVisibility(View.GONE);
                } else {
                    mlvOrderItemList.setVisibility(View.VISIBLE);
                }

                //Notify search count listener
                if (IItemSearchListener != null) {
                    IItemSearchListener.itemSearch(changeCusrsor.getCount(),isFromSearch);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("refreshViews", e, "OrderTaking");
        }
    }

    public void refreshTagGroup(String tagGroup) {
        try {
            // The margins are raw pixel values, not dp, so their visible size depends on screen
            // density.
            params.setMargins(15, 15, 15, 15);
            rvCcarousel.setLayoutParams(params);

            // Filter mode -3 is passed to the tag-group query. It requires searchBlockDetails,
            // params, rvCcarousel and mOrderHierarchyListAdapter to be set beforehand, otherwise
            // the call throws and is only logged.
            changeCusrsor = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails.getSearchTags(), searchBlockDetails, -3, tagGroup);
            mOrderHierarchyListAdapter.changeCursor(changeCusrsor);
        } catch (Exception e) {
            XnappLog.logException("refreshTagGroup", e, "OrderTaking");
        }
    }

    public void setParams(String strSearchText, String strHierarchyCode, String strFilter) {
        try {
            // The three-argument form always sends web-search flag 0.
            setParams(strSearchText, strHierarchyCode, strFilter, 0);
        } catch (Exception e) {
            XnappLog.logException("setParams", e, "OrderTaking");
        }
    }


    @SuppressWarnings("unused")
    public void refreshViews(SearchBlockDetails searchBlockDetails) {
        try {
            if (mOrderTakingAdapter != null) {
                // With a block, the list is queried by that block. Without one, it falls back to
                // promotional items. This parameter hides the field of the same name.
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
        try {
            if (mCustomPagerAdapter != null) {
                mCustomPagerAdapter.setPromotionBannerDetails(getBannerDetails(searchBlockDetails));


                // When there are no banners, the title row and frame of the block are hidden. This
                // requires searchBlockDetails to be non-null, otherwise it throws and the
                // exception is only logged.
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
            // Auto-scroll is only scheduled when there are at least two banners. If
            // mCustomPagerAdapter is null while handler is set, this throws and the exception is
            // only logged.
            if (handler != null && mCustomPagerAdapter.getCount() > 1) {
                // Posts the runnable once. Each further scroll step has to be re-posted by whoever
                // owns the runnable.
                handler.postDelayed(runnable, delay);
            }


        } catch (Exception e) {
            XnappLog.logException("startAutoScroll", e, "OrderTaking");


        }

    }

    public void setParams(String strSearchText, String strHierarchyCode, String strTags, int iWebSearchLocal) {
        try {
            // The fields are stored even when the adapter is not created yet, so a later refresh
            // and the analytics event still see the latest search text and hierarchy.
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




}
