package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Builds and runs the promotion banner query and writes product hierarchy thumbnail paths;
 * failures are logged and swallowed rather than thrown.
 */
public class DbOrderTransaction {

    // Builds a list of SQL string literals from comma separated codes, with single quotes doubled
    private static String toSqlInList(String strCodes) {
        StringBuilder sbCodes = new StringBuilder();
        // Empty or blank pieces still produce an entry, so "A,,B" yields 'A','',''B'' style items
        // including an empty literal; the result is never empty because split always returns at
        // least one element.
        for (String strCode : strCodes.split(",")) {
            String strValue = strCode.trim();
            // A value already wrapped in single quotes is unwrapped and its doubled quotes
            // collapsed first, so re-quoting below doesn't double them twice; for example
            // 'O''Neil' becomes O'Neil and then 'O''Neil' again.
            if (strValue.length() >= 2 && strValue.startsWith("'") && strValue.endsWith("'"))
                strValue = strValue.substring(1, strValue.length() - 1).replace("''", "'");
            else if (strValue.length() >= 2 && strValue.startsWith("\"") && strValue.endsWith("\""))
                strValue = strValue.substring(1, strValue.length() - 1);
            if (sbCodes.length() > 0)
                sbCodes.append(",");
            // Every entry is emitted as a single-quoted literal with inner quotes doubled, so " A
            // , 'B' " becomes 'A','B'.
            sbCodes.append("'").append(strValue.replace("'", "''")).append("'");
        }
        return sbCodes.toString();
    }

    /**
     * Returns null when building or running the query throws; the caller owns the returned cursor
     * and must close it. The query shape depends on the promotion grouping mode, and for a mode
     * other than 0 or 1 only the ORDER BY clause is left, which fails and yields null.
     */
    public static Cursor getPromotionBannerImageDetails(int iDistributorId, SearchBlockDetails searchBlockDetails) {
        Cursor cursorPromotionDetails = null;
        String strQuery = "";
        LinkedHashMap<String, String> hmQueryParams = new LinkedHashMap<>();

        try {
            // Keys are regular expressions, hence the escaped question mark; a LinkedHashMap keeps
            // insertion order, so placeholders are replaced in the order they are put here.
            hmQueryParams.put("\\?DistributorID", String.valueOf(iDistributorId));
            // Replaced with an empty string so the select list reads straight on to
            // A.ModifiedDateTime.
            hmQueryParams.put("\\?blockSequence", "");
            hmQueryParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            // When automated banners are off, rows without a thumbnail URL are dropped; when on,
            // no extra filter is added.
            hmQueryParams.put("\\?thumbnailCondition", (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableAutomatedPromoBanner() == 0) ? " AND A.Thumbnail_promotionImageURL != '' " : "");
            hmQueryParams.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));


            // Mode 0 shows one banner per promotion plan; the joins match A.PromotionCode against
            // B.PromotionCode.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                strQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(
                        " SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, " +
                                "A.PromotionCode, CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN " +
                                "COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, " +
                                "'' AS PromotionDescriptionA, A.promotionImageURL," +
                                "B.PromotionTypeCode, " +
                                "CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) " +
                                "THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL " +
                                "END AS Thumbnail_promotionImageURL, " +
                                " '' AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota, " +
                                " COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1, " +
                                " COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, " +
                                "'' AS SearchTagCode , A.SequenceNumber AS SequenceNumber, 0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType, " +
                                " B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM," +
                                " COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, COALESCE(A.AssignmentUOM, '') AS AssignmentUOM," +
                                " COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA, " +
                                " COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount," +
                                " COALESCE(PPD.ForEach, PA.ForEach) AS ForEach ," +
                                " COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup , " +
                                " COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability, " +
                                " A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime," +
                                " B.TotalQualificationCount AS TotalQualificationCount, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, B.AllowLocationQuota," +
                                " B.AllowCapQuota, LPQ.CapQuota, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota " +
                                " FROM xdPromotionControlImage AS A" +
                                " INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionCode " +
                                " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                                " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                " LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber " +
                                " LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber" +
                                " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (B.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = B.PromotionQuotaCode))" +
                                " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = B.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = B.PromotionQuotaCode)) AND A.DistributorId = CPQ.DistributorID " +
                                " WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) " +
                                "AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) " +
                                " AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT') " +
                                " ?thumbnailCondition", hmQueryParams);

                // An explicit code list replaces the IncludeInBanner filter rather than adding to
                // it.
                if (searchBlockDetails.getPromotionCodes() != null && !searchBlockDetails.getPromotionCodes().isEmpty())
                    strQuery = strQuery + " AND A.PromotionCode IN (" + toSqlInList(searchBlockDetails.getPromotionCodes()) + ") ";
                else
                    strQuery = strQuery + " AND A.IncludeInBanner = 1";

                // These clauses are appended after the ?thumbnailCondition text, so they must
                // start with AND to extend the WHERE clause.
                strQuery = strQuery + " AND ProductAvailability > 0 ";
                // GROUP BY has to come after every WHERE condition, so it is appended last in each
                // branch.
                strQuery = strQuery + " GROUP BY B.PromotionPlanNumber ";

            } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                strQuery = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(
                        " SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, " +
                                "A.PromotionCode, CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN " +
                                "COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, " +
                                "'' AS PromotionDescriptionA, " +
                                " A.promotionImageURL,B.PromotionTypeCode, " +
                                " CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL, " +
                                " B.PromotionQuotaCode AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota, " +
                                " COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1, " +
                                " COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, " +
                                "'' AS SearchTagCode , A.SequenceNumber AS SequenceNumber,   0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType, " +
                                " B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM, COALESCE(A.QualificationUOMA, '') AS QualificationUOMA," +
                                " COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA, " +
                                " COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach ," +
                                " COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup , " +
                                " COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability, " +
                                " A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, B.TotalQualificationCount AS TotalQualificationCount, " +
                                " COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, B.AllowLocationQuota, B.AllowCapQuota, LPQ.CapQuota, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota" +
                                " FROM xdPromotionControlImage AS A" +
                                " INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionQuotaCode " +
                                " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                                " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                " LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber " +
                                " LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber " +
                                " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (B.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = B.PromotionQuotaCode))" +
                                " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = B.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = B.PromotionQuotaCode)) AND A.DistributorId = CPQ.DistributorID" +
                                " WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) " +
                                "AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) " +
                                " AND A.DistributorID = ?DistributorID AND B.PromotionQuotaCode != '' " +
                                " AND  A.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT') " +
                                "?thumbnailCondition", hmQueryParams);

                // In this mode the supplied codes are matched against quota codes, not promotion
                // codes.
                if (searchBlockDetails.getPromotionCodes() != null && !searchBlockDetails.getPromotionCodes().isEmpty())
                    strQuery = strQuery + " AND B.PromotionQuotaCode IN (" + toSqlInList(searchBlockDetails.getPromotionCodes()) + ") ";
                else
                    strQuery = strQuery + " AND A.IncludeInBanner = 1";

                strQuery = strQuery + " AND ProductAvailability > 0 ";
                // Grouping by quota code collapses several plans sharing one code into a single
                // row.
                strQuery = strQuery + " GROUP BY B.PromotionQuotaCode ";
            }
            // Appended outside both branches, so it follows the GROUP BY of whichever branch ran.
            strQuery += " ORDER BY A.SequenceNumber ";

            // The same map is passed again so any placeholders still left in the appended text are
            // substituted as well.
            cursorPromotionDetails = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQuery, hmQueryParams);

        } catch (Exception exception) {
            XnappLog.logException("getPromotionBannerImageDetails with DistributorId:" + iDistributorId, exception, "DbOrderTransaction");
        } finally {
            // Cleared in finally so the map is emptied whether the query succeeded or failed.
            hmQueryParams.clear();
        }

        return cursorPromotionDetails;
    }

    /**
     * Errors are logged and not rethrown, so the caller can't tell whether the row was updated; no
     * rows change when the hierarchy code doesn't match.
     */
    public static void updateProductHierarchyLocalThumbnailImage(int distributorId, String strHierarchyCode, String strThumbnailLocalPath) {
        try {
            String strQuery;
            XnappLog.logWrite("updateProductHierarchyLocalThumbnailImage with strThumbnailLocalPath:" + strThumbnailLocalPath, "DbOrderTransaction");
            // Single quotes are doubled so the values stay inside their SQL string literals
            strQuery = "UPDATE xdProductHierarchyImage SET Thumbnail_ProductHierarchyImage_LocalPath = '" + String.valueOf(strThumbnailLocalPath).replace("'", "''") + "' " +
                            "Where DistributorId = " + distributorId + " " +
                            "AND HierarchyCode = '" + String.valueOf(strHierarchyCode).replace("'", "''") + "'";

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery);
        } catch (Exception exception) {
            XnappLog.logException("updateProductHierarchyLocalThumbnailImage with strThumbnailLocalPath:" + strThumbnailLocalPath + ", distributorId:" + distributorId, exception, "DbOrderTransaction");
        }
    }
}
