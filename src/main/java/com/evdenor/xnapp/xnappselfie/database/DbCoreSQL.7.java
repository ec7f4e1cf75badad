package com.evdenor.xnapp.xnappselfie.database;

/**
 * Holds the SQL text for promotion lookups. Tokens such as ?SalesDate and ?DistributorID are
 * placeholders; the caller must substitute a value into the string before the statement runs. Some
 * tokens (?IsPromotionQuotaCode, ?PromotionTypeCode, ?QualificationCount, ?DTPromotions, ?Delta)
 * sit where a SQL condition or clause belongs, so they have to become valid SQL fragments, or an
 * empty string where the grammar allows it.
 */
public class DbCoreSQL {

    /**
     * Lists every promotion mapped to the customer that is active on ?SalesDate. No product or
     * quota filter is applied. Both date bounds are inclusive, and strftime('%Y-%m-%d', ...)
     * reduces each side to the day, so time parts are ignored. If either date cannot be parsed,
     * strftime gives NULL and the row is excluded. PromotionDescription takes the image-table text
     * when it is present and non-empty, and otherwise falls back to the control text, using '' if
     * that is NULL.
     */
    public static final String clsPromotionCalculation_AllPromotionList = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber ,"
            + " A.PromotionCode AS PromotionCode, CASE"
            + " WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '')"
            + " ELSE E.PromotionDescription END AS PromotionDescription,"
            + " PromotionTypeCode,"
            + " CASE PromotionTypeCode"
            + " WHEN 1 THEN 'Amount off line item'"
            + " WHEN 2 THEN 'Percent off line item'"
            + " WHEN 3 THEN 'Net price line item'"
            + " WHEN 4 THEN 'Free goods (Exclusive)'"
            + " WHEN 5 THEN 'Amount off invoice'"
            + " WHEN 6 THEN 'percent off invoice'"
            + " WHEN 7 THEN 'Free goods (Inclusive)'"
            + " WHEN 8 THEN 'Loyalty Promotion'"
            + " END AS PromotionType,"
            + " CASE RangeBasis"
            + " WHEN 0 THEN 'No qualification'"
            + " WHEN 1 THEN 'On quantity'"
            + " WHEN 2 THEN 'On amount'"
            + " END AS Qualification,"
            + " QualificationGroup,AssignmentGroup, PerformCriteriaKey, RangeBasis, A.AmountBasis, PromotionIndicator,"
            + " ExclusionOption, AllowPromotionQuota,ActiveIndicator, B.SequenceNumber AS SequenceNumber,"
            + " ?TransactionType AS TransactionType,"
            + " ?ItemTransactionType AS ItemTransactionType,"
            + " COALESCE(A.ConditionType, '' ) AS ConditionType, ProRata, A.PromotionQuotaCode AS PromotionQuotaCode,"
            + " B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType, "
            + " COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo"
            + " FROM RtPromotionControl AS A"
            + " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
            + " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode"
            + " WHERE (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) "
            + " AND A.DistributorId = ?DistributorID AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID"
            + " AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0) ";

    /**
     * Only promotions whose qualification group covers an item in ?ItemCodeList, matched by
     * hierarchy prefix on base-UOM products. The condition C.ProductHierarchyCode <> '' is needed
     * because an empty code would be a prefix of every HierarchyCode and would match every
     * product. ?ItemCodeList is placed inside IN (...), so it must be a comma-separated list of
     * SQL literals.
     */
    public static final String clsPromotionCalculation_GetPromotionList_Qualification_Hierarchy = "Select DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, "
            + " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END AS PromotionDescription, "
            + " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN "
            + " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END "
            + " ELSE E.PromotionDescriptionA END AS PromotionDescriptionA,"
            + " PromotionTypeCode, CASE PromotionTypeCode WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line item'"
            + " WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice' WHEN 7 THEN 'Free goods (Inclusive)'"
            + " WHEN 8 THEN 'Loyalty Promotion' "
            + " WHEN 9 THEN 'Scratch Card Promotion' "
            + " END AS PromotionType,"
            + " CASE RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification,QualificationGroup, AssignmentGroup,"
            + "PerformCriteriaKey, RangeBasis, AmountBasis, PromotionIndicator, ExclusionOption, AllowPromotionQuota, ActiveIndicator,"
            + "B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType,?ItemTransactionType AS ItemTransactionType,"
            + " COALESCE(A.ConditionType, '' ) AS ConditionType, ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts,"
            + " MinimumSKU, DisplayType,COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, "
            + " E.PromotionImageURL, E.ModifiedDateTime, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, B.EndDate AS PromoEndDate,"
            + " A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount"
            + " FROM RtPromotionControl AS A"
            + " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber AND A.DistributorID = B.DistributorID "
            + " INNER JOIN RtProductGroup AS C ON C.GroupNumber = A.QualificationGroup AND C.DistributorID = A.DistributorID "
            + " INNER JOIN RtProduct AS D ON D.DistributorID = A.DistributorID AND (C.ProductHierarchyCode = SUBSTR(D.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode)) AND D.IsBUOM = 1 AND C.ProductHierarchyCode <> '')"
            + " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.DistributorID = E.DistributorID AND ?IsPromotionQuotaCode "
            + " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
            + " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) "
            + " WHERE D.ItemCode IN (?ItemCodeList)"
            + " AND (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) "
            + " AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))"
            + " AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')"
            + " AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID"
            + " AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0) ";

    /**
     * Promotions that qualify on amount or need no qualification (RangeBasis 0 or 2), so no item
     * list is required. Here the first PromotionDescription fallback has no COALESCE, so unlike
     * the other queries it can return NULL. ?IsPromotionQuotaCode stands where a join condition
     * belongs, so it must be a boolean SQL expression. A bare TRUE would pair every image row of
     * the distributor with each promotion.
     */
    public static final String clsPromotionCalculation_NoQualification = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber ,"
            + " A.PromotionCode AS PromotionCode,"
            + " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN A.PromotionDescription ELSE E.PromotionDescription END AS PromotionDescription,"
            + " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN"
            + " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END "
            + " ELSE E.PromotionDescriptionA END AS PromotionDescriptionA,"
            + " PromotionTypeCode,"
            + " CASE PromotionTypeCode"
            + " WHEN 1 THEN 'Amount off line item'"
            + " WHEN 2 THEN 'Percent off line item'"
            + " WHEN 3 THEN 'Net price line item'"
            + " WHEN 4 THEN 'Free goods (Exclusive)'"
            + " WHEN 5 THEN 'Amount off invoice'"
            + " WHEN 6 THEN 'percent off invoice'"
            + " WHEN 7 THEN 'Free goods (Inclusive)'"
            + " WHEN 8 THEN 'Loyalty Promotion'"
            + " END AS PromotionType,"
            + " CASE RangeBasis"
            + " WHEN 0 THEN 'No qualification'"
            + " WHEN 1 THEN 'On quantity'"
            + " WHEN 2 THEN 'On amount'"
            + " END AS Qualification,"
            + " QualificationGroup,AssignmentGroup, PerformCriteriaKey, RangeBasis, A.AmountBasis, PromotionIndicator,"
            + " ExclusionOption, AllowPromotionQuota,ActiveIndicator, B.SequenceNumber AS SequenceNumber,"
            + " ?TransactionType AS TransactionType,"
            + " ?ItemTransactionType AS ItemTransactionType,"
            + " COALESCE(A.ConditionType, '' ) AS ConditionType, ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType, "
            + " COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, E.PromotionImageURL, E.ModifiedDateTime, "
            + " COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved,"
            + " B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount "
            + "  FROM RtPromotionControl AS A"
            + " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
            + " LEFT OUTER JOIN xdPromotionControlImage AS E ON ?IsPromotionQuotaCode AND A.DistributorID = E.DistributorID"
            + " LEFT JOIN RtRoutePromotionQuota AS Q "
            + " ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
            + " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)"
            + " WHERE (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) "
            + " AND A.RangeBasis IN (0,2) "
            + " AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')"
            + " AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID"
            + " AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0) ";

    /**
     * Returns one ItemNumber for each matching row. The query does not limit the result to a
     * single row.
     */
    public static final String clsPromotionCalculation_getBUOMItemNumber = "SELECT ItemNumber FROM RtProduct WHERE ItemCode = ?ItemCode  AND ItemTypeCode = ?ItemTypeCode  AND DistributorId = ?DistributorID";

    public static final String clsPromotionCalculation_getItemPrice = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P WHERE ItemNumber = ?ItemNumber  AND DistributorId = ?DistributorID";

    /**
     * ?PricingField stands for a column name or expression. When it evaluates to NULL,
     * DefaultDebitPrice is used instead.
     */
    public static final String clsPromotionCalculation_getItemPrice_PriceLevel = "SELECT COALESCE(?PricingField ,DefaultDebitPrice) AS DefaultDebitPrice "
            + " FROM RtProduct WHERE ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";

    /**
     * The join to RtPricingDetail selects no columns, so the price always comes from P.ItemPrice.
     * The LEFT join returns the product even when it has no pricing row.
     */
    public static final String clsPromotionCalculation_getItemPrice_PriceLevel_PricingKey = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P"
            + " LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey WHERE P.ItemNumber = ?ItemNumber AND P.DistributorId = ?DistributorID";

    public static final String clsPromotionCalculation_getItemSequenceNumber = "SELECT SequenceNumber FROM RtProduct WHERE ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";

    /**
     * Returns one row per item and promotion, showing the lowest tier of each plan. Subquery E
     * keeps only the RtPromotionAssignment rows whose RangeLow equals the plan's minimum. For
     * example, with tiers at RangeLow 5, 10 and 20, only the row with 5 is kept, and it is
     * reported as Qualification. If two rows share that minimum, both are kept. ?PromotionTypeCode
     * sits inside the AND chain, so it must be a complete boolean expression. ?QualificationCount
     * and ?DTPromotions follow the closing segment condition, so each must begin with AND or be
     * empty.
     */
    public static final String clsPromotionCalculation_getItemWisePromotionDetails_NoQuotaCode = "Select D.ItemCode AS ItemCode,"
            + " CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS "
            + " NULL) THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE "
            + " F.PromotionRichDescription  END AS PromotionDescription, "
            + " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS "
            + " NULL) THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) THEN "
            + " CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
            + " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END AS PromotionDescriptionA, "
            + " A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionTypeCode AS PromotionTypeCode, E.RangeLow AS Qualification, E.PromotionAmount AS PromotionAmount, A.RangeBasis as RangeBasis, A.AmountBasis as AmountBasis, "
            + " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
            + " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
            + " F.PromotionImageURL AS PromotionImageURL, F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel ,"
            + " F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , A.PromotionCode AS PromotionCode, A.PromotionQuotaCode AS PromotionQuotaCode,  "
            + " E.ForEach AS ForEach, E.RangeHigh AS RangeHigh,  COALESCE(A.ProRata,'') AS ProRata, B.StartDate AS StartDate, B.EndDate AS EndDate "
            + " FROM RtPromotionControl AS A "
            + " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber"
            + " INNER JOIN xdPromotionControlImage AS F ON A.PromotionCode = F.PromotionCode "
            + " INNER JOIN  (SELECT * FROM RtPromotionAssignment AS E1 INNER JOIN (SELECT PromotionPlanNumber, MIN(RangeLow) as MinRangeLow From RtPromotionAssignment Group By PromotionPlanNumber) E2 ON E1.PromotionPlanNumber = E2.PromotionPlanNumber "
            + " AND E1.RangeLow = E2.MinRangeLow ) AS E "
            + " ON A.PromotionPlanNumber = E.PromotionPlanNumber "
            + " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber "
            + " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
            + " ON A.QualificationGroup = QUOM.GroupNumber "
            + " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
            + " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM ON A.AssignmentGroup = AUOM.GroupNumber "
            + " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
            + " AND A.PromotionQuotaCode IS NULL AND A.DistributorId = ?DistributorID AND ?PromotionTypeCode) "
            + " AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID"
            + " AND DistributorID = ?DistributorID ) " + " OR B.SegmentID IS NULL OR B.SegmentID = 0) "
            + " ?QualificationCount ?DTPromotions ";

    /**
     * Hierarchy variant of the item-wise query. The qualification group matches products by
     * hierarchy prefix instead of by ItemNumber, so one group row can fan out to many items. GROUP
     * BY A.PromotionPlanNumber, D.ItemCode folds those rows back to one per promotion and item.
     * ?Delta is placed after the closing parenthesis of the first WHERE block, so whatever
     * replaces it must begin with AND, or be empty.
     */
    public static final String clsPromotionCalculation_getItemWisePromotionDetails_NoQuotaCode_Hierarchy = "Select D.ItemCode AS ItemCode,"
            + " CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS "
            + " NULL) THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE "
            + " F.PromotionRichDescription  END AS PromotionDescription, "
            + " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS "
            + " NULL) THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) THEN "
            + " CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
            + " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END AS PromotionDescriptionA, "
            + " A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionTypeCode AS PromotionTypeCode, E.RangeLow AS Qualification, "
            + " E.PromotionAmount AS PromotionAmount, A.RangeBasis as RangeBasis, A.AmountBasis as AmountBasis,  "
            + " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
            + " COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM,  "
            + " COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
            + " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA,"
            + " F.PromotionImageURL AS PromotionImageURL, F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel ,"
            + " F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , "
            + " A.PromotionCode AS PromotionCode, A.PromotionQuotaCode AS PromotionQuotaCode, "
            + " E.ForEach AS ForEach, E.RangeHigh AS RangeHigh,  COALESCE(A.ProRata,'') AS ProRata,"
            + " B.StartDate AS StartDate, B.EndDate AS EndDate  "
            + " FROM RtPromotionControl AS A "
            + " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber"
            + " INNER JOIN xdPromotionControlImage AS F ON A.PromotionCode = F.PromotionCode "
            + " INNER JOIN  (SELECT * FROM RtPromotionAssignment AS E1 INNER JOIN (SELECT PromotionPlanNumber, MIN(RangeLow) as MinRangeLow From RtPromotionAssignment Group By PromotionPlanNumber) E2 ON E1.PromotionPlanNumber = E2.PromotionPlanNumber "
            + " AND E1.RangeLow = E2.MinRangeLow ) AS E "
            + " ON A.PromotionPlanNumber = E.PromotionPlanNumber "
            + " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON (C.ProductHierarchyCode != '' AND C.ProductHierarchyCode = SUBSTR(D.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode))) "
            + " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
            + " ON A.QualificationGroup = QUOM.GroupNumber "
            + " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
            + " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM ON A.AssignmentGroup = AUOM.GroupNumber "
            + " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
            + " AND A.DistributorId = ?DistributorID AND A.PromotionQuotaCode IS NULL ) "
            + " ?Delta "
            + " AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID"
            + " AND DistributorID = ?DistributorID ) " + " OR B.SegmentID IS NULL OR B.SegmentID = 0) "
            + " ?QualificationCount ?DTPromotions "
            + " Group by A.PromotionPlanNumber, D.ItemCode ";

}
