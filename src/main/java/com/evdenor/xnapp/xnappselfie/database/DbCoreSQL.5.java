package com.evdenor.xnapp.xnappselfie.database;

/**
 * SQL text for the local database. Each "?Name" token is a named placeholder whose value is put
 * into the string before the statement runs; it is not a JDBC positional parameter. Where a
 * placeholder sits inside single quotes, the value it receives must not carry its own quotes.
 */
public class DbCoreSQL {

    public static final String clsOrderTransaction_HeldOrder_Delete =
            "DELETE FROM XoHeldOrder WHERE DistributorId = ?DistributorID ";

    /**
     * Adds to both counters. PromotionApplied may be NULL and is treated as 0, so the sum does not
     * become NULL. PromotionAchieved has no COALESCE, so if it is NULL it stays NULL.
     */
    public static final String clsOrderTransaction_SetPromotionQuota_Customer =
            "UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID";

    /**
     * Does the same as the update above, but finds the quota by PromotionQuotaCode rather than by
     * plan number.
     */
    public static final String clsOrderTransaction_SetPromotionQuota_Customer_ByCode =
            "UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID";

    /**
     * Returns the highest key as it sorts. If the column holds text, the order is by characters,
     * not by number, and an empty table gives no row.
     */
    public static final String clsOrderTransaction_GetLastTransactionKey =
            "SELECT TransactionKey from XoSOHeader WHERE DistributorID = ?DistributorID order by TransactionKey desc limit 1";

    public static final String clsOrderTransaction_InsertCstTrnDetail =
            "INSERT INTO XoSODetail (DistributorId, TenantID, TransactionKey, SequenceNumber, ItemNumber, ItemQuantity, AlternativeQty, UnitCost, ItemPrice, ItemTotalPromotion, ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM, TransactionType, DistributedPromotionAmount, SalesmanID, UserID, ItemCode) VALUES ( ?DistributorId,?TenantId, ?TransactionKey, ?SequenceNumber, ?ItemNumber,?ItemQuantity,?AlternativeQty,?UnitCost,?ItemPrice,?ItemTotalPromotion,?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, ?ItemDisplayUOM, ?TransactionType, ?DistributedPromotionAmount, ?SalesmanID, ?UserID, ?ItemCode)";

    public static final String clsOrderTransaction_InsertSOHistoryDetail =
            "INSERT INTO XoHstSODetail (DistributorId, TenantID, SalesLineID, InternalDocumentNo,SequenceNumber, ItemNumber, ItemQuantity, ItemPrice, ItemTotalPromotion, ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM) VALUES ( ?DistributorID,?TenantID, ?SalesLineID, ?InternalDocumentNo, ?SequenceNumber, ?ItemNumber,?ItemQuantity,?ItemPrice,?ItemTotalPromotion,?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, ?ItemDisplayUOM)";

    public static final String clsOrderTransaction_SetTrnTaxDetail =
            "INSERT INTO XoSOTaxDetail(DistributorId, TenantID, TransactionKey,ItemNumber,TaxCode,TaxableAmount,TaxAmount, ItemCode) VALUES (?DistributorId, ?TenantID,?TransactionKey,?ItemNumber,?TaxCode,?TaxableAmount,?TaxAmount, ?ItemCode)";

    public static final String clsCustomer_getPricingKey =
            "SELECT COALESCE(CustomerPricingKey,0) AS CustomerPricingKey FROM RtCustomer WHERE CustomerID = ?CustomerID AND DistributorID =  ?DistributorID";

    /**
     * Finds level-2 customer hierarchy entries whose Parent_Hierarchy is a prefix of the given
     * code. INSTR equal to 1 means a match at the start. Every row has level 2, so the ORDER BY
     * does not change the order.
     */
    public static final String clsCustomer_getOutletSubtypeDetails=
            "SELECT Hierarchy_Code, Hierarchy_Name FROM xdCustomerHierarchy"+
            " WHERE Hierarchy_Level = 2 AND INSTR(?HierarchyCode,Parent_Hierarchy) = 1 "+
            " AND DistributorID = ?DistributorID order by Hierarchy_Level";

    /**
     * An empty or NULL CustomerNameA falls back to CustomerName. Nullable address, contact and key
     * columns come back as '' or 0.
     */
    public static final String clsCustomer_getCustomerDetails = "SELECT TenantID, LocationID, CustomerID, CustomerCode, " +
            "CustomerName, CASE WHEN (CustomerNameA = '' OR CustomerNameA IS NULL) THEN CustomerName ELSE CustomerNameA " +
            "END AS CustomerNameA, COALESCE(Address1,'') AS Address1, COALESCE(Address2,'') AS Address2, " +
            "COALESCE(Address3,'') AS Address3, COALESCE(City,'') AS City, COALESCE(State,'') AS State, " +
            "COALESCE(Zip,'') AS Zip, COALESCE(Phone,'') AS Phone, COALESCE(Fax,'') AS Fax, COALESCE(Email,'') AS Email, " +
            "COALESCE(ContactPerson,'') AS ContactPerson, CategoryCode1,CategoryCode2,CategoryCode3,CategoryCode4,CategoryCode5," +
            "CategoryCode6, CategoryCode7,CategoryCode8,CategoryCode9, COALESCE(GeoCodeX, 0) AS GeoCodeX, COALESCE(GeoCodeY, 0) " +
            "AS GeoCodeY, CustomerStatus, SalesMode, PaymentType, CustomerPriceLevel, COALESCE(AuthorizedItemListKey,0) AS " +
            "AuthorizedItemListKey, COALESCE(CustomerPricingKey,0) AS CustomerPricingKey, COALESCE(SalesPromotionKey,0) AS " +
            "SalesPromotionKey, COALESCE(SurveyKey,0) AS SurveyKey, COALESCE(TotalCreditLimit,0) AS TotalCreditLimit, " +
            "COALESCE(TotalBalanceDue,0) AS TotalBalanceDue, COALESCE(IsTaxable,0) AS IsTaxable, COALESCE(TaxID,'') AS " +
            "TaxID, PointsAccumulated, HierarchyCode FROM RtCustomer WHERE CustomerID = ?CustomerID AND DistributorID =  ?DistributorID";

    public static final String clsGetDetalisfor_XoRetailerInfo_fromXoOutletMapping =
            "SELECT  SQLConnection, CustomerID, LocationId FROM XOOUTLETMAPPING" +
                    " WHERE DistributorID = ?DistributorID";

    /**
     * Has no WHERE clause, so it returns every registration row.
     */
    public static final String clsGetDetalisfor_XoRetailerInfo_fromXoOutletRegistration =
    "SELECT Email, Phone, WhiteSpaceOutletStatus, GeoCodeX, GeoCodeY," +
            " Address1, Address2, Address3, FirstName, LastName, ShopName, RegistrationID From XoOutletRegistration";



    /**
     * "?OrderNo" stands alone after WHERE, so the value put in its place must be a whole
     * condition, for example "HSD.InternalDocumentNo = 5". A bare number would make the statement
     * wrong.
     */
    public static final String clsOrderComparison = "SELECT DISTINCT HSD.InternalDocumentNo, " +
            "HSD.ItemNumber, P.ItemCode, P.ItemTypeCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) " +
            "THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, CASE WHEN (PI.ItemDescriptionA " +
            "= '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription " +
            "ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, " +
            "P.PackSize, SUM(HSD.ItemQuantity) AS RequestQty, COALESCE(SD.ItemQuantity,0) AS ItemQuantity, " +
            "CASE WHEN COALESCE(SD.ItemQuantity,0) = 0 THEN 1 WHEN HSD.ItemQuantity = COALESCE(SD.ItemQuantity,0) THEN 0 " +
            "WHEN HSD.ItemQuantity > COALESCE(SD.ItemQuantity,0) THEN 2 WHEN HSD.ItemQuantity < COALESCE(SD.ItemQuantity,0) THEN 3 END AS OrderStatus, " +
            "COALESCE((SD.ItemQuantity * (SD.ItemPrice - SD.ItemTotalPromotion + SD.ItemExciseTax)), 0) AS " +
            "TotalPrice,HSD.ItemDisplayQty, HSD.ItemDisplayQtyUOM, HSD.IsFreeGood " +
            "FROM xoHstSODetail AS HSD " +
            "INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID " +
            "AND HSH.InternalDocumentNo = HSD.InternalDocumentNo " +
            "INNER JOIN RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo " +
            " AND OH.DistributorID = HSH.DistributorID " +
            "INNER JOIN RtProduct AS P ON P.ItemNumber = HSD.ItemNumber " +
            " AND P.DistributorID = HSH.DistributorID " +
            "LEFT JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = HSH.DistributorID " +
            " LEFT JOIN xdSalesDetail AS SD ON SD.DocumentNumber = OH.SAPNO AND SD.DistributorID = HSH.DistributorID " +
            "AND SD.ItemNumber = HSD.ItemNumber AND HSD.IsFreeGood = SD.IsFreeGood " +
            "WHERE  ?OrderNo " +
            " AND HSD.DistributorID = ?DistributorID AND HSH.TransactionType =11 " +
            "GROUP BY P.ItemCode, HSD.IsFreeGood " +
            " ORDER BY  COALESCE(PI.SequenceNumber,P.SequenceNumber),COALESCE(PI.ItemDescription,P.ItemDescription)";

    public static final String clsInsertServiceRequest ="INSERT INTO xoServiceRequest" +
            "(ServiceRequestID, RequestType, MessageText, PostingDateTime) " +
            "VALUES " +
            "(?ServiceRequestID , ?RequestType, ?MessageText, ?PostingDateTime)";



    /**
     * An older form of the list with no item count or image columns. Its "All" row is built the
     * same way.
     */
    public static final String clsOrderTransaction_getHierarchyList_1 = "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code,  " +
            "'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA " +
            "FROM xdProductHierarchy " +
            "UNION " +
            "SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code,  " +
            "CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END, " +
            "CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) " +
            "ELSE C.Hierarchy_NameA END " +
            "FROM xdProductHierarchy AS A " +
            "LEFT OUTER JOIN xdProductHierarchyImage AS C ON A.Hierarchy_Code = C.HierarchyCode " +
            "WHERE Hierarchy_Level = ?HierarchyLevel  " +
            "AND A.DistributorId = ?DistributorID";

    /**
     * The first SELECT adds an "All" row with _id 0, SequenceNumber -1 and 'ALL' marker values.
     * UNION keeps one copy of it, however many rows xdProductHierarchy holds, and it gives no row
     * when that table is empty. The row's _id column suits a cursor adapter.
     */
    public static final String clsOrderTransaction_getHierarchyList =
            "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code, 'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA, 0 AS ItemCount,'ALL' AS ModifiedDateTime,  'ALL' AS HierarchyImageURL, 'ALL' AS ImageURL, -1 AS SequenceNumber  FROM xdProductHierarchy " +

                    "UNION SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code, " +
                    "CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) " +
                    "THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END as Hierarchy_Name_filter, " +
                    "CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) " +
                    "THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA " +
                    "END as Hierarchy_Name_filterA,  " +
                    "COUNT(DISTINCT B.ItemCode) AS ItemCount, C.ModifiedDateTime, C.HierarchyImageURL, C.Thumbnail_HierarchyImageURL AS ImageURL, COALESCE(C.SequenceNumber, 0) AS SequenceNumber  " +
                    "FROM xdProductHierarchy AS A INNER JOIN RTProduct AS B ON B.HierarchyCode " +
                    "LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code  || '%' AND A.DistributorId = B.DistributorID " +
                    "INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId " +
                    "LEFT OUTER JOIN xdProductHierarchyImage AS C ON " +
                    "C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code " +
                    "WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID " +
                    "AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel" ;

    /**
     * COALESCE turns NULLs into '' or 0, so readers never get a null from these columns.
     */
    public static final String clsOrderTransaction_getHeldOrderList = "SELECT DistributorId, CustomerId, " +
            "ItemNumber, COALESCE(ItemCode, '') AS ItemCode,COALESCE(ItemDescription, '') AS ItemDescription, COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
            "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
            " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode " +
            "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ";

    /**
     * Used by databases before version 30, whose XoHeldOrder table has no ItemCode,
     * ItemDescription or FirebaseSearchBlockCode columns. Asking for those columns there would
     * fail.
     */
    public static final String clsOrderTransaction_getHeldOrderList_Pre_DBVersion30 = "SELECT DistributorId, CustomerId, " +
            "ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
            "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
            " COALESCE(TotalValue, 0) AS TotalValue " +
            "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ";

    /**
     * The same as the held-order list but without ItemCode and ItemDescription. It is for tables
     * that have FirebaseSearchBlockCode but no item code columns.
     */
    public static final String clsOrderTransaction_getHeldOrderList_Without_ItemCode = "SELECT DistributorId, CustomerId, " +
            "ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
            "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
            " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode " +
            "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ";

    public static final String clsHeaderLevelTax_getTaxID = "SELECT TaxID FROM RtCustomer WHERE CustomerID = ?CustomerID " +
            "AND DistributorId = ?DistributorID";

    public static final String clsItemLeveltax_SelectTax = "SELECT TaxID, TaxDescription," +
            "TaxPercentage,FixedAmount,IncludePreviousTax " +
            "FROM RtTAXMaster " +
            "WHERE DistributorId = ?DistributorId " +
            "AND TaxID = ?TaxID";

    public static final String clsHeaderLevelTax_CalculateTax_TaxMaster = "SELECT TaxID, TaxDescription, " +
            "TaxPercentage, FixedAmount, IncludePreviousTax " +
            "FROM RtTAXMaster "+
            "WHERE DistributorId = ?DistributorID Order By TaxID";

    public static final String clsInsertSupportPrincipleDetails =
            "INSERT INTO xoSupportPrincipleDetails(PrincipleNumber, PrincipleCode, PrincipleName) " +
                    "VALUES (?PrincipleNumber,?PrincipleCode , ?PrincipleName)";

    public static final String clsInsertXoCustomerFavourites =
            "INSERT INTO XoCustomerFavourites(DistributorID, TenantID, LocationID, CustomerID, ItemNumber) " +
                    "VALUES (?DistributorID, ?TenantID , ?LocationID, ?CustomerID, ?ItemNumber)";

    /**
     * ?TransactionKey is wrapped in quotes, so the key is stored as text.
     */
    public static final String clsInsertXoAddChgCustomerFavourites =
            "INSERT INTO XoAddChgCustomerFavourites(DistributorID, TransactionKey, TenantID, LocationID, CustomerID, ItemNumber, UpdateStatus) " +
                    "VALUES (?DistributorID, '?TransactionKey' , ?TenantID, ?LocationID, ?CustomerID, ?ItemNumber, ?UpdateStatus)";

    /**
     * Inserts one settings row with default values. Running it again adds another row.
     */
    public static final String clsInsertXoAppSettings =
            "INSERT INTO xoAppSettings(EncryptionKey, UserPin, IdleTimeOut, EnableDeviceLock) " +
                    "VALUES ('', 0, 0, 0)";

    /**
     * ?MessageFormat is put in as a column expression, so the value given picks which format
     * column is read. ORDER BY MessageType keeps the two types in a fixed order.
     */
    public static final String clsGetPromoMessageFormat =
            "SELECT ?MessageFormat AS MessageFormat " +
                    "FROM xoMobileDisplayMessageFormat " +
                    "WHERE MessageType IN(?MessageType1, ?MessageType2) AND PrincipleNumber = ?PrincipleNumber " +
                    "ORDER BY MessageType ";

    public static final String clsGetCurrentAvailPoints =
            "SELECT COALESCE(LoyaltyPoints, 0) AS LoyaltyPoint " +
                    "FROM RtCustomerWallet " +
                    "WHERE DistributorID = ?DistributorID";

    public static final String clsLoyaltyGiftCatug =
            "SELECT * FROM xoGiftMaster WHERE DistributorID = ?DistributorID";

    /**
     * InvoiceReferenceNo and LoyaltyTransactionKey are placed inside quotes, so they are stored as
     * text. The other values are put in as they are.
     */
    public static final String clsInsertLoyaltyTransaction =
            "INSERT INTO RtCustomerLoyaltyTransaction(DistributorID, LocationID, CustomerID, TransactionType, " +
                    "TransactionMode, TransactionDateTime, Status, Points, InvoiceReferenceNo, GiftID, GiftQuantity, " +
                    "LoyaltyTransactionID, LoyaltyTransactionKey, TransactionReferenceNo) " +
                    "VALUES ( ?DistributorID,?LocationID,?CustomerID,  ?TransactionType, ?TransactionMode, ?TransactionDateTime, " +
                    "?Status, ?Points, '?InvoiceReferenceNo', ?GiftID, ?GiftQuantity, ?LoyaltyTransactionID, " +
                    "'?LoyaltyTransactionKey', ?TransactionReferenceNo)";

    /**
     * The LEFT OUTER JOIN keeps point-only transactions that have no gift. For those rows the gift
     * columns come back NULL.
     */
    public static final String clsGetLoyaltyData =
            "SELECT RCLT.TransactionDateTime, RCLT.TransactionType, RCLT.TransactionMode, RCLT.Points, RCLT.InvoiceReferenceNo, " +
                    "RCLT.GiftID, GM.GiftDescription, RCLT.GiftQuantity, RCLT.TransactionReferenceNo, RCLT.LoyaltyTransactionID, " +
                    "GM.Thumbnail_GiftImageURL " +
                    "FROM RtCustomerLoyaltyTransaction AS RCLT LEFT OUTER JOIN xoGiftMaster AS GM ON RCLT.GiftID = GM.GiftID " +
                    "WHERE RCLT.DistributorID = ?DistributorID";
}
