package com.evdenor.xnapp.xnappselfie.fragments;

import android.database.Cursor;
import android.webkit.URLUtil;
import androidx.fragment.app.Fragment;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;

public class OrderTakingFrag extends Fragment {
    public XnappSelfieMain mainApp;
    public int miDistributorId;
    public String strCategoryId;
    public String strCategoryName;
    public String strProductVideoUrl;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String strProductItemCode = "";

    /**
     * This builds the banners for one search block of the product screen. Block type 1 reads
     * item-code promotions, type 2 returns at most one video banner, and type 8 reads merged
     * banner rows. Any other type returns an empty list. Each row is filtered by quota, limit and
     * DT-display settings before it is added.
     */
    public final ArrayList<BannerDetails> getProductScreenBanner(SearchBlockDetails oSearchBlockDetails){
        try {
            int iAutoBannerCount = 0;
            String itemPromotionType = "";
            ArrayList<BannerDetails> arrFilteredBannerDetails = new ArrayList<>();
            Cursor oBannerDetailsList = null;

            try {
                // For type 2 no cursor is opened, so oBannerDetailsList stays null and the row
                // loop below does not run.
                switch (oSearchBlockDetails.getSearchBlockType()){
                    case 1:
                        oBannerDetailsList = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode,miDistributorId);
                        break;
                    case 2:
                        // A null or empty video URL gives an empty list for type 2.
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

                // moveToFirst() returns false on an empty result, so an empty cursor yields an
                // empty list.
                if (oBannerDetailsList != null && oBannerDetailsList.moveToFirst()) {
                    do {

                        BannerDetails oBannerDetails = new BannerDetails();

                        // The block type is tested per row, but it comes from oSearchBlockDetails,
                        // so every row takes the same branch.
                        if (oSearchBlockDetails.getSearchBlockType() == 8) {

                            oBannerDetails.setBannerUrl(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionImageURL")));
                            oBannerDetails.setModifiedDateTime(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ModifiedDateTime")));
                            oBannerDetails.setPromotionNumber(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("PromotionPlanNumber")));
                            oBannerDetails.setPromotionCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionCode")));
                            oBannerDetails.setPromotionDescription(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionDescription")));
                            // From here on, the row's own BlockType, not the search block type,
                            // decides which filters apply.
                            oBannerDetails.setSearchBlockType(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("BlockType")));
                            if (oBannerDetails.getSearchBlockType() == 1) {
                                oBannerDetails.setQuotaThreshold1(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("Threshold1")));
                                oBannerDetails.setQuotaRemaining(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("QuotaRemaining")));
                                oBannerDetails.setQuotaThreshold2(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("Threshold2")));
                                oBannerDetails.setPromotionQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("PromotionQuota")));

                                // Rows whose remaining quota has fallen to the Threshold2
                                // percentage of the total quota are dropped. For example, with
                                // PromotionQuota 1000 and Threshold2 10 the cut-off is 1000 * (10
                                // / 100) = 100, so a row with QuotaRemaining 100 or less is
                                // skipped. This check applies only when AllowPromotionQuota is 1
                                // or 3.
                                if ((oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")) == 1 || oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")) == 3) && oBannerDetails.getQuotaRemaining() <= oBannerDetails.getPromotionQuota() * (oBannerDetails.getQuotaThreshold2() / 100)) {
                                    // Inside the do/while, continue jumps to the moveToNext()
                                    // condition, so a skipped row still advances the cursor.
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

                                // A language that is non-empty and not English reads the
                                // alternate-language "A" columns. Null, empty or English reads the
                                // default columns.
                                if (AppConfig.language != null && (AppConfig.language.length() != 0 && (!AppConfig.language.equalsIgnoreCase("English")))) {
                                    oBannerDetails.setQualificationUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("QualificationUOMA")));
                                    oBannerDetails.setAssignmentUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AssignmentUOMA")));
                                } else {
                                    oBannerDetails.setQualificationUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("QualificationUOM")));
                                    oBannerDetails.setAssignmentUOM(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("AssignmentUOM")));
                                }

                                AutoPromoBannerDetails oAutoPromoBannerDetails = new AutoPromoBannerDetails();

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

                                // QualificationGroup is stored only for rows with
                                // ProductAvailability of at least 1.
                                if(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("ProductAvailability")) >=1)
                                    oBannerDetails.setQualificationGroup(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("QualificationGroup")));
                                if(mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                    oBannerDetails.setPromotionQuotaCode(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionQuotaCode")));
                                    // itemPromotionType is declared outside the loop and is set
                                    // here only when grouping mode is 1 and the row's BlockType is
                                    // 1. For any other row, the DT check below sees the value left
                                    // by an earlier row, or "" if no earlier row set it.
                                    itemPromotionType = oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("ConditionType"));
                                }
                                else
                                    oBannerDetails.setPromotionQuotaCode("");

                                // Limit the promotions displayed on the product item code
                                if(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("ProductAvailability")) < 1
                                        || iAutoBannerCount >= oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("iLimit")))
                                    continue;
                                iAutoBannerCount++;
                            }
                            // Rows in this branch whose BlockType is not 1 skip all the quota and
                            // limit filtering above and reach this DT check directly.
                            if(itemPromotionType.equals("DT") && mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() == 0)
                                continue;
                            arrFilteredBannerDetails.add(oBannerDetails);
                        } else if (oSearchBlockDetails.getSearchBlockType() == 1) {
                            // At this point itemPromotionType holds a column name, chosen by
                            // language. It is reassigned to the row's ConditionType value after
                            // the description is read, so the order of these steps matters.
                            if (AppConfig.language != null && (AppConfig.language.length() != 0 && (!AppConfig.language.equalsIgnoreCase("English"))))
                                itemPromotionType = "PromotionDescriptionA";
                            else
                                itemPromotionType = "PromotionDescription";

                            oBannerDetails.setBannerUrl(oBannerDetailsList.getString(oBannerDetailsList.getColumnIndex("PromotionImageURL")));
                            oBannerDetails.setPromotionNumber(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("PromotionPlanNumber")));
                            // If the grouping mode is neither 0 nor 1, the quota code is not set
                            // at all.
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
                            // This is the same quota-threshold cut-off as in the block-type-8
                            // branch. For example, PromotionQuota 500 and Threshold2 20 drop any
                            // row with 100 or less remaining.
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

                            // An AutoPromoBannerDetails object is always attached to the banner.
                            // Its fields are filled only when automated banners are enabled, the
                            // row has no usable PromotionImageURL (null, empty or not a valid
                            // URL), and QualificationCount is not 0.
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

                            // ProductAvailability is read here as the gate for the item-limit, DT,
                            // location and quota checks below.
                            int iAllowItemCodeQuota = oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("ProductAvailability"));
                            oBannerDetails.setAllowPromotionQuota(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowPromotionQuota")));
                            oBannerDetails.setAllowCapQuota(oBannerDetailsList.getInt(oBannerDetailsList.getColumnIndex("AllowCapQuota")));
                            oBannerDetails.setCapQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("CapQuota")));
                            oBannerDetails.setCustomerPromotionQuota(oBannerDetailsList.getDouble(oBannerDetailsList.getColumnIndex("CustomerPromotionQuota")));
                            // This flag is true only when AllowPromotionQuota is 2 or 3 and both
                            // location-quota columns were read without an exception. If reading
                            // them throws, the flag stays false and the row is still processed.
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

                            // Rows with ProductAvailability below 1 get no further handling, so
                            // they are never added to the result.
                            if (iAllowItemCodeQuota >= 1) {
                                // Results are added only after this check, so the list stops
                                // growing once its size reaches the block's item limit. Later rows
                                // are skipped instead of replacing earlier ones.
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
                                    // Under location quota, a LocationQuota of 0 hides the row.
                                    // The exception is when
                                    // DisableLocationQuotaIfCustomerQuotaAvailable is 1 and a
                                    // customer quota applies; then the row is hidden only if
                                    // CustomerPromotionQuota is also -1. With any other setting
                                    // value, location quota is not checked.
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
                                // Every case that passes its own test goes through the same cap
                                // check. With AllowCapQuota 1, a CapQuota of 0 keeps the row out;
                                // otherwise the row is added.
                                switch (oBannerDetails.getAllowPromotionQuota()) {
                                    case 1:
                                        // Case 1 keeps a row only while the remaining quota is
                                        // strictly above the threshold share.
                                        if (oBannerDetails.getQuotaRemaining() > (oBannerDetails.getPromotionQuota() * (oBannerDetails.getQuotaThreshold2() / 100))) {
                                            if (oBannerDetails.getAllowCapQuota() == 1) {
                                                if (oBannerDetails.getCapQuota() != 0)
                                                    arrFilteredBannerDetails.add(oBannerDetails);
                                            } else
                                                arrFilteredBannerDetails.add(oBannerDetails);
                                        }
                                        break;
                                    case 2:
                                        // Case 2 depends only on the customer quota. It passes
                                        // only when the customer-quota check is enabled and
                                        // CustomerPromotionQuota is not 0.
                                        if (mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1 && (oBannerDetails.getCustomerPromotionQuota() != 0)) {
                                            if (oBannerDetails.getAllowCapQuota() == 1) {
                                                if (oBannerDetails.getCapQuota() != 0)
                                                    arrFilteredBannerDetails.add(oBannerDetails);
                                            } else
                                                arrFilteredBannerDetails.add(oBannerDetails);
                                        }
                                        break;
                                    case 3:
                                        // Case 3 needs both the customer-quota test and the
                                        // remaining-quota threshold to pass.
                                        if (mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1 && oBannerDetails.getCustomerPromotionQuota() != 0
                                                && oBannerDetails.getQuotaRemaining() > (oBannerDetails.getPromotionQuota() * (oBannerDetails.getQuotaThreshold2() / 100))) {
                                            if (oBannerDetails.getAllowCapQuota() == 1) {
                                                if (oBannerDetails.getCapQuota() != 0)
                                                    arrFilteredBannerDetails.add(oBannerDetails);
                                            } else
                                                arrFilteredBannerDetails.add(oBannerDetails);
                                        }
                                        break;
                                    // Any other AllowPromotionQuota value, such as 0, skips the
                                    // quota tests and applies only the cap check.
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
                // Any exception while reading rows is logged, and the banners gathered so far are
                // still returned.
                XnappLog.logException("getProductScreenBanner", e,"OrderTaking");
            } finally {
                // The cursor is closed in finally, so it is released even when a read throws or
                // the loop exits early.
                if (oBannerDetailsList != null && !oBannerDetailsList.isClosed())
                    oBannerDetailsList.close();
            }

            return arrFilteredBannerDetails;
        } catch (Throwable thrown) {
            // Passes any other throwable on unchanged
            throw rethrow$(thrown);
        }
    }

}
