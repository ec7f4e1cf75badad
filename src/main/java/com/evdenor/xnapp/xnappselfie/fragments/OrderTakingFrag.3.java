package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BrandActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the horizontal carousel lists, sets up the banner auto-scroll and page-scroll
 * listeners, and loads the promotion pager and its related data.
 */
public class OrderTakingFrag extends Fragment {

    /**
     * Static, so the last banner loaded by any instance sets the qualification group seen by every
     * reader.
     */
    public static  String QualificationGroup;

    public Handler handler;

    public RecyclerView rvPagerItems;
    public RecyclerView rvCcarousel;

    public ClickableViewPager mViewPager;
    public LinearLayout.LayoutParams params;
    public ConstraintLayout CnstrainLayout;
    public XnappSelfieMain mainApp;

    public View mView;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    public CustomPagerAdapter mCustomPagerAdapter;
    public Runnable runnable;
    /**
     * The interval is read once, when the fragment object is built, and converted from seconds to
     * milliseconds, so 5 gives 5000. A later change to the parameter does not affect an existing
     * instance, and 0 makes the runnable repost with no delay.
     */
    public int delay = XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() * 1000 ;
    public int page = 0;

    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public Cursor mOrderHierarchyListCursor;
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public View rvCarouselBorder;
    public int iFilterMode = 0;public PromotionDetails mPromotionDetails;
    public String firebaseSearchBlockCode = "";
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    public ArrayList<BannerDetails> bannerDetails = null;
    /**
     * Binds one home-screen block to rv_Ccarousel. Type 10 lists category hierarchy rows, and
     * every other type lists search-tag groups. Orientation 0 gives a horizontal strip, and other
     * values give a two-column grid. Type 6 uses three columns when the cursor has more than one
     * row. The listener is notified before the adapter is attached.
     */
    public void initHorizontalRV(final SearchBlockDetails searchBlockDetails) {

        try{
            rvCcarousel = (RecyclerView) mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            rvCarouselBorder.setVisibility(View.GONE);
            CnstrainLayout = (ConstraintLayout) mView.findViewById(R.id.CnstrainLayout);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float scale = getResources().getDisplayMetrics().density;
            // Dimension values are already in pixels, and they are multiplied by the density once
            // more, with +0.5 for rounding. At density 2, a 10 px dimension becomes 20 px.
            int betweenmargin = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L15_M10) * scale + 0.5f);

            int topmargin = (int) (getActivity().getResources().getDimension(R.dimen.xs_margin_L5_M3) * scale + 0.5f);



            if(searchBlockDetails.getSearchBlockType()==10)
            {
                mOrderHierarchyListCursor = DbOrderTransaction.getHierarchyList(
                        XnappSelfieMain.getInstance().getDistributorId(), mainApp.getPrincipleParameters().getShopByCategotyLevel1(),
                        "", "", searchBlockDetails, iFilterMode);

            }
            else
            {
                mOrderHierarchyListCursor = DbOrderTransaction.getSearchTagGroup(
                        XnappSelfieMain.getInstance().getDistributorId(),
                        searchBlockDetails.getSearchTags(), searchBlockDetails, iFilterMode, "");
            }



            if(searchBlockDetails.getSearchBlockType()==10) {

                if (searchBlockDetails.getOrientation() == 0) {

                    mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    rvCcarousel.setLayoutManager(mLayoutManager);
                    params.setMargins(0, 0, 0, 0);
                    rvCcarousel.setLayoutParams(params);
                    rvCcarousel.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                    CnstrainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                    // Vertical padding is twice the horizontal padding, so a 6 px margin gives 6
                    // px left and right and 12 px top and bottom.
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
                    // The cursor is read before the adapter takes it, so the query above must have
                    // returned a non-null cursor.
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
                        // The adapter's cursor, not the cursor passed in, is read below. This
                        // relies on both being positioned on the same row.
                        if (cursor.moveToPosition(position)) {
                            if (searchBlockDetails.getSearchBlockType() == 10) {
                                // The code is made by joining the parent code and the row's own
                                // code with no separator. For parent "A1" and child "07" this
                                // gives "A107".
                                String strHierarchyCode = mOrderHierarchyListAdapter.getCursor().
                                        getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"))
                                        + mOrderHierarchyListAdapter.getCursor().
                                        getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                                String strHierarchyDes="";
                                // A null, empty or "English" language reads Hierarchy_Name, and
                                // any other language reads Hierarchy_NameA.
                                if(AppConfig.language==null||AppConfig.language.length()==0||AppConfig.language.equalsIgnoreCase("English"))
                                {
                                    strHierarchyDes = mOrderHierarchyListAdapter.getCursor().
                                            getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                                }
                                else {
                                     strHierarchyDes = mOrderHierarchyListAdapter.getCursor().
                                            getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));

                                    // The stored name "All" is replaced with the localized label,
                                    // and only on the non-English path.
                                    if(strHierarchyDes.equalsIgnoreCase("All"))
                                    {
                                        strHierarchyDes = getString(R.string.LbTxt_AllProducts);
                                    }

                                }

                                // Row 0 is treated as the catch-all entry and opens the full
                                // product list for the code. Every other row opens the brand level
                                // below it.
                                if (position == 0) {

                                    Intent intentProductList = new Intent(getActivity(), ProductListActivity.class);
                                    // ProductListData and BrandData are singletons, so these
                                    // setters also change the state seen by any other holder of
                                    // the same instance.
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
                                    firebaseSearchBlockCode = "Category";
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    // An empty joined code is reported as "All" so the analytics
                                    // item id is never blank.
                                    params.put("item_id",strHierarchyCode.isEmpty()? "All" : strHierarchyCode);
                                    params.put("item_name",strHierarchyDes);
                                    CommonMethods.logAnalyticsEvent(params, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode, "view"), false, true);
                                    // The same map is reused for the second event, so it is
                                    // cleared first to keep the first event's keys out.
                                    params.clear();
                                    params.put("item_category",strHierarchyDes);
                                    params.put("item_list_name",strHierarchyDes);
                                    CommonMethods.logAnalyticsEvent(params,"view_item_list" );
                                }
                                catch (Exception e) {
                                    XnappLog.logException("initHorizontalRV", e, "OrderTaking");
                                }


                            } else {
                                String strHierarchyCode = mOrderHierarchyListAdapter.getCursor().
                                        getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("SearchTagCode"));

                                Intent intentProductList = new Intent(getActivity(), ProductListActivity.class);
                                ProductListData objProductListData = ProductListData.getInstance();
                                objProductListData.setMstrSelHierarchyCode("");
                                objProductListData.setMstrHierarchyNameLevel1("");
                                objProductListData.setMstrHierarchyNameLevel2("");
                                objProductListData.setStrSearchTag(strHierarchyCode);
                                objProductListData.setSearchClick(true);
                                // This passes the same singleton that was just set, so it matches
                                // objProductListData.
                                intentProductList.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                intentProductList.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                intentProductList.putExtra("is_see_more", iFireBaseIsSeeMore);
                                startActivity(intentProductList);

                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Failures while handling a tap are swallowed without logging, so a failed
                        // tap simply does nothing.
                        e.getMessage();
                    }
                }
            };

            mOrderHierarchyListAdapter = new PrincipleHomeHSAdapter(getActivity(), mOrderHierarchyListCursor, 0, itemClickListener,searchBlockDetails.getOrientation(),searchBlockDetails.getSearchBlockType());

            // Type 6 blocks and grid-oriented blocks get the grey container, the no-top-border
            // background and a divider between items.
            if(searchBlockDetails.getSearchBlockType()==6||searchBlockDetails.getOrientation()==1)
            {
                CnstrainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.graylight));
                // setBackground exists only from API 16, so older devices use the earlier setter.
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


            if (mListener != null) {
                mListener.onCompleteFrag(searchBlockDetails);
            }


            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        }
        catch(Exception ex) {
            XnappLog.logException("initHorizontalRV", ex, "OrderTaking");
        }
    }
    public final void setUpAutoScroll() {
        try {

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                @Override
                public void onPageSelected(int position) {
                    page = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any settling scroll, including the one started by setCurrentItem in the
                    // auto-scroll runnable itself, cancels the auto-scroll on both queues. In
                    // practice the banner advances once and then stops.
                    if(state == ViewPager.SCROLL_STATE_SETTLING) {
                        // The first tick was posted through handler, so it has to be removed here
                        // as well as from the pager.
                        handler.removeCallbacks(runnable);
                        mViewPager.removeCallbacks(runnable);
                    }
                }
            });

            runnable = new Runnable() {
                @Override
                public void run() {
                    // Wraps from the last page back to 0, so with 4 pages the sequence is
                    // 0,1,2,3,0. page is shared with onPageSelected, so a manual swipe moves the
                    // next auto step on from wherever the user landed.
                    if (mCustomPagerAdapter.getCount()-1 == page) {
                        page = 0;
                    } else {
                        page++;
                    }
                    mViewPager.setCurrentItem(page, true);
                    // Reschedules itself on the pager, not on handler, so after the first tick the
                    // loop runs from the view's message queue; stopping it needs removeCallbacks
                    // on both handler and mViewPager.
                    mViewPager.postDelayed(this, delay);
                }
            };
            // A new Handler is created on each call, and only the newest one is kept in the field.
            // Calling this twice leaves the older runnable running with no way to remove it
            // through handler.
            handler = new Handler();
            handler.postDelayed(runnable, delay);
        }
        catch(Exception ex) {
            XnappLog.logException("setUpAutoScroll", ex, "OrderTaking");
        }
    }
    public final void setUpScroll() {
        try {
            XnappLog.logWrite("setUpScroll::setUpScroll","OrderTaking");
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled fires many times during one drag, and each call queries the
                    // promotion tables and reloads the list for that position. Heavy work added to
                    // loadPagerRecyclerView is repeated on every scroll frame.
                    loadPagerRecyclerView(bannerDetails,position);
                }

                @Override
                public void onPageSelected(int position) {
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
    public final void loadPagerRecyclerView(final ArrayList<BannerDetails> bannerDetails,final int position) {
        try {
            XnappLog.logWrite("loadPagerRecyclerView","OrderTaking");
            // The list is looked up and laid out again on every call. It is always horizontal with
            // zero margins.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rvPagerItems = (RecyclerView) mView.findViewById(R.id.rvPagerItems);
            View vBottom = mView.findViewById(R.id.vBottom);
            vBottom.setVisibility(View.GONE);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvPagerItems.setLayoutManager(mLayoutManager);
            params.setMargins(0, 0, 0, 0);
            rvPagerItems.setLayoutParams(params);
            // Mode 1 looks promotions up by quota code, and mode 0 looks them up by promotion
            // number.
            if(mainApp.getPrincipleParameters().getiPromotionGroupingMode()==1) {
                mPromotionDetails = DbPromotionCalculation.getPromotionDetailsForQuotaCode(bannerDetails.get(position).getPromotionQuotaCode(), mainApp.getDistributorId());
            } else if(mainApp.getPrincipleParameters().getiPromotionGroupingMode()==0){
                mPromotionDetails = DbPromotionCalculation.getPromotionDetails(bannerDetails.get(position).getPromotionNumber(), mainApp.getDistributorId());
            }

            if(mainApp.getPrincipleParameters().getiPromotionGroupingMode()==1) {
                // In grouping mode 1 the group list is read from a static builder in
                // DbPromotionCalculation that the preceding quota-code lookup is expected to fill.
                // The two calls must stay in this order.
                QualificationGroup = DbPromotionCalculation.sbQualificationGroupNumbers.toString();
                // drop the trailing separator
                if (!QualificationGroup.isEmpty()) {
                    // The builder text ends in a separator, so "12,15," becomes "12,15". An empty
                    // builder leaves an empty string.
                    QualificationGroup = QualificationGroup.substring(0, QualificationGroup.length() - 1);
                }
            }
            else {
                // Modes other than 0 and 1 leave mPromotionDetails from an earlier call or null. A
                // null value throws here, and the exception is logged by the outer catch.
                QualificationGroup = String.valueOf(mPromotionDetails.getQualificationGroup());
            }
            // position must be a valid index into bannerDetails. An out-of-range index throws, and
            // the exception is only logged.
            strFireBaseSourceCode = bannerDetails.get(position).getPromotionCode();

            // The data is reloaded only after QualificationGroup and mPromotionDetails have been
            // set for this banner.
            loadRecyclerViewData(true);
        }
        catch(Exception ex) {
            XnappLog.logException("loadPagerRecyclerView", ex, "OrderTaking");
        }
    }
}
