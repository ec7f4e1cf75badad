package com.evdenor.xnapp.xnappselfie.database;

/**
 * Public constants that hold SQL statements for promotions, orders, held orders,
 * outlets, sessions, support and sync.
 */
public class DbCoreSQL {


    //DbOrderTransaction

    public static final String dbOrderTransaction_updateHeldOrder =
            " UPDATE XoHeldOrder SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue "
                    + " , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', SalesmanId = ?SalesmanId, UserId = ?UserId, FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore, FirebaseSourceItem = '?FirebaseSourceItem' "
                    + " Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId " +
                    " AND CustomerId = ?CustomerId ";

    public static final String dbOrderTransaction_updateHeldOrderUpload =
            " UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', " +
                    " ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue "
                    + ", FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore, FirebaseSourceItem = '?FirebaseSourceItem' " +
                    "Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";



    public static final String dbOrderTransaction_updateHeldOrderUploadV1 =
            " UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', " +
                    " ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue " +
                    "Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";


    public static final String dbOrderTransaction_updateRecentActivity =
            " UPDATE XoRecentActivity SET ActivityTime = ?ActivityTime Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";

    public static final String dbOrderTransaction_updatexoProductNormDetails =
            " UPDATE xoProductNormDetails SET SOQBalance = ActualSOQBalance - ?TotalQty WHERE (ItemNumber = ?ItemNumber OR HierarchyCode = '?HierarchyCode') " +
                    " AND DistributorId = ?DistributorId";



    public static final String dbOrderTransaction_getPromotionContrlImagePathDetails =
            " SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = '?PromotionCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId";

    public static final String dbOrderTransaction_getTagGroupBannerImage =
            " SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode, SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode," +
                    "0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode , SequenceNumber, 0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA, " +
                    " 0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability, " +
                    " '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ";


    public static final String dbOrderTransaction_getPromoTagGroupBannerImage =
            " SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode,  SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode," +
                    "0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode AS SearchTagCode , SequenceNumber,  0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA, " +
                    " 0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability, " +
                    " '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ";


    public static final String dbOrderTransaction_getPromoBannerImageDetails2 =
            " SELECT DISTINCT B.PromotionPlanNumber, ?blockSequence A.ModifiedDateTime, A.PromotionCode, CASE WHEN (A.PromotionDescription = '' OR A.PromotionDescription IS NULL) THEN COALESCE(B.PromotionDescription, '') ELSE B.PromotionDescription END AS PromotionDescription, '' AS PromotionDescriptionA, " +
                    " A.promotionImageURL,B.PromotionTypeCode, " +
                    " CASE WHEN (A.Thumbnail_promotionImageURL = '' OR A.Thumbnail_promotionImageURL IS NULL) THEN COALESCE(A.PromotionImageURL, '') ELSE A.Thumbnail_promotionImageURL END AS Thumbnail_promotionImageURL, " +
                    " B.PromotionQuotaCode AS PromotionQuotaCode, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, Q.PromotionQuota AS PromotionQuota, " +
                    " COALESCE(A.QuotaThresholdLevel1,0) AS Threshold1, " +
                    " COALESCE(A.QuotaThresholdLevel2,0) AS Threshold2, B.AllowPromotionQuota AS AllowPromotionQuota, '' AS SearchTagCode , A.SequenceNumber AS SequenceNumber, " +
                    "  0 AS CouponNumber, COALESCE(B.ConditionType, '' ) AS ConditionType,  B.RangeBasis, COALESCE(PPD.EndDate, CPM.EndDate) AS EndDate, COALESCE(A.QualificationUOM, '') AS QualificationUOM," +
                    " COALESCE(A.QualificationUOMA, '') AS QualificationUOMA, COALESCE(A.AssignmentUOM, '') AS AssignmentUOM, COALESCE(A.AssignmentUOMA, '') AS AssignmentUOMA, " +
                    " COALESCE(A.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(A.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach ," +
                    " COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh, COALESCE(PPD.ProRata, '') AS ProRata, B.QualificationGroup AS QualificationGroup , " +
                    " COALESCE(A.QualificationCount,0) AS QualificationCount, COALESCE(A.ProductAvailability ,0) AS ProductAvailability, " +
                    " A.AutoBannerImg, A.AutoBannerDesc, A.AutoBannerColorCode, A.AutoBannerAssignDesc, A.AutoBannerDateTime, B.TotalQualificationCount AS TotalQualificationCount, " +
                    " COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, B.AllowLocationQuota, B.AllowCapQuota, LPQ.CapQuota," +
                    " COALESCE((CPQ.PromotionQuota - CPQ.PromotionAchieved), -1) AS CustomerPromotionQuota" +
                    " FROM xdPromotionControlImage AS A" +
                    " INNER JOIN RtPromotionControl AS B ON A.DistributorID = B.DistributorID AND A.PromotionCode = B.PromotionQuotaCode " +
                    " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = B.PromotionPlanNumber OR Q.PromotionQuotaCode = B.PromotionQuotaCode) AND Q.RouteNumber = ?RouteNumber" +
                    " AND A.DistributorId = Q.DistributorId " +
                    " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = B.PromotionPlanNumber OR Q1.PromotionQuotaCode = B.PromotionQuotaCode) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON B.DistributorId = PPD.DistributorId AND B.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                    " LEFT OUTER JOIN RtPromotionAssignment AS PA ON B.DistributorId = PA.DistributorId AND B.PromotionPlanNumber = PA.PromotionPlanNumber " +
                    " LEFT JOIN RtCustomerPromotionMapping AS CPM ON CPM.DistributorId = B.DistributorId AND CPM.PromotionPlanNumber = B.PromotionPlanNumber " +
                    " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (B.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = B.PromotionQuotaCode))" +
                    " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = B.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = B.PromotionQuotaCode)) AND A.DistributorId = CPQ.DistributorID" +
                    " WHERE (strftime('%Y-%m-%d', CPM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate)"+

                    " AND strftime('%Y-%m-%d', CPM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) "+
                    " AND A.DistributorID = ?DistributorID AND B.PromotionQuotaCode != '' "+
                    " AND  A.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR B.ConditionType != 'DT') ?thumbnailCondition";


    public static final String dbOrderTransaction_getSoHeaderDocNo =
            "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoSOHeader WHERE DistributorId = ?DistributorID";


    public static final String dbOrderTransaction_insertHeldOrder =
            "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM,ItemDisplayQtyUOMA, TotalValue," +
                    " FirebaseSearchBlockCode, SalesmanId, UserId, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore, FirebaseSourceItem) " +
                    "VALUES(?DistributorId,?CustomerId,?ItemNumber,'?ItemCode','?ItemDescription',?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue," +
                    "'?FirebaseSearchBlockCode',?SalesmanId,?UserId,?FirebaseSourceType,'?FirebaseSourceCode',?FirebaseIsSeeMore,'?FirebaseSourceItem' )" ;


    public static final String dbOrderTransaction_insertHeldOrderUpload =
            " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue," +
                    " FirebaseSearchBlockCode, ItemCode, ItemDescription, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore, FirebaseSourceItem) " +
                    "VALUES( ?DistributorId , '?HeldOrderUploadId',?ItemNumber,?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode'," +
                    " '?ItemCode','?ItemDescription', ?FirebaseSourceType, '?FirebaseSourceCode', ?FirebaseIsSeeMore, '?FirebaseSourceItem' )";


    public static final String dbOrderTransaction_insertRecentActivity =
            " INSERT INTO XoRecentActivity (DistributorId, ItemNumber, ActivityTime) VALUES(?DistributorId,?ItemNumber,?ActivityTime)";


    public static final String dbOrderTransaction_getRecentActivityCount =
            "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";

    public static final String dbOrderTransaction_updateOrderDocumentNo =
            "UPDATE XoSOHeader Set DocumentPrefix = '?DocumentPrefix', DocumentNumber = ?DocumentNumber Where DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";

    public static final String dbOrderTransaction_updateOrderStatus =
            "UPDATE XoSOHeader SET OrderStatus = ?OrderStatus Where TransactionKey = '?TransactionKey' AND DistributorId = ?DistributorID";


    public static final String dbOrderTransaction_updateReadOrderHistoryStatus =
            "UPDATE RtOrderHistory SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID";

    public static final String dbOrderTransaction_updateReadOrderStatus =
            "UPDATE XoHstSOHeader SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID";




    //DbOutletMapping


    public static final String dbOutletMapping_getCustomerCount =
            " SELECT COUNT(*) AS customerCount FROM RtCustomer";

    public static final String dbOutletMapping_getTenantCount =
            " SELECT COUNT(*) AS tenantCount FROM RtTenantDetails";


    public static final String dbOutletMapping_getMOCID =
            " SELECT MOCID FROM RtMonthlyCycle WHERE DistributorID = ?DistributorID";

    public static final String dbOutletMapping_insertDistributorSync =
            " INSERT INTO XoDistributorSync(DistributorId, LastSyncTime, SyncLevel, DownloadSuccessTime) VALUES(?DistributorId,'?LastSyncTime',?SyncLevel,?DownloadSuccessTime)";

    
    public static final String dbOutletMapping_updateLastSyncTime =
            " UPDATE XoDistributorSync SET LastSyncTime = '?LastSyncTime', DownloadSuccessTime = ?DownloadSuccessTime WHERE DistributorId = ?DistributorId "
                    + " AND SyncLevel = ?SyncLevel";


    public static final String dbOutletMapping_deleteDistributorSync =
            " DELETE FROM XoDistributorSync WHERE DistributorId = ?DistributorId AND SyncLevel = ?SyncLevel";
    
    public static final String dbOutletMapping_deleteSupportPrinciple =
            " DELETE FROM xoSupportPrincipleDetails";

    public static final String dbOutletMapping_clearDistributorSync =
            " DELETE FROM XoDistributorSync";


    public static final String dbOutletMapping_getOutletRegistrationDetails =
            " SELECT * FROM xoOutletRegistration ";


    public static final String dbOutletMapping_getMaxServiceRequestID =
            "SELECT COALESCE(MAX(ServiceRequestID), 0) FROM xoServiceRequest";



    //DbPinLock

    public static final String dbPinLock_updateDefault =
            "UPDATE xoAppSettings SET UserPin=0,EnableDeviceLock=0,IdleTimeOut=0";



    //DbSessionDetails
    public static final String dbSessionDetails_updateDetails =
            "UPDATE xoSessionDetails SET SupportPrincipleCode = '?SupportPrincipleCode', SupportSalesmanCode = '?SupportSalesmanCode', SupportTenantCode = '?SupportTenantCode'";


    public static final String dbSessionDetails_updateSupportDetails =
            "UPDATE xoSessionDetails SET SupportUserId = '?SupportUserId', SupportSalesmanMode = ?SupportSalesmanMode";

    public static final String dbSessionDetails_updatePrivateKey =
            "UPDATE xoSessionDetails SET PrivateKey = '?PrivateKey'";

    public static final String dbSessionDetails_updatePublicKey =
            "UPDATE xoSessionDetails SET PublicKey = '?PublicKey'";

    public static final String dbSessionDetails_updateTokenId =
            "UPDATE xoSessionDetails SET TokenId = '?TokenId'";

    public static final String dbSessionDetails_updateLoggedInUser =
            "UPDATE xoSessionDetails SET LoggedInUser = '?LoggedInUser'";

    public static final String dbSessionDetails_updateRegistrationKey =
            "UPDATE xoSessionDetails SET RegistrationKey = '?RegistrationKey'";

    public static final String dbSessionDetails_updateRegistrationKey_RegistrationId = "UPDATE xoSessionDetails SET RegistrationKey = '?RegistrationKey', RegistrationID = ?RegistrationID";

    public static final String dbSessionDetails_updateCountryCode = "UPDATE xoSessionDetails SET countryCode = '?countryCode'";



    //DbSupport
    public static final String dbSupport_getModuleName =
            "SELECT DISTINCT Module_Name FROM XoSupportDetails";


    public static final String dbSupport_getSubModuleName =
            "SELECT SubModule_Name FROM XoSupportDetails WHERE Module_Name ='?ModuleName'";

    public static final String dbSupport_getIssuesDesc =
            "SELECT Description FROM XoSupportDetails WHERE Module_Name ='?ModuleName' and SubModule_Name = '?SubModuleName'";

    public static final String dbSupport_getHelpDeskContactNoFrmPrincipleParam =
            "SELECT ParameterValue FROM XoPrincipleParameters WHERE ParameterID=14";

    public static final String dbSupport_getHelpDeskContactNo =
            "SELECT HelpdeskContactNo FROM XoOutletMapping WHERE DistributorID=?DistributorID";


    //DbSyncDownloadParser
    public static final String dbSyncDownloadParser_InsertForParseInsert =
            "INSERT INTO ?TableName VALUES(?TableValues);";

    public static final String dbSyncDownloadParser_InsertReplaceForParseInsert =
            "INSERT OR REPLACE INTO ?TableName VALUES(?TableValues);";


    //DbSyncMethods
    public static final String dbSyncMethods_InsertProductUOM =
            "INSERT INTO xoProductUOMDetails (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, UnitsOfMeasureA1, Numerator1, Denominator1, " +
                    " ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3," +
                    " ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public static final String dbSyncMethods_InsertPromotion =
            "INSERT INTO xoProductPromotionDetails (DistributorID, TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, Qualification, PromotionAmount, RangeBasis, "
                    + "AmountBasis, QualificationUOM, QualificationUOMA, AssignmentUOM, AssignmentUOMA, ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public static final String dbSyncMethods_InsertProductNorm =
            "INSERT INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5, Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public static final String dbSyncMethods_InsertProductRetailerNorm =
            "INSERT INTO xoProductRetailerNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public static final String dbSyncMethods_InsertReplaceProductNorm =
            "INSERT OR REPLACE INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5,Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public static final String dbSyncMethods_InsertReplaceProductRetailerNorm =
            "INSERT OR REPLACE INTO xoProductRetailerNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


}
