package com.evdenor.xnapp.xnappselfie.database;

/**
 * Holds the SQL query string constants used by the database layer, such as the
 * route, sales, scratch card, search, session, sync, wallet, help and notification queries.
 */
public class DbCoreSQL {

    // xoCoreApp - Route
    public static final String clsRouteDetails_RouteNumber = "SELECT RouteNumber FROM RtRouteDetails  WHERE DistributorID = ?DistributorID";
    public static final String clsRoute_book = "SELECT ItemNumber,ProductHierarchyCode,NormBinaryValues, SOQBalance, ActualSOQBalance FROM RTROUTEBOOK WHERE DistributorId = ?DistributorID";
    public static final String clsRoute_book_Delta = "SELECT A.ItemNumber,ProductHierarchyCode,NormBinaryValues, SOQBalance, ActualSOQBalance FROM RTROUTEBOOK AS A INNER JOIN RtProduct AS B ON A.ProductHierarchyCode = B.HierarchyCode OR A.ItemNumber = B.ItemNumber  WHERE A.DistributorId = ?DistributorID AND B.IsUpdated = 1";

    // xoCoreApp - Sales & SKU
    public static final String clsSalesman_getSalesmanDetailsList = "SELECT SalesmanName, CASE WHEN (SalesmanNameA = '' OR SalesmanNameA IS NULL) THEN SalesmanName ELSE SalesmanNameA END AS SalesmanNameA, SalesmanDescription, CASE WHEN (SalesmanDescriptionA = '' OR SalesmanDescriptionA IS NULL) THEN SalesmanDescription ELSE SalesmanDescriptionA END AS SalesmanDescriptionA, Phone, SalesmanImageURL, ModifiedDateTime FROM RtSalesManDetails WHERE DistributorID = ?DistributorID";

    // xoCoreApp - Scratch Card SQL
    public static final String clsScratchCard_GetScratchCardDetails = "SELECT ScratchCardID,ScratchCardNo,CardType,CardValue,ItemNumber,CardStatus,RouteKey,VisitKey,TransactionKey,CustomerID FROM RtScratchCard WHERE CardStatus = ?ScratchCardStatus AND DistributorId = ?DistributorId";
    public static final String clsScratchCard_GetFreeGoodDetails = "SELECT A.ItemCode, IsBUOM, UnitsOfMeasure, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN A.ItemDescription ELSE E.ItemDescription END AS ItemDescription, CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN COALESCE(A.ItemDescriptionA, A.ItemDescription) ELSE E.ItemDescriptionA END AS ItemDescriptionA, E.Packsize, Numerator, Denominator, ItemTypeCode FROM RtProduct AS A LEFT OUTER JOIN xdproductImage AS E ON A.ItemCode = E.ItemCode WHERE ItemNumber = ?ItemNumber AND A.DistributorId = ?DistributorId";
    public static final String clsScratchCard_CheckScratchCardEligiblity = "SELECT ScratchCardApply FROM RtCustomerInfo where CustomerID = ?CustomerId AND DistributorId = ?DistributorId";

    // xoCoreApp - Search Block
    public static final String clsSearch_Blocks = "SELECT SearchBlockType, SearchBlockDescription, CASE WHEN (SearchBlockDescriptionA = '' OR SearchBlockDescriptionA IS NULL) THEN SearchBlockDescription ELSE SearchBlockDescriptionA END AS SearchBlockDescriptionA, SearchTags, COALESCE(ItemCodes,'') AS ItemCodes, ItemLimit, NormDefinitionCode, Orientation, ProductHierarchyCodes, PromotionCodes, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode, ShowInNavigationMenu , RetailerNormDefinitionCode , NavigationMenuSequence, ChildSearchBlockList, Status FROM xdSearchBlockMaster WHERE DistributorID = ?DistributorID ORDER BY SequenceNumber";

    // xoCoreApp - Session
    public static final String clsSession_getSessionDetails = "Select PrivateKey, PublicKey, TokenId, RegistrationKey, LoggedInUser, COALESCE(countryCode,'TH') AS CountryCode, SupportUserId, SupportSalesmanCode, SupportTenantCode, SupportPrincipleCode, SupportSalesmanMode FROM xoSessionDetails";
    public static final String clsSession_getSessionDetailsV1 = "Select PrivateKey, PublicKey, TokenId, RegistrationKey, LoggedInUser, COALESCE(countryCode,'TH') AS CountryCode, SupportUserId, SupportSalesmanCode, SupportTenantCode, SupportPrincipleCode, SupportSalesmanMode, RegistrationID FROM xoSessionDetails";
    public static final String clsSession_getSessionDetailsV0 = "Select PrivateKey, PublicKey, TokenId, RegistrationKey, LoggedInUser, COALESCE(countryCode,'TH') AS CountryCode, SupportUserId FROM xoSessionDetails";

    // xoCoreApp - SyncMethods
    public static final String clsSyncMethods_CheckNotificationXoCustNoti = "SELECT COUNT(NotificationBody) FROM xoCustomerNotifications WHERE NotificationType = ?Msg_Type AND NotificationID =?Msg_ID ";
    public static final String clsSyncMethods_DeleteSearchResult = "DELETE FROM xoSearchResult";
    public static final String clsSyncMethods_DeleteNotification = "DELETE FROM XoNotifications WHERE Msg_Type = 2";
    public static final String clsSyncMethods_getItemPriceDetails = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice,  P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode,COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber  LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )  WHERE P.DistributorId = ?DistributorID";
    public static final String clsSyncMethods_getItemPriceDetails_Delta = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice,  P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode,COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber  LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )  WHERE P.DistributorId = ?DistributorID AND (P.IsUpdated = 1 OR PI.IsUpdated = 1 OR TPR.IsUpdated = 1) OR PI.ItemNumber IN  (SELECT DISTINCT PG.ItemNumber FROM RtPromotionAssignment AS PA INNER JOIN RtPromotionControl AS PC ON PC.PromotionPlanNumber = PA.PromotionPlanNumber  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup WHERE PC.DistributorID = ?DistributorID  AND PC.PromotionTypeCode IN (1,2) AND PA.RangeLow <= 1 AND (PA.IsUpdated = 1 OR PC.IsUpdated = 1 OR PG.IsUpdated = 1 || P.IsUpdated = 1)) ";
    public static final String clsSyncMethods_InsertNotificationXoCustNoti="INSERT INTO xoCustomerNotifications (DistributorID, PrincipleID, NotificationID, NotificationTitle, NotificationBody, NotificationStatus,  NotificationType, NotificationDateTime) VALUES ( ?DistributorId, ?PrincipleId, ?Msg_ID, ?Msg_Title,?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)";
    public static final String clsSyncMethods_InsertNotificationXoNoti="INSERT INTO XoNotifications (Msg_Title, Msg_Text, Msg_Status, Msg_Type, NotificationDateTime ) VALUES ( ?Msg_Title, ?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)";
    public static final String clsSyncMethods_UpdateNotificationXoCustNoti = "UPDATE xoCustomerNotifications SET NotificationTitle = ?Msg_Title, NotificationBody = ?Msg_Text, NotificationStatus = ?Msg_Status, NotificationDateTime  = ?Msg_Time WHERE NotificationType = ?Msg_Type AND NotificationID =?Msg_ID";
    public static final String clsSyncMethods_InsertSearchResult="INSERT INTO xoSearchResult  (DistributorID, ItemCode , SequenceNumber, DocumentID ) VALUES ( ?, ?, ?, ?)";

    // xoCoreApp - UOM
    public static final String clsUOM_getUOMIds = "SELECT UOMID from xdUOM WHERE DistributorId = ?DistributorID";

    // xoCoreApp - Wallet
    public static final String clsWallet_getWalletBalance = "SELECT COALESCE(WalletBalance, 0) as AvailableBalance FROM  RtCustomerWallet WHERE DistributorID = ?DistributorID";
    public static final String clsWallet_getWalletTransactionList = "SELECT TransactionDateTime, TransactionType, TransactionMode, InvoiceReferenceNo, Amount FROM  RtCustomerWalletTransaction WHERE DistributorID = ?DistributorID";
    public static final String clsUpdateLoyaltyPoints="UPDATE RtCustomerWallet SET LoyaltyPoints = LoyaltyPoints - ?selectedItemPoint WHERE DistributorID = ?DistributorID";

    // xoCoreApp - Country
    public static final String clsXoCountry = "SELECT CurrentAppVersionCode, CurrentAppVersionName, AppUpdateMode FROM XoCountry";

    //xoCoreApp - Update Email verify and phone verify in registration details
    public static final String clsUpdateEmailVerify_XoOutLetRegistration="UPDATE XOOUTLETREGISTRATION SET EmailVerified = 1 WHERE RegistrationID = ?RegistrationID";
    public static final String clsUpdateMobileVerify_XoOutLetRegistration = "UPDATE XOOUTLETREGISTRATION SET PhoneVerified = 1 WHERE RegistrationID = ?RegistrationID";
    public static final String clsUpdateChangePwd_XoOutLetRegistration = "UPDATE XOOUTLETREGISTRATION SET ChangePwdOnNextLogon = 0";
    public static final String clsUpdateTcStatusIn_XoOutLetMapping = "UPDATE XOOUTLETMAPPING SET TCStatus = 1 WHERE DistributorID = ?DistributorID";
    public static final String clsUpdatePin="UPDATE xoAppSettings SET UserPin = '?UserPin',EnableDeviceLock=?EnableDeviceLock,IdleTimeOut=?IdleTimeOut";
    public static final String clsUpdatetimeout="UPDATE xoAppSettings SET EnableDeviceLock=?EnableDeviceLock,IdleTimeOut=?IdleTimeOut";

    // xoCoreApp - Help Queries
    public static final String dbHelp_getHelpDetails = "SELECT PageSeqNo,Form_Code,View_Code,Arrow_Type,Arrow_Start_Type,Arrow_Length1,Arrow_Length2,Arrow_Length3,?ConditionText_Offset FROM XoHelpOverlayConfig WHERE Form_Code = '?FormCode' ORDER BY pageseqno";
    public static final String dbHelp_getHelpOverlayConfigCount = "SELECT count(*) AS OverlayCount from XoHelpOverlayConfig WHERE Form_Code = '?FormCode'";

    // xoCoreApp - Notification Queries
    public static final String dbNotification_getCountXoCustNoti = "SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications WHERE NotificationBody = '?MsgText'";
    public static final String dbNotification_getCountXoNoti = "SELECT COUNT(*) AS NotificationCount FROM XoNotifications WHERE Msg_Text = '?MsgText'";
    public static final String dbNotification_getDetails = "SELECT Msg_Title AS NotificationTitle, Msg_Text AS NotificationBody, NotificationDateTime, Msg_Status AS NotificationStatus, Msg_Type AS NotificationType  FROM XoNotifications  UNION SELECT NotificationTitle, NotificationBody, NotificationDateTime, NotificationStatus, NotificationType FROM xoCustomerNotifications WHERE NotificationType = 3 ORDER BY NotificationDateTime DESC";
    public static final String dbNotification_getCountForStatusXoNoti="SELECT COUNT(*) FROM XoNotifications WHERE Msg_Status = 0";
    public static final String dbNotification_getCountForStatusXOCustNoti="SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationStatus = 0";
    public static final String contactUs_getDetails = "SELECT MessageText, PostingDateTime FROM xoServiceRequest WHERE PostingDateTime BETWEEN datetime('now', '-1 months') AND datetime('now', 'localtime')";

    // Support principle details
    public static final String clsgetSupportPrincipleDetails = "SELECT PrincipleNumber,PrincipleCode, PrincipleName FROM xoSupportPrincipleDetails";

    // xoCoreApp - XoAddChgCustomerFavourites
    public static final String clsUpdateXoAddChgCustomerFavourites = "UPDATE XoAddChgCustomerFavourites SET UpdateStatus = ?UpdateStatus WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber";
    //AppSetting
    public static final String  clsUpdateXoAppSettings= "UPDATE xoAppSettings SET EncryptionKey = '?EncryptionKey'";

    //pay
    public static final String clspriceVatDiscount="SELECT DISTINCT PC.PromotionCode, PC.PromotionTypeCode, PA.PromotionAmount FROM RtPromotionAssignment AS PA INNER JOIN RtPromotionControl AS PC ON PC.PromotionPlanNumber = PA.PromotionPlanNumber  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup  INNER JOIN RtCustomerPromotionMapping AS PM ON PC.PromotionPlanNumber = PM.PromotionPlanNumber  WHERE PC.DistributorID = ?DistributorID AND ItemNumber  = ?ItemNumber AND PC.PromotionTypeCode IN (1,2) AND PA.RangeLow <= 1  AND (strftime('%Y-%m-%d', PM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', PM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) AND (PM.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR PM.SegmentID IS NULL OR PM.SegmentID == 0) ";
    //Payments
    public static final String clspayments_getDeatils = "SELECT * FROM RtPendingInvoice WHERE DistributorID = ?DistributorID";
    // Brand/category filter list by product hierarchy
    public static final String cls_getBrandCategoryFilterListHiearchy = " SELECT CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN PH.Hierarchy_Name ELSE PHI.Hierarchy_Name END AS Hierarchy_Name_filter, CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_NameA END AS Hierarchy_Name_filterA,  COALESCE(PHI.SequenceNumber, 0) AS SequenceNumber, PG.GroupNumber, Hierarchy_Level,  COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining,  PC.AllowPromotionQuota AS AllowPromotionQuota, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(PC.ConditionType, '' ) AS ConditionType FROM xdProductHierarchy AS PH INNER JOIN RTProductInfo AS PI ON PI.HierarchyCode LIKE PH.Parent_Hierarchy_Code || PH.Hierarchy_Code || '%' AND PH.DistributorId = PI.DistributorID INNER JOIN RtProductGroup AS PG ON PG.DistributorId = PI.DistributorId AND (PG.ProductHierarchyCode <> '' AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0)  AND PG.ProductHierarchyCode = SUBSTR(PI.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND PI.IsBUOM = 1 ) INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = PG.GroupNumber AND PC.DistributorId = PG.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS PHI ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code  LEFT OUTER JOIN xdPromotionControlImage AS PCI ON ?PromotionCode = PCI.PromotionCode AND PC.DistributorId = PCI.DistributorId   LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND PC.DistributorId = Q.DistributorId  AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)WHERE PI.ItemTypeCode IN (1,2) AND PI.DistributorId = ?DistributorID AND PCI.ProductAvailability > 0 AND Hierarchy_Level IN (?HierarchyLevel)";

    // Brand/category filter list by item number
    public static final String cls_getBrandCategoryFilterList = " SELECT CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN PH.Hierarchy_Name ELSE PHI.Hierarchy_Name END AS Hierarchy_Name_filter, CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_NameA END AS Hierarchy_Name_filterA,  COALESCE(PHI.SequenceNumber, 0) AS SequenceNumber, PG.GroupNumber, Hierarchy_Level,  COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining,  PC.AllowPromotionQuota AS AllowPromotionQuota, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(PC.ConditionType, '' ) AS ConditionType FROM xdProductHierarchy AS PH INNER JOIN RTProductInfo AS PI ON PI.HierarchyCode LIKE PH.Parent_Hierarchy_Code || PH.Hierarchy_Code || '%' AND PH.DistributorId = PI.DistributorID INNER JOIN RtProductGroup AS PG ON PI.ItemNumber = PG.ItemNumber AND PG.DistributorId = PI.DistributorId INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = PG.GroupNumber AND PC.DistributorId = PG.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS PHI ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code  LEFT OUTER JOIN xdPromotionControlImage AS PCI ON ?PromotionCode = PCI.PromotionCode AND PC.DistributorId = PCI.DistributorId   LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND PC.DistributorId = Q.DistributorId  AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)WHERE PI.ItemTypeCode IN (1,2) AND PI.DistributorId = ?DistributorID AND PCI.ProductAvailability > 0 AND Hierarchy_Level IN (?HierarchyLevel)";

    // xoCoreApp - XoRouteBook queries
    public static final String clsXoRoute_book = "SELECT ItemNumber, ProductHierarchyCode, NormBinaryValues, SequenceNumber FROM xoRouteBook WHERE DistributorId = ?DistributorID";
    public static final String clsXoRoute_book_Delta = "SELECT A.ItemNumber, ProductHierarchyCode, NormBinaryValues, A.SequenceNumber FROM xoRouteBook AS A INNER JOIN RtProduct AS B ON A.ProductHierarchyCode = B.HierarchyCode OR A.ItemNumber = B.ItemNumber  WHERE A.DistributorId = ?DistributorID AND B.IsUpdated = 1";

    // xoCoreApp - XoAppSettings queries
    public static final String clsXoAppSettings = "SELECT EncryptionKey, UserPin, IdleTimeOut, COALESCE(EnableDeviceLock,0) AS EnableDeviceLock FROM xoAppSettings";

        //DbCommon Reference
         public static final String dbCommon_chkColumnExistInTable="SELECT * FROM ?TableName LIMIT 0";
        public static final String dbCommon_getOrderStatusDescription=" SELECT Description FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus";
        public static final String dbCommon_getOrderStatusColorCode=" SELECT ColorCode FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus";
        public static final String dbCommon_doesTableExist="SELECT DISTINCT tbl_name FROM sqlite_master where tbl_name = '?tbl_name' COLLATE NOCASE";
        public static final String dbCommon_getOrderStatusDescriptionA=" SELECT COALESCE(DescriptionA,Description) AS Description FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus";
}
