package com.evdenor.xnapp.xnappselfie.fragments;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.adapter.AddItemAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.VideoViewPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderTakingFrag extends Fragment {

    public static boolean iMoreClicked;

    public LinearLayout llHierarchyCarousal;
    public RecyclerView rvHierarchyCarousal;

    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public Interfaces.IItemSearch IItemSearchListener;


    public Cursor mOrderTakeItemListCursor;
    public AddItemAdapter mOrderTakingAdapter = null;
    public HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter;
    public XnappSelfieMain mainApp;


    public ArrayList<BannerDetails> bannerDetails = null;
    public CustomPagerAdapter mCustomPagerAdapter;
    public VideoViewPagerAdapter videoViewPagerAdapter;
    public ClickableViewPager mViewPager;

    public LinearLayout viewPagerLayout;

    public View mView;


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listeners on detach stops callbacks from reaching a host that is no longer
        // attached.
        try {
            mListener = null;
            IItemSearchListener = null;
            // The flag is static, so resetting it here affects every instance of this fragment.
            iMoreClicked = false;
            if (llHierarchyCarousal != null){
                llHierarchyCarousal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("onDetach", e, "OrderTaking");
        }
    }




    public HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener hierarchyFilterListener;
    public void loadHierarchyFilters()
    {
        try{
            // Filters are built only while iMoreClicked is set; onDetach resets it, so a fragment
            // attached again shows no carousel until the flag is set once more.
            if(iMoreClicked){
                ArrayList<String> hierarchyCodeArr = new ArrayList<>();
                // Loading data
                if (mOrderTakingAdapter.getCursor() != null && mOrderTakingAdapter.getCursor().moveToFirst()) {

                    do {

                        // Rows are read through the adapter's cursor, but the column index comes
                        // from mOrderTakeItemListCursor, so both cursors must share the same
                        // column layout for "HierarchyCode".
                        String hierarchyCode = mOrderTakingAdapter.getCursor().getString(mOrderTakeItemListCursor.getColumnIndex("HierarchyCode"));
                        // Keeps the list free of duplicates in first-seen order; a product list
                        // with codes A, B, A, C yields [A, B, C] for the hierarchy query.
                        if (!hierarchyCodeArr.contains(hierarchyCode)) {
                            hierarchyCodeArr.add(hierarchyCode);
                        }
                    } while (mOrderTakingAdapter.getCursor().moveToNext());

                    // The carousel lists only hierarchies at the principal's configured level that
                    // match codes present in the current product list.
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

    public String firebaseSearchBlockCode = "";
    public SearchBlockDetails searchBlockDetails;


    /**
     * The search block must not be null; its Firebase code is copied out here and checked for
     * emptiness on every banner click.
     */
    public void setSearchBlockDetails(SearchBlockDetails searchBlockDetails) {
        this.searchBlockDetails = searchBlockDetails;
        this.firebaseSearchBlockCode = searchBlockDetails.getFirebaseSearchBlockCode();

    }

    /**
     * Requires mView to be inflated and searchBlockDetails set first; any failure is logged and
     * leaves the pager as it was.
     */
    public final void loadProductPagerData() {
        try {
            ArrayList<BannerDetails> bannerDetails = getProductScreenBanner(this.searchBlockDetails);
            mViewPager = (ClickableViewPager) mView.findViewById(R.id.pager);
            viewPagerLayout = (LinearLayout) mView.findViewById(R.id.pager_layout);

            boolean identifyTextBanner = false;

            TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.tabDots);
            TabLayout videoTabLayout = (TabLayout) mView.findViewById(R.id.videoTabDots);

            // One qualifying banner is enough: any valid URL or a description over 120 characters
            // switches the whole pager to the text layout and the taller height.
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
                // Merged blocks share the promotion layout; only the click handling differs, by
                // each banner's own child type.
                case 8:
                case 1:
                    videoTabLayout.setVisibility(View.GONE);

                    // The taller banner height is also used whenever automated promo banners are
                    // enabled, even with no text banner present.
                    if (identifyTextBanner || mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1) {
                        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.xs_BannerHt_L230_M150)));
                    } else {
                        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.xs_BannerHt_L115_M95)));
                    }
                    mCustomPagerAdapter = new CustomPagerAdapter(getContext(), bannerDetails, false, identifyTextBanner);

                    mViewPager.setAdapter(mCustomPagerAdapter);
                    bannerCount = mCustomPagerAdapter.getCount();
                    tabLayout.setupWithViewPager(mViewPager, true);

                    mViewPager.setOnItemClickListener(position -> {
                        try {
                            XnappLog.logWrite("banner clicked with SearchBlockType: " + this.searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);

                            // The block type is read again at click time, not captured, so a later
                            // setSearchBlockDetails call changes how older banner clicks are
                            // routed.
                            switch (this.searchBlockDetails.getSearchBlockType()) {
                                case 8:
                                    // Inside a merged block, each banner carries its own block
                                    // type, which decides where a click goes.
                                    XnappLog.logWrite("Merge banner clicked with ChildBlockType: " + bannerDetails.get(position).getSearchBlockType(), "OrderTaking", 2, "NAV", false);

                                    Intent promoDetailsIntent = null;

                                    // Only child type 1 opens promotion details; any other child
                                    // type leaves the intent null and the click does nothing
                                    // beyond logging.
                                    switch (bannerDetails.get(position).getSearchBlockType()) {
                                        case 1:
                                            // Analytics failures are caught here so that a logging
                                            // error never stops the details screen from opening.
                                            try {
                                                Map<String, Object> analyticsParams = new HashMap<>();
                                                analyticsParams.put("source_code", bannerDetails.get(position).getPromotionCode());
                                                // For merged banners the source type logged and
                                                // passed on is the child's type, not the outer
                                                // block's 8.
                                                analyticsParams.put("source_type", bannerDetails.get(position).getSearchBlockType());
                                                CommonMethods.logAnalyticsEvent(analyticsParams, "home_banner_click");

                                                // The view event for the search block is logged only
                                                // when a block code was supplied through
                                                // setSearchBlockDetails.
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
                                            // The quota code is passed only in promotion grouping
                                            // mode 1; other modes leave it out of the intent.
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
                                        // For a plain promotion block the outer block type, always
                                        // 1 here, is logged as the source type.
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
                case 2:
                    // Video blocks hide the top and bottom separators and use their own dot
                    // indicator instead of the banner one.
                    mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
                    mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
                    // The video adapter uses the child fragment manager, so its pages live and die
                    // with this fragment.
                    videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails, firebaseSearchBlockCode);

                    mViewPager.setAdapter(videoViewPagerAdapter);

                    bannerCount = videoViewPagerAdapter.getCount();

                    tabLayout.setVisibility(View.GONE);
                    videoTabLayout.setupWithViewPager(mViewPager, true);

                    break;
            }


            // Zero banners hide both the pager and the block's title row, so an empty block leaves
            // no header behind. An unknown block type also keeps the count at 0 and is hidden the
            // same way.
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



}
