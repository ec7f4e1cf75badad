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
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import java.util.ArrayList;
import java.util.Iterator;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import android.database.DatabaseUtils;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;
import java.util.UUID;
import com.evdenor.xnapp.xnappselfie.structure.HeldOrderDetails;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.OrderHistoryLog;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;
import com.evdenor.xnapp.xnappselfie.structure.UpSellCrossSellDetails;
import java.util.Collections;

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
     * @param strHierarchyCodes              hierarchy codes to filter on
     * @param l_SearchResultFlag             greater than 0 when the items come from xoSearchResult
     * @param lsExcludedItemCodes            item codes to leave out
     * @return cursor over the product items, or null on error
     */
    public static Cursor getProductItemsList(SearchBlockDetails searchBlockDetails, int distributorID, String parentDataId, String i_RtScreenControlSearchStrings, String i_PromotionQualificationGroups, String searchTags, int query_mode, String strHierarchyCodes, int l_SearchResultFlag, String lsExcludedItemCodes) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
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

            params.put("\\?RetailerNormIconBinaryPositions", retailerNormColoumns);
            params.put("\\?NormIconBinaryPositions", normColoumns);
            params.put("\\?DistributorID", String.valueOf(distributorID));
            params.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            params.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));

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
            params.put("\\?XoSearchResults", lsSearchResults);
            params.put("\\?DocumentID", lsDoc);

            if (!searchTags.isEmpty()) {
                ss += " AND E.SearchTags like '%;" + searchTags.replace("'", "''") + ";%'";
            }

            String normWhere = "";
            if (searchBlockDetails != null) {
                int type = searchBlockDetails.getSearchBlockType();
                normWhere = " AND 1 = 0 ";
                if (strHierarchyCodes != null && !strHierarchyCodes.isEmpty()) {
                    if (type == 6 || type == 5) {
                        normWhere = " AND P.HierarchyCode IN (" + strHierarchyCodes + ")";
                    } else if ((type == 9 || type == 10) && lsExcludedItemCodes != null && !lsExcludedItemCodes.isEmpty()) {
                        normWhere = " AND P.HierarchyCode IN (" + strHierarchyCodes + ") AND P.ItemCode NOT IN(" + lsExcludedItemCodes + ")";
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
                if (strHierarchyCodes != null && !strHierarchyCodes.isEmpty() && (type == 6 || type == 5)) {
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
                    params.put("\\?Group_NO", "A.AssignmentGroup");
                    ss += " AND PG.GroupNumber IN (" + i_PromotionQualificationGroups + ") ";
                } else if (query_mode == -2) {
                    params.put("\\?Group_NO", "A.QualificationGroup");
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
            params.put("\\?NormWhere", normWhere);
            params.put("\\?DisplayListCondition", xnappSelfieMain.getPrincipleParameters().getEnableDisplayItemList() != 0 ? " INNER JOIN xoDisplayItemDetail As DID ON DID.ItemNumber = P.ItemNumber " : "");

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

            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(ss, params);
        } catch (Exception ex) {
            XnappLog.logException("getProductItemsList", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static ArrayList<TransactionDetails> getOrderTakenList(int distributorID,
                                                                  String strbinaryPositionFilterCondition,
                                                                  String strPricingFieldName,
                                                                  int iPricingLevel,
                                                                  String categoryCode1Column,
                                                                  String categoryCode2Column,
                                                                  String itemDescription,
                                                                  String itemDescriptionA,
                                                                  BlOrderTransaction blObject)
    {
        ArrayList<TransactionDetails> orderTakenList = new ArrayList<>();
        TransactionDetails orderDetails;
        LinkedHashMap<String, String> hmReplace = new LinkedHashMap<>();
        Cursor availTableCur = null;
        String query;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

        try
        {
            // Both parameters are comma-separated lists of binary positions. Splitting an empty
            // string still yields one empty element, so the isEmpty checks below must stay, or a
            // bare "PRND.RetailerNorm AS RetailerNorm" column would be produced.
            String[] arrRetailerNorm = xnappSelfieMain.getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String[] arrNorm = xnappSelfieMain.getPrincipleParameters().getNormIconBinaryPositions().split(",");
            String strRetailerNormPos = "", strNormPos = "";

            if (!xnappSelfieMain.getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty())
            {
                // For positions "1,3" this builds " PRND.RetailerNorm1 AS RetailerNorm1,
                // PRND.RetailerNorm3 AS RetailerNorm3,". Each entry keeps its trailing comma
                // because the fragment is spliced straight in front of the PUD columns in the
                // select list.
                for (int i = 0; i < arrRetailerNorm.length; i++)
                {
                    strRetailerNormPos += " PRND.RetailerNorm" + arrRetailerNorm[i] + " AS RetailerNorm" + arrRetailerNorm[i];
                    strRetailerNormPos += ",";
                }
            }

            if (!xnappSelfieMain.getPrincipleParameters().getNormIconBinaryPositions().isEmpty())
            {
                // Same shape as the retailer list, e.g. " PND.Norm2 AS Norm2,". An empty parameter
                // leaves the placeholder replaced by nothing.
                for (int i = 0; i < arrNorm.length; i++)
                {
                    strNormPos += " PND.Norm" + arrNorm[i] + " AS Norm" + arrNorm[i];
                    strNormPos += ",";
                }
            }

            // keys are regex patterns for the "?Name" placeholders in the query text
            hmReplace.put("\\?RetailerNormIconBinaryPositions", strRetailerNormPos);
            // The LinkedHashMap keeps these replacements in insertion order. Every value is
            // spliced into the SQL as text, not bound as a parameter.
            hmReplace.put("\\?NormIconBinaryPositions", strNormPos);
            hmReplace.put("\\?PricingFieldName", CommonMethods.checkNullStrings(strPricingFieldName));
            hmReplace.put("\\?CustomerPricingKey", String.valueOf(iPricingLevel));
            hmReplace.put("\\?DistributorID", String.valueOf(distributorID));
            // Whatever date string getDateTime produces is compared through strftime in the
            // exclusion subquery, so it must be in a form strftime accepts.
            hmReplace.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            // HO is an INNER JOIN and the WHERE clause requires HO.ItemQuantity > 0, so only items
            // with a held order for this distributor are returned. The aliases here are the column
            // names the cursor loop reads later. Renaming one means changing the matching
            // getColumnIndex call too.
            query =
                    "SELECT DISTINCT " +
                            " P.ItemNumber AS _id, " +
                            "COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, " +
                            " COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
                            "COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                            "COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                            "CAST(1 AS Tinyint) AS TransactionType, " +
                            "P.ItemNumber, " +
                            "P.Volume, " +
                            "P.ItemCode, " +
                            "P.ItemTypeCode, " +
                            "P.EANNumber, " +
                            " CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescription, " +
                            " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionA," +
                            "P.CategoryCode1, " +
                            "P.CategoryCode2, " +
                            " P.CategoryCode3, " +
                            "P.CategoryCode4, " +
                            "P.CategoryCode5, " +
                            "P.CategoryCode6, " +
                            "P.CategoryCode7, " +
                            "P.CategoryCode8, " +
                            " P.CategoryCode9," +
                            "P.IsBUOM, " +
                            "P.UnitsOfMeasure, " +
                            "P.Numerator, " +
                            "P.Denominator, " +
                            "P.TaxID, " +
                            "COALESCE(P.UnitCost, 0) AS UnitCost, " +
                            "CAST(0 AS FLOAT) AS SuggestedOrder, " +
                            "CAST(0 AS FLOAT) AS AlternativeQty, " +
                            " P.ItemPrice AS ItemPrice, " +
                            "P.UseAlternativeUOM, " +
                            "P.ChangeLimit, " +
                            " P.ItemPrice AS OriginalPrice, " +
                            " COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                            "COALESCE(P.PriceLevel1,P.DefaultDebitPrice) AS PriceLevel1, " +
                            "COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, " +
                            "COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " +
                            "COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, " +
                            "COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, " +
                            "P.Weight AS ItemWeight, " +
                            "P.UseFixedConversion, " +
                            "CAST(0 AS FLOAT) AS ItemExciseTax, " +
                            "CAST(0 AS FLOAT) AS ItemTotalPromotion, " +
                            "0 AS PriceChgIndicator, " +
                            "CAST(0 AS FLOAT) AS Inventory, " +
                            "CAST(0 AS FLOAT) , " +
                            "0 AS IsFreeGood, " +
                            "CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
                            " CAST(0 AS FLOAT) AS BaseUnitQty, " +
                            " CAST(0 AS FLOAT) AS ExtendedAmount, " +
                            " CAST(0 AS FLOAT) AS NetAmount, " +
                            " 0 AS IsChanged, " +
                            " 0 AS IsPromoEnabled, " +
                            "COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
                            "P.HierarchyCode  " +
                            " AS HierarchyCode," +
                            " E.ProductImageURL AS ProductImageURL," +
                            " E.Thumbnail_ProductImageURL AS Thumbnail_ProductImageURL," +
                            " E.ModifiedDateTime," +
                            " P.DisplayItemPrice AS DisplayItemPrice," +
                            "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex," +
                            " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," +
                            "CASE WHEN  SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock," +
                            " HO.FirebaseSearchBlockCode," +
                            "CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE COALESCE((SUM(WH.Quantity) > (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))),1) END AS OutOfStock, " +
                            " COALESCE(E.VideoURL, '') AS VideoURL," +
                            " E.Packsize," +
                            " COALESCE(HO.SalesmanId, 0) AS SalesmanId," +
                            " COALESCE(HO.UserId, 0) AS UserId ," +
                            " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
                            " HO.FirebaseIsSeeMore, HO.FirebaseSourceType, COALESCE(HO.FirebaseSourceCode,'') AS FirebaseSourceCode, " +
                            "  " + "?RetailerNormIconBinaryPositions" + " " + "?NormIconBinaryPositions" + " " +
                            " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , " +
                            "PUD.HierarchyCode2  , PUD.HierarchyName2  , PUD.HierarchyNameA2 , " +
                            "E.SearchTags, " +
                            "PPD.PromotionDescription AS ItemPromotionDesc, COALESCE(HO.FirebaseSourceItem,'') AS FirebaseSourceItem, PPD.PromotionPlanNumber AS PromotionPlanNumber " +
                            " FROM " + "RtProduct" + " AS P " +
                            " LEFT OUTER JOIN " + "xdproductImage" + " AS E ON P.ItemCode = E.ItemCode " +
                            " INNER JOIN " + "XoHeldOrder" + " As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = " + "?DistributorID" + " " +
                            " LEFT OUTER JOIN " + "XoCustomerFavourites" + " AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN " + "RtWarehouseInventory" + " AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " +
                            " LEFT OUTER JOIN " + "xoInventoryThreshold" + " AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                            " LEFT OUTER JOIN " + "xoProductUOMDetails" + " AS PUD ON PUD.ItemCode = P.ItemCode " +
                            " LEFT OUTER JOIN " + "xoProductPromotionDetails" + " AS PPD ON P.ItemCode = PPD.ItemCode  " +
                            " LEFT OUTER JOIN " + "xoProductNormDetails" + " AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN " + "xoProductRetailerNormDetails" + " AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
                            " WHERE P.MobileStatus = 1 " +
                            " AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2) " +
                            " AND P.DistributorId = " + "?DistributorID" + " AND " +
                            "HO.ItemQuantity > 0  " +

                            // skip items that are excluded on the sales date
                            " AND P.ItemNumber NOT IN" +
                            "(SELECT ItemNumber FROM " + "RtExclusionItem" + " " +
                            "WHERE  ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', " + "?SalesDate" + ") " +
                            "AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', " + "?SalesDate" + "))))" +

                            " GROUP BY P.ItemCode COLLATE NOCASE";

            // This text is appended after the GROUP BY clause. Single quotes are doubled so that
            // the value stays inside the LIKE literal.
            if (!strbinaryPositionFilterCondition.isEmpty())
            {
                query = query + " AND P.ItemDescription like '%" + strbinaryPositionFilterCondition.replace("'", "''") + "%'";
            }

            // Every ordering starts with SalesmanId, in descending order only when support mode is
            // 1. The trailing ", " means a second sort key must always follow, and the switch
            // guarantees one through its default branch.
            if (XnappSelfieMain.getInstance().getSupportMode() != 1)
            {
                query += " ORDER BY SalesmanId ASC, ";
            } else
            {
                query += " ORDER BY SalesmanId DESC, ";
            }

            // Sort positions: 0 is catalogue sequence (image sequence before product sequence), 1
            // and 2 are price ascending and descending, 3 and 4 are description ascending and
            // descending. Any other value sorts by ItemDescription.
            switch (XnappSelfieMain.getInstance().getMiSelSortPosition())
            {
                case 0:
                    query += " COALESCE(E.SequenceNumber, P.SequenceNumber)";
                    break;

                case 1:
                    // When a selling UOM is configured, sorting uses the price in that UOM instead
                    // of the base item price.
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    {
                        query += " P.ItemPrice ASC";
                    } else
                    {
                        query += " P.SellingUOMItemPrice ASC";
                    }

                    break;

                case 2:
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    {
                        query += " P.ItemPrice DESC";
                    } else
                    {
                        query += " P.SellingUOMItemPrice DESC";
                    }
                    break;

                case 3:
                    // A null, empty or "English" language sorts on ItemDescription. Every other
                    // language sorts on the alternate ItemDescriptionA column.
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    {
                        query += " ItemDescription ASC";
                    } else
                    {
                        query += " ItemDescriptionA ASC";
                    }

                    break;

                case 4:
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    {
                        query += " ItemDescription DESC";
                    } else
                    {
                        query += " ItemDescriptionA DESC";
                    }
                    break;

                default:
                    query += " ItemDescription";
                    break;
            }

            // The placeholder map is handed over together with the raw text, so the "?Name" tokens
            // are still present in the query at this point.
            availTableCur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, hmReplace);

            //parse output and build the order list
            if (availTableCur != null && availTableCur.moveToFirst())
            {
                // One TransactionDetails is built per grouped row. Columns are looked up by name,
                // and a name missing from the select list gives index -1, which makes the getter
                // throw. That throw is caught by the outer catch, and the list stays as it was
                // built up to that row.
                do
                {
                    orderDetails = new TransactionDetails();
                    orderDetails.setTransactionType(availTableCur.getString(availTableCur.getColumnIndex("TransactionType")));
                    orderDetails.setItemNumber(availTableCur.getInt(availTableCur.getColumnIndex("ItemNumber")));
                    orderDetails.setItemCode(availTableCur.getString(availTableCur.getColumnIndex("ItemCode")));
                    orderDetails.setItemTypecode(availTableCur.getInt(availTableCur.getColumnIndex("ItemTypeCode")));
                    orderDetails.setEanNumber(availTableCur.getString(availTableCur.getColumnIndex("EANNumber")));
                    // The caller passes the column names for description, alternate description
                    // and the two category codes. They must match aliases or columns present in
                    // the select list.
                    orderDetails.setItemDescription(availTableCur.getString(availTableCur.getColumnIndex(itemDescription)));
                    orderDetails.setItemDescriptionA(availTableCur.getString(availTableCur.getColumnIndex(itemDescriptionA)));
                    // A bad category column name only loses these three fields. The row is still
                    // added to the list.
                    try
                    {
                        orderDetails.setCategoryCode1(availTableCur.getString(availTableCur.getColumnIndex(categoryCode1Column)));
                        orderDetails.setCategoryCode2(availTableCur.getString(availTableCur.getColumnIndex(categoryCode2Column)));
                        orderDetails.setHierarchyCode(availTableCur.getString(availTableCur.getColumnIndex("HierarchyCode")));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    orderDetails.setIsBUOM(availTableCur.getString(availTableCur.getColumnIndex("IsBUOM")));
                    orderDetails.setUnitsOfMeasure(availTableCur.getString(availTableCur.getColumnIndex("UnitsOfMeasure")));
                    orderDetails.setNumerator(availTableCur.getDouble(availTableCur.getColumnIndex("Numerator")));
                    orderDetails.setDenominator(availTableCur.getDouble(availTableCur.getColumnIndex("Denominator")));
                    orderDetails.setTaxId(availTableCur.getString(availTableCur.getColumnIndex("TaxID")));
                    orderDetails.setUnitCost(availTableCur.getString(availTableCur.getColumnIndex("UnitCost")));
                    orderDetails.setItemQuantity(availTableCur.getDouble(availTableCur.getColumnIndex("ItemQuantity")));
                    orderDetails.setSuggestedOrder(availTableCur.getDouble(availTableCur.getColumnIndex("SuggestedOrder")));
                    orderDetails.setAlternativeQty(availTableCur.getDouble(availTableCur.getColumnIndex("AlternativeQty")));
                    orderDetails.setItemPrice(availTableCur.getDouble(availTableCur.getColumnIndex("ItemPrice")));
                    orderDetails.setDisplayItemPrice(availTableCur.getDouble(availTableCur.getColumnIndex("DisplayItemPrice")));
                    orderDetails.setUseAlternativeUOM(availTableCur.getString(availTableCur.getColumnIndex("UseAlternativeUOM")));
                    orderDetails.setChangeLimit(availTableCur.getString(availTableCur.getColumnIndex("ChangeLimit")));
                    orderDetails.setOriginalPrice(availTableCur.getString(availTableCur.getColumnIndex("OriginalPrice")));
                    orderDetails.setItemWeight(availTableCur.getString(availTableCur.getColumnIndex("ItemWeight")));
                    orderDetails.setItemExciseTax(availTableCur.getDouble(availTableCur.getColumnIndex("ItemExciseTax")));
                    orderDetails.setItemTotalPromotion(availTableCur.getDouble(availTableCur.getColumnIndex("ItemTotalPromotion")));
                    orderDetails.setPriceChgIndicator(availTableCur.getString(availTableCur.getColumnIndex("PriceChgIndicator")));
                    orderDetails.setPromotionPlanNumber(availTableCur.getInt(availTableCur.getColumnIndex("PromotionPlanNumber")));
                    orderDetails.setIsFreeGood(availTableCur.getInt(availTableCur.getColumnIndex("IsFreeGood")));
                    orderDetails.setLdtcQtywrtUOM(availTableCur.getDouble(availTableCur.getColumnIndex("ldtcQtywrtUOM")));
                    orderDetails.setBaseUnitQty(availTableCur.getString(availTableCur.getColumnIndex("BaseUnitQty")));
                    orderDetails.setIsChanged(availTableCur.getString(availTableCur.getColumnIndex("IsChanged")));
                    orderDetails.setIsPromoEnabled(availTableCur.getString(availTableCur.getColumnIndex("IsPromoEnabled")));
                    orderDetails.setSequenceNumber(availTableCur.getInt(availTableCur.getColumnIndex("SequenceNumber")));
                    orderDetails.setDisplayQty(availTableCur.getString(availTableCur.getColumnIndex("ItemDisplayQty")));
                    orderDetails.setDisplayQtyUOM(availTableCur.getString(availTableCur.getColumnIndex("ItemDisplayQtyUOM")));
                    orderDetails.setThumbnail_ProductImageURL(availTableCur.getString(availTableCur.getColumnIndex("Thumbnail_ProductImageURL")));
                    orderDetails.setModifiedDateTime(availTableCur.getString(availTableCur.getColumnIndex("ModifiedDateTime")));
                    orderDetails.setStrProductImageURL(availTableCur.getString(availTableCur.getColumnIndex("ProductImageURL")));
                    orderDetails.setiCustomerFavourite(availTableCur.getInt(availTableCur.getColumnIndex("Favourite")));
                    orderDetails.setVideoUrl(availTableCur.getString(availTableCur.getColumnIndex("VideoURL")));
                    orderDetails.setPackSize(availTableCur.getString(availTableCur.getColumnIndex("Packsize")));
                    // Colour code, suggested-order display, discount flag and checked state always
                    // start from these fixed defaults for a held-order row.
                    orderDetails.setColorCode("0,0,0");
                    orderDetails.setInventoryThreshold(availTableCur.getDouble(availTableCur.getColumnIndex("InventoryThreshold")));
                    orderDetails.setOosIndex(availTableCur.getDouble(availTableCur.getColumnIndex("OOSIndex")));
                    orderDetails.setInventoryStock(availTableCur.getDouble(availTableCur.getColumnIndex("InventoryStock")));
                    orderDetails.setHasDiscountItemPrice(false);
                    orderDetails.setDisplaySO("0");
                    orderDetails.setItemChecked(false);
                    orderDetails.setFirebaseSearchBlockCode(availTableCur.getString(availTableCur.getColumnIndex("FirebaseSearchBlockCode")));
                    // OutOfStock is 0 when there are no warehouse rows. Otherwise it is the result
                    // of stock > OOSIndex * threshold. For example, stock 10, index 2 and
                    // threshold 4 gives 10 > 8, so the value is 1. If the product has a null index
                    // or threshold, the comparison is NULL and COALESCE turns it into 1.
                    orderDetails.setOutOfStock(availTableCur.getInt(availTableCur.getColumnIndex("OutOfStock")));
                    orderDetails.setDisplayQtyUOMA(availTableCur.getString(availTableCur.getColumnIndex("ItemDisplayQtyUOMA")));
                    orderDetails.setSalesmanId(availTableCur.getInt(availTableCur.getColumnIndex("SalesmanId")));
                    orderDetails.setUserId(availTableCur.getInt(availTableCur.getColumnIndex("UserId")));
                    orderDetails.setMofUOM(availTableCur.getString(availTableCur.getColumnIndex("mofUOM")));
                    orderDetails.setFirebaseSeeMore(availTableCur.getInt(availTableCur.getColumnIndex("FirebaseIsSeeMore")));
                    orderDetails.setFirebaseSourceType(availTableCur.getInt(availTableCur.getColumnIndex("FirebaseSourceType")));
                    orderDetails.setFirebaseSourceCode(availTableCur.getString(availTableCur.getColumnIndex("FirebaseSourceCode")));
                    orderDetails.setStrCategoryId(availTableCur.getString(availTableCur.getColumnIndex("HierarchyCode1")));
                    orderDetails.setStrSubCategoryId(availTableCur.getString(availTableCur.getColumnIndex("HierarchyCode2")));

                    // Category names follow the same language rule as the description sort. The
                    // alternate "A" columns are used for any language other than English.
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    {
                        orderDetails.setStrCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyName1")));
                        orderDetails.setStrSubCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyName2")));
                    } else
                    {
                        orderDetails.setStrCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyNameA1")));
                        orderDetails.setStrSubCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyNameA2")));
                    }

                    orderDetails.setStrSearchTags(availTableCur.getString(availTableCur.getColumnIndex("SearchTags")));
                    orderDetails.setStrItemPromotionDesc(availTableCur.getString(availTableCur.getColumnIndex("ItemPromotionDesc")));
                    orderDetails.setStrItemImageURL(availTableCur.getString(availTableCur.getColumnIndex("ProductImageURL")));
                    orderDetails.setStrSourceItemCode(availTableCur.getString(availTableCur.getColumnIndex("FirebaseSourceItem")));

                    // The first retailer norm whose flag column is non-zero supplies the icon, so
                    // the iteration order of this collection decides which norm wins. Each binary
                    // position here needs a matching "RetailerNorm<pos>" column from the parameter
                    // list, or the lookup throws.
                    Iterator<NormDefinition> itr = XnappSelfieMain.getInstance().getHmRetailerNormIcon().iterator();
                    NormDefinition normDefinition;
                    String iconText = "", iconURL = "";
                    while (itr.hasNext())
                    {
                        normDefinition = itr.next();
                        if (availTableCur.getInt(availTableCur.getColumnIndex("RetailerNorm" + normDefinition.getBinaryPosition())) != 0)
                        {
                            iconText = normDefinition.getDisplayName();
                            iconURL = normDefinition.getNormIconURL();
                            break;
                        }
                    }

                    // The generic norms are consulted only when no retailer norm matched, so a
                    // retailer-specific icon always takes precedence.
                    if ((iconText.isEmpty() && iconText.length() < 1))
                    {
                        itr = XnappSelfieMain.getInstance().getHmNormIcon().iterator();
                        while (itr.hasNext())
                        {
                            normDefinition = itr.next();
                            // The "Norm<pos>" column must have been added through
                            // NormIconBinaryPositions, or this lookup throws.
                            if (availTableCur.getInt(availTableCur.getColumnIndex("Norm" + normDefinition.getBinaryPosition())) != 0)
                            {
                                iconText = normDefinition.getDisplayName();
                                iconURL = normDefinition.getNormIconURL();
                                break;
                            }
                        }
                    }

                    orderDetails.setSmartBasketText(iconText);
                    orderDetails.setSmartBasketURL(iconURL);

                    // With the WHERE filter on HO.ItemQuantity > 0, rows reaching this point carry
                    // a positive quantity.
                    if (orderDetails.getItemQuantity() > 0)
                    {
                        orderDetails.setExistingOrder(true);
                    } else
                    {
                        orderDetails.setExistingOrder(false);
                    }

                    // The alternate description is normalised to "" first, so the fallback below
                    // never copies a null into ItemDescription.
                    if (orderDetails.getItemDescriptionA() == null)
                    {
                        orderDetails.setItemDescriptionA("");
                    }

                    // An empty primary description falls back to the alternate one. The query
                    // already falls back the other way, so a row ends up empty only if both
                    // sources are empty.
                    if (orderDetails.getItemDescription() == null || orderDetails.getItemDescription().length() == 0)
                    {
                        orderDetails.setItemDescription(orderDetails.getItemDescriptionA());
                    }

                    // The business object completes each row before it is added, so the list holds
                    // whatever initOrderDetails returns.
                    orderTakenList.add(blObject.initOrderDetails(orderDetails));
                } while (availTableCur.moveToNext());
            }
        } catch (Exception e)
        {
            // Any failure is logged rather than rethrown. The caller receives the rows collected
            // before the failure, or an empty list.
            XnappLog.logException("getOrderTakenList", e, "DbOrderTransaction");
        } finally
        {
            // The finally block runs on both success and failure. It releases the replacement map
            // and closes the cursor only if the cursor was opened and is still open.
            hmReplace.clear();
            if (availTableCur != null && !availTableCur.isClosed())
            {
                availTableCur.close();
            }
        }

        return orderTakenList;
    }


    /**
    * Database operations that update held-order quantities, build hierarchy lists,
    * and count or read cart values.
    */
	
	// Quotes are doubled so the value stays inside the SQL literal
	private static String quoteText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Writes the cart quantity for one item into XoHeldOrder for the distributor's customer, by
	 * updating, deleting or inserting a row, and in support mode 1 also refreshes SOQ balances.
	 */
	public static void updateItemQty(AddToCartParameters addToCartParameters,
			int iRepIsFreeGood) {
		
		XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();
		
		try {
			
			originalTags.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
			String strCustomerPrepopulate_CustomerIdSQL = xnappSelfieMain.getXSDBAdapter()
					.getSQLQuery(
							"SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID", originalTags);
			
			// The scalar is narrowed to int. If several customers match the distributor, only the
			// one the scalar returns is used.
			int customerDetailsCustomerId = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(strCustomerPrepopulate_CustomerIdSQL);
			
			int salesmanId = 0;
			int userId = 0;			
			
			// Support mode 1 records the support user as the salesman and mode 2 as the user. Any
			// other mode leaves both ids at 0.
			if (xnappSelfieMain.getSupportMode() == 1)
				salesmanId = xnappSelfieMain.getSupportUserId();		
			else if (xnappSelfieMain.getSupportMode() == 2) userId = xnappSelfieMain.getSupportUserId();
			
			// Quotes are removed here rather than doubled, so the description can go straight into
			// a quoted literal.
			String sItemDescr = addToCartParameters.getItemDesc().replace("'", "");
			String fireBaseSearchBlockCode = "";
			if(addToCartParameters.getFireBaseSearchBlockCode() != null)
				fireBaseSearchBlockCode = addToCartParameters
						.getFireBaseSearchBlockCode().contains("'") ? addToCartParameters
								.getFireBaseSearchBlockCode().replaceAll("'", "") : addToCartParameters
										.getFireBaseSearchBlockCode();			
							
			XnappLog.logWrite("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber()
			+ ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty()
			+ ",totalValue:" + addToCartParameters.getTotalValue()
			+ ",IsFreeGood:" + iRepIsFreeGood, "DbOrderTransaction");
			
			originalTags.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
			String strHeldOrder = xnappSelfieMain.getXSDBAdapter()
					.getSQLQuery("SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID" , originalTags);
			
			originalTags.put("\\?CustomerId", String.valueOf(customerDetailsCustomerId));
			String sqlHeldOrderCount = xnappSelfieMain.getXSDBAdapter()
					.getSQLQuery("SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber "
					+ "AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId",originalTags);
			
			// This count decides whether the row is updated or deleted, or inserted. It must run
			// after ?CustomerId is added to the tags, or the placeholder would stay in the SQL.
			int iHeldOrderCount = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(sqlHeldOrderCount);	
			long lHeldOrderUploadCount = xnappSelfieMain.getXSDBAdapter().executeScalarLong(strHeldOrder);
			
			String englishDisplayQtyUOM = "";
			String arabicDisplayQtyUOM = "";
			// The language-specific display UOM from the parameters fills one column, and the
			// other is looked up through DbUOM. A null, empty or English setting is treated as
			// English.
			if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
				englishDisplayQtyUOM = addToCartParameters.getDisplayQtyUOM();
				arabicDisplayQtyUOM = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(),
						addToCartParameters.getItemTypeCode(), true,
						addToCartParameters.getDistributorId());
			} else {				
				englishDisplayQtyUOM = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(),
						addToCartParameters.getItemTypeCode(), true,
						addToCartParameters.getDistributorId());
				arabicDisplayQtyUOM = addToCartParameters.getDisplayQtyUOM();
			}
			
			String query = "";
			// An existing row with a positive quantity is updated. A quantity of zero or below
			// deletes the row. With no existing row, only a positive quantity inserts a new one,
			// so zero on a missing row does nothing.
			if (iHeldOrderCount > 0) {
				if (addToCartParameters.getTotalQty() > 0) {
					// The tags are cleared and rebuilt because the UPDATE uses ?DistributorId with
					// a lowercase d, which is not the ?DistributorID key used by the earlier count
					// queries.
					originalTags.clear();
					originalTags.put("\\?ItemQuantity" , String.valueOf(addToCartParameters.getTotalQty()));
					originalTags.put("\\?ItemDisplayQty" , quoteText(addToCartParameters.getDisplayQty()));
					originalTags.put("\\?DisplayQtyUOM" , quoteText(englishDisplayQtyUOM));
					originalTags.put("\\?DisplayQty_UOMA" , quoteText(arabicDisplayQtyUOM));
					originalTags.put("\\?TotalValue" , String.valueOf(addToCartParameters.getTotalValue()));
					originalTags.put("\\?FirebaseSearchBlockCode" , fireBaseSearchBlockCode);
					originalTags.put("\\?SalesmanId" , String.valueOf(salesmanId));
					originalTags.put("\\?UserId" , String.valueOf(userId));
					originalTags.put("\\?ItemNumber" , String.valueOf(addToCartParameters.getItemNumber()));
					originalTags.put("\\?DistributorId" , String.valueOf(addToCartParameters.getDistributorId()));
					originalTags.put("\\?CustomerId" , String.valueOf(customerDetailsCustomerId));
					originalTags.put("\\?FirebaseSourceType" , String.valueOf(addToCartParameters.getFireBaseSourceType()));
					originalTags.put("\\?FirebaseSourceCode" , quoteText(CommonMethods.checkNullStrings(addToCartParameters.getFireBaseSourceCode())));
					originalTags.put("\\?FirebaseIsSeeMore" , String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
					originalTags.put("\\?FirebaseSourceItem" , quoteText(CommonMethods.checkNullStrings(addToCartParameters.getStrSourceItemCode())));
					
					query = xnappSelfieMain.getXSDBAdapter()
							.getSQLQuery( " UPDATE XoHeldOrder SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', "
									+ "ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue  , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode'"
									+ ", SalesmanId = ?SalesmanId, "
									+ "UserId = ?UserId, FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode'"
									+ ", FirebaseIsSeeMore = ?FirebaseIsSeeMore,"
									+ " FirebaseSourceItem = '?FirebaseSourceItem'"
									+ "  Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId "
									+ " AND CustomerId = ?CustomerId "
									,originalTags);
				} else {			
					originalTags.clear();
					originalTags.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
					originalTags.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
					originalTags.put("\\?CustomerId", String.valueOf(customerDetailsCustomerId));
					
					query = xnappSelfieMain.getXSDBAdapter()
							.getSQLQuery(" DELETE FROM XoHeldOrder Where ItemNumber = ?ItemNumber " +
									"AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId "
									,originalTags);
				}
			} 
			
			else {				
				if (addToCartParameters.getTotalQty() > 0) {
					originalTags.clear();
					originalTags.put("\\?SalesmanId", String.valueOf(salesmanId));
					originalTags.put("\\?UserId", String.valueOf(userId));
					originalTags.put("\\?FirebaseSearchBlockCode", fireBaseSearchBlockCode);
					originalTags.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
					originalTags.put("\\?DisplayQtyUOM", quoteText(englishDisplayQtyUOM));
					originalTags.put("\\?DisplayQty_UOMA", quoteText(arabicDisplayQtyUOM));
					originalTags.put("\\?ItemDisplayQty", quoteText(addToCartParameters.getDisplayQty()));
					originalTags.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
					originalTags.put("\\?ItemDescription", sItemDescr);
					originalTags.put("\\?ItemCode", quoteText(addToCartParameters.getItemCode()));
					originalTags.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
					originalTags.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
					originalTags.put("\\?CustomerId", String.valueOf(customerDetailsCustomerId));
					originalTags.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
					originalTags.put("\\?FirebaseSourceCode", quoteText(CommonMethods.checkNullStrings(addToCartParameters.getFireBaseSourceCode())));
					originalTags.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
					originalTags.put("\\?FirebaseSourceItem", quoteText(CommonMethods.checkNullStrings(addToCartParameters.getStrSourceItemCode())));
					
					query = xnappSelfieMain.getXSDBAdapter()
							.getSQLQuery("INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty,"
									+ " ItemDisplayQtyUOM,ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode, SalesmanId, UserId, "
									+ "FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore, "
									+ "FirebaseSourceItem) VALUES(?DistributorId,?CustomerId,?ItemNumber,'?ItemCode','?ItemDescription',?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode',?SalesmanId,?UserId,"
									+ "?FirebaseSourceType,'?FirebaseSourceCode',?FirebaseIsSeeMore,'?FirebaseSourceItem' " 
									+ ")" ,originalTags);
				}
			}
			
			// The query stays empty only when no row exists and the quantity is not positive.
			// Nothing is executed in that case.
			if (!query.isEmpty()) {
				xnappSelfieMain.getXSDBAdapter().executeNonQuery(query);
				// The change is queued in xoHeldOrderUpload for the cart sync (quantity 0 removes the line there).
				originalTags.clear();
				originalTags.put("\\?HeldOrderUploadId", UUID.randomUUID().toString());
				originalTags.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
				originalTags.put("\\?ItemDisplayQty", quoteText(addToCartParameters.getDisplayQty()));
				originalTags.put("\\?DisplayQtyUOM", quoteText(englishDisplayQtyUOM));
				originalTags.put("\\?DisplayQty_UOMA", quoteText(arabicDisplayQtyUOM));
				originalTags.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
				originalTags.put("\\?FirebaseSearchBlockCode", fireBaseSearchBlockCode);
				originalTags.put("\\?ItemCode", quoteText(addToCartParameters.getItemCode()));
				originalTags.put("\\?ItemDescription", sItemDescr);
				originalTags.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
				originalTags.put("\\?FirebaseSourceCode", quoteText(CommonMethods.checkNullStrings(addToCartParameters.getFireBaseSourceCode())));
				originalTags.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
				originalTags.put("\\?FirebaseSourceItem", quoteText(CommonMethods.checkNullStrings(addToCartParameters.getStrSourceItemCode())));
				originalTags.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
				originalTags.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
				xnappSelfieMain.getXSDBAdapter().executeNonQuery(xnappSelfieMain.getXSDBAdapter().getSQLQuery(lHeldOrderUploadCount > 0
						? DbCoreSQL.dbOrderTransaction_updateHeldOrderUpload : DbCoreSQL.dbOrderTransaction_insertHeldOrderUpload, originalTags));
			}
			
			if (xnappSelfieMain.getSupportMode() == 1) {
				String productNormRefundsQry;

				// The balance is reset from ActualSOQBalance, not decremented from the current
				// SOQBalance, so repeated calls do not add up. For example, an actual balance of
				// 10 and a quantity of 3 gives 7 each time. The empty-string check keeps an empty
				// hierarchy code from matching every row that has none.
				productNormRefundsQry = " UPDATE xoProductNormDetails SET SOQBalance = ActualSOQBalance - " + addToCartParameters.getTotalQty() + " WHERE ItemNumber = " + addToCartParameters.getItemNumber() + " OR (HierarchyCode != '' AND HierarchyCode = '"+quoteText(addToCartParameters.getStrItemHierarchyCode())+ "')";

				xnappSelfieMain.getXSDBAdapter().executeNonQuery(productNormRefundsQry);
			}
							
			// This is reached only when every step above succeeds. Any exception skips it and is
			// logged instead of thrown.
			xnappSelfieMain.setMbAddToCart(true);
			
		} catch (Exception e) {
			XnappLog.logException("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber()
			+ ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty()
			+ ",displayQtyUOM:" + addToCartParameters.getDisplayQtyUOM() + ",totalValue:" + addToCartParameters.getTotalValue()
			+ ",IsFreeGood:" + iRepIsFreeGood + ", DistributorId:" + addToCartParameters.getDistributorId(), e, "DbOrderTransaction");
		}
		finally {
			originalTags.clear();
		}
	}
	
	/**
	 * Returns a cursor of hierarchy nodes at one level, always headed by a synthetic 'All' row
	 * with sequence -1 so it sorts first. Returns null if building or running the query throws.
	 * The caller owns the returned cursor.
	 */
	public static Cursor getHierarchyList(int strDistributorID, int strHierarchyLevel, String strHierarchyCode,
			String searchString, SearchBlockDetails searchBlockDetails, int proSource) {
		
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();
		
		try {
			
			String strQuery="";
			
			XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
			originalTags.put("\\?HierarchyLevel", String.valueOf(strHierarchyLevel));
			originalTags.put("\\?DistributorID", String.valueOf(strDistributorID));
			originalTags.put("\\?CustomerPricingKey", String.valueOf(xnappSelfieMain.getCustomerDetails().getCustomerPricingKey()));
			
			strQuery = "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code, 'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA, "
					+ "0 AS ItemCount,'ALL' AS ModifiedDateTime,  'ALL' AS HierarchyImageURL, 'ALL' AS ImageURL, -1 AS SequenceNumber  FROM xdProductHierarchy UNION "
					+ "SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code, CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END as Hierarchy_Name_filter, CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END as Hierarchy_Name_filterA,  COUNT(DISTINCT B.ItemCode) AS ItemCount, C.ModifiedDateTime, C.HierarchyImageURL, C.Thumbnail_HierarchyImageURL AS ImageURL, COALESCE(C.SequenceNumber, 0) AS SequenceNumber  FROM xdProductHierarchy AS A "
					+ "INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code  || '%' AND A.DistributorId = B.DistributorID "
					+ "INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
					+ "LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code "
					+ "WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel" ;			
			
			// When a code is given, the query is rebuilt so that only nodes whose parent code
			// starts with that code are kept.
			if (!strHierarchyCode.isEmpty()) {
				// Quotes are doubled so the value stays inside the SQL literal
				String hierarchyCode = strHierarchyCode.replace("'", "''");
				strQuery = "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code, 'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA, "
						+ "0 AS ItemCount,'ALL' AS ModifiedDateTime,  'ALL' AS HierarchyImageURL, 'ALL' AS ImageURL, -1 AS SequenceNumber  FROM xdProductHierarchy UNION "
						+ "SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code, CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END as Hierarchy_Name_filter, CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END as Hierarchy_Name_filterA,  COUNT(DISTINCT B.ItemCode) AS ItemCount, C.ModifiedDateTime, C.HierarchyImageURL, C.Thumbnail_HierarchyImageURL AS ImageURL, COALESCE(C.SequenceNumber, 0) AS SequenceNumber  FROM xdProductHierarchy AS A "
						+ "INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code  || '%' AND A.DistributorId = B.DistributorID "
						+ "INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
						+ "LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code "
						+ "WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel "
						+ "AND SUBSTR(Parent_Hierarchy_Code,1, LENGTH('"+hierarchyCode+"' )) LIKE '"+hierarchyCode+"'" ;				
			}
			
			if (!searchString.isEmpty()) {
				// Quotes are doubled so the value stays inside the SQL literal
				String searchText = searchString.replace("'", "''");
				
				// These filters use column aliases from the second SELECT, so they apply only to
				// that half of the UNION.
				strQuery += " AND (Hierarchy_Name_filter like '%" + searchText + "%' OR ";
				strQuery += "Hierarchy_Name_filterA like '%" + searchText + "%' OR ";
				strQuery += "A.Parent_Hierarchy_Code like '%" + searchText + "%' OR ";
				strQuery += "Hierarchy_Code like '%" + searchText + "%')";
			}
			
			// The grouping uses the full path of parent code plus code, so equal codes under
			// different parents stay as separate rows.
			strQuery += " GROUP BY A.Parent_Hierarchy_Code || A.Hierarchy_Code ORDER BY SequenceNumber ";
			
			if (AppConfig.language == null)
				strQuery += ", Hierarchy_Name ASC";
			else if (AppConfig.language.length() == 0)
				strQuery += ", Hierarchy_Name ASC";
			else if (AppConfig.language.equalsIgnoreCase("English"))
				strQuery += ", Hierarchy_Name ASC";
			else
				strQuery += ", Hierarchy_NameA ASC";
			
			// The limit applies only to orientation 1 with a limit of zero or more, and never when
			// proSource is -3. The 'All' row counts toward the limit.
			if (searchBlockDetails != null && proSource != -3 &&
					searchBlockDetails.getItemLimit() >= 0 && searchBlockDetails.getOrientation() == 1)
				strQuery += " LIMIT " + searchBlockDetails.getItemLimit();
			
			return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(strQuery, originalTags);
		} 
		
		catch (Exception e) {
			XnappLog.logException("getHierarchyList",e, "DbOrderTransaction");
		}		
		finally {
			originalTags.clear();
		}
		
		return null;
	}
	
	/**
	 * Counts held items with a positive quantity that are not excluded at the current time.
	 * Returns 0 on an empty result or any failure.
	 */
	public static int getCartItemCount(int distributorID, int iHeldOrderSource) {
		int intTempCount = 0;
		Cursor cursor = null;
		String query = "";
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();

		try {
			// The current time is bound twice as ?SalesDate. Exclusion rows with both dates NULL,
			// or both empty, always apply, and dated rows apply only while the sales time lies
			// between StartDate and EndDate inclusive.
			String currentDateAndTime = CommonMethods.getDateTime(Calendar.getInstance(), false);
			originalTags.put("\\?SalesDate", CommonMethods.checkForNullStrings(currentDateAndTime));
			if(iHeldOrderSource == 2) {
				originalTags.put("\\?DistributorId", String.valueOf(distributorID));

				// Source 2 counts held rows for every distributor except the given one, and the
				// product join still matches on both item and distributor.
				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber"
				+ " AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId != ?DistributorId AND HD.ItemQuantity > 0"
				+ " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE " +
						" ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR " +
						"(strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
						" AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
			}
			else if(iHeldOrderSource == 0 && XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() == 1){

				// This count joins on ItemNumber alone and drops the distributor filter, so held
				// rows from every distributor are counted.
				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber"
				+ " WHERE HD.ItemQuantity > 0"
				+ " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE " +
						" ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR " +
						"(strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
						" AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
				intTempCount =(int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query,originalTags);
			}
			else {
				originalTags.put("\\?DistributorId", String.valueOf(distributorID));

				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber "
				+ " AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId = ?DistributorId AND HD.ItemQuantity > 0"
				+ " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE " +
						" ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR " +
						"(strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
						" AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
			}
			
			// This condition is the exact inverse of the branch that already ran its count through
			// executeScalarLong, so the count is read through a cursor only for the other two
			// branches.
			if(iHeldOrderSource != 0 || XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() != 1) {
				cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, originalTags);

				// When no row comes back, the count stays 0, so an empty or failed query reads as
				// an empty cart.
				if (cursor != null && cursor.moveToFirst()) {
					intTempCount = cursor.getInt(0);
				}
			}
			
		} catch (Exception e) {
			XnappLog.logException("getCartItemCount", e, "DbOrderTransaction");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
		return intTempCount;
	}

	/**
	 * Reads the customer's minimum order value for the distributor. Returns 0 when no row exists
	 * or the read fails. The value is read as a float, so precision is that of a float.
	 */
	public static double getMinimumXOOrderValueForCart(int distributorID) {

		double dMinimumXOOrderValue = 0;
		Cursor cursor = null;
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();

		try {
			originalTags.put("\\?DistributorID", String.valueOf(distributorID));

			String strQuery = "SELECT MinimumXOOrderValue FROM RtCustomerInfo "
					+ "WHERE DistributorID = ?DistributorID";

			cursor = XnappSelfieMain.getInstance().getXSDBAdapter()
					.getRecordsWithRawQuery(strQuery, originalTags);

			if (cursor != null && cursor.moveToFirst())
				dMinimumXOOrderValue = cursor.getFloat(cursor
						.getColumnIndex("MinimumXOOrderValue"));			

		} catch (Exception e) {
			XnappLog.logException("getMinimumXOOrderValueForCart", e, "DbOrderTransaction");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dMinimumXOOrderValue;
	}


    /**
    * Static helpers that write order, promotion, tax and history rows and read cart and header state.
    * Each method logs and swallows its own exceptions, so callers get no failure signal and a partly
    * saved order is possible if one insert fails.
    */

    /**
     * Counts held-order lines with a positive quantity for the current outlet's distributor. Lines
     * whose item has no matching RTProduct row are left out by the inner join. Returns 0 when the
     * query fails.
     */
    public static int getCartItemCount() {
        String SQL = "";
        long count = 0;
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {

            // Keys are regular expressions: the leading backslash escapes the question mark so
            // each placeholder is matched literally when substituted.
            param.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));

            SQL = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT COUNT(*) FROM XoHeldOrder AS HD "
                    + "INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber "
                    + "WHERE HD.ItemQuantity > 0 AND HD.DistributorId = ?DistributorID", param);

            count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(SQL);
        } catch (Exception ex) {
            XnappLog.logException("getCartItemCount", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }

        // The count is narrowed from long to int; values above Integer.MAX_VALUE would wrap.
        return (int) count;
    }

    /**
     * Inserts one sales-order detail row for the transaction. TransactionType is always 1 here,
     * and the SequenceNumber column is filled from the detail's transaction type.
     */
    public static void insertOrderDetail(int _distributorId, int _tenantId, int _transactionKey, TransactionDetails _trnDetail) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.clear();
            param.put("\\?DistributorId", String.valueOf(_distributorId));
            param.put("\\?TenantId", String.valueOf(_tenantId));
            param.put("\\?TransactionKey", String.valueOf(_transactionKey));
            param.put("\\?SequenceNumber", _trnDetail.getTransactionType());
            param.put("\\?ItemNumber", String.valueOf(_trnDetail.getItemNumber()));
            param.put("\\?ItemQuantity", String.valueOf(_trnDetail.getItemQuantity()));
            param.put("\\?AlternativeQty", String.valueOf(_trnDetail.getAlternativeQty()));
            param.put("\\?UnitCost", _trnDetail.getUnitCost());
            param.put("\\?ItemPrice", String.valueOf(_trnDetail.getItemPrice()));
            // ItemDeposit is put into the map but the statement has no placeholder for it, so it
            // is not stored.
            param.put("\\?ItemDeposit", String.valueOf(_trnDetail.getItemDeposit()));
            param.put("\\?ItemTotalPromotion", String.valueOf(_trnDetail.getItemTotalPromotion()));
            param.put("\\?ItemExciseTax", String.valueOf(_trnDetail.getItemExciseTax()));
            param.put("\\?IsFreeGood", String.valueOf(_trnDetail.getIsFreeGood()));
            // Nullable text fields pass through checkForNullStrings before being put into the map.
            param.put("\\?ItemDisplayQty", CommonMethods.checkForNullStrings(_trnDetail.getDisplayQty()));
            param.put("\\?ItemDisplayUOM", CommonMethods.checkForNullStrings(_trnDetail.getDisplayQtyUOM()));
            param.put("\\?TransactionType", String.valueOf(1));
            param.put("\\?DistributedPromotionAmount", String.valueOf(_trnDetail.getHeaderPromotionComponent()));
            param.put("\\?SalesmanID", String.valueOf(_trnDetail.getSalesmanId()));
            param.put("\\?UserID", String.valueOf(_trnDetail.getUserId()));
            param.put("\\?ItemCode", CommonMethods.checkForNullStrings(_trnDetail.getItemCode()));

            // The log line is written before the insert, so it appears even when the insert then
            // fails.
            XnappLog.logWrite("saveOrderDetail: ItemNumber:" + _trnDetail.getItemNumber()
                    + ",Qty:" + _trnDetail.getItemQuantity()
                    + ",ItemPrice:" + _trnDetail.getItemPrice()
                    + ",Promo:" + _trnDetail.getItemTotalPromotion()
                    + ",FreeGood:" + _trnDetail.getIsFreeGood()
                    + ",ItemDisplayQty:" + _trnDetail.getDisplayQty()
                    + ", ItemDisplayQtyUOM:" + _trnDetail.getDisplayQtyUOM()
                    + ", SalesmanID: " + _trnDetail.getSalesmanId()
                    + ", UserID: " + _trnDetail.getUserId(), "DbOrderTransaction");

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoSODetail (DistributorId, " +
                    "TenantID, TransactionKey, " +
                    "SequenceNumber, ItemNumber, " +
                    "ItemQuantity, AlternativeQty, " +
                    "UnitCost, ItemPrice, " +
                    "ItemTotalPromotion, ItemExciseTax, " +
                    "IsFreeGood, ItemDisplayQty, " +
                    "ItemDisplayQtyUOM, TransactionType, " +
                    "DistributedPromotionAmount, " +
                    "SalesmanID, UserID, " +
                    "ItemCode) " +
                    "VALUES ( ?DistributorId," +
                    "?TenantId, ?TransactionKey, " +
                    "?SequenceNumber, ?ItemNumber," +
                    "?ItemQuantity,?AlternativeQty," +
                    "?UnitCost,?ItemPrice," +
                    "?ItemTotalPromotion,?ItemExciseTax," +
                    "?IsFreeGood, ?ItemDisplayQty, " +
                    "?ItemDisplayUOM, ?TransactionType, " +
                    "?DistributedPromotionAmount, " +
                    "?SalesmanID, ?UserID, " +
                    "?ItemCode)", param);
        } catch (Exception ex) {
            XnappLog.logException("insertOrderDetail", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }

    /**
     * Function to insert details of sales of the transaction in History
     *
     * @param _distributorId      Distributor Id
     * @param _tenantId           Tenant Id
     * @param _InternalDocNo      Internal Document Number
     * @param _SequenceNumber     Sequence Number
     * @param _ItemNumber         Item Number
     * @param _ItemQty            Item Quantity
     * @param _ItemPrice          Item Price
     * @param _ItemDeposit        Item Deposit Value
     * @param _ItemTotalPromotion Item Total Promotion
     * @param _ItemExciseTax      Item Excise Tax
     * @param _IsFreeGood         Flag to identify free goods
     * @param _ItemDisplayQty     Item Display Quantity
     * @param _salesLineId        Sales Line ID
     * @param _DisplayQtyUOM      Display Quantity UOM
     */
    public static void insertOrderHistory(int _distributorId, int _tenantId, int _InternalDocNo, String _SequenceNumber,
                                          int _ItemNumber, double _ItemQty, double _ItemPrice,
                                          double _ItemDeposit, double _ItemTotalPromotion, double _ItemExciseTax,
                                          String _IsFreeGood, String _ItemDisplayQty, int _salesLineId,
                                          String _DisplayQtyUOM) {

        // The map is built fresh for each call, so the clear at the start only keeps the pattern
        // shared with the other insert methods.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.clear();
            param.put("\\?DistributorID", String.valueOf(_distributorId));
            param.put("\\?TenantID", String.valueOf(_tenantId));
            param.put("\\?SalesLineID", String.valueOf(_salesLineId));
            param.put("\\?InternalDocumentNo", String.valueOf(_InternalDocNo));
            param.put("\\?SequenceNumber", _SequenceNumber);
            param.put("\\?ItemNumber", String.valueOf(_ItemNumber));
            param.put("\\?ItemQuantity", String.valueOf(_ItemQty));
            param.put("\\?ItemPrice", String.valueOf(_ItemPrice));
            param.put("\\?ItemDeposit", String.valueOf(_ItemDeposit));
            param.put("\\?ItemTotalPromotion", String.valueOf(_ItemTotalPromotion));
            param.put("\\?ItemExciseTax", String.valueOf(_ItemExciseTax));
            param.put("\\?IsFreeGood", _IsFreeGood);
            param.put("\\?ItemDisplayQty", CommonMethods.checkForNullStrings(_ItemDisplayQty));
            param.put("\\?ItemDisplayUOM", CommonMethods.checkForNullStrings(_DisplayQtyUOM));

            XnappLog.logWrite("saveOrderDetailHistory: ItemNumber:" + _ItemNumber
                    + ",Qty:" + _ItemQty
                    + ",ItemPrice:" + _ItemPrice
                    + ",Promo:" + _ItemTotalPromotion
                    + ",FreeGood:" + _IsFreeGood
                    + ",ItemDisplayQty:" + _ItemDisplayQty
                    + ",ItemDisplayQtyUOM:" + _DisplayQtyUOM, "DbOrderTransaction");

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoHstSODetail (DistributorId, " +
                    "TenantID, SalesLineID, InternalDocumentNo,SequenceNumber, ItemNumber, " +
                    "ItemQuantity, ItemPrice, " +
                    "ItemTotalPromotion, ItemExciseTax, " +
                    "IsFreeGood, ItemDisplayQty, " +
                    "ItemDisplayQtyUOM) " +
                    "VALUES ( ?DistributorID," +
                    "?TenantID, ?SalesLineID, " +
                    "?InternalDocumentNo, ?SequenceNumber, " +
                    "?ItemNumber,?ItemQuantity," +
                    "?ItemPrice," +
                    "?ItemTotalPromotion,?ItemExciseTax," +
                    "?IsFreeGood, ?ItemDisplayQty, " +
                    "?ItemDisplayUOM)", param);
        } catch (Exception ex) {
            XnappLog.logException("insertOrderHistory", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }
    /**
     * Inserts one promotion row for the transaction. SlabNumber is always "0" and
     * ItemTransactionType is always "1".
     */
    public static void insertPromoDetail(int _distributorId,int _tenantId, int _TransactionKey, PromoAssignedDetails promotion)
    {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.clear();
            param.put("\\?DistributorId", String.valueOf(_distributorId));
            param.put("\\?TenantId", String.valueOf(_tenantId));
            param.put("\\?TransactionKey", String.valueOf(_TransactionKey));

            // An item number of 0 is written as the literal text null so the column is stored as
            // SQL NULL rather than 0; this relies on getSQLQuery-style substitution placing the
            // value unquoted into the statement.
            if (promotion.getItemNumber() == 0) {
                param.put("\\?ItemNumber", "null");}
            else {
                param.put("\\?ItemNumber", String.valueOf(promotion.getItemNumber()));}
            param.put("\\?PromotionTypeCode", String.valueOf(promotion.getPromotionTypeCode()));
            param.put("\\?PromotionAmount", String.valueOf(promotion.getPromotionAmount()));
            param.put("\\?PromotionQuantity", String.valueOf(promotion.getPromotionQuantity()));

            // A plan number of 0 is treated as "no plan" and stored as NULL, the same way as the
            // item number above.
            if(promotion.getPromotionPlanNumber() == 0)
                param.put("\\?PromotionPlanNumber", "null");
            else
                param.put("\\?PromotionPlanNumber", String.valueOf(promotion.getPromotionPlanNumber()));

            param.put("\\?PromoChgIndicator", String.valueOf(promotion.getPromoChgIndicator()));
            param.put("\\?PromotionIndicator", CommonMethods.checkForNullStrings(promotion.getPromotionIndicator()));
            // This later put replaces the PromotionIndicator value set on the line above, so the
            // row always stores "0" whatever the promotion carries.
            param.put("\\?PromotionIndicator", "0");
            param.put("\\?SlabNumber", "0");
            param.put("\\?ItemTransactionType", "1");
            param.put("\\?ItemCode", CommonMethods.checkForNullStrings(promotion.getItemCode()));
            param.put("\\?PromotionCode", CommonMethods.checkForNullStrings(promotion.getPromotionCode()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO xoSOPromoDetail " +
                    "(DistributorId, " +
                    "TenantID," +
                    "TransactionKey," +
                    "ItemNumber," +
                    "PromotionTypeCode," +
                    "PromotionAmount," +
                    "PromotionQuantity," +
                    "PromotionPlanNumber, " +
                    "PromoChgIndicator,PromotionIndicator, " +
                    "SlabNumber, ItemTransactionType, ItemCode, PromotionCode)" +
                    "VALUES (?DistributorId," +
                    "?TenantId," +
                    "?TransactionKey," +
                    "?ItemNumber, " +
                    "?PromotionTypeCode," +
                    "?PromotionAmount," +
                    "?PromotionQuantity," +
                    "?PromotionPlanNumber," +
                    "?PromoChgIndicator,?PromotionIndicator, " +
                    "?SlabNumber, ?ItemTransactionType, ?ItemCode, ?PromotionCode)", param);
        } catch (Exception ex) {
            XnappLog.logException("insertPromoDetail", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }

    /**
     * Function to update the quotas of the various customer levels
     *
     * @param _customerId            Customer ID
     * @param _distributorId         Distributor ID
     * @param _promotionPlanNumber   Promotion plan number
     * @param _promotionQuotaCode    Promotion Quota Code
     * @param _promotionAchievedVal  Promotion achieved value
     * @param _useLocationPromoQuota Flag to match customer and route quotas by quota code instead of plan number
     * @param _quotaLevel            Indicates which table should be updated - 0 Customer, 1 Route, 2 Location
     */
    public static void updatePromotionQuota(int _customerId, int _distributorId, int _promotionPlanNumber, String _promotionQuotaCode,
                                            double _promotionAchievedVal, boolean _useLocationPromoQuota, int _quotaLevel) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.put("\\?PromotionAchieved", String.valueOf(_promotionAchievedVal));
            param.put("\\?PromotionPlanNumber", String.valueOf(_promotionPlanNumber));
            param.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(_promotionQuotaCode));
            param.put("\\?CustomerID", String.valueOf(_customerId));
            param.put("\\?DistributorID", String.valueOf(_distributorId));
            // Route number and location ID are read from application state, not passed in, so they
            // reflect whatever outlet and route are current at call time.
            param.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            param.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            // With location quotas enabled, customer and route rows are matched by quota code;
            // otherwise they are matched by plan number. The location table is matched by quota
            // code in both branches.
            if (_useLocationPromoQuota) {
                // Any quota level other than 0, 1 or 2 matches no case and updates nothing,
                // without logging.
                switch (_quotaLevel) {
                    case 0:
                        // PromotionApplied is wrapped in COALESCE because adding to a NULL column
                        // in SQL yields NULL; PromotionAchieved is not wrapped, so a row whose
                        // achieved value is NULL stays NULL. For example, applied NULL plus 5.0
                        // becomes 5.0.
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, " +
                                "PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", param);
                        break;
                    case 2:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", param);
                        break;
                    case 1:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", param);
                        break;
                }
            } else {
                switch (_quotaLevel) {
                    case 0:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", param);
                        break;
                    case 2:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", param);
                        break;
                    case 1:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", param);
                        break;
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("updatePromotionQuota", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }

    /**
     * Inserts one tax row for a transaction, either for a specific item or for the whole
     * transaction when the item number is 0.
     */
    public static void insertTrnTaxDetail(int _distributorId,int _tenantId,int _taxCode, double _taxableAmount, double _taxAmount, int _itemNumber,int _tranactionKey, String _itemCode)
    {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try
        {
            param.put("\\?DistributorId", String.valueOf(_distributorId));
            param.put("\\?TenantID", String.valueOf(_tenantId));
            param.put("\\?TransactionKey", String.valueOf(_tranactionKey));
            param.put("\\?TaxCode", String.valueOf(_taxCode));
            param.put("\\?TaxableAmount", String.valueOf(_taxableAmount));
            param.put("\\?TaxAmount", String.valueOf(_taxAmount));
            param.put("\\?ItemCode", CommonMethods.checkForNullStrings(_itemCode));

            // An item number of 0 marks a tax line that belongs to no single item; it is stored as
            // NULL rather than 0.
            if(_itemNumber == 0)
                param.put("\\?ItemNumber", "null");
            else
                param.put("\\?ItemNumber", String.valueOf(_itemNumber));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoSOTaxDetail" +
                    "(DistributorId, " +
                    "TenantID, " +
                    "TransactionKey," +
                    "ItemNumber,TaxCode,TaxableAmount,TaxAmount, ItemCode) " +
                    "VALUES (?DistributorId, " +
                    "?TenantID," +
                    "?TransactionKey," +
                    "?ItemNumber,?TaxCode,?TaxableAmount,?TaxAmount, ?ItemCode)", param);
        }catch(Exception ex)
        {
            XnappLog.logException("insertTrnTaxDetail", ex, "DbOrderTransaction");
        }
        finally
        {
            param.clear();
        }
    }

    /**
     * Returns the highest TransactionKey stored for the current distributor, or -1 when no header
     * exists or the query fails. The order-by with limit 1 picks the maximum key, which is not
     * necessarily the latest by time.
     */
    public static int getLastTransactionKey(){
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        Cursor cur = null;
        int trnKey = -1;

        try{
            param.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
            String SQL = "SELECT TransactionKey from XoSOHeader WHERE DistributorID = ?DistributorID order by TransactionKey desc limit 1";
            cur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(SQL, param);
            // A null cursor or an empty result leaves the key at -1.
            if (cur != null && cur.moveToFirst())
                trnKey = cur.getInt(cur.getColumnIndex("TransactionKey"));

            return trnKey;
        }catch(Exception ex){
            XnappLog.logException("getLastTransactionKey", ex, "DbOrderTransaction");
            return  trnKey;
        }finally{
            // The cursor is closed here on both the normal and the exception path, so callers
            // never receive an open cursor.
            if(cur != null && !cur.isClosed())
                cur.close();

            param.clear();
        }
    }

    /**
     * Function to clear the heldOrder table
     *
     * @param _Distributor Distributor ID
     * @param _Customer    Customer ID
     */
    public static void clearHeldOrder(int _Distributor, int _Customer) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {

            XnappLog.logWrite("Clear HeldOrder with Distributor:" + _Distributor
                            + ", Customer:" + _Customer,
                    "DbOrderTransaction");
            param.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM XoHeldOrder" +
                    " WHERE DistributorId = ?DistributorID ", param);
            BlPromotionCalculation.mapFreeGoodPicks.clear();

        } catch (Exception ex) {
            XnappLog.logException("clearHeldOrder", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }


    // Static helpers that read and write sales order headers and order history rows in the local
    // database, along with their counts.

    /**
     * Method to insert Sales Order Header
     *
     * @param distributorId
     * @param tenantId
     * @param locationId
     * @param customerId
     * @param soHeaderDetails
     * @param userId
     * @return
     */
    public static boolean insertSOHeader(int distributorId, int tenantId, int locationId, int customerId, SOHeaderDetails soHeaderDetails, int userId) {
        String insertHeaderQuery = "INSERT INTO XoSOHeader(" +
                "DistributorId, TenantID, LocationID, TransactionDateTime, ScheduledDeliveryDate, DivisionID, " +
                "  CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                "RoundOffAmount, BalanceDueAmount, PaymentType, Priority," +
                "DeliveryInstructText, SignaturePath, DigitalPhotoPath, SyncKey, OrderStatus, DocumentPrefix, " +
                "DocumentNumber, RouteNumber, TransactionType, CouponNumber, CouponDiscountAmount, CouponCode, UserId, LPPromoAmount, PrincipleCode, TenantCode, LocationCode, RouteCode, CustomerCode " +
                ") VALUES ( " +
                " ?DistributorID, ?TenantID, ?LocationID, ?TransactionDateTime, ?ScheduledDeliveryDate, ?DivisionID," +
                " ?CustomerID, ?OrderDeliveryRoute,  ?TotalQuantity, ?TotalDebitSales, ?TotalTaxes, ?DiscountAmount," +
                " ?RoundOffAmount, ?BalanceDueAmount, ?PaymentType, ?Priority, ?DeliveryInstructText, ?SignaturePath," +
                " ?DigitalPhotoPath, ?SyncKey, ?OrderStatus, ?DocumentPrefix, ?DocumentNumber, ?RouteNumber, ?TransactionType," +
                "?CouponNumber, ?CouponDiscountAmount, ?CouponCode, ?UserId, ?LPPromoAmount, ?PrincipleCode, ?TenantCode, ?LocationCode, ?RouteCode, ?CustomerCode )";

        boolean status = false;
        // A LinkedHashMap keeps insertion order. DistributorID goes in first because the route
        // lookup below runs with this same map before any other key is added.
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        Cursor cursor = null;
        try {

            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();
            // Each key is a backslash-escaped "?Name" and matches a ?Name token in the SQL text.
            // The same map later fills the insert, so this entry serves both queries.
            parameters.put("\\?DistributorID", String.valueOf(distributorId));

            String routeQuery = "";
            // The route comes from route type 9 only when VR mode is on and a VR route exists. VR
            // mode 2 also takes type 9 even when isVRRoute(false) holds. Every other case takes
            // the lowest non-9 route type.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() != 0
                    && DbCommon.isVRRoute(true)) {
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() != 2
                        && !DbCommon.isVRRoute(false)) {
                    routeQuery = "SELECT RouteNumber,DefaultDeliveryDate, RouteCode" +
                            " FROM RtRouteDetails " +
                            " WHERE RouteType  != 9 AND DistributorID = ?DistributorID" +
                            " ORDER BY RouteType ASC LIMIT 1";
                } else {
                    routeQuery = "SELECT RouteNumber, DefaultDeliveryDate, RouteCode" +
                            " FROM RtRouteDetails" +
                            " WHERE RouteType = 9 AND DistributorID = ?DistributorID" +
                            " LIMIT 1";
                }

                // Only one of the two branches assigns the cursor, so at most one cursor is open
                // for the finally block to close.
                cursor = xnappMain.getXSDBAdapter().getRecordsWithRawQuery(routeQuery, parameters);
            } else {
                routeQuery = "SELECT RouteNumber,DefaultDeliveryDate, RouteCode" +
                        " FROM RtRouteDetails " +
                        " WHERE RouteType  != 9 AND DistributorID = ?DistributorID" +
                        " ORDER BY RouteType ASC LIMIT 1";
                cursor = xnappMain.getXSDBAdapter().getRecordsWithRawQuery(routeQuery, parameters);
            }

            // When no route row is found, the header is still inserted, with route number 0 and an
            // empty delivery date and route code.
            int routeNum = 0;
            String deliveryDate = "";
            String routeCode = "";
            if (cursor != null && cursor.moveToFirst()) {
                routeNum = cursor.getInt(cursor.getColumnIndex("RouteNumber"));
                deliveryDate = cursor.getString(cursor.getColumnIndex("DefaultDeliveryDate"));
                routeCode = cursor.getString(cursor.getColumnIndex("RouteCode"));
            }

            parameters.put("\\?TenantID", String.valueOf(tenantId));
            parameters.put("\\?LocationID", String.valueOf(locationId));
            // The transaction time is stored as text in "yyyy-MM-dd HH:mm:ss" form. The order
            // history list sorts on this column as text, and this form sorts correctly that way.
            parameters.put("\\?TransactionDateTime", CommonMethods.checkForNullStrings(CommonMethods.convertDateToStr(soHeaderDetails.getTransactionDateTime(), "yyyy-MM-dd HH:mm:ss")));
            parameters.put("\\?ScheduledDeliveryDate", CommonMethods.checkForNullStrings(deliveryDate));
            parameters.put("\\?DivisionID", String.valueOf(soHeaderDetails.getDivisionId()));
            parameters.put("\\?CustomerID", String.valueOf(customerId));
            // The OrderDeliveryRoute column receives the order delivery date, as the query's
            // column list dictates.
            parameters.put("\\?OrderDeliveryRoute", CommonMethods.checkForNullStrings(soHeaderDetails.getOrderDeliveryDate()));
            parameters.put("\\?TotalQuantity", String.valueOf(soHeaderDetails.getTotalQuantity()));
            parameters.put("\\?TotalDebitSales", String.valueOf(soHeaderDetails.getTotalDebitSales()));
            parameters.put("\\?TotalTaxes", String.valueOf(soHeaderDetails.getTotalTaxes()));
            parameters.put("\\?DiscountAmount", String.valueOf(soHeaderDetails.getDiscountAmount()));
            // Round-off and priority are always written as 0, and the three text fields after them
            // are always empty here.
            parameters.put("\\?RoundOffAmount", String.valueOf(0));
            parameters.put("\\?BalanceDueAmount", String.valueOf(soHeaderDetails.getBalanceDueAmount()));
            parameters.put("\\?PaymentType", String.valueOf(soHeaderDetails.getPaymentType()));
            parameters.put("\\?Priority", String.valueOf(0));
            parameters.put("\\?DeliveryInstructText", CommonMethods.checkForNullStrings(""));
            parameters.put("\\?SignaturePath", CommonMethods.checkForNullStrings(""));
            parameters.put("\\?DigitalPhotoPath", CommonMethods.checkForNullStrings(""));
            parameters.put("\\?SyncKey", "''");
            parameters.put("\\?OrderStatus", String.valueOf(soHeaderDetails.getOrderStatus()));
            parameters.put("\\?DocumentPrefix", CommonMethods.checkForNullStrings(soHeaderDetails.getDocumentPrefix()));
            parameters.put("\\?DocumentNumber", String.valueOf(soHeaderDetails.getDocumentNumber()));
            parameters.put("\\?RouteNumber", String.valueOf(routeNum));
            parameters.put("\\?TransactionType", String.valueOf(soHeaderDetails.getTransactionType()));
            parameters.put("\\?CouponNumber", String.valueOf(soHeaderDetails.getCouponNumber()));
            parameters.put("\\?CouponDiscountAmount", String.valueOf(soHeaderDetails.getCouponAmount()));
            parameters.put("\\?CouponCode", CommonMethods.checkForNullStrings(soHeaderDetails.getCouponCode()));
            parameters.put("\\?UserId", String.valueOf(userId));
            parameters.put("\\?LPPromoAmount", String.valueOf(soHeaderDetails.getLPPromoAmount()));
            parameters.put("\\?PrincipleCode", CommonMethods.checkForNullStrings(xnappMain.getCurrOutletMappingDetails().getPrincipleCode()));
            parameters.put("\\?TenantCode", CommonMethods.checkForNullStrings(xnappMain.getLocationDetails().getTenantCode()));
            parameters.put("\\?LocationCode", CommonMethods.checkForNullStrings(xnappMain.getLocationDetails().getLocationCode()));
            parameters.put("\\?RouteCode", CommonMethods.checkForNullStrings(routeCode));
            parameters.put("\\?CustomerCode", CommonMethods.checkForNullStrings(xnappMain.getCustomerDetails().getCustomerCode()));

            // Every placeholder in insertHeaderQuery needs an entry in the map before this call. A
            // column added to the INSERT needs a matching put above.
            status = XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(insertHeaderQuery, parameters);
        } catch (Exception ex) {
            XnappLog.logException("insertSOHeader", ex, "DbOrderTransaction");
            status = false;
        } finally {
            // Cleared in finally so the map is emptied whether or not the insert succeeded. The
            // cursor is closed here too, because the route lookup may throw before it is read.
            parameters.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Method to fetch the Transaction Key which is Max Value from the XoSOHeader table.
     *
     * @return
     */
    public static int getMaxTransactionKey() {
        int maxTransactionKey = 0;
        LinkedHashMap<String, String> selectionArgs = new LinkedHashMap<>();
        try {
            selectionArgs.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            // COALESCE turns the NULL that MAX gives on no rows into 0, so an empty table yields 0
            // rather than an error.
            String maxOrderQuery = "SELECT COALESCE(MAX(TransactionKey), 0) FROM XoSOHeader WHERE DistributorID = ?DistributorID";
            String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(maxOrderQuery, selectionArgs);
            // The scalar query runs only if substituting the parameters produced a non-empty SQL
            // string.
            if (query != null && !query.equals("")) {
                // The long result is narrowed to int, so keys above Integer.MAX_VALUE would wrap.
                maxTransactionKey = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
            }
        } catch (Exception e) {
            XnappLog.logException("getMaxTransactionKey", e, "DbOrderTransaction");
        } finally {
            selectionArgs.clear();
        }
        return maxTransactionKey;
    }

    /**
     * Method to return list of order history
     *
     * @param distributorId
     * @param customerId
     * @return
     */
    public static Cursor getOrderHistoryHeaderList(int distributorId, int customerId) {

        String headerSql = " SELECT XHSH.InternalDocumentNo AS InternalDocumentNo, XHSH.DocumentPrefix," +
                " XHSH.DocumentNumber AS DocumentNumber, XHSH.TransactionDateTime AS TransactionDateTime," +
                "XHSH.ScheduledDeliveryDate,  XHSH.DivisionID AS DivisionID, XHSH.CustomerID AS CustomerID, " +
                " COALESCE(SH.TotalQuantity, XHSH.TotalQuantity) AS TotalQuantity, " +
                "COALESCE(SH.TotalDebitSales, XHSH.TotalDebitSales) AS TotalDebitSales, " +
                "COALESCE(SH.TaxAmount, XHSH.TotalTaxes) AS TotalTaxes, " +
                "XHSH.DiscountAmount AS DiscountAmount , " +
                " COALESCE(SH.DocumentAmount, XHSH.BalanceDueAmount) AS BalanceDueAmount, " +
                "COALESCE(OH.OrderStatus, -1) AS OrderStatus, TransactionKey, OH.ReadStatus, " +
                "OH.SAPNo AS SAPNo, OH.HHTOrderNo AS HHTOrderNo, COALESCE(OH.DeliveryDate," +
                "XHSH.TransactionDateTime) AS DeliveryDate,  COALESCE(OH.InvoiceDate," +
                "XHSH.TransactionDateTime) AS InvoiceDate,COALESCE(SH.DocumentSource,1) " +
                "AS DocumentSource  ,SOFH.OrderStatus AS SOFOrderStatus, XHSH.VoidIndicator AS VoidIndicator  FROM " +
                "XoHstSOHeader AS XHSH LEFT OUTER JOIN RtorderHistory AS OH " +
                "ON OH.HHTOrderNo = XHSH.DocumentPrefix || XHSH.DocumentNumber  " +
                "LEFT OUTER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = OH.SAPNo " +
                "LEFT OUTER JOIN RtSOFHeader AS SOFH ON SOFH.DocumentPrefix = XHSH.DocumentPrefix AND " +
                "SOFH.DocumentNumber = XHSH.DocumentNumber  WHERE XHSH.DistributorID = " + distributorId +
                " AND XHSH.CustomerID = " + customerId;


        // With real-time stock check on, archived rows with status 2, 3 or 5 are kept only for
        // transaction type 11. Rows with any other status, including -1 for no match, are always
        // kept.
        if (XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck() == 1) {
            // The status alternatives are grouped so the distributor and customer filters still apply
            headerSql += " AND ((COALESCE(OH.OrderStatus, -1) = 5 AND XHSH.TransactionType = 11)" +
                    " OR (COALESCE(OH.OrderStatus, -1) = 3 " +
                    "AND XHSH.TransactionType = 11) OR (COALESCE(OH.OrderStatus, -1) = 2 AND " +
                    "XHSH.TransactionType = 11) OR (COALESCE(OH.OrderStatus, -1) NOT IN(2, 3, 5)))";
        }

        // This part covers server-only documents, so the server DocumentNumber is shown in the
        // DocumentPrefix column and DocumentNumber is 0. A missing history status defaults to 3
        // here.
        headerSql += " UNION SELECT SH.InternalDocumentNo AS InternalDocumentNo, " +
                "SH.DocumentNumber AS DocumentPrefix, " +
                "0 AS DocumentNumber, SH.DocumentDate AS TransactionDateTime, SH.DocumentDate AS ScheduledDeliveryDate, " +
                " SH.DivisionID AS DivisionID, SH.CustomerID AS CustomerID, " +
                " SH.TotalQuantity AS TotalQuantity, SH.TotalDebitSales AS TotalDebitSales, " +
                "SH.TaxAmount AS TotalTaxes, SH.DiscountAmount AS DiscountAmount , " +
                " SH.DocumentAmount AS BalanceDueAmount,  " +
                "COALESCE(OH.OrderStatus, 3) AS OrderStatus, SH.InternalDocumentNo AS TransactionKey," +
                " OH.ReadStatus, SH.DocumentNumber AS SAPNo, OH.HHTOrderNo AS HHTOrderNo, " +
                "COALESCE(OH.DeliveryDate,SH.DocumentDate) AS DeliveryDate, COALESCE(OH.InvoiceDate," +
                "SH.DocumentDate) AS InvoiceDate, COALESCE(SH.DocumentSource, 0) AS DocumentSource  , " +
                "-1 AS SOFOrderStatus, 0 AS VoidIndicator From xdSalesHeader AS SH LEFT OUTER JOIN " +
                "RtorderHistory AS OH ON SH.DocumentNumber = OH.SAPNo " +
                "WHERE (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL)  AND  " +
                "SH.DistributorID = " + distributorId + " " +
                "AND SH.CustomerID = " + customerId;

        // Local orders still pending appear only while their SyncKey is not in the archive for
        // this customer, so an order never shows twice once archived. It must also have status -1
        // and no void flag.
        headerSql += " UNION SELECT 0 AS InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                "TransactionDateTime, ScheduledDeliveryDate,  DivisionID, CustomerID, " +
                " TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                " BalanceDueAmount,  -1 AS OrderStatus, TransactionKey, 0 AS ReadStatus, '' AS SAPNo, " +
                "'' AS HHTOrderNo, TransactionDateTime AS DeliveryDate, TransactionDateTime AS InvoiceDate, " +
                "1 AS DocumentSource  ,-1 AS SOFOrderStatus, VoidIndicator From XoSOHeader " +
                "WHERE  COALESCE(VoidIndicator, 0) = 0 AND " +
                "SyncKey NOT IN(SELECT syncKey FROM XoHstSOHeader WHERE DistributorID =" +
                " " + distributorId + " AND CustomerID = " + customerId + ") AND " +
                "OrderStatus = -1 AND DistributorID = " + distributorId + " AND CustomerID =" +
                " " + customerId + "";

        // This ORDER BY sorts the whole UNION, not just the last SELECT. All parts must keep the
        // same column count and order for the UNION to work.
        headerSql += " ORDER BY TransactionDateTime  DESC";

        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(headerSql);
    }

    /**
     * Method to return the result of select query which lists the Order history header details
     *
     * @param distributorId
     * @param internalDocNo
     * @return
     */
    public static Cursor getOrderHistoryHeader(final int distributorId,
                                               int internalDocNo,
                                               String soNumber, int softSource) {
        String orderHistoryHeaderQuery = "";
        LinkedHashMap<String, String> selectionArgs = new LinkedHashMap<>();
        try {
            if (soNumber != null && soNumber.length() > 0) {
                selectionArgs.put("\\?DistributorID", String.valueOf(distributorId));
                // The placeholder sits inside quotes in the SQL, so single quotes are doubled
                // first. For example, O'Neil becomes O''Neil.
                selectionArgs.put("\\?DocumentNumber", escapeSqlString(soNumber));
                // Server documents are always reported with status 3 here, whatever their stored
                // state.
                final int orderStatus = 3;
                selectionArgs.put("\\?OrderStatus", String.valueOf(orderStatus));
                // With softSource 1, the order history is joined in to supply the handheld order
                // number and the delivery date. The other branch keeps only source 0 or NULL
                // documents and leaves OrderNo empty.
                if (softSource == 1) {
                    orderHistoryHeaderQuery = " SELECT SH.DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, " +
                            "COALESCE(OH.HHTOrderNo, '') AS OrderNo, " +
                            "SH.DocumentDate AS TransactionDateTime, " +
                            "COALESCE(OH.DeliveryDate, SH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, " +
                            "SH.TaxAmount AS TotalTaxes, " +
                            "SH.DocumentAmount AS BalanceDueAmount, " +
                            "?OrderStatus AS OrderStatus,  SH.CouponDiscountAmount, " +
                            "SH.CouponCode, 0 AS CouponNumber, " +
                            "SH.InternalDocumentNo, SH.DiscountAmount " +
                            "FROM xdSalesHeader AS SH " +
                            "LEFT OUTER JOIN RtOrderHistory AS OH ON OH.SAPNo = SH.DocumentNumber " +
                            " WHERE SH.DocumentNumber = '?DocumentNumber'" +
                            " AND SH.DistributorID = ?DistributorID";
                } else {
                    orderHistoryHeaderQuery = " SELECT DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, " +
                            "'' AS OrderNo, " +
                            "DocumentDate AS TransactionDateTime," +
                            "ScheduledDeliveryDate,  " +
                            "TaxAmount AS TotalTaxes, " +
                            "DocumentAmount AS BalanceDueAmount, " +
                            "?OrderStatus AS OrderStatus,  " +
                            "CouponDiscountAmount, " +
                            "CouponCode, 0 AS CouponNumber, " +
                            " InternalDocumentNo,DiscountAmount " +
                            "From xdSalesHeader " +
                            "WHERE DocumentNumber = '?DocumentNumber'" +
                            " AND DistributorID = ?DistributorID" +
                            " AND (DocumentSource = 0 OR DocumentSource IS NULL) ";
                }
            } else {
                selectionArgs.put("\\?DistributorID", String.valueOf(distributorId));
                selectionArgs.put("\\?InternalDocumentNo", String.valueOf(internalDocNo));

                orderHistoryHeaderQuery = " SELECT InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                        "'' AS OrderNo, TransactionDateTime, ScheduledDeliveryDate,  " +
                        "DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, " +
                        "DiscountAmount,  BalanceDueAmount, PaymentType, OrderStatus, CouponDiscountAmount, " +
                        "CouponCode, CouponNumber,  LPPromoAmount  From XoHstSOHeader Where DistributorID = ?DistributorID " +
                        "AND InternalDocumentNo = ?InternalDocumentNo";
            }

            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(orderHistoryHeaderQuery, selectionArgs);
        } catch (Exception e) {
            XnappLog.logException("getOrderHistoryHeader", e, "DbOrderTransaction");
        } finally {
            selectionArgs.clear();
        }

        return null;
    }

    /**
     * Get Sales order headers for order history
     */
    public static Cursor getOrderSOHeader(final int distributorId, int transactionKey) {
        LinkedHashMap<String, String> selectionArgs = new LinkedHashMap<>();
        try {
            selectionArgs.put("\\?DistributorID", String.valueOf(distributorId));
            selectionArgs.put("\\?TransactionKey", String.valueOf(transactionKey));
            String sql = " SELECT 0 As InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                    "TransactionDateTime, ScheduledDeliveryDate,  DivisionID, CustomerID, " +
                    "OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount,  " +
                    "BalanceDueAmount, PaymentType, OrderStatus, LPPromoAmount, CouponCode, CouponDiscountAmount, " +
                    "CouponNumber From XoSOHeader " +
                    "Where DistributorID = ?DistributorID AND TransactionKey = ?TransactionKey";
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sql, selectionArgs);

        } catch (Exception ex) {
            XnappLog.logException("getOrderSOHeader", ex, "DbOrderTransaction");
        } finally {
            selectionArgs.clear();
        }
        return null;
    }

    /**
     * Method to fetch the count of Order History Detail lines
     *
     * @param distributorId
     * @param internalDocNo
     * @param transactionKey
     * @return
     */
    public static int getOrderHistoryDetailLines(final int distributorId, int internalDocNo, int transactionKey, String documentNumber, int DocumentSource) {

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        int detailCount = 0;
        try {
            String orderHistoryLinesCountQuery = "";
            long count = 0;
            if (DocumentSource == 0) {
                parameters.put("\\?DistributorID", String.valueOf(distributorId));
                parameters.put("\\?DocumentNumber", escapeSqlString(documentNumber));
                orderHistoryLinesCountQuery = "SELECT Count(*) From xdSalesDetail AS SD " +
                        "INNER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = SD.DocumentNumber " +
                        "Where SD.DocumentNumber = '?DocumentNumber' " +
                        "AND SD.DistributorID = ?DistributorID " +
                        " AND (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) " +
                        "AND SD.IsFreeGood = 0 ";
                String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(orderHistoryLinesCountQuery, parameters);
                count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
            } else {
                if (internalDocNo != 0) {
                    parameters.put("\\?DistributorID", String.valueOf(distributorId));
                    parameters.put("\\?InternalDocumentNo", String.valueOf(internalDocNo));
                    orderHistoryLinesCountQuery = " SELECT Count(*) From XoHstSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND InternalDocumentNo = ?InternalDocumentNo";
                    String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(orderHistoryLinesCountQuery, parameters);
                    count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
                } else {
                    parameters.put("\\?DistributorID", String.valueOf(distributorId));
                    parameters.put("\\?TransactionKey", String.valueOf(transactionKey));
                    orderHistoryLinesCountQuery = " SELECT Count(*) From XoSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND TransactionKey = ?TransactionKey";
                    String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(orderHistoryLinesCountQuery, parameters);
                    count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
                }
            }

            // The count is narrowed from long to int.
            detailCount = (int) count;
        } catch (Exception e) {
            XnappLog.logException("getOrderHistoryDetailLines", e, "DbOrderTransaction");
        } finally {
            parameters.clear();
        }
        return detailCount;
    }

    /*
     * Method to get order history records count
     */
    public static int getOrderHistoryCount(int distributorId) {
        String query = " SELECT COUNT(*) FROM XoHstSOHeader WHERE DistributorId = " + distributorId;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
    }

    /*
     * Method to get order Detail history records count
     */
    public static int getOrderDetailHistoryCount(int distributorId) {
        String query = " SELECT COUNT(*) FROM XoHstSODetail WHERE DistributorId = " + distributorId;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
    }

    /*
     * Doubles single quotes so the value can be placed inside a quoted SQL string literal
     */
    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }




    /**
     * Loads the line items of an order, either by document number from the sales tables or by
     * internal document number from the order history, sorted by the user's chosen sort position.
     */
    public static Cursor getOrderHistoryDetails(int internalDocumentNo, int currentDistributorID, String currentDocNo, int modeNo, int distributionMode) {

        Cursor transactionCur = null;
        String sqlStr = "";
        // A non-empty document number always wins, and internalDocumentNo is then ignored. modeNo
        // only matters on this path. distributionMode is only checked when there is no document
        // number.
        if (currentDocNo != null && currentDocNo.length() > 0) {
            // Quotes are doubled so the document number stays inside the SQL literal
            String escapedDocNo = currentDocNo.replace("'", "''");
            if (modeNo == 1) {
                // OutOfStock compares stock divided by the threshold against OOSIndex. If any side
                // is NULL the COALESCE turns the result into 0. For example, stock 4 with
                // threshold 2 gives 2, and with OOSIndex 3 that yields 1, meaning out of stock.
                // Stock-related columns fall back to 0 when the item has no warehouse row.
                sqlStr = " SELECT SD.ItemNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                        " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, " +
                        " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, SD.ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize, P.TaxID, 0 AS DistributedPromotionAmount, 0 AS SalesmanID, 0 AS UserID, " +
                        " P.SellingUOMItemPrice AS SellingUOMItemPrice, P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore, " +
                        " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                        " , PUD.HierarchyName2 " +
                        " , PUD.HierarchyNameA2 , " +
                        " PI.ProductImageURL, PI.SearchTags " +
                        " FROM " +
                        " xdSalesDetail AS SD "
                        + " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                        " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                        " LEFT OUTER JOIN RtProduct AS P ON SD.ItemNumber = P.ItemNumber AND SD.DistributorId = P.DistributorId " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " WHERE SD.DocumentNumber = '" + escapedDocNo + "'" +
                        " AND  SD.DistributorID = " + currentDistributorID;
            } else {
                // Only sales headers whose DocumentSource is 0 or NULL are included. The inner
                // join also drops detail lines that have no header.
                sqlStr = " SELECT DISTINCT SD.ItemNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, SD.ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                        " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, P.TaxID," +
                        " 0 AS DistributedPromotionAmount, 0 AS SalesmanID, 0 AS UserID, " +
                        " P.SellingUOMItemPrice AS SellingUOMItemPrice , P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore," +
                        " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                        " , PUD.HierarchyName2 " +
                        " , PUD.HierarchyNameA2 , " +
                        " PI.ProductImageURL, PI.SearchTags " +
                        " FROM " +
                        " xdSalesDetail AS SD INNER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = SD.DocumentNumber AND SH.DistributorID = SD.DistributorID " +
                        " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                        " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                        " LEFT OUTER JOIN RtProduct AS P ON SD.ItemNumber = P.ItemNumber AND SD.DistributorId = P.DistributorId " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " WHERE (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) AND SD.DocumentNumber = '" + escapedDocNo + "' AND" +
                        "  SD.DistributorID = " + currentDistributorID;
            }
            // Grouping by item code and free-good flag merges repeated lines of one item and sums
            // their quantities. A paid line and a free line of the same item still stay as two
            // rows.
            sqlStr = sqlStr + " GROUP BY SD.ItemCode, SD.IsFreeGood ";
        } else if (distributionMode == 5) {
            // In distribution mode 5 this reads the delivery (TransactionType 11) and matches each
            // line to the original order (TransactionType 9) by prefix plus document number.
            // Delivered quantity is ItemQuantity and ordered quantity is RequestQty. OrderStatus
            // is 0 when both match, 1 when nothing was delivered, and 2 when more was ordered than
            // delivered. Any other case, such as delivering more than ordered, leaves OrderStatus
            // NULL. For example, ordered 5 and delivered 3 gives status 2.
            sqlStr = "SELECT DISTINCT SD.ItemNumber, SUM(COALESCE(OrderTaken.ItemQuantity,0)) AS RequestQty, SUM(COALESCE(HSD.ItemQuantity,0)) AS ItemQuantity, SD.ItemPrice, HSD.ItemTotalPromotion, HSD.ItemExciseTax, HSD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN SD.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (SD.ItemDescriptionA = '') THEN SD.ItemDescription ELSE COALESCE(SD.ItemDescriptionA, SD.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                    " SD.DisplayItemPrice AS DisplayItemPrice, SD.PackSize," +
                    " CASE WHEN COALESCE(HSD.ItemQuantity,0) = COALESCE(OrderTaken.ItemQuantity,0) THEN 0 " +
                    " WHEN COALESCE(HSD.ItemQuantity,0) = 0 THEN 1 " +
                    " WHEN COALESCE(OrderTaken.ItemQuantity,0) > COALESCE(HSD.ItemQuantity,0) THEN 2" +
                    " END AS OrderStatus," +
                    "(SD.ItemPrice-HSD.ItemTotalPromotion+HSD.ItemExciseTax)*HSD.ItemQuantity AS TotalPrice," +
                    " SD.TaxID, " +
                    " SD.SellingUOMItemPrice AS SellingUOMItemPrice," +
                    " COALESCE(HSD.SalesmanID, 0) AS SalesmanID, COALESCE(HSD.UserID, 0) AS UserID, " +
                    " SD.ItemTypeCode, COALESCE(SD.ItemNumber, 0) AS IsActive, 0 AS InventoryStock, 0 AS OOSIndex, " +
                    " 0 AS InventoryThreshold, 0 AS FirebaseSourceType, " +
                    " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                    " , PUD.HierarchyName2 " +
                    " , PUD.HierarchyNameA2 ," +
                    " '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore," +
                    " PI.ProductImageURL, PI.SearchTags" +
                    " FROM" +
                    " xoHstSODetail AS HSD" +
                    " INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo" +
                    " INNER JOIN RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo AND OH.DistributorID = HSH.DistributorID" +
                    " INNER JOIN RtProduct AS SD ON HSD.ItemNumber = SD.ItemNumber AND SD.DistributorID = HSH.DistributorID" +
                    " LEFT JOIN xdProductImage AS PI ON PI.ItemCode = SD.ItemCode AND PI.DistributorID = HSH.DistributorID  " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = SD.ItemCode" +
                    " LEFT OUTER JOIN(" +
                    "SELECT HSD.DistributorID," +
                    "HSH.DocumentPrefix || HSH.DocumentNumber AS HHTOrderNo, HSD.ItemNumber, HSD.ItemQuantity" +
                    " FROM" +
                    " xoHstSODetail AS HSD INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo WHERE HSH.TransactionType = 9) AS OrderTaken ON OrderTaken.DistributorID = HSD.DistributorID AND OrderTaken.HHTOrderNo = HSH.DocumentPrefix || HSH.DocumentNumber AND OrderTaken.ItemNumber = HSD.ItemNumber" +
                    " WHERE HSH.InternalDocumentNo = " + internalDocumentNo + " AND HSD.DistributorID = " + currentDistributorID + " AND TransactionType = 11 GROUP BY SD.ItemCode, HSD.IsFreeGood";
        } else {
            // This is the default history path. It reads detail lines by internal document number
            // and also returns line ids, sequence and display quantity fields.
            sqlStr = " SELECT DISTINCT SD.ItemNumber, SD.SalesLineID, SD.InternalDocumentNo, SD.SequenceNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, SD.ItemDescriptionA, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                    " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize," +
                    " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex, " +
                    " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                    " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, " +
                    " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, P.TaxID, SD.DistributedPromotionAmount, " +
                    " P.SellingUOMItemPrice  AS SellingUOMItemPrice, COALESCE(SD.SalesmanID, 0) AS SalesmanID, COALESCE(SD.UserID, 0) AS UserID, " +
                    " P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore ," +
                    " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                    " , PUD.HierarchyName2 " +
                    " , PUD.HierarchyNameA2 , " +
                    " PI.ProductImageURL, PI.SearchTags" +
                    " FROM" +
                    " XoHstSODetail AS SD "
                    + " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                    " LEFT OUTER JOIN RtProduct AS P ON SD.DistributorId = P.DistributorId AND SD.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                    " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                    " WHERE SD.InternalDocumentNo = " + internalDocumentNo +
                    " AND  SD.DistributorID = " + currentDistributorID + " GROUP BY SD.ItemCode, SD.IsFreeGood ";
        }

        // IsFreeGood is always the leading sort key. Free-good lines therefore stay grouped apart
        // from paid lines whatever sort the user picked, and the chosen sort only orders rows
        // within each group.
        sqlStr = sqlStr + " ORDER BY IsFreeGood,";

        // Sort positions 0 to 4 pick sequence, price ascending, price descending, description
        // ascending or description descending. Any other value sorts by description. Every branch
        // above exposes the SD and PI aliases and the SellingUOMItemPrice column, so all of these
        // sort keys resolve.
        switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 0:
                // The image table's sequence is used first, falling back to the line's own
                // sequence when no image row exists.
                sqlStr = sqlStr + " COALESCE(PI.SequenceNumber, SD.SequenceNumber)";
                break;
            case 1:
                // With no selling unit configured, the order uses the base item price. Otherwise
                // it uses the selling-unit price column.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " SD.ItemPrice ASC";
                else
                    sqlStr = sqlStr + " SellingUOMItemPrice ASC";
                break;
            case 2:
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " SD.ItemPrice DESC";
                else
                    sqlStr = sqlStr + " SellingUOMItemPrice DESC";
                break;
            case 3:
                // A null, empty or English language sorts on the primary description. Any other
                // language sorts on the alternate description column.
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " SD.ItemDescription ASC";
                else
                    sqlStr = sqlStr + " SD.ItemDescriptionA ASC";
                break;
            case 4:
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " SD.ItemDescription DESC";
                else
                    sqlStr = sqlStr + " SD.ItemDescriptionA DESC";
                break;
            default:
                sqlStr = sqlStr + " SD.ItemDescription";
                break;
        }
        // The caller receives the open cursor and must close it.
        transactionCur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlStr);

        return transactionCur;
    }

    /**
     * Loads the line items of a pre-sale order joined with product data, sorted by the user's
     * chosen sort position.
     */
    public static Cursor getPreSaleOrderHistoryDetails(int internalDocumentNo, int currentDistributorID, String currentDocNo) {

        Cursor transactionCur = null;
        String sqlStr = "";
        // A non-empty document number reads from the sales tables. Otherwise the internal document
        // number is used against the order history.
        if (currentDocNo != null && currentDocNo.length() > 0)
            sqlStr = " SELECT DISTINCT A.ItemNumber, A.ItemQuantity, A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                    "B.EANNumber, B.HierarchyCode, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, C.Thumbnail_ProductImageURL, C.ModifiedDateTime, " +
                    "B.DisplayItemPrice, B.PackSize FROM  xdSalesDetail AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber " +
                    " LEFT OUTER JOIN xdProductImage AS C ON B.ItemCode = C.ItemCode " +
                    // Quotes are doubled so the document number stays inside the SQL literal
                    " WHERE A.DocumentNumber = '" + currentDocNo.replace("'", "''") + "'" +
                    " AND  A.DistributorID = " + currentDistributorID;
        else
            sqlStr = " SELECT DISTINCT A.ItemNumber, A.SalesLineID, A.InternalDocumentNo, A.SequenceNumber, A.ItemQuantity, A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                    "B.EANNumber, B.HierarchyCode, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, A.ItemDisplayQty, A.ItemDisplayQtyUOM, C.Thumbnail_ProductImageURL, C.ModifiedDateTime, " +
                    "B.DisplayItemPrice, B.PackSize FROM XoHstSODetail AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber " +
                    " LEFT OUTER JOIN xdProductImage AS C ON B.ItemCode = C.ItemCode " +
                    " WHERE A.InternalDocumentNo = " + internalDocumentNo +
                    " AND  A.DistributorID = " + currentDistributorID;

        // Unlike the full history query, this one has no free-good leading sort key. It also has
        // no case 0, so sort position 0 falls to the default description order.
        sqlStr = sqlStr + " ORDER BY ";

        switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 1:
                // With no selling unit configured, the product's base price is used. Otherwise the
                // selling-unit price is used.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " B.ItemPrice ASC";
                else
                    sqlStr = sqlStr + " B.SellingUOMItemPrice ASC";
                break;
            case 2:
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " B.ItemPrice DESC";
                else
                    sqlStr = sqlStr + " B.SellingUOMItemPrice DESC";
                break;
            case 3:
                // A null, empty or English language sorts by primary description. Otherwise the
                // alternate description is used.
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " B.ItemDescription ASC";
                else
                    sqlStr = sqlStr + " B.ItemDescriptionA ASC";
                break;
            case 4:
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " B.ItemDescription DESC";
                else
                    sqlStr = sqlStr + " B.ItemDescriptionA DESC";
                break;
            default:
                sqlStr = sqlStr + " B.ItemDescription";
                break;
        }
        // The caller owns the returned cursor and must close it.
        transactionCur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlStr);

        return transactionCur;
    }

    /**
    * This class is used for Order Transaction related functionality.
    */

    /**
     * This method is used to get the selected SODetails for current order transaction
     *
     * @param iTransactionKey -unique key for the order transaction
     * @param distributorId   -distributorId the user belongs to
     * @return Cursor
     */
    public static Cursor getOrderSODetails(int iTransactionKey, int distributorId) {
        // Rows are grouped by item code and free-good flag, so one product ordered both as paid
        // and as free comes back as two rows, and repeated lines for the same item have their
        // quantities summed. SalesLineID and InternalDocumentNo are fixed at 0 here. The
        // transaction key and distributor are concatenated into the SQL as ints, so no quoting is
        // needed.
        String selectQuery = " SELECT A.ItemNumber, 0 AS SalesLineID, 0 as InternalDocumentNo, A.SequenceNumber, SUM(A.ItemQuantity) AS ItemQuantity, A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                "P.EANNumber, P.HierarchyCode, P.ItemCode, " +
                " CASE WHEN (C.ItemDescription = '' OR C.ItemDescription IS NULL) THEN P.ItemDescription ELSE C.ItemDescription END AS ItemDescription, " +
                " CASE WHEN (C.ItemDescriptionA = '' OR C.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END " +
                " ELSE C.ItemDescriptionA END AS ItemDescriptionA," +
                " A.ItemDisplayQty, A.ItemDisplayQtyUOM, " +
                " C.Thumbnail_ProductImageURL, C.ModifiedDateTime, P.DisplayItemPrice, P.PackSize," +
                " CASE WHEN WH.ItemNumber > 0 THEN C.OOSIndex ELSE 0 END AS OOSIndex, " +
                " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, " +
                " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold))<C.OOSIndex),0) AS OutOfStock, P.TaxID, DistributedPromotionAmount, " +
                " P.SellingUOMItemPrice, COALESCE(A.SalesmanID, 0) AS SalesmanID, COALESCE(A.UserID, 0) AS UserID, P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive," +
                " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                " , PUD.HierarchyName2 " +
                " , PUD.HierarchyNameA2 , " +
                " C.ProductImageURL, C.SearchTags " +
                " FROM XoSODetail AS A " +
                " INNER JOIN RtProduct AS P ON A.DistributorId = P.DistributorId AND A.ItemNumber = P.ItemNumber " +
                " LEFT OUTER JOIN xdProductImage AS C ON P.DistributorId = C.DistributorId AND P.ItemCode = C.ItemCode " +
                " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON A.DistributorId = WH.DistributorId AND A.ItemNumber = WH.ItemNumber" +
                " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                " WHERE A.TransactionKey = " + iTransactionKey +
                " AND  A.DistributorID = " + distributorId +
                " GROUP BY P.ItemCode, A.IsFreeGood";

        // Sorting always starts with IsFreeGood, so each chosen sort applies within paid items and
        // within free items separately, never across both. The trailing comma requires every case
        // below to append exactly one sort expression.
        selectQuery = selectQuery + " ORDER BY IsFreeGood,";
        switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 0://Sequence Number
                // The image table's sequence number takes precedence, and the product's own
                // sequence is used when there is no image row.
                selectQuery = selectQuery + " COALESCE(C.SequenceNumber, P.SequenceNumber)";
                break;

            case 1: //Price- Low to High
                // When a selling unit of measure is configured, the price sort uses the
                // per-selling-unit price so that it matches what is shown; an empty setting falls
                // back to the base item price.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                    selectQuery = selectQuery + " P.ItemPrice ASC";
                } else {
                    selectQuery = selectQuery + " P.SellingUOMItemPrice ASC";
                }
                break;

            case 2: //Price- High to Low
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                    selectQuery = selectQuery + " P.ItemPrice DESC";
                } else {
                    selectQuery = selectQuery + " P.SellingUOMItemPrice DESC";
                }
                break;

            case 3: //ItemDesc- Low to High
                //if user has selected some language other than english then sort by the alternate-language description.
                if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                        !AppConfig.language.equalsIgnoreCase("English")) {
                    // The alternate-language description can be empty or null while the selected
                    // column falls back to the primary text, so this sort may order rows
                    // differently from the description that is displayed.
                    selectQuery = selectQuery + " P.ItemDescriptionA ASC";
                } else {
                    selectQuery = selectQuery + " P.ItemDescription ASC";
                }
                break;

            case 4: //ItemDesc- High to Low
                //if user has selected some language other than english then sort by the alternate-language description.
                if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                        !AppConfig.language.equalsIgnoreCase("English")) {
                    selectQuery = selectQuery + " P.ItemDescriptionA DESC";
                } else {
                    selectQuery = selectQuery + " P.ItemDescription DESC";
                }
                break;

            default: //Item Description
                // Any unknown sort position falls back to the primary description in the default
                // ascending order.
                selectQuery = selectQuery + " P.ItemDescription";
                break;
        }
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }

    /**
     * Copies an order header into XoHstSOHeader. The map keys are regex patterns (the "?" is
     * escaped) that the adapter replaces with the values in the SQL text. Any failure is logged
     * and swallowed, so the caller cannot tell whether the row was written.
     */
    public static void insertToHistoryHeader(int distributorID, int tenantID, int customerID, SOHeaderDetails soDetails) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorID));
            passParametersList.put("\\?TenantID", String.valueOf(tenantID));
            passParametersList.put("\\?InternalDocumentNo", String.valueOf(soDetails.getInternalDocumentNo()));
            passParametersList.put("\\?DocumentPrefix", CommonMethods.checkForNullStrings(soDetails.getDocumentPrefix()));
            passParametersList.put("\\?DocumentNumber", String.valueOf(soDetails.getDocumentNumber()));
            // String.valueOf turns a null date into the text "null" before the null check runs, so
            // the check never sees a real null here.
            passParametersList.put("\\?TransactionDateTime", CommonMethods.checkForNullStrings(String.valueOf(soDetails.getTransactionDateTime())));
            passParametersList.put("\\?ScheduledDeliveryDate", String.valueOf(soDetails.getScheduledDeliveryDate()));
            passParametersList.put("\\?DivisionID", String.valueOf(soDetails.getDivisionId()));
            passParametersList.put("\\?CustomerID", String.valueOf(customerID));
            // The OrderDeliveryRoute column is filled from the order delivery date getter.
            passParametersList.put("\\?OrderDeliveryRoute", CommonMethods.checkForNullStrings(soDetails.getOrderDeliveryDate()));
            passParametersList.put("\\?TotalQuantity", String.valueOf(soDetails.getTotalQuantity()));
            passParametersList.put("\\?TotalDebitSales", String.valueOf(soDetails.getTotalDebitSales()));
            passParametersList.put("\\?TotalTaxes", String.valueOf(soDetails.getTotalTaxes()));
            passParametersList.put("\\?DiscountAmount", String.valueOf(soDetails.getDiscountAmount()));
            passParametersList.put("\\?BalanceDueAmount", String.valueOf(soDetails.getBalanceDueAmount()));
            passParametersList.put("\\?PaymentType", String.valueOf(soDetails.getPaymentType()));
            passParametersList.put("\\?OrderStatus", String.valueOf(soDetails.getOrderStatus()));
            passParametersList.put("\\?TransactionKey", String.valueOf(soDetails.getTransactionKey()));

            String strQuery = "INSERT INTO XoHstSOHeader(DistributorId, TenantID, InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                    "TransactionDateTime, ScheduledDeliveryDate, DivisionID,   CustomerID, OrderDeliveryRoute, TotalQuantity, " +
                    "TotalDebitSales, TotalTaxes, DiscountAmount,  BalanceDueAmount, PaymentType, OrderStatus, TransactionKey) " +
                    "VALUES (?DistributorID, ?TenantID, ?InternalDocumentNo, ?DocumentPrefix, ?DocumentNumber, ?TransactionDateTime, " +
                    "?ScheduledDeliveryDate, ?DivisionID,  ?CustomerID, ?OrderDeliveryRoute, ?TotalQuantity, ?TotalDebitSales, " +
                    "?TotalTaxes, ?DiscountAmount, ?BalanceDueAmount, ?PaymentType, ?OrderStatus, ?TransactionKey)";

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(strQuery, passParametersList);
        }
        catch (Exception e) {
            XnappLog.logException("insertToHistoryHeader", e, "DbOrderTransaction");
        } finally {
            // The map is cleared in every case, including when the insert fails.
            passParametersList.clear();
        }
    }

    /**
     * Records that an item was touched, by updating or inserting its XoRecentActivity time in
     * epoch milliseconds. This is skipped while the item is in a held order, and errors are only
     * logged.
     */
    public static void updateRecentActivity(int ItemNumber, int distributorId) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        int result = 0;
        String upadteOrInsertRecentActivityQuery = "";
        try {
            XnappLog.logWrite("updateRecentActivity with ItemNumber:" + ItemNumber + ",distributorId:" + distributorId, "DbOrderTransaction");
            XnappSelfieMain instance = XnappSelfieMain.getInstance();
            passParametersList.put("\\?DistributorId", String.valueOf(distributorId));
            passParametersList.put("\\?ItemNumber", String.valueOf(ItemNumber));
            //check whether this activity already exists , if exists then update time else insert it with current time
            String query = "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";
            // Despite its name, this query only counts held-order rows for the item and updates
            // nothing.
            String updateHeldOrders = "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";


            query = instance.getXSDBAdapter().getSQLQuery(query, passParametersList);
            updateHeldOrders = instance.getXSDBAdapter().getSQLQuery(updateHeldOrders, passParametersList);


            result = (int) instance.getXSDBAdapter().executeScalarLong(query);
            int resultHeldOrders = (int) instance.getXSDBAdapter().executeScalarLong(updateHeldOrders);

            /*********RecentActivity should not update if its already present in hold order*********/

            if (resultHeldOrders == 0) {
                //get current time
                long currentTime = System.currentTimeMillis();

                // The activity time is added only after the two count queries are built, because
                // those queries do not use it.
                passParametersList.put("\\?ActivityTime", String.valueOf(currentTime));
                // A count above zero means the row exists, so only its timestamp moves and no
                // duplicate row is inserted.
                if (result > 0) {
                    //if entry exists then update the activity time
                    upadteOrInsertRecentActivityQuery = " UPDATE XoRecentActivity" +
                            " SET ActivityTime = ?ActivityTime" +
                            " Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";
                    upadteOrInsertRecentActivityQuery = instance.getXSDBAdapter().getSQLQuery(upadteOrInsertRecentActivityQuery, passParametersList);

                } else {
                    //if entry does not exist then insert
                    upadteOrInsertRecentActivityQuery = " INSERT INTO XoRecentActivity (DistributorId, ItemNumber, ActivityTime)" +
                            " VALUES(?DistributorId,?ItemNumber,?ActivityTime)";
                    upadteOrInsertRecentActivityQuery = instance.getXSDBAdapter().getSQLQuery(upadteOrInsertRecentActivityQuery, passParametersList);
                }
            }
            // The query text stays empty when the item is held, and in that case nothing is
            // executed.
            if (!upadteOrInsertRecentActivityQuery.isEmpty()) {
                //actual execution
                instance.getXSDBAdapter().executeNonQuery(upadteOrInsertRecentActivityQuery);
            }
        } catch (Exception e) {
            XnappLog.logException("updateRecentActivity with ItemNumber:" + ItemNumber + ",DistributorId:" + distributorId, e,
                    "DbOrderTransaction");
        }
    }

    /**
     * Deletes an item's recent-activity row for one distributor. When no row exists, an empty SQL
     * string is still passed to executeNonQuery, and whatever error that raises is only logged.
     */
    public static void deleteFromRecentActivity(int ItemNumber, int distributorId) {
        int result = 0;
        String deleteRecentActivity = "";
        try {
            XnappLog.logWrite("deleteFromRecentActivity with ItemNumber:" + ItemNumber + ",distributor:" + distributorId, "DbOrderTransaction");
            XnappSelfieMain instance = XnappSelfieMain.getInstance();
            //check whether this activity  exists , if exists then delete
            String query = "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = " + ItemNumber + " AND DistributorId = " + distributorId;
            result = (int) instance.getXSDBAdapter().executeScalarLong(query);

            if (result > 0) {
                //if entry exists then delete
                deleteRecentActivity = " DELETE FROM XoRecentActivity Where ItemNumber = " + ItemNumber + " AND DistributorId = " + distributorId;
            }

            //actual execution
            instance.getXSDBAdapter().executeNonQuery(deleteRecentActivity);
        } catch (Exception e) {
            XnappLog.logException("deleteFromRecentActivity with ItemNumber:" + ItemNumber,
                    e, "DbOrderTransaction");
        }
    }

    /**
     * Returns the "prefix-number" document label of the history header with this exact transaction
     * date-time. The date-time is escaped as a SQL string literal; a null value becomes the
     * literal 'null'.
     */
    public static String getOrderHistoryHeader(int distributorID, String transdatetime) {

        String selectQuery = " SELECT (DocumentPrefix ||'-'|| DocumentNumber) FROM" +
                " XoHstSOHeader WHERE DistributorId = " + distributorID +
                " AND TransactionDateTime = " + DatabaseUtils.sqlEscapeString(String.valueOf(transdatetime));

        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(selectQuery);

    }

    /**
     * Returns the highest document number in either the history table or the current order table
     * for the distributor. For example, with 41 in history and 43 pending, it returns 43. Each
     * query yields 0 when its table has no rows, and any error leaves 0 for the parts not yet
     * read, so the caller can receive 0.
     */
    public static int getLastDocumentNo(int distributorID) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        int histDocNo = 0;
        int orderDocNo = 0;

        String query, query1;
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorID));

            query = "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoHstSOHeader WHERE DistributorId = ?DistributorID";
            query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, passParametersList);
            histDocNo = CommonMethods.convertStringToInteger(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(query));

            query1 = "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoSOHeader WHERE DistributorId = ?DistributorID";
            query1 = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query1, passParametersList);
            orderDocNo = CommonMethods.convertStringToInteger(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(query1));

        } catch (Exception e) {
            XnappLog.logException("getLastDocumentNo:", e, "DbOrderTransaction");
        } finally {
            passParametersList.clear();
        }

        // The larger value is taken because an order can live in either table, and a new number
        // must not repeat one already used in either.
        return (orderDocNo > histDocNo) ? orderDocNo : histDocNo;
    }

    /**
     * Sets the status on the current order header matching the transaction key and distributor.
     * Errors are logged and not rethrown.
     */
    public static void updateOrderStatus(int iTransactionKey, int orderStatusProcessing, int distributorId) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        String query = "";
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorId));
            passParametersList.put("\\?OrderStatus", String.valueOf(orderStatusProcessing));
            passParametersList.put("\\?TransactionKey", String.valueOf(iTransactionKey));


            XnappLog.logWrite("updateOrderStatus with iTransactionKey:" + iTransactionKey + ",orderStatusProcessing:" + orderStatusProcessing +
                    " distributorId:" + distributorId, "DbOrderTransaction");

            // The transaction key is compared as a quoted text literal, while the distributor is
            // compared unquoted.
            query = "UPDATE XoSOHeader SET OrderStatus = ?OrderStatus Where TransactionKey = '?TransactionKey' AND DistributorId = ?DistributorID";

            query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, passParametersList);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
        } catch (Exception e) {
            XnappLog.logException("updateOrderStatus with iTransactionKey:" + iTransactionKey + ",DistributorId:" + distributorId,
                    e, "DbOrderTransaction");
        } finally {
            passParametersList.clear();
        }
    }

    /**
     * This method is used to get the Product Image details of which sync is pending.
     * @param distributorId distributor whose product images are read
     * @return Cursor over the product images without a local thumbnail
     */
    public static Cursor getProductImageDetails(int distributorId) {
        // An empty local thumbnail path marks an image whose download is still pending. Rows where
        // the path is NULL do not match this condition.
        String selectQuery = " SELECT DistributorId, PrincipleId, ItemCode, ProductImageUrl, Thumbnail_ProductImageUrl," +
                "ProductImage_LocalPath, Thumbnail_ProductImage_LocalPath " +
                "From xdProductImage Where Thumbnail_ProductImage_LocalPath = ''  AND DistributorID = " + distributorId;
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }

    /**
     * Returns the rich descriptions for one item code, or null if building or running the query
     * throws. Single quotes in the code are doubled because the value is placed inside the quoted
     * '?ItemCode' literal.
     */
    public static Cursor getProductImageDetailsForDescription(int distributorId, String ItemCode) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorId));
            // A null item code is put into the map as null, and it is then left to the adapter's
            // substitution.
            passParametersList.put("\\?ItemCode", ItemCode == null ? null : ItemCode.replace("'", "''"));
            String selectQuery = " SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A " +
                    " From xdProductImage Where ItemCode = '?ItemCode' AND DistributorID = ?DistributorID";
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery, passParametersList);
        } catch (Exception e) {
            XnappLog.logException("getProductImageDetailsForDescription with DistributorId:" + distributorId, e, "DbOrderTransaction");
        } finally {
            passParametersList.clear();
        }
        return null;
    }


    /** This method is used to get the Category Carousal images.
     * @param distributorId distributor whose hierarchy images are read
     * @param noofimages maximum number of images; a negative value reads all
     * @return Cursor over the hierarchy image URLs
     */
    public static Cursor getCategoryCarousal(int distributorId, int noofimages) {
        // Rows come back in the table's natural order, since there is no ORDER BY.
        String selectQuery = "select HierarchyImageURL,ModifiedDateTime from xdProductHierarchyImage where DistributorID = " + distributorId;
        // Zero is a valid limit and returns no rows; only a negative count removes the limit.
        if (noofimages >= 0) {
            selectQuery += " LIMIT " + noofimages;
        }
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }

    /**
     * This method is used to get the Promotion Product Sliders images which sync is pending.
     *
     * @param distributorId distributor whose hierarchy images are read
     * @return Cursor over the hierarchy images without a local thumbnail
     */
    public static Cursor getPromotionBannerImageDetails(int distributorId) {
        // An empty local thumbnail path marks a hierarchy image whose download is still pending.
        String selectQuery = " SELECT DistributorId, PrincipleId, HierarchyCode, HierarchyImageURL, Thumbnail_HierarchyImageURL,"+
                "ProductHierarchyImage_LocalPath, Thumbnail_ProductHierarchyImage_LocalPath" +
                " From xdProductHierarchyImage Where Thumbnail_ProductHierarchyImage_LocalPath = '' AND DistributorID = " + distributorId;
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }

    /**
    * Builds and runs the promotion banner query and writes product hierarchy thumbnail paths;
    * failures are logged and swallowed rather than thrown.
    */

    // Builds a list of SQL string literals from comma separated codes, with single quotes doubled
    private static String toSqlInList(String strCodes) {
        if (strCodes == null || strCodes.isEmpty()) {
            return strCodes;
        }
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

    /**
    * Builds the SQLite queries for home-screen banner blocks and product hierarchy images; each
    * block's values are put into the placeholder map and substituted by getSQLQuery or
    * getRecordsWithRawQuery.
    */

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
                                    finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode,  SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode AS SearchTagCode , SequenceNumber,  0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount, -1 AS LocationQuota, 0 AS AllowLocationQuota,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ", data));
                                } else {
                                    finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode, SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode , SequenceNumber, 0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount, -1 AS LocationQuota, 0 AS AllowLocationQuota,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ", data));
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
                                finalQuery.append(XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  CM.ModifiedDateTime, '' AS PromotionCode, CM.CouponDescription AS PromotionDescription, '' AS PromotionDescriptionA, '' AS promotionImageURL, '' AS PromotionTypeCode, CM.CouponBannerURL AS Thumbnail_promotionImageURL,   CM.CouponCode AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, '' AS SearchTagCode , CM.SequenceNumber, CM.CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA,  0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability,  '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount, -1 AS LocationQuota, 0 AS AllowLocationQuota,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota FROM RtCouponMaster AS CM INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0)) AND CM.CouponBannerURL != '' AND CM.CouponCode IN (?PromotionCodes) AND CM.DistributorID = ?DistributorID AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0)))) OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) ) AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))", data));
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
    * Builds promotion banner details from the local database tables, keyed by distributor and
    * promotion code.
    */

    /**
     * @param categoryLevel level used by the ItemWise and CategoryWise banners; 0 reads it from the parameters
     * @param bannerMode    1-ItemWise
     *                      2-CategoryWise
     *                      any other value-Control Banner
     * @param promoType     if  Promo type is 4 then need to get assignment description
     */

    public static AutoPromoBannerDetails getPromotionControlImagePathDetails(String PromotionCode, int DistributorID
            , int OutletId, int bannerMode, int promoType, int categoryLevel, int PDPBannerMode) {
        Cursor imagePathCursor = null;
        AutoPromoBannerDetails details = null;
        // Placeholder map for getRecordsWithRawQuery. The keys keep the "?" escaped exactly as
        // written. Each query clears the map and refills it, so no placeholder from one query
        // carries over to the next.
        LinkedHashMap<String, String> rawQuery = new LinkedHashMap<String, String>();

        try {
            String promotionCodeKey = "PromotionCode";

            // With grouping mode 1 the promotion code is matched against PromotionQuotaCode
            // instead of PromotionCode. The key is put into the SQL as a column name, not as a
            // value, so it must stay a plain column identifier.
            if (CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) promotionCodeKey = "PromotionQuotaCode";


            String imgUrl = "";
            String modifiedDateTime = "";
            String colorCode = "";
            String promotionName = "";
            String assignmentDescription = "";
            String promotionNameA = "";
            String assignmentDescriptionA = "";

            StringBuilder Query = new StringBuilder();

            if (bannerMode == 1) {        // Check If ItemWise banner has to be shown

                // A caller-supplied level other than 0 is kept as it is. Only 0 falls back to the
                // distributor parameter.
                if (categoryLevel == 0) {  // If categoryLevel equals to 0 then take it from Parameter by default

                    categoryLevel = CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerCategoryLevel();
                }

                // The category banner query is only assembled here and not executed, so no image is read in this mode
                if (promoType == 4 && categoryLevel != 0) {

                    Query.append("SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode,QualificationItem.QPromotionDescription AS PromotionDescription, ");
                    Query.append(" QualificationItem.QPromotionDescriptionA AS PromotionDescriptionA, ");
                    Query.append("AssignmentItem.APromotionDescription AS AssignmentDesc, AssignmentItem.APromotionDescriptionA AS AssignmentDescA ");
                    Query.append("FROM RtPromotionControl AS PC");

                    // Need to join here the qualification condition with itemnumber and further with
                    // product hierarchy and get the image for same Item Number satisfied in both the conditions
                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, PG.ItemNumber, ");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS QPromotionDescription, ");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS QPromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");
                    Query.append(" INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber ");
                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    // LIMIT 1 keeps a single qualifying item per plan. Without it, every item in
                    // the group would multiply the outer rows.
                    Query.append("' LIMIT 1) AS QualificationItem  ON QualificationItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS APromotionDescription, ");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS APromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup ");
                    Query.append(" INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber ");
                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    // Like the qualification subquery, this one takes only the first assignment
                    // item row.
                    Query.append("' LIMIT 1) AS AssignmentItem ON AssignmentItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN RtProduct AS P ON P.ItemNumber = QualificationItem.ItemNumber ");
                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    // The level is appended to the column name, so level 3 joins on
                    // P.CategoryCode3. The level must therefore be a level that exists as a
                    // column.
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    // The CategoryType test sits in the WHERE clause. Rows with no matching
                    // category image are therefore dropped even though the join is a LEFT JOIN.
                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);


                    // Second part of the union matches the qualification by product hierarchy code at the category level

                    Query.append(" UNION SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode, QualificationItem.QPromotionDescription, ");
                    Query.append("QualificationItem.QPromotionDescriptionA, AssignmentItem.APromotionDescription, AssignmentItem.APromotionDescriptionA ");
                    Query.append("FROM RtPromotionControl AS PC");


                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, PG.ProductHierarchyCode,");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS QPromotionDescription, ");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS QPromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");

                    Query.append(" INNER JOIN RtProductInfo AS P ON ");
                    // This is a prefix match on the hierarchy code. A group code "0102" matches an
                    // item with "010205". Only group rows without an item number (null or 0) are
                    // treated as hierarchy rows, and only base-unit items of type 1 qualify.
                    Query.append("(PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0)")
                            .append(" AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) ");


                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' LIMIT 1) AS QualificationItem ON QualificationItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS APromotionDescription, ");
                    Query.append("CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS APromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup ");


                    Query.append(" INNER JOIN RtProductInfo AS P ON ");
                    // In this half the assignment side matches by item number only. The hierarchy
                    // prefix match applies to the qualification side.
                    Query.append(" (PG.ItemNumber = P.ItemNumber ");
                    Query.append(" AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) ");


                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' LIMIT 1) AS AssignmentItem ON AssignmentItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN RtProduct AS P ON ");
                    // This repeats the prefix rule against the qualifying hierarchy code, so every
                    // base-unit, type 1 product under that hierarchy can supply the category.
                    Query.append("(QualificationItem.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(QualificationItem.ProductHierarchyCode)) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) ");


                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);


                } else if (categoryLevel != 0) {

                    Query.append(" SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode, ");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS PromotionDescription,");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS PromotionDescriptionA, ");
                    Query.append(" '' AS AssignmentDesc, '' AS AssignmentDescA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");
                    Query.append(" INNER JOIN RtProduct AS P ON P.ItemNumber = PG.ItemNumber ");
                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);

                    // Second part of the union matches the qualification by product hierarchy code at the category level

                    Query.append(" UNION ");

                    Query.append(" SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode, ");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS PromotionDescription,");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS PromotionDescriptionA, ");
                    Query.append(" '' AS AssignmentDesc, '' AS AssignmentDescA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");
                    Query.append(" INNER JOIN RtProduct AS P ON ");
                    // Hierarchy rows are those whose item number is null or 0. Item rows are
                    // handled by the first half of the union.
                    Query.append("(PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 )");

                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);

                }


            } else if (bannerMode == 2) {   // If categoryWise banner needs to be shown

                // Category-wise banners fall back to the hierarchy level parameter, not the
                // category level used by item-wise banners.
                if (categoryLevel == 0) {  // If categoryLevel equals to 0 then read the hierarchy level from the parameters
                    categoryLevel = CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId())
                            .getPromotionBannerHierarchyLevel();
                }


                rawQuery.clear();
                // The promotion code passes through checkForNullStrings before it is substituted.
                rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                rawQuery.put("\\?PromoCodeColumn", promotionCodeKey);
                rawQuery.put("\\?PromotionCode", CommonMethods.checkForNullStrings(PromotionCode));

                // getting the product group qualification which is applicable for the promotional code
                String QuotaItemGroupSQL = "Select ItemNumber, COALESCE(ProductHierarchyCode, '') AS ProductHierarchyCode from RtProductGroup AS A " +
                        "Inner JOIN RtPromotionControl AS B ON A.GroupNumber = B.QualificationGroup AND A.DistributorID = B.DistributorID Where " +
                        "B.?PromoCodeColumn = ?PromotionCode " +
                        "AND A.DistributorID = ?DistributorID";
                Cursor cusrQuotaItemGroup = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(QuotaItemGroupSQL, rawQuery);


                // Only the first qualification group row is used. Later rows matter only through
                // getCount for the name choice.
                if (cusrQuotaItemGroup != null && cusrQuotaItemGroup.moveToNext()) {


                    String productHierarchyCode = cusrQuotaItemGroup.getString(cusrQuotaItemGroup.getColumnIndex("ProductHierarchyCode"));
                    // An empty hierarchy code means the group row names a single item. That item's
                    // own hierarchy code is then looked up. A non-empty code is used directly in
                    // the image lookup.
                    if (productHierarchyCode != null && productHierarchyCode.isEmpty()) {
                        int ItemNumber = cusrQuotaItemGroup.getInt(cusrQuotaItemGroup.getColumnIndex("ItemNumber"));

                        // getting the product Hierarchycode into which this items belongs

                        rawQuery.clear();
                        rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                        rawQuery.put("\\?ItemNumber", String.valueOf(ItemNumber));

                        String productHierarchySQL = "Select HierarchyCode, " +
                                " CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END AS PromotionDescription, " +
                                " CASE WHEN (B.ItemDescriptionA = '' OR B.ItemDescriptionA IS NULL) THEN CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END ELSE B.ItemDescriptionA END AS PromotionDescriptionA " +
                                "  from RtProductInfo AS A " +
                                "INNER JOIN xdProductImage AS B ON A.ItemCode = B.ItemCode " +
                                " AND A.DistributorID = B.DistributorID " +
                                "Where ItemNumber = ?ItemNumber " +
                                "AND A.DistributorID = ?DistributorID";

                        Cursor cusrProductHierarchy = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(productHierarchySQL, rawQuery);


                        if (cusrProductHierarchy != null && cusrProductHierarchy.moveToNext()) {

                            // This replaces the empty code, so the image query below can
                            // prefix-match on the item's hierarchy.
                            productHierarchyCode = cusrProductHierarchy.getString(cusrProductHierarchy.getColumnIndex("HierarchyCode"));

                            // This needs to be checked only when there is single product qualification
                            if (cusrQuotaItemGroup.getCount() == 1) {
                                // take the item names of the single qualifying item as the promotion names
                                promotionName = cusrProductHierarchy.getString(cusrProductHierarchy.getColumnIndex("PromotionDescription"));
                                promotionNameA = cusrProductHierarchy.getString(cusrProductHierarchy.getColumnIndex("PromotionDescriptionA"));
                            }

                            cusrProductHierarchy.close();
                        }
                    }



                    // Getting the banner image of the hierarchy at the banner level that contains the item

                    rawQuery.clear();
                    rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                    rawQuery.put("\\?PromotionBannerLevel", String.valueOf(categoryLevel));
                    // If no hierarchy code was found, the code still goes through
                    // checkForNullStrings, and the prefix match then depends on that value.
                    rawQuery.put("\\?ProductHierarchyCode", CommonMethods.checkForNullStrings(productHierarchyCode));

                    String SQL = "select A.HierarchyPromoBannerImage AS PromotionImageURL, A.ModifiedDateTime, COALESCE(A.ColorCode,'') AS ColorCode, " +
                            "CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_Name, '') ELSE A.Hierarchy_Name END AS PromotionDescription, " +
                            "CASE WHEN (A.Hierarchy_NameA = '' OR A.Hierarchy_NameA IS NULL) THEN CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_NameA, B.Hierarchy_Name) ELSE A.Hierarchy_Name END ELSE A.Hierarchy_NameA END AS PromotionDescriptionA " +
                            "from xdProductHierarchyImage AS A " +
                            "Inner JOIN xdProductHierarchy AS B On A.HierarchyCode = B.Parent_Hierarchy  " +
                            "AND A.DistributorID = B.DistributorID " +
                            "Where B.Hierarchy_Level = ?PromotionBannerLevel " +
                            "AND A.HierarchyCode = SUBSTR(?ProductHierarchyCode, 1, LENGTH(A.HierarchyCode)) " +
                            "AND A.DistributorID = ?DistributorID";

                    Cursor cusrPromotionImage = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(SQL, rawQuery);
                    if (cusrPromotionImage != null && cusrPromotionImage.moveToNext()) {
                        imgUrl = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("PromotionImageURL"));
                        modifiedDateTime = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("ModifiedDateTime"));
                        colorCode = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("ColorCode"));
                        // Names already taken from a single qualifying item win over the hierarchy
                        // names.
                        if (promotionName.isEmpty()) {
                            promotionName = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("PromotionDescription"));
                            promotionNameA = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("PromotionDescriptionA"));

                        }

                        cusrPromotionImage.close();
                    }


                    // Check if the promotion type is 4 then get the assignment description
                    if (promoType == 4) {
                        rawQuery.clear();
                        rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                        rawQuery.put("\\?PromoCodeColumn", promotionCodeKey);
                        rawQuery.put("\\?PromotionCode", CommonMethods.checkForNullStrings(PromotionCode));

                        String AssignmentDescriptionSQL = "SELECT PC.AssignmentGroup, " +
                                " CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS AssignmentDesc, " +
                                "CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS AssignmentDescA " +
                                "FROM RtPromotionControl AS PC " +
                                " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup " +
                                "INNER JOIN RtProductInfo AS P ON " +
                                " (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0)" +
                                " AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) " +
                                " OR (PG.ItemNumber = P.ItemNumber ) " +
                                "INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode " +
                                "WHERE PC.DistributorId =  ?DistributorID " +
                                "AND PC.?PromoCodeColumn = ?PromotionCode LIMIT 1";
                        Cursor cusrPromotionImage1 = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(AssignmentDescriptionSQL, rawQuery);

                        if (cusrPromotionImage1 != null && cusrPromotionImage1.moveToNext()) {
                            assignmentDescription = cusrPromotionImage1.getString(cusrPromotionImage1.getColumnIndex("AssignmentDesc"));
                            assignmentDescriptionA = cusrPromotionImage1.getString(cusrPromotionImage1.getColumnIndex("AssignmentDescA"));
                            cusrPromotionImage1.close();
                        }
                    }
                    cusrQuotaItemGroup.close();
                }

            } else {           // If it is control Banner

                // Need to check if the Promotion code is having the own banner saved or not
                rawQuery.clear();
                rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                rawQuery.put("\\?PromotionCode", CommonMethods.checkForNullStrings(PromotionCode));
                // Control banners read their own image table. Only the URL and the modified time
                // are taken from it.
                Query.append("SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = ?PromotionCode AND DistributorId = ?DistributorID");
                imagePathCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(Query.toString(), rawQuery);
                if (imagePathCursor != null && imagePathCursor.moveToNext()) {
                    imgUrl = imagePathCursor.getString(imagePathCursor.getColumnIndex("PromotionImageURL"));
                    modifiedDateTime = imagePathCursor.getString(imagePathCursor.getColumnIndex("ModifiedDateTime"));
                    imagePathCursor.close();

                }

            }


            // An empty URL means no banner, so details stays null.
            if (!imgUrl.isEmpty()) {
                details = new AutoPromoBannerDetails();
                details.setPromotionImageUrl(imgUrl);
                details.setModifiedDateTime(modifiedDateTime);

                // Mode 0 gets only the URL and the date. Any other mode, including unknown values
                // that took the control branch, also gets the color and the descriptions, which
                // are empty strings when nothing set them.
                if (bannerMode != 0) {

                    details.setColorCode(colorCode);

                    // A null or empty language counts as English. Any other language name takes
                    // the A columns.
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) { // Other language

                        details.setPromotionDescription(promotionNameA);

                        details.setAssignmentDesc(assignmentDescriptionA);


                    } else { // English

                        details.setPromotionDescription(promotionName);
                        details.setAssignmentDesc(assignmentDescription);

                    }
                }
            }

        } catch (Exception ex) {
            // Exceptions are swallowed here. The caller then sees null, or the details object if
            // the failure came after it was created.
            XnappLog.logException("getPromotionControlImagePathDetails:", ex, DbOrderTransaction.class.getSimpleName());

        } finally {
            if (imagePathCursor != null && !imagePathCursor.isClosed()) {
                imagePathCursor.close();
            }
            // The map is cleared on every exit path, including after a failure.
            rawQuery.clear();
        }

        return details;

    }



    public static ArrayList<String> getPromotionControlImagePathDetails(String promotionCode, int distributorId,int principleId) {
        ArrayList<String> imageDetails = new ArrayList<>();
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        Cursor cursor = null;

        try {
            // Each key escapes the question mark with a backslash, which is the regex form of the
            // literal "?DistributorID" token in the SQL text.
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?PromotionCode", promotionCode);
            fieldList.put("\\?PrincipleId",String.valueOf(principleId));
            // PromotionCode is the only text parameter, so its placeholder sits inside quotes in
            // the SQL. The three IDs are numeric and are substituted bare.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = '?PromotionCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId", fieldList);

            // Only the first matching row is used. When no row matches, or the query throws, the
            // caller gets an empty list rather than null, so it must check the size before
            // indexing.
            if (cursor != null && cursor.moveToNext()) {
                // The result order is URL first, then ModifiedDateTime, which is the reverse of
                // the SELECT column order. Callers read the values by position.
                imageDetails.add(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                imageDetails.add(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            }
        } catch (Exception ex) {
            XnappLog.logException("getPromotionControlImagePathDetails:", ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            fieldList.clear();
        }
        return imageDetails;
    }

    public static int getProductImageCount(int distributorID) {
        // Only rows whose thumbnail path is an empty string are counted. Rows with a NULL path do
        // not match "= ''".
        String mProductImageQuery = "SELECT COUNT(*) From xdProductImage Where Thumbnail_ProductImage_LocalPath = ''  AND DistributorID = " + distributorID;
        // COUNT is read as a long and narrowed to int.
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(mProductImageQuery);
    }

    public static int getProductHierarchyImageCount(int distributorID) {
        String mProductHierarchyImageQuery = "SELECT COUNT(*) From xdProductHierarchyImage Where Thumbnail_ProductHierarchyImage_LocalPath = '' AND DistributorID = " + distributorID;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(mProductHierarchyImageQuery);
    }

    public static int getPromotionControlImageCount(int distributorID) {
        String mPromotionControlImageQuery = "SELECT COUNT(*) From xdPromotionControlImage Where Thumbnail_PromotionControlImage_LocalPath = '' AND DistributorID = " + distributorID;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(mPromotionControlImageQuery);
    }

    public static ArrayList<Double> getCreditDetails(int distributorId, int customerId) {
        ArrayList<Double> creditDetails = new ArrayList<>();
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        Cursor cursor = null;

        try {
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?CustomerID", String.valueOf(customerId));
            // Balance is derived in SQL as CreditLimit minus CustomerBalanceDue. For example, a
            // limit of 5000 with 1200 due gives a balance of 3800. A negative value means the
            // balance due exceeds the limit.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT CreditLimit, CustomerBalanceDue, CreditLimit - CustomerBalanceDue AS Balance FROM RtCreditDetail WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID LIMIT 1", fieldList);

            if (cursor != null && cursor.moveToNext()) {
                // The list is always either empty or holds exactly three values in this order:
                // limit, due, balance.
                creditDetails.add(cursor.getDouble(cursor.getColumnIndex("CreditLimit")));
                creditDetails.add(cursor.getDouble(cursor.getColumnIndex("CustomerBalanceDue")));
                creditDetails.add(cursor.getDouble(cursor.getColumnIndex("Balance")));
            }
        } catch (Exception ex) {
            XnappLog.logException("getCreditDetails:", ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            fieldList.clear();
        }
        return creditDetails;
    }

    /**
     * The caller owns the returned cursor and must close it. The method returns null when building
     * or running the query throws.
     */
    public static Cursor getOrderHistoryHeaderList(int distributorId, int customerId, int readStatus) {

        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();

        try {
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?CustomerID", String.valueOf(customerId));
            fieldList.put("\\?ReadStatus", String.valueOf(readStatus));

            // Each COALESCE prefers the synced sales header (SH) value and falls back to the local
            // history header (XHSH) when there is no matching SH row. OrderStatus becomes -1 when
            // no order history row is joined.
            String query = " SELECT XHSH.InternalDocumentNo as InternalDocumentNo, " +
                    "OH.ReadStatus as OrderHistoryReadStatus, " +
                    "XHSH.ReadStatus as SoHistoryReadStatus, " +
                    "XHSH.DocumentPrefix, " +
                    "XHSH.DocumentNumber AS DocumentNumber, " +
                    "XHSH.TransactionDateTime AS TransactionDateTime, " +
                    "COALESCE(SH.ScheduledDeliveryDate, XHSH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, " +
                    " XHSH.DivisionID AS DivisionID, " +
                    "XHSH.CustomerID AS CustomerID, " +
                    "OrderDeliveryRoute, " +
                    "COALESCE(SH.TotalQuantity, XHSH.TotalQuantity) AS TotalQuantity, " +
                    "COALESCE(SH.TotalDebitSales, XHSH.TotalDebitSales) AS TotalDebitSales, " +
                    "COALESCE(SH.TaxAmount, XHSH.TotalTaxes) AS TotalTaxes, " +
                    "XHSH.DiscountAmount AS DiscountAmount , " +
                    " COALESCE(SH.DocumentAmount, XHSH.BalanceDueAmount) AS BalanceDueAmount, " +

                    "PaymentType, " +
                    "COALESCE(OH.OrderStatus, -1) AS OrderStatus, " +
                    "TransactionKey, " +
                    "OH.SAPNo AS SAPNo, " +
                    "OH.HHTOrderNo AS HHTOrderNo, " +
                    "COALESCE(OH.DeliveryDate,XHSH.TransactionDateTime) AS DeliveryDate, " +
                    "COALESCE(OH.InvoiceDate,XHSH.TransactionDateTime) AS InvoiceDate " +

                    " ,SOFH.OrderStatus AS SOFOrderStatus" +
                    " From XoHstSOHeader AS XHSH" +
                    " LEFT OUTER JOIN RTORDERHISTORY AS OH ON OH.HHTOrderNo = XHSH.DocumentPrefix || XHSH.DocumentNumber " +
                    " LEFT OUTER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = OH.SAPNo" +
                    " LEFT OUTER JOIN RtSOFHeader AS SOFH ON SOFH.DocumentPrefix = XHSH.DocumentPrefix AND SOFH.DocumentNumber = XHSH.DocumentNumber " +
                    " WHERE " +
                    " XHSH.DistributorID = ?DistributorID AND XHSH.CustomerID = ?CustomerID AND " +
                    "(XHSH.ReadStatus = ?ReadStatus OR  OH.ReadStatus = ?ReadStatus)" +
                    "  ORDER BY TransactionDateTime " +
                    " DESC";


            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);

        } catch (Exception ex) {
            XnappLog.logException("getCreditDetails:", ex, DbOrderTransaction.class.getSimpleName());
            return null;
        } finally {
            // Clearing the map here is harmless, because the query has already been built and run
            // from it before the finally block executes.
            fieldList.clear();
        }
    }

    public static void updateReadStatus(int distributorId, int customerId, int readStatus) {
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();

        try {
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?CustomerID", String.valueOf(customerId));
            fieldList.put("\\?ReadStatus", String.valueOf(readStatus));

            // Both updates reuse the same map. They run as separate statements, so if the second
            // one throws, the first has already been applied, and the failure is only logged.
            String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("UPDATE XoHstSOHeader SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID", fieldList);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

            query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("UPDATE RtOrderHistory SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID", fieldList);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        } catch (Exception ex) {
            XnappLog.logException("updateReadStatus with DistributorId:" + distributorId, ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            fieldList.clear();
        }
    }

    /**
     * The caller owns the returned cursor and gets null on failure. With fullLoad, every product
     * of the distributor is returned. Without it, only products whose product, info or TPR rows
     * are flagged IsUpdated are returned, plus items in qualifying promotion groups.
     */
    public static Cursor getItemPriceDetails(int distributorId, String priceField, int priceKey, boolean fullLoad, String sellingUOM) {
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            // priceField is substituted into the SQL as given, so it may be a column name or a
            // literal. It is the second choice in the price fallback.
            fieldList.put("\\?PricingField", priceField);
            fieldList.put("\\?PricingKey", String.valueOf(priceKey));
            // A null UOM is passed through checkForNullStrings before substitution, because the
            // map value ends up in SQL text.
            fieldList.put("\\?SellingUOM", CommonMethods.checkForNullStrings(sellingUOM));

            String query;
            if (!fullLoad)
                query = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, " +
                        "COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice, " +
                        " P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode," +
                        "COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN " +
                        "  RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber " +

                        " LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )" +

                        "  WHERE P.DistributorId = ?DistributorID AND ((P.IsUpdated = 1 OR PI.IsUpdated = 1 OR TPR.IsUpdated = 1) OR PI.ItemNumber IN " +
                        " (SELECT DISTINCT PG.ItemNumber FROM RtPromotionAssignment AS PA INNER JOIN RtPromotionControl AS PC ON PC.PromotionPlanNumber = PA.PromotionPlanNumber " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup WHERE PC.DistributorID = ?DistributorID " +
                        " AND PC.PromotionTypeCode IN (1,2) AND PA.RangeLow <= 1 AND (PA.IsUpdated = 1 OR PC.IsUpdated = 1 OR PG.IsUpdated = 1 OR P.IsUpdated = 1))) ";
            else
                query = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, " +
                        "COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice, " +
                        " P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode," +
                        "COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN " +
                        "  RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber " +

                        " LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )" +

                        "  WHERE P.DistributorId = ?DistributorID";

            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);
        } catch (Exception ex) {
            XnappLog.logException("getItemPriceDetails", ex, DbOrderTransaction.class.getSimpleName());
            return null;
        } finally {
            fieldList.clear();
        }
    }

    public static Cursor getProductHierarchyDetails(int distributorId, boolean fullLoad) {
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            // The two category levels come from principle parameters, and each selects which
            // hierarchy depth the PH and C joins match on.
            fieldList.put("\\?ShopByCategoryLevel1", String.valueOf(xnappSelfieMain.getPrincipleParameters().getShopByCategotyLevel1()));
            fieldList.put("\\?ShopByCategoryLevel2", String.valueOf(xnappSelfieMain.getPrincipleParameters().getShopByCategotyLevel2()));

            String query;

            // fullLoad returns all type-1 products. Otherwise only those flagged IsUpdated are
            // returned. The caller owns the cursor, which is null on failure.
            if (fullLoad)
                query = "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1," +
                        " C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2," +
                        " ItemCode, ItemDescription, ItemTypeCode" +
                        " FROM RtProduct AS P" +
                        " INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy " +
                        " AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy " +
                        " AND C.Hierarchy_Level = ?ShopByCategoryLevel2)" +
                        " WHERE P.ItemTypeCode = 1";

            else
                query =
                        "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1," +
                                " C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2," +
                                " ItemCode, ItemDescription, ItemTypeCode" +
                                " FROM RtProduct AS P" +
                                " INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy " +
                            " AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy " +
                            " AND C.Hierarchy_Level = ?ShopByCategoryLevel2)" +
                        " WHERE P.ItemTypeCode = 1" +
                        " AND P.IsUpdated = 1";



            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);
        } catch (Exception ex) {
            XnappLog.logException("getProductHierarchyDetails", ex, DbOrderTransaction.class.getSimpleName());
            return null;
        } finally {
            fieldList.clear();
        }
    }

    public static void updateItemPrice(int distributorId, int itemNumber, float price) {
        try {
            // The float is appended using Java's default formatting. For example, 12.5f becomes
            // "12.5". Failures are logged and not rethrown, so the caller cannot tell whether the
            // row changed.
            String sQuery = "UPDATE RtProduct SET ItemPrice = " + price + " Where DistributorId = " + distributorId + " AND ItemNumber = " + itemNumber;
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);
        } catch (Exception ex) {
            XnappLog.logException("updatePriceWithTPRValue ", ex, DbOrderTransaction.class.getSimpleName());
        }
    }

    public static Cursor getSearchBlocks(int distributorID) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        Cursor cursor = null;
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();

        try {
            fieldList.clear();
            fieldList.put("\\?DistributorID", String.valueOf(distributorID));
            // Blocks are filtered by the home screen template currently held by XnappSelfieMain,
            // not by a parameter.
            fieldList.put("\\?HomeScreenTemplateID", String.valueOf(xnappSelfieMain.getHomeScreenTemplateId()));

            // The alternate description falls back to the primary one when it is empty or NULL.
            // Code and link columns are coalesced to empty strings so readers never see NULL for
            // them.
            String query = "SELECT SearchBlockType, SearchBlockDescription, CASE WHEN (SearchBlockDescriptionA = '' OR SearchBlockDescriptionA IS NULL) THEN SearchBlockDescription ELSE SearchBlockDescriptionA END AS SearchBlockDescriptionA, " +
                    "SearchTags, COALESCE(ItemCodes,'') AS ItemCodes, ItemLimit, NormDefinitionCode, Orientation, COALESCE(ProductHierarchyCodes,'') AS ProductHierarchyCodes, PromotionCodes, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode," +
                    " ShowInNavigationMenu, RetailerNormDefinitionCode , NavigationMenuSequence, ChildSearchBlockList, Status, HomeScreenTemplateID, DisplayPromoProducts" +
                    " FROM xdHomeScreenBlock WHERE DistributorID = ?DistributorID AND HomeScreenTemplateID = ?HomeScreenTemplateID  ORDER BY SequenceNumber";

            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);
        } catch (Exception ex) {
            cursor = null;
            XnappLog.logException("getSearchBlocks", ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            fieldList.clear();
        }
        // The caller owns and closes the cursor. It is null when the query throws.
        return cursor;

    }



	private static String toSqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public static ArrayList<OrderComparisonDetails> getOrderComparisonDetails(String sapOrderNo, int distributorId,
																			  int orderSource, int tenantId, int customerId, String internalDocumentNo) {
		ArrayList<OrderComparisonDetails> orderComparisonDetailsArrayList = new ArrayList<OrderComparisonDetails>();
		LinkedHashMap<String, String> params = null;
		Cursor itemCursor = null ;
		Cursor cursor = null ;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();
			String orderNoCondition = "OH.SAPNO = " + toSqlLiteral(sapOrderNo);
			if (orderSource == 5) {
				orderNoCondition = "OH.HHTOrderNo = " + toSqlLiteral(internalDocumentNo);
			}
			params.put("\\?OrderNo", orderNoCondition);
			params.put("\\?DistributorID", String.valueOf(distributorId));

			String query = "SELECT DISTINCT HSD.InternalDocumentNo, HSD.ItemNumber, P.ItemCode, P.ItemTypeCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, " +
					"CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, " +
					"P.PackSize, SUM(HSD.ItemQuantity) AS RequestQty, COALESCE(SD.ItemQuantity,0) AS ItemQuantity, CASE WHEN " +
					"COALESCE(SD.ItemQuantity,0) = 0 THEN 1 WHEN HSD.ItemQuantity = COALESCE(SD.ItemQuantity,0) THEN 0 WHEN HSD.ItemQuantity > COALESCE(SD.ItemQuantity,0) THEN 2 WHEN " +
					"HSD.ItemQuantity < COALESCE(SD.ItemQuantity,0) THEN 3 END AS OrderStatus, COALESCE((SD.ItemQuantity * (SD.ItemPrice - SD.ItemTotalPromotion + SD.ItemExciseTax)), 0) AS TotalPrice," +
					"HSD.ItemDisplayQty, HSD.ItemDisplayQtyUOM, HSD.IsFreeGood FROM xoHstSODetail AS HSD INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo INNER JOIN " +
					"RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo  AND OH.DistributorID = HSH.DistributorID INNER JOIN RtProduct AS P ON P.ItemNumber = HSD.ItemNumber  AND P.DistributorID = HSH.DistributorID LEFT JOIN " +
					"xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = HSH.DistributorID " +
					" LEFT JOIN xdSalesDetail AS SD ON SD.DocumentNumber = OH.SAPNO AND SD.DistributorID = HSH.DistributorID AND SD.ItemNumber = HSD.ItemNumber AND HSD.IsFreeGood = SD.IsFreeGood " +
					"WHERE  ?OrderNo  AND HSD.DistributorID = ?DistributorID AND HSH.TransactionType =11 GROUP BY P.ItemCode, HSD.IsFreeGood " +
					" ORDER BY  COALESCE(PI.SequenceNumber,P.SequenceNumber),COALESCE(PI.ItemDescription,P.ItemDescription)";

			if ( orderSource == 5 && (XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck()==1 )){
				cursor = getOrderHistoryDetails(tenantId, distributorId, sapOrderNo, customerId, orderSource);
			}
			else {
				cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, params);
			}
			String itemDescription,itemDescriptionA;
			if (AppConfig.language.equalsIgnoreCase("English")) {

				itemDescription = "ItemDescription";
				itemDescriptionA = "ItemDescriptionA";
			} else {

				itemDescription = "ItemDescriptionA";
				itemDescriptionA = "ItemDescription";
			}
			if (cursor != null && cursor.moveToFirst()) {
				OrderComparisonDetails orderComparisonDetails;
				do {
					orderComparisonDetails = new OrderComparisonDetails();
					orderComparisonDetails.setItemDescription(cursor.getString(cursor.getColumnIndex(itemDescription)));
					orderComparisonDetails.setItemDescriptionA(cursor.getString(cursor.getColumnIndex(itemDescriptionA)));
					orderComparisonDetails.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
					orderComparisonDetails.setPackSize(cursor.getString(cursor.getColumnIndex("PackSize")));
					double dOrdQty = cursor.getDouble(cursor.getColumnIndex("RequestQty"));
					orderComparisonDetails.setOrdQty(dOrdQty);
					orderComparisonDetails.setIsFreeGood(cursor.getInt(cursor.getColumnIndex("IsFreeGood")));
					orderComparisonDetails.setItemTypecode(cursor.getInt(cursor.getColumnIndex("ItemTypeCode")));
					orderComparisonDetails.setStatus(-1);
					if (orderSource == 5 && (XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck()==1 )){
						orderComparisonDetails.setInvQty(cursor.getDouble(cursor.getColumnIndex("ItemQuantity")));
						orderComparisonDetails.setStatus(cursor.getInt(cursor.getColumnIndex("OrderStatus")));
						orderComparisonDetails.setTotalPrice(cursor.getDouble(cursor.getColumnIndex("TotalPrice")));
					}
					else {
						if (itemCursor != null && !itemCursor.isClosed()) {
							itemCursor.close();
						}
						itemCursor = getSalesDetails(sapOrderNo, orderComparisonDetails.getItemCode(), orderComparisonDetails.getIsFreeGood());
						if (itemCursor != null && itemCursor.moveToFirst()) {
							double invQty, totalPrice;
							totalPrice = itemCursor.getDouble(itemCursor.getColumnIndex("TotalPrice"));
							orderComparisonDetails.setTotalPrice(totalPrice);
							invQty = itemCursor.getDouble(itemCursor.getColumnIndex("ItemQuantity"));
							orderComparisonDetails.setInvQty(invQty);
							if (invQty == 0) {
								orderComparisonDetails.setStatus(1);
							} else if (dOrdQty == invQty) {
								orderComparisonDetails.setStatus(0);
							} else if (dOrdQty > invQty) {
								orderComparisonDetails.setStatus(2);
							} else if (dOrdQty < invQty) {
								orderComparisonDetails.setStatus(3);
							}
						}
						else {
							orderComparisonDetails.setStatus(1);
						}
					}
					orderComparisonDetails.setDisplayQtyUOM(DbUOM.getDisplayQtyUOM(orderComparisonDetails.getItemCode(), orderComparisonDetails.getItemTypecode(), false, distributorId));
					orderComparisonDetails.setDisplayOrdQty(DbUOM.getDisplayQty(orderComparisonDetails.getItemCode(), orderComparisonDetails.getOrdQty(), 0, orderComparisonDetails.getItemTypecode(), distributorId));
					orderComparisonDetails.setDisplayInvQty(DbUOM.getDisplayQty(orderComparisonDetails.getItemCode(), orderComparisonDetails.getInvQty(), 0, orderComparisonDetails.getItemTypecode(), distributorId));
					orderComparisonDetailsArrayList.add(orderComparisonDetails);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("getOrderComparisonDetails:", e, "DbOrderTransaction");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if ( itemCursor != null && !itemCursor.isClosed()) {
				itemCursor.close();
			}
		}

		return orderComparisonDetailsArrayList;
	}

	public static Cursor getSalesDetails(String sapOrderNo, String itemCode,int freeGood) {
		Cursor retCursor = null;
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();
			params.put("\\?DocumentNumber", CommonMethods.checkForNullStrings(sapOrderNo));
			params.put("\\?ItemCode", CommonMethods.checkForNullStrings(itemCode));
			params.put("\\?FreeGood", String.valueOf(freeGood));

			String query = "SELECT SUM( COALESCE(ItemQuantity,0)) AS ItemQuantity, ItemNumber ," +
					"SUM(COALESCE((ItemQuantity * (ItemPrice - ItemTotalPromotion + ItemExciseTax)), 0)) AS TotalPrice " +
					"FROM xdSalesDetail WHERE DocumentNumber = ?DocumentNumber"
					+ " AND ItemCode = ?ItemCode AND IsFreeGood = ?FreeGood GROUP BY ItemCode, IsFreeGood";

			retCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, params);
		} catch (Exception e) {
			XnappLog.logException("getSalesDetails:", e, "DbOrderTransaction");
		} finally {
			params.clear();
		}
		return retCursor;
	}

	public static void updateOrderDocumentNumber(String docPrefix, int docNumber, String syncKey, int distributorId) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?DocumentPrefix", toSqlLiteral(docPrefix));
			params.put("\\?DocumentNumber", String.valueOf(docNumber));
			params.put("\\?SyncKey", toSqlLiteral(syncKey));

			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("UPDATE XoSOHeader Set DocumentPrefix = ?DocumentPrefix, DocumentNumber = ?DocumentNumber " +
					"Where DistributorId = ?DistributorID AND SyncKey = ?SyncKey", params);

			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

		} catch (Exception e) {
			XnappLog.logException("updateOrderDocumentNumber : ", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void deleteSalesmanHeldOrder(int distributorId, int salesmanId) {
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SalesmanId", String.valueOf(salesmanId));

			String sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("Delete FROM xoHeldOrder Where DistributorId = ?DistributorID AND SalesmanId = '?SalesmanId'", params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

		} catch (Exception e) {
			XnappLog.logException("deleteSalesmanHeldOrder : ", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void deleteTransactionDetails(String syncKey, int distributorId) {
		String sql;
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SyncKey", toSqlLiteral(syncKey));

			sql = " SELECT TransactionKey FROM XoSOHeader WHERE DistributorId = ?DistributorID AND SyncKey = ?SyncKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			long lTransKey = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);

			params.put("\\?TransactionKey", String.valueOf((int)lTransKey));

			sql = " DELETE FROM XoSoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

			sql = " DELETE FROM XoSOTaxDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

			sql = " DELETE FROM XoSOPromoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

			sql = " DELETE FROM XoSOHeader WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

		} catch (Exception e) {
			XnappLog.logException("deleteTransactionDetails : ", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void copySoDetailToHeldOrder(String syncKey,int distributorId) {
		LinkedHashMap<String, String> params = null;
		Cursor cursor = null;
		try {
			XnappSelfieMain app = XnappSelfieMain.getInstance();
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID",String.valueOf(distributorId));
			params.put("\\?SyncKey",syncKey);

			int customerId = 0 , transactionKey = 0;

			String query = " SELECT TransactionKey, CustomerID FROM XoSOHeader WHERE DistributorId = "+distributorId+" AND SyncKey = "+ toSqlLiteral(syncKey);
			cursor = app.getXSDBAdapter().getRecordsWithRawQuery(query, params);
			if (cursor != null && cursor.moveToFirst()) {
				transactionKey = cursor.getInt(cursor.getColumnIndex("TransactionKey"));
				customerId = cursor.getInt(cursor.getColumnIndex("CustomerID"));
			}

			String sql;
			sql = "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, TotalValue, ItemCode, ItemDescription) " +
					" SELECT SD.DistributorId,"+customerId+" AS CustomerId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM  xoSODetail AS SD INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE SD.DistributorId = "+ distributorId +" AND TransactionKey = "+transactionKey;
			String sqlUpload;
			sqlUpload = " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, ItemCode, ItemDescription) " +
					" SELECT SD.DistributorId, '"+UUID.randomUUID().toString()+"' AS HeldOrderUploadId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, SD.ItemDisplayQtyUOMA, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM xoSODetail AS SD INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE SD.DistributorId = "+ distributorId +" AND TransactionKey = "+transactionKey;

			app.getXSDBAdapter().executeNonQuery(sql);
			app.getXSDBAdapter().executeNonQuery(sqlUpload);

		} catch (Exception e) {
			XnappLog.logException("CopySoDetailToHeldOrder:", e, "DbOrderTransaction");
		}
		finally {
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
	}

	public static void insertCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();

			params.put("\\?DistributorID",  String.valueOf(distributorId));
			params.put("\\?TenantID",  String.valueOf(tenantId));
			params.put("\\?LocationID",  String.valueOf(locationId));
			params.put("\\?CustomerID",  String.valueOf(customerId));
			params.put("\\?ItemNumber",  String.valueOf(itemNumber));

			sql = "INSERT INTO XoCustomerFavourites" +
					"(DistributorID, TenantID, LocationID, CustomerID, ItemNumber) " +
					"VALUES (?DistributorID, ?TenantID , ?LocationID, ?CustomerID, ?ItemNumber)";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);

			insertAddChgCustomerFavourites(distributorId, tenantId, locationId, customerId, itemNumber, 1);

		}
		catch (Exception e) {
			XnappLog.logException("insertCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void insertAddChgCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber, int updateStatus) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			// Check data in AddChg table
			if(!isExistsCustomerFavourites(distributorId, itemNumber))
			{
				params = new LinkedHashMap<String, String>();
				params.put("\\?DistributorID", String.valueOf(distributorId));
				params.put("\\?TenantID", String.valueOf(tenantId));
				params.put("\\?LocationID", String.valueOf(locationId));
				params.put("\\?CustomerID", String.valueOf(customerId));
				params.put("\\?ItemNumber", String.valueOf(itemNumber));
				params.put("\\?TransactionKey", UUID.randomUUID().toString());
				params.put("\\?UpdateStatus", String.valueOf(updateStatus));

				sql = "INSERT INTO XoAddChgCustomerFavourites" +
						"(DistributorID, TransactionKey, TenantID, LocationID, CustomerID, ItemNumber, UpdateStatus) " +
						"VALUES (?DistributorID, '?TransactionKey' , ?TenantID, ?LocationID, ?CustomerID, ?ItemNumber, ?UpdateStatus)";
				XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);
			}
			// Data exists in table
			else
			{
				updateCustomerFavourites(distributorId, itemNumber, updateStatus);
			}
		}
		catch (Exception e) {
			XnappLog.logException("insertAddChgCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static boolean isExistsCustomerFavourites(int distributorID, int ItemNumber)
	{
		String sCountQuery = " SELECT COUNT(*) FROM XoAddChgCustomerFavourites WHERE ItemNumber = "+ItemNumber+" AND DistributorId = "+distributorID;
		boolean isExists=false;
		try {
			int count = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sCountQuery);
			return count > 0 ? true : false;
		}
		catch (Exception e){
			XnappLog.logException("isExistsCustomerFavourites", e, "DbOrderTransaction");
		}
		return isExists ;
	}

	public static void updateCustomerFavourites(int distributorId, int itemNumber, int updateStatus) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();

			params.put("\\?DistributorID",  String.valueOf(distributorId));
			params.put("\\?ItemNumber",  String.valueOf(itemNumber));
			params.put("\\?UpdateStatus",  String.valueOf(updateStatus));

			sql = "UPDATE XoAddChgCustomerFavourites SET UpdateStatus = ?UpdateStatus WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber" ;
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);
		}
		catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void removeCustomerFavourites(int distributorId, int itemNumber) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();

			params.put("\\?DistributorID",  String.valueOf(distributorId));
			params.put("\\?ItemNumber",  String.valueOf(itemNumber));

			sql = "DELETE FROM XoCustomerFavourites WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber" ;
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);
		}
		catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}



    public static Cursor getCouponBannerDetails(int distributorId, SearchBlockDetails searchBlockDetails) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.clear();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?PromotionCodes", searchBlockDetails.getPromotionCodes());
            params.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true)));
            String query = "SELECT DISTINCT CM.CouponNumber, CM.CouponCode, CM.CouponBannerURL, CM.ModifiedDateTime FROM RtCouponMaster AS CM" +
                    " INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber" +
                    " LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID" +
                    " LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID" +
                    " WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                    " AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))" +
                    " AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0))" +
                    " AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0))" +
                    " AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0" +
                    " OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1" +
                    " AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0))" +
                    " AND CM.CouponBannerURL != ''" +
                    " AND CM.CouponCode IN (?PromotionCodes) AND CM.DistributorID = ?DistributorID" +
                    " AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0))))" +
                    " OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) )" +
                    " AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))" +
                    " ORDER BY CM.SequenceNumber";
            if (searchBlockDetails.getItemLimit() > 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();

            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getCouponBannerDetails", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static Cursor getHierarchyVideoUrl(int distributorId, SearchBlockDetails searchBlockDetails) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.clear();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?HierarchyCode", searchBlockDetails.getProductHierarchyCodes());
            String query = "SELECT VideoURL, HierarchyCode AS SourceCode, '' AS CategoryId,  '' AS CategoryName, '' AS CategoryNameA, '' AS SubCategoryId , '' AS SubCategoryName, '' AS SubCategoryNameA " +
                    " FROM xdProductHierarchyImage WHERE HierarchyCode IN (?HierarchyCode) AND DistributorID = ?DistributorID" +
                    " AND VideoURL != '' " +
                    " ORDER BY SequenceNumber ";
            if (searchBlockDetails.getItemLimit() > 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();

            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getHierarchyVideoUrl", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static Cursor getProductVideoUrl(int distributorId, SearchBlockDetails searchBlockDetails) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.clear();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?ItemCode", searchBlockDetails.getItemCodes());
            String query = "SELECT PI.VideoURL, PI.ItemCode AS SourceCode, PUD.HierarchyCode1 AS CategoryId,  PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName,  PUD.HierarchyNameA2 AS SubCategoryNameA " +
                    " FROM xdProductImage  AS PI " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = PI.ItemCode AND PUD.DistributorID = PI.DistributorID " +
                    " WHERE PI.ItemCode IN (?ItemCode) AND PI.DistributorID = ?DistributorID" +
                    " AND PI.VideoURL != '' " +
                    " ORDER BY PI.SequenceNumber ";
            if (searchBlockDetails.getItemLimit() > 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();

            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getProductVideoUrl", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static Cursor getSearchTagGroup(int distributorId, String searchTagCodes, SearchBlockDetails searchBlockDetails, int blockFlag, String assetName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            String query = "SELECT SearchTagID AS _id, SearchTagCode, SearchTagDescription," +
                    " CASE WHEN (SearchTagDescriptionA = '' OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END AS SearchTagDescriptionA," +
                    " SearchTagImage AS ImageURL, ModifiedDateTime, SearchTagBannerImage" +
                    " FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ";
            if (!searchTagCodes.isEmpty()) {
                query = query + " AND (" + searchTagCodes + ")";
            }
            // Passing asset name to search by description
            if (!assetName.isEmpty()) {
                String escapedAssetName = assetName.replace("'", "''");
                query = query + " AND (" +
                        "SearchTagDescription like '%" + escapedAssetName + "%' OR " +
                        "SearchTagDescriptionA like '%" + escapedAssetName + "%' " +
                        ")";
            }
            query = query + " ORDER BY SequenceNumber ";
            // A block flag of -3 takes no item limit
            if (searchBlockDetails != null && blockFlag != -3
                    && searchBlockDetails.getItemLimit() >= 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getSearchTagGroup", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static String getSearchTagCodes(String searchTags)
    {
        String searchTagCodes = "";
        Cursor cursor = null;
        try
        {
            String searchTagDescription = "SearchTagDescription";
            if ((AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")))
            {
                searchTagDescription = "CASE WHEN (SearchTagDescriptionA = '' OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END ";
            }

            if (searchTags != null && !searchTags.isEmpty())
            {
                String query = "SELECT SearchTagCode FROM xdSearchTagMaster WHERE DistributorID = " +
                        XnappSelfieMain.getInstance().getDistributorId() +
                        " AND " + searchTagDescription + " LIKE '%" + searchTags.replace("'", "''") + "%'";

                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
                if (cursor != null && cursor.moveToFirst())
                {
                    searchTagCodes = " OR ";
                    do
                    {
                        searchTagCodes = searchTagCodes + " E.SearchTags LIKE '%" + escapeSqlString(cursor.getString(cursor.getColumnIndex("SearchTagCode"))) + "%' OR ";
                    } while (cursor.moveToNext());
                    searchTagCodes = searchTagCodes.substring(0, searchTagCodes.length() - 3);
                }
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("getSearchTagCodes:", ex, "DbOrderTransaction");
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return searchTagCodes;
    }

    public static void loadHeldOrderDetails() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            String query = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber," +
                    " COALESCE(ItemCode, '') AS ItemCode," +
                    "COALESCE(ItemDescription, '') AS ItemDescription," +
                    " COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
                    " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                    " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode" +
                    " FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", params);

            if (xnappSelfieMain.getOldDbVersion() < 30)
                query = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber," +
                        " COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
                        " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                        " COALESCE(TotalValue, 0) AS TotalValue" +
                        " FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", params);
            else {
                if (!DbCommon.checkColumnExistsInTable("xoHeldOrder", "ItemCode"))
                    query = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber," +
                            " COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
                            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                            " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode" +
                            " FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", params);
            }

            xnappSelfieMain.getArrHeldOrderDetails().clear();
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HeldOrderDetails heldOrderDetails = new HeldOrderDetails();
                    heldOrderDetails.setCustomerId(cursor.getInt(cursor.getColumnIndex("CustomerId")));
                    heldOrderDetails.setDistributorId(cursor.getInt(cursor.getColumnIndex("DistributorId")));
                    heldOrderDetails.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                    heldOrderDetails.setItemQuantity(cursor.getFloat(cursor.getColumnIndex("ItemQuantity")));
                    heldOrderDetails.setItemDisplayQty(cursor.getString(cursor.getColumnIndex("ItemDisplayQty")));
                    heldOrderDetails.setItemDisplayQtyUOM(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM")));
                    heldOrderDetails.setItemDisplayQtyUOMA(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA")));
                    heldOrderDetails.setTotalValue(cursor.getFloat(cursor.getColumnIndex("TotalValue")));

                    if (cursor.getColumnIndex("FirebaseSearchBlockCode") != -1)
                        heldOrderDetails.setFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")));
                    if (cursor.getColumnIndex("ItemCode") != -1)
                        heldOrderDetails.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                    if (cursor.getColumnIndex("ItemDescription") != -1)
                        heldOrderDetails.setItemDescription(cursor.getString(cursor.getColumnIndex("ItemDescription")));

                    xnappSelfieMain.getArrHeldOrderDetails().add(heldOrderDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("loadHeldOrderDetails", ex, "DbOrderTransaction");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            params.clear();
        }
    }

    public static void insertHeldOrderDetails() {
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            XnappLog.logWrite("insertHeldOrderDetails with Count:" + xnappSelfieMain.getArrHeldOrderDetails().size(), "DbOrderTransaction");
            for (HeldOrderDetails heldOrderDetails : xnappSelfieMain.getArrHeldOrderDetails()) {
                String itemDescription = heldOrderDetails.getItemDescription();
                if (itemDescription != null)
                    itemDescription = itemDescription.replace("'", "''");
                String query = " INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity," +
                        " ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode)" +
                        " VALUES(" + heldOrderDetails.getDistributorId() + "," + heldOrderDetails.getCustomerId() + "," + heldOrderDetails.getItemNumber() + "," +
                        "'" + escapeSqlString(heldOrderDetails.getItemCode()) + "','" + itemDescription + "'," +
                        heldOrderDetails.getItemQuantity() + ",'" + escapeSqlString(heldOrderDetails.getItemDisplayQty()) + "','" + escapeSqlString(heldOrderDetails.getItemDisplayQtyUOM()) + "'," +
                        "'" + escapeSqlString(heldOrderDetails.getItemDisplayQtyUOMA()) + "'," + heldOrderDetails.getTotalValue() + ",'" +
                        escapeSqlString(heldOrderDetails.getFirebaseSearchBlockCode()) + "')";
                if (!query.isEmpty())
                    xnappSelfieMain.getXSDBAdapter().executeNonQuery(query);
            }
        } catch (Exception ex) {
            XnappLog.logException("insertHeldOrderDetails", ex, "DbOrderTransaction");
        }
    }



    static public ArrayList<ProductListData> getHierarchyListByLevel(int miDistributorId, int miHierarchyLevel,
                                                                     String searchString, ArrayList<String> listItemHierarchyCodeFromPromotion) {
        ArrayList<ProductListData> arrHierarchyList = new ArrayList<>();
        LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
        String mstrQuery = "";
        Cursor poCursor = null;
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            arrDbParams.put("\\?HierarchyLevel", String.valueOf(miHierarchyLevel));
            arrDbParams.put("\\?DistributorID", String.valueOf(miDistributorId));
            mstrQuery = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code," +
                    "A.Hierarchy_Code AS Hierarchy_Code, " +
                    "B.HierarchyCode AS Hierarchy_Code_Product, " +
                    " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                    " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END AS Hierarchy_Name_filterA " +

                    " FROM xdProductHierarchy AS A" +
                    " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' AND A.DistributorId = B.DistributorID " +
                    " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId" +
                    " LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                    " WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel";
            if (!searchString.isEmpty()) {

                mstrQuery = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code," +
                        "A.Hierarchy_Code AS Hierarchy_Code, " +
                        "B.HierarchyCode AS Hierarchy_Code_Product, " +
                        " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                        " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END AS Hierarchy_Name_filterA " +

                        " FROM xdProductHierarchy AS A" +
                        " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' AND A.DistributorId = B.DistributorID " +
                        " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId" +
                        " LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                        " WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel"+
                        searchString;
            }
            String sort = "Hierarchy_Name_filter";
            if (AppConfig.language != null && AppConfig.language.length() != 0
                    && !AppConfig.language.equalsIgnoreCase("englisH")) {
                sort = "Hierarchy_Name_filterA";
            }
            mstrQuery = mstrQuery + " ORDER BY " + sort + " ASC ";
            poCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(mstrQuery, arrDbParams);
            if (poCursor != null && poCursor.moveToFirst()) {
                ProductListData productListData = new ProductListData();
                productListData.setMstrSelHierarchyCode("");
                productListData.setMstrHierarchyNameLevel1("");
                productListData.setMstrHierarchyNameLevel2("ALL");
                arrHierarchyList.add(productListData);
                do {
                    if (listItemHierarchyCodeFromPromotion != null && listItemHierarchyCodeFromPromotion.size() > 0) {
                        if (listItemHierarchyCodeFromPromotion.contains(poCursor.getString(poCursor.getColumnIndex("Hierarchy_Code_Product")))) {
                            if (!isExistsHierarchyName(arrHierarchyList, poCursor.getString(poCursor.getColumnIndex(sort)))) {
                                productListData = new ProductListData();
                                productListData.setMstrSelHierarchyCode(poCursor.getString(poCursor.getColumnIndex("Hierarchy_Code")));
                                productListData.setMstrHierarchyNameLevel1(poCursor.getString(poCursor.getColumnIndex("Parent_Hierarchy_Code")));
                                productListData.setMstrHierarchyNameLevel2(poCursor.getString(poCursor.getColumnIndex(sort)));
                                arrHierarchyList.add(productListData);
                            }
                        }
                    } else {
                        if (!isExistsHierarchyName(arrHierarchyList, poCursor.getString(poCursor.getColumnIndex(sort)))) {
                            productListData = new ProductListData();
                            productListData.setMstrSelHierarchyCode(poCursor.getString(poCursor.getColumnIndex("Hierarchy_Code")));
                            productListData.setMstrHierarchyNameLevel1(poCursor.getString(poCursor.getColumnIndex("Parent_Hierarchy_Code")));
                            productListData.setMstrHierarchyNameLevel2(poCursor.getString(poCursor.getColumnIndex(sort)));
                            arrHierarchyList.add(productListData);
                        }
                    }
                } while (poCursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getHierarchyListByLevel", ex, "DbOrderTransaction");
        } finally {
            arrDbParams.clear();
            if (poCursor != null && !poCursor.isClosed())
                poCursor.close();

        }
        return arrHierarchyList;
    }

    static public boolean isExistsHierarchyName(ArrayList<ProductListData> arrHierarchyData, String hierarchyName) {
        boolean blnResut = false;
        try {
            for (ProductListData prodList : arrHierarchyData) {
                if (prodList.getMstrHierarchyNameLevel2().equals(hierarchyName))
                    blnResut = true;
            }
        } catch (Exception e) {
            XnappLog.logException("isExistsHierarchyName", e, "DbOrderTransaction");
        }
        return blnResut;
    }

    static public String multipleSearchStringsQuery(String searchString) {
        String condition1 = "";
        try {
            searchString = escapeSqlLiteral(searchString);
            String formattedSearchString, modifySearchString;
            String[] arrSearchStrings;
            arrSearchStrings = searchString.split(" ");
            modifySearchString = "";
            if (arrSearchStrings.length > 1) {
                if (arrSearchStrings.length == 2)
                    modifySearchString = modifySearchString + arrSearchStrings[1] + " " + arrSearchStrings[0];
                else if (arrSearchStrings.length > 2) {
                    modifySearchString = modifySearchString + arrSearchStrings[1] + " " + arrSearchStrings[0];
                    for (int i = 2; i < arrSearchStrings.length - 1; i++) {
                        modifySearchString = modifySearchString + " " + arrSearchStrings[i];
                    }
                }
                String sLastSearchString = searchString.substring(searchString.lastIndexOf(" ") + 1);
                if (!isStringOnlyAlphabet(sLastSearchString)) {
                    condition1 = condition1 + "" + "(";
                }
                condition1 = condition1 + " ItemDescriptions like '%" + searchString.trim().replace(" ", "%") + "%' OR ItemDescriptions like '%" + modifySearchString.trim().replace(" ", "%") + "%' ";
                condition1 = condition1 + " OR ItemDescAUpper like '%" + searchString.trim().replace(" ", "%") + "%' OR ItemDescAUpper like '%" + modifySearchString.trim().replace(" ", "%");
                if (!isStringOnlyAlphabet(sLastSearchString)) {
                    condition1 = condition1 + "%') ";
                } else {
                    condition1 = condition1 + "%' ";
                }
                condition1 = condition1 + " AND E.Packsize like '%" + sLastSearchString.trim() + "%' ";
            } else {
                condition1 = " ItemDescriptions like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        " OR  ItemDescAUpper like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        " OR E.Packsize like '%" + searchString.trim().replace(" ", "%") + "%' ";
            }

            condition1 = condition1 + " OR ";

            String sExactSeachString = searchString;
            String sLastSearchString = searchString.substring(searchString.lastIndexOf(" ") + 1);
            sExactSeachString = sExactSeachString.replace(sLastSearchString, "");
            if (sExactSeachString.length() > 0) {
                condition1 = condition1 + " (( ItemDescriptions like '%" + sExactSeachString.trim().replace(" ", "%") + "%'";
                condition1 = condition1 + " OR ItemDescAUpper like '%" + sExactSeachString.trim().replace(" ", "%") + "%'" + ")";
                condition1 = condition1 + " AND E.Packsize like '%" + sLastSearchString.trim() + "%' )";
            } else {
                condition1 = condition1 + "((" +
                        " ItemDescriptions like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        "  OR ItemDescAUpper like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        " )" +
                        " AND E.Packsize like '%" + sLastSearchString.trim().replace(" ", "%") + "%' ) ";
            }

            sExactSeachString = arrSearchStrings[0];
            condition1 = condition1 +
                    " OR ((ItemDescriptions like '%" + sLastSearchString.trim().replace(" ", "%") + "%'" +
                    " OR  ItemDescAUpper like '%" + sLastSearchString.trim().replace(" ", "%") + "%') " +
                    "AND  E.Packsize like '%" + sExactSeachString.trim() + "%' )";

        } catch (Exception ex) {
            XnappLog.logException("multipleSearchStrings", ex, "DbOrderTransaction");
        }
        return condition1;

    }

    static public void Update_PromotionApplied() {
        try {
            LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
            String sCreditDays_Query = "UPDATE RtRoutePromotionQuota SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId";
            String sQuery = "UPDATE RtCustomerPromotionQuota SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId";

            String sQueryPromoQuota = "UPDATE xdLocationPromotionQuota SET PromotionApplied = 0 " +
                    " WHERE PromotionApplied != 0 "+
                    " AND LocationID = ?LocationID";

            arrDbParams.put("\\?DistributorId", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            arrDbParams.put("\\?CustomerID", Integer.toString(XnappSelfieMain.getInstance().getCustomerId()));
            arrDbParams.put("\\?RouteNumber", Integer.toString(DbCommon.getRouteNumber()));
            arrDbParams.put("\\?LocationID", Integer.toString(XnappSelfieMain.getInstance().getLocationId()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sCreditDays_Query, arrDbParams);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery, arrDbParams);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQueryPromoQuota, arrDbParams);

        } catch (Exception ex) {
            XnappLog.logException("Update_PromotionApplied", ex, "DBAdapter");
        }
    }

    static public double getLPAmtFromSalesPromoDetails(int iInternalDocumentNo)
    {
        double dbLPAmount=0.0;
        Cursor cursor = null;
        LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
        String sQuery;
        try
        {
            arrDbParams.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            arrDbParams.put("\\?InternalDocumentNo", String.valueOf(iInternalDocumentNo));
            sQuery="SELECT SUM(PromotionAmount) AS LPPromoAmount FROM xdSalesPromoDetail " +
                    "WHERE  InternalDocumentNo = ?InternalDocumentNo AND DistributorID = ?DistributorID";

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery, arrDbParams);
            if ((cursor != null) && cursor.moveToFirst())
            {
                dbLPAmount = cursor.getDouble(cursor.getColumnIndex("LPPromoAmount"));
            }

        }catch (Exception ex) {
            XnappLog.logException("getLPAmtFromSalesPromoDetails", ex, "DbOrderTransaction");
        }
        finally
        {
            arrDbParams.clear();
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return dbLPAmount;
    }

    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    static public boolean isStringOnlyAlphabet(String str)
    {
        return (!str.equals("") && str != null && str.matches("^[a-zA-Z]*$"));
    }

    public static void deleteCompletedInvoices(int miDistributorID){
        String where = "(BalanceAmount <= 0 AND BalanceAmount > - 0.10) AND DistributorID = " + miDistributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(where,"RtPendingInvoice");
    }

    static public void deleteInactiveCoupons(int distributorId) {
        // Delete from RtCouponQuota
        String sQuery = "DELETE FROM RtCouponQuota WHERE CouponNumber IN (SELECT CCM.CouponNumber " +
                "FROM RtCustomerCouponMapping AS CCM " +
                "WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) AND CCM.DistributorID = " + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);

        // Delete from RtCustomerCouponStatus
        sQuery = "DELETE FROM RtCustomerCouponStatus WHERE CouponNumber IN (SELECT CCM.CouponNumber " +
                "FROM RtCustomerCouponMapping AS CCM " +
                "WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) AND CCM.DistributorID = " + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);

        // Delete from RtCouponMaster
        sQuery = "DELETE FROM RtCouponMaster WHERE CouponNumber IN (SELECT CCM.CouponNumber " +
                "FROM RtCustomerCouponMapping AS CCM " +
                "WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) AND CCM.DistributorID = " + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);

        // Delete from RtCustomerCouponMapping
        String where = "(ActiveIndicator = 0 OR IsActive = 0) AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(where, "RtCustomerCouponMapping");
    }

    static public void deleteOOSItemsFromCart(String sItemNumbers) {
        int iCustomerId;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
        try {
            arrDbParams.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            String mstrQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID", arrDbParams);
            iCustomerId = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(mstrQuery);
            arrDbParams.put("\\?ItemNumbers", sItemNumbers);
            arrDbParams.put("\\?CustomerId", String.valueOf(iCustomerId));
            mstrQuery = " DELETE FROM XoHeldOrder WHERE ItemNumber IN (?ItemNumbers)" +
                    " AND DistributorId = ?DistributorID " +
                    " AND CustomerId = ?CustomerId";
            mstrQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery(mstrQuery, arrDbParams);

            xnappSelfieMain.getXSDBAdapter().executeNonQuery(mstrQuery);
            xnappSelfieMain.setMbAddToCart(true);
        } catch (Exception ex) {
            XnappLog.logException("deleteOOSItemsFromCart with ItemNumbers:" +sItemNumbers, ex, "DbOrderTransaction");
        }
        finally {
            arrDbParams.clear();
        }
    }

    static public Cursor getPromoItemMsgFormat(int MessageType1, int MessageType2) {
        Cursor cursor;
        String sQuery, sLanguageColumnName;
        LinkedHashMap<String, String> arrDbParams;
        try {
            arrDbParams = new LinkedHashMap<>();
            arrDbParams.put("\\?MessageType1", String.valueOf(MessageType1));
            arrDbParams.put("\\?MessageType2", String.valueOf(MessageType2));
            arrDbParams.put("\\?PrincipleNumber", String.valueOf(XnappSelfieMain.getInstance().getiPrincipleNumber()));

            sLanguageColumnName = "MessageFormat";
            if (AppConfig.language != null && AppConfig.language.length() != 0
                    && !AppConfig.language.equalsIgnoreCase("English")) {
                sLanguageColumnName = "MessageFormatA";
            }
            arrDbParams.put("\\?MessageFormat", sLanguageColumnName);
            sQuery = "SELECT ?MessageFormat AS MessageFormat FROM xoMobileDisplayMessageFormat " +
                    "WHERE MessageType IN(?MessageType1, ?MessageType2) AND PrincipleNumber = ?PrincipleNumber " +
                    "ORDER BY MessageType ";
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery, arrDbParams);
        } catch (Exception e) {
            cursor = null;
            XnappLog.logException("getPromoItemMsgFormat", e, "PromotionList");
        }
        return cursor;

    }

    static public int getProspectStatus()
    {
        int iProspectStatus = 0;
        try {
            iProspectStatus = (int)(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT WhiteSpaceOutletStatus FROM XoOutletRegistration"));
        }
        catch (Exception e) {
            XnappLog.logException("getProspectStatus", e, "DbOrderTransaction");
        }
        return iProspectStatus;
    }

    static public void updateHeldOrderUpload(TransactionDetails poTransactionDetails)
    {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

        try {
            LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();

            arrDbParams.put("\\?DistributorID", String.valueOf(xnappSelfieMain.getDistributorId()));
            arrDbParams.put("\\?ItemNumber", String.valueOf(poTransactionDetails.getItemNumber()));
            String sQuery = "SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";
            // The count is queried but its result is not used
            xnappSelfieMain.getXSDBAdapter().executeScalarLong(xnappSelfieMain.getXSDBAdapter().getSQLQuery(sQuery, arrDbParams));

            poTransactionDetails.getItemDescription().replace("'","");

        }
        catch (Exception ex)
        {
            XnappLog.logException("update heldorderUpload for OOSItems ItemNumber:" +poTransactionDetails.getItemNumber(), ex, "DbOrderTransaction");
        }
    }

    /**
     * Returns an empty map when no rows match or when an error is logged, so callers must check
     * for keys before reading them. Otherwise, item_count holds an Integer and every other value
     * is a String.
     */
    public static Map<String, Object>getCustomerFavourites(int distributorId)
    {
        Map<String, Object> fetchedObject =  new HashMap<String,Object>();
        Cursor fetchCur = null;
        XnappSelfieMain mainObj =  XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> filterType = new LinkedHashMap<String, String>();
        String  mQuery;

        try
        {
            // These names select which result alias each field is read from: ItemDescriptions,
            // CategoryName and SubCategoryName for English or no language set, the A-suffixed
            // aliases otherwise.
            String itemDescColName = "ItemDescriptions", categoryColName = "CategoryName", subCategoryColName = "SubCategoryName";

            // Language based item description, category name and subcategory name
            if (AppConfig.language != null && (AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")))
            {
                itemDescColName = "ItemDescriptionAs";
                categoryColName = "CategoryNameA";
                subCategoryColName = "SubCategoryNameA";
            }

            // The inner join on xdproductImage drops favourites that have no image row. The two
            // left joins can return several rows for one item when it has more than one promotion
            // or UOM row.
            mQuery = " SELECT P.ItemNumber AS _id, " +
                    " P.ItemCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescriptions, " +
                    " CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionAs, " +
                    "  PI.ProductImageURL , P.ItemPrice, PPD.PromotionDescription AS ItemPromotionDesc, " +
                    " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, " +
                    "PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA " +
                    " FROM XoCustomerFavourites AS CF " +
                    " INNER JOIN RtProduct AS P ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                    " INNER JOIN xdproductImage AS PI ON P.ItemCode = PI.ItemCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                    " WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 AND P.DistributorID = ?DistributorID";

            // The key is a regular expression, hence the escaped question mark; the adapter swaps
            // each ?Name placeholder in the query text for the mapped value.
            filterType.put("\\?DistributorID", String.valueOf(distributorId));
            fetchCur = mainObj.getXSDBAdapter().getRecordsWithRawQuery(mQuery, filterType);
            JSONObject jsonProductDetails;
            JSONArray jsonProductArray;

            jsonProductArray = new JSONArray();
            String itemIdList = "",itemNameList ="",categoryIdList="",categoryNameList="",subCategoryIdList="",subCategoryNameList ="";
            if (fetchCur != null && fetchCur.moveToFirst())
            {
                do {
                    // getString returns null for a NULL column, and string concatenation writes it
                    // as the text "null", so a product with no UOM row adds "null" to the category
                    // lists.
                    itemIdList += fetchCur.getString(fetchCur.getColumnIndex("ItemCode")) + ",";
                    itemNameList += fetchCur.getString(fetchCur.getColumnIndex(itemDescColName)) + ",";
                    categoryIdList += fetchCur.getString(fetchCur.getColumnIndex("CategoryId")) + ",";

                    categoryNameList += fetchCur.getString(fetchCur.getColumnIndex(categoryColName)) + ",";
                    subCategoryNameList += fetchCur.getString(fetchCur.getColumnIndex(subCategoryColName)) + ",";

                    subCategoryIdList += fetchCur.getString(fetchCur.getColumnIndex("SubCategoryId")) + ",";

                    //Favourite Products
                    jsonProductDetails = new JSONObject();
                    jsonProductDetails.put("item_id", fetchCur.getString(fetchCur.getColumnIndex("ItemCode")));
                    jsonProductDetails.put("item_name", fetchCur.getString(fetchCur.getColumnIndex(itemDescColName)));

                    jsonProductDetails.put("category_name", fetchCur.getString(fetchCur.getColumnIndex(categoryColName)));
                    jsonProductDetails.put("subcategory_name", fetchCur.getString(fetchCur.getColumnIndex(subCategoryColName)));

                    jsonProductDetails.put("price", fetchCur.getDouble(fetchCur.getColumnIndex("ItemPrice")));
                    jsonProductDetails.put("item_image", fetchCur.getString(fetchCur.getColumnIndex("ProductImageURL")));
                    jsonProductArray.put(jsonProductDetails);

                } while (fetchCur.moveToNext());
                // Each value was appended with a trailing comma, so cutting at the last comma
                // drops only that final separator. A value containing a comma therefore splits
                // into extra entries for anyone parsing these lists. This block runs only when at
                // least one row was read, so lastIndexOf never returns -1 here.
                fetchedObject.put("item_id_list",itemIdList.substring(0, itemIdList.lastIndexOf(',')));
                fetchedObject.put("item_name_list",itemNameList.substring(0, itemNameList.lastIndexOf(',')));
                fetchedObject.put("category_id_list",categoryIdList.substring(0, categoryIdList.lastIndexOf(',')));
                fetchedObject.put("category_name_list", categoryNameList.substring(0, categoryNameList.lastIndexOf(',')));
                fetchedObject.put("sub_category_id_list", subCategoryIdList.substring(0, subCategoryIdList.lastIndexOf(',')));
                fetchedObject.put("sub_category_name_list", subCategoryNameList.substring(0, subCategoryNameList.lastIndexOf(',')));

                fetchedObject.put("product_details", jsonProductArray.toString());
                // The count equals the number of joined rows, which can exceed the number of
                // distinct favourites.
                fetchedObject.put("item_count", fetchCur.getCount());
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("getCustomerFavourites", ex, "DbOrderTransaction");
        }
        finally
        {
            if (fetchCur != null && !fetchCur.isClosed())
            {
                fetchCur.close();
            }
        }
        return fetchedObject;
    }
    /**
     * Builds the status timeline for one order. When addHHTEntry is non-zero, a synthetic entry
     * with status -1, stamped with orderDate, is placed first, ahead of the stored rows. Stored
     * rows are appended in query order, and the query has no ORDER BY.
     */
    public static ArrayList<OrderHistoryLog> getOrderHistoryLog(String hhtOrderNo, Date orderDate, int addHHTEntry)
    {
        ArrayList<OrderHistoryLog> orderHistoryLog = new ArrayList<OrderHistoryLog>();
        OrderHistoryLog logObj = new OrderHistoryLog();
        if (addHHTEntry != 0)
        {
            logObj.setOrderStatus(-1);
            // The pattern ends with a trailing space, matching the format used for stored rows
            // further down so both kinds of entry render the same.
            String logDate = CommonMethods.convertDateToStr(orderDate, "d MMM yyyy - HH:mm ");
            logObj.setLogDateTime(logDate);
            orderHistoryLog.add(logObj);
        }

        XnappSelfieMain mainObj = XnappSelfieMain.getInstance();
        Cursor fetchCur = null;
        LinkedHashMap<String, String> filterType = new LinkedHashMap<String, String>();
        String mQuery;

        try {
            filterType.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            filterType.put("\\?CustomerID", String.valueOf(mainObj.getCustomerId()));
            // A null order number is passed through checkForNullStrings before being placed into
            // the query text.
            filterType.put("\\?HHTOrderNo", CommonMethods.checkForNullStrings(hhtOrderNo));
            filterType.put("\\?DistributorID", String.valueOf(mainObj.getDistributorId()));

            mQuery = "SELECT OrderStatus, LogDateTime FROM RtOrderHistory_Log WHERE RouteNumber = ?RouteNumber AND CustomerID = ?CustomerID "+
                    "AND HHTOrderNo = ?HHTOrderNo AND DistributorID = ?DistributorID";
            fetchCur = mainObj.getXSDBAdapter().getRecordsWithRawQuery(mQuery, filterType);
            if (fetchCur != null && fetchCur.moveToFirst())
            {
                do {
                    logObj = new OrderHistoryLog();
                    logObj.setOrderStatus(fetchCur.getInt(fetchCur.getColumnIndex("OrderStatus")));
                    // Stored times are read as UTC in yyyy-MM-dd HH:mm:ss and shown in local time,
                    // for example "3 Mar 2021 - 14:05 ".
                    String logDate = CommonMethods.convertDateUTCToLocalFormat(fetchCur.getString(fetchCur.getColumnIndex("LogDateTime")), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy - HH:mm ");
                    logObj.setLogDateTime(logDate);
                    orderHistoryLog.add(logObj);
                } while (fetchCur.moveToNext());
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("getOrderHistoryLog", ex, "DbOrderTransaction");
        }
        finally
        {
            filterType.clear();
            if (fetchCur != null && !fetchCur.isClosed())
            {
                fetchCur.close();
            }
        }

        return orderHistoryLog;
    }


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

                        if(iProductScreenBlockType ==1)  // banner product wise
                        {
                            // each banner block is one part of a UNION
                            strSelectBlockWiseProductQuery += (strSelectBlockWiseProductQuery.isEmpty() ? "" : " UNION ") + "SELECT * FROM ( ";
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




    /**
     * Returns richDesc1 and richDesc2 in English or alternate-language text for the first matching
     * row. The map is empty when there is no row or on error.
     */
    public static Map<String, String> getProductRichDescription(int lDistributorId, String strItemCode) {
        Map<String, String> hmRichDescription = new HashMap<>();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursorRichDescription = null;
        try {
            params.put("\\?DistributorID", String.valueOf(lDistributorId));
            // Quotes are doubled because the item code is placed inside a quoted SQL literal.
            params.put("\\?ItemCode", strItemCode.replace("'", "''"));
            String strSelectStatement = " SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A ";
            strSelectStatement += " From xdProductImage";
            strSelectStatement += " Where";
            strSelectStatement += " ItemCode = '?ItemCode'";
            strSelectStatement += " AND DistributorID = ?DistributorID";
            cursorRichDescription = XnappSelfieMain.getInstance().getXSDBAdapter()
                    .getRecordsWithRawQuery(strSelectStatement, params);
            if (cursorRichDescription != null) {
                if (cursorRichDescription.moveToFirst()) {
                    // Any language other than "English" reads the alternate columns.
                    // AppConfig.language must not be null here, or the exception handler returns
                    // an empty map.
                    if (AppConfig.language.equalsIgnoreCase("English")) {
                        hmRichDescription.put("richDesc1", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription1")));
                        hmRichDescription.put("richDesc2", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription2")));
                    } else {
                        hmRichDescription.put("richDesc1", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription1A")));
                        hmRichDescription.put("richDesc2", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription2A")));
                    }
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("getProductRichDescription with DistributorId:" + lDistributorId, exp, "DbOrderTransaction");
        } finally {
            params.clear();
            if (cursorRichDescription != null && !cursorRichDescription.isClosed()) {
                cursorRichDescription.close();
            }
        }
        return hmRichDescription;
    }

    /**
     * The caller owns the returned cursor and must close it. Returns null on error.
     * productHierarchyCodes goes unescaped into the IN list, so it must already be a valid quoted
     * list.
     */
    public static Cursor getCategoryIconList(final String productHierarchyCodes,
                                             final int iItemLimit,
                                             final String strHierarchyName) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        final XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        try {
            params.put("\\?ProductHierarchyCodes", productHierarchyCodes);
            params.put("\\?ItemLimit", String.valueOf(iItemLimit));
            params.put("\\?DistributorID", String.valueOf(appInstance.getDistributorId()));
            String strWhereCondition = "";
            // An empty search text adds no filter; otherwise the text is matched as a substring
            // against names and codes.
            if (!strHierarchyName.isEmpty()) {
                // quotes are doubled so the search text stays inside the SQL string literal
                String strSearchText = strHierarchyName.replace("'", "''");
                strWhereCondition = "AND (PH.Hierarchy_Name LIKE '%" + strSearchText + "%' OR PH.Hierarchy_NameA LIKE '%" + strSearchText + "%' OR PH.Parent_Hierarchy_Code LIKE '%" + strSearchText + "%' OR PH.Hierarchy_Code LIKE '%" + strSearchText + "%') ";
            }
            // Passed as a parameter even when empty, so the ?Condition token is always replaced.
            params.put("\\?Condition", strWhereCondition);

            String strMainCategoryImageQuery = "SELECT 0 as _id,"
                    + "Hierarchy_Level, "
                    + "PH.Hierarchy_Code, "
                    + "PH.Parent_Hierarchy_Code, "
                    + "PHI.HierarchyImageURL, "
                    + "PHI.Thumbnail_HierarchyImageURL ImageURL, "
                    + "CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN "
                    + "COALESCE(PH.Hierarchy_Name, '') "
                    + "ELSE PHI.Hierarchy_Name END AS Hierarchy_Name, "
                    + "CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN "
                    + "CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN "
                    + "COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) "
                    + "ELSE PHI.Hierarchy_Name END "
                    + "ELSE PHI.Hierarchy_NameA END AS Hierarchy_NameA,"
                    + "0  AS ItemCount,"
                    + "PHI.ModifiedDateTime "
                    + "FROM xdProductHierarchyImage AS PHI "
                    + "INNER JOIN xdProductHierarchy AS PH "
                    + "ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code "
                    + "AND PHI.DistributorID = PH.DistributorID "
                    + "WHERE PHI.DistributorID = ?DistributorID "
                    + "AND PHI.HierarchyCode IN(?ProductHierarchyCodes)"
                    + " ?Condition "
                    + "ORDER BY SequenceNumber LIMIT ?ItemLimit";

            return appInstance.getXSDBAdapter()
                    .getRecordsWithRawQuery(strMainCategoryImageQuery, params);
        } catch (Exception exp) {
            XnappLog.logException("getCategoryIconList", exp, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    /**
     * Returns the recommendation codes in the column named by strHierarchyCodes, with ';' turned
     * into ',' so they fit an SQL IN list, e.g. "A;B" becomes "A,B". Returns "" when there is no
     * row or on error.
     */
    public static String getProductRecommendations(final int distributorId,
                                                    final String strProductHierarchyCode,
                                                    final String strHierarchyCodes) {
        String strRecommendedHierarchyCodes = "";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursor = null;
        final XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        try {
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?ProductHierarchyCode", strProductHierarchyCode.replace("'", "''"));
            params.put("\\?HierarchyCodes", strHierarchyCodes);
            // The column name is put straight into the SQL, so callers must pass a real column
            // name; only the hierarchy code is escaped.
            String strMainCategoryImageQuery = "SELECT ?HierarchyCodes FROM "
                    + "xdProductRecommendations WHERE ProductHierarchyCode = '?ProductHierarchyCode' AND DistributorID = ?DistributorID";

            cursor = appInstance.getXSDBAdapter()
                    .getRecordsWithRawQuery(strMainCategoryImageQuery, params);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    strRecommendedHierarchyCodes = cursor.getString(cursor.getColumnIndex(strHierarchyCodes)).replace(";", ",");
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("getProductRecommendations", exp, "DbOrderTransaction");
        } finally {
            params.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return strRecommendedHierarchyCodes;
    }

    /**
     * Walks the cursor and returns the first row that passes the filters, or null when none does
     * or on error. A row is dropped when its item code is already in the compare list, already in
     * the main cart, or, with the out-of-stock check on, has zero stock or stock below OOSIndex *
     * InventoryThreshold (e.g. index 2, threshold 5: stock under 10 is dropped). The cursor is not
     * closed here.
     */
    public static UpSellCrossSellDetails getUpsellCrossSellBlockDetails(Cursor cursor) {
        UpSellCrossSellDetails objUpSellCrossSellData = null;
        try {
            XnappLog.logWrite("getUpsellCrossSellBlockDetails :", "DbOrderTransaction");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    objUpSellCrossSellData = new UpSellCrossSellDetails();
                    String strItemDescription;
                    String strItemDisplayQtyUOM;
                    String strCategoryName;
                    String strSubCategoryName;
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                        strItemDescription = "ItemDescriptions";
                        strItemDisplayQtyUOM = cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM"));
                        strCategoryName = "CategoryName";
                        strSubCategoryName = "SubCategoryName";
                    } else {
                        strItemDescription = "ItemDescriptionAs";
                        strItemDisplayQtyUOM = cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA"));
                        strCategoryName = "CategoryNameA";
                        strSubCategoryName = "SubCategoryNameA";
                    }
                    objUpSellCrossSellData.setStrItemDesc(cursor.getString(cursor.getColumnIndex(strItemDescription)));
                    objUpSellCrossSellData.setStrItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                    objUpSellCrossSellData.setFavourite(cursor.getInt(cursor.getColumnIndex("Favourite")));
                    objUpSellCrossSellData.setDistributorId(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId")));
                    objUpSellCrossSellData.setInventoryThreshold(cursor.getDouble(cursor.getColumnIndex("InventoryThreshold")));
                    objUpSellCrossSellData.setOosIndex(cursor.getDouble(cursor.getColumnIndex("OOSIndex")));
                    objUpSellCrossSellData.setInventoryStock(cursor.getDouble(cursor.getColumnIndex("InventoryStock")));

                    // The compare list is checked before the cart, so an item already offered in
                    // this pass is never offered again for another cart line.
                    if (!isUpsellCrossSellPrdAvailbale(OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare, objUpSellCrossSellData.getStrItemCode())) {
                        if (!isUpsellCrossSellPrdAvailbaleInMainCart(XnappSelfieMain.getInstance().marrListOrderTakenDetails, objUpSellCrossSellData.getStrItemCode())) {
                            // Stock is read from the row itself, so this check depends on the
                            // caller's query returning InventoryStock, OOSIndex and
                            // InventoryThreshold.
                            if (CommonMethods.getParameterList(objUpSellCrossSellData.getDistributorId()).getEnableOOStockCheck() == 1
                                    && (objUpSellCrossSellData.getInventoryStock() == 0 || objUpSellCrossSellData.getInventoryStock() < objUpSellCrossSellData.getOosIndex() * objUpSellCrossSellData.getInventoryThreshold())) {
                                // Resetting to null before continue matters: if this was the last
                                // row, the method must return null, not a rejected item.
                                objUpSellCrossSellData = null;
                                continue;
                            }
                        } else {
                            objUpSellCrossSellData = null;
                            continue;
                        }
                    } else {
                        objUpSellCrossSellData = null;
                        continue;
                    }
                    // Everything from here on is read only for a row that passed the filters.
                    objUpSellCrossSellData.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                    objUpSellCrossSellData.setStrHierarchyCode(cursor.getString(cursor.getColumnIndex("HierarchyCode")));
                    objUpSellCrossSellData.setStrSOQBalance(cursor.getString(cursor.getColumnIndex("SOQBalance")));
                    objUpSellCrossSellData.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice")));
                    objUpSellCrossSellData.setItemTypeCode(cursor.getInt(cursor.getColumnIndex("ItemTypeCode")));
                    objUpSellCrossSellData.setStrItemDisplayQty(cursor.getString(cursor.getColumnIndex("ItemDisplayQty")));
                    objUpSellCrossSellData.setStrDisplayQtyUOM(strItemDisplayQtyUOM);
                    objUpSellCrossSellData.setStrPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                    objUpSellCrossSellData.setStrThumbnailImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL")));
                    objUpSellCrossSellData.setStrModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    objUpSellCrossSellData.setItemQuantity(cursor.getInt(cursor.getColumnIndex("ItemQuantity")));
                    objUpSellCrossSellData.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                    objUpSellCrossSellData.setItemPrice(cursor.getDouble(cursor.getColumnIndex("ItemPrice")));
                    objUpSellCrossSellData.setStrProductImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                    objUpSellCrossSellData.setStrDocId(DbCommon.getStringFromCursor(cursor, "DocumentID"));
                    objUpSellCrossSellData.setStrCategoryId(cursor.getString(cursor.getColumnIndex("CategoryId")));
                    objUpSellCrossSellData.setStrCategoryName(cursor.getString(cursor.getColumnIndex(strCategoryName)));
                    objUpSellCrossSellData.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                    objUpSellCrossSellData.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex(strSubCategoryName)));
                    objUpSellCrossSellData.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                    objUpSellCrossSellData.setStrItemPromotionDesc(cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                    objUpSellCrossSellData.setStrVideoURL(cursor.getString(cursor.getColumnIndex("VideoURL")));
                    objUpSellCrossSellData.setStrMofUOM(cursor.getString(cursor.getColumnIndex("mofUOM")));
                    objUpSellCrossSellData.setStrFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")));
                    ArrayList<UnitDetails> arrayListUnitInfo = new ArrayList<>();
                    int nBUOMItemNumber = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                    // Unit slots 1 to 4 are read; a slot whose ItemNumber is 0 is empty and
                    // skipped.
                    for (int i = 1; i < 5; i++) {
                        int nItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber" + i));
                        if (nItemNumber != 0) {
                            String strUnitOfMeasure = cursor.getString(cursor.getColumnIndex("UnitsOfMeasure" + i));
                            String strUnitOfMeasureA = cursor.getString(cursor.getColumnIndex("UnitsOfMeasureA" + i));
                            int nNumerator = cursor.getInt(cursor.getColumnIndex("Numerator" + i));
                            int nDenominator = cursor.getInt(cursor.getColumnIndex("Denominator" + i));

                            String strUOM = strUnitOfMeasure;
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                                strUOM = strUnitOfMeasureA;
                            }
                            // A unit is the base unit when its item number equals BUOMItemNumber.
                            int isBUOM = (nBUOMItemNumber == nItemNumber) ? 1 : 0;

                            // When the location does not allow selling the base unit, the base
                            // unit is left out of the unit list.
                            if (XnappSelfieMain.getInstance().getLocationParameters().getAllowSellingBUOM() == 0) {
                                if (isBUOM == 0)
                                    arrayListUnitInfo.add(new UnitDetails(nItemNumber, strUOM, nNumerator, nDenominator,strUOM,isBUOM));
                            } else {
                                arrayListUnitInfo.add(new UnitDetails(nItemNumber, strUOM, nNumerator, nDenominator,strUOM,isBUOM));
                            }
                        }
                    }

                    // Units are sorted by UnitCustomSort before being stored, so the list order is
                    // that sort's, not the slot order.
                    Collections.sort(arrayListUnitInfo, new UnitCustomSort());
                    String strNormTooltip = "";
                    ArrayList<NormDefinition> arrNormDefinition = XnappSelfieMain.getInstance()
                            .getHmRetailerNormIcon();
                    // The first retailer norm whose RetailerNorm column is non-zero sets the smart
                    // basket icon and text; later matches are ignored.
                    for (NormDefinition objNormDefinition : arrNormDefinition) {
                        int retailerNormCol = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + objNormDefinition.getBinaryPosition()));
                        if (retailerNormCol != 0) {
                            strNormTooltip = objNormDefinition.getDisplayName();
                            objUpSellCrossSellData.setStrSmartBasketURL(objNormDefinition.getNormIconURL());
                            objUpSellCrossSellData.setSmartBasketText(strNormTooltip);
                            break;
                        }
                    }

                    // no retailer norm matched, fall back to the general norm icons
                    if (strNormTooltip.isEmpty() && strNormTooltip.length() < 1) {
                        ArrayList<NormDefinition> arrNormDefinitionFirstTime = XnappSelfieMain.getInstance()
                                .getHmNormIcon();

                        for (NormDefinition objNormDefinition : arrNormDefinitionFirstTime) {
                            int normCol = cursor.getInt(cursor.getColumnIndex("Norm" + objNormDefinition.getBinaryPosition()));
                            if (normCol != 0) {
                                objUpSellCrossSellData.setStrSmartBasketURL(objNormDefinition.getNormIconURL());
                                objUpSellCrossSellData.setSmartBasketText(objNormDefinition.getDisplayName());
                                break;
                            }
                        }
                    }
                    objUpSellCrossSellData.setArrUnitDetails(arrayListUnitInfo);
                    objUpSellCrossSellData.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                    objUpSellCrossSellData.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                    objUpSellCrossSellData.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                    objUpSellCrossSellData.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                    objUpSellCrossSellData.setUnitsOfMeasure(cursor.getString(cursor.getColumnIndex("UnitsOfMeasure")));
                    objUpSellCrossSellData.setQualificationUOMA(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                    // The accepted item is added to the shared compare list, which is what makes
                    // later calls skip the same item code.
                    OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.add(objUpSellCrossSellData);
                    // Only one item is returned per cursor, so the loop stops at the first
                    // accepted row.
                    break;
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            XnappLog.logException("getUpsellCrossSellBlockDetails", exp, "DbOrderTransaction");
        }

        return objUpSellCrossSellData;
    }


    /**
     * Returns true when any entry has the same item code. An exception, such as a null list or a
     * null code in an entry, is logged and gives false.
     */
    public static boolean isUpsellCrossSellPrdAvailbale(ArrayList<UpSellCrossSellDetails> arrUpsellCrossSellDetails, String strItemCode) {
        boolean isPrdtAvailbale = false;
        try {
            for (UpSellCrossSellDetails objUpsellCrossSellDetails : arrUpsellCrossSellDetails) {
                if (objUpsellCrossSellDetails.getStrItemCode().equals(strItemCode)) {
                    isPrdtAvailbale = true;
                    break;
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("isUpsellCrossSellPrdAvailbale", exp, "DbOrderTransaction");
        }
        return isPrdtAvailbale;
    }


    /**
     * Same match as above, against the order lines in the cart. An exception is logged and gives
     * false.
     */
    public static boolean isUpsellCrossSellPrdAvailbaleInMainCart(ArrayList<TransactionDetails> arrMainTransactionDetails, String strItemCode) {
        boolean isPrdtAvailbale = false;
        try {
            for (TransactionDetails objTransactionDetails : arrMainTransactionDetails) {
                if (objTransactionDetails.getItemCode().equals(strItemCode)) {
                    isPrdtAvailbale = true;
                    break;
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("isUpsellCrossSellPrdAvailbaleInMainCart", exp, "DbOrderTransaction");
        }
        return isPrdtAvailbale;
    }


    /**
     * Builds the up-sell list (block type 9, supplementary codes) or the cross-sell list (type 10,
     * complementary codes) from the lines in the cart. At most one suggestion comes from each cart
     * line. Other block types give an empty list.
     */
    public static ArrayList<UpSellCrossSellDetails> getUpASellCrossSellDataArrayList(final SearchBlockDetails objSearchBlockDetails,
                                                                                     boolean IsNeedToAddAfterViewMore) {
        ArrayList<UpSellCrossSellDetails> arrayListUpASellCrossSellData = new ArrayList<UpSellCrossSellDetails>();
        try {
            XnappLog.logWrite("getUpASellCrossSellDataArrayList :", "DbOrderTransaction");
            arrayListUpASellCrossSellData.clear();
            switch (objSearchBlockDetails.getSearchBlockType()) {
                case 9:
                    XnappLog.logWrite("getUpASellCrossSellDataArrayList : SHOPPING_CART_SCREEN_UP_SELL", "DbOrderTransaction");
                    // The compare list is cleared first so earlier passes don't suppress
                    // suggestions in this one; it then collects every accepted item, including
                    // those beyond the item limit.
                    OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.clear();
                    for (TransactionDetails objTransaction : XnappSelfieMain.getInstance().marrListOrderTakenDetails) {
                        String productHierarchyCodes = getProductRecommendations(XnappSelfieMain.getInstance().getDistributorId(), objTransaction.getHierarchyCode(), "SupplementaryHierarchyCodes");
                        if (!productHierarchyCodes.isEmpty()) {
                            // The line's own item code is quoted and escaped before it is passed
                            // to the item query.
                            String strProductCodes = "'" + objTransaction.getItemCode().replace("'", "''") + "'";
                            Cursor cursor = new BlAddItems().getProductItemsList(objSearchBlockDetails,
                                    XnappSelfieMain.getInstance().getDistributorId(),
                                    "", "", "", "", -3, productHierarchyCodes, 0, strProductCodes);
                            UpSellCrossSellDetails obj = DbOrderTransaction.getUpsellCrossSellBlockDetails(cursor);
                            // Past the item limit, items are added only when
                            // IsNeedToAddAfterViewMore is set, but they are still counted in the
                            // compare list.
                            if (obj != null && (arrayListUpASellCrossSellData.size() < objSearchBlockDetails.getItemLimit() || IsNeedToAddAfterViewMore)) {
                                arrayListUpASellCrossSellData.add(obj);
                            }
                        }
                    }
                    // The see-more count is the number of accepted items, which can be larger than
                    // the number returned.
                    objSearchBlockDetails.setItemCountForSeeMore(OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.size());
                    break;
                case 10:
                    XnappLog.logWrite("getUpASellCrossSellDataArrayList : SHOPPING_CART_SCREEN_CROSS_SELL", "DbOrderTransaction");
                    OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.clear();
                    for (TransactionDetails objTransaction : XnappSelfieMain.getInstance().marrListOrderTakenDetails) {
                        String productHierarchyCodes = getProductRecommendations(XnappSelfieMain.getInstance().getDistributorId(), objTransaction.getHierarchyCode(), "ComplementaryHierarchyCodes");
                        if (!productHierarchyCodes.isEmpty()) {
                            String strProductCodes = "'" + objTransaction.getItemCode().replace("'", "''") + "'";
                            Cursor cursor = new BlAddItems().getProductItemsList(objSearchBlockDetails,
                                    XnappSelfieMain.getInstance().getDistributorId(),
                                    "", "", "", "", -3, productHierarchyCodes, 0, strProductCodes);
                            UpSellCrossSellDetails obj = DbOrderTransaction.getUpsellCrossSellBlockDetails(cursor);
                            if (obj != null && (arrayListUpASellCrossSellData.size() < objSearchBlockDetails.getItemLimit() || IsNeedToAddAfterViewMore)) {
                                arrayListUpASellCrossSellData.add(obj);
                            }
                        }
                    }
                    objSearchBlockDetails.setItemCountForSeeMore(OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.size());
                    break;
            }
        } catch (Exception exp) {
            XnappLog.logException("getUpASellCrossSellDataArrayList", exp, "DbOrderTransaction");
        }
        return arrayListUpASellCrossSellData;
    }

    // Throws any throwable on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }
}
