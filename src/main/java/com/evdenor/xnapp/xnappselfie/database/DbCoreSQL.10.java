package com.evdenor.xnapp.xnappselfie.database;

/*
 * SQL query templates for promotion and product group lookups.
 */
public class DbCoreSQL {
    public static final String clsPromotionInfo_getProductGroupItemDetails_Hierarchy =
            "SELECT A.GroupNumber AS GroupNumber,C.ItemNumber AS ItemNumber, C.ItemCode AS ItemCode," +
                    "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription," +
                    "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, P.ItemPrice AS ItemPrice," +
                    "C.UnitsOfMeasure AS UnitsOfMeasure, C.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM  AS UseAlternativeUOM," +
                    "C.Numerator AS Numerator, C.Denominator AS Denominator, A.UseInOr AS UseInOr, A.Quantity AS QualificationQuantity, COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode  AS HierarchyCode," +
                    " P.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize," +
                    " CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM," +
                    " CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA," +
                    " P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId ,"
                    + " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                    + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                    + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA,"
                    + " PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , "
                    + " PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL "
                    + "FROM RtProductGroup AS A "
                    + "INNER JOIN RtProduct AS P ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) AND (A.ItemNumber IS NULL OR A.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) AND A.DistributorId = P.DistributorId "

                    + "INNER JOIN RtProductInfo AS C ON C.ItemNumber = P.ItemNumber AND C.DistributorId = A.DistributorId "
                    + " LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = A.DistributorId "
                    + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  "
                    + " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                    + " LEFT OUTER JOIN RtUOM AS RUOM ON "
                    + " UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID"
                    + " LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "

                    + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON " +
                    " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) "

                    + "WHERE A.DistributorId = ?DistributorID AND A.GroupNumber = ?GroupNumber";
    /**
     * Same hierarchy-prefix expansion, but it covers every qualification group of every promotion
     * whose PromotionQuotaCode matches, not one group. Here only group rows with ItemNumber IS
     * NULL count, so a 0 does not qualify as it does in the single-group query. The quota code
     * token sits inside single quotes, so the substituted value is compared as text and must not
     * carry its own quotes. OrderQuantity is 0 rather than NULL when nothing is held for the item.
     */
    public static final String clsPromotionInfo_getProductGroupItemDetails_HierarchyQuotaCodeGroupNos =
            "SELECT A.GroupNumber AS GroupNumber," +
                    "C.ItemNumber AS ItemNumber, C.ItemCode AS ItemCode, C.ItemDescription AS ItemDescription, C.ItemDescriptionA," +
                    " P.ItemPrice AS ItemPrice, C.UnitsOfMeasure AS UnitsOfMeasure, P.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion AS UseFixedConversion," +
                    " P.UseAlternativeUOM  AS UseAlternativeUOM," +
                    " C.Numerator AS Numerator, C.Denominator AS Denominator, A.UseInOr AS UseInOr, A.Quantity AS QualificationQuantity, " +
                    "COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode  AS HierarchyCode," +
                    " P.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime," +
                    " P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId ,"
                    + " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                    + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                    + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA,"
                    + " PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName ,"
                    + " PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                    + " FROM RtProductGroup AS A"
                    + " INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = A.GroupNumber"

                    + " INNER JOIN RtProduct AS P ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) AND A.ItemNumber IS NULL AND P.IsBUOM = 1  AND  P.ItemTypeCode = 1 )"
                    + " INNER JOIN RtProductInfo AS C ON C.ItemNumber = P.ItemNumber"
                    + " LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber "
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  "
                    + " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "
                    + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                    + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) "
                    + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode"
                    + " WHERE A.DistributorId = ?DistributorID AND PC.PromotionQuotaCode = '?PromotionQuotaCode'";


    /**
     * Item-level counterpart of the query above. Group rows are matched to products through
     * A.ItemNumber, so hierarchy-only rows (ItemNumber NULL) fall out of the inner join. The
     * product is found by ItemCode plus ItemTypeCode, with no base-unit filter. For that reason
     * UnitsOfMeasure and IsBUOM are read from RtProduct rather than RtProductInfo. The quota code
     * is substituted inside quotes, as in the hierarchy version.
     */
    public static final String clsPromotionInfo_getProductGroupItemDetails_QuotaCodeGroupNos =
            "SELECT A.GroupNumber AS GroupNumber,"
                    + "C.ItemNumber AS ItemNumber,"
                    + "C.ItemCode AS ItemCode, C.ItemDescription AS ItemDescription, C.ItemDescriptionA,"
                    + " P.ItemPrice AS ItemPrice,"
                    + "P.UnitsOfMeasure AS UnitsOfMeasure, P.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM AS UseAlternativeUOM,"
                    + "C.Numerator AS Numerator, C.Denominator AS Denominator, A.UseInOr AS UseInOr, A.Quantity AS QualificationQuantity, COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode AS HierarchyCode,"
                    + " C.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM,  PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime,"
                    + " P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId ,"
                    + " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                    + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                    + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, "
                    + " PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL "
                    + " FROM RtProductGroup AS A INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = A.GroupNumber INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber"
                    + " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode "
                    + " LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber"
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  "
                    + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "
                    + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                    + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) "
                    + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode"
                    + " WHERE A.DistributorId = ?DistributorID AND PC.PromotionQuotaCode = '?PromotionQuotaCode'";

    /**
     * ?IsPromotionQuotaCode is replaced by a whole join condition, not a value, so the caller
     * decides how image rows attach. Description chain: rich text, then plain text, then the
     * control's description, then ''. The A variant inserts the A texts before falling back to the
     * non-A chain. PromotionTypeCode 1 to 8 and RangeBasis 0 to 2 get labels; any other code
     * yields NULL. QualificationValue, PromotionAmount, ForEach and RangeHigh prefer the image and
     * promotion-detail rows and use the assignment row only when those are NULL. A mapping counts
     * when ?SalesDate falls within StartDate..EndDate, both ends included, and its segment is one
     * of the customer's or is NULL/0, which applies to everyone. DISTINCT removes exact duplicates
     * only. A promotion with several assignment ranges still returns one row per range, highest
     * RangeHigh first within each E.SequenceNumber, with NULL sequence numbers sorting first.
     */
    public static final String clsPromotionInformation_PromotionDetails =
            "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode  AS PromotionCode, " +
                    " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription END AS PromotionDescription, "
                    + " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN "
                    + " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END "
                    + " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, A.PromotionTypeCode, E.ModifiedDateTime,"
                    + " E.PromotionImageURL, E.Thumbnail_promotionImageURL AS Thumbnail_promotionImageURL, "
                    + " CASE A.PromotionTypeCode WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line  item' WHEN 4 THEN 'Free goods (Exclusive)'"
                    + " WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice' WHEN 7 THEN  'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType,"
                    + " CASE A.RangeBasis WHEN 0 THEN 'No qualification'  WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification,"
                    + " QualificationGroup,AssignmentGroup, PerformCriteriaKey,  A.RangeBasis, A.AmountBasis As AmountBasis, PromotionIndicator, ExclusionOption, AllowPromotionQuota,"
                    + "ActiveIndicator, B.SequenceNumber AS SequenceNumber,  COALESCE(A.ConditionType, '' ) AS ConditionType, A.ProRata, A.PromotionQuotaCode  AS PromotionQuotaCode,"
                    + " B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType,  B.EndDate AS EndDate,  COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, "
                    + " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA,"
                    + " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, "
                    + " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount, PA.PromotionAmount) AS PromotionAmount,"
                    + " COALESCE(PPD.ForEach, PA.ForEach) AS ForEach, COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh,"
                    + "A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount "
                    + "  FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
                    + " LEFT OUTER JOIN xdPromotionControlImage AS E ON ?IsPromotionQuotaCode "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber "
                    + " LEFT OUTER JOIN  RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorId AND PA.PromotionPlanNumber = A.PromotionPlanNumber "
                    + "WHERE  A.PromotionPlanNumber = ?PromotionPlanNumber AND A.DistributorId = ?DistributorID "
                    + " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) "
                    + " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) "
                    + " AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0) "
                    + "ORDER BY E.SequenceNumber, RangeHigh DESC ";

    /**
     * Variant keyed by quota code. The image row is joined by A.PromotionQuotaCode =
     * E.PromotionCode. The WHERE test E.IsPromotionQuotaCode = 1 drops promotions without such an
     * image row, so the outer join acts as an inner one. The numeric fields default to 0 instead
     * of falling back to RtPromotionAssignment, which is not joined here. ?PromotionQuotaCode is
     * not quoted in this text, so the replacement must supply its own quotes for a text code.
     * Date, segment and ordering rules match the plan-number query.
     */
    public static final String clsPromotionInformation_PromotionDetailsForQuotaCode = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode  AS PromotionCode, " +
            " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription END AS PromotionDescription, "
            + " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN "
            + " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END "
            + " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, A.PromotionTypeCode, E.ModifiedDateTime, E.PromotionImageURL, E.Thumbnail_promotionImageURL AS Thumbnail_promotionImageURL,"
            + " CASE A.PromotionTypeCode WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line  item' WHEN 4 THEN 'Free goods (Exclusive)'"
            + " WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice' WHEN 7 THEN  'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType,"
            + " CASE A.RangeBasis WHEN 0 THEN 'No qualification'  WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification,"
            + " QualificationGroup,AssignmentGroup, PerformCriteriaKey,  A.RangeBasis, A.AmountBasis As AmountBasis, PromotionIndicator, ExclusionOption, AllowPromotionQuota,"
            + "ActiveIndicator, B.SequenceNumber AS SequenceNumber,  COALESCE(A.ConditionType, '' ) AS ConditionType, A.ProRata, A.PromotionQuotaCode  AS PromotionQuotaCode,"
            + " B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType,  B.EndDate AS EndDate,  COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, "
            + " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA,"
            + " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, "
            + " COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(E.PromotionAmount, 0) AS PromotionAmount, COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.RangeHigh, 0 )AS RangeHigh,"
            + "A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount "
            + "  FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
            + " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode "
            + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber "
            + " WHERE  A.PromotionQuotaCode = ?PromotionQuotaCode "
            + " AND  E.IsPromotionQuotaCode = 1 AND A.DistributorId = ?DistributorID "
            + " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) "
            + " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) "
            + " AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0) "
            + "ORDER BY E.SequenceNumber,RangeHigh DESC";
}
