package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

    public static Cursor getProductMergeBannerDetails(int iDistributorId, SearchBlockDetails searchBlockDetails,String itemCode) {
        Cursor cursor =null;
        String strSelectBlockWiseProductQuery = "";
        LinkedHashMap<String, String> ordersAdapterMap = new LinkedHashMap<>();
        try {

            for (int i = 0; i < searchBlockDetails.getChildSearchBlockList().length; i++) {

                ordersAdapterMap.put("\\?DistributorID", String.valueOf(iDistributorId));

                // a failing block is logged and skipped; the map and the block cursor are released per block
                try {
                    String strBlockQuery = "SELECT * FROM xdProductScreenBlock WHERE DistributorID = ?DistributorID AND ProductBlockID = ?ProductBlockID ";
                    ordersAdapterMap.put("\\?ProductBlockID", searchBlockDetails.getChildSearchBlockList()[i]);
                    ordersAdapterMap.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
                    ordersAdapterMap.put("\\?CustomerID", String.valueOf(XnappSelfieMain.getInstance().getCustomerId()));


                    cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strBlockQuery, ordersAdapterMap);

                    if(cursor!=null && cursor.moveToFirst())
                    {
                        int iProductScreenBlockType = cursor.getInt(cursor.getColumnIndex("ProductBlockType"));
                        int iProductScreenBlockLimit = 5;
                        if ((cursor.getInt(cursor.getColumnIndex("ItemLimit"))) > 0) {
                            iProductScreenBlockLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                        }
                        ordersAdapterMap.put("\\?blockSequence", " " + (i + 1) + " AS BlockSequence,  " + iProductScreenBlockType + " AS BlockType," + iProductScreenBlockLimit + " AS iLimit, ");

                        strSelectBlockWiseProductQuery += "SELECT * FROM ( ";

                        if(iProductScreenBlockType ==1)  // banner product wise
                        {
                            ordersAdapterMap.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
                            ordersAdapterMap.put("\\?ItemCode",String.valueOf(itemCode).replace("'", "''"));
                            if(XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() ==0) { // PlanNumber Wise
                                strSelectBlockWiseProductQuery +=
                                        XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, ?blockSequence A.PromotionCode  AS PromotionCode, " +
                                                " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription  END AS PromotionDescription," +
                                                " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN" +
                                                "   CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END \n" +
                                                " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                                                " E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode  AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption, " +
                                                " A.HasQualifyProducts,COALESCE(A.ProRata, '') AS ProRata, " +
                                                " B.EndDate AS EndDate , A.AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, COALESCE(A.ConditionType, '' ) AS ConditionType , " +
                                                " CASE WHEN (E.QualificationUOM = '' OR E.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE E.QualificationUOM END  AS QualificationUOM, " +
                                                " CASE WHEN (E.QualificationUOMA = '' OR E.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE E.QualificationUOMA END  AS QualificationUOMA, " +
                                                " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                                                " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(PPD.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh )AS RangeHigh, " +
                                                " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability ," +
                                                " E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, " +
                                                " COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, " +
                                                " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1, " +
                                                " COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(A.ConditionType, '' ) AS ConditionType, A.AllowCapQuota, A.AllowLocationQuota, LPQ.CapQuota, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, A.TotalQualificationCount AS TotalQualificationCount, (CPQ.PromotionQuota - CPQ.PromotionAchieved) AS CustomerPromotionQuota," +
                                                " P.UnitsOfMeasure " +
                                                " FROM RtPromotionControl AS A" +
                                                " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                                                " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup " +
                                                " INNER JOIN RtProductInfo AS PI ON PI.ItemNumber = PG.ItemNumber " +
                                                " INNER JOIN RtProduct AS P ON P.ItemCode = PI.ItemCode AND P.ItemTypeCode = PI.ItemTypeCode" +
                                                " INNER JOIN xdPromotionControlImage AS E ON  A.PromotionCode = E.PromotionCode AND E.IsPromotionQuotaCode = 0 AND A.DistributorID = E.DistributorID " +
                                                " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = A.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = A.PromotionQuotaCode))" +
                                                " AND CPQ.CustomerID = ?CustomerID AND A.DistributorId = CPQ.DistributorID " +
                                                " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                                " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR " +
                                                " (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                                                " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                                " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = A.DistributorId AND PA.PromotionPlanNumber = A.PromotionPlanNumber" +
                                                " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                                                " WHERE PI.ItemCode = '?ItemCode' AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT')" +
                                                " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                                                " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                                                " AND ProductAvailability > 0 AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0) GROUP BY PA.PromotionPlanNumber ", ordersAdapterMap);
                            }
                            else {//Promotion Quota code wise.
                                strSelectBlockWiseProductQuery+=
                                XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, " +
                                        " ?blockSequence A.PromotionCode  AS PromotionCode, " +
                                        " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription  END AS PromotionDescription," +
                                        " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN " +
                                        " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END " +
                                        " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                                        " E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode  AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption, " +
                                        " B.EndDate AS EndDate, " +
                                        " A.HasQualifyProducts,A.ProRata, A.AllowPromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
                                        " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1, " +
                                        " COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                                        "  CASE WHEN (E.QualificationUOM = '' OR E.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE E.QualificationUOM END  AS QualificationUOM, " +
                                        " CASE WHEN (E.QualificationUOMA = '' OR E.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE E.QualificationUOMA END  AS QualificationUOMA," +
                                        " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                                        " COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(PPD.PromotionAmount, 0) AS PromotionAmount, COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.RangeHigh, 0 )AS RangeHigh, " +
                                        " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability, " +
                                        " E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                                        " A.AllowCapQuota, A.AllowLocationQuota, LPQ.CapQuota, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, A.TotalQualificationCount AS TotalQualificationCount, (CPQ.PromotionQuota - CPQ.PromotionAchieved) AS CustomerPromotionQuota," +
                                        " P.UnitsOfMeasure " +
                                        " FROM RtPromotionControl AS A" +
                                        " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup " +
                                        " INNER JOIN RtProductInfo AS C ON PG.ItemNumber = C.ItemNumber " +
                                        " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode " +
                                        " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode AND E.IsPromotionQuotaCode = 1 AND A.DistributorID = E.DistributorID " +
                                        " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = A.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = A.PromotionQuotaCode))" +
                                        " AND CPQ.CustomerID = ?CustomerID AND A.DistributorId = CPQ.DistributorID " +
                                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR" +
                                        " (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                                        " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                        " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                                        " WHERE A.DistributorId = ?DistributorID AND P.ItemCode = '?ItemCode'" +
                                        " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                                        " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                                        " AND A.PromotionQuotaCode != '' " +
                                        " AND  E.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') AND ProductAvailability > 0 " +
                                        " AND (LPQ.PromotionQuota - LPQ.PromotionAchieved) > 0 AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0)" +
                                        " GROUP BY A.PromotionQuotaCode ORDER BY A.PromotionTypeCode ASC, E.SequenceNumber", ordersAdapterMap);
                            }

                            strSelectBlockWiseProductQuery += " ) ";
                        }
                    }
                } catch (Exception e) {
                    XnappLog.logException("getProductMergeBannerDetails with DistributorId:" + iDistributorId + "And itemcode:" + itemCode, e, "DbOrderTransaction");
                } finally {
                    ordersAdapterMap.clear();
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

            String strQuery = strSelectBlockWiseProductQuery + " ORDER BY BlockSequence ";

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQuery);
        }catch (Exception e){
            XnappLog.logException("getProductMergeBannerDetails with DistributorId:" + iDistributorId + "And itemcode:" + itemCode, e, "DbOrderTransaction");
        } finally {
            ordersAdapterMap.clear();
        }

         return cursor;
    }

    public static ArrayList<SearchBlockDetails> getTabBlockDetails(int iDistributorId, SearchBlockDetails searchBlockDetails) {

        Cursor cursor = null;
        ArrayList<SearchBlockDetails> arrayBlockList = new ArrayList<>();

        LinkedHashMap<String, String> ordersAdapterMap = new LinkedHashMap<>();

        try {
            for (int i = 0; i < searchBlockDetails.getChildSearchBlockList().length; i++) {

                ordersAdapterMap.put("\\?DistributorID", String.valueOf(iDistributorId));
                // a failing block is logged and skipped; the map and the block cursor are released per block
                try {
                    String strSelectBlockWiseProductQuery = "SELECT * FROM xdProductScreenBlock WHERE DistributorID = ?DistributorID AND ProductBlockID = ?ProductBlockID ";
                    ordersAdapterMap.put("\\?ProductBlockID", searchBlockDetails.getChildSearchBlockList()[i]);
                    cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSelectBlockWiseProductQuery, ordersAdapterMap);

                    if(cursor!=null && cursor.moveToFirst())
                    {
                        int iProductScreenBlockLimit = 5;
                        if ((cursor.getInt(cursor.getColumnIndex("ItemLimit"))) > 0) {
                            iProductScreenBlockLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                        }

                        String description_query = "ProductBlockDescription";
                        if(AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))
                        {
                            description_query = "ProductBlockDescriptionA";
                        }

                        SearchBlockDetails objSearchBlockDetails = new SearchBlockDetails();

                        objSearchBlockDetails.setSearchBlockDescription(cursor.getString(cursor.getColumnIndex(description_query)));
                        objSearchBlockDetails.setSearchBlockDescriptionA(cursor.getString(cursor.getColumnIndex("ProductBlockDescriptionA")));
                        objSearchBlockDetails.setItemLimit(iProductScreenBlockLimit);
                        objSearchBlockDetails.setSearchBlockType(cursor.getInt(cursor.getColumnIndex("ProductBlockType")));

                        arrayBlockList.add(objSearchBlockDetails);
                    }
                } catch (Exception e) {
                    XnappLog.logException("getTabBlockDetails with DistributorId:" + iDistributorId, e, "DbOrderTransaction");
                } finally {
                    ordersAdapterMap.clear();
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }


            }

        } catch (Exception e) {
            XnappLog.logException("getTabBlockDetails with DistributorId:" + iDistributorId, e, "DbOrderTransaction");
        } finally {
            ordersAdapterMap.clear();
        }
        return arrayBlockList;
    }


}
