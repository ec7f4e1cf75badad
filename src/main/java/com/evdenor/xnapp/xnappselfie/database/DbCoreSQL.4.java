package com.evdenor.xnapp.xnappselfie.database;

/**
 * SQL text keyed by caller. The ?Name tokens are substituted by name, and the same token may
 * appear more than once.
 */
public class DbCoreSQL {

    public static final String clOrderTransaction_getProductItemsList_PromotionHierarchy = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity," +
            "  CAST(1 AS Tinyint) AS TransactionType, P.ItemNumber, P.Volume, PPD.PromotionPlanNumber AS PromotionPlanNumber, RA.ActivityTime As ActivityTime," +
            "PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
            " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,  " +
            " CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper,  " +
            " E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
            " COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, P.CategoryCode1, P.CategoryCode2, " +
            " P.CategoryCode3, P.CategoryCode4, P.CategoryCode5, P.CategoryCode6,  P.CategoryCode7, P.CategoryCode8, " +
            " P.CategoryCode9,P.IsBUOM, P.UnitsOfMeasure, P.Numerator, P.Denominator, P.TaxID, COALESCE(P.UnitCost, 0) AS UnitCost, " +
            " CAST(0 AS FLOAT) AS SuggestedOrder, CAST(0 AS FLOAT) AS AlternativeQty, P.ItemPrice AS ItemPrice, " +
            " P.UseAlternativeUOM, P.ChangeLimit, P.ItemPrice AS OriginalPrice, COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1, COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " +
            " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, P.Weight AS ItemWeight, P.UseFixedConversion, " +
            " CAST(0 AS FLOAT) AS ItemExciseTax, CAST(0 AS FLOAT) AS ItemTotalPromotion, 0 AS PriceChgIndicator, CAST(0 AS FLOAT) AS Inventory, CAST(0 AS FLOAT) , 0 AS IsFreeGood, " +
            " CAST(0 AS FLOAT) AS ldtcQtywrtUOM,  CAST(0 AS FLOAT) AS BaseUnitQty,  CAST(0 AS FLOAT) AS ExtendedAmount,  CAST(0 AS FLOAT) AS NetAmount,  0 AS IsChanged, " +
            "  0 AS IsPromoEnabled, COALESCE(P.SequenceNumber, 0) AS SequenceNumber,P.HierarchyCode  " +
            " AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice, CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
            " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode," +
            " CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
            " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved , " +
            " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, " +
            " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, " +
            " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, " +
            " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, " +
            " COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, " +
            " COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2,  " +
            " P.DistributorId AS DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
            " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc,  " +
            " ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions" +
            " PPD.PromotionTypeCode AS PromotionTypeCode,  '' AS DocumentID, COALESCE(PPD.Qualification, PA.RangeLow) AS QualificationValue, PPD.PromotionAmount AS PromotionAmount, " +
            " CASE WHEN (PCI.QualificationUOM = '' OR PCI.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE PCI.QualificationUOM END  AS QualificationUOM, " +
            " CASE WHEN (PCI.QualificationUOMA = '' OR PCI.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE PCI.QualificationUOMA END  AS QualificationUOMA, " +
            " LPQ.PromotionQuota AS PromotionQuota, LPQ.PromotionAchieved AS PromotionAchieved,A.AllowLocationQuota " +
            " FROM RtProduct AS P " +
            " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " +
            " INNER JOIN RtProductGroup AS PG ON (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) " +
            "AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.ItemTypeCode = 1) " +
            " ?DisplayListCondition " +
            " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID  " +
            " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " +
            " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
            " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " +
            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
            " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) " +
            " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
            " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
            " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode AND PUD.DistributorID = P.DistributorID " +
            " LEFT OUTER JOIN RtPromotionControl AS A ON ?Group_NO = PG.GroupNumber " +
            " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId " +
            " AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
            " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode " +
            " LEFT OUTER JOIN (SELECT PA.DistributorId, PA.PromotionPlanNumber, Max(PA.RangeLow) AS RangeLow FROM RtPromotionAssignment AS PA GROUP BY PA.DistributorId, PA.PromotionPlanNumber) AS PA ON A.DistributorId = PA.DistributorID " +
            " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber AND UPPER(A.ConditionType) ='DT' OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
            " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
            " WHERE P.ItemTypeCode IN (1,2)  ?NormWhere";


    /**
     * The category's friendly name is preferred. If it is empty or NULL, the principle name is
     * used instead. The A variant falls back first to PrincipleFriendlyNameA, then to
     * PrincipleFriendlyName, and finally to ''. Rows with DistributorID 0 are excluded.
     */
    public static final String clrGetPrincipleFriendlyName = " SELECT CASE WHEN (DC.CategoryFriendlyName = '' OR DC.CategoryFriendlyName IS NULL) THEN COALESCE(PrincipleFriendlyName,'') ELSE DC.CategoryFriendlyName END AS ProviderName, " +
            " CASE WHEN (DC.CategoryFriendlyNameA = '' OR DC.CategoryFriendlyNameA IS NULL) THEN (CASE WHEN (PrincipleFriendlyNameA = '' OR PrincipleFriendlyNameA IS NULL) THEN COALESCE(PrincipleFriendlyName,'') ELSE PrincipleFriendlyNameA END) ELSE DC.CategoryFriendlyNameA END AS ProviderNameA, " +
            " DistributorID FROM XoOutletMapping AS OM LEFT OUTER JOIN xoDistributorCategory " +
            " AS DC ON OM.CategoryCode = DC.CategoryCode WHERE DistributorID != 0";


    /**
     * Defaults TINNumber and DefaultUOM to '' when they are NULL, and returns nothing when the
     * customer and distributor pair is not found.
     */
    public static final String clsCustomerInfo_getCustomerInfoDetails = "SELECT BusinessType,OutletOwnerType, COALESCE(TINNumber,'') AS TINNumber,AccountNumber," +
            "PrintFormat, Address1, Address2, Address3, MinimumXOOrderValue, MinimumXOOrderFactorUOM, COALESCE(DefaultUOM,'') AS DefaultUOM" +
            " FROM RtCustomerInfo WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID";

    /**
     * COALESCE turns an empty XoSOHeader for this distributor into 0 instead of NULL.
     */
    public static final String clsCstTrnHeader_GetTransactionKey = "SELECT COALESCE(MAX(TransactionKey), 0) FROM XoSOHeader WHERE DistributorID = ?DistributorID";


    public static final String clsCustomer_GetExclusionKeys = "SELECT ExclusionKey FROM RtExclusionCustomer WHERE DistributorID = ?DistributorID AND CustomerID = ?CustomerID";

    /**
     * A customer row joins once for each of the category codes 1, 2, 5, 6 and 7 that matches, so
     * one customer can return several rows.
     */
    public static final String clsCustomer_getAllCustomerCategoryCodes = "Select CategoryCode, CategoryType from RtCustomer AS A " +
            "Inner JOIN RtCustomerCategory AS B ON A.CategoryCode1 = B.CategoryNumber OR A.CategoryCode2 = B.CategoryNumber OR A.CategoryCode5 = B.CategoryNumber " +
            " OR A.CategoryCode6 = B.CategoryNumber OR A.CategoryCode7 = B.CategoryNumber Where CustomerID = ?CustomerID AND A.DistributorID = ?DistributorID";

    /**
     * The join to XoOutletMapping is on TenantID only, so every mapping row for the tenant repeats
     * each customer.
     */
    public static final String clsCustomer_getAllCustomerDetails="SELECT A.DistributorID AS DistributorID, A.TenantID As TenantID, B.TenantCode as TenantCode, B.PrincipleCode as PrincipleCode, A.LocationID AS LocationID, A.CustomerID AS CustomerID, " +
            " CustomerCode, CategoryCode1,CategoryCode2,CategoryCode3,CategoryCode4,CategoryCode5,CategoryCode6, CategoryCode7,CategoryCode8,CategoryCode9, HierarchyCode FROM RtCustomer AS A INNER JOIN XoOutletMapping as B ON A.TenantID = B.TenantID WHERE A.DistributorID = ?DistributorID";

    /**
     * INSTR(...) = 1 keeps only the parents whose code is a prefix of ?HierarchyCode. For example,
     * "01" and "0102" both match "010203". Results come back in Hierarchy_Level order.
     */
    public static final String clsCustomer_getAllCustomerParentHierarchyCodes= "SELECT Parent_Hierarchy FROM xdCustomerHierarchy where INSTR(?HierarchyCode,Parent_Hierarchy) = 1 "+
            " AND DistributorID = ?DistributorID order by Hierarchy_Level";


    /**
     * New status rows always start with VoidIndicator 0. ?CouponAmountApplied is stored as
     * AppliedCouponAmount.
     */
    public static final String clsCoupons_InsertRtCustomerCouponStatus = "INSERT INTO RtCustomerCouponStatus (DistributorID, LocationID, CustomerID, CouponNumber, DocumentNumber, "
            + "  AppliedCouponAmount, TransactionKey , VoidIndicator) VALUES ( ?DistributorID,?LocationID,?CustomerID, ?CouponNumber, ?DocumentNumber, ?CouponAmountApplied, ?TransactionKey, 0)";

    /**
     * This removes every coupon status row for the document, whatever its coupon or void state.
     */
    public static final String clsCoupons_DeleteRtCustomerCouponStatus = "DELETE FROM RtCustomerCouponStatus WHERE DistributorID = ?DistributorID AND DocumentNumber = ?DocumentNumber";
    /**
     * The new totals come from the bound parameters, not the stored columns, so the caller must
     * pass the current achieved values. Passing stale values overwrites newer totals. The count
     * always rises by exactly 1. Rows whose CouponQuotaValue is 0 or less are left unchanged.
     */
    public static final String clsCoupons_UpdateRtCouponQuota = "UPDATE RtCouponQuota SET QuotaValueAchieved = (?QuotaValueAchieved + ?CouponAmountApplied) , "
            + "QuotaCountAchieved = (?QuotaCountAchieved + 1) WHERE CouponNumber = ?CouponNumber AND DistributorID = ?DistributorID AND CouponQuotaValue > 0";

    /**
     * This lists the coupons that can still be offered for ?SalesDate, excluding ?CouponNumber. A
     * count or value quota of 0 or NULL means "no limit" in the earlier filters. However, the last
     * condition requires QuotaValueAchieved < CouponQuotaValue, so a coupon with no quota row
     * gives 0 < 0 and is dropped. A coupon applied before stays listed only if that use was voided
     * and no unvoided use with an amount above 0 remains. Balance is quota value minus value
     * achieved, for example 500 - 120 = 380. DISTINCT removes duplicates produced by multiple
     * status rows.
     */
    public static final String clsCoupons_getAllCouponsDetails = "SELECT DISTINCT CM.CouponNumber, CM.CouponTypeCode, CM.CouponCode, CM.CouponAmount,"
            + "CM.CouponBannerURL, CM.CouponDescription, "
            + " CM.TermsAndConditions, CM.QualificationValue, CM.MaxCouponAmount, COALESCE(CQ.QuotaCountAchieved, 0) AS QuotaCountAchieved, COALESCE(CQ.QuotaValueAchieved, 0) AS QuotaValueAchieved, COALESCE(CQ.CouponQuotaCount, 0) AS CouponQuotaCount, COALESCE(CQ.CouponQuotaValue, 0) AS CouponQuotaValue, CM.ModifiedDateTime, RCM.EndDate, COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance"
            + " FROM RtCouponMaster AS CM"
            + " INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber"
            + " LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID"
            + " LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID"
            + " WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))"
            + " AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0))"
            + " AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0))"
            + " AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0))"
            + " AND CM.CouponNumber <> ?CouponNumber AND CM.DistributorID = ?DistributorID AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))";

    /**
     * There is no date or quota check here, so this returns the coupon even after it has expired
     * or been used up. Balance is 0 when there is no quota row.
     */
    public static final String clsCoupons_getCouponDetailsByCouponNumber = "SELECT CM.CouponNumber, CM.CouponTypeCode, CM.CouponCode, CM.CouponAmount,"
            + "CM.CouponBannerURL, CM.CouponDescription, "
            + " CM.TermsAndConditions, COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance, CM.QualificationValue, CM.MaxCouponAmount, CM.ModifiedDateTime, RCM.EndDate, CM.AmountBasis, COALESCE(CQ.QuotaCountAchieved, 0) AS QuotaCountAchieved, COALESCE(CQ.QuotaValueAchieved, 0) AS QuotaValueAchieved FROM "
            + " RtCouponMaster AS CM "
            + " INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber "
            + " LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID  "
            + " WHERE CM.CouponNumber = ?CouponNumber AND CM.DistributorID = ?DistributorID";

    /**
     * This applies the same eligibility rules as the coupon list, but for one coupon. No row means
     * the coupon cannot be applied for ?SalesDate. Balance is derived the same way, and it becomes
     * 0 when there is no quota row.
     */
    public static final String clsCoupons_isCouponValidByCouponNumber = "SELECT CM.CouponTypeCode, CM.CouponAmount, CM.MaxCouponAmount, COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance FROM"
            + " RtCouponMaster AS CM"
            + " INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber"
            + " LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID"
            + " LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CCS.CouponNumber = CM.CouponNumber AND CM.DistributorID = CCS.DistributorID"
            + " WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))"
            + " AND CM.CouponNumber = ?CouponNumber AND CM.DistributorID = ?DistributorID"
            + " AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0))"
            + " AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0))"
            + " AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 AND (SELECT COUNT(*) FROM RtCustomerCouponStatus"
            + " WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0))"
            + " AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))";
}
