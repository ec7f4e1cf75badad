/*
 * Lists the promotions that apply to one item for one distributor. onCreate reads the item code,
 * the distributor id and the source-tracking values from the arguments. onCreateView inflates the
 * layout, initialize attaches a scroll listener, and loadPromotions turns each cursor row from
 * BlPromotionCalculation into a PromotionDetails, keeps the rows that pass the DT and quota
 * filters, and binds them to PromotionDetailsAdapter. A click opens PromotionDetailsActivity with
 * the chosen promotion. The static isFirstEntry flag, which newInstance sets, lets the first
 * scroll callback pass without scrolling the host screen.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.InputQtyActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.adapter.PromotionDetailsAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.enums.PromoEnums;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;

public class PromotionDetailsFrag extends Fragment {
    /**
     * Kept as a field so that both the finally block of loadPromotions and onDestroy can close the
     * cursor.
     */
    public Cursor promotionCursor;
    /**
     * Created in the constructor, then cleared and refilled by each loadPromotions call. The click
     * handler reads the tapped promotion from this list by adapter position.
     */
    public ArrayList<PromotionDetails> arrPromotionDetails;
    /**
     * Static, so one value is shared by every instance of this fragment. newInstance sets it to
     * true, and the first onScrolled callback resets it to false.
     */
    public static boolean isFirstEntry = false;
    public RecyclerView rv_PromotionDetails;
    public String strItemCode;
    public int iDistributorID;
    /**
     * These three source values are passed on unchanged as the extras source_type, source_code and
     * is_see_more when a promotion is opened.
     */
    public int iFireBaseSourceType = 0;
    public int iFireBaseIsSeeMore = 0;
    public String strFireBaseSourceCode = "";
    public View promotionDetailsFragView;



    public PromotionDetailsFrag() {
        arrPromotionDetails = new ArrayList<>();
    }

    /**
     * param1 is not used. param2 is the item code and param3 the distributor id. isFirstEntry is
     * set here when the fragment is created, not when it is attached.
     */
    public static PromotionDetailsFrag newInstance(String param1, String param2, int param3,int source_type,String source_code,int isSeeMore) {
        PromotionDetailsFrag fragment = new PromotionDetailsFrag();
        Bundle args = new Bundle();
        args.putString("arg_ItemCode", param2);
        args.putInt("arg_DistributorId", param3);
        args.putString("arg_SourceCode", source_code);
        args.putInt("arg_SourceType", source_type);
        args.putInt("arg_SeeMore", isSeeMore);
        fragment.setArguments(args);
        isFirstEntry = true;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                strItemCode = getArguments().getString("arg_ItemCode");
                iDistributorID = getArguments().getInt("arg_DistributorId");
                // When a key is missing, the defaults are 0 and an empty string. getInt for the
                // distributor id likewise defaults to 0.
                iFireBaseIsSeeMore = getArguments().getInt("arg_SeeMore", 0);
                iFireBaseSourceType = getArguments().getInt("arg_SourceType", 0);
                strFireBaseSourceCode = getArguments().getString("arg_SourceCode", "");
            }
        } catch (Exception ex) {
            // If reading the arguments throws, the exception is only logged and the fields keep
            // their initial values.
            XnappLog.logException("onCreate", ex, "OrderTaking");

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        promotionDetailsFragView = inflater.inflate(
                R.layout.promodetails_frag, container, false);
        // loadPromotions sets the layout manager on the RecyclerView that initialize looks up, so
        // initialize must run first.
        initialize();
        loadPromotions();
        return promotionDetailsFragView;
    }

    public final void initialize() {
        rv_PromotionDetails = promotionDetailsFragView.findViewById(R.id.rv_PromotionDetails);
        // The host activity must contain a NestedScrollView with the id svMain and a view with the
        // id linKeypad. Every callback after the first scrolls svMain to the bottom and hides the
        // keypad.
        rv_PromotionDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isFirstEntry) {
                    ((NestedScrollView) getActivity().findViewById(R.id.svMain)).fullScroll(View.FOCUS_DOWN);
                    getActivity().findViewById(R.id.linKeypad).setVisibility(View.GONE);
                }
                // The flag is cleared on every callback, so exactly one callback is skipped after
                // each newInstance call.
                isFirstEntry = false;
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }
    public final void loadPromotions() {
        try {
            String strPromotionDescription;
            String strPromotionDescriptionA;
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            // A vertical list in normal (not reversed) order.
            rv_PromotionDetails.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            promotionCursor = BlPromotionCalculation.getPromotionDetailsItemCode(strItemCode, iDistributorID);
            // For any language other than English, including a case-insensitive match, the two
            // description columns are swapped. For example, with language set to French,
            // setPromotionDescription reads PromotionDescriptionA. A null or empty language counts
            // as English.
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                strPromotionDescription = "PromotionDescriptionA";
                strPromotionDescriptionA = "PromotionDescription";
            } else {
                strPromotionDescription = "PromotionDescription";
                strPromotionDescriptionA = "PromotionDescriptionA";
            }

            // Clearing the list first keeps a repeated load from adding duplicate rows.
            arrPromotionDetails.clear();
            // A null or empty cursor leaves the list empty, but the adapter is still set, so the
            // view shows no rows.
            if (promotionCursor != null) {
                if (promotionCursor.moveToFirst()) {
                    do {
                        PromotionDetails objPromotionDetails = new PromotionDetails();
                        // Every column name used below must be present in the query.
                        // getColumnIndex returns -1 for a missing name, the getter then throws,
                        // and the outer catch ends the load before any adapter is set.
                        objPromotionDetails.setPromotionPlanNumber(promotionCursor.getInt(promotionCursor.getColumnIndex("PromotionPlanNumber")));
                        objPromotionDetails.setPromotionCode(promotionCursor.getString(promotionCursor.getColumnIndex("PromotionCode")));
                        objPromotionDetails.setPromotionDescription(promotionCursor.getString(promotionCursor.getColumnIndex(strPromotionDescription)));
                        objPromotionDetails.setPromotionDescriptionA(promotionCursor.getString(promotionCursor.getColumnIndex(strPromotionDescriptionA)));
                        objPromotionDetails.setModifiedDateTime(promotionCursor.getString(promotionCursor.getColumnIndex("ModifiedDateTime")));
                        objPromotionDetails.setPromotionImageURL(promotionCursor.getString(promotionCursor.getColumnIndex("PromotionImageURL")));
                        objPromotionDetails.setPromoQuotaCode(promotionCursor.getString(promotionCursor.getColumnIndex("PromotionQuotaCode")));
                        objPromotionDetails.setPromotionTypeCode(promotionCursor.getInt(promotionCursor.getColumnIndex("PromotionTypeCode")));
                        objPromotionDetails.setRangeBasis(promotionCursor.getInt(promotionCursor.getColumnIndex("RangeBasis")));
                        objPromotionDetails.setAmountBasis(promotionCursor.getInt(promotionCursor.getColumnIndex("AmountBasis")));
                        objPromotionDetails.setQualificationGroup(promotionCursor.getInt(promotionCursor.getColumnIndex("QualificationGroup")));
                        objPromotionDetails.setExclusionOption(promotionCursor.getString(promotionCursor.getColumnIndex("ExclusionOption")));
                        objPromotionDetails.setHasQualifyProducts(promotionCursor.getInt(promotionCursor.getColumnIndex("HasQualifyProducts")));
                        objPromotionDetails.setProRata(promotionCursor.getString(promotionCursor.getColumnIndex("ProRata")));
                        objPromotionDetails.setEndDateTime(promotionCursor.getString(promotionCursor.getColumnIndex("EndDate")));

                        // These quota figures feed the filter in the switch below.
                        objPromotionDetails.setPromotionQuota(promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionQuota")));
                        objPromotionDetails.setAllowPromotionQuota(promotionCursor.getInt(promotionCursor.getColumnIndex("AllowPromotionQuota")));
                        objPromotionDetails.setPromotionAchieved(promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionAchieved")));
                        objPromotionDetails.setQuotaThreshold1(promotionCursor.getDouble(promotionCursor.getColumnIndex("Threshold1")));
                        objPromotionDetails.setQuotaThreshold2(promotionCursor.getDouble(promotionCursor.getColumnIndex("Threshold2")));
                        objPromotionDetails.setQuotaRemaining(promotionCursor.getDouble(promotionCursor.getColumnIndex("QuotaRemaining")));

                        objPromotionDetails.setForEach(promotionCursor.getDouble(promotionCursor.getColumnIndex("ForEach")));
                        objPromotionDetails.setPromotionAmount(promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionAmount")));

                        objPromotionDetails.setRangeHigh(promotionCursor.getDouble(promotionCursor.getColumnIndex("RangeHigh")));
                        objPromotionDetails.setQualificationValue(promotionCursor.getDouble(promotionCursor.getColumnIndex("QualificationValue")));
                        objPromotionDetails.setTotalQualificationCount(promotionCursor.getInt(promotionCursor.getColumnIndex("TotalQualificationCount")));
                        // The unit-of-measure columns follow the same language test as the
                        // descriptions, with the A columns read for any non-English language.
                        if(AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                            objPromotionDetails.setQualificationUOM(promotionCursor.getString(promotionCursor.getColumnIndex("QualificationUOM")));
                            objPromotionDetails.setAssignmentUOM(promotionCursor.getString(promotionCursor.getColumnIndex("AssignmentUOM")));
                        }
                        else {
                            objPromotionDetails.setQualificationUOM(promotionCursor.getString(promotionCursor.getColumnIndex("QualificationUOMA")));
                            objPromotionDetails.setAssignmentUOM(promotionCursor.getString(promotionCursor.getColumnIndex("AssignmentUOMA")));
                        }
                        int allowCapQuota = promotionCursor.getInt(promotionCursor.getColumnIndex("AllowCapQuota"));
                        objPromotionDetails.setAllowCapQuota(allowCapQuota);
                        objPromotionDetails.setCapQuota(promotionCursor.getDouble(promotionCursor.getColumnIndex("CapQuota")));
                        objPromotionDetails.setCustomerPromotionQuota(promotionCursor.getDouble(promotionCursor.getColumnIndex("CustomerPromotionQuota")));


                        objPromotionDetails.setQualifyItemCount(promotionCursor.getInt(promotionCursor.getColumnIndex("QualificationCount")));

                        AutoPromoBannerDetails objAutoPromoBannerDetails = null;

                        // An automatic banner is built only when the principal setting is 1, the
                        // row's own image URL is null, empty or rejected by URLUtil.isValidUrl,
                        // and QualificationCount is not 0. For example, an empty image URL with a
                        // count of 3 produces a banner filled from the AutoBanner columns.
                        if (xnappSelfieMain.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1) {
                            if((objPromotionDetails.getPromotionImageURL() == null || objPromotionDetails.getPromotionImageURL().isEmpty() || !URLUtil.isValidUrl(objPromotionDetails.getPromotionImageURL())) && objPromotionDetails.getQualifyItemCount() != 0) {
                                objAutoPromoBannerDetails = new AutoPromoBannerDetails();
                                objAutoPromoBannerDetails.setPromotionImageUrl(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerImg")));
                                objAutoPromoBannerDetails.setModifiedDateTime(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerDateTime")));
                                objAutoPromoBannerDetails.setPromotionDescription(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerDesc")));
                                objAutoPromoBannerDetails.setColorCode(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerColorCode")));
                                objAutoPromoBannerDetails.setAssignmentDesc(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerAssignDesc")));
                            }
                        }

                        // The banner is set even when it is null, and the click handler passes it
                        // on in that state.
                        objPromotionDetails.setAutoBannerDetails(objAutoPromoBannerDetails);

                        //For Displaying DT Promotion
                        if (promotionCursor.getString(promotionCursor.getColumnIndex("ConditionType")).equals("DT")) {
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayDTPromotionsInTodaysList() == 0) {
                                continue;
                            }
                        }
                        // Reads the same AllowPromotionQuota column stored above, and picks which
                        // quota rule decides whether the row is shown.
                        switch (promotionCursor.getInt(promotionCursor.getColumnIndex("AllowPromotionQuota"))) {
                            case PromoEnums.QuotaType.ROUTE_PROMOTION_QUOTA: {
                                // The row is kept only when the remaining quota is strictly
                                // greater than Threshold2 percent of the total quota. With a quota
                                // of 1000 and Threshold2 of 10, the cutoff is 100: a remaining
                                // quota of 150 passes and 100 does not.
                                if (objPromotionDetails.getQuotaRemaining() > (objPromotionDetails.getPromotionQuota() * (objPromotionDetails.getQuotaThreshold2() / 100))) {

                                    // Every branch applies this cap check. When AllowCapQuota is
                                    // 1, a CapQuota of 0 drops the row. Any other AllowCapQuota
                                    // value ignores CapQuota.
                                    if (objPromotionDetails.getAllowCapQuota() == 1) {
                                        if (objPromotionDetails.getCapQuota() != 0) {
                                            arrPromotionDetails.add(objPromotionDetails);
                                        }
                                    } else {
                                        arrPromotionDetails.add(objPromotionDetails);
                                    }
                                }
                                break;
                            }
                            case PromoEnums.QuotaType.CUSTOMER_PROMOTION_QUOTA: {
                                // When the customer quota check setting is not 1, customer-quota
                                // rows are dropped rather than shown. When the setting is 1, a row
                                // needs a positive CustomerPromotionQuota.
                                if (xnappSelfieMain.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1) {
                                    if (objPromotionDetails.getCustomerPromotionQuota() > 0) {

                                        if (objPromotionDetails.getAllowCapQuota() == 1) {
                                            if (objPromotionDetails.getCapQuota() != 0) {
                                                arrPromotionDetails.add(objPromotionDetails);
                                            }
                                        } else {
                                            arrPromotionDetails.add(objPromotionDetails);
                                        }
                                    }
                                }

                                break;
                            }
                            case PromoEnums.QuotaType.LOCATION_PROMOTION_QUOTA: {
                                if (xnappSelfieMain.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1) {

                                    // Location-quota rows must pass both the customer quota test
                                    // and the same Threshold2 test as route quotas, and they are
                                    // gated by the same setting.
                                    if (objPromotionDetails.getCustomerPromotionQuota() > 0 && (objPromotionDetails.getQuotaRemaining() > (objPromotionDetails.getPromotionQuota() * (objPromotionDetails.getQuotaThreshold2() / 100)))) {

                                        if (objPromotionDetails.getAllowCapQuota() == 1) {
                                            if (objPromotionDetails.getCapQuota() != 0) {
                                                arrPromotionDetails.add(objPromotionDetails);
                                            }
                                        } else {
                                            arrPromotionDetails.add(objPromotionDetails);
                                        }
                                    }
                                }

                                break;
                            }
                            // Covers 0, CAP_QUOTA and any unlisted value, and only the cap check
                            // applies here.
                            default: {
                                if (objPromotionDetails.getAllowCapQuota() == 1) {
                                    if (objPromotionDetails.getCapQuota() != 0) {
                                        arrPromotionDetails.add(objPromotionDetails);
                                    }
                                } else {
                                    arrPromotionDetails.add(objPromotionDetails);
                                }
                            }
                        }
                    } while (promotionCursor.moveToNext());
                }
            }

            Interfaces.IRecyclerViewItemClickListener IPromoAdapter = new Interfaces.IRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // When the current distributor differs from the selected one, the host is
                        // asked to offer a provider switch and nothing is opened. The cast
                        // requires the host to be an InputQtyActivity, otherwise the catch below
                        // only logs the error.
                        if(XnappSelfieMain.getInstance().getDistributorId()!=XnappSelfieMain.getInstance().getMiSelectedDistributorId())
                        {
                            ((InputQtyActivity)getActivity()).showSwitchProviderDialog();
                            return;
                        }
                        Intent intentPromo = new Intent(getActivity(), PromotionDetailsActivity.class);

                        int iPromotionPlanNo = arrPromotionDetails.get(position).getPromotionPlanNumber();
                        // The quota code extra is added only when the grouping mode is 1. The plan
                        // number is always sent.
                        if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                            intentPromo.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", arrPromotionDetails.get(position).getPromoQuotaCode());
                        intentPromo.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", iPromotionPlanNo);

                        intentPromo.putExtra("source_type", iFireBaseSourceType);
                        intentPromo.putExtra("source_code", strFireBaseSourceCode);
                        intentPromo.putExtra("is_see_more", iFireBaseIsSeeMore);
                        intentPromo.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", iDistributorID);
                        // May be null when no automatic banner was built for this row.
                        intentPromo.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", arrPromotionDetails.get(position).getAutoBannerDetails());
                        XnappLog.logWrite("Promo Item Click" + " - PromotionPlannumber : " + iPromotionPlanNo, getClass().getSimpleName(), 2, "NAV", false);
                        startActivity(intentPromo);

                    } catch (Exception ex) {
                        XnappLog.logException("OnItemClick", ex, "OrderHierarchyList");
                    }
                }

                @Override
                public void onItemLongClick(int itemposition) {

                }
            };

            if (rv_PromotionDetails != null) {
                PromotionDetailsAdapter promotionDetailsAdapter = new PromotionDetailsAdapter(getActivity(), arrPromotionDetails, IPromoAdapter, iDistributorID);
                rv_PromotionDetails.setAdapter(promotionDetailsAdapter);
            }


        } catch (Exception ex) {
            XnappLog.logException("loadPromotions", ex, "InputQtyActivity");

        } finally {
            // The cursor is closed as soon as mapping ends, whether or not it succeeded. The list,
            // not the cursor, holds the data the adapter shows.
            if (promotionCursor != null && !promotionCursor.isClosed()) {
                promotionCursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // The isClosed check is needed because the finally block in loadPromotions has
            // normally closed the cursor already.
            if (promotionCursor != null && !promotionCursor.isClosed()) {
                promotionCursor.close();
            }
        } catch (Exception ex) {
            XnappLog.logException("onDestroy", ex, "InputQtyActivity");
        }
    }

}
