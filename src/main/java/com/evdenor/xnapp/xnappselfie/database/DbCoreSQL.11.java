package com.evdenor.xnapp.xnappselfie.database;

/**
 * Holds the SQL text used by the promotion, route and favourites screens. Each constant is named
 * after the class and method that runs it. Parameters are written as named placeholders
 * (?SalesDate, ?CustomerID and so on) and are filled in by the caller before execution. Several
 * queries use the same placeholder more than once, so every occurrence must receive the same
 * value.
 */
public class DbCoreSQL
{
    //region Properties

    public static final String clsPromotionInformation_PromotionList =
        "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, "
            + "CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END AS PromotionDescription,"
            + " A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota,"
            + " CASE A.PromotionTypeCode WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line item'"
            + " WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice'"
            + " WHEN 7 THEN 'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType, A.RangeBasis AS RangeBasis,"
            + " CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification,"
            + " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup, "
            + "COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption, A.PromotionRemarks AS PromotionRemarks, "
            + "B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, "
            + "A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotion AS B ON B.PromotionPlanNumber = A.PromotionPlanNumber " +
              " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode" +
                " WHERE AND (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND" +
                        " strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))" +
                " AND A.DistributorId = ?DistributorID";

    /**
     * Lists promotions that have no quota code (A.PromotionQuotaCode IS NULL); the quota-code
     * counterpart below uses the same columns and joins. Descriptions fall back in order: rich
     * description, then the image's plain description, then the control description, then ''. An
     * empty string counts the same as NULL at each step. The A-suffixed description repeats that
     * chain with its own columns first. Quota columns use -1 to mean that no quota row matched;
     * QuotaRemaining uses 0 instead. The sales date is compared to the mapping window down to the
     * second, and both ends are inclusive. A mapping with a NULL or 0 SegmentID applies to every
     * customer; otherwise the customer must belong to that segment for this distributor. Rows
     * whose ProductAvailability is not above 0 are left out, and a missing value counts as 0.
     */
    public static final String clsPromotionInformation_PromotionListNoQuotaCode =
        "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, CASE WHEN(E.PromotionRichDescription = '' " +
         "OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE " +
         " E.PromotionRichDescription  END AS PromotionDescription, " +
         "CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN " +
         "(E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE " +
         "E.PromotionDescription END " +
         "ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, " +
         "A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota, " +
         " A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
         " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup,  " +
         "COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA," +
         " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, "
            + " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount,  PA.PromotionAmount) AS PromotionAmount," +
            "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata, " +
            " E.PromotionImageURL , E.ModifiedDateTime, COALESCE(E.QualificationCount,0) AS QualificationCount," +
            " COALESCE(E.ProductAvailability ,0) AS ProductAvailability, "
            + " E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, " +
            "COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption,  " +
            "B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
            "A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU," +
            "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
            " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 ,  COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
            " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota," +
            " A.TotalQualificationCount AS TotalQualificationCount, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota " +
            "  FROM RtPromotionControl AS A " +
            "INNER JOIN RtCustomerPromotionMapping AS B  ON B.PromotionPlanNumber = A.PromotionPlanNumber "
            + " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorID " +
            " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber "
            + " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
            " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorID  "
            + "AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
            " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = A.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = A.PromotionQuotaCode)) AND CPQ.CustomerID = ?CustomerID AND A.DistributorId = CPQ.DistributorID " +
            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
            " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +

            " WHERE A.PromotionQuotaCode IS NULL AND " +
            "(strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND " +
            "strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
            "AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " +
            "AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID" +
            " ) OR B.SegmentID IS NULL OR B.SegmentID = 0) ";

    /**
     * Same columns, joins and filters as the no-quota-code list, but keeps only promotions whose
     * PromotionQuotaCode is not NULL. An empty-string code still passes this test. Each plan is
     * listed with its own image row (matched on PromotionCode with IsPromotionQuotaCode = 0), not
     * the group image. Route, customer and location quota rows match either on the plan number or
     * on a non-empty shared quota code. One plan can therefore pick up quota figures recorded
     * against its whole quota group.
     */
    public static final String clsPromotionInformation_PromotionListQuotaCode =
        "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, CASE WHEN" +
                "(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL)" +
                " THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
                "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionRichDescription END AS PromotionDescription, CASE WHEN" +
                "(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN " +
                "(E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
                "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
                " ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, "
                + " A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, " +
                "A.AllowPromotionQuota AS AllowPromotionQuota, " +
                " A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN " +
                "'On quantity' " +
                "WHEN 2 THEN 'On amount' END AS Qualification, COALESCE(A.QualificationGroup, 0) AS " +
                "QualificationGroup, " +
                "COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup,  " +
                "COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, " +
                "COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, "
                + " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount, PA" +
                ".PromotionAmount) AS PromotionAmount," +
                "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata, " +
                " E.PromotionImageURL , E.ModifiedDateTime, COALESCE(E.QualificationCount,0) AS QualificationCount, " +
                " COALESCE(E.ProductAvailability ,0) AS ProductAvailability , " +
                " E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, " +
                " COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption, B.StartDate AS StartDate, " +
                "B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                "A.DisplayType AS DisplayType,  A.MinimumSKU AS MinimumSKU," +
                "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, " +
                "COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining,  COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 , " +
                "COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota," +
                " COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, " +
                "A.TotalQualificationCount AS TotalQualificationCount, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota " +
                "  FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON B.PromotionPlanNumber = A" +
                ".PromotionPlanNumber " +
                " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
                " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorID " +
                " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorID " +
                " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = A.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = A.PromotionQuotaCode)) AND CPQ.CustomerID = ?CustomerID AND A.DistributorId = CPQ.DistributorID " +
                " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                " AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +

                "WHERE A.PromotionQuotaCode IS NOT NULL AND " +
                "(strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND " +
                "strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))" +
                " AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " +
                "AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID" +
                " ) OR B.SegmentID IS NULL OR B.SegmentID = 0) ";

    public static final String clsPromotionInformation_PromotionListQuotaCodeWithPromotionGroupingMode =
        "SELECT DISTINCT  A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, CASE WHEN" +
            "(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL)" +
            " THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
            "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionRichDescription END AS PromotionDescription, CASE WHEN" +
            "(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN " +
            "(E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
            "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
            " ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, "
            + " A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, " +
            "A.AllowPromotionQuota AS AllowPromotionQuota, " +
            " A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN " +
            "'On quantity' " +
            "WHEN 2 THEN 'On amount' END AS Qualification, COALESCE(A.QualificationGroup, 0) AS " +
            "QualificationGroup, " +
            "COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup, " +
            "COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption, B.StartDate AS StartDate, " +
            "B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
            "A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU, " +
            "COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
            "COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 , " +
            "COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2,   " +
            "COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, " +
            "COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, "
            + " COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(E.PromotionAmount, 0) AS PromotionAmount," +
            "COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata, " +
            " E.PromotionImageURL , E.ModifiedDateTime, COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE" +
            "(E.ProductAvailability ,0) AS ProductAvailability , " +
            " E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, " +
            "A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, " +
            "A.TotalQualificationCount AS TotalQualificationCount, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota " +
            " FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON B.PromotionPlanNumber = A" +
            ".PromotionPlanNumber INNER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode " +
            " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = A.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = A.PromotionQuotaCode)) AND CPQ.CustomerID = ?CustomerID AND A.DistributorId = CPQ.DistributorID "
            +
            "LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
            " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) "
            +
            "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId" +
            " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
            " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode " +

            " WHERE A.PromotionQuotaCode != '' AND E.IncludeInPromotionList = 1 AND " +
            " E.IsPromotionQuotaCode = 1 AND " +
            "(strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND " +
            "strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))" +
            " AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') " +
            "AND ProductAvailability > 0 AND " +
            "(B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID" +
            " ) OR B.SegmentID IS NULL OR B.SegmentID = 0) ";

    /**
     * Returns the customer's remaining quota for one plan as quota minus achieved. The result is
     * negative when more has been achieved than the quota allows. When no quota row exists, the
     * query returns no row at all rather than a default, so the caller must handle an empty
     * result.
     */
    public static final String clsPromotionQueries_fnGetPendingCustomerQuota =
            "SELECT PromotionQuota - PromotionAchieved AS CustomerQuota "
                    + "FROM RtCustomerPromotionQuota "
                    + "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND "
                    + "CustomerID = ?CustomerID AND "
                    + "DistributorId = ?DistributorId";

    /**
     * Same as the plan-level lookup, but keyed on the shared quota code, so the remaining amount
     * covers every plan in that group. Returns no row when nothing matches.
     */
    public static final String clsPromotionQueries_fnGetPendingCustomerQuota_ByCode =
        "SELECT PromotionQuota - PromotionAchieved AS CustomerQuota "
            + "FROM RtCustomerPromotionQuota "
            + "WHERE PromotionQuotaCode = ?PromotionQuotaCode "
            + " AND CustomerID = ?CustomerID AND "
            + "DistributorId = ?DistributorId";

    /**
     * Picks a single route for the distributor, skipping RouteType 9 and preferring the lowest
     * RouteType. When several routes share that lowest type, which one is returned is not fixed by
     * the ORDER BY. The result is empty when every route has type 9.
     */
    public static final String clsRouteDetails =
            "SELECT RouteNumber,DefaultDeliveryDate, RouteCode FROM RtRouteDetails "
                    + " WHERE RouteType "
                    + " != 9 AND DistributorID = ?DistributorID ORDER BY RouteType ASC LIMIT "
                    + "1";

    /**
     * Removes the item from favourites for every row of the distributor. There is no customer
     * filter, so all favourite entries for that item under the distributor are deleted.
     */
    public static final String clsRemoveXoCustomerFavourites =
            "DELETE FROM XoCustomerFavourites WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber";

    /**
     * Returns one AuthorizedItemListKey per route of the distributor, with no type filter and no
     * ordering. Duplicate keys are not merged.
     */
    public static final String clsRouteDetails_AuthorizedItemListKeys =
        "SELECT AuthorizedItemListKey FROM RtRouteDetails "
            + " WHERE DistributorID = ?DistributorID";

    //endregion

}
