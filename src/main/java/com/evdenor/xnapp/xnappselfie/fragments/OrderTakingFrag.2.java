package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionListActivity;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.VideoViewPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment holding one home-screen search block: a banner pager whose adapter and click handling
 * depend on the block type. searchBlockDetails and mView must be set before loadPagerData runs.
 */
public class OrderTakingFrag extends Fragment {

	public View mView;
	public XnappSelfieMain mainApp;
	public CustomPagerAdapter mCustomPagerAdapter;
	public VideoViewPagerAdapter videoViewPagerAdapter;
	public ClickableViewPager mViewPager;
	public LinearLayout viewPagerLayout;
	public String firebaseSearchBlockCode = "";
	public SearchBlockDetails searchBlockDetails;
	public ArrayList<BannerDetails> bannerDetails = null;

	// Fills the banner pager according to the search block type and wires up the banner clicks.
	public final void loadPagerData() {
		try {
			// The list is fetched once here and the click listener below indexes it by pager
			// position, so the adapter and the listener see the same list as long as this field is
			// not reassigned.
			bannerDetails = getBannerDetails(searchBlockDetails);

			mViewPager = mView.findViewById(R.id.pager);
			viewPagerLayout = mView.findViewById(R.id.pager_layout);


			TabLayout imgDotTabLayout = mView.findViewById(R.id.tabDots);
			TabLayout videoDotTabLayout = mView.findViewById(R.id.videoTabDots);

			int size = 0;
			// Types without a case here leave size at 0, so the whole pager layout and the block
			// title are hidden further down.
			switch (searchBlockDetails.getSearchBlockType()) {
				// image banners: promotion, merged, coupon and promotion tag group
				case 1:
				case 16:
				case 14:
				case 15:
					videoDotTabLayout.setVisibility(View.GONE);
					// The adapter receives the same bannerDetails instance that onItemClick reads,
					// so a page index is also an index into this list.
					mCustomPagerAdapter = new CustomPagerAdapter(getContext(), bannerDetails, false, false);
					mViewPager.setAdapter(mCustomPagerAdapter);
					size = mCustomPagerAdapter.getCount();
					// Attaching the dots after setAdapter lets the tab layout build one dot per
					// page from the adapter count.
					imgDotTabLayout.setupWithViewPager(mViewPager, true);

					mViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
						@Override
						public void onItemClick(int position) {
							try {
								XnappLog.logWrite("banner clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);
								// The outer block type is read again at click time rather than
								// captured, so the branch follows whatever searchBlockDetails
								// holds when the banner is tapped.
								switch (searchBlockDetails.getSearchBlockType()) {
									// coupon banner
									case 14:
										try {
											Map<String, Object> events = new HashMap<>();
											// Every analytics call sits in its own try so a failed
											// event never stops the navigation that follows it.
											events.put("source_code", bannerDetails.get(position).getCouponCode());
											events.put("source_type", searchBlockDetails.getSearchBlockType());
											CommonMethods.logAnalyticsEvent(events, "home_banner_click");
										} catch (Exception e) {
											XnappLog.logException("firebase event", e, "OrderTaking");
										}
										// Coupons open as a dialog on the activity's fragment
										// manager instead of starting an activity; getActivity()
										// is null once the fragment is detached, and the outer
										// catch absorbs that.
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

										Intent PromotAGGIntent = new Intent(getActivity(), PromotionListActivity.class);
										PromotAGGIntent.putExtra("PROMOTAGGROUPCODE", bannerDetails.get(position).getSearchTagCode());
										PromotAGGIntent.putExtra("PROMOTAGGROUPDESC", bannerDetails.get(position).getPromotionDescription());
										PromotAGGIntent.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
										PromotAGGIntent.putExtra("source_type", searchBlockDetails.getSearchBlockType());
										XnappLog.logWrite("PROMOTION_Tag group banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);
										startActivity(PromotAGGIntent);
										break;


									// merged banner: the action depends on the child banner's own block type
									case 16:
										// In a merged block each child banner carries its own
										// block type, so dispatch switches on the child's type,
										// not on 16.
										XnappLog.logWrite("Merge banner clicked with ChildBlockType: " + bannerDetails.get(position).getSearchBlockType(), "OrderTaking", 2, "NAV", false);
										// Stays null for child types with no case and for coupons
										// (shown as a dialog), which the null check below turns
										// into no navigation.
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
												// source_type here is the child's type, while the
												// direct case 15 branch sends the block's type; both
												// equal 15 in practice.
												intent.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
												XnappLog.logWrite("PROMOTION_Tag group banner clicked with SearchTagCode: " + bannerDetails.get(position).getSearchTagCode(), "OrderTaking", 2, "NAV", false);
												break;


											case 1:
												try {
													Map<String, Object> events = new HashMap<>();
													events.put("source_code", bannerDetails.get(position).getPromotionCode());
													events.put("source_type", bannerDetails.get(position).getSearchBlockType());
													CommonMethods.logAnalyticsEvent(events, "home_banner_click");
													// The second, item-level event is logged only when a
													// search block code was set; with the default empty
													// string it is skipped.
													if (!firebaseSearchBlockCode.isEmpty()) {
														events.clear();
														events.put("item_id", bannerDetails.get(position).getPromotionCode());
														events.put("item_name", bannerDetails.get(position).getPromotionDescription());

														// The event name comes from the block code plus
														// "view"; the extra flags differ from the plain
														// home_banner_click call above.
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
												// The quota code is passed only in promotion
												// grouping mode 1; in any other mode the extra is
												// absent.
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
												intent = new Intent(getActivity(), ProductListActivity.class);
												// ProductListData is a shared instance, so the
												// hierarchy selection is cleared before the search
												// tag is set, otherwise a previous category filter
												// would combine with this tag search.
												ProductListData productListData = ProductListData.getInstance();
												productListData.setMstrSelHierarchyCode("");
												productListData.setMstrHierarchyNameLevel1("");
												productListData.setMstrHierarchyNameLevel2("");
												productListData.setStrSearchTag(bannerDetails.get(position).getSearchTagCode());
												productListData.setSearchClick(true);
												intent.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
												intent.putExtra("source_code", bannerDetails.get(position).getSearchTagCode());
												intent.putExtra("source_type", bannerDetails.get(position).getSearchBlockType());
												// The block code comes straight from
												// searchBlockDetails instead of the
												// firebaseSearchBlockCode field, so the two must
												// agree for analytics to match.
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
										try {
											Map<String, Object> events = new HashMap<>();
											events.put("source_code", bannerDetails.get(position).getPromotionCode());
											events.put("source_type", searchBlockDetails.getSearchBlockType());
											CommonMethods.logAnalyticsEvent(events, "home_banner_click");
											// Same as the merged promotion branch, except
											// source_type is the outer block type, which here is
											// 1.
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
								// Any failure in a click, such as an out-of-range position or a
								// missing activity, is logged and the tap does nothing.
								XnappLog.logException("onItemClick", e, "OrderTaking");
							}
						}
					});
					// Auto-scroll is started only with a positive interval and at least two
					// banners; with a single page there is nothing to scroll to.
					if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0 && mCustomPagerAdapter.getCount() > 1) {
						setUpAutoScroll();
					}
					// Only a plain promotion block (type 1) with a positive product count shows
					// the product list under the pager, seeded from the first banner (index 0).
					if (searchBlockDetails.getSearchBlockType() == 1 && searchBlockDetails.getDisplayPromoProducts() > 0) {
						XnappLog.logWrite("searchBlockDetails.getSearchBlockType() == Values.HOME_SCREEN_PROMOTION_BANNER", "OrderTaking");
						setUpScroll();
						// This writes a static shared by every instance, so the last promotion
						// block loaded sets the count for all of them.
						Values.DISPLAY_PROMO_PRODUCTS_COUNT = searchBlockDetails.getDisplayPromoProducts();
						loadPagerRecyclerView(bannerDetails, 0);
					}
					break;
				// video banners
				case 8:
				case 11:
					// Video blocks hide the separators and the image dots and use their own dot
					// row; they set no click listener, so taps are handled inside the video
					// adapter, if at all.
					mView.findViewById(R.id.vTOp).setVisibility(View.GONE);
					mView.findViewById(R.id.vBottom).setVisibility(View.GONE);
					// The child fragment manager ties the video pages to this fragment's lifecycle
					// rather than the activity's.
					videoViewPagerAdapter = new VideoViewPagerAdapter(getChildFragmentManager(), getContext(), bannerDetails, firebaseSearchBlockCode);
					mViewPager.setAdapter(videoViewPagerAdapter);
					size = videoViewPagerAdapter.getCount();
					imgDotTabLayout.setVisibility(View.GONE);
					videoDotTabLayout.setupWithViewPager(mViewPager, true);
					break;
			}

			// An empty block hides both the pager and its title row, so no heading is left without
			// content. Unknown types end up here as well.
			if (size == 0) {
				viewPagerLayout.setVisibility(View.GONE);
				searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
			} else {
				viewPagerLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure, including a missing view or null details, leaves the layout as it was
			// and is only logged.
			XnappLog.logException("loadPagerData", e, "OrderTaking");
		}
	}

}
