package com.evdenor.xnapp.xnappselfie.database;

// SQL query string constants for loading product item lists in the order transaction screens.
public class DbCoreSQL { 
        
    public static final String clOrderTransaction_getProductItemsList = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity,  CAST(1 AS Tinyint) AS TransactionType, P.ItemNumber, P.Volume,  PPD.PromotionPlanNumber AS PromotionPlanNumber, PPD.Qualification AS Qualification, PPD.PromotionTypeCode AS PromotionTypeCode, PPD.PromotionAmount AS PromotionAmount, RA.ActivityTime As ActivityTime,   PPD.RangeBasis, PPD.AmountBasis, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions,  CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,   CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN " +
" CASE WHEN (COALESCE(E.ItemDescriptionA,'') = '') THEN  CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END " +
" ELSE E.ItemDescriptionA END " +
" ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper,   E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,"
                                                + "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty,  COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, P.CategoryCode1, P.CategoryCode2,  P.CategoryCode3, P.CategoryCode4, P.CategoryCode5, P.CategoryCode6,  P.CategoryCode7, P.CategoryCode8,  P.CategoryCode9,P.IsBUOM, P.UnitsOfMeasure, P.Numerator, P.Denominator, P.TaxID, COALESCE(P.UnitCost, 0) AS UnitCost, "
                                                + " CAST(0 AS FLOAT) AS SuggestedOrder, "
                                                + "CAST(0 AS FLOAT) AS AlternativeQty, P.ItemPrice AS ItemPrice,  P.UseAlternativeUOM, P.ChangeLimit, P.ItemPrice AS OriginalPrice, COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1, COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3,  COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, P.Weight AS ItemWeight, P.UseFixedConversion, "
                                                + " CAST(0 AS FLOAT) AS ItemExciseTax,"
                                                + " CAST(0 AS FLOAT) AS ItemTotalPromotion, 0 AS PriceChgIndicator, CAST(0 AS FLOAT) AS Inventory, CAST(0 AS FLOAT) , 0 AS IsFreeGood, "
                                                + " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, "
                                                + " CAST(0 AS FLOAT) AS BaseUnitQty, "
                                                + " CAST(0 AS FLOAT) AS ExtendedAmount, "
                                                + " CAST(0 AS FLOAT) AS NetAmount, "
                                                + " 0 AS IsChanged,  "
                                                + " 0 AS IsPromoEnabled, COALESCE(P.SequenceNumber, 0) AS SequenceNumber,P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice,"
                                                + " CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex,"
                                                + " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, "
                                                + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode,"
                                                + " CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock,  COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved , "
                                                + " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, "
                                                + " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, "
                                                + " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, "
                                                + " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, "
                                                + " CASE WHEN (PCI.QualificationUOM = '' OR PCI.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE PCI.QualificationUOM END "
                                                + " AS QualificationUOM, "
                                                + " CASE WHEN (PCI.QualificationUOMA = '' OR PCI.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE PCI.QualificationUOMA END "
                                                + " AS QualificationUOMA, "
                                                + " COALESCE(PCI.AssignmentUOM, '') AS AssignmentUOM, COALESCE(PCI.AssignmentUOMA, '') AS AssignmentUOMA, "
                                                + " COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, "
                                                + " P.DistributorId AS DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                                                + " A.QualificationGroup, COALESCE(PPD.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(PPD.ProRata, '') AS ProRata, "
                                                + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions  PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, LPQ.PromotionQuota AS PromotionQuota, LPQ.PromotionAchieved AS PromotionAchieved , A.AllowLocationQuota "
                                                + "  ?DocumentID "
                                                + " FROM RtProduct AS P "
                                                + " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId "
                                                + " ?DisplayListCondition "
                                                + " ?XoSearchResults "
                                                + " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID "
                                                + "  LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId   "
                                                + " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber "
                                                + " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber "
                                                + " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber "
                                                + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                                                + "   AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "
                                                + " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber "
                                                + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode AND PUD.DistributorID = P.DistributorID "
                                                
                                                + " LEFT OUTER JOIN RtPromotionControl AS A ON A.PromotionPlanNumber = PPD.PromotionPlanNumber" 
                                                + " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId "
                                                + " AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) "
                                                + " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode "
                                                + " LEFT OUTER JOIN (SELECT PA.DistributorId, PA.PromotionPlanNumber, Max(PA.RangeLow) AS RangeLow FROM RtPromotionAssignment AS PA GROUP BY PA.DistributorId, PA.PromotionPlanNumber) AS PA ON A.DistributorId = PA.DistributorID "
                                                + " AND A.PromotionPlanNumber = PA.PromotionPlanNumber "
                                                + " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
                                                + " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)"
                                                + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON  PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                                                + " WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 ?NormWhere"; 

    
        /**
         * Single-item variant of the list query, filtered by ?ItemCode, which is also substituted
         * as text. Besides the shared filters it also requires MobileStatus 1 and IsBUOM 1.
         * OutOfStock here differs from the list query: it divides stock by the threshold and
         * compares the result with OOSIndex, and yields 1 when that result is NULL, which covers
         * no stock rows and a NULL threshold. For example, 12 units with threshold 4 gives 3, so
         * OOSIndex 2 yields 1, and a threshold of 0 gives NULL in SQLite and also yields 1.
         * InventoryStock is returned without a NULL default. SUM is used without GROUP BY, so all
         * matching rows fold into one result row, which fits a single item code lookup. The icon
         * placeholders must end with a comma or be empty. PUD is joined on ItemCode only, without
         * DistributorID, and RP and RA are joined but not selected.
         */
        public static final String clOrderTransaction_getProductItemsForItemcode = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, P.ItemNumber,PPD.PromotionPlanNumber AS PromotionPlanNumber, PPD.PromotionTypeCode AS PromotionTypeCode, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions,  CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,   E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,"
                                                + "P.ItemPrice AS ItemPrice,  P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice,"
                                                + "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold,  SUM(WH.Quantity) AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode,"
                                                + " COALESCE(((SUM(WH.Quantity)/COALESCE(IT.InventoryThreshold, P.InventoryThreshold)) > E.OOSIndex),1) AS OutOfStock, COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, P.DistributorId AS DistributorId,   ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions  PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc "
                                                + " FROM RtProduct AS P"
                                                + " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId "
                                                + " LEFT OUTER JOIN RtProductInfo AS RP ON P.DistributorId = RP.DistributorId AND RP.ItemCode = P.ItemCode AND P.IsBUOM = 1 AND P.ItemTypeCode = RP.ItemTypeCode"
                                                + " LEFT OUTER JOIN XoHeldOrder As HO ON HO.DistributorId = P.DistributorID AND HO.ItemNumber = P.ItemNumber"
                                                + " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.DistributorId = WH.DistributorId AND P.ItemNumber = WH.ItemNumber"
                                                + " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber "
                                                + "LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber"
                                                + " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber "
                                                + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode"
                                                + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "
                                                + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                                                + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                                                + " LEFT OUTER JOIN xoProductNormDetails AS PND ON PND.ItemNumber = P.ItemNumber OR (P.HierarchyCode != '' AND PND.HierarchyCode = P.HierarchyCode) "
                                                + " WHERE P.ItemPrice > 0 AND P.MobileStatus = 1 "
                                                + " AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2) AND P.ItemCode = ?ItemCode";
        
     }
