package com.evdenor.xnapp.xnappselfie.database;

public class DbCoreSQL {

    public static final String dbNotification_updateMsgStatusXoNoti = "UPDATE XoNotifications SET Msg_Status = 1";
    public static final String dbNotification_updateMsgStatusXoCustNoti = "UPDATE xoCustomerNotifications SET NotificationStatus  = 1";
    public static final String dbNotification_updateMsgStatusAsUnReadXoCustNoti = "UPDATE xoCustomerNotifications SET NotificationStatus  = 0 Where NotificationStatus IS NULL";
    public static final String dbNotification_isNotificationAvailable =
            "SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications " +
                    " WHERE NotificationID = ?NotificationID";
    public static final String dbNotification_getUnreadCountXoCustNoti =
            "SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications " +
                    " WHERE NotificationBody = '?MsgText' AND NotificationTitle = '?Msg_Title'" +
                    " AND NotificationStatus = 0";

    public static final String dbOrderTransaction_getOrderHistoryHeaderList =
            " SELECT XHSH.InternalDocumentNo as InternalDocumentNo, OH.ReadStatus as OrderHistoryReadStatus, XHSH.ReadStatus as SoHistoryReadStatus,"  +
                    " XHSH.DocumentPrefix, XHSH.DocumentNumber AS DocumentNumber,"  +
                    " XHSH.TransactionDateTime AS TransactionDateTime, COALESCE(SH.ScheduledDeliveryDate, XHSH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, "  +
                    " XHSH.DivisionID AS DivisionID, XHSH.CustomerID AS CustomerID, OrderDeliveryRoute,"  +
                    " COALESCE(SH.TotalQuantity, XHSH.TotalQuantity) AS TotalQuantity, COALESCE(SH.TotalDebitSales, XHSH.TotalDebitSales) AS TotalDebitSales,"  +
                    " COALESCE(SH.TaxAmount, XHSH.TotalTaxes) AS TotalTaxes,"+
                    " XHSH.DiscountAmount AS DiscountAmount ,  COALESCE(SH.DocumentAmount, XHSH.BalanceDueAmount) AS BalanceDueAmount,"+
                    " PaymentType, COALESCE(OH.OrderStatus, -1) AS OrderStatus,"+
                    " TransactionKey, OH.SAPNo AS SAPNo, OH.HHTOrderNo AS HHTOrderNo, COALESCE(OH.DeliveryDate,XHSH.TransactionDateTime) AS DeliveryDate,"+
                    " COALESCE(OH.InvoiceDate,XHSH.TransactionDateTime) AS InvoiceDate "+
                    " ,SOFH.OrderStatus AS SOFOrderStatus"+
                    " From XoHstSOHeader AS XHSH"+
                    " LEFT OUTER JOIN RTORDERHISTORY AS OH ON OH.HHTOrderNo = XHSH.DocumentPrefix || XHSH.DocumentNumber "+
                    " LEFT OUTER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = OH.SAPNo"+
                    " LEFT OUTER JOIN RtSOFHeader AS SOFH ON SOFH.DocumentPrefix = XHSH.DocumentPrefix AND SOFH.DocumentNumber = XHSH.DocumentNumber " +
                    " WHERE " +
                    " XHSH.DistributorID = ?DistributorID AND XHSH.CustomerID = ?CustomerID AND (XHSH.ReadStatus = ?ReadStatus OR " +
                    " OH.ReadStatus = ?ReadStatus) " +
                    " ORDER BY TransactionDateTime " +
                    " DESC";

    public static final String dbOrderTransaction_getOrderHistoryHeader1 =
            " SELECT SH.DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, COALESCE(OH.HHTOrderNo, '') AS OrderNo, SH.DocumentDate AS TransactionDateTime," +
                    " COALESCE(OH.DeliveryDate, SH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, SH.TaxAmount AS TotalTaxes,"+
                    " SH.DocumentAmount AS BalanceDueAmount, ?OrderStatus AS OrderStatus," +
                    "  SH.CouponDiscountAmount, SH.CouponCode, 0 AS CouponNumber, SH.InternalDocumentNo, SH.DiscountAmount"+
                    " FROM xdSalesHeader AS SH" +
                    " LEFT OUTER JOIN RtOrderHistory AS OH ON OH.SAPNo = SH.DocumentNumber " +
                    " WHERE" +
                    " SH.DocumentNumber = '?DocumentNumber' AND SH.DistributorID = ?DistributorID";

    public static final String dbOrderTransaction_getOrderHistoryHeader2 =
            " SELECT DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, '' AS OrderNo, DocumentDate AS TransactionDateTime,ScheduledDeliveryDate, " +
                    " TaxAmount AS TotalTaxes, DocumentAmount AS BalanceDueAmount, ?OrderStatus AS OrderStatus," +
                    "  CouponDiscountAmount, CouponCode, 0 AS CouponNumber," +
                    "  InternalDocumentNo,DiscountAmount From xdSalesHeader WHERE DocumentNumber = '?DocumentNumber' AND DistributorID = ?DistributorID AND (DocumentSource = 0 OR DocumentSource IS NULL) ";

    public static final String dbOrderTransaction_getOrderHistoryLineDetail =
            "SELECT Count(*) From xdSalesDetail AS SD INNER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = SD.DocumentNumber Where SD.DocumentNumber = '?DocumentNumber' AND SD.DistributorID = ?DistributorID " +
                    " AND (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) AND SD.IsFreeGood = 0 ";

    public static final String dbOrderTransaction_getOrderHistoryHeader3 =
            " SELECT InternalDocumentNo, DocumentPrefix, DocumentNumber, '' AS OrderNo, TransactionDateTime, ScheduledDeliveryDate, " +
                    " DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                    " BalanceDueAmount, PaymentType, OrderStatus, CouponDiscountAmount, CouponCode, CouponNumber, " +
                    " LPPromoAmount "+
                    " From XoHstSOHeader Where DistributorID = ?DistributorID AND InternalDocumentNo = ?InternalDocumentNo";

    public static final String dbOrderTransaction_getOrderHistoryLineDetail1 =
            " SELECT Count(*) From XoHstSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND InternalDocumentNo = ?InternalDocumentNo";


    public static final String dbOrderTransaction_getOrderSoHeader =
            " SELECT 0 As InternalDocumentNo, DocumentPrefix, DocumentNumber, TransactionDateTime, ScheduledDeliveryDate, " +
                    " DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                    " BalanceDueAmount, PaymentType, OrderStatus, LPPromoAmount, CouponCode, CouponDiscountAmount, CouponNumber From XoSOHeader " +
                    "Where DistributorID = ?DistributorID AND TransactionKey = ?TransactionKey";

    public static final String dbOrderTransaction_getOrderHistoryLineDetail2 =
            " SELECT Count(*) From XoSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND TransactionKey = ?TransactionKey";


    public static final String dbOrderTransaction_getHstHeaderDocNo =
            "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoHstSOHeader WHERE DistributorId = ?DistributorID";

    public static final String dbOrderTransaction_getProductHierarchyImageURL =
            " SELECT ModifiedDateTime, Thumbnail_HierarchyImageURL FROM xdProductHierarchyImage " +
                    "WHERE HierarchyCode = '?HierarchyCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId";

    public static final String dbOrderTransaction_getHeldOrderCountForDistributor =
            "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";

    public static final String dbOrderTransaction_getCartITemCount =
            " SELECT COUNT(*) FROM XoHeldOrder AS HD " +
                    "INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber " +
                    "WHERE HD.ItemQuantity > 0 " +
                    "AND HD.DistributorId = ?DistributorID";


    public static final String dbOrderTransaction_getOrderTransactionKeyFromHeader =
            " SELECT TransactionKey FROM XoSOHeader WHERE DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";

    public static final String dbOrderTransaction_deleteSalesManHeldOrder =
            "Delete FROM xoHeldOrder Where DistributorId = ?DistributorID AND SalesmanId = '?SalesmanId'";

    public static final String dbOrderTransaction_getCreditDetails =
            "SELECT CreditLimit, CustomerBalanceDue, CreditLimit - CustomerBalanceDue AS Balance " +
                    "FROM RtCreditDetail " +
                    "WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID " +
                    "LIMIT 1";

    public static final String dbOrderTransaction_getHeldOrderCount =
            "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId";

    public static final String dbOrderTransaction_getHeldOrderUploadCount =
            "SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";

    public static final String dbOrderTransaction_deleteHeldOrderItems =
            " DELETE FROM XoHeldOrder WHERE ItemNumber IN (?ItemNumbers) AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId";

    public static final String dbOrderTransaction_deleteHeldOrder =
            " DELETE FROM XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId ";

    public static final String dbOrderTransaction_getPromoBannerImageDetails1 =
            " SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, " +
                    "CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, " +
                    "'' AS PromotionDescriptionA, A.promotionImageURL," +
                    "B.PromotionTypeCode, CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL, " +
                    " '' AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota, "
                    + " COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1, "
                    + " COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, "
                    + "'' AS SearchTagCode , A.SequenceNumber AS SequenceNumber, 0 AS CouponNumber, "
                    + "COALESCE(B.ConditionType, '' ) AS ConditionType, "
                    + " B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM,"
                    + " COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA, "
                    + " COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach ,"
                    + " COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup , "
                    + " COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability, "
                    + " A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, B.TotalQualificationCount AS TotalQualificationCount, "
                    + "COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, B.AllowLocationQuota, B.AllowCapQuota, LPQ.CapQuota, COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota "
                    + " FROM xdPromotionControlImage AS A "
                    + "INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionCode "
                    + " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                    " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) "
                    + "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber "
                    + " LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber "
                    + " LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber"
                    + " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (B.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = B.PromotionQuotaCode))"
                    + " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = B.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = B.PromotionQuotaCode)) AND A.DistributorId = CPQ.DistributorID "
                    + " WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) "
                    + " AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT') "
                    + " ?thumbnailCondition";

    public static final String dbOrderTransaction_getProductImageDetailsForDesc =
            " SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A "
                    + " From xdProductImage Where ItemCode = '?ItemCode' AND DistributorID = ?DistributorID";

    public static final String dbOrderTransaction_deleteOrderHeader =
            " DELETE FROM XoSOHeader WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";

    public static final String dbOrderTransaction_deleteOrderDetail =
            " DELETE FROM XoSoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";


    public static final String dbOrderTransaction_deleteOrderTaxDetail =
            " DELETE FROM XoSOTaxDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";


    public static final String dbOrderTransaction_deleteOrderPromoDetail =
            " DELETE FROM XoSOPromoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";


    public static final String dbOrderTransaction_getCouponBannerImage = " SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence " +
            " CM.ModifiedDateTime, '' AS PromotionCode, CM.CouponDescription AS PromotionDescription, '' AS PromotionDescriptionA, '' AS promotionImageURL,"
            + " '' AS PromotionTypeCode, CM.CouponBannerURL AS Thumbnail_promotionImageURL, "
            + "  CM.CouponCode AS PromotionQuotaCode,0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, '' AS SearchTagCode , CM.SequenceNumber, CM.CouponNumber, "
            + "'' AS ConditionType, "
            + " 0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM, "
            + " '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA, "
            + " 0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, " +
            "'' AS ProRata, 0 AS QualificationGroup , "
            + " 0 AS QualificationCount, 0 AS ProductAvailability, "
            + " '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount, "
            + " '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota"
            + " FROM RtCouponMaster AS CM "
            + "INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber "
            + "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID "
            + "LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID "
            + "WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) "
            + "AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) "
            + "AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) "
            + "AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0)) "
            + "AND CM.CouponBannerURL != ''"
            + " AND CM.CouponCode IN (?PromotionCodes) "
            + "AND CM.DistributorID = ?DistributorID AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0)))) OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) ) AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))";

}
