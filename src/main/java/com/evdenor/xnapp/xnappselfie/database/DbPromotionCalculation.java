package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Promotion data built after a download (item promotions, banner qualification counts) and the
 * promotion of a banner.
 */
public class DbPromotionCalculation {

    /**
     * Qualification groups of the last getPromotionDetailsForQuotaCode, each followed by ",".
     */
    public static StringBuilder sbQualificationGroupNumbers = new StringBuilder();

    public static void deleteInactivePromotions(int iDistributorId) {
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.dbPromotionCalculation_deleteInactivePromotions, DbCommon.distributorParams(iDistributorId));
    }

    /**
     * Clears the IsUpdated flags of the distributor's promotion tables once the download is processed.
     */
    public static void setUpdatedStatus(int iDistributorId) {
        DbCommon.resetUpdatedStatus(iDistributorId, "RtPromotionControl", "RtProductGroup", "RtPromotionAssignment", "RtTPRDetails");
    }

    /**
     * The caller owns the returned cursor and must close it; bFullDownload picks the full or the
     * delta query.
     */
    public static Cursor getProductGroupBUOMItemDetails(int iDistributorId, boolean bFullDownload) {
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(bFullDownload ? DbCoreSQL.clsPromotionCalculation_getProductGroupBUOMItemNumbers
                : DbCoreSQL.clsPromotionCalculation_getProductGroupBUOMItemNumbers_Delta, DbCommon.distributorParams(iDistributorId));
    }

    /**
     * Item-wise promotions valid on strSalesDate for the synced customer, one row per promotion and
     * item: with or without a promotion quota code, qualifying by product or (bHierarchy) by
     * product hierarchy, only updated rows unless bFullDownload, and only promotions qualifying at
     * most iMaxItemLimit items when that is above 0.
     */
    public static Cursor getItemWisePromotionDetails(String strSalesDate, int iDistributorId, boolean bFullDownload, boolean bHierarchy,
                                                     boolean bPromotionQuotaCode, int iMaxItemLimit) {
        LinkedHashMap<String, String> params = salesDateParams(strSalesDate, iDistributorId);
        // These values are SQL text put into the query, not quoted literals: a column name, an
        // always-true condition, and optional AND clauses.
        params.put("\\?PromotionCode", "A.PromotionQuotaCode");
        params.put("\\?PromotionTypeCode", "1 = 1");
        // The leading space separates the clause from the SQL before it; a full download adds no
        // IsUpdated filter.
        params.put("\\?Delta", bFullDownload ? "" : " AND (A.IsUpdated = 1 OR D.IsUpdated = 1)");
        // A limit of 0 or below adds no filter; a limit of 5 gives " AND A.TotalQualificationCount
        // <= 5".
        params.put("\\?QualificationCount", iMaxItemLimit > 0 ? " AND A.TotalQualificationCount <= " + iMaxItemLimit : "");
        params.put("\\?DTPromotions", "");
        String strSQL = bPromotionQuotaCode
                ? (bHierarchy ? DbCoreSQL.clsPromotionCalculation_getItemWisePromotionDetails_QuotaCode_Hierarchy : DbCoreSQL.clsPromotionCalculation_getItemWisePromotionDetails_QuotaCode)
                : (bHierarchy ? DbCoreSQL.clsPromotionCalculation_getItemWisePromotionDetails_NoQuotaCode_Hierarchy : DbCoreSQL.clsPromotionCalculation_getItemWisePromotionDetails_NoQuotaCode);
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, params);
    }

    /**
     * Banner promotions with qualifying products that have no qualification count yet.
     */
    public static Cursor getAllPromo(String strSalesDate, int iDistributorId) {
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.getAllPromos, salesDateParams(strSalesDate, iDistributorId));
    }

    /**
     * "qualifyItemCount": active products of the distributor in the promotion's qualification
     * group (by item or hierarchy); "productAvailability": 1 if there is any, else 0.
     */
    public static HashMap<String, Integer> getProductAvailabilityCheckByPromotion(int iPromotionPlanNumber, int iPromotionTypeCode, int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?PromotionPlanNumber", String.valueOf(iPromotionPlanNumber));
        // The long count is narrowed to int.
        int iCount = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(DbCoreSQL.dbPromotionCalculation_getQualifyItemCount, params);
        HashMap<String, Integer> mapResult = new HashMap<>();
        mapResult.put("qualifyItemCount", iCount);
        mapResult.put("productAvailability", iCount > 0 ? 1 : 0);
        return mapResult;
    }

    /**
     * Stores the qualification count, availability, first slab and units on the synced
     * distributor's banner of the promotion (xdPromotionControlImage).
     */
    public static void setQualificationCount(int iQualifyItemCount, Integer iProductAvailability, String strPromotionImageURL, String strPromotionCode,
                                             int iPromotionTypeCode, int iHierarchyLevel, int iCategoryLevel, double dQualification, double dPromotionAmount,
                                             String strQualificationUOM, String strQualificationUOMA, String strAssignmentUOM, String strAssignmentUOMA) {
        // Values must follow the statement's placeholder order: count, availability, first slab,
        // amount, the four unit names, promotion code, then distributor id. The distributor is
        // always the synced outlet's.
        DbCommon.executeStatement(DbCoreSQL.dbPromotionCalculation_setQualificationCount, iQualifyItemCount, iProductAvailability, dQualification,
                dPromotionAmount, strQualificationUOM, strQualificationUOMA, strAssignmentUOM, strAssignmentUOMA, strPromotionCode,
                XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId());
    }

    /**
     * True if a product group of strQualificationGroups (comma list) qualifies by hierarchy code
     * rather than by item.
     */
    public static boolean isHierarchyPromotion(String strQualificationGroups) {
        // Uses the app's current distributor, not the synced outlet's distributor that
        // setQualificationCount uses.
        LinkedHashMap<String, String> params = DbCommon.distributorParams(XnappSelfieMain.getInstance().getDistributorId());
        params.put("\\?GroupNumbers", CommonMethods.checkNullStrings(strQualificationGroups));
        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(DbCoreSQL.dbPromotionCalculation_isHierarchyPromotion, params) > 0;
    }

    public static PromotionDetails getPromotionDetails(int iPromotionPlanNumber, int iDistributorId) {
        // The sales date is the current time.
        LinkedHashMap<String, String> params = salesDateParams(CommonMethods.getDateTime(Calendar.getInstance(), false), iDistributorId);
        // Replaces the synced outlet's customer set by salesDateParams with the app's customer;
        // the key keeps its original position in the LinkedHashMap.
        params.put("\\?CustomerID", String.valueOf(XnappSelfieMain.getInstance().getCustomerId()));
        // SQL join condition text, not a value.
        params.put("\\?IsPromotionQuotaCode", "A.PromotionCode = E.PromotionCode AND E.DistributorId = A.DistributorId");
        params.put("\\?PromotionPlanNumber", String.valueOf(iPromotionPlanNumber));
        return readPromotionDetails(DbCoreSQL.clsPromotionInformation_PromotionDetails, params);
    }

    /**
     * The promotion of a quota code; also collects the qualification groups of all its
     * promotions in sbQualificationGroupNumbers.
     */
    public static PromotionDetails getPromotionDetailsForQuotaCode(String strPromotionQuotaCode, int iDistributorId) {
        LinkedHashMap<String, String> params = salesDateParams(CommonMethods.getDateTime(Calendar.getInstance(), false), iDistributorId);
        // Replaces the synced outlet's customer set by salesDateParams with the app's customer.
        params.put("\\?CustomerID", String.valueOf(XnappSelfieMain.getInstance().getCustomerId()));
        params.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(strPromotionQuotaCode));
        return readPromotionDetails(DbCoreSQL.clsPromotionInformation_PromotionDetailsForQuotaCode, params);
    }

    /**
     * The first row as PromotionDetails (null if none); every row's qualification group goes into
     * sbQualificationGroupNumbers.
     */
    private static PromotionDetails readPromotionDetails(String strSQL, LinkedHashMap<String, String> params) {
        PromotionDetails promotionDetails = null;
        Cursor cursor = null;
        // A new builder on every call, so after getPromotionDetails or
        // getPromotionDetailsForQuotaCode it holds that call's groups only, e.g. groups 3 and 5
        // give "3,5,". Code still holding the old builder keeps the old text.
        sbQualificationGroupNumbers = new StringBuilder();
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, params);
            while (cursor != null && cursor.moveToNext()) {
                int iQualificationGroup = DbCommon.getIntFromCursor(cursor, "QualificationGroup");
                sbQualificationGroupNumbers.append(iQualificationGroup).append(",");
                // Only the first row fills the result, while every row adds its group above. The
                // result is null when there is no row or the query fails.
                if (promotionDetails == null) {
                    promotionDetails = new PromotionDetails();
                    promotionDetails.setPromotionPlanNumber(DbCommon.getIntFromCursor(cursor, "PromotionPlanNumber"));
                    promotionDetails.setPromotionCode(DbCommon.getStringFromCursor(cursor, "PromotionCode"));
                    promotionDetails.setPromoQuotaCode(DbCommon.getStringFromCursor(cursor, "PromotionQuotaCode"));
                    promotionDetails.setPromotionDescription(DbCommon.getStringFromCursor(cursor, "PromotionDescription"));
                    promotionDetails.setPromotionDescriptionA(DbCommon.getStringFromCursor(cursor, "PromotionDescriptionA"));
                    promotionDetails.setPromotionImageURL(DbCommon.getStringFromCursor(cursor, "PromotionImageURL"));
                    promotionDetails.setQualificationGroup(iQualificationGroup);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("readPromotionDetails", e, "DbPromotionCalculation");
        } finally {
            if (cursor != null) cursor.close();
        }
        return promotionDetails;
    }

    /**
     * ?SalesDate (quoted), ?DistributorID and the synced outlet's ?CustomerID.
     */
    private static LinkedHashMap<String, String> salesDateParams(String strSalesDate, int iDistributorId) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?SalesDate", CommonMethods.checkForNullStrings(strSalesDate));
        params.put("\\?CustomerID", String.valueOf(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getCustomerId()));
        return params;
    }
}
