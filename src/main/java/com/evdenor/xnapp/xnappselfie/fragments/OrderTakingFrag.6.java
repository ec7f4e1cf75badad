package com.evdenor.xnapp.xnappselfie.fragments;
import android.database.Cursor;
import androidx.fragment.app.Fragment;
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
    public int iFilterMode=0;

    /**
     * Builds the banner list for one search block, mapping each cursor row to a BannerDetails by
     * block type. It never returns null: an unhandled block type, a null or empty cursor, or an
     * exception all yield the list as built so far, which may be empty or partly filled.
     */
    public final ArrayList<BannerDetails> getBannerDetails(SearchBlockDetails sbd){

        ArrayList<BannerDetails> bannerDetails = new ArrayList<>();
        Cursor curBanner = null;

        try{

            // Block types not listed here leave curBanner null, so the row loop is skipped and an
            // empty list is returned.
            switch (sbd.getSearchBlockType()){

                case 1:

                    curBanner = DbOrderTransaction.getPromotionBannerImageDetails(XnappSelfieMain.getInstance().getDistributorId(),sbd);
                    break;

                case 14:
                    curBanner = DbOrderTransaction.getCouponBannerDetails(XnappSelfieMain.getInstance().getDistributorId(),sbd);
                    break;

                case 15:
                    // Only this query takes the fragment's iFilterMode, so the filter mode affects
                    // search-tag blocks alone.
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
                // Declared outside the row loop, so a row that does not assign it keeps the
                // previous row's value. In type 16 it is assigned only for inner block type 1 with
                // grouping mode 1, and the DT check near the end reads whatever value it holds.
                String conditionType = "";
                // number of promotion banners taken from a merged block, capped by the row's iLimit
                int count=0;
                do {

                    bd = new BannerDetails();

                    // Every row starts as eligible; each check below can only clear the flag,
                    // never set it again.
                    boolean blnAddToList = true;

                    switch (sbd.getSearchBlockType()){

                        case 1:

                            bd.setBannerUrl(curBanner.getString(curBanner.getColumnIndex("Thumbnail_promotionImageURL")));
                            bd.setPromotionNumber(curBanner.getInt(curBanner.getColumnIndex("PromotionPlanNumber")));

                            // Grouping modes other than 0 and 1 leave the quota code unset on the
                            // banner.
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

                            // Drops a row whose remaining quota has reached the Threshold2
                            // percentage of the total. For example, PromotionQuota 1000 and
                            // Threshold2 20 give a cutoff of 200: QuotaRemaining 200 hides the row
                            // and 201 keeps it. Values 2 and 4 or more skip this check here.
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

                                // A null, empty or "English" language reads the base columns. Any
                                // other language reads the "A"-suffixed columns of the same data.
                                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                    bd.setQualificationUOM(curBanner.getString(curBanner.getColumnIndex("QualificationUOMA")));
                                    bd.setAssignmentUOM(curBanner.getString(curBanner.getColumnIndex("AssignmentUOMA")));
                                }
                                else{
                                    bd.setQualificationUOM(curBanner.getString(curBanner.getColumnIndex("QualificationUOM")));
                                    bd.setAssignmentUOM(curBanner.getString(curBanner.getColumnIndex("AssignmentUOM")));
                                }
                                bd.setTotalQualificationCount(curBanner.getInt(curBanner.getColumnIndex("TotalQualificationCount")));

                                AutoPromoBannerDetails bdAutoBanner =  new AutoPromoBannerDetails();
                                bdAutoBanner.setPromotionImageUrl(curBanner.getString(curBanner.getColumnIndex("AutoBannerImg")));
                                bdAutoBanner.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("AutoBannerDateTime")));
                                bdAutoBanner.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("AutoBannerDesc")));
                                bdAutoBanner.setColorCode(curBanner.getString(curBanner.getColumnIndex("AutoBannerColorCode")));
                                bdAutoBanner.setAssignmentDesc(curBanner.getString(curBanner.getColumnIndex("AutoBannerAssignDesc")));
                                bd.setAutoBannerDetails(bdAutoBanner);

                                // The qualification group is filled only for rows with product
                                // availability; others are dropped further down in any case.
                                if (curBanner.getInt(curBanner.getColumnIndex("ProductAvailability")) >= 1) {
                                    bd.setQualificationGroup(curBanner.getInt(curBanner.getColumnIndex("QualificationGroup")));
                                }
                                int iProductAvailability = curBanner.getInt(curBanner.getColumnIndex("ProductAvailability"));

                                bd.setAllowPromotionQuota(curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota")));

                                bd.setAllowCapQuota(curBanner.getInt(curBanner.getColumnIndex("AllowCapQuota")));
                                bd.setCapQuota(curBanner.getDouble(curBanner.getColumnIndex("CapQuota")));

                                bd.setCustomerPromotionQuota(curBanner.getDouble(curBanner.getColumnIndex("CustomerPromotionQuota")));

                                boolean isCusQuotaAvailable = false;
                                // A failure reading the location columns is logged and the row
                                // goes on with the banner's prior values. isCusQuotaAvailable then
                                // stays false.
                                try {
                                    bd.setLocationQuota(curBanner.getDouble(curBanner.getColumnIndex("LocationQuota")));
                                    bd.setAllowLocationQuota(curBanner.getInt(curBanner.getColumnIndex("AllowLocationQuota")));

                                    if (bd.getAllowPromotionQuota() == 2 || bd.getAllowPromotionQuota() == 3){
                                        isCusQuotaAvailable = true;
                                    }
                                } catch (Exception e) {
                                    XnappLog.logException("getBannerDetails",e,"OrderTaking");
                                }

                                // Rows with ProductAvailability below 1 are never added for block
                                // type 1.
                                if (iProductAvailability >= 1) {

                                    // The limit is compared with == on the current size. A limit
                                    // of 0 therefore blocks every row, and a negative limit never
                                    // matches and caps nothing.
                                    if (bannerDetails.size() == sbd.getItemLimit()) {
                                        blnAddToList = false;
                                    } else if (conditionType.equals("DT") && mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList()==0) {
                                        blnAddToList = false;
                                    }

                                    if (blnAddToList) {
                                        // The location-quota rule applies when AllowLocationQuota
                                        // is 1. If DisableLocationQuotaIfCustomerQuotaAvailable is
                                        // 0, it always applies. If that parameter is 1, it applies
                                        // only when there is no customer quota, or the customer
                                        // quota is -1. In either case the row is hidden only when
                                        // LocationQuota is exactly 0.
                                        try {
                                            // a used-up location quota hides the banner unless a customer quota takes over
                                            if (bd.getAllowLocationQuota() == 1 && (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 0
                                                    || (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 1 && (!isCusQuotaAvailable || (isCusQuotaAvailable && bd.getCustomerPromotionQuota() == -1))))){

                                                if (bd.getLocationQuota() == 0)
                                                    blnAddToList = false;
                                            }
                                        } catch (Exception e) {
                                            XnappLog.logException("getBannerDetails",e,"OrderTaking");
                                        }
                                    }

                                    if (blnAddToList) {
                                        // AllowPromotionQuota values other than 1, 2 and 3 keep
                                        // the flag as it is.
                                        switch (bd.getAllowPromotionQuota()) {

                                            case 1:
                                                // Same cutoff as above, written as the keep
                                                // condition: remaining must be strictly above
                                                // PromotionQuota * Threshold2 / 100.
                                                blnAddToList = bd.getQuotaRemaining() > bd.getPromotionQuota()*(bd.getQuotaThreshold2()/100.0);
                                                break;

                                            case 2:
                                                // Customer quota mode requires the principal-level
                                                // check to be enabled. Any nonzero customer quota
                                                // passes, including -1.
                                                blnAddToList = mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1
                                                        && bd.getCustomerPromotionQuota() != 0;
                                                break;

                                            case 3:
                                                // Combines the customer quota rule with the
                                                // promotion threshold rule; both must pass.
                                                blnAddToList = mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1
                                                        && bd.getCustomerPromotionQuota() != 0
                                                        && bd.getQuotaRemaining() > bd.getPromotionQuota()*(bd.getQuotaThreshold2()/100.0);
                                                break;

                                        }

                                        // A cap quota of exactly 0 hides the banner only when
                                        // AllowCapQuota is 1.
                                        if (blnAddToList && (bd.getAllowCapQuota() != 1 || bd.getCapQuota() != 0)) {
                                            bannerDetails.add(bd);
                                        }
                                    }
                                }

                            }
                            break;

                        // Video, coupon and search-tag rows are added with no quota or limit
                        // filtering, so the list holds every row the query returned.
                        case 8:
                            // Product videos and hierarchy videos read the same columns; the two
                            // blocks differ only in the query that produced the cursor.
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

                        case 14:
                            bd.setBannerUrl(curBanner.getString(curBanner.getColumnIndex("CouponBannerURL")));
                            bd.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("ModifiedDateTime")));
                            bd.setCouponNumber(curBanner.getInt(curBanner.getColumnIndex("CouponNumber")));
                            bd.setCouponCode(curBanner.getString(curBanner.getColumnIndex("CouponCode")));
                            bannerDetails.add(bd);
                            break;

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

                        case 16:
                            // Separate from block type 1's variable of the same name, and reset
                            // for each row.
                            boolean isCusQuotaAvailable = false;
                            bd.setBannerUrl(curBanner.getString(curBanner.getColumnIndex("Thumbnail_promotionImageURL")));
                            bd.setModifiedDateTime(curBanner.getString(curBanner.getColumnIndex("ModifiedDateTime")));
                            bd.setPromotionNumber(curBanner.getInt(curBanner.getColumnIndex("PromotionPlanNumber")));
                            bd.setPromotionCode(curBanner.getString(curBanner.getColumnIndex("PromotionCode")));
                            bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("PromotionDescription")));
                            // In a merged block the row's own BlockType column chooses which
                            // fields are read. The outer type 16 only selects the query.
                            bd.setSearchBlockType(curBanner.getInt(curBanner.getColumnIndex("BlockType")));
                            // Inner types other than 1, 6, 14 and 15 keep only the common fields
                            // read above, and are still added unless the DT check below drops
                            // them.
                            switch (bd.getSearchBlockType()) {

                                case 1:
                                    bd.setQuotaThreshold1(curBanner.getDouble(curBanner.getColumnIndex("Threshold1")));
                                    bd.setQuotaRemaining(curBanner.getDouble(curBanner.getColumnIndex("QuotaRemaining")));
                                    bd.setQuotaThreshold2(curBanner.getDouble(curBanner.getColumnIndex("Threshold2")));
                                    bd.setPromotionQuota(curBanner.getDouble(curBanner.getColumnIndex("PromotionQuota")));
                                    bd.setTotalQualificationCount(curBanner.getInt(curBanner.getColumnIndex("TotalQualificationCount")));

                                    // Threshold test as in block type 1: the row is hidden once
                                    // QuotaRemaining <= PromotionQuota * Threshold2 / 100.
                                    if (curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota")) == 1 || curBanner.getInt(curBanner.getColumnIndex("AllowPromotionQuota")) == 3) {
                                        if (bd.getQuotaRemaining() <= bd.getPromotionQuota() * (bd.getQuotaThreshold2() / 100.0)) {
                                            blnAddToList = false;
                                        }
                                    }

                                    // Detail columns are read only for rows that passed the
                                    // threshold, so a hidden row skips the rest of this branch.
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

                                        // ConditionType is read only in grouping mode 1. In other
                                        // modes the DT check below sees the value left by an
                                        // earlier row, or "" for the first row.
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

                                        // count rises only for promotion rows that are kept. It is
                                        // compared with the iLimit of the current row, so rows may
                                        // carry different limits. For example, with iLimit 3 on
                                        // every row, the fourth eligible promotion and all later
                                        // ones are dropped. Rows with no product availability are
                                        // also dropped here.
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
                                    // In merged blocks the coupon code comes from the
                                    // PromotionQuotaCode column, not a CouponCode column.
                                    bd.setCouponCode(curBanner.getString(curBanner.getColumnIndex("PromotionQuotaCode")));
                                    break;

                                case 15:
                                    bd.setSearchTagCode(curBanner.getString(curBanner.getColumnIndex("SearchTagCode")));
                                    // Merged search-tag rows use PromotionDescription or
                                    // PromotionDescriptionA, unlike block type 15, which reads
                                    // SearchTagDescription.
                                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                        bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("PromotionDescriptionA")));
                                    }
                                    else{
                                        bd.setPromotionDescription(curBanner.getString(curBanner.getColumnIndex("PromotionDescription")));
                                    }
                                    break;

                            }

                            // Applies to every inner block type, not only promotions, using the
                            // shared conditionType value.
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
            // Runs on success and on failure, so the cursor is released even when mapping a row
            // throws.
            if (curBanner != null && !curBanner.isClosed()) {
                curBanner.close();
            }
        }

        return bannerDetails;
    }
}
