package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Builds the SQLite queries for home-screen banner blocks and product hierarchy images; each
 * block's values are put into the placeholder map and substituted by getSQLQuery or
 * getRecordsWithRawQuery.
 */
public class DbOrderTransaction {

    /********************************************************************
     *
     * Name:		getMergeBannerImageDetails
     * Purpose:		Used to get the details for merging the banner list
     * Parameters:	distributorId and searchBlockDetails
     * Return:		Cursor
     *******************************************************************/
    public static Cursor getMergeBannerImageDetails(int distributorId, SearchBlockDetails searchBlockDetails) {
        try {
            LinkedHashMap data = new LinkedHashMap<>();
            Cursor cursor = null;
            StringBuilder finalQuery = new StringBuilder();
            try {
                for (int i = 0; i < searchBlockDetails.getChildSearchBlockList().length; i++) {
                    // The map is cleared after every block in the finally below, so the
                    // distributor has to be put back on each pass.
                    data.put("\\?DistributorID", String.valueOf(distributorId));
                    try {
                        data.put("\\?SearchBlockID", searchBlockDetails.getChildSearchBlockList()[i]);
                        data.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
                        cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM xdhomescreenblock WHERE DistributorID = ?DistributorID AND SearchBlockID = ?SearchBlockID ", data);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Blocks show 5 rows unless the block row holds a positive ItemLimit;
                            // zero or negative limits keep the default.
                            int iLimit = 5;
                            int iSearchBlockType = cursor.getInt(cursor.getColumnIndex("SearchBlockType"));
                            if (cursor.getInt(cursor.getColumnIndex("ItemLimit")) > 0) {
                                iLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                            }
                            // This placeholder is written as column text, not a value. It adds
                            // BlockSequence (1-based position in the child list), BlockType and
                            // iLimit to every row, so the union can be ordered and split per
                            // block. For example, the second child with type 6 and limit 5 gives "
                            // 2 AS BlockSequence,  6 AS BlockType,5 AS iLimit, ".
                            data.put("\\?blockSequence", " " + (i + 1) + " AS BlockSequence,  " + iSearchBlockType + " AS BlockType," + iLimit + " AS iLimit, ");
                            // Every kind of block is wrapped as "SELECT * FROM ( ... )", so its
                            // GROUP BY or LIMIT applies only to that block before the UNION.
                            finalQuery.append("SELECT * FROM ( ");
                            // Type 1 is promotions, types 6 and 15 are search tags, and type 14 is
                            // coupons. Any other type appends nothing, so it adds no part to the
                            // union.
                            if (iSearchBlockType == 1) {
                                // Promotion dates are compared by day only through
                                // strftime('%Y-%m-%d'). Coupon blocks below compare down to the
                                // second.
                                data.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
                                // When automated promo banners are off, only promotions with a
                                // stored thumbnail are kept. When they are on, a promotion whose
                                // thumbnail is empty falls back to its main image in the CASE
                                // column.
                                data.put("\\?thumbnailCondition", XnappSelfieMain.getInstance().getPrincipleParameters().getEnableAutomatedPromoBanner() == 0 ? " AND A.Thumbnail_promotionImageURL != '' " : "");
                                String promotionCodes = cursor.getString(cursor.getColumnIndex("PromotionCodes"));
                                // 0 => grouped by promotion plan, otherwise by promotion quota code
                                if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                                    finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, '' AS PromotionDescriptionA, A.promotionImageURL,B.PromotionTypeCode, CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota,  COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1,  COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, '' AS SearchTagCode , A.SequenceNumber AS SequenceNumber, 0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType,  B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM, COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA,  COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup ,  COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability,  A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, B.TotalQualificationCount AS TotalQualificationCount, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, B.AllowLocationQuota, B.AllowCapQuota, LPQ.CapQuota, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota  FROM xdPromotionControlImage AS A INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionCode  LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId  AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber  LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber  LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (B.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = B.PromotionQuotaCode)) LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = B.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = B.PromotionQuotaCode)) AND A.DistributorId = CPQ.DistributorID  WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))  AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT')  ?thumbnailCondition", data));
                                    // Without promotion codes all banner-enabled promotions are brought
                                    if (promotionCodes != null && !promotionCodes.isEmpty()) {
                                        // The IN filter is appended after the substituted WHERE
                                        // clause, so it must start with AND. The same applies to
                                        // every appended filter below.
                                        finalQuery.append(" AND A.PromotionCode IN (").append(toSqlInList(promotionCodes)).append(") ");
                                    } else {
                                        finalQuery.append(" AND A.IncludeInBanner = 1");
                                    }
                                    // ProductAvailability here refers to the COALESCE alias, so a
                                    // null availability counts as 0 and the row is dropped.
                                    finalQuery.append(" AND ProductAvailability > 0 ");
                                    // One row per promotion plan even when several joined quota or
                                    // assignment rows match.
                                    finalQuery.append(" GROUP BY B.PromotionPlanNumber ");
                                } else {
                                    // In this mode, images are matched on the promotion quota code
                                    // instead of the promotion code. Only images flagged as
                                    // quota-code images with a non-empty quota code are read.
                                    finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, '' AS PromotionDescriptionA,  A.promotionImageURL,B.PromotionTypeCode,  CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL,  B.PromotionQuotaCode AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota,  COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1,  COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, '' AS SearchTagCode , A.SequenceNumber AS SequenceNumber,   0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType,  B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM, COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA,  COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup ,  COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability,  A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, B.TotalQualificationCount AS TotalQualificationCount,  COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, B.AllowLocationQuota, B.AllowCapQuota, LPQ.CapQuota, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota FROM xdPromotionControlImage AS A INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionQuotaCode  LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId  AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber  LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber  LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber  LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (B.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = B.PromotionQuotaCode)) LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = B.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = B.PromotionQuotaCode)) AND A.DistributorId = CPQ.DistributorID WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))  AND A.DistributorID = ?DistributorID AND B.PromotionQuotaCode != ''  AND  A.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT') ?thumbnailCondition", data));
                                    if (promotionCodes != null && !promotionCodes.isEmpty()) {
                                        finalQuery.append(" AND B.PromotionQuotaCode IN (").append(toSqlInList(promotionCodes)).append(") ");
                                    } else {
                                        finalQuery.append(" AND A.IncludeInBanner = 1");
                                    }
                                    finalQuery.append(" AND ProductAvailability > 0 ");
                                    // One row per quota code, so several plans sharing a quota
                                    // code give a single banner.
                                    finalQuery.append(" GROUP BY B.PromotionQuotaCode ");
                                }
                                finalQuery.append(" ) UNION ");
                            } else if (iSearchBlockType == 6 || iSearchBlockType == 15) {
                                String strSearchTagCode = "";
                                String tags = cursor.getString(cursor.getColumnIndex("SearchTags"));
                                // With no tags set, the block is not filtered by tag and returns
                                // up to iLimit tags of the distributor.
                                if (tags != null && tags.length() > 0) {
                                    if (tags.contains(";")) {
                                        String[] tag = tags.split(";");
                                        int len = tag.length;
                                        String strSearchTag = "";
                                        for (int j = 0; j < len; j++) {
                                            // Single quotes inside a tag are doubled so the tag
                                            // stays one SQL string literal.
                                            strSearchTag += " SearchTagCode = '" + tag[j].replace("'", "''") + "' OR ";
                                        }
                                        // The built string ends in "OR " followed by an earlier
                                        // space. Cutting 3 characters removes the dangling OR and
                                        // keeps the parentheses around the expression valid. For
                                        // example, "a;b" gives " SearchTagCode = 'a' OR
                                        // SearchTagCode = 'b' ".
                                        strSearchTagCode = strSearchTag.substring(0, strSearchTag.length() - 3);
                                    } else {
                                        strSearchTagCode = " SearchTagCode = '" + tags.replace("'", "''") + "'";
                                    }
                                }

                                // Types 15 and 6 read the same table with the same columns; each
                                // must keep the same column list and order as the promotion and
                                // coupon selects, or the UNION breaks.
                                if (iSearchBlockType == 15) {
                                    finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode,  SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode AS SearchTagCode , SequenceNumber,  0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ", data));
                                } else {
                                    finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode, SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode , SequenceNumber, 0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ", data));
                                }
                                if (!strSearchTagCode.isEmpty()) {
                                    finalQuery.append(" AND (").append(strSearchTagCode).append(")");
                                }
                                // Search tag and coupon blocks are capped at iLimit rows.
                                // Promotion blocks carry the limit only as the iLimit column.
                                finalQuery.append(" LIMIT ").append(iLimit).append(" ) UNION ");
                            } else if (iSearchBlockType == 14) {
                                // The block's PromotionCodes are coupon codes here, matched
                                // against CM.CouponCode.
                                data.put("\\?PromotionCodes", toSqlInList(cursor.getString(cursor.getColumnIndex("PromotionCodes"))));
                                // Coupons use the current date and time so that start and end
                                // times within the day are respected.
                                data.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true)));
                                // A coupon is kept only while its count and value quotas are
                                // unused or not yet reached. It must also have no applied amount,
                                // or every applied use must be voided with no other live use. It
                                // needs a banner URL, and for type 1 its amount must still fit in
                                // the remaining quota value.
                                finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  CM.ModifiedDateTime, '' AS PromotionCode, CM.CouponDescription AS PromotionDescription, '' AS PromotionDescriptionA, '' AS promotionImageURL, '' AS PromotionTypeCode, CM.CouponBannerURL AS Thumbnail_promotionImageURL,   CM.CouponCode AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, '' AS SearchTagCode , CM.SequenceNumber, CM.CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota FROM RtCouponMaster AS CM INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0)) AND CM.CouponBannerURL != '' AND CM.CouponCode IN (?PromotionCodes) AND CM.DistributorID = ?DistributorID AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0)))) OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) ) AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))", data));
                                finalQuery.append(" LIMIT ").append(iLimit).append(" ) UNION ");
                            }
                        }
                    } catch (Exception ignored) {
                        // a block that fails is left out of the merged query
                    } finally {
                        // Clearing the map here keeps one block's SalesDate, PromotionCodes or
                        // blockSequence from leaking into the next block's query. Closing the
                        // lookup cursor here also means each block's cursor is released even when
                        // its query building fails.
                        data.clear();
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
                // When no block added any SQL, no merged query is run.
                if (!finalQuery.toString().isEmpty()) {
                    // drop the trailing "UNION " of the last block
                    String query = finalQuery.substring(0, finalQuery.length() - 6) + " ORDER BY BlockSequence, SequenceNumber ";
                    cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
                }
            } catch (Exception ex) {
                XnappLog.logException("getMergeBannerImageDetails with DistributorId:" + distributorId, ex, "DbOrderTransaction");
            } finally {
                data.clear();
            }
            // The returned cursor is left open for the caller to read and close.
            return cursor;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /********************************************************************
     *
     * Name:		getProductHierarchyImageURL
     * Purpose:		Used to get Image URL from Product HierarchyImage table for the specified Hierarchy code
     * Parameters:	hierarchyCode, distributorId, principleId
     * Return:		ArrayList<String> with the thumbnail URL and its modified date time
     *******************************************************************/
    public static ArrayList<String> getProductHierarchyImageURL(String hierarchyCode, int distributorId, int principleId) {

        ArrayList<String> imgUrl = new ArrayList<String>();
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            data.put("\\?DistributorID", String.valueOf(distributorId));
            // The hierarchy code is placed inside quotes in the query, so its quotes are doubled.
            // A null code throws here and is logged, giving an empty list.
            data.put("\\?HierarchyCode", hierarchyCode.replace("'", "''"));
            data.put("\\?PrincipleId", String.valueOf(principleId));

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT ModifiedDateTime, Thumbnail_HierarchyImageURL FROM xdProductHierarchyImage WHERE HierarchyCode = '?HierarchyCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId", data);
            if (cursor != null && cursor.moveToNext()) {
                imgUrl.add(cursor.getString(cursor.getColumnIndex("Thumbnail_HierarchyImageURL")));
                imgUrl.add(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductHierarchyImageURL:", ex, "DbOrderTransaction");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            data.clear();

        }

        return imgUrl;
    }

    /**
     * Turns a comma list such as "A, 'B''C'" into "'A', 'B''C'". Each item is trimmed, and one
     * pair of surrounding quotes is removed with doubled quotes undone. Every quote is then
     * doubled again and the item is wrapped in quotes, so quoted and unquoted input give the same
     * result. Null or empty input is returned unchanged.
     */
    private static String toSqlInList(String codes) {
        if (codes == null || codes.isEmpty()) {
            return codes;
        }
        StringBuilder list = new StringBuilder();
        for (String code : codes.split(",")) {
            String value = code.trim();
            // The length check of at least 2 keeps a lone "'" from being treated as both the
            // opening and closing quote.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            if (list.length() > 0) {
                list.append(", ");
            }
            list.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return list.toString();
    }


}
