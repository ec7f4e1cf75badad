package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbOrderTransaction {
    /**
     * Product List for Order
     *
     * @param searchBlockDetails             search block whose items are listed, or null
     * @param distributorID                  distributor to filter on when no search text is given
     * @param parentDataId                   hierarchy code prefix to filter on
     * @param i_RtScreenControlSearchStrings search text
     * @param i_PromotionQualificationGroups product group numbers of a promotion
     * @param searchTags                     search tag to filter on
     * @param query_mode                     -1 favourites, -2 promotion qualification, -4 promotion assignment
     * @param mcqItemCodes                   hierarchy codes to filter on
     * @param l_SearchResultFlag             greater than 0 when the items come from xoSearchResult
     * @param lsExcludedItemCodes            item codes to leave out
     * @return cursor over the product items, or null on error
     */
    public static Cursor getProductItemsList(SearchBlockDetails searchBlockDetails, int distributorID, String parentDataId, String i_RtScreenControlSearchStrings, String i_PromotionQualificationGroups, String searchTags, int query_mode, String mcqItemCodes, int l_SearchResultFlag, String lsExcludedItemCodes) {
        LinkedHashMap<String, String> h = new LinkedHashMap<>();
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        try {

            String[] intArrRetailerNormIconPositions = xnappSelfieMain.getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String[] intArrNormIconPositions = xnappSelfieMain.getPrincipleParameters().getNormIconBinaryPositions().split(",");

            String retailerNormColoumns = "";
            if (!xnappSelfieMain.getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {

                for (int i = 0; i < intArrRetailerNormIconPositions.length; i++) {
                    retailerNormColoumns = retailerNormColoumns + " PRND." + "RetailerNorm" + intArrRetailerNormIconPositions[i] + " AS " + "RetailerNorm" + intArrRetailerNormIconPositions[i];
                    retailerNormColoumns = (retailerNormColoumns + ",");
                }
            }

            String normColoumns = "";
            if (!xnappSelfieMain.getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {

                for (int i = 0; i < intArrNormIconPositions.length; i++) {
                    normColoumns = normColoumns + " PND." + "Norm" + intArrNormIconPositions[i] + " AS " + "Norm" + intArrNormIconPositions[i];
                    normColoumns = (normColoumns + ",");
                }
            }

            h.put("\\?RetailerNormIconBinaryPositions", retailerNormColoumns);
            h.put("\\?NormIconBinaryPositions", normColoumns);
            h.put("\\?DistributorID", String.valueOf(distributorID));
            h.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            h.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));

            String ss
                    = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity," + " CAST(1 AS Tinyint) AS TransactionType, P.ItemNumber, P.Volume, " + " PPD.PromotionPlanNumber AS PromotionPlanNumber, " + " PPD.Qualification AS Qualification, " + " PPD.PromotionTypeCode AS PromotionTypeCode, " + " PPD.PromotionAmount AS PromotionAmount, " + " RA.ActivityTime As ActivityTime,  " + " PPD.RangeBasis, PPD.AmountBasis, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite," + " CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions," + " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,  " + //alternate-language description
                    " CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN  CASE WHEN (COALESCE(E.ItemDescriptionA,'') = '') THEN  CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END  ELSE E.ItemDescriptionA END  ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper,  " + //in uppercase
                    "  E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,"
                    + "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty," + " COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA," + " P.CategoryCode1, P.CategoryCode2, " + " P.CategoryCode3, P.CategoryCode4, P.CategoryCode5, P.CategoryCode6, " + " P.CategoryCode7, P.CategoryCode8, " + " P.CategoryCode9,P.IsBUOM, P.UnitsOfMeasure, P.Numerator, P.Denominator, P.TaxID, COALESCE(P.UnitCost, 0) AS UnitCost," + " CAST(0 AS FLOAT) AS SuggestedOrder, CAST(0 AS FLOAT) AS AlternativeQty," + " P.ItemPrice AS ItemPrice, " + " P.UseAlternativeUOM, P.ChangeLimit, P.ItemPrice AS OriginalPrice," + " COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1," + " COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2," + " COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " + " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4," + " COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, P.Weight AS ItemWeight, P.UseFixedConversion," + " CAST(0 AS FLOAT) AS ItemExciseTax, CAST(0 AS FLOAT) AS ItemTotalPromotion, 0 AS PriceChgIndicator," + " CAST(0 AS FLOAT) AS Inventory, CAST(0 AS FLOAT) , 0 AS IsFreeGood, " + " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " + " CAST(0 AS FLOAT) AS BaseUnitQty, " + " CAST(0 AS FLOAT) AS ExtendedAmount, " + " CAST(0 AS FLOAT) AS NetAmount, " + " 0 AS IsChanged,  " + " 0 AS IsPromoEnabled, COALESCE(P.SequenceNumber, 0) AS SequenceNumber," + "P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice," + " CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex,"
                    + " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock,"
                    + " COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode,"
                    + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
                    " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved , "
                    + " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, " + " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, " + " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, " + " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, " + "" + " CASE WHEN (PCI.QualificationUOM = '' OR PCI.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE PCI.QualificationUOM END "
                    + " AS QualificationUOM, "
                    + "" + " CASE WHEN (PCI.QualificationUOMA = '' OR PCI.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE PCI.QualificationUOMA END "
                    + " AS QualificationUOMA, "
                    + "" + " COALESCE(PCI.AssignmentUOM, '') AS AssignmentUOM, COALESCE(PCI.AssignmentUOMA, '') AS AssignmentUOMA, " + " COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, "
                    + " P.DistributorId AS DistributorId, COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " + " A.QualificationGroup, COALESCE(PPD.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(PPD.ProRata, '') AS ProRata, "
                    + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , "
                    + " ?RetailerNormIconBinaryPositions "
                    + " ?NormIconBinaryPositions "
                    + " PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, LPQ.PromotionQuota AS PromotionQuota, LPQ.PromotionAchieved AS PromotionAchieved "
                    + ", A.AllowLocationQuota "
                    + " ?DocumentID "
                    + " FROM RtProduct AS P "
                    + " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " + " ?DisplayListCondition "
                    + " ?XoSearchResults "
                    + " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID " + "  " + " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " + "   "
                    + " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber "
                    + " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " + " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                    + "   " + " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) " + " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber "
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode AND PUD.DistributorID = P.DistributorID " + " LEFT OUTER JOIN RtPromotionControl AS A ON A.PromotionPlanNumber = PPD.PromotionPlanNumber "
                    + " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId  AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) "
                    + " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode "
                    + " LEFT OUTER JOIN (SELECT PA.DistributorId, PA.PromotionPlanNumber, Max(PA.RangeLow) AS RangeLow FROM RtPromotionAssignment AS PA GROUP BY PA.DistributorId, PA.PromotionPlanNumber) AS PA ON A.DistributorId = PA.DistributorID " + " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " + " LEFT JOIN RtRoutePromotionQuota AS Q "
                    + " ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
                    + " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) "
                    + " AND Q1.RouteNumber = ?RouteNumber" + " LIMIT 1)" +
                    " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND  " +
                    " ON  PRND.DistributorId = P.DistributorID  AND  (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 ?NormWhere";

            if (query_mode == -2 || query_mode == -4) {  //promotion / assignment.
                if (DbPromotionCalculation.isHierarchyPromotion(i_PromotionQualificationGroups)) {
                    ss = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity," + " CAST(1 AS Tinyint) AS TransactionType, P.ItemNumber, P.Volume, " + " PPD.PromotionPlanNumber AS PromotionPlanNumber, " + " RA.ActivityTime As ActivityTime,PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite," + " CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions," + " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,  " + //alternate-language description
                            " CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper,  " + //in uppercase
                            " E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL, "
                            + "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty," + " COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA," + " P.CategoryCode1, P.CategoryCode2, " + " P.CategoryCode3, P.CategoryCode4, P.CategoryCode5, P.CategoryCode6, " + " P.CategoryCode7, P.CategoryCode8, " + " P.CategoryCode9,P.IsBUOM, P.UnitsOfMeasure, P.Numerator, P.Denominator, P.TaxID, COALESCE(P.UnitCost, 0) AS UnitCost," + " CAST(0 AS FLOAT) AS SuggestedOrder, CAST(0 AS FLOAT) AS AlternativeQty," + " P.ItemPrice AS ItemPrice, " + " P.UseAlternativeUOM, P.ChangeLimit, P.ItemPrice AS OriginalPrice," + " COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1," + " COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2," + " COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " + " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4," + " COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, P.Weight AS ItemWeight, P.UseFixedConversion," + " CAST(0 AS FLOAT) AS ItemExciseTax, CAST(0 AS FLOAT) AS ItemTotalPromotion, 0 AS PriceChgIndicator," + " CAST(0 AS FLOAT) AS Inventory, CAST(0 AS FLOAT) , 0 AS IsFreeGood, " + " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " + " CAST(0 AS FLOAT) AS BaseUnitQty, " + " CAST(0 AS FLOAT) AS ExtendedAmount, " + " CAST(0 AS FLOAT) AS NetAmount, " + " 0 AS IsChanged,  " + " 0 AS IsPromoEnabled, COALESCE(P.SequenceNumber, 0) AS SequenceNumber," + "P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice," + " CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex," + " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock," + " COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode,"
                            + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
                            " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved , "
                            + " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, " + " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, " + " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, " + " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, " + " COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, " + " COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, "
                            + " P.DistributorId AS DistributorId, COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc,  "
                            + " ?RetailerNormIconBinaryPositions "
                            + " ?NormIconBinaryPositions "
                            + " PPD.PromotionTypeCode AS PromotionTypeCode, " + " '' AS DocumentID, COALESCE(PPD.Qualification, PA.RangeLow) AS QualificationValue, PPD.PromotionAmount AS PromotionAmount, " + " CASE WHEN (PCI.QualificationUOM = '' OR PCI.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE PCI.QualificationUOM END "
                            + " AS QualificationUOM, "
                            + "" + " CASE WHEN (PCI.QualificationUOMA = '' OR PCI.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE PCI.QualificationUOMA END "
                            + " AS QualificationUOMA, "
                            + "" + " LPQ.PromotionQuota AS PromotionQuota, LPQ.PromotionAchieved AS PromotionAchieved,A.AllowLocationQuota "
                            + " FROM RtProduct AS P "
                            + " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId "
                            // products that lie under the group's hierarchy code
                            + " INNER JOIN RtProductGroup AS PG ON (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.ItemTypeCode = 1) "
                            + " ?DisplayListCondition "
                            + " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID " + "  " + " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " + "   "
                            + " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber "
                            + " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                            + "   " + " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) " + " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber "
                            + " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber "
                            + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode AND PUD.DistributorID = P.DistributorID " + " LEFT OUTER JOIN RtPromotionControl AS A ON ?Group_NO = PG.GroupNumber " + " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId  AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) "
                            + " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode "
                            + " LEFT OUTER JOIN (SELECT PA.DistributorId, PA.PromotionPlanNumber, Max(PA.RangeLow) AS RangeLow FROM RtPromotionAssignment AS PA GROUP BY PA.DistributorId, PA.PromotionPlanNumber) AS PA ON A.DistributorId = PA.DistributorID " + " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " + " LEFT JOIN RtRoutePromotionQuota AS Q "
                            + " ON (Q.PromotionPlanNumber = A.PromotionPlanNumber AND UPPER(A.ConditionType) =" + "'" + "DT" + "'" + " OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
                            + " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                            " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND " +
                            " ON PRND.DistributorId = P.DistributorID " +
                            " AND (PRND.HierarchyCode = P.HierarchyCode " +
                            " OR PRND.ItemNumber = P.ItemNumber)" + " WHERE P.ItemTypeCode IN (1,2) ?NormWhere";
                } else {
                    ss = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity," + " CAST(1 AS Tinyint) AS TransactionType, P.ItemNumber, P.Volume, " + " PPD.PromotionPlanNumber AS PromotionPlanNumber, " + " RA.ActivityTime As ActivityTime, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite," + " CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions," + " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,  " + //alternate-language description
                            " CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper,  " + //in uppercase
                            " E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL, "
                            + "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty," + " COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA," + " P.CategoryCode1, P.CategoryCode2, " + " P.CategoryCode3, P.CategoryCode4, P.CategoryCode5, P.CategoryCode6, " + " P.CategoryCode7, P.CategoryCode8, " + " P.CategoryCode9,P.IsBUOM, P.UnitsOfMeasure, P.Numerator, P.Denominator, P.TaxID, COALESCE(P.UnitCost, 0) AS UnitCost," + " CAST(0 AS FLOAT) AS SuggestedOrder, CAST(0 AS FLOAT) AS AlternativeQty," + " P.ItemPrice AS ItemPrice, " + " P.UseAlternativeUOM, P.ChangeLimit, P.ItemPrice AS OriginalPrice," + " COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1," + " COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2," + " COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " + " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4," + " COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, P.Weight AS ItemWeight, P.UseFixedConversion," + " CAST(0 AS FLOAT) AS ItemExciseTax, CAST(0 AS FLOAT) AS ItemTotalPromotion, 0 AS PriceChgIndicator," + " CAST(0 AS FLOAT) AS Inventory, CAST(0 AS FLOAT) , 0 AS IsFreeGood, " + " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " + " CAST(0 AS FLOAT) AS BaseUnitQty, " + " CAST(0 AS FLOAT) AS ExtendedAmount, " + " CAST(0 AS FLOAT) AS NetAmount, " + " 0 AS IsChanged,  " + " 0 AS IsPromoEnabled, COALESCE(P.SequenceNumber, 0) AS SequenceNumber," + "P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice," + " CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex," + " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock," + " COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode,"
                            + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
                            " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved , "
                            + " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, " + " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, " + " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, " + " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, " + " COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, " + " COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, "
                            + " P.DistributorId AS DistributorId, COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc,  "
                            + " ?RetailerNormIconBinaryPositions "
                            + " ?NormIconBinaryPositions "
                            + " PPD.PromotionTypeCode AS PromotionTypeCode, " + " '' AS DocumentID, COALESCE(PPD.Qualification, PA.RangeLow) AS QualificationValue, PPD.PromotionAmount AS PromotionAmount, " + " CASE WHEN (PCI.QualificationUOM = '' OR PCI.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE PCI.QualificationUOM END "
                            + " AS QualificationUOM, "
                            + "" + " CASE WHEN (PCI.QualificationUOMA = '' OR PCI.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE PCI.QualificationUOMA END "
                            + " AS QualificationUOMA, "
                            + "" + " LPQ.PromotionQuota AS PromotionQuota, LPQ.PromotionAchieved AS PromotionAchieved,A.AllowLocationQuota "
                            + " FROM RtProduct AS P "
                            + " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId "
                            + " INNER JOIN RtProductGroup AS PG ON PG.BUOMItemNumber = P.ItemNumber "
                            + " ?DisplayListCondition "
                            + " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID " + "  " + " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " + "   "
                            + " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber "
                            + " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                            + "   " + " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) " + " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber "
                            + " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber "
                            + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode AND PUD.DistributorID = P.DistributorID " + " LEFT OUTER JOIN RtPromotionControl AS A ON  ?Group_NO = PG.GroupNumber " + " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId  AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) "
                            + " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode "
                            + " LEFT OUTER JOIN (SELECT PA.DistributorId, PA.PromotionPlanNumber, Max(PA.RangeLow) AS RangeLow FROM RtPromotionAssignment AS PA GROUP BY PA.DistributorId, PA.PromotionPlanNumber) AS PA ON A.DistributorId = PA.DistributorID " + " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " + " LEFT JOIN RtRoutePromotionQuota AS Q "
                            + " ON (Q.PromotionPlanNumber = A.PromotionPlanNumber AND UPPER(A.ConditionType) =" + "'" + "DT" + "'" + " OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
                            + " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                            " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND " +
                            " ON PRND.DistributorId = P.DistributorID " +
                            " AND (PRND.HierarchyCode = P.HierarchyCode " +
                            " OR PRND.ItemNumber = P.ItemNumber)" + " WHERE P.IsBUOM = 1 ?NormWhere";
                }
            }

            // skip the products listed in RtExclusionItem for the sales date
            ss += " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

            if (parentDataId != null && !parentDataId.isEmpty()) {
                String parentDataIdSql = parentDataId.replace("'", "''");
                ss += " AND SUBSTR(P.HierarchyCode,1, LENGTH('" + parentDataIdSql + "' )) LIKE '" + parentDataIdSql + "'";
            }
            String lsSearchResults = " ";
            String lsDistributor = "";
            String lsDoc = ", '' AS DocumentID ";
            if (l_SearchResultFlag > 0) {
                lsSearchResults = " INNER JOIN xoSearchResult AS SR ON P.ItemCode = SR.ItemCode ";
                if (XnappSelfieMain.getInstance().isElasticSearchForMultiPrinciple()) {
                    lsSearchResults += " AND P.DistributorID = SR.DistributorID ";
                }
                lsDoc = " , SR.DocumentID ";
            } else if (!i_RtScreenControlSearchStrings.isEmpty()) {
                ss += " AND (";
                ss += multipleSearchStringsQuery(i_RtScreenControlSearchStrings.toUpperCase().trim());
                ss += getSearchTagCodes(i_RtScreenControlSearchStrings);
                ss += " OR P.ItemCode like '%" + i_RtScreenControlSearchStrings.replace("'", "''") + "%' ";
                ss += ")";
            } else {
                lsDistributor = " AND P.DistributorId = ?DistributorID ";
            }
            h.put("\\?XoSearchResults", lsSearchResults);
            h.put("\\?DocumentID", lsDoc);

            if (!searchTags.isEmpty()) {
                ss += " AND E.SearchTags like '%;" + searchTags.replace("'", "''") + ";%'";
            }

            String normWhere = "";
            if (searchBlockDetails != null) {
                int type = searchBlockDetails.getSearchBlockType();
                normWhere = " AND 1 = 0 ";
                if (mcqItemCodes != null && !mcqItemCodes.isEmpty()) {
                    if (type == 6 || type == 5) {
                        normWhere = " AND P.HierarchyCode IN (" + mcqItemCodes + ")";
                    } else if ((type == 9 || type == 10) && lsExcludedItemCodes != null && !lsExcludedItemCodes.isEmpty()) {
                        normWhere = " AND P.HierarchyCode IN (" + mcqItemCodes + ") AND P.ItemCode NOT IN(" + lsExcludedItemCodes + ")";
                    } else {
                        normWhere = "";
                    }
                } else if (type == 4) {
                    if (searchBlockDetails.getNormDefinitionCode().length() > 0) {
                        normWhere = " AND " + searchBlockDetails.getNormDefinitionCode();
                    }
                } else if (type == 5) {
                    if (searchBlockDetails.getSearchTags().length() > 0) {
                        normWhere = " AND (" + searchBlockDetails.getSearchTags() + ")";
                    }
                } else if (type == 7) {
                    ss += " AND PPD.PromotionPlanNumber IS NOT NULL AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') "
                            + " AND (AllowPromotionQuota = 0 OR ((Q.PromotionQuota - Q.PromotionAchieved) > Q.PromotionQuota * (Threshold2/100))) ";
                    normWhere = "";
                } else if (type == 9) {
                    ss += " AND RA.ActivityTime IS NOT NULL ";
                    normWhere = "";
                } else if (type == 12) {
                    if (!searchBlockDetails.getRetailerNormDefinitionCode().isEmpty()
                            && searchBlockDetails.getRetailerNormDefinitionCode().length() > 0) {
                        normWhere = " AND " + searchBlockDetails.getRetailerNormDefinitionCode();
                    }
                } else {
                    ss += " AND 1 = 0 ";
                    normWhere = "";
                }

                ss += lsDistributor;
                ss += " GROUP BY P.ItemCode ";
                if (mcqItemCodes != null && !mcqItemCodes.isEmpty() && (type == 6 || type == 5)) {
                    // keep only the items whose stock is above the out-of-stock threshold
                    ss += " HAVING (CASE WHEN SUM(WH.Quantity) IS NULL OR SUM(WH.Quantity) = 0 THEN 0 ELSE COALESCE((SUM(WH.Quantity) >= (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 1) END) = 1 ";
                }
                if (xnappSelfieMain.getPrincipleParameters().getEnableSortOnOOSProducts() == 1) {
                    ss += " ORDER BY OutOfStock ,";
                } else {
                    ss += " ORDER BY ";
                }
                // most recent activity first
                if (type == 9 && (lsExcludedItemCodes == null || lsExcludedItemCodes.isEmpty())) {
                    ss += " RA.ActivityTime Desc, ";
                }
            } else {
                if (query_mode == -4) {
                    h.put("\\?Group_NO", "A.AssignmentGroup");
                    ss += " AND PG.GroupNumber IN (" + i_PromotionQualificationGroups + ") ";
                } else if (query_mode == -2) {
                    h.put("\\?Group_NO", "A.QualificationGroup");
                    ss += " AND PG.GroupNumber IN (" + i_PromotionQualificationGroups + ") ";
                    ss += " AND P.ItemPrice > 0 ";
                } else if (query_mode == -1) {
                    ss += " AND CF.ItemNumber > 0 ";
                }
                ss += lsDistributor;
                ss += " GROUP BY P.ItemCode COLLATE NOCASE ";
                if (xnappSelfieMain.getPrincipleParameters().getEnableSortOnOOSProducts() == 1) {
                    ss += " ORDER BY  OutOfStock ,";
                } else {
                    ss += " ORDER BY ";
                }
            }
            h.put("\\?NormWhere", normWhere);
            h.put("\\?DisplayListCondition", xnappSelfieMain.getPrincipleParameters().getEnableDisplayItemList() != 0 ? " INNER JOIN xoDisplayItemDetail As DID ON DID.ItemNumber = P.ItemNumber " : "");

            switch (xnappSelfieMain.getMiSelSortPosition()) {
                case 0:
                    if (l_SearchResultFlag > 0) {
                        ss += " SR.SequenceNumber, ";
                    }
                    String ldtSort = " ItemDescriptions ";
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        ldtSort = " ItemDescriptionAs ";
                    }
                    ss += " PRND.SequenceNumber IS NULL, PRND.SequenceNumber," + "COALESCE(E.SequenceNumber, P.SequenceNumber)," + ldtSort + " COLLATE NOCASE ASC";
                    break;
                case 1:
                    if (xnappSelfieMain.getPrincipleParameters().getSellingUOM().isEmpty()) {
                        ss += " P.ItemPrice ASC";
                    } else {
                        ss += " P.SellingUOMItemPrice ASC";
                    }
                    break;
                case 2:
                    if (xnappSelfieMain.getPrincipleParameters().getSellingUOM().isEmpty()) {
                        ss += " P.ItemPrice DESC";
                    } else {
                        ss += " P.SellingUOMItemPrice DESC";
                    }
                    break;
                case 3:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        ss += " ItemDescriptionAs COLLATE NOCASE ASC";
                    } else {
                        ss += " ItemDescriptions COLLATE NOCASE ASC";
                    }
                    break;
                case 4:
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        ss += " ItemDescriptionAs COLLATE NOCASE DESC";
                    } else {
                        ss += " ItemDescriptions COLLATE NOCASE DESC";
                    }
                    break;
                default:
                    if (l_SearchResultFlag > 0) {
                        ss += " SR.SequenceNumber, ";
                    }
                    ss += " ItemDescriptions COLLATE NOCASE";
                    break;
            }
            if (searchBlockDetails != null && query_mode != -3) {
                int count = searchBlockDetails.getItemLimit();
                if (count >= 0) {
                    ss += " LIMIT " + count;
                }
                else if (Values.DISPLAY_PROMO_PRODUCTS && Values.DISPLAY_PROMO_PRODUCTS_COUNT > 0) {
                    ss += " LIMIT " + Values.DISPLAY_PROMO_PRODUCTS_COUNT;
                }
            } else if (Values.DISPLAY_PROMO_PRODUCTS && Values.DISPLAY_PROMO_PRODUCTS_COUNT > 0) {
                ss += " LIMIT " + Values.DISPLAY_PROMO_PRODUCTS_COUNT;
            }

            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(ss, h);
        } catch (Exception ex) {
            XnappLog.logException("getProductItemsList", ex, "DbOrderTransaction");
        } finally {
            h.clear();
        }
        return null;
    }
}
