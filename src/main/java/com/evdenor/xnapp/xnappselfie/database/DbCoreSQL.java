/*
 * Collects the application's SQLite statements as string constants on one class that has no
 * behaviour of its own. Most statements contain named markers such as ?DistributorID. Many other
 * markers stand for whole SQL fragments: column lists, join clauses, extra conditions, column or
 * table names, or an operator. The replacement text for those markers therefore decides the final
 * shape of the statement. The sync inserts and a few updates use bare ? marks, which are bound by
 * position, while several constants are fragments meant to be appended to a larger query.
 * Statements that share tables work in pairs or in sequence: quota setters and resetters, session
 * and settings seeds and their updates, and the attach, copy and detach steps for a downloaded
 * database.
 */
package com.evdenor.xnapp.xnappselfie.database;


/**
 * Static SQL query and statement constants used for database access.
 */
public class DbCoreSQL
{
    /**
     * Creates the session row with empty keys, token, user and registration key and a zero
     * SupportUserId. The dbSessionDetails_update statements carry no WHERE clause, so they rewrite
     * every row of xoSessionDetails; if this insert runs twice, each later update writes both rows
     * alike.
     */
    public static final String DB_INSERT_SESSION_DETAILS = "INSERT INTO xoSessionDetails(PrivateKey, PublicKey, TokenId, LoggedInUser, RegistrationKey, SupportUserId) VALUES('','','','','', 0)";


  /**
   * Counts one distributor's cart lines that have a quantity above zero and whose item exists in
   * RTProduct under that same distributor; the inner join leaves out a held line whose product row
   * is gone. Example: lines with quantities 2, 0 and 5, where the third has no product row, give a
   * count of 1.
   */
  public static final String GetIndividualItemCount =
      "SELECT COUNT(*) FROM XoHeldOrder " +
          "AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber " +
          " AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId = ?DistributorId AND HD.ItemQuantity > 0";
  /**
   * Same count as GetIndividualItemCount, but the distributor test is turned to !=, so it covers
   * the cart lines of every other distributor. Both queries join product and cart on item and
   * distributor, so together they split the positive, product-backed lines of the whole cart
   * between this distributor and the rest.
   */
  public static final String GetMultiItemCount =
      "SELECT COUNT(*) FROM XoHeldOrder " +
          "AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber AND P.DistributorID = HD.DistributorId " +
          "WHERE HD.DistributorId != ?DistributorId AND HD.ItemQuantity > 0";
  /**
   * Counts cart lines with a positive quantity across all distributors. The join matches on
   * ItemNumber alone, so a line is counted once for each RTProduct row that carries its item
   * number, whatever distributor that row belongs to.
   */
  public static final String GetTotalItemCount =
      "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber WHERE HD.ItemQuantity > 0";

  /**
   * Returns the CustomerID values stored in RTCustomer for one distributor; the result is empty
   * when the distributor has no customer row, and holds several rows when it has several.
   */
  public static final String GetCustomerID = "SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID";

  /**
   * Lists every outlet mapping with its principle, tenant and location details. The logo is chosen
   * in three steps: the category logo from xoDistributorCategory when it is neither empty nor
   * NULL, then the mapping's own DistributorLogoURL under the same test, then PrincipleLogoURL.
   * Friendly names take the category name first and the principle name otherwise. Sync time, cart
   * flag and salesman id fall back to 0, and cart transaction id and category code fall back to
   * '', so readers get no NULL in those columns. Status is always an empty string.
   */
  public static final String GetOutletMapping = "SELECT DistributorID,CustomerID,OM.PrincipleNumber, OM.PrincipleCode, OM.PrincipleName, " +
          "CASE WHEN (DC.DistributorLogoURL = '' OR DC.DistributorLogoURL IS NULL) THEN (CASE WHEN (OM.DistributorLogoURL = '' OR OM.DistributorLogoURL IS NULL) THEN PrincipleLogoURL ELSE OM.DistributorLogoURL END) ELSE DC.DistributorLogoURL END AS PrincipleLogoURL, " +
          "CASE WHEN (DC.CategoryFriendlyName = '' OR DC.CategoryFriendlyName IS NULL) THEN PrincipleFriendlyName ELSE DC.CategoryFriendlyName END AS PrincipleFriendlyName, " +
          "CASE WHEN (DC.CategoryFriendlyNameA = '' OR DC.CategoryFriendlyNameA IS NULL) THEN PrincipleFriendlyNameA ELSE DC.CategoryFriendlyNameA END AS PrincipleFriendlyNameA, " +
          "TenantId,TenantCode,TenantDescription,LocationId,LocationCode,LocationName,''AS Status,SQLConnection,ServiceURL, LastSyncPrincipleServerTime, " +
          "COALESCE(LastPrincipleSyncTime, 0) AS LastPrincipleSyncTime, COALESCE(IsCartUpdated, 0) AS IsCartUpdated, COALESCE(CartUpdateSalesmanId, 0) AS CartUpdateSalesmanId, " +
          "COALESCE(CartTransactionID, '') AS CartTransactionId, COALESCE(OM.CategoryCode, '') AS CategoryCode, principleID  " +
          "FROM XoOutletMapping AS OM LEFT OUTER JOIN xoDistributorCategory  AS DC ON OM.CategoryCode = DC.CategoryCode";

  /**
   * Returns the same outlet columns for a single distributor but without the category join. The
   * logo is DistributorLogoURL unless that is empty or NULL, in which case PrincipleLogoURL is
   * used, and friendly names come straight from the mapping. Unlike GetOutletMapping it returns no
   * CategoryCode column.
   */
  public static final String GetOutletMappingForDistributorId = "SELECT DistributorID,CustomerID,PrincipleNumber, PrincipleCode, PrincipleName, " +
          "CASE WHEN (DistributorLogoURL = '' OR DistributorLogoURL IS NULL) THEN PrincipleLogoURL ELSE DistributorLogoURL END AS PrincipleLogoURL, " +
          "PrincipleFriendlyName, PrincipleFriendlyNameA ,TenantId,TenantCode,TenantDescription,LocationId,LocationCode,LocationName,''AS Status,SQLConnection,ServiceURL, " +
          "LastSyncPrincipleServerTime, COALESCE(LastPrincipleSyncTime, 0) AS LastPrincipleSyncTime, COALESCE(IsCartUpdated, 0) AS IsCartUpdated, " +
          "COALESCE(CartUpdateSalesmanId, 0) AS CartUpdateSalesmanId, COALESCE(CartTransactionID, '') AS CartTransactionId, principleID  " +
          "FROM XoOutletMapping Where DistributorId = ?DistributorID";

  /**
   * Lists distributor categories that are open for enrollment and that no outlet mapping covers
   * yet. A category counts as mapped when PrincipleNumber || CategoryCode equals the same
   * concatenation for some xoOutletMapping row; for instance, principle 12 with category 'X' gives
   * '12X' on both sides. The columns mirror GetOutletMapping name for name and in the same order,
   * with blanks and zeros in the fields only a mapping can supply.
   */
  public static final String GetUnEnrolledDistributorCategory = "SELECT '' AS DistributorID,'' AS CustomerID, PrincipleNumber, CategoryCode AS PrincipleCode, CategoryDescription AS PrincipleName, " +
          "DistributorLogoURL AS PrincipleLogoURL, CategoryFriendlyName AS PrincipleFriendlyName, CategoryFriendlyNameA AS PrincipleFriendlyNameA, " +
          "'' AS TenantId, '' AS TenantCode, '' AS TenantDescription, '' AS LocationId, ''AS LocationCode, '' AS LocationName, '' AS Status, " +
          "'' AS SQLConnection, '' AS ServiceURL, '' AS LastSyncPrincipleServerTime, 0 AS LastPrincipleSyncTime, 0 AS IsCartUpdated, " +
          "'' AS CartUpdateSalesmanId,'' AS CartTransactionID, CategoryCode AS CategoryCode, 0 AS PrincipleID " +
          "FROM xoDistributorCategory WHERE (PrincipleNumber || CategoryCode NOT IN (SELECT PrincipleNumber || CategoryCode FROM xoOutletMapping)) AND EnrollEligibility = 1";

  /**
   * Lists principles from xoUnEnrolledPrincipleDetails with the same column names and order as
   * GetOutletMapping, filling mapping-only fields with '' or 0. Here Status is read from the table
   * instead of being forced to blank. delete_UnEnrolledPrinciple removes entries from this table
   * once their principle appears in xoOutletMapping.
   */
  public static final String GetUnEnrolledPrincipleDetails = "SELECT '' AS DistributorID,'' AS CustomerID, PrincipleNumber, PrincipleCode, PrincipleName, PrincipleLogoURL, PrincipleFriendlyName, PrincipleFriendlyNameA," +
          "'' AS TenantId,'' AS TenantCode,'' AS TenantDescription,'' AS LocationId,''AS LocationCode,'' AS LocationName,Status,'' AS SQLConnection,'' AS ServiceURL, " +
          "'' AS LastSyncPrincipleServerTime, 0 AS LastPrincipleSyncTime, 0 AS IsCartUpdated, '' AS CartUpdateSalesmanId,'' AS CartTransactionID, '' AS CategoryCode, 0 AS PrincipleID " +
          "FROM xoUnEnrolledPrincipleDetails";

  /**
   * Stores the cart transaction id and the salesman who changed the cart. ?CartTransactionID sits
   * inside quotes, so its replacement must be bare text. ?CartUpdateSalesmanId and ?DistributorId
   * are unquoted and must already be SQL literals. getCartTransactionId reads the value back, and
   * resetCartTransactionId clears it on every mapping.
   */
  public static final String UpdateCartTransactionId = "UPDATE xoOutletMapping SET " +
          "CartTransactionId = '?CartTransactionID', CartUpdateSalesmanId = ?CartUpdateSalesmanId WHERE DistributorId = ?DistributorId";

  /**
   * Sets the cart-updated flag on one distributor's mapping. Both outlet mapping queries read the
   * flag through COALESCE, so a flag that was never set, and is still NULL, is reported as 0.
   */
  public static final String UpdateCartTransactionUpdatedStatus = "UPDATE xoOutletMapping SET " +
          "IsCartUpdated = ?IsCartUpdated WHERE DistributorId = ?DistributorId";

  /**
   * Records both sync times of one distributor: the server time goes in as quoted text and the
   * local sync time as an unquoted value. The mapping queries return LastPrincipleSyncTime as 0
   * while it is still NULL.
   */
  public static final String Update_LastSyncPrincipleServerTime = "UPDATE xoOutletMapping SET " +
          "LastSyncPrincipleServerTime = '?LastSyncPrincipleServerTime', LastPrincipleSyncTime = ?LastPrincipleSyncTime WHERE DistributorId = ?DistributorId";

  /**
   * Adds a task status row. SubTaskID, ResponseDateTime, TaskURL and ModifiedDateTime are wrapped
   * in quotes, so their replacements are bare text; every other marker is unquoted and must be a
   * ready SQL literal. The two task updates only change something once a row like this exists,
   * because an UPDATE that matches no row does nothing.
   */
  public static final String InsertToXoCustomerTaskStatus = "INSERT INTO xoCustomerTaskStatus(" +
          "CustomerTaskStatusID, DistributorID, CustomerID, TaskID, SubTaskID, ResponseDateTime, Status, TaskURL, ModifiedDateTime) VALUES ("
          + "?CustomerTaskStatusID, " + "?DistributorID, " + "?CustomerID," + " ?TaskID, '?SubTaskID', '?ResponseDateTime', ?Status, '?TaskURL', '?ModifiedDateTime')";

  /**
   * Changes the status and modification time of a customer's task. ?TaskUrl stands directly before
   * Status with no comma between them. It must therefore be replaced either by an empty string,
   * which leaves the URL untouched, or by a full assignment ending in a comma, such as TaskURL =
   * 'x',. Any other text breaks the SET list.
   */
  public static final String UpdateTaskURLOrStatus = "UPDATE xoCustomerTaskStatus SET " +
          "?TaskUrl Status = ?Status, ModifiedDateTime = '?ModifiedDateTime' WHERE CustomerID = ?CustomerID AND TaskID = ?TaskID";

  /**
   * Rewrites response time, URL, status and modification time of a customer's task in one
   * statement. The WHERE clause matches on customer and task only, so the row for that pair is
   * changed for every distributor.
   */
  public static final String UpdateXoCustomerTaskStatus = "UPDATE xoCustomerTaskStatus SET " +
          "ResponseDateTime = '?ResponseDateTime', TaskURL = '?TaskURL', Status = ?Status, ModifiedDateTime = '?ModifiedDateTime' WHERE CustomerID = ?CustomerID AND TaskID = ?TaskID";



  /**
   * Adds a delivered promotion amount to a route quota found by plan number. The same
   * ?PromotionAchieved value raises both PromotionAchieved and PromotionApplied, and a NULL
   * PromotionApplied is read as 0. Example: achieved 3, applied NULL and an amount of 2 give
   * achieved 5 and applied 2. Update_PromotionApplied later sets PromotionApplied back to zero and
   * leaves PromotionAchieved alone.
   */
  public static final String OrderTransaction_SetPromotionQuota_Route_ByNumber = "UPDATE RtRoutePromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID";
  /**
   * Route quota update like the plan-number form, but matched on PromotionQuotaCode, so every
   * route quota row sharing that code, route and distributor grows by the amount.
   * ?PromotionQuotaCode is unquoted and must be passed as a quoted literal when the code is text.
   */
  public static final String OrderTransaction_SetPromotionQuota_Route_ByCode = "UPDATE RtRoutePromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID";
  /**
   * Location quota counterpart of the route update, keyed by plan number, location and
   * distributor. Both PromotionAchieved and PromotionApplied rise by ?PromotionAchieved, with a
   * NULL applied value read as 0.
   */
  public static final String OrderTransaction_SetPromotionQuota_Location_ByNumber = "UPDATE xdLocationPromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND LocationID = ?LocationID AND DistributorId = ?DistributorID";
  /**
   * Location quota update keyed by quota code instead of plan number, so all plans sharing that
   * code at the location and distributor grow by the same amount.
   */
  public static final String OrderTransaction_SetPromotionQuota_Location_ByCode = "UPDATE xdLocationPromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID";

  /**
   * Clears PromotionApplied on a route's quota rows where it is above zero and leaves
   * PromotionAchieved as the setters left it. Example: achieved 5 and applied 2 become achieved 5
   * and applied 0.
   */
  public static final String Update_PromotionApplied = "UPDATE RtRoutePromotionQuota SET " +
          "PromotionApplied = 0 WHERE PromotionApplied > 0 AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId";
  /**
   * Customer quota version of the reset: PromotionApplied goes back to 0 for one customer and
   * distributor wherever it is positive.
   */
  public static final String Update_Customer_PromotionApplied = "UPDATE RtCustomerPromotionQuota SET " +
          "PromotionApplied = 0 WHERE PromotionApplied > 0 AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId";
  /**
   * Location quota reset. It tests != 0 rather than > 0, so negative applied amounts are zeroed as
   * well. It also has no distributor filter, so the rows for ?LocationID are reset for every
   * distributor.
   */
  public static final String Update_Location_PromotionApplied = "UPDATE xdLocationPromotionQuota SET " +
          "PromotionApplied = 0  WHERE PromotionApplied != 0  AND LocationID = ?LocationID";

  /**
   * Reads every upload queue row with all columns, in the column order xoHeldOrderUpload was
   * created with.
   */
  public static final String SELECT_XoHeldOrderUpload = "SELECT * FROM xoHeldOrderUpload";

  /**
   * Fetches a product's hierarchy code and banner descriptions. The description is the image
   * table's text when present, else the product info text, else ''. The alternate description
   * tries the image table's alternate text, then its main text, then the product info text, so a
   * blank alternate still yields a readable value.
   */
  public static final String automatedPromoBanner_getProductInfo = "Select HierarchyCode, " +
          " CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END AS PromotionDescription, " +
          " CASE WHEN (B.ItemDescriptionA = '' OR B.ItemDescriptionA IS NULL) THEN CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '')" +
          " ELSE B.ItemDescription END ELSE B.ItemDescriptionA END AS PromotionDescriptionA   from RtProductInfo AS A" +
          " INNER JOIN xdProductImage AS B ON A.ItemCode = B.ItemCode  AND A.DistributorID = B.DistributorID Where ItemNumber = ?ItemNumber AND A.DistributorID = ?DistributorID";

  /**
   * Lists the items and hierarchy codes in a promotion's qualification group. ?PromoCodeColumn
   * follows "B." and must be a bare column name of RtPromotionControl; it decides which code
   * column is compared with ?PromotionCode. A NULL ProductHierarchyCode comes back as ''.
   */
  public static final String automatedPromoBanner_getProductGroup = "Select ItemNumber, COALESCE(ProductHierarchyCode, '') AS ProductHierarchyCode from RtProductGroup AS A " +
          "Inner JOIN RtPromotionControl AS B ON A.GroupNumber = B.QualificationGroup AND A.DistributorID = B.DistributorID " +
          "Where B.?PromoCodeColumn = ?PromotionCode AND A.DistributorID = ?DistributorID";

  /**
   * Returns one assignment group of a promotion together with a description. Group rows join
   * products either by exact ItemNumber or, when the group row has no item number, by hierarchy
   * prefix on base-unit items of type 1. For example, group code 'AB' matches product code 'AB12'
   * because SUBSTR('AB12', 1, 2) is 'AB'. LIMIT 1 keeps only the first hit. ?PromoCodeColumn must
   * be a bare column name, as in the product group query.
   */
  public static final String automatedPromoBanner_getProductAssignment = "SELECT PC.AssignmentGroup, " +
          " CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS AssignmentDesc," +
          " CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '')" +
          " ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS AssignmentDescA FROM RtPromotionControl AS PC " +
          " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup INNER JOIN RtProductInfo AS P ON " +
          " (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) " +
          " OR (PG.ItemNumber = P.ItemNumber ) INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode WHERE PC.DistributorId =  ?DistributorID AND PC.?PromoCodeColumn = ?PromotionCode LIMIT 1";



  /**
   * Finds the banner image of the hierarchy node that is a prefix of ?ProductHierarchyCode and has
   * children at ?PromotionBannerLevel. Example: image code 'AB' and product code 'AB12' match
   * because SUBSTR('AB12', 1, 2) = 'AB'. Names fall back from the image row to the child hierarchy
   * row, and the alternate name ends with the child's alternate or main name.
   * ?ProductHierarchyCode is unquoted, so its replacement must carry its own quotes.
   */
  public static final String automatedPromoBanner_getProductHierarchy = "select A.HierarchyPromoBannerImage AS PromotionImageURL, " +
          "A.ModifiedDateTime, " +
          "COALESCE(A.ColorCode,'') AS ColorCode, " +
          "CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_Name, '') ELSE A.Hierarchy_Name END AS PromotionDescription, " +
          "CASE WHEN (A.Hierarchy_NameA = '' OR A.Hierarchy_NameA IS NULL) THEN CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_NameA, B.Hierarchy_Name) " +
          "ELSE A.Hierarchy_Name END ELSE A.Hierarchy_NameA END AS PromotionDescriptionA " +
          "from xdProductHierarchyImage AS A " +
          "Inner JOIN xdProductHierarchy AS B On A.HierarchyCode = B.Parent_Hierarchy  AND A.DistributorID = B.DistributorID " +
          "Where B.Hierarchy_Level = ?PromotionBannerLevel AND A.HierarchyCode = SUBSTR(?ProductHierarchyCode, 1, LENGTH(A.HierarchyCode)) AND A.DistributorID = ?DistributorID";




  /**
   * Returns the image URL and modification time for one promotion code and distributor; an empty
   * result means no image row exists.
   */
  public static final String automatedPromoBanner_getPromotionDetail = "SELECT " +
          "ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = ?PromotionCode AND DistributorId = ?DistributorID";



  /**
   * Reads the descriptions of order statuses 0 and 5. DescriptionA falls back to Description only
   * when it is NULL; an empty DescriptionA is returned as it is.
   */
  public static final String CancelOrderOnPendingStatus = "SELECT Description, COALESCE(DescriptionA, Description) AS DescriptionA FROM xoOrderStatusEnum WHERE OrderStatus IN(0,5)";



  /**
   * Reads the minimum order value from the distributor's customer info. There is no customer
   * filter, so every RtCustomerInfo row of the distributor is returned.
   */
  public static final String GetMinimumXOOrderValueForCart = "SELECT MinimumXOOrderValue FROM RtCustomerInfo WHERE DistributorID = ?DistributorID";

  /**
   * Lists the selectable codes and both descriptions for one list type of a distributor, sorted by
   * Description.
   */
  public static final String GetCancelOrderList = "SELECT ListIDCode, Description, DescriptionA " +
          " FROM xoListSelection " +
          "WHERE DistributorID = ?DistributorID AND ListTypeCode = ?ListTypeCode Order By Description";




  /**
   * Lists hierarchy nodes at ?HierarchyLevel that have sellable products under them. A product is
   * under a node when its HierarchyCode starts with Parent_Hierarchy_Code || Hierarchy_Code.
   * SQLite LIKE ignores ASCII case and treats '_' in the codes as a one-character wildcard. Only
   * item types 1 and 2 with a price above zero and an image row count. DISTINCT leaves one row per
   * node and product hierarchy code, and the image table's name replaces the hierarchy name unless
   * it is blank.
   */
  public static final String clOrderTransaction_getHierarchyListFilters =
          " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code,A.Hierarchy_Code AS Hierarchy_Code, " +
                  "B.HierarchyCode AS Hierarchy_Code_Product, " +
                  " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name " +
                  "ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter, " +
                  "CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) " +
                  "THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA " +
                  "END AS Hierarchy_Name_filterA " +
                  " FROM xdProductHierarchy AS A " +
                  "INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE " +
                  " A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' " +
                  "AND A.DistributorId = B.DistributorID  " +
                  "INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId " +
                  "LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code " +
                  "WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel";


  // Condition fragment that leaves out items excluded on ?SalesDate
  public static final String clOrderTransaction_getExclusionItem =
          " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  " +
                  "((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR " +
                  "(strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND " +
                  "strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";




  /**
   * Returns one salesman's image URL with its modification time.
   */
  public static final String Salesman_getSalesmanImageUrl = "SELECT SalesmanImageURL, ModifiedDateTime FROM RtSalesManDetails WHERE DistributorID = ?DistributorID AND SalesmanID = ?SalesmanID";


  /**
   * Returns all favourite-change rows with every column in table order.
   */
  public static final String SELECT_XoAddChgCustomerFavourites = "SELECT * FROM XoAddChgCustomerFavourites";

  // Product lookup by EAN barcode
  public static final String clOrderTransaction_getProductItemsForBarCode =

          " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, P.ItemNumber," +
                  "PPD.PromotionPlanNumber AS PromotionPlanNumber, PPD.PromotionTypeCode AS PromotionTypeCode, PND.SOQBalance, " +
                  "P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                  "CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription " +
                  "ELSE E.ItemDescription END AS ItemDescriptions,  CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) " +
                  "THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END " +
                  "ELSE E.ItemDescriptionA END AS ItemDescriptionAs,   E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL," +
                  "P.ItemPrice AS ItemPrice,  P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice," +
                  "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                  " SUM(WH.Quantity) AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, COALESCE(((SUM(WH.Quantity)/COALESCE(IT.InventoryThreshold, P.InventoryThreshold)) > E.OOSIndex),1) AS OutOfStock," +
                  " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, P.DistributorId AS DistributorId, ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions " +
                  "PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, " +

                  "PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, " +
                  "E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc " +

                  " FROM RtProduct AS P INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " +
                  " LEFT OUTER JOIN RtProductInfo AS RP ON P.DistributorId = RP.DistributorId AND RP.ItemCode = P.ItemCode AND P.IsBUOM = 1 AND P.ItemTypeCode = RP.ItemTypeCode" +



                  // Left outer join, as a product may have no inventory record in RtWarehouseInventory
                  " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID " +
                  " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId" +
                  " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                  " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber" +
                  " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                  " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode " +
                  " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))" +
                  " AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) " +
                  " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                  " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID" +
                  " AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)" +
                  " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '' ) OR PND.ItemNumber = P.ItemNumber " +
                  "WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 AND RP.EANNumber = '?EANNumber'";


    // SQL query string constants for loading product item lists in the order transaction screens.
        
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
         * Loads one base-unit product by ?ItemCode with stock, promotion, norm and category
         * fields; ?ItemCode is unquoted and must be a SQL literal. Only mobile-enabled items of
         * type 1 or 2 priced above zero qualify, and items with no warehouse row report OOSIndex
         * and threshold as 0. OutOfStock is 1 when stock divided by threshold exceeds OOSIndex,
         * and also 1 when any part is NULL. Example: stock 30, threshold 10 and index 2 give 3 >
         * 2, so 1. The two norm markers must each be empty or end in a comma.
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
        


    /**
     * Selects product items with their promotion, quota and stock details.
     */
    public static final String clOrderTransaction_getProductItemsList_Promotion = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity,  CAST(1 AS Tinyint) AS TransactionType, P.ItemNumber, P.Volume, PPD.PromotionPlanNumber AS PromotionPlanNumber, RA.ActivityTime As ActivityTime, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, COALESCE(CF.ItemNumber, 0) AS Favourite, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
            " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionAs,  " +
            " CASE WHEN (COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) = '' OR COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE COALESCE(E.ItemDescriptionAUpper, E.ItemDescriptionA) END AS ItemDescAUpper,  " +
            " E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL," +
            "COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty,  COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, P.CategoryCode1, P.CategoryCode2, " +
            " P.CategoryCode3, P.CategoryCode4, P.CategoryCode5, P.CategoryCode6, " +
            " P.CategoryCode7, P.CategoryCode8, " +
            " P.CategoryCode9," +
            "P.IsBUOM, P.UnitsOfMeasure, P.Numerator, P.Denominator, P.TaxID, COALESCE(P.UnitCost, 0) AS UnitCost, " +
            " CAST(0 AS FLOAT) AS SuggestedOrder, CAST(0 AS FLOAT) AS AlternativeQty, P.ItemPrice AS ItemPrice, " +
            " P.UseAlternativeUOM, P.ChangeLimit, " +
            "P.ItemPrice AS OriginalPrice, COALESCE(P.PriceLevel1, P.DefaultDebitPrice) AS PriceLevel1, " +
            "COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " +
            " COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, " +
            "P.Weight AS ItemWeight, P.UseFixedConversion, " +
            " CAST(0 AS FLOAT) AS ItemExciseTax, CAST(0 AS FLOAT) AS ItemTotalPromotion, 0 AS PriceChgIndicator, CAST(0 AS FLOAT) AS Inventory, "
            + "CAST(0 AS FLOAT) " +
            ", 0 AS IsFreeGood, " +
            " CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
            " CAST(0 AS FLOAT) AS BaseUnitQty, " +
            " CAST(0 AS FLOAT) AS ExtendedAmount, " +
            " CAST(0 AS FLOAT) AS NetAmount, " +
            " 0 AS IsChanged,   0 AS IsPromoEnabled, COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
            "P.HierarchyCode   AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice, CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex,"
            +
            " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, "
            +
            " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode," +
            " CASE WHEN SUM(WH.Quantity) IS NULL THEN 1 WHEN SUM(WH.Quantity) = 0 OR COALESCE((SUM(WH.Quantity) < (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))), 0) THEN 1 ELSE 0 END AS OutOfStock, " +
            " COALESCE(A.AllowPromotionQuota,0) AS AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved , " +
            " COALESCE(PUD.BUOMItemNumber, 0) AS BUOMItemNumber, COALESCE(PUD.ItemNumber1, 0) AS ItemNumber1, COALESCE(PUD.UnitsOfMeasure1, '') AS UnitsOfMeasure1, COALESCE(PUD.UnitsOfMeasureA1, '') AS UnitsOfMeasureA1, PUD.Numerator1, PUD.Denominator1, "
            +
            " COALESCE(PUD.ItemNumber2, 0) AS ItemNumber2, COALESCE(PUD.UnitsOfMeasure2, '') AS UnitsOfMeasure2, COALESCE(PUD.UnitsOfMeasureA2, '') AS UnitsOfMeasureA2, PUD.Numerator2, PUD.Denominator2, "
            +
            " COALESCE(PUD.ItemNumber3, 0) AS ItemNumber3, COALESCE(PUD.UnitsOfMeasure3, '') AS UnitsOfMeasure3, COALESCE(PUD.UnitsOfMeasureA3, '') AS UnitsOfMeasureA3, PUD.Numerator3, PUD.Denominator3, "
            +
            " COALESCE(PUD.ItemNumber4, 0) AS ItemNumber4, COALESCE(PUD.UnitsOfMeasure4, '') AS UnitsOfMeasure4, COALESCE(PUD.UnitsOfMeasureA4, '') AS UnitsOfMeasureA4, PUD.Numerator4, PUD.Denominator4, "
            +
            " COALESCE(PCI.QuotaThresholdLevel1,0) AS Threshold1, " +
            " COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, " +
            " P.DistributorId AS DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
            " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId ," +
            " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags," +
            " PPD.PromotionDescription AS ItemPromotionDesc,  " +
            " ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions " +
            "PPD.PromotionTypeCode AS PromotionTypeCode, " +
            " '' AS DocumentID, COALESCE(PPD.Qualification, PA.RangeLow) AS QualificationValue, PPD.PromotionAmount AS PromotionAmount, " +
            " CASE WHEN (PCI.QualificationUOM = '' OR PCI.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE PCI.QualificationUOM END  AS QualificationUOM, " +
            " CASE WHEN (PCI.QualificationUOMA = '' OR PCI.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE PCI.QualificationUOMA END " +
            " AS QualificationUOMA, LPQ.PromotionQuota AS PromotionQuota, LPQ.PromotionAchieved AS PromotionAchieved" + ",A.AllowLocationQuota   FROM RtProduct AS P " +
            " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " +
            " INNER JOIN RtProductGroup AS PG ON PG.BUOMItemNumber = P.ItemNumber " +
            " ?DisplayListCondition " +
            " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID  " +
            " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId   " +
            " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
            " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber " +
            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
            " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) " +
            " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
            " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
            " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode AND PUD.DistributorID = P.DistributorID " +
            " LEFT OUTER JOIN RtPromotionControl AS A ON  ?Group_NO = PG.GroupNumber " +
            " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId  AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
            " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON A.PromotionCode = PCI.PromotionCode " +
            " LEFT OUTER JOIN" +
            " (SELECT PA.DistributorId, PA.PromotionPlanNumber, Max(PA.RangeLow) AS RangeLow FROM RtPromotionAssignment AS PA GROUP BY PA.DistributorId, PA.PromotionPlanNumber) AS PA ON A.DistributorId = PA.DistributorID  AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber AND UPPER(A.ConditionType) ='DT' OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
            " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
            " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
            " WHERE P.IsBUOM = 1  ?NormWhere";



    /**
     * Lists products reached through hierarchy-based product groups: group rows without an item
     * number match type-1 products whose code starts with the group's code. ?Group_NO comes before
     * = PG.GroupNumber and must be a column expression of RtPromotionControl. In the route quota
     * join, AND binds before OR. A plan-number match therefore counts only when ConditionType is
     * 'DT' in any letter case, while a quota-code match counts for every type.
     * ?DisplayListCondition must be empty or whole join clauses, and ?NormWhere must be empty or
     * begin with AND.
     */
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
     * Gives the display name of each mapped distributor except DistributorID 0. ProviderName is
     * the category friendly name when set, else the principle friendly name, else ''.
     * ProviderNameA tries the category alternate, then the principle alternate, then the principle
     * main name.
     */
    public static final String clrGetPrincipleFriendlyName = " SELECT CASE WHEN (DC.CategoryFriendlyName = '' OR DC.CategoryFriendlyName IS NULL) THEN COALESCE(PrincipleFriendlyName,'') ELSE DC.CategoryFriendlyName END AS ProviderName, " +
            " CASE WHEN (DC.CategoryFriendlyNameA = '' OR DC.CategoryFriendlyNameA IS NULL) THEN (CASE WHEN (PrincipleFriendlyNameA = '' OR PrincipleFriendlyNameA IS NULL) THEN COALESCE(PrincipleFriendlyName,'') ELSE PrincipleFriendlyNameA END) ELSE DC.CategoryFriendlyNameA END AS ProviderNameA, " +
            " DistributorID FROM XoOutletMapping AS OM LEFT OUTER JOIN xoDistributorCategory " +
            " AS DC ON OM.CategoryCode = DC.CategoryCode WHERE DistributorID != 0";


    /**
     * Returns the outlet info for one customer of a distributor; a NULL TINNumber or DefaultUOM
     * comes back as ''.
     */
    public static final String clsCustomerInfo_getCustomerInfoDetails = "SELECT BusinessType,OutletOwnerType, COALESCE(TINNumber,'') AS TINNumber,AccountNumber," +
            "PrintFormat, Address1, Address2, Address3, MinimumXOOrderValue, MinimumXOOrderFactorUOM, COALESCE(DefaultUOM,'') AS DefaultUOM" +
            " FROM RtCustomerInfo WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID";

    /**
     * Returns the highest transaction key among a distributor's order headers, or 0 when there are
     * none, because COALESCE turns the NULL from MAX over no rows into 0.
     */
    public static final String clsCstTrnHeader_GetTransactionKey = "SELECT COALESCE(MAX(TransactionKey), 0) FROM XoSOHeader WHERE DistributorID = ?DistributorID";


    /**
     * Lists the exclusion keys assigned to one customer of a distributor; an empty result means
     * none apply.
     */
    public static final String clsCustomer_GetExclusionKeys = "SELECT ExclusionKey FROM RtExclusionCustomer WHERE DistributorID = ?DistributorID AND CustomerID = ?CustomerID";

    /**
     * Returns category code and type for each customer category that matches CategoryCode1, 2, 5,
     * 6 or 7 of the customer, so one customer can yield several rows, one per matched category.
     */
    public static final String clsCustomer_getAllCustomerCategoryCodes = "Select CategoryCode, CategoryType from RtCustomer AS A " +
            "Inner JOIN RtCustomerCategory AS B ON A.CategoryCode1 = B.CategoryNumber OR A.CategoryCode2 = B.CategoryNumber OR A.CategoryCode5 = B.CategoryNumber " +
            " OR A.CategoryCode6 = B.CategoryNumber OR A.CategoryCode7 = B.CategoryNumber Where CustomerID = ?CustomerID AND A.DistributorID = ?DistributorID";

    /**
     * Lists every customer of a distributor with tenant and principle codes taken from the outlet
     * mapping. The mapping join uses TenantID only, so a customer appears once for each mapping
     * row that shares its tenant.
     */
    public static final String clsCustomer_getAllCustomerDetails="SELECT A.DistributorID AS DistributorID, A.TenantID As TenantID, B.TenantCode as TenantCode, B.PrincipleCode as PrincipleCode, A.LocationID AS LocationID, A.CustomerID AS CustomerID, " +
            " CustomerCode, CategoryCode1,CategoryCode2,CategoryCode3,CategoryCode4,CategoryCode5,CategoryCode6, CategoryCode7,CategoryCode8,CategoryCode9, HierarchyCode FROM RtCustomer AS A INNER JOIN XoOutletMapping as B ON A.TenantID = B.TenantID WHERE A.DistributorID = ?DistributorID";

    /**
     * Returns the parent hierarchy codes that are prefixes of ?HierarchyCode, ordered from the top
     * level down. INSTR(code, parent) = 1 means the parent text starts at the first character. For
     * 'A1B2C3', parents 'A1' and 'A1B2' match, while 'B2' is found at position 3 and is left out.
     */
    public static final String clsCustomer_getAllCustomerParentHierarchyCodes= "SELECT Parent_Hierarchy FROM xdCustomerHierarchy where INSTR(?HierarchyCode,Parent_Hierarchy) = 1 "+
            " AND DistributorID = ?DistributorID order by Hierarchy_Level";


    /**
     * Records a coupon applied to a document, with VoidIndicator set to 0. AppliedCouponAmount
     * receives the ?CouponAmountApplied value. clsCoupons_DeleteRtCustomerCouponStatus removes
     * these rows per document.
     */
    public static final String clsCoupons_InsertRtCustomerCouponStatus = "INSERT INTO RtCustomerCouponStatus (DistributorID, LocationID, CustomerID, CouponNumber, DocumentNumber, "
            + "  AppliedCouponAmount, TransactionKey , VoidIndicator) VALUES ( ?DistributorID,?LocationID,?CustomerID, ?CouponNumber, ?DocumentNumber, ?CouponAmountApplied, ?TransactionKey, 0)";

    /**
     * Removes every coupon status row written for one document of a distributor, which makes the
     * coupon count as unapplied again in the coupon status tests.
     */
    public static final String clsCoupons_DeleteRtCustomerCouponStatus = "DELETE FROM RtCustomerCouponStatus WHERE DistributorID = ?DistributorID AND DocumentNumber = ?DocumentNumber";
    /**
     * Adds one coupon use to its quota. The new totals are built from the values passed in, not
     * from the columns, so the current QuotaValueAchieved and QuotaCountAchieved must be read
     * first, for instance from clsCoupons_getCouponDetailsByCouponNumber. Example: passing 50 and
     * 3 with 20 applied stores 70 and 4. Rows whose CouponQuotaValue is 0 or less are not touched.
     */
    public static final String clsCoupons_UpdateRtCouponQuota = "UPDATE RtCouponQuota SET QuotaValueAchieved = (?QuotaValueAchieved + ?CouponAmountApplied) , "
            + "QuotaCountAchieved = (?QuotaCountAchieved + 1) WHERE CouponNumber = ?CouponNumber AND DistributorID = ?DistributorID AND CouponQuotaValue > 0";

    /**
     * Lists coupons the customer may still use at ?SalesDate, other than ?CouponNumber. A coupon
     * needs a mapping whose window covers the sales time to the second, plus a count quota that is
     * unset, zero or above the achieved count, and a value quota under the same rule. Status rows
     * pass when nothing was applied, or when the application was voided and no unvoided
     * application remains. The final test needs achieved value below quota value with NULLs read
     * as 0, so a coupon without a quota row is dropped, since 0 < 0 is false.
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
     * Returns one coupon's master data with its balance and achieved totals, without any date or
     * quota test. Balance is CouponQuotaValue minus QuotaValueAchieved, with each NULL read as 0:
     * 500 and 120 give 380, and a missing quota row gives 0.
     */
    public static final String clsCoupons_getCouponDetailsByCouponNumber = "SELECT CM.CouponNumber, CM.CouponTypeCode, CM.CouponCode, CM.CouponAmount,"
            + "CM.CouponBannerURL, CM.CouponDescription, "
            + " CM.TermsAndConditions, COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance, CM.QualificationValue, CM.MaxCouponAmount, CM.ModifiedDateTime, RCM.EndDate, CM.AmountBasis, COALESCE(CQ.QuotaCountAchieved, 0) AS QuotaCountAchieved, COALESCE(CQ.QuotaValueAchieved, 0) AS QuotaValueAchieved FROM "
            + " RtCouponMaster AS CM "
            + " INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber "
            + " LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID  "
            + " WHERE CM.CouponNumber = ?CouponNumber AND CM.DistributorID = ?DistributorID";

    /**
     * Returns a row only when the coupon passes the same date, quota and status tests as the
     * coupon list, so an empty result means the coupon cannot be applied. Balance is quota value
     * minus achieved value, with NULLs read as 0.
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


    /**
     * Empties a distributor's cart for all of its customers at once.
     */
    public static final String clsOrderTransaction_HeldOrder_Delete =
            "DELETE FROM XoHeldOrder WHERE DistributorId = ?DistributorID ";

    /**
     * Customer quota setter by plan number: PromotionAchieved and PromotionApplied both grow by
     * ?PromotionAchieved, with a NULL PromotionApplied read as 0. Update_Customer_PromotionApplied
     * later clears the applied part.
     */
    public static final String clsOrderTransaction_SetPromotionQuota_Customer =
            "UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID";

    /**
     * Customer quota setter keyed by quota code, so every plan sharing that code for the customer
     * and distributor is raised by the same amount.
     */
    public static final String clsOrderTransaction_SetPromotionQuota_Customer_ByCode =
            "UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID";

    /**
     * Returns the highest transaction key of a distributor. Unlike
     * clsCstTrnHeader_GetTransactionKey, it yields no row at all when no header exists.
     */
    public static final String clsOrderTransaction_GetLastTransactionKey =
            "SELECT TransactionKey from XoSOHeader WHERE DistributorID = ?DistributorID order by TransactionKey desc limit 1";

    /**
     * Inserts one order line. ?ItemDisplayUOM fills the ItemDisplayQtyUOM column, and the markers
     * here are spelled ?DistributorId and ?TenantId. Every marker is unquoted, so text values must
     * arrive as quoted literals.
     */
    public static final String clsOrderTransaction_InsertCstTrnDetail =
            "INSERT INTO XoSODetail (DistributorId, TenantID, TransactionKey, SequenceNumber, ItemNumber, ItemQuantity, AlternativeQty, UnitCost, ItemPrice, ItemTotalPromotion, ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM, TransactionType, DistributedPromotionAmount, SalesmanID, UserID, ItemCode) VALUES ( ?DistributorId,?TenantId, ?TransactionKey, ?SequenceNumber, ?ItemNumber,?ItemQuantity,?AlternativeQty,?UnitCost,?ItemPrice,?ItemTotalPromotion,?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, ?ItemDisplayUOM, ?TransactionType, ?DistributedPromotionAmount, ?SalesmanID, ?UserID, ?ItemCode)";

    /**
     * Copies one order line into history, keyed by SalesLineID and InternalDocumentNo;
     * clsOrderComparison later sets these quantities against the xdSalesDetail lines.
     */
    public static final String clsOrderTransaction_InsertSOHistoryDetail =
            "INSERT INTO XoHstSODetail (DistributorId, TenantID, SalesLineID, InternalDocumentNo,SequenceNumber, ItemNumber, ItemQuantity, ItemPrice, ItemTotalPromotion, ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM) VALUES ( ?DistributorID,?TenantID, ?SalesLineID, ?InternalDocumentNo, ?SequenceNumber, ?ItemNumber,?ItemQuantity,?ItemPrice,?ItemTotalPromotion,?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, ?ItemDisplayUOM)";

    /**
     * Stores the tax computed for one item of an order under the order's transaction key;
     * dbOrderTransaction_deleteOrderTaxDetail removes these rows by the same key.
     */
    public static final String clsOrderTransaction_SetTrnTaxDetail =
            "INSERT INTO XoSOTaxDetail(DistributorId, TenantID, TransactionKey,ItemNumber,TaxCode,TaxableAmount,TaxAmount, ItemCode) VALUES (?DistributorId, ?TenantID,?TransactionKey,?ItemNumber,?TaxCode,?TaxableAmount,?TaxAmount, ?ItemCode)";

    /**
     * Returns the customer's pricing key, or 0 when it is NULL; there is no row at all when the
     * customer is absent.
     */
    public static final String clsCustomer_getPricingKey =
            "SELECT COALESCE(CustomerPricingKey,0) AS CustomerPricingKey FROM RtCustomer WHERE CustomerID = ?CustomerID AND DistributorID =  ?DistributorID";

    /**
     * Returns level-2 customer hierarchy entries whose parent code is a prefix of ?HierarchyCode,
     * using the same INSTR = 1 test as clsCustomer_getAllCustomerParentHierarchyCodes.
     */
    public static final String clsCustomer_getOutletSubtypeDetails=
            "SELECT Hierarchy_Code, Hierarchy_Name FROM xdCustomerHierarchy"+
            " WHERE Hierarchy_Level = 2 AND INSTR(?HierarchyCode,Parent_Hierarchy) = 1 "+
            " AND DistributorID = ?DistributorID order by Hierarchy_Level";

    /**
     * Returns one customer's full record. The alternate name falls back to CustomerName when empty
     * or NULL. Text fields become '', and keys, limits, balances and coordinates become 0 when
     * NULL, so readers need no NULL checks on those columns.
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

    /**
     * Returns the SQL connection, customer and location stored on one distributor's outlet
     * mapping.
     */
    public static final String clsGetDetalisfor_XoRetailerInfo_fromXoOutletMapping =
            "SELECT  SQLConnection, CustomerID, LocationId FROM XOOUTLETMAPPING" +
                    " WHERE DistributorID = ?DistributorID";

    /**
     * Reads contact, address and status fields from every registration row, with no filter.
     */
    public static final String clsGetDetalisfor_XoRetailerInfo_fromXoOutletRegistration =
    "SELECT Email, Phone, WhiteSpaceOutletStatus, GeoCodeX, GeoCodeY," +
            " Address1, Address2, Address3, FirstName, LastName, ShopName, RegistrationID From XoOutletRegistration";



    /**
     * Compares the items of placed orders with their sales lines. History lines join order history
     * where DocumentPrefix || DocumentNumber = HHTOrderNo (prefix 'SO' and number 15 give 'SO15'),
     * then join sales lines through SAPNO, item and free-good flag. OrderStatus is 1 when there is
     * no sales quantity, 0 when the two are equal, 2 when the history quantity is larger and 3
     * when it is smaller; 5 against 3 gives 2. ?OrderNo must be a whole condition.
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

    /**
     * Inserts a service request. dbOutletMapping_getMaxServiceRequestID returns the current
     * highest ServiceRequestID, or 0 for an empty table, and contactUs_getDetails reads recent
     * rows back.
     */
    public static final String clsInsertServiceRequest ="INSERT INTO xoServiceRequest" +
            "(ServiceRequestID, RequestType, MessageText, PostingDateTime) " +
            "VALUES " +
            "(?ServiceRequestID , ?RequestType, ?MessageText, ?PostingDateTime)";



    /**
     * Builds the hierarchy filter list with an 'All' entry. The first SELECT yields one 'All' row
     * per xdProductHierarchy row and UNION drops the duplicates, so exactly one remains when the
     * table has rows and none when it is empty. Real rows use Hierarchy_Code as _id, with names
     * taken from the image table unless blank.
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
     * Same 'All' plus level list, extended with item count, image URLs and sequence. The 'All' row
     * carries ItemCount 0, 'ALL' in its time and image fields and SequenceNumber -1. Real rows
     * count the distinct item codes of sellable products under the node, matched as in
     * clOrderTransaction_getHierarchyListFilters, and take SequenceNumber 0 when the image row has
     * none.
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
     * Reads a distributor's cart with item code, description and search block code, turning NULLs
     * into '' or 0.
     */
    public static final String clsOrderTransaction_getHeldOrderList = "SELECT DistributorId, CustomerId, " +
            "ItemNumber, COALESCE(ItemCode, '') AS ItemCode,COALESCE(ItemDescription, '') AS ItemDescription, COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
            "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
            " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode " +
            "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ";

    /**
     * Cart read that leaves out ItemCode, ItemDescription and FirebaseSearchBlockCode, which the
     * full cart read returns; otherwise it applies the same NULL defaults.
     */
    public static final String clsOrderTransaction_getHeldOrderList_Pre_DBVersion30 = "SELECT DistributorId, CustomerId, " +
            "ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
            "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
            " COALESCE(TotalValue, 0) AS TotalValue " +
            "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ";

    /**
     * Cart read without ItemCode and ItemDescription but with FirebaseSearchBlockCode; in every
     * other respect it matches clsOrderTransaction_getHeldOrderList.
     */
    public static final String clsOrderTransaction_getHeldOrderList_Without_ItemCode = "SELECT DistributorId, CustomerId, " +
            "ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
            "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
            " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode " +
            "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ";

    /**
     * Returns the TaxID of one customer of a distributor.
     */
    public static final String clsHeaderLevelTax_getTaxID = "SELECT TaxID FROM RtCustomer WHERE CustomerID = ?CustomerID " +
            "AND DistributorId = ?DistributorID";

    /**
     * Returns one tax definition of a distributor; the distributor marker is spelled
     * ?DistributorId here.
     */
    public static final String clsItemLeveltax_SelectTax = "SELECT TaxID, TaxDescription," +
            "TaxPercentage,FixedAmount,IncludePreviousTax " +
            "FROM RtTAXMaster " +
            "WHERE DistributorId = ?DistributorId " +
            "AND TaxID = ?TaxID";

    /**
     * Returns all tax definitions of a distributor, sorted by TaxID.
     */
    public static final String clsHeaderLevelTax_CalculateTax_TaxMaster = "SELECT TaxID, TaxDescription, " +
            "TaxPercentage, FixedAmount, IncludePreviousTax " +
            "FROM RtTAXMaster "+
            "WHERE DistributorId = ?DistributorID Order By TaxID";

    /**
     * Stores one support principle. dbOutletMapping_deleteSupportPrinciple empties this table, and
     * clsgetSupportPrincipleDetails reads it.
     */
    public static final String clsInsertSupportPrincipleDetails =
            "INSERT INTO xoSupportPrincipleDetails(PrincipleNumber, PrincipleCode, PrincipleName) " +
                    "VALUES (?PrincipleNumber,?PrincipleCode , ?PrincipleName)";

    /**
     * Marks an item as a favourite; clsRemoveXoCustomerFavourites deletes the same row by
     * distributor and item.
     */
    public static final String clsInsertXoCustomerFavourites =
            "INSERT INTO XoCustomerFavourites(DistributorID, TenantID, LocationID, CustomerID, ItemNumber) " +
                    "VALUES (?DistributorID, ?TenantID , ?LocationID, ?CustomerID, ?ItemNumber)";

    /**
     * Logs a favourite change. ?TransactionKey is quoted, so its replacement is bare text.
     * clsUpdateXoAddChgCustomerFavourites later changes UpdateStatus for the same distributor and
     * item.
     */
    public static final String clsInsertXoAddChgCustomerFavourites =
            "INSERT INTO XoAddChgCustomerFavourites(DistributorID, TransactionKey, TenantID, LocationID, CustomerID, ItemNumber, UpdateStatus) " +
                    "VALUES (?DistributorID, '?TransactionKey' , ?TenantID, ?LocationID, ?CustomerID, ?ItemNumber, ?UpdateStatus)";

    /**
     * Seeds xoAppSettings with an empty key and a zero PIN, timeout and lock flag. The PIN,
     * timeout and key updates have no WHERE clause and so rewrite every row.
     */
    public static final String clsInsertXoAppSettings =
            "INSERT INTO xoAppSettings(EncryptionKey, UserPin, IdleTimeOut, EnableDeviceLock) " +
                    "VALUES ('', 0, 0, 0)";

    /**
     * Reads the message formats of two message types for a principle, ordered by MessageType.
     * ?MessageFormat sits in the select list and must be a column name or expression of
     * xoMobileDisplayMessageFormat; the result column is always named MessageFormat.
     */
    public static final String clsGetPromoMessageFormat =
            "SELECT ?MessageFormat AS MessageFormat " +
                    "FROM xoMobileDisplayMessageFormat " +
                    "WHERE MessageType IN(?MessageType1, ?MessageType2) AND PrincipleNumber = ?PrincipleNumber " +
                    "ORDER BY MessageType ";

    /**
     * Returns the wallet's loyalty points, or 0 when the column is NULL; clsUpdateLoyaltyPoints
     * subtracts redeemed points from the same column.
     */
    public static final String clsGetCurrentAvailPoints =
            "SELECT COALESCE(LoyaltyPoints, 0) AS LoyaltyPoint " +
                    "FROM RtCustomerWallet " +
                    "WHERE DistributorID = ?DistributorID";

    /**
     * Returns every gift of a distributor with all of its columns.
     */
    public static final String clsLoyaltyGiftCatug =
            "SELECT * FROM xoGiftMaster WHERE DistributorID = ?DistributorID";

    /**
     * Records a loyalty transaction. InvoiceReferenceNo and LoyaltyTransactionKey are quoted, so
     * their replacements are bare text; the rest are unquoted and must be SQL literals.
     * dbWalletTransactions_getLoyaltyTransID returns the highest LoyaltyTransactionID in use.
     */
    public static final String clsInsertLoyaltyTransaction =
            "INSERT INTO RtCustomerLoyaltyTransaction(DistributorID, LocationID, CustomerID, TransactionType, " +
                    "TransactionMode, TransactionDateTime, Status, Points, InvoiceReferenceNo, GiftID, GiftQuantity, " +
                    "LoyaltyTransactionID, LoyaltyTransactionKey, TransactionReferenceNo) " +
                    "VALUES ( ?DistributorID,?LocationID,?CustomerID,  ?TransactionType, ?TransactionMode, ?TransactionDateTime, " +
                    "?Status, ?Points, '?InvoiceReferenceNo', ?GiftID, ?GiftQuantity, ?LoyaltyTransactionID, " +
                    "'?LoyaltyTransactionKey', ?TransactionReferenceNo)";

    /**
     * Lists a distributor's loyalty transactions with gift description and thumbnail; the gift
     * columns are NULL for rows whose GiftID matches no gift.
     */
    public static final String clsGetLoyaltyData =
            "SELECT RCLT.TransactionDateTime, RCLT.TransactionType, RCLT.TransactionMode, RCLT.Points, RCLT.InvoiceReferenceNo, " +
                    "RCLT.GiftID, GM.GiftDescription, RCLT.GiftQuantity, RCLT.TransactionReferenceNo, RCLT.LoyaltyTransactionID, " +
                    "GM.Thumbnail_GiftImageURL " +
                    "FROM RtCustomerLoyaltyTransaction AS RCLT LEFT OUTER JOIN xoGiftMaster AS GM ON RCLT.GiftID = GM.GiftID " +
                    "WHERE RCLT.DistributorID = ?DistributorID";

    /**
    * SQL text constants for orders, outlets, parameters, principles and products.
    */

    //Orders
    public static final String clsOrderTransaction_insertSOHistoryHeader = "INSERT INTO XoHstSOHeader(DistributorId, TenantID, InternalDocumentNo, DocumentPrefix, DocumentNumber, TransactionDateTime, ScheduledDeliveryDate, DivisionID,   CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount,  BalanceDueAmount, PaymentType, OrderStatus, TransactionKey) VALUES (?DistributorID, ?TenantID, ?InternalDocumentNo, ?DocumentPrefix, ?DocumentNumber, ?TransactionDateTime, ?ScheduledDeliveryDate, ?DivisionID,  ?CustomerID, ?OrderDeliveryRoute, ?TotalQuantity, ?TotalDebitSales, ?TotalTaxes, ?DiscountAmount, ?BalanceDueAmount, ?PaymentType, ?OrderStatus, ?TransactionKey)";
    /**
     * Loads the cart products of ?DistributorID with quantities, prices and display data. The
     * inner join to XoHeldOrder, together with ItemQuantity > 0, keeps only items in the cart, and
     * products must be mobile-enabled, base-unit and of type 1 or 2. InventoryStock is 0 without
     * warehouse rows. OutOfStock is 0 without stock, else 1 when stock exceeds OOSIndex times
     * threshold: 20 against 0.5 × 30 = 15 gives 1. Both norm markers must be empty or end in a
     * comma.
     */
    public static final String clsOrderTransaction_getOrderTakenList = "SELECT DISTINCT  P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity,  COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, CAST(1 AS Tinyint) AS TransactionType, P.ItemNumber, P.Volume, P.ItemCode, P.ItemTypeCode, P.EANNumber,  CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescription,  CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionA,P.CategoryCode1, P.CategoryCode2,  P.CategoryCode3, P.CategoryCode4, P.CategoryCode5, P.CategoryCode6, P.CategoryCode7, P.CategoryCode8,  P.CategoryCode9,P.IsBUOM, P.UnitsOfMeasure, P.Numerator, P.Denominator, P.TaxID, COALESCE(P.UnitCost, 0) AS UnitCost, CAST(0 AS FLOAT) AS SuggestedOrder, CAST(0 AS FLOAT) AS AlternativeQty,  P.ItemPrice AS ItemPrice, P.UseAlternativeUOM, P.ChangeLimit,  P.ItemPrice AS OriginalPrice,  COALESCE(CF.ItemNumber, 0) AS Favourite, COALESCE(P.PriceLevel1,P.DefaultDebitPrice) AS PriceLevel1, COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, P.Weight AS ItemWeight, P.UseFixedConversion, CAST(0 AS FLOAT) AS ItemExciseTax, CAST(0 AS FLOAT) AS ItemTotalPromotion, 0 AS PriceChgIndicator, CAST(0 AS FLOAT) AS Inventory, CAST(0 AS FLOAT) , 0 AS IsFreeGood, CAST(0 AS FLOAT) AS ldtcQtywrtUOM,  CAST(0 AS FLOAT) AS BaseUnitQty,  CAST(0 AS FLOAT) AS ExtendedAmount,  CAST(0 AS FLOAT) AS NetAmount,  0 AS IsChanged,  0 AS IsPromoEnabled, COALESCE(P.SequenceNumber, 0) AS SequenceNumber,P.HierarchyCode   AS HierarchyCode, E.ProductImageURL AS ProductImageURL, E.Thumbnail_ProductImageURL AS Thumbnail_ProductImageURL, E.ModifiedDateTime, P.DisplayItemPrice AS DisplayItemPrice,CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold,CASE WHEN  SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, HO.FirebaseSearchBlockCode,CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE COALESCE((SUM(WH.Quantity) > (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))),1) END AS OutOfStock,  COALESCE(E.VideoURL, '') AS VideoURL, E.Packsize, COALESCE(HO.SalesmanId, 0) AS SalesmanId, COALESCE(HO.UserId, 0) AS UserId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM,  HO.FirebaseIsSeeMore, HO.FirebaseSourceType, COALESCE(HO.FirebaseSourceCode,'') AS FirebaseSourceCode,   ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions  PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2  , PUD.HierarchyName2  , PUD.HierarchyNameA2 , E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, COALESCE(HO.FirebaseSourceItem,'') AS FirebaseSourceItem, PPD.PromotionPlanNumber AS PromotionPlanNumber  FROM RtProduct AS P  LEFT OUTER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode  INNER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = ?DistributorID  LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber  LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId  LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode  LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode   LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber  LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)  WHERE P.MobileStatus = 1  AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2)  AND P.DistributorId = ?DistributorID AND HO.ItemQuantity > 0  ";
    /**
     * Inserts an order header in which every column has an unquoted marker of the same name, so
     * text values must come as quoted literals. dbOrderTransaction_getSoHeaderDocNo gives the
     * highest DocumentNumber, and dbOrderTransaction_updateOrderDocumentNo later rewrites prefix
     * and number by SyncKey.
     */
    public static final String clsOrderTransaction_insertSOHeader = "INSERT INTO XoSOHeader(DistributorId, TenantID, LocationID, TransactionDateTime, ScheduledDeliveryDate, DivisionID,   CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, RoundOffAmount, BalanceDueAmount, PaymentType, Priority,DeliveryInstructText, SignaturePath, DigitalPhotoPath, SyncKey, OrderStatus, DocumentPrefix, DocumentNumber, RouteNumber, TransactionType, CouponNumber, CouponDiscountAmount, CouponCode, UserId, LPPromoAmount, PrincipleCode, TenantCode, LocationCode, RouteCode, CustomerCode ) VALUES (  ?DistributorID, ?TenantID, ?LocationID, ?TransactionDateTime, ?ScheduledDeliveryDate, ?DivisionID, ?CustomerID, ?OrderDeliveryRoute,  ?TotalQuantity, ?TotalDebitSales, ?TotalTaxes, ?DiscountAmount, ?RoundOffAmount, ?BalanceDueAmount, ?PaymentType, ?Priority, ?DeliveryInstructText, ?SignaturePath, ?DigitalPhotoPath, ?SyncKey, ?OrderStatus, ?DocumentPrefix, ?DocumentNumber, ?RouteNumber, ?TransactionType,?CouponNumber, ?CouponDiscountAmount, ?CouponCode, ?UserId, ?LPPromoAmount, ?PrincipleCode, ?TenantCode, ?LocationCode, ?RouteCode, ?CustomerCode )";
    /**
     * Stores one promotion applied to an order line under the order's transaction key;
     * dbOrderTransaction_deleteOrderPromoDetail removes these rows by key.
     */
    public static final String clsOrderTransaction_setPromoDetails = "INSERT INTO xoSOPromoDetail (DistributorId, TenantID,TransactionKey,ItemNumber,PromotionTypeCode,PromotionAmount,PromotionQuantity,PromotionPlanNumber, PromoChgIndicator,PromotionIndicator, SlabNumber, ItemTransactionType, ItemCode, PromotionCode)VALUES (?DistributorId,?TenantId,?TransactionKey,?ItemNumber, ?PromotionTypeCode,?PromotionAmount,?PromotionQuantity,?PromotionPlanNumber,?PromoChgIndicator,?PromotionIndicator, ?SlabNumber, ?ItemTransactionType, ?ItemCode, ?PromotionCode)";

    //OutletMapping
    public static final String clsOutletMapping_getDivisionDetails = "SELECT DivisionID, DivisionCode, DivisionDescription, DivisionRemarks  FROM RtDivisions WHERE TenantID = ?TenantID AND DistributorID = ?DistributorID";
    /**
     * Returns one location's details with its tenant. Text contact fields become '' and
     * BaseCurrencyID becomes 0 when NULL; dbOutletMapping_getCurrencyDetails resolves a currency
     * id.
     */
    public static final String clsOutletMapping_getLocationDetails = "SELECT B.PrincipleID, B.TenantID, B.TenantCode, A.LocationID, A.LocationCode, A.LocationName, A.TradeIDNumber,A.SalesTaxNumber,A.ReferenceCode,A.Fax, COALESCE(A.Address,'') AS Address, COALESCE(A.City,'') AS City, COALESCE(A.State,'') AS State, COALESCE(A.Country,'') AS Country, COALESCE(A.Zip,'') AS Zip, COALESCE(A.Phone,'') AS Phone, COALESCE(A.Email,'') AS Email, COALESCE(A.Website,'') AS Website, COALESCE(A.BaseCurrencyID,0) AS BaseCurrencyID FROM RtLocationDetails AS A INNER JOIN RtTenantDetails AS B ON A.TenantID = B.TenantID WHERE A.LocationId = ?LocationID AND B.DistributorId = ?DistributorID";

    //PRINCIPLE ID
    public static final String clsParameters_getPrincipleParameters = "SELECT ParameterID,ParameterValue FROM xoPrincipleParameters WHERE PrincipleNumber = ?PrincipleNumber ORDER BY ParameterID";

    //LOCATION ID
    public static final String clsParameters_getLocationParameters = "SELECT ParameterID,ParameterValue FROM RtLocationParameters WHERE LocationId = ?LocationID  AND DistributorId = ?DistributorID ORDER BY ParameterID";

    //TCStatus
    public static final String clsParameters_getTCSTATUS = "SELECT TCStatus FROM XOOUTLETMAPPING WHERE PrincipleNumber = ?PrincipleNumber AND DistributorID =?DistributorID";

    //GET URL
    public static final String clsParameters_getURL = "SELECT ParameterValue FROM XoPrincipleParameters WHERE PrincipleNumber =?PrincipleNumber AND ParameterID = ?ParameterID ";

    //GET PRINCIPLE IMAGES
    public static final String clsPrincipleImgas_getDeatils = "SELECT * FROM RtPrincipleLogo WHERE DistributorID = ?DistributorID";

    //PRINCIPLE PARAMETER VALUE
    public static final String clsPrincipleParameterValue = "SELECT ParameterValue FROM xoPrincipleParameters WHERE PrincipleNumber = ?PrincipleNumber AND ParameterID = ?ParameterID";


    //Product
    public static final String clsProduct_getProductHierarchyDetails = "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1, C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2, ItemCode, ItemDescription, ItemTypeCode FROM RtProduct AS P INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy  AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy  AND C.Hierarchy_Level = ?ShopByCategoryLevel2) WHERE P.ItemTypeCode = 1";
    /**
     * Delta form of the product hierarchy lookup: the joins are identical, but only products
     * flagged IsUpdated = 1 are included. Each product is paired with the level-1 and level-2
     * nodes whose Parent_Hierarchy is a prefix of its HierarchyCode; the test uses LIKE, so ASCII
     * case is ignored.
     */
    public static final String clsProduct_getProductHierarchyDetails_Delta = "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1, C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2, ItemCode, ItemDescription, ItemTypeCode FROM RtProduct AS P INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy  AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy  AND C.Hierarchy_Level = ?ShopByCategoryLevel2) WHERE P.ItemTypeCode = 1 AND P.IsUpdated = 1";

    /**
     * Pivots RtProductInfo into one row per ItemCode with up to four unit slots chosen by ?UOMID1
     * to ?UOMID4. For a row of another unit, each CASE yields 0 or '', and MAX keeps the matching
     * value. Example: rows for unit 1 (item 101) and unit 3 (item 103) give ItemNumber1 101,
     * ItemNumber2 0 and ItemNumber3 103. BUOMItemNumber is the item number of the base-unit row.
     * The columns line up, in order, with dbSyncMethods_InsertProductUOM's list after its
     * DistributorID.
     */
    public static final String clsProduct_getProductUOMDetails = "SELECT PI.ItemCode, Max(COALESCE(CASE WHEN PI.IsBUOM = 1 THEN PI.ItemNumber END, 0)) AS BUOMItemNumber,  Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.ItemNumber END,0)) AS ItemNumber1, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM1 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA1, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Numerator END,0)) AS Numerator1 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Denominator END,0)) AS Denominator1, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.ItemNumber END,0)) AS ItemNumber2,  Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM2 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA2, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Numerator END,0)) AS Numerator2 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Denominator END,0)) AS Denominator2, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.ItemNumber END,0)) AS ItemNumber3, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM3 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA3, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Numerator END,0)) AS Numerator3 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Denominator END,0)) AS Denominator3, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.ItemNumber END,0)) AS ItemNumber4, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM4 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA4, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Numerator END,0)) AS Numerator4 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Denominator END,0)) AS Denominator4 FROM RtProductInfo AS PI Inner JOIN xdUOM AS B on PI.UnitsOfMeasure = B.UnitsOfMeasure WHERE PI.DistributorID = ?DistributorID group By ItemCode";
    /**
     * Delta pivot with the same slots, limited to product info or unit rows flagged IsUpdated = 1.
     * The filter runs before grouping, so an item whose changed rows cover only some of its units
     * gets 0 or '' in the other slots of its row.
     */
    public static final String clsProduct_getProductUOMDetails_Delta = "SELECT PI.ItemCode, Max(COALESCE(CASE WHEN PI.IsBUOM = 1 THEN PI.ItemNumber END, 0)) AS BUOMItemNumber,  Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.ItemNumber END,0)) AS ItemNumber1, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM1 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA1, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Numerator END,0)) AS Numerator1 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Denominator END,0)) AS Denominator1, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.ItemNumber END,0)) AS ItemNumber2,  Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM2 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA2, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Numerator END,0)) AS Numerator2 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Denominator END,0)) AS Denominator2, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.ItemNumber END,0)) AS ItemNumber3, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM3 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA3, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Numerator END,0)) AS Numerator3 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Denominator END,0)) AS Denominator3, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.ItemNumber END,0)) AS ItemNumber4, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM4 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA4, Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Numerator END,0)) AS Numerator4 , Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Denominator END,0)) AS Denominator4  FROM RtProductInfo AS PI Inner JOIN xdUOM AS B on PI.UnitsOfMeasure = B.UnitsOfMeasure  WHERE PI.DistributorID = ?DistributorID AND (PI.IsUpdated = 1 OR B.IsUpdated = 1) group By ItemCode";



    /**
     * Lists every promotion mapped to the customer for ?SalesDate. Dates are compared at day
     * level, so a mapping that ends on the sales day still matches at any hour of that day. A
     * mapping with SegmentID NULL or 0 applies to every customer; otherwise the customer must
     * belong to that segment. PromotionType and Qualification turn codes into fixed English
     * labels, and ?TransactionType and ?ItemTransactionType are echoed back as columns.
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
     * Lists promotions whose qualification group, matched by hierarchy prefix, covers any item in
     * ?ItemCodeList, which must be a comma-separated list of SQL literals for the IN. Group codes
     * must be non-empty, because an empty code would match every product. Route quota reads -1
     * when no row exists. A 'DT' promotion with a quota of exactly 0 is dropped: quota 0 under
     * 'DT' fails both sides of the OR, while -1 or another type passes. ?IsPromotionQuotaCode must
     * be the join condition for the image table.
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
     * Lists promotions with RangeBasis 0 or 2, which this query's own CASE labels 'No
     * qualification' and 'On amount', so no item list is needed. Quota handling matches the
     * qualification lists: -1 when there is no route row, and 'DT' promotions with a zero quota
     * are excluded. ?IsPromotionQuotaCode must be a condition that joins the image table.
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
     * Returns the item number of an item code for one item type and distributor.
     */
    public static final String clsPromotionCalculation_getBUOMItemNumber = "SELECT ItemNumber FROM RtProduct WHERE ItemCode = ?ItemCode  AND ItemTypeCode = ?ItemTypeCode  AND DistributorId = ?DistributorID";

    /**
     * Returns the item's current price under the column name DefaultDebitPrice.
     */
    public static final String clsPromotionCalculation_getItemPrice = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P WHERE ItemNumber = ?ItemNumber  AND DistributorId = ?DistributorID";

    /**
     * Returns the price from ?PricingField, an unquoted column or expression of RtProduct, or
     * DefaultDebitPrice when that value is NULL.
     */
    public static final String clsPromotionCalculation_getItemPrice_PriceLevel = "SELECT COALESCE(?PricingField ,DefaultDebitPrice) AS DefaultDebitPrice "
            + " FROM RtProduct WHERE ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";

    /**
     * Returns P.ItemPrice, named DefaultDebitPrice, for one item and distributor.
     */
    public static final String clsPromotionCalculation_getItemPrice_PriceLevel_PricingKey = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P"
            + " LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey WHERE P.ItemNumber = ?ItemNumber AND P.DistributorId = ?DistributorID";

    /**
     * Returns the display sequence number of one item.
     */
    public static final String clsPromotionCalculation_getItemSequenceNumber = "SELECT SequenceNumber FROM RtProduct WHERE ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";

    /**
     * Lists, per item code, the promotions that have no quota code. Only the assignment row with
     * the lowest RangeLow of each plan is used: ranges 5, 10 and 20 leave 5 as Qualification.
     * Descriptions prefer the rich text, then the image description, then the plan's description,
     * then ''. ?PromotionTypeCode sits inside the WHERE parentheses and must be a whole condition.
     * ?QualificationCount and ?DTPromotions follow the segment test and must be empty or begin
     * with AND.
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
     * Hierarchy variant of the item-wise promotion list: qualification groups reach products by a
     * non-empty ProductHierarchyCode prefix instead of by item number. ?Delta and the two trailing
     * markers must be empty or conditions starting with AND, and GROUP BY leaves one row per plan
     * and item code.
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



    // ********** Promotion Calculation [Begin]

    public static final String clsPromotionCalculation_getProductGroupItemDetails = "SELECT DISTINCT A.GroupNumber AS GroupNumber,P.ItemNumber AS ItemNumber,P.ItemCode AS ItemCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, COALESCE(P.DefaultDebitPrice,0) AS ItemPrice, C.UnitsOfMeasure AS UnitsOfMeasure, C.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM AS UseAlternativeUOM,C.Numerator AS Numerator, C.Denominator AS Denominator, A.UseInOr AS UseInOr, A.Quantity AS QualificationQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode AS HierarchyCode, C.ItemTypeCode AS ItemTypeCode, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM,  PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2,  PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId ,  PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL FROM RtProductGroup AS A INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber AND A.DistributorId = C.DistributorId  INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode AND P.DistributorId = A.DistributorId LEFT OUTER JOIN xdProductImage AS PI ON C.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId  LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID  LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode  LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode   AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))  LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON  PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) WHERE A.DistributorId = ?DistributorID";
    /**
     * Lists the products a hierarchy-based group covers. Group rows without an item number match
     * type-1 products whose code starts with the group's code, then each product's info row is
     * joined. Friendly unit names fall back to the raw UnitsOfMeasure, and ItemPrice is
     * DefaultDebitPrice, or 0 when that is NULL.
     */
    public static final String clsPromotionCalculation_getProductGroupItemDetails_Hierarchy = "SELECT A.GroupNumber,C.ItemNumber,C.ItemCode,CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, COALESCE(P.DefaultDebitPrice,0) AS ItemPrice,C.UnitsOfMeasure, C.IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion, P.UseAlternativeUOM,C.Numerator, C.Denominator, A.UseInOr, A.Quantity AS QualificationQuantity, P.TaxID, P.IsBatchManaged, A.ProductHierarchyCode AS HierarchyCode, P.ItemTypeCode AS ItemTypeCode, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice,  A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM,  PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2,  PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId ,  PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL FROM RtProductGroup AS A INNER JOIN RtProduct AS P ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) AND (A.ItemNumber IS NULL OR A.ItemNumber = 0) AND P.ItemTypeCode = 1 ) AND A.DistributorId = P.DistributorId INNER JOIN RtProductInfo AS C ON C.ItemNumber = P.ItemNumber AND A.DistributorId = C.DistributorId  LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId  LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode  LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode   AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID  LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON  PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) WHERE A.DistributorId = ?DistributorID";

    /**
     * Delta form: maps each group item to the RtProduct item number that shares its ItemCode and
     * ItemTypeCode, returned as BUOMItemNumber, limited to rows where product, group or info
     * carries IsUpdated = 1.
     */
    public static final String clsPromotionCalculation_getProductGroupBUOMItemNumbers_Delta = "Select PG.GroupNumber AS GroupNumber, PG.ItemNumber AS ItemNumber, P.ItemNumber AS BUOMItemNumber  from RtProductGroup As PG Inner Join RtProductInfo AS PI ON PG.ItemNumber = PI.ItemNumber  INNER JOIN RtProduct AS P ON PI.ItemCode = P.ItemCode and PI.ItemTypeCode = P.ItemTypeCode WHERE PG.DistributorId = ?DistributorID AND (P.IsUpdated = 1 OR PG.IsUpdated = 1 OR PI.IsUpdated = 1)";
    /**
     * Full form: every group item of the distributor with the RtProduct item number that shares
     * its ItemCode and ItemTypeCode.
     */
    public static final String clsPromotionCalculation_getProductGroupBUOMItemNumbers = "Select PG.GroupNumber AS GroupNumber, PG.ItemNumber AS ItemNumber, P.ItemNumber AS BUOMItemNumber  from RtProductGroup As PG Inner Join RtProductInfo AS PI ON PG.ItemNumber = PI.ItemNumber  INNER JOIN RtProduct AS P ON PI.ItemCode = P.ItemCode and PI.ItemTypeCode = P.ItemTypeCode WHERE PG.DistributorId = ?DistributorID";

    /**
     * Item-wise list for plans that carry a quota code, matching groups by hierarchy prefix.
     * ?PromotionCode is compared with F.PromotionCode and must be a SQL expression; it decides
     * which code the image row is matched on. The lowest-range assignment rule and the trailing
     * markers work as in the lists without a quota code.
     */
    public static final String clsPromotionCalculation_getItemWisePromotionDetails_QuotaCode_Hierarchy = "Select  D.ItemCode AS ItemCode, CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE  F.PromotionRichDescription  END AS PromotionDescription,  CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL)  THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END AS PromotionDescriptionA,  A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionTypeCode AS PromotionTypeCode, E.RangeLow AS Qualification,  E.PromotionAmount AS PromotionAmount, A.RangeBasis as RangeBasis, A.AmountBasis as AmountBasis,   COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM,  COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM,   COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA,  COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA,  F.PromotionImageURL AS PromotionImageURL, F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel , F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , A.PromotionCode AS PromotionCode, A.PromotionQuotaCode AS PromotionQuotaCode,  E.ForEach AS ForEach, E.RangeHigh AS RangeHigh,  COALESCE(A.ProRata,'') AS ProRata, B.StartDate AS StartDate, B.EndDate AS EndDate  FROM RtPromotionControl AS A  INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber INNER JOIN xdPromotionControlImage AS F ON ?PromotionCode = F.PromotionCode  INNER JOIN  (SELECT * FROM RtPromotionAssignment AS E1 INNER JOIN (SELECT PromotionPlanNumber, MIN(RangeLow) as MinRangeLow From RtPromotionAssignment Group By PromotionPlanNumber) E2 ON E1.PromotionPlanNumber = E2.PromotionPlanNumber  AND E1.RangeLow = E2.MinRangeLow ) AS E  ON A.PromotionPlanNumber = E.PromotionPlanNumber  LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON (C.ProductHierarchyCode != '' AND C.ProductHierarchyCode = SUBSTR(D.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode)))  LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM  ON A.QualificationGroup = QUOM.GroupNumber  LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber  LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM ON A.AssignmentGroup = AUOM.GroupNumber  WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)  AND A.DistributorId = ?DistributorID AND A.PromotionQuotaCode IS NOT NULL )  ?Delta  AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID )  OR B.SegmentID IS NULL OR B.SegmentID = 0)  ?QualificationCount ?DTPromotions  Group by A.PromotionPlanNumber, D.ItemCode ";
    /**
     * Quota-code variant that matches groups by item number. Besides the trailing markers, it
     * takes ?PromotionTypeCode as a whole condition inside the WHERE parentheses, just as the list
     * without a quota code does.
     */
    public static final String clsPromotionCalculation_getItemWisePromotionDetails_QuotaCode = "Select  D.ItemCode AS ItemCode, CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE  F.PromotionRichDescription  END AS PromotionDescription,  CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL)  THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END AS PromotionDescriptionA,  A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionTypeCode AS PromotionTypeCode, E.RangeLow AS Qualification, E.PromotionAmount AS PromotionAmount, A.RangeBasis as RangeBasis, A.AmountBasis as AmountBasis,  COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA,  COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA,  F.PromotionImageURL AS PromotionImageURL, F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel , F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , A.PromotionCode AS PromotionCode, A.PromotionQuotaCode AS PromotionQuotaCode,  E.ForEach AS ForEach, E.RangeHigh AS RangeHigh,  COALESCE(A.ProRata,'') AS ProRata, B.StartDate AS StartDate, B.EndDate AS EndDate  FROM RtPromotionControl AS A  INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber INNER JOIN xdPromotionControlImage AS F ON ?PromotionCode = F.PromotionCode  INNER JOIN  (SELECT * FROM RtPromotionAssignment AS E1 INNER JOIN (SELECT PromotionPlanNumber, MIN(RangeLow) as MinRangeLow From RtPromotionAssignment Group By PromotionPlanNumber) E2 ON E1.PromotionPlanNumber = E2.PromotionPlanNumber  AND E1.RangeLow = E2.MinRangeLow ) AS E  ON A.PromotionPlanNumber = E.PromotionPlanNumber  LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber  LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM  ON A.QualificationGroup = QUOM.GroupNumber  LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber  LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM ON A.AssignmentGroup = AUOM.GroupNumber  WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)  AND A.PromotionQuotaCode IS NOT NULL AND A.DistributorId = ?DistributorID AND ?PromotionTypeCode)  ?Delta  AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID )  OR B.SegmentID IS NULL OR B.SegmentID = 0)  ?QualificationCount ?DTPromotions  Group by A.PromotionPlanNumber, D.ItemCode ";

    /**
     * Returns a plan's ranges ordered from the highest RangeLow down;
     * clsPromotionCalculation_getPromotionAssignment_display returns the same rows lowest first.
     */
    public static final String clsPromotionCalculation_getPromotionAssignment = "SELECT PromotionPlanNumber, RangeLow, RangeHigh, RepeatingRange, PromotionAmount FROM RtPromotionAssignment  WHERE  PromotionPlanNumber = ?PromotionPlanNumber AND DistributorId = ?DistributorID ORDER BY RangeLow DESC";
    /**
     * Returns the same plan ranges in ascending RangeLow order.
     */
    public static final String clsPromotionCalculation_getPromotionAssignment_display = "SELECT PromotionPlanNumber, RangeLow, RangeHigh, RepeatingRange, PromotionAmount FROM RtPromotionAssignment  WHERE  PromotionPlanNumber = ?PromotionPlanNumber AND DistributorId = ?DistributorID ORDER BY RangeLow ASC";

    // ********** Promotion Calculation [End]

    /**
    * SQL query string constants for promotion qualification, promotion details and product group lookups.
    */
	
	// clsPromotionCalculation
	public static final String clsPromotionCalculation_getPromotionList_Qualification = "Select DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, "
			+
			"A.PromotionCode AS PromotionCode, "
			+ " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END AS PromotionDescription, "
			+ " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN "
			+ " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END "
			+ " ELSE E.PromotionDescriptionA END AS PromotionDescriptionA, "
			+ "PromotionTypeCode, CASE PromotionTypeCode WHEN 1 THEN "
			+ "'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line item' WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN "
			+ "'percent off invoice' WHEN 7 THEN 'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType, CASE RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification,"
			+ "QualificationGroup, AssignmentGroup," + "PerformCriteriaKey, RangeBasis, AmountBasis, PromotionIndicator, "
			+ "ExclusionOption, AllowPromotionQuota, ActiveIndicator,B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType,?ItemTransactionType AS ItemTransactionType, COALESCE(A.ConditionType, '' ) AS ConditionType, ProRata, "
			+ "A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType, COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, "
			+ " E.PromotionImageURL, E.ModifiedDateTime, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota"
			 + ",A.TotalQualificationCount AS TotalQualificationCount "
			+ " FROM RtPromotionControl AS A "
			+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
			+ "INNER JOIN RtProductGroup AS C ON A.QualificationGroup = C.GroupNumber INNER JOIN RtProductInfo AS D ON C.ItemNumber = D.ItemNumber "
			+ " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.DistributorID = E.DistributorID AND ?IsPromotionQuotaCode "
			+ " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber "
			+ "AND A.DistributorId = Q.DistributorId "
			+ " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) "
			+ "WHERE D.ItemCode IN (?ItemCodeList) "
			+ "AND (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) "
			+ "AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) "
			+ "AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT') "
			+ "AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0) ";

	
	/**
	 * Returns the promotions an item code qualifies for. ?blockSequence sits before
	 * A.PromotionCode and must be empty or end in a comma, and ?ItemCode is quoted, so it takes
	 * bare text. QuotaRemaining is route quota minus achieved (0 without a row), LocationQuota is
	 * location quota minus achieved (-1 without a row), and CustomerPromotionQuota is NULL without
	 * a customer row. Mapping windows are compared to the second, and ProductAvailability must be
	 * above zero.
	 */
	public static final String clsPromotionDetailsItemCode = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber,"
			+ " ?blockSequence A.PromotionCode "
			+ " AS PromotionCode, "

			+ " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS "
			+ " NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE "
			+ " E.PromotionRichDescription "
			+ " END AS PromotionDescription,"

			+ " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS "
			+ " NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN "
			+ "  CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END \n"
			+ " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA,"

			+ " E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode "
			+ " AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption, "
			+ " A.HasQualifyProducts,COALESCE(A.ProRata, '') AS ProRata, "
			+ " B.EndDate AS EndDate , A.AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, COALESCE(A.ConditionType, '' ) AS ConditionType , "
			+ " CASE WHEN (E.QualificationUOM = '' OR E.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE E.QualificationUOM END "
			+ " AS QualificationUOM, "

			+ " CASE WHEN (E.QualificationUOMA = '' OR E.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE E.QualificationUOMA END "
			+ " AS QualificationUOMA, "

			+ " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, "
			+ " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(PPD.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , "
			+ "COALESCE(PPD.RangeHigh, PA.RangeHigh )AS RangeHigh, "
			+ " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability , E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, "
			+ " COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, "
			+ " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1, "
			+ " COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(A.ConditionType, '' ) AS ConditionType, A.AllowCapQuota, A.AllowLocationQuota, LPQ.CapQuota, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota, A.TotalQualificationCount AS TotalQualificationCount, "
			+ "(CPQ.PromotionQuota - CPQ.PromotionAchieved) AS CustomerPromotionQuota, P.UnitsOfMeasure "
			+ " FROM RtPromotionControl AS A"
			+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
			+ " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup "
			+ " INNER JOIN RtProductInfo AS PI ON PI.ItemNumber = PG.ItemNumber "
			+ " INNER JOIN RtProduct AS P ON P.ItemCode = PI.ItemCode AND P.ItemTypeCode = PI.ItemTypeCode"
			+ " INNER JOIN xdPromotionControlImage AS E ON  A.PromotionCode = E.PromotionCode AND E.IsPromotionQuotaCode = 0 AND A.DistributorID = E.DistributorID "
			+ " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = A.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = A.PromotionQuotaCode)) AND CPQ.CustomerID = ?CustomerID AND A.DistributorId = CPQ.DistributorID "
			+ " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
			+ " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR  (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)"
			+ " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber "
			+ " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = A.DistributorId AND PA.PromotionPlanNumber = A.PromotionPlanNumber"
			+ " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) "
			+ " WHERE PI.ItemCode = '?ItemCode' AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') AND"
			+ " (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) "
			+ " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) "
			+ " AND ProductAvailability > 0"
			+ " AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0)"
			+ " GROUP BY PA.PromotionPlanNumber ";
	
	/**
	 * Quota-code counterpart of clsPromotionDetailsItemCode for grouping mode. The image row is
	 * looked up by quota code with IsPromotionQuotaCode = 1, amounts default to 0 instead of the
	 * assignment values, and a location quota row with something left, meaning quota minus
	 * achieved above 0, is required. GROUP BY keeps one row per quota code, ordered by type and
	 * then image sequence.
	 */
	public static final String clsPromotionDetailsItemCodeForPromoQuotaCodeWithPromotionGroupingMode = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, "
			+ " ?blockSequence A.PromotionCode "
			+ " AS PromotionCode, "

			+ " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS "
			+ " NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE "
			+ " E.PromotionRichDescription "
			+ " END AS PromotionDescription,"

			+ " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS "
			+ " NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN "
			+ " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END"
			+ " ELSE E.PromotionDescriptionA END "
			+ " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA,"

			+ " E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode "
			+ " AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption, "
			+ " B.EndDate AS EndDate, "
			+ " A.HasQualifyProducts,A.ProRata, A.AllowPromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, "
			+ " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1, "
			+ " COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(A.ConditionType, '' ) AS ConditionType,  "
			+ " CASE WHEN (E.QualificationUOM = '' OR E.QualificationUOM IS NULL) THEN COALESCE(PPD.QualificationUOM, '') ELSE E.QualificationUOM END "
			+ " AS QualificationUOM, "

			+ " CASE WHEN (E.QualificationUOMA = '' OR E.QualificationUOMA IS NULL) THEN COALESCE(PPD.QualificationUOMA, '') ELSE E.QualificationUOMA END "
			+ " AS QualificationUOMA, "

			+ "COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, "
			+ " COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(PPD.PromotionAmount, 0) AS PromotionAmount, COALESCE(PPD.ForEach, 0) AS ForEach , "
			+ "COALESCE(PPD.RangeHigh, 0 )AS RangeHigh, "
			+ " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability,  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, A.AllowCapQuota, A.AllowLocationQuota, LPQ.CapQuota, COALESCE((LPQ.PromotionQuota - LPQ.PromotionAchieved), -1) AS LocationQuota"
					+ ", A.TotalQualificationCount AS TotalQualificationCount, (CPQ.PromotionQuota - CPQ.PromotionAchieved) AS CustomerPromotionQuota, P.UnitsOfMeasure "
					+ " FROM RtPromotionControl AS A"
			+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
			+ " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup "
			+ " INNER JOIN RtProductInfo AS C ON PG.ItemNumber = C.ItemNumber "
			+ " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode "
			+ " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode AND E.IsPromotionQuotaCode = 1 AND A.DistributorID = E.DistributorID "
			+ " LEFT JOIN RtCustomerPromotionQuota AS CPQ ON (CPQ.PromotionPlanNumber = A.PromotionPlanNumber OR (CPQ.PromotionQuotaCode <> '' AND CPQ.PromotionQuotaCode = A.PromotionQuotaCode)) AND CPQ.CustomerID = ?CustomerID AND A.DistributorId = CPQ.DistributorID "
			+ " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId "
			+ " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)"
			+ " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber "
			+ " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) "
					+ " WHERE A.DistributorId = ?DistributorID AND P.ItemCode = '?ItemCode' AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) "
					+ " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) "
					+ " AND A.PromotionQuotaCode != ''  AND "
					+ " E.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') AND ProductAvailability > 0 "
					+ " AND (LPQ.PromotionQuota - LPQ.PromotionAchieved) > 0 AND (B.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR B.SegmentID IS NULL OR B.SegmentID = 0)"
					+ " GROUP BY A.PromotionQuotaCode ORDER BY A.PromotionTypeCode ASC, E.SequenceNumber";

	/**
	 * Lists the items of one product group with their cart quantity (0 when not in the cart).
	 * Friendly unit names fall back to the raw unit, and category and current promotion text are
	 * added.
	 */
	public static final String clsPromotionInfo_getProductGroupItemDetails = 
			 "SELECT DISTINCT A.GroupNumber AS GroupNumber,P.ItemNumber AS ItemNumber,"
			+ "P.ItemCode AS ItemCode," 
			+ "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, "

			+ "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, "

			+ "P.ItemPrice AS ItemPrice,C.UnitsOfMeasure AS UnitsOfMeasure, C.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM AS UseAlternativeUOM,"
			+ "C.Numerator AS Numerator, C.Denominator AS Denominator, A.UseInOr AS UseInOr, A.Quantity AS QualificationQuantity, COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, "
			+ "P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode AS HierarchyCode, C.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, "
			+ " PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, "
			+ "CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
			+ "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, "
			+ "P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , "
			+ "COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
			+ " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
			+ " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , "
			+ " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
			+ " FROM RtProductGroup AS A"
			+ " INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber AND A.DistributorId = C.DistributorId"
			+ " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode AND P.DistributorId = A.DistributorId"
			+ " LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = A.DistributorId"
			+ " LEFT OUTER JOIN xdProductImage AS PI ON C.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId"

			+ " LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID"
			+ " LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
			+ " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
			+ " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  "
			+ " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))) "
			+ " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON  PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
			+ " WHERE A.GroupNumber = ?GroupNumber AND A.DistributorId = ?DistributorID ";
	
	

    /*
    * SQL query templates for promotion and product group lookups.
    */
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
     * Lists products reached through hierarchy-based groups that qualify for any promotion with
     * the quota code ?PromotionQuotaCode; the marker is quoted, so it takes bare text. Group rows
     * must have a NULL ItemNumber here, while the hierarchy group query also accepts 0.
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
     * Lists the group items of every promotion that shares the quoted ?PromotionQuotaCode, joined
     * by item number, with cart quantity 0 for items not held.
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
     * Returns one plan's details for ?SalesDate and the customer's segment. Qualification value
     * and amount come from the image row when set and from the assignment rows otherwise. With
     * several assignment rows the plan repeats, ordered by image sequence and then highest
     * RangeHigh first. ?IsPromotionQuotaCode is the whole join condition for the image table.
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
     * Returns details for every plan under one quota code. The image row must be a quota-code row
     * (IsPromotionQuotaCode = 1), and missing qualification, amount, ForEach and RangeHigh values
     * default to 0. ?PromotionQuotaCode is unquoted, so it must come as a quoted literal.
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

    /**
    * Holds the SQL text used by the promotion, route and favourites screens. Each constant is named
    * after the class and method that runs it. Parameters are written as named placeholders
    * (?SalesDate, ?CustomerID and so on) and are filled in by the caller before execution. Several
    * queries use the same placeholder more than once, so every occurrence must receive the same
    * value.
    */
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
                " WHERE (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND" +
                        " strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))" +
                " AND A.DistributorId = ?DistributorID";

    /**
     * Lists promotions without a quota code for the promotion screen. Image rows must have
     * IncludeInPromotionList = 1 and IsPromotionQuotaCode = 0, and ProductAvailability must be
     * above zero. PromotionQuota reads -1 without a route row, with QuotaRemaining 0, while
     * location and customer quotas report the remaining amount or -1. The query ends on the
     * segment test, so clsPromotionInformation_PromotionListTagGroup can follow it directly.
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

    // Appended to the promotion lists: only promotions whose qualifying items (or hierarchy) carry the tag group's search tag.
    public static final String clsPromotionInformation_PromotionListTagGroup =
            " AND A.QualificationGroup IN (SELECT PG.GroupNumber FROM RtProductGroup AS PG INNER JOIN RtProductInfo AS C ON C.DistributorId = PG.DistributorId"
            + " AND (C.ItemNumber = PG.ItemNumber OR (COALESCE(PG.ItemNumber, 0) = 0 AND PG.ProductHierarchyCode = SUBSTR(C.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))))"
            + " INNER JOIN xdProductImage AS PI ON PI.ItemCode = C.ItemCode AND PI.DistributorId = PG.DistributorId"
            + " WHERE PG.DistributorId = ?DistributorID AND PI.SearchTags LIKE '%;?SearchTagCode;%') ";

    /**
     * Same promotion-screen list for plans that carry a quota code; each plan still appears under
     * its own promotion code image. The route quota join keeps only rows whose quota equals the
     * first matching quota row for the route.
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

    /**
     * Grouping-mode list: one entry per quota-code image (IsPromotionQuotaCode = 1), joined
     * through A.PromotionQuotaCode = E.PromotionCode, with qualification and amount defaulting to
     * 0. The location quota is joined by quota code only, and 'DT' plans with a zero route quota
     * are left out.
     */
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
     * Returns what is left of a customer's quota for a plan, quota minus achieved; 10 and 4 give
     * 6. An empty result means no quota row exists.
     */
    public static final String clsPromotionQueries_fnGetPendingCustomerQuota =
            "SELECT PromotionQuota - PromotionAchieved AS CustomerQuota "
                    + "FROM RtCustomerPromotionQuota "
                    + "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND "
                    + "CustomerID = ?CustomerID AND "
                    + "DistributorId = ?DistributorId";

    /**
     * Returns the same remaining customer quota, looked up by quota code instead of plan number.
     */
    public static final String clsPromotionQueries_fnGetPendingCustomerQuota_ByCode =
        "SELECT PromotionQuota - PromotionAchieved AS CustomerQuota "
            + "FROM RtCustomerPromotionQuota "
            + "WHERE PromotionQuotaCode = ?PromotionQuotaCode "
            + " AND CustomerID = ?CustomerID AND "
            + "DistributorId = ?DistributorId";

    /**
     * Returns the first route of a distributor whose RouteType is not 9, taking the lowest
     * RouteType.
     */
    public static final String clsRouteDetails =
            "SELECT RouteNumber,DefaultDeliveryDate, RouteCode FROM RtRouteDetails "
                    + " WHERE RouteType "
                    + " != 9 AND DistributorID = ?DistributorID ORDER BY RouteType ASC LIMIT "
                    + "1";

    /**
     * Deletes one favourite item of a distributor by distributor and item number, the pair
     * clsInsertXoCustomerFavourites writes.
     */
    public static final String clsRemoveXoCustomerFavourites =
            "DELETE FROM XoCustomerFavourites WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber";

    /**
     * Returns the authorized item list key of each route of a distributor.
     */
    public static final String clsRouteDetails_AuthorizedItemListKeys =
        "SELECT AuthorizedItemListKey FROM RtRouteDetails "
            + " WHERE DistributorID = ?DistributorID";

    //endregion


    /**
    * Holds the SQL query string constants used by the database layer, such as the
    * route, sales, scratch card, search, session, sync, wallet, help and notification queries.
    */

    // xoCoreApp - Route
    public static final String clsRouteDetails_RouteNumber = "SELECT RouteNumber FROM RtRouteDetails  WHERE DistributorID = ?DistributorID";
    /**
     * Returns the full route book of a distributor with norm bits and both SOQ balances.
     */
    public static final String clsRoute_book = "SELECT ItemNumber,ProductHierarchyCode,NormBinaryValues, SOQBalance, ActualSOQBalance FROM RTROUTEBOOK WHERE DistributorId = ?DistributorID";
    /**
     * Delta route book: entries whose hierarchy code equals that of a product flagged IsUpdated =
     * 1, or whose item number is such a product. An entry repeats once for each matching updated
     * product.
     */
    public static final String clsRoute_book_Delta = "SELECT A.ItemNumber,ProductHierarchyCode,NormBinaryValues, SOQBalance, ActualSOQBalance FROM RTROUTEBOOK AS A INNER JOIN RtProduct AS B ON A.ProductHierarchyCode = B.HierarchyCode OR A.ItemNumber = B.ItemNumber  WHERE A.DistributorId = ?DistributorID AND B.IsUpdated = 1";

    // xoCoreApp - Sales & SKU
    public static final String clsSalesman_getSalesmanDetailsList = "SELECT SalesmanName, CASE WHEN (SalesmanNameA = '' OR SalesmanNameA IS NULL) THEN SalesmanName ELSE SalesmanNameA END AS SalesmanNameA, SalesmanDescription, CASE WHEN (SalesmanDescriptionA = '' OR SalesmanDescriptionA IS NULL) THEN SalesmanDescription ELSE SalesmanDescriptionA END AS SalesmanDescriptionA, Phone, SalesmanImageURL, ModifiedDateTime FROM RtSalesManDetails WHERE DistributorID = ?DistributorID";

    // xoCoreApp - Scratch Card SQL
    public static final String clsScratchCard_GetScratchCardDetails = "SELECT ScratchCardID,ScratchCardNo,CardType,CardValue,ItemNumber,CardStatus,RouteKey,VisitKey,TransactionKey,CustomerID FROM RtScratchCard WHERE CardStatus = ?ScratchCardStatus AND DistributorId = ?DistributorId";
    /**
     * Returns unit and description data for one free-good item. Descriptions prefer the image
     * table, and the alternate falls back to the product's alternate or main text.
     */
    public static final String clsScratchCard_GetFreeGoodDetails = "SELECT A.ItemCode, IsBUOM, UnitsOfMeasure, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN A.ItemDescription ELSE E.ItemDescription END AS ItemDescription, CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN COALESCE(A.ItemDescriptionA, A.ItemDescription) ELSE E.ItemDescriptionA END AS ItemDescriptionA, E.Packsize, Numerator, Denominator, ItemTypeCode FROM RtProduct AS A LEFT OUTER JOIN xdproductImage AS E ON A.ItemCode = E.ItemCode WHERE ItemNumber = ?ItemNumber AND A.DistributorId = ?DistributorId";
    /**
     * Returns the scratch card flag of one customer of a distributor.
     */
    public static final String clsScratchCard_CheckScratchCardEligiblity = "SELECT ScratchCardApply FROM RtCustomerInfo where CustomerID = ?CustomerId AND DistributorId = ?DistributorId";

    // xoCoreApp - Search Block
    public static final String clsSearch_Blocks = "SELECT SearchBlockType, SearchBlockDescription, CASE WHEN (SearchBlockDescriptionA = '' OR SearchBlockDescriptionA IS NULL) THEN SearchBlockDescription ELSE SearchBlockDescriptionA END AS SearchBlockDescriptionA, SearchTags, COALESCE(ItemCodes,'') AS ItemCodes, ItemLimit, NormDefinitionCode, Orientation, ProductHierarchyCodes, PromotionCodes, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode, ShowInNavigationMenu , RetailerNormDefinitionCode , NavigationMenuSequence, ChildSearchBlockList, Status FROM xdSearchBlockMaster WHERE DistributorID = ?DistributorID ORDER BY SequenceNumber";

    // xoCoreApp - Session
    public static final String clsSession_getSessionDetails = "Select PrivateKey, PublicKey, TokenId, RegistrationKey, LoggedInUser, COALESCE(countryCode,'TH') AS CountryCode, SupportUserId, SupportSalesmanCode, SupportTenantCode, SupportPrincipleCode, SupportSalesmanMode FROM xoSessionDetails";
    /**
     * Session read that includes RegistrationID; CountryCode falls back to the literal 'TH' only
     * when the column is NULL.
     */
    public static final String clsSession_getSessionDetailsV1 = "Select PrivateKey, PublicKey, TokenId, RegistrationKey, LoggedInUser, COALESCE(countryCode,'TH') AS CountryCode, SupportUserId, SupportSalesmanCode, SupportTenantCode, SupportPrincipleCode, SupportSalesmanMode, RegistrationID FROM xoSessionDetails";
    /**
     * Session read without the support salesman, tenant, principle and mode fields, for tables
     * that lack them.
     */
    public static final String clsSession_getSessionDetailsV0 = "Select PrivateKey, PublicKey, TokenId, RegistrationKey, LoggedInUser, COALESCE(countryCode,'TH') AS CountryCode, SupportUserId FROM xoSessionDetails";

    // xoCoreApp - SyncMethods
    public static final String clsSyncMethods_CheckNotificationXoCustNoti = "SELECT COUNT(NotificationBody) FROM xoCustomerNotifications WHERE NotificationType = ?Msg_Type AND NotificationID =?Msg_ID ";
    /**
     * Empties xoSearchResult, the table that clsSyncMethods_InsertSearchResult fills.
     */
    public static final String clsSyncMethods_DeleteSearchResult = "DELETE FROM xoSearchResult";
    /**
     * Deletes the notifications with Msg_Type 2 from XoNotifications.
     */
    public static final String clsSyncMethods_DeleteNotification = "DELETE FROM XoNotifications WHERE Msg_Type = 2";
    /**
     * Builds the price line of every product of a distributor. The price is the pricing-key price,
     * else ?PricingField, else DefaultDebitPrice, where ?PricingField is substituted unquoted as
     * an expression. Temporary price reductions default to type 0 and amount 0. Numerator and
     * denominator come from the type-1 info row whose unit equals ?SellingUOM.
     */
    public static final String clsSyncMethods_getItemPriceDetails = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice,  P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode,COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber  LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )  WHERE P.DistributorId = ?DistributorID";
    /**
     * Delta price lines: products that changed themselves (product, info or price reduction
     * flagged IsUpdated = 1). Also included are items in the qualification groups of 'Amount off
     * line item' and 'Percent off line item' promotions (types 1 and 2) that start at a RangeLow
     * of 1 or less and have changed assignment, control, group or product rows.
     */
    public static final String clsSyncMethods_getItemPriceDetails_Delta = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice,  P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode,COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN   RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber  LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )  WHERE P.DistributorId = ?DistributorID AND ((P.IsUpdated = 1 OR PI.IsUpdated = 1 OR TPR.IsUpdated = 1) OR PI.ItemNumber IN  (SELECT DISTINCT PG.ItemNumber FROM RtPromotionAssignment AS PA INNER JOIN RtPromotionControl AS PC ON PC.PromotionPlanNumber = PA.PromotionPlanNumber  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup WHERE PC.DistributorID = ?DistributorID  AND PC.PromotionTypeCode IN (1,2) AND PA.RangeLow <= 1 AND (PA.IsUpdated = 1 OR PC.IsUpdated = 1 OR PG.IsUpdated = 1 OR P.IsUpdated = 1))) ";
    /**
     * Stores a customer notification; the ?Msg_ markers fill NotificationID, title, body, status,
     * type and time in that order.
     */
    public static final String clsSyncMethods_InsertNotificationXoCustNoti="INSERT INTO xoCustomerNotifications (DistributorID, PrincipleID, NotificationID, NotificationTitle, NotificationBody, NotificationStatus,  NotificationType, NotificationDateTime) VALUES ( ?DistributorId, ?PrincipleId, ?Msg_ID, ?Msg_Title,?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)";
    /**
     * Stores a general notification in XoNotifications; the counts and the merged list read it
     * back.
     */
    public static final String clsSyncMethods_InsertNotificationXoNoti="INSERT INTO XoNotifications (Msg_Title, Msg_Text, Msg_Status, Msg_Type, NotificationDateTime ) VALUES ( ?Msg_Title, ?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)";
    /**
     * Rewrites a customer notification found by type and ID.
     * clsSyncMethods_CheckNotificationXoCustNoti tells whether such a row exists, since an update
     * that matches nothing does nothing.
     */
    public static final String clsSyncMethods_UpdateNotificationXoCustNoti = "UPDATE xoCustomerNotifications SET NotificationTitle = ?Msg_Title, NotificationBody = ?Msg_Text, NotificationStatus = ?Msg_Status, NotificationDateTime  = ?Msg_Time WHERE NotificationType = ?Msg_Type AND NotificationID =?Msg_ID";
    /**
     * Inserts a search result with positional ? parameters, bound in the order DistributorID,
     * ItemCode, SequenceNumber, DocumentID.
     */
    public static final String clsSyncMethods_InsertSearchResult="INSERT INTO xoSearchResult  (DistributorID, ItemCode , SequenceNumber, DocumentID ) VALUES ( ?, ?, ?, ?)";

    // xoCoreApp - UOM
    public static final String clsUOM_getUOMIds = "SELECT UOMID from xdUOM WHERE DistributorId = ?DistributorID";

    // xoCoreApp - Wallet
    public static final String clsWallet_getWalletBalance = "SELECT COALESCE(WalletBalance, 0) as AvailableBalance FROM  RtCustomerWallet WHERE DistributorID = ?DistributorID";
    /**
     * Lists the wallet transactions of a distributor.
     */
    public static final String clsWallet_getWalletTransactionList = "SELECT TransactionDateTime, TransactionType, TransactionMode, InvoiceReferenceNo, Amount FROM  RtCustomerWalletTransaction WHERE DistributorID = ?DistributorID";
    /**
     * Subtracts ?selectedItemPoint from the wallet's loyalty points; 120 minus 30 leaves 90. The
     * arithmetic runs in SQL, so a NULL LoyaltyPoints stays NULL.
     */
    public static final String clsUpdateLoyaltyPoints="UPDATE RtCustomerWallet SET LoyaltyPoints = LoyaltyPoints - ?selectedItemPoint WHERE DistributorID = ?DistributorID";

    // xoCoreApp - Country
    public static final String clsXoCountry = "SELECT CurrentAppVersionCode, CurrentAppVersionName, AppUpdateMode FROM XoCountry";

    //xoCoreApp - Update Email verify and phone verify in registration details
    public static final String clsUpdateEmailVerify_XoOutLetRegistration="UPDATE XOOUTLETREGISTRATION SET EmailVerified = 1 WHERE RegistrationID = ?RegistrationID";
    /**
     * Marks the phone of one registration as verified.
     */
    public static final String clsUpdateMobileVerify_XoOutLetRegistration = "UPDATE XOOUTLETREGISTRATION SET PhoneVerified = 1 WHERE RegistrationID = ?RegistrationID";
    /**
     * Clears the change-password flag on every registration row.
     */
    public static final String clsUpdateChangePwd_XoOutLetRegistration = "UPDATE XOOUTLETREGISTRATION SET ChangePwdOnNextLogon = 0";
    /**
     * Sets TCStatus to 1 on one distributor's mapping; clsParameters_getTCSTATUS reads it back.
     */
    public static final String clsUpdateTcStatusIn_XoOutLetMapping = "UPDATE XOOUTLETMAPPING SET TCStatus = 1 WHERE DistributorID = ?DistributorID";
    /**
     * Sets PIN, lock flag and timeout on every xoAppSettings row; ?UserPin is quoted, so its
     * replacement is bare text.
     */
    public static final String clsUpdatePin="UPDATE xoAppSettings SET UserPin = '?UserPin',EnableDeviceLock=?EnableDeviceLock,IdleTimeOut=?IdleTimeOut";
    /**
     * Sets only the lock flag and timeout and keeps the stored PIN.
     */
    public static final String clsUpdatetimeout="UPDATE xoAppSettings SET EnableDeviceLock=?EnableDeviceLock,IdleTimeOut=?IdleTimeOut";

    // xoCoreApp - Help Queries
    public static final String dbHelp_getHelpDetails = "SELECT PageSeqNo,Form_Code,View_Code,Arrow_Type,Arrow_Start_Type,Arrow_Length1,Arrow_Length2,Arrow_Length3,?ConditionText_Offset FROM XoHelpOverlayConfig WHERE Form_Code = '?FormCode' ORDER BY pageseqno";
    /**
     * Counts the help overlay entries for the quoted form code.
     */
    public static final String dbHelp_getHelpOverlayConfigCount = "SELECT count(*) AS OverlayCount from XoHelpOverlayConfig WHERE Form_Code = '?FormCode'";

    // xoCoreApp - Notification Queries
    public static final String dbNotification_getCountXoCustNoti = "SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications WHERE NotificationBody = '?MsgText'";
    /**
     * Counts general notifications with the given text. The marker is quoted, so a single quote
     * inside the message must be doubled to stay valid SQL.
     */
    public static final String dbNotification_getCountXoNoti = "SELECT COUNT(*) AS NotificationCount FROM XoNotifications WHERE Msg_Text = '?MsgText'";
    /**
     * Merges general notifications with customer notifications of type 3, newest first. UNION also
     * drops rows that are identical in all five columns.
     */
    public static final String dbNotification_getDetails = "SELECT Msg_Title AS NotificationTitle, Msg_Text AS NotificationBody, NotificationDateTime, Msg_Status AS NotificationStatus, Msg_Type AS NotificationType  FROM XoNotifications  UNION SELECT NotificationTitle, NotificationBody, NotificationDateTime, NotificationStatus, NotificationType FROM xoCustomerNotifications WHERE NotificationType = 3 ORDER BY NotificationDateTime DESC";
    /**
     * Counts general notifications whose Msg_Status is 0.
     */
    public static final String dbNotification_getCountForStatusXoNoti="SELECT COUNT(*) FROM XoNotifications WHERE Msg_Status = 0";
    /**
     * Counts customer notifications with NotificationStatus 0. Rows still NULL are counted only
     * after dbNotification_updateMsgStatusAsUnReadXoCustNoti has turned them to 0.
     */
    public static final String dbNotification_getCountForStatusXOCustNoti="SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationStatus = 0";
    /**
     * Returns service requests posted from datetime('now', '-1 months') up to the local current
     * time.
     */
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
    /**
     * Delta form of the app route book, using the same matching as clsRoute_book_Delta.
     */
    public static final String clsXoRoute_book_Delta = "SELECT A.ItemNumber, ProductHierarchyCode, NormBinaryValues, A.SequenceNumber FROM xoRouteBook AS A INNER JOIN RtProduct AS B ON A.ProductHierarchyCode = B.HierarchyCode OR A.ItemNumber = B.ItemNumber  WHERE A.DistributorId = ?DistributorID AND B.IsUpdated = 1";

    // xoCoreApp - XoAppSettings queries
    public static final String clsXoAppSettings = "SELECT EncryptionKey, UserPin, IdleTimeOut, COALESCE(EnableDeviceLock,0) AS EnableDeviceLock FROM xoAppSettings";

        //DbCommon Reference
         public static final String dbCommon_chkColumnExistInTable="SELECT * FROM ?TableName LIMIT 0";
        /**
         * Returns the description of one order status.
         */
        public static final String dbCommon_getOrderStatusDescription=" SELECT Description FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus";
        /**
         * Returns the colour code of one order status.
         */
        public static final String dbCommon_getOrderStatusColorCode=" SELECT ColorCode FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus";
        /**
         * Looks a name up in sqlite_master; COLLATE NOCASE makes the match ignore ASCII case, and
         * DISTINCT returns the name at most once, so an empty result means nothing is recorded
         * under that table name.
         */
        public static final String dbCommon_doesTableExist="SELECT DISTINCT tbl_name FROM sqlite_master where tbl_name = '?tbl_name' COLLATE NOCASE";
        /**
         * Returns an order status's alternate description, falling back to Description when NULL.
         */
        public static final String dbCommon_getOrderStatusDescriptionA=" SELECT COALESCE(DescriptionA,Description) AS Description FROM xoOrderStatusEnum Where OrderStatus = ?OrderStatus";


    /**
     * Sets Msg_Status to 1 on every general notification.
     */
    public static final String dbNotification_updateMsgStatusXoNoti = "UPDATE XoNotifications SET Msg_Status = 1";
    /**
     * Sets NotificationStatus to 1 on every customer notification.
     */
    public static final String dbNotification_updateMsgStatusXoCustNoti = "UPDATE xoCustomerNotifications SET NotificationStatus  = 1";
    /**
     * Turns NULL statuses into 0 so that the queries testing NotificationStatus = 0 include those
     * rows.
     */
    public static final String dbNotification_updateMsgStatusAsUnReadXoCustNoti = "UPDATE xoCustomerNotifications SET NotificationStatus  = 0 Where NotificationStatus IS NULL";
    /**
     * Counts customer notifications with the given ID; a count above 0 means the notification is
     * already stored.
     */
    public static final String dbNotification_isNotificationAvailable =
            "SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications " +
                    " WHERE NotificationID = ?NotificationID";
    /**
     * Counts customer notifications with status 0 whose body and title equal the quoted texts.
     */
    public static final String dbNotification_getUnreadCountXoCustNoti =
            "SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications " +
                    " WHERE NotificationBody = '?MsgText' AND NotificationTitle = '?Msg_Title'" +
                    " AND NotificationStatus = 0";

    /**
     * Lists a customer's order history headers by read status, newest first. Each local history
     * header joins order history through prefix || number = HHTOrderNo, then the sales header
     * through SAPNo and the SOF header by prefix and number. Sales values win over local ones when
     * present, OrderStatus reads -1 without history, and delivery and invoice dates fall back to
     * the transaction time. A header passes when either its own read status or the history read
     * status equals ?ReadStatus.
     */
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

    /**
     * Builds an order header from a sales document. The document number goes into DocumentPrefix
     * with DocumentNumber 0, OrderNo comes from order history or '', and ?OrderStatus is echoed as
     * a column. ?DocumentNumber is quoted and takes bare text.
     */
    public static final String dbOrderTransaction_getOrderHistoryHeader1 =
            " SELECT SH.DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, COALESCE(OH.HHTOrderNo, '') AS OrderNo, SH.DocumentDate AS TransactionDateTime," +
                    " COALESCE(OH.DeliveryDate, SH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, SH.TaxAmount AS TotalTaxes,"+
                    " SH.DocumentAmount AS BalanceDueAmount, ?OrderStatus AS OrderStatus," +
                    "  SH.CouponDiscountAmount, SH.CouponCode, 0 AS CouponNumber, SH.InternalDocumentNo, SH.DiscountAmount"+
                    " FROM xdSalesHeader AS SH" +
                    " LEFT OUTER JOIN RtOrderHistory AS OH ON OH.SAPNo = SH.DocumentNumber " +
                    " WHERE" +
                    " SH.DocumentNumber = '?DocumentNumber' AND SH.DistributorID = ?DistributorID";

    /**
     * Header from a sales document without the history lookup, limited to documents whose
     * DocumentSource is 0 or NULL.
     */
    public static final String dbOrderTransaction_getOrderHistoryHeader2 =
            " SELECT DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, '' AS OrderNo, DocumentDate AS TransactionDateTime,ScheduledDeliveryDate, " +
                    " TaxAmount AS TotalTaxes, DocumentAmount AS BalanceDueAmount, ?OrderStatus AS OrderStatus," +
                    "  CouponDiscountAmount, CouponCode, 0 AS CouponNumber," +
                    "  InternalDocumentNo,DiscountAmount From xdSalesHeader WHERE DocumentNumber = '?DocumentNumber' AND DistributorID = ?DistributorID AND (DocumentSource = 0 OR DocumentSource IS NULL) ";

    /**
     * Counts the non-free lines of one sales document whose header has DocumentSource 0 or NULL.
     */
    public static final String dbOrderTransaction_getOrderHistoryLineDetail =
            "SELECT Count(*) From xdSalesDetail AS SD INNER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = SD.DocumentNumber Where SD.DocumentNumber = '?DocumentNumber' AND SD.DistributorID = ?DistributorID " +
                    " AND (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) AND SD.IsFreeGood = 0 ";

    /**
     * Returns a local history header by InternalDocumentNo, with OrderNo fixed to ''.
     */
    public static final String dbOrderTransaction_getOrderHistoryHeader3 =
            " SELECT InternalDocumentNo, DocumentPrefix, DocumentNumber, '' AS OrderNo, TransactionDateTime, ScheduledDeliveryDate, " +
                    " DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                    " BalanceDueAmount, PaymentType, OrderStatus, CouponDiscountAmount, CouponCode, CouponNumber, " +
                    " LPPromoAmount "+
                    " From XoHstSOHeader Where DistributorID = ?DistributorID AND InternalDocumentNo = ?InternalDocumentNo";

    /**
     * Counts the non-free lines of one local history document.
     */
    public static final String dbOrderTransaction_getOrderHistoryLineDetail1 =
            " SELECT Count(*) From XoHstSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND InternalDocumentNo = ?InternalDocumentNo";


    /**
     * Returns an order header by transaction key, with InternalDocumentNo fixed to 0.
     */
    public static final String dbOrderTransaction_getOrderSoHeader =
            " SELECT 0 As InternalDocumentNo, DocumentPrefix, DocumentNumber, TransactionDateTime, ScheduledDeliveryDate, " +
                    " DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                    " BalanceDueAmount, PaymentType, OrderStatus, LPPromoAmount, CouponCode, CouponDiscountAmount, CouponNumber From XoSOHeader " +
                    "Where DistributorID = ?DistributorID AND TransactionKey = ?TransactionKey";

    /**
     * Counts the non-free lines of an order by transaction key.
     */
    public static final String dbOrderTransaction_getOrderHistoryLineDetail2 =
            " SELECT Count(*) From XoSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND TransactionKey = ?TransactionKey";


    /**
     * Returns the highest history DocumentNumber of a distributor, or 0 when there are none.
     */
    public static final String dbOrderTransaction_getHstHeaderDocNo =
            "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoHstSOHeader WHERE DistributorId = ?DistributorID";

    /**
     * Returns the thumbnail URL and time for one quoted hierarchy code, distributor and principle.
     */
    public static final String dbOrderTransaction_getProductHierarchyImageURL =
            " SELECT ModifiedDateTime, Thumbnail_HierarchyImageURL FROM xdProductHierarchyImage " +
                    "WHERE HierarchyCode = '?HierarchyCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId";

    /**
     * Counts a distributor's cart rows for one item regardless of customer;
     * dbOrderTransaction_getHeldOrderCount adds the customer filter.
     */
    public static final String dbOrderTransaction_getHeldOrderCountForDistributor =
            "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";

    /**
     * Counts a distributor's cart lines with a positive quantity that match a product by
     * ItemNumber, once for each matching RTProduct row.
     */
    public static final String dbOrderTransaction_getCartITemCount =
            " SELECT COUNT(*) FROM XoHeldOrder AS HD " +
                    "INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber " +
                    "WHERE HD.ItemQuantity > 0 " +
                    "AND HD.DistributorId = ?DistributorID";


    /**
     * Finds the transaction key of the header carrying the quoted SyncKey.
     */
    public static final String dbOrderTransaction_getOrderTransactionKeyFromHeader =
            " SELECT TransactionKey FROM XoSOHeader WHERE DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";

    /**
     * Deletes a distributor's cart lines added by one salesman; ?SalesmanId is quoted here and
     * takes bare text.
     */
    public static final String dbOrderTransaction_deleteSalesManHeldOrder =
            "Delete FROM xoHeldOrder Where DistributorId = ?DistributorID AND SalesmanId = '?SalesmanId'";

    /**
     * Returns credit limit, balance due and their difference for one customer; limit 1000 and due
     * 250 give Balance 750. With several rows, only the first is returned.
     */
    public static final String dbOrderTransaction_getCreditDetails =
            "SELECT CreditLimit, CustomerBalanceDue, CreditLimit - CustomerBalanceDue AS Balance " +
                    "FROM RtCreditDetail " +
                    "WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID " +
                    "LIMIT 1";

    /**
     * Counts cart rows for one item, distributor and customer; a count of 0 means the line is not
     * in that customer's cart.
     */
    public static final String dbOrderTransaction_getHeldOrderCount =
            "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId";

    /**
     * Counts the upload queue rows for one item and distributor.
     */
    public static final String dbOrderTransaction_getHeldOrderUploadCount =
            "SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";

    /**
     * Removes several items from a customer's cart; ?ItemNumbers must be a comma-separated list of
     * literals for the IN.
     */
    public static final String dbOrderTransaction_deleteHeldOrderItems =
            " DELETE FROM XoHeldOrder WHERE ItemNumber IN (?ItemNumbers) AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId";

    /**
     * Removes one item from a customer's cart.
     */
    public static final String dbOrderTransaction_deleteHeldOrder =
            " DELETE FROM XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId ";

    /**
     * Lists banner rows for promotions whose own code has an image row, with quotas, amounts and
     * windows. Remaining location and customer quotas read -1 without a row, and 'DT' promotions
     * with a zero route quota are dropped. EndDate takes the promotion detail date, falling back
     * to the mapping date. ?blockSequence must be empty or end in a comma, and ?thumbnailCondition
     * must be empty or start with AND.
     */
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

    /**
     * Returns the rich description texts for one quoted item code and distributor.
     */
    public static final String dbOrderTransaction_getProductImageDetailsForDesc =
            " SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A "
                    + " From xdProductImage Where ItemCode = '?ItemCode' AND DistributorID = ?DistributorID";

    /**
     * Deletes an order header by transaction key; together with the detail, tax and promotion
     * deletes, which take the same key, it removes the order from all four tables.
     */
    public static final String dbOrderTransaction_deleteOrderHeader =
            " DELETE FROM XoSOHeader WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";

    /**
     * Deletes the order lines stored under one transaction key.
     */
    public static final String dbOrderTransaction_deleteOrderDetail =
            " DELETE FROM XoSoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";


    /**
     * Deletes the tax rows stored under one transaction key.
     */
    public static final String dbOrderTransaction_deleteOrderTaxDetail =
            " DELETE FROM XoSOTaxDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";


    /**
     * Deletes the promotion rows stored under one transaction key.
     */
    public static final String dbOrderTransaction_deleteOrderPromoDetail =
            " DELETE FROM XoSOPromoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";


    /**
     * Produces coupon banners in the banner column names: plan 0, the coupon code in
     * PromotionQuotaCode, CouponBannerURL as thumbnail, and blanks or zeros elsewhere. A coupon
     * must pass the coupon list's date, quota and status tests, have a non-empty banner and appear
     * in ?PromotionCodes, a list of literals. It must also be either type 1 with CouponAmount
     * within the remaining quota value, or type 0 with a positive cap. Example: amount 50 with
     * quota 200 and 120 achieved leaves 80, so it shows.
     */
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


    /**
    * Public constants that hold SQL statements for promotions, orders, held orders,
    * outlets, sessions, support and sync.
    */


    //DbOrderTransaction

    public static final String dbOrderTransaction_updateHeldOrder =
            " UPDATE XoHeldOrder SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue "
                    + " , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', SalesmanId = ?SalesmanId, UserId = ?UserId, FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore, FirebaseSourceItem = '?FirebaseSourceItem' "
                    + " Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId " +
                    " AND CustomerId = ?CustomerId ";

    /**
     * Rewrites an upload queue line for an item and distributor, including the Firebase tracking
     * fields; text values go into the quoted markers as bare text.
     */
    public static final String dbOrderTransaction_updateHeldOrderUpload =
            " UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', " +
                    " ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue "
                    + ", FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore, FirebaseSourceItem = '?FirebaseSourceItem' " +
                    "Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";



    /**
     * Upload queue rewrite limited to quantity, display and total fields, leaving the Firebase
     * columns as they are.
     */
    public static final String dbOrderTransaction_updateHeldOrderUploadV1 =
            " UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', " +
                    " ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue " +
                    "Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";


    /**
     * Moves an item's last activity time; dbOrderTransaction_getRecentActivityCount shows whether
     * a row exists to update.
     */
    public static final String dbOrderTransaction_updateRecentActivity =
            " UPDATE XoRecentActivity SET ActivityTime = ?ActivityTime Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";

    /**
     * Recomputes the SOQ balance from ActualSOQBalance rather than from the current balance, so
     * repeated calls do not accumulate. Example: actual 50 and 12 give 38, and a later call with
     * 15 gives 35, not 23. Rows match by item number or by the quoted hierarchy code.
     */
    public static final String dbOrderTransaction_updatexoProductNormDetails =
            " UPDATE xoProductNormDetails SET SOQBalance = ActualSOQBalance - ?TotalQty WHERE (ItemNumber = ?ItemNumber OR HierarchyCode = '?HierarchyCode') " +
                    " AND DistributorId = ?DistributorId";



    /**
     * Returns the image URL and time for a quoted promotion code, distributor and principle.
     */
    public static final String dbOrderTransaction_getPromotionContrlImagePathDetails =
            " SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = '?PromotionCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId";

    /**
     * Produces tag-group banners in the banner column names. Search tag texts and images fill the
     * description and image columns, SearchTagCode is kept, and all promotion fields are blank or
     * 0.
     */
    public static final String dbOrderTransaction_getTagGroupBannerImage =
            " SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode, SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode," +
                    "0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode , SequenceNumber, 0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA, " +
                    " 0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability, " +
                    " '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ";


    /**
     * Returns the same tag-group banner rows, with SearchTagCode aliased explicitly.
     */
    public static final String dbOrderTransaction_getPromoTagGroupBannerImage =
            " SELECT DISTINCT 0 AS PromotionPlanNumber, ?blockSequence  ModifiedDateTime, '' AS PromotionCode,  SearchTagDescription AS PromotionDescription, SearchTagDescriptionA AS PromotionDescriptionA, SearchTagImage AS promotionImageURL, '' AS PromotionTypeCode, SearchTagBannerImage AS Thumbnail_promotionImageURL,  '' AS PromotionQuotaCode," +
                    "0 AS QuotaRemaining, 0 AS PromotionQuota, 0 AS Threshold1, 0 AS Threshold2, 0 AS AllowPromotionQuota, SearchTagCode AS SearchTagCode , SequenceNumber,  0 AS CouponNumber, '' AS ConditionType,  0 AS RangeBasis, '' AS EndDate, '' AS QualificationUOM,  '' AS QualificationUOMA, '' AS AssignmentUOM, '' AS AssignmentUOMA, " +
                    " 0 AS QualificationValue, 0 AS PromotionAmount, 0 AS ForEach , 0 AS RangeHigh, '' AS ProRata, 0 AS QualificationGroup ,  0 AS QualificationCount, 0 AS ProductAvailability, " +
                    " '' AS AutoBannerImg, '' AS AutoBannerDesc, '' AS AutoBannerColorCode, '' AS AutoBannerAssignDesc, '' AS AutoBannerDateTime, 0 AS TotalQualificationCount,  '' AS AllowCapQuota, '' AS CapQuota, '' AS CustomerPromotionQuota  FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ";


    /**
     * Banner rows for quota-code promotions. Image rows flagged IsPromotionQuotaCode = 1 are
     * joined to plans through A.PromotionCode = B.PromotionQuotaCode, and plans with an empty
     * quota code are left out. Quota and trailing-marker rules follow
     * dbOrderTransaction_getPromoBannerImageDetails1.
     */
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


    /**
     * Returns the highest DocumentNumber among a distributor's order headers, or 0 when there are
     * none.
     */
    public static final String dbOrderTransaction_getSoHeaderDocNo =
            "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoSOHeader WHERE DistributorId = ?DistributorID";


    /**
     * Adds a cart line. Code, description, display fields and Firebase codes sit in quotes and
     * take bare text, so a quote inside a description must be doubled; numbers go in unquoted.
     * dbOrderTransaction_updateHeldOrder changes the same line by item, distributor and customer.
     */
    public static final String dbOrderTransaction_insertHeldOrder =
            "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM,ItemDisplayQtyUOMA, TotalValue," +
                    " FirebaseSearchBlockCode, SalesmanId, UserId, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore, FirebaseSourceItem) " +
                    "VALUES(?DistributorId,?CustomerId,?ItemNumber,'?ItemCode','?ItemDescription',?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue," +
                    "'?FirebaseSearchBlockCode',?SalesmanId,?UserId,?FirebaseSourceType,'?FirebaseSourceCode',?FirebaseIsSeeMore,'?FirebaseSourceItem' )" ;


    /**
     * Adds a line to the upload queue with a quoted HeldOrderUploadId; the queue holds no customer
     * or salesman columns.
     */
    public static final String dbOrderTransaction_insertHeldOrderUpload =
            " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue," +
                    " FirebaseSearchBlockCode, ItemCode, ItemDescription, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore, FirebaseSourceItem) " +
                    "VALUES( ?DistributorId , '?HeldOrderUploadId',?ItemNumber,?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode'," +
                    " '?ItemCode','?ItemDescription', ?FirebaseSourceType, '?FirebaseSourceCode', ?FirebaseIsSeeMore, '?FirebaseSourceItem' )";


    /**
     * Records an item's activity time; dbOrderTransaction_updateRecentActivity changes it
     * afterwards.
     */
    public static final String dbOrderTransaction_insertRecentActivity =
            " INSERT INTO XoRecentActivity (DistributorId, ItemNumber, ActivityTime) VALUES(?DistributorId,?ItemNumber,?ActivityTime)";


    /**
     * Counts an item's activity rows for a distributor.
     */
    public static final String dbOrderTransaction_getRecentActivityCount =
            "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";

    /**
     * Gives an order its document prefix and number, finding the header by the quoted SyncKey.
     */
    public static final String dbOrderTransaction_updateOrderDocumentNo =
            "UPDATE XoSOHeader Set DocumentPrefix = '?DocumentPrefix', DocumentNumber = ?DocumentNumber Where DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";

    /**
     * Sets the status of one order; here the transaction key is quoted, unlike the unquoted key in
     * the delete statements.
     */
    public static final String dbOrderTransaction_updateOrderStatus =
            "UPDATE XoSOHeader SET OrderStatus = ?OrderStatus Where TransactionKey = '?TransactionKey' AND DistributorId = ?DistributorID";


    /**
     * Sets the read status on every order history row of a customer.
     */
    public static final String dbOrderTransaction_updateReadOrderHistoryStatus =
            "UPDATE RtOrderHistory SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID";

    /**
     * Sets the read status on every local history header of a customer;
     * dbOrderTransaction_getOrderHistoryHeaderList filters on either flag.
     */
    public static final String dbOrderTransaction_updateReadOrderStatus =
            "UPDATE XoHstSOHeader SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID";




    //DbOutletMapping


    public static final String dbOutletMapping_getCustomerCount =
            " SELECT COUNT(*) AS customerCount FROM RtCustomer";

    /**
     * Counts the rows of RtTenantDetails.
     */
    public static final String dbOutletMapping_getTenantCount =
            " SELECT COUNT(*) AS tenantCount FROM RtTenantDetails";


    /**
     * Returns the monthly cycle id of a distributor.
     */
    public static final String dbOutletMapping_getMOCID =
            " SELECT MOCID FROM RtMonthlyCycle WHERE DistributorID = ?DistributorID";

    /**
     * Adds a sync record for a distributor and level with the quoted last sync time.
     * dbOutletMapping_updateLastSyncTime changes it, and dbOutletMapping_deleteDistributorSync
     * removes it by the same pair.
     */
    public static final String dbOutletMapping_insertDistributorSync =
            " INSERT INTO XoDistributorSync(DistributorId, LastSyncTime, SyncLevel, DownloadSuccessTime) VALUES(?DistributorId,'?LastSyncTime',?SyncLevel,?DownloadSuccessTime)";

    
    /**
     * Updates the last sync time and download success time for one distributor and sync level.
     */
    public static final String dbOutletMapping_updateLastSyncTime =
            " UPDATE XoDistributorSync SET LastSyncTime = '?LastSyncTime', DownloadSuccessTime = ?DownloadSuccessTime WHERE DistributorId = ?DistributorId "
                    + " AND SyncLevel = ?SyncLevel";


    /**
     * Removes the sync record of one distributor and level.
     */
    public static final String dbOutletMapping_deleteDistributorSync =
            " DELETE FROM XoDistributorSync WHERE DistributorId = ?DistributorId AND SyncLevel = ?SyncLevel";
    
    /**
     * Empties the support principle table.
     */
    public static final String dbOutletMapping_deleteSupportPrinciple =
            " DELETE FROM xoSupportPrincipleDetails";

    /**
     * Empties the whole distributor sync table.
     */
    public static final String dbOutletMapping_clearDistributorSync =
            " DELETE FROM XoDistributorSync";


    /**
     * Reads all registration rows with every column.
     */
    public static final String dbOutletMapping_getOutletRegistrationDetails =
            " SELECT * FROM xoOutletRegistration ";


    /**
     * Returns the highest service request id, or 0 when none exists.
     */
    public static final String dbOutletMapping_getMaxServiceRequestID =
            "SELECT COALESCE(MAX(ServiceRequestID), 0) FROM xoServiceRequest";



    //DbPinLock

    public static final String dbPinLock_updateDefault =
            "UPDATE xoAppSettings SET UserPin=0,EnableDeviceLock=0,IdleTimeOut=0";



    //DbSessionDetails
    public static final String dbSessionDetails_updateDetails =
            "UPDATE xoSessionDetails SET SupportPrincipleCode = '?SupportPrincipleCode', SupportSalesmanCode = '?SupportSalesmanCode', SupportTenantCode = '?SupportTenantCode'";


    /**
     * Sets the support user (quoted) and the support mode on every session row.
     */
    public static final String dbSessionDetails_updateSupportDetails =
            "UPDATE xoSessionDetails SET SupportUserId = '?SupportUserId', SupportSalesmanMode = ?SupportSalesmanMode";

    /**
     * Sets the private key on every session row; the marker is quoted and takes bare text.
     */
    public static final String dbSessionDetails_updatePrivateKey =
            "UPDATE xoSessionDetails SET PrivateKey = '?PrivateKey'";

    /**
     * Sets the public key on every session row.
     */
    public static final String dbSessionDetails_updatePublicKey =
            "UPDATE xoSessionDetails SET PublicKey = '?PublicKey'";

    /**
     * Sets the token id on every session row.
     */
    public static final String dbSessionDetails_updateTokenId =
            "UPDATE xoSessionDetails SET TokenId = '?TokenId'";

    /**
     * Sets the logged-in user on every session row.
     */
    public static final String dbSessionDetails_updateLoggedInUser =
            "UPDATE xoSessionDetails SET LoggedInUser = '?LoggedInUser'";

    /**
     * Sets the registration key on every session row.
     */
    public static final String dbSessionDetails_updateRegistrationKey =
            "UPDATE xoSessionDetails SET RegistrationKey = '?RegistrationKey'";

    /**
     * Sets the registration key (quoted) and RegistrationID (unquoted) on every session row.
     */
    public static final String dbSessionDetails_updateRegistrationKey_RegistrationId = "UPDATE xoSessionDetails SET RegistrationKey = '?RegistrationKey', RegistrationID = ?RegistrationID";

    /**
     * Sets the country code that the session reads return; they substitute 'TH' only while it is
     * NULL.
     */
    public static final String dbSessionDetails_updateCountryCode = "UPDATE xoSessionDetails SET countryCode = '?countryCode'";



    //DbSupport
    public static final String dbSupport_getModuleName =
            "SELECT DISTINCT Module_Name FROM XoSupportDetails";


    /**
     * Lists the sub modules of a quoted module name.
     */
    public static final String dbSupport_getSubModuleName =
            "SELECT SubModule_Name FROM XoSupportDetails WHERE Module_Name ='?ModuleName'";

    /**
     * Returns the issue descriptions for a quoted module and sub module pair.
     */
    public static final String dbSupport_getIssuesDesc =
            "SELECT Description FROM XoSupportDetails WHERE Module_Name ='?ModuleName' and SubModule_Name = '?SubModuleName'";

    /**
     * Reads the value of parameter 14 from every principle's parameters, with no principle filter.
     */
    public static final String dbSupport_getHelpDeskContactNoFrmPrincipleParam =
            "SELECT ParameterValue FROM XoPrincipleParameters WHERE ParameterID=14";

    /**
     * Reads the help desk number stored on one distributor's mapping.
     */
    public static final String dbSupport_getHelpDeskContactNo =
            "SELECT HelpdeskContactNo FROM XoOutletMapping WHERE DistributorID=?DistributorID";


    //DbSyncDownloadParser
    public static final String dbSyncDownloadParser_InsertForParseInsert =
            "INSERT INTO ?TableName VALUES(?TableValues);";

    /**
     * Same row insert, but INSERT OR REPLACE first deletes any existing row that clashes on a
     * primary or unique key, so a repeated download overwrites instead of failing. In both forms
     * ?TableValues must supply every column of ?TableName in order.
     */
    public static final String dbSyncDownloadParser_InsertReplaceForParseInsert =
            "INSERT OR REPLACE INTO ?TableName VALUES(?TableValues);";


    //DbSyncMethods
    public static final String dbSyncMethods_InsertProductUOM =
            "INSERT INTO xoProductUOMDetails (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, UnitsOfMeasureA1, Numerator1, Denominator1, " +
                    " ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3," +
                    " ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Adds one promotion detail row with positional ? parameters bound in the listed column order;
     * dbSyncMethods_InsertReplacePromotion is the OR REPLACE form.
     */
    public static final String dbSyncMethods_InsertPromotion =
            "INSERT INTO xoProductPromotionDetails (DistributorID, TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, Qualification, PromotionAmount, RangeBasis, "
                    + "AmountBasis, QualificationUOM, QualificationUOMA, AssignmentUOM, AssignmentUOMA, ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Adds one norm row with positional ? parameters in the listed order: ids, item, hierarchy,
     * both SOQ balances and the sixteen values Norm0 to Norm15.
     */
    public static final String dbSyncMethods_InsertProductNorm =
            "INSERT INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5, Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Adds one retailer norm row; the positional ? values follow the listed columns, ending with
     * RetailerNorm0 to RetailerNorm15.
     */
    public static final String dbSyncMethods_InsertProductRetailerNorm =
            "INSERT INTO xoProductRetailerNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * OR REPLACE form of the norm insert: a row that clashes on a primary or unique key is deleted
     * and the new one written.
     */
    public static final String dbSyncMethods_InsertReplaceProductNorm =
            "INSERT OR REPLACE INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5,Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * OR REPLACE form of the retailer norm insert, with the same column and parameter order.
     */
    public static final String dbSyncMethods_InsertReplaceProductRetailerNorm =
            "INSERT OR REPLACE INTO xoProductRetailerNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";



    /**
    * SQL query string constants for database sync, unit of measure, promotion,
    * coupon, task, category and favourites lookups.
    */

    public static final String dbSyncMethods_InsertReplaceProductUOM = "INSERT OR REPLACE INTO xoProductUOMDetails (" +
            "DistributorID, " +
            "ItemCode, " +
            "BUOMItemNumber, " +
            "ItemNumber1, " +
            "UnitsOfMeasure1, " +
            "UnitsOfMeasureA1, " +
            "Numerator1, " +
            "Denominator1, " +
            " ItemNumber2, " +
            "UnitsOfMeasure2, " +
            "UnitsOfMeasureA2, " +
            "Numerator2, " +
            "Denominator2, " +
            "ItemNumber3, " +
            "UnitsOfMeasure3, " +
            "UnitsOfMeasureA3, " +
            "Numerator3, " +
            "Denominator3, " +
            "ItemNumber4, " +
            "UnitsOfMeasure4, " +
            "UnitsOfMeasureA4, " +
            "Numerator4, " +
            "Denominator4) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Lists the units of one quoted item code for the item types in ?TypeCode, a comma-separated
     * list for the IN. Friendly names fall back to the raw unit when blank, and MinQtyUOM keeps
     * the raw unit. Rows come with the largest Numerator first, and IsBUOM 0 sorts before 1 on
     * ties.
     */
    public static final String dbUOM_getUnitDetailsByItemCode = "SELECT A.ItemNumber, " +
            "A.IsBUOM, " +
            "A.Numerator, " +
            "A.Denominator, " +
            "A.UnitsOfMeasure AS MinQtyUOM, " +
            " CASE WHEN (C.FriendlyUOM = '' OR C.FriendlyUOM IS NULL) THEN A.UnitsOfMeasure ELSE C.FriendlyUOM END AS UnitsOfMeasure, " +
            " CASE WHEN (C.FriendlyUOMA = '' OR C.FriendlyUOMA IS NULL) THEN A.UnitsOfMeasure ELSE C.FriendlyUOMA END AS UnitsOfMeasureA, " +
            " B.MobileVisible" +
            " FROM RtProductInfo AS A LEFT OUTER JOIN RtUOM AS B ON " +
            " UPPER(A.UnitsOfMeasure) = UPPER(B.UnitsOfMeasure) AND B.DistributorID = A.DistributorID AND A.TenantId = B.TenantID " +
            " LEFT OUTER JOIN XdUOM AS C ON UPPER(A.UnitsOfMeasure) = UPPER(C.UnitsOfMeasure) AND C.DistributorID = A.DistributorID " +
            " WHERE A.ItemCode = '?ItemCode' AND A.ItemTypeCode IN (?TypeCode) " +
            " AND A.DistributorId = ?DistributorId " +
            " ORDER BY Numerator DESC,IsBUOM";

    /**
     * OR REPLACE form of dbSyncMethods_InsertPromotion, with the same column and parameter order.
     */
    public static final String dbSyncMethods_InsertReplacePromotion = "INSERT OR REPLACE INTO xoProductPromotionDetails (DistributorID, TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, Qualification, PromotionAmount, RangeBasis, AmountBasis, QualificationUOM, QualificationUOMA, AssignmentUOM, AssignmentUOMA, ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Returns the highest loyalty transaction id of a distributor; MAX gives NULL, not 0, when
     * there are no rows.
     */
    public static final String dbWalletTransactions_getLoyaltyTransID = "SELECT MAX(LoyaltyTransactionID) FROM RtCustomerLoyaltyTransaction WHERE DistributorID = ?DistributorID";

    /**
     * Reads all distributor sync records; a NULL LastSyncTime comes back as '' and a NULL
     * DownloadSuccessTime as 0.
     */
    public static final String dbSync_getDistributorSyncDetails = "SELECT DistributorId, SyncLevel, COALESCE(LastSyncTime,'') AS LastSyncTime, COALESCE(DownloadSuccessTime,0) AS DownloadSuccessTime FROM XoDistributorSync";

    /**
     * Reads every sync time log row; dbSync_getSyncTimeLogDetailsForDistributor appends a
     * distributor filter to this text.
     */
    public static final String dbSync_getSyncTimeLogDetails = " SELECT TransactionID, SyncType, CustomerID, LocationID, SyncStartTime, SyncEndTime, TotalSyncTime, " +
            "SyncRequestTime, SyncTransferTime,SyncProcessTime, SelfieSyncTime, LoginTime, SyncStatus, SyncUIMode, " +
            "TableCount, DeviceModel, DeviceBrand, OSVersion, AppVersion, " +
            "DeviceOSType FROM xoXnappSyncTimesLog";

    /**
     * Lists a distributor's order headers whose SyncKey is NULL, empty, or contains the text
     * 'synckey' in any ASCII case. dbSync_updateSyncKey only fills keys that are NULL or empty.
     */
    public static final String dbSync_getPendingUploadTransactions = " SELECT DocumentPrefix, DocumentNumber FROM xoSOHeader Where (SyncKey IS NULL OR SyncKey = '' OR SyncKey LIKE '%synckey%') AND DistributorID = ?DistributorID";

    /**
     * Adds one sync time log row; the positional ? values follow the listed columns from
     * DistributorID to DeviceOSType.
     */
    public static final String dbSync_insertSyncTimesLog = "INSERT INTO xoXnappSyncTimesLog (DistributorID, TransactionID, SyncType, CustomerID, LocationID, " +
            "SyncStartTime, SyncEndTime, TotalSyncTime, SyncRequestTime, SyncTransferTime, SyncProcessTime, " +
            "SelfieSyncTime, LoginTime, SyncStatus, SyncUIMode, TableCount, DeviceModel, DeviceBrand, OSVersion, " +
            "AppVersion, DeviceOSType) VALUES(?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Wraps each non-empty SearchTags value in semicolons, so 'a;b' becomes ';a;b;' and the tag
     * group test LIKE '%;b;%' matches whole tags only; ';ab;' does not contain ';b;'. Running it
     * again adds another pair, giving ';;a;b;;', which still matches.
     */
    public static final String dbSync_updateSearchTag = "UPDATE xdProductImage SET SearchTags = ';' || SearchTags || ';' WHERE SearchTags <> '' AND SearchTags IS NOT NULL";

    /**
     * Lists a distributor's sync transactions with type, upload key, status, retry count and
     * request mode.
     */
    public static final String dbSync_getSyncTransactionDetails = " SELECT A.SyncTransactionKey, A.DistributorId, A.SyncTransactionType, A.UploadKey, A.SyncTransactionStatus, A.RetryCount, A.SyncRequestMode " +
            " FROM XoSyncTransaction AS A WHERE A.DistributorId = ?DistributorID";

    /**
     * Lists the upload rows in one status with the service URL and connection of their
     * distributor's mapping; rows whose distributor has no mapping are left out by the inner join.
     */
    public static final String dbSync_getUploadDetails = " SELECT A.UploadKey, A.UploadSyncStatus, A.DistributorId, B.TenantId, B.LocationId, A.CustomerId, A.UploadData, B.ServiceUrl, B.SQLConnection, A.SyncTransactionKey, A.DocumentPrefix, A.DocumentNumber " +
            " FROM XoUploadDetail AS A INNER JOIN XoOutletMapping AS B ON A.DistributorId = B.DistributorId WHERE A.UploadSyncStatus = ?UploadSyncStatus";

    /**
     * Stamps the quoted SyncKey on one order found by distributor, prefix and number, but only
     * while its SyncKey is NULL or empty, so a second call does not overwrite it.
     */
    public static final String dbSync_updateSyncKey = "UPDATE XoSOHeader Set SyncKey = '?SyncKey' Where DistributorId = ?DistributorID AND (SyncKey IS NULL OR SyncKey = '') AND DocumentPrefix = '?DocumentPrefix' AND DocumentNumber = ?DocumentNumber";

    /**
     * Sets the status of one upload row found by the quoted UploadKey and distributor.
     */
    public static final String dbSync_updateSyncDetails = " UPDATE XoUploadDetail SET UploadSyncStatus = ?UploadSyncStatus WHERE UploadKey = '?UploadKey' AND DistributorId = ?DistributorID";

    /**
     * Links one upload row to a sync transaction by storing the quoted SyncTransactionKey.
     */
    public static final String dbSync_updateSyncDetailsForUploadKey = " UPDATE XoUploadDetail SET SyncTransactionKey = '?SyncTransactionKey' WHERE UploadKey = '?UploadKey' AND DistributorID = ?DistributorID";

    /**
     * Moves every upload row from ?PreviousUploadSyncStatus to ?UploadSyncStatus, across all
     * distributors.
     */
    public static final String dbSync_updateSyncDetailsForSyncStatus = " UPDATE XoUploadDetail SET UploadSyncStatus = ?UploadSyncStatus WHERE UploadSyncStatus = ?PreviousUploadSyncStatus";

    /**
     * Sets the status of one sync transaction, matched by distributor, quoted key, type and
     * request mode.
     */
    public static final String dbSync_updateSyncTransactionStatus = "UPDATE XoSyncTransaction SET SyncTransactionStatus = ?SyncTransactionStatus WHERE DistributorId = ?DistributorID AND SyncTransactionKey = '?SyncTransactionKey' AND SyncTransactionType = ?SyncTransactionType  AND SyncRequestMode = ?SyncRequestMode";

    /**
     * Adds an upload row with positional ? parameters bound in the listed column order.
     */
    public static final String dbSync_insertSyncKeyDetails = "INSERT INTO XoUploadDetail (UploadKey, DistributorId, CustomerId, UploadData, UploadSyncStatus, UploadSyncTime, SyncTransactionKey, DocumentPrefix, DocumentNumber) VALUES(?, ?, ? , ?, ?, ?,?, ?, ?)";

    /**
     * Adds a sync transaction with positional ? parameters: key, distributor, type, upload key,
     * status, retry count and request mode.
     */
    public static final String dbSync_insertSyncTransaction = "INSERT INTO XoSyncTransaction (SyncTransactionKey, DistributorId,  SyncTransactionType, UploadKey, SyncTransactionStatus, RetryCount, SyncRequestMode) VALUES(?, ?, ? , ?, ?, ?, ?)";

    /**
     * Deletes one upload row by quoted upload key, quoted transaction key and distributor.
     */
    public static final String dbSync_deleteUploadSyncDetails = " DELETE FROM XoUploadDetail WHERE UploadKey = '?UploadKey' AND SyncTransactionKey = '?SyncTransactionKey' AND DistributorID = ?DistributorID";

    /**
     * Deletes all sync transactions of one type for a distributor.
     */
    public static final String dbSync_deleteSyncTransaction = " DELETE FROM XoSyncTransaction WHERE DistributorId = ?DistributorID AND SyncTransactionType = ?SyncTransactionType";

    /**
     * Reads the cart lines one salesman entered for a distributor.
     */
    public static final String dbSync_getSalesmanUploadTableData = "SELECT ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, " +
            "ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode " +
            " FROM xoHeldOrder WHERE SalesmanId = ?SalesmanId AND DistributorID = ?DistributorID";

    /**
     * Reads a distributor's upload definitions for the web method 'XOUpload', leaving out 'DELETE'
     * entries, in Priority order; table name and parameters default to ''.
     */
    public static final String dbSync_getUploadTableData = "SELECT DistributorID, TenantID, SyncID, WebMethodName, Priority, UploadTableType, COALESCE(UploadTableName,'') AS UploadTableName, UploadQuery, " +
            " COALESCE(UploadParameters, '') AS UploadParameters FROM RtUploadTables WHERE WebmethodName = 'XOUpload' AND UploadTableType <> 'DELETE' AND " +
            "DistributorID = ?DistributorID ORDER BY Priority";

    /**
     * Deletes one sync time log row by quoted TransactionID.
     */
    public static final String dbSync_deleteSyncTimesLog = " DELETE FROM xoXnappSyncTimesLog WHERE TransactionID = '?TransactionID'";

    /**
     * Drops unenrolled principles that now have an outlet mapping, so
     * GetUnEnrolledPrincipleDetails no longer lists them.
     */
    public static final String delete_UnEnrolledPrinciple = "DELETE FROM xoUnEnrolledPrincipleDetails WHERE PrincipleNumber IN (SELECT PrincipleNumber FROM xoOutletMapping)" ;

    /**
     * Picks the app theme template of a distributor. A mapping with a NULL or empty category
     * applies to all; otherwise the category must equal the quoted ?DistributorCategoryCode.
     * ?RtCustomerJoin must be empty or join clauses, and ?Condition must be empty or start with
     * AND. The highest template id wins through descending order with LIMIT 1.
     */
    public static final String getAppThemeTemplateId = "SELECT ATT.AppThemeTemplateCode, ATT.AppThemeTemplateID FROM xdAppThemeTemplate AS ATT " +
            " INNER JOIN xdAppThemeTemplateMapping  AS ATTM ON ATT.DistributorID = ATTM.DistributorID AND ATT.AppThemeTemplateID = ATTM.AppThemeTemplateID " +
            " ?RtCustomerJoin " +
            " WHERE ATT.DistributorID = ?DistributorID AND ATT.PrincipleID = ATTM.PrincipleID AND (ATTM.DistributorCategoryCode IS NULL OR ATTM.DistributorCategoryCode = '' " +
            "OR ATTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
            " ORDER BY ATT.AppThemeTemplateID DESC LIMIT 1 ";

    /**
     * Returns the stored cart transaction id of a distributor, or '' when NULL.
     */
    public static final String getCartTransactionId = "SELECT COALESCE(CartTransactionID, '') FROM xoOutletMapping WHERE DistributorId = ?DistributorId";

    /**
     * Lists the blocks of one cart screen template in sequence; the alternate description falls
     * back to the main one, and block codes fall back to ''.
     */
    public static final String getCartScreenBlockBYTemplateId = "SELECT AppScreenBlockID, AppScreenBlockType, AppScreenBlockDescription, CASE WHEN (AppScreenBlockDescriptionA = '' OR AppScreenBlockDescriptionA IS NULL) THEN AppScreenBlockDescription " +
            "ELSE AppScreenBlockDescriptionA END AS AppScreenBlockDescriptionA, ItemLimit, Orientation, SequenceNumber, COALESCE(AppScreenBlockCode, '') AS AppScreenBlockCode, Status, " +
            "AppScreenTemplateID, COALESCE(FirebaseAppScreenBlockCode, '') AS FirebaseAppScreenBlockCode " +
            "FROM xdAppScreenBlock WHERE DistributorID = ?DistributorID AND AppScreenTemplateID = ?AppScreenTemplateID ORDER BY SequenceNumber";

    /**
     * Returns hierarchy images for the codes in ?ProductHierarchyCodes, a list of literals,
     * matched to nodes through Parent_Hierarchy_Code || Hierarchy_Code. Names fall back from the
     * image row to the hierarchy row. ?Condition must be empty or start with AND, and ?ItemLimit
     * must be a number for LIMIT.
     */
    public static final String getCategoryHierarchyImage = "SELECT 0 as _id," +
            "Hierarchy_Level, PH.Hierarchy_Code, PH.Parent_Hierarchy_Code, PHI.HierarchyImageURL, PHI.Thumbnail_HierarchyImageURL ImageURL, CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN " +
            "COALESCE(PH.Hierarchy_Name, '') ELSE PHI.Hierarchy_Name END AS Hierarchy_Name," +
            " CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN " +
            "COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_Name END ELSE PHI.Hierarchy_NameA END AS Hierarchy_NameA," +
            "0  AS ItemCount,PHI.ModifiedDateTime "+
            "FROM xdProductHierarchyImage AS PHI INNER JOIN xdProductHierarchy AS PH ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code" +
            " AND PHI.DistributorID = PH.DistributorID " +
            "WHERE PHI.DistributorID = ?DistributorID AND PHI.HierarchyCode IN(?ProductHierarchyCodes) ?Condition ORDER BY SequenceNumber LIMIT ?ItemLimit";

    /**
     * Lists a distributor's favourite items that have an image row, type 1 or 2 and a price above
     * zero; descriptions prefer the image table.
     */
    public static final String getCustomerFavoritesList = " SELECT P.ItemNumber AS _id, " +
            " P.ItemCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescriptions, " +
            " CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE " +
            "COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionAs,  " +
            " PI.ProductImageURL , P.ItemPrice, PPD.PromotionDescription AS ItemPromotionDesc, " +
            " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , " +
            "PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA " +
            " FROM XoCustomerFavourites AS CF " +
            " INNER JOIN RtProduct AS P ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
            " INNER JOIN xdproductImage AS PI ON P.ItemCode = PI.ItemCode " +
            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
            " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
            " WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 AND P.DistributorID = ?DistributorID";

    /**
     * Reads one product screen block with all columns.
     */
    public static final String getDataForProductBlockType ="SELECT * FROM xdProductScreenBlock WHERE DistributorID = ?DistributorID AND ProductBlockID = ?ProductBlockID ";

    /**
     * Reads one home screen search block with all columns.
     */
    public static final String getDataForSearchBlockType ="SELECT * FROM xdhomescreenblock WHERE DistributorID = ?DistributorID AND SearchBlockID = ?SearchBlockID ";

    /**
     * Reads the country codes and calling codes.
     */
    public static final String getCountryDetails = "SELECT CountryCode, CallingCode FROM XoCountry";

    // product/Category VideoUrl
    public static final String getClsProductVideoUrl = "SELECT PI.VideoURL, PI.ItemCode AS SourceCode, PUD.HierarchyCode1 AS CategoryId, " +
            " PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , " +
            "PUD.HierarchyName2 AS SubCategoryName, " +
            " PUD.HierarchyNameA2 AS SubCategoryNameA " +
            " FROM xdProductImage " +
            " AS PI " +
            " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = PI.ItemCode AND PUD.DistributorID = PI.DistributorID " +
            " WHERE PI.ItemCode IN (?ItemCode) AND PI.DistributorID = ?DistributorID AND PI.VideoURL != '' " +
            " ORDER BY PI.SequenceNumber ";

    /**
     * Lists promotions mapped for ?SalesDate and the customer's segment whose image row has
     * QualificationCount 0 while the plan has HasQualifyProducts = 1.
     */
    public static final String getAllPromos = "SELECT PC.PromotionPlanNumber AS PromotionPlanNumber, " +
            "PC.PromotionTypeCode AS PromotionTypeCode, PC.PromotionQuotaCode AS PromotionQuotaCode, PC.PromotionCode AS PromotionCode, " +
            "PCI.PromotionImageURL, PCI.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel, PCI.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel " +
            " FROM xdPromotionControlImage AS PCI INNER JOIN RtPromotionControl AS PC ON PC.PromotionCode = PCI.PromotionCode " +
            "  INNER JOIN RtCustomerPromotionMapping AS PM ON PC.PromotionPlanNumber = PM.PromotionPlanNumber " +
            " WHERE strftime('%Y-%m-%d', PM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', PM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) " +
            " AND PCI.QualificationCount = 0 AND PC.HasQualifyProducts = 1 AND PC.DistributorId = ?DistributorID AND (PM.SegmentID IN (SELECT SegmentID " +
            "FROM RtCustomerSegment WHERE CustomerID = ?CustomerID" +
            " AND DistributorID = ?DistributorID ) OR PM.SegmentID IS NULL OR PM.SegmentID == 0) ";

    /**
     * Returns a location's cap quota for a quota code.
     */
    public static final String getCapQuota_QuotaCode = "SELECT CapQuota FROM xdLocationPromotionQuota WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorId";

    /**
     * Returns a location's cap quota for a plan number.
     */
    public static final String getCapQuota_PlanNumber = "SELECT CapQuota FROM xdLocationPromotionQuota WHERE PromotionPlanNumber = ?PromotionPlanNumber AND LocationID = ?LocationID AND DistributorId = ?DistributorId";

    /**
     * Lists a distributor's tasks; description and alternate each fall back to the other when
     * blank. A started task (status not 0) shows until its end date, compared by day. An unstarted
     * task, status 0 including one with no status row, shows only within its enrollment window.
     * Rows come highest status first.
     */
    public static final String getAll_Tasks = "SELECT TD.TaskID,TD.BannerImageURL, TD.ImageURL, TD.ModifiedDateTime , " +
                                              "CASE WHEN (Description = '' OR Description IS NULL) THEN DescriptionA ELSE Description END AS Description , CASE WHEN (DescriptionA = '' OR DescriptionA IS NULL) THEN Description ELSE " +
                                              "DescriptionA END  AS DescriptionA, " +
                                              " CTM.StartDate, CTM.EndDate, TD.RepeatInterval ,CTS.ResponseDateTime, CTS.ModifiedDateTime AS ImgModifiedDateTime , CTS.TaskURL, COALESCE(CTS.Status, 0) AS TaskStatus, " +
                                              "CTM.EnrollmentStartDate, CTM.EnrollmentEndDate FROM xnTaskDefinition AS TD " +
                                              " INNER JOIN xnCustomerTaskMapping AS CTM " +
                                              " ON TD.DistributorID  = CTM.DistributorID " +
                                              " AND TD.TaskKey = CTM.TaskKey LEFT OUTER JOIN xoCustomerTaskStatus AS CTS ON TD.DistributorID = CTS.DistributorID AND TD.TaskID = CTS.TaskID " +
                                              " WHERE TD.DistributorID = ?DistributorID AND ( (TaskStatus <> 0 AND strftime('%Y-%m-%d', CTM.EndDate) >= strftime('%Y-%m-%d',?SalesDate ))"+
                                              " OR (TaskStatus = 0 AND strftime('%Y-%m-%d', CTM.EnrollmentStartDate) <= strftime('%Y-%m-%d', ?SalesDate) "+
                                              " AND strftime('%Y-%m-%d', CTM.EnrollmentEndDate) >= strftime('%Y-%m-%d', ?SalesDate )))"+
                                              "  ORDER BY TaskStatus Desc";

    /**
     * Returns the status of one task of a distributor.
     */
    public static final String getCustomerTaskStatus = "SELECT Status FROM xoCustomerTaskStatus WHERE TaskID = ?TaskID AND DistributorID = ?DistributorID";

    // Category/SubCategory VideoUrl
    public static final String  getClsHierarchyVideoUrl = "SELECT VideoURL, HierarchyCode AS SourceCode, '' AS CategoryId, " +
                                                         " '' AS CategoryName, '' AS CategoryNameA, '' AS SubCategoryId , " +
                                                         "'' AS SubCategoryName, " +
                                                         "'' AS SubCategoryNameA " +
                                                         " FROM xdProductHierarchyImage" +
                                                         " WHERE HierarchyCode IN (?HierarchyCode) AND DistributorID = ?DistributorID AND VideoURL != '' " +
                                                         " ORDER BY SequenceNumber ";

    /**
     * Returns banner data for the coupons in ?PromotionCodes that pass the same checks as
     * dbOrderTransaction_getCouponBannerImage, ordered by SequenceNumber.
     */
    public static final String getCouponBannerDetails = "SELECT DISTINCT CM.CouponNumber, CM.CouponCode, CM.CouponBannerURL, CM.ModifiedDateTime FROM RtCouponMaster AS CM INNER JOIN RtCustomerCouponMapping AS RCM " +
            "ON RCM.CouponNumber = CM.CouponNumber " +
            "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID " +
            "LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID " +
            "WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND " +
            "strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
            "AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) " +
            "AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) " +
            "AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 " +
            "AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 " +
            "AND DistributorID = ?DistributorID) = 0)) " +
            "AND CM.CouponBannerURL != '' AND CM.CouponCode IN (?PromotionCodes) AND CM.DistributorID = ?DistributorID " +
            "AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - " +
            "COALESCE(CQ.QuotaValueAchieved, 0)))) OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) ) " +
            "AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0)) " +
            "ORDER BY CM.SequenceNumber";

    /**
     * Lists a distributor's cart screen templates (ScreenType 2), highest id first. Category and
     * marker rules are as in getAppThemeTemplateId, but there is no principle test.
     */
    public static final String getCartDetailsScreenTemplateId = "SELECT AST.AppScreenTemplateID, AST.AppScreenTemplateCode FROM xdAppScreenTemplate AS AST " +
            " INNER JOIN xdAppScreenTemplateMapping AS ASTM ON AST.DistributorID = ASTM.DistributorID AND ASTM.AppScreenTemplateID = AST.AppScreenTemplateID " +
            " ?RtCustomerJoin " +
            " WHERE AST.DistributorID = ?DistributorID AND AST.ScreenType = 2  " +
            " AND (ASTM.DistributorCategoryCode IS NULL OR ASTM.DistributorCategoryCode = '' OR ASTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
            " ORDER BY AST.AppScreenTemplateID DESC ";


    // Constant SQL query strings used for database access.

    public static final String qualification_getExclusionItem = " AND P.ItemCode NOT IN(SELECT ItemCode FROM RtExclusionItem AS EI" +
            " INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
            " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL) OR (EI.StartDate = '' AND EI.EndDate = '')" +
            " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
            " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

    /**
     * Counts the display item rows.
     */
    public static final String getDisplayListItemCount = "SELECT COUNT(*) FROM xoDisplayItemDetail";
    /**
     * Clears the cart transaction id on every outlet mapping.
     */
    public static final String resetCartTransactionId = "UPDATE xoOutletMapping SET CartTransactionId = ''";

    /**
     * Lists a distributor's search tag groups; the alternate description falls back to the main
     * one.
     */
    public static final String getSearch_Tag_Group = "SELECT SearchTagID AS _id, SearchTagCode, SearchTagDescription, " +
            "CASE WHEN (SearchTagDescriptionA = '' OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END AS SearchTagDescriptionA, " +
            "SearchTagImage AS ImageURL, ModifiedDateTime, SearchTagBannerImage FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ";

    /**
     * Reads the registration id of every registration row.
     */
    public static final String getRegistrationID_Query = "SELECT RegistrationID FROM xoOutletRegistration";

    /**
     * Deletes hierarchy nodes whose level is not in ?HierarchyLevel, a comma-separated list.
     * sync_deleteProductHierarchyImage has to run first, because its subquery finds the images
     * through the nodes removed here.
     */
    public static final String sync_deleteProductHierarchy= "DELETE FROM xdProductHierarchy WHERE Hierarchy_Level NOT IN (?HierarchyLevel)";
    /**
     * Deletes the images of hierarchy nodes outside ?HierarchyLevel, matched through
     * Parent_Hierarchy_Code || Hierarchy_Code. It reads xdProductHierarchy, so it only finds them
     * while those nodes still exist.
     */
    public static final String sync_deleteProductHierarchyImage= "DELETE FROM xdProductHierarchyImage WHERE HierarchyCode IN" +
            "(SELECT Parent_Hierarchy_Code || Hierarchy_Code FROM xdProductHierarchy WHERE Hierarchy_Level NOT IN (?HierarchyLevel))";

    /**
     * Lists the distributor and principle of every outlet mapping.
     */
    public static final String get_DistributorIDs = "SELECT  DistributorID, PrincipleNumber FROM xoOutletMapping ";

    /**
     * Resolves each principle parameter for a distributor. The distributor's own value wins, then
     * the value set for the distributor's category, then the principle default. Example: default 5
     * and category value 7 with no distributor value give 7.
     */
    public static final String getDistributor_PrincipleParameters= "SELECT PP.ParameterID, COALESCE( DP.ParameterValue, COALESCE(DCP.ParameterValue, PP.ParameterValue)) AS ParameterValue " +
            "FROM xoPrincipleParameters AS PP  " +
            "LEFT OUTER JOIN xoDistributorParameters AS DP ON DP.PrincipleNumber = PP.PrincipleNumber AND DP.ParameterID = PP.ParameterID AND DP.DistributorID = ?DistributorID " +
            "LEFT OUTER JOIN xoDistributorCategoryParameters AS DCP ON DCP.PrincipleNumber = PP.PrincipleNumber AND DCP.ParameterID = PP.ParameterID AND DCP.CategoryCode IN" +
            " (SELECT CategoryCode FROM xoOutletMapping WHERE DistributorID = ?DistributorID) " +
            "WHERE PP.PrincipleNumber = ?PrincipleNumber" +
            " ORDER BY DP.ParameterID";

    /**
     * Returns one route of type 9 of a distributor.
     */
    public static final String getRouteDetails = "SELECT RouteNumber, DefaultDeliveryDate, RouteCode" +
            " FROM RtRouteDetails WHERE RouteType = 9 AND DistributorID = ?DistributorID LIMIT 1";
    /**
     * Sums the quantity and line value of one item in a sales document, for free or paid lines.
     * Line value is quantity times (price minus promotion plus excise): 2 units at 10 with 1 off
     * and 0.5 excise give 19.
     */
    public static final String getSalesDetails = "SELECT SUM( COALESCE(ItemQuantity,0)) AS ItemQuantity, ItemNumber ,SUM(COALESCE((ItemQuantity * (ItemPrice - ItemTotalPromotion + ItemExciseTax)), 0)) AS TotalPrice" +
            " FROM xdSalesDetail WHERE DocumentNumber = ?DocumentNumber AND ItemCode = ?ItemCode AND IsFreeGood = ?FreeGood GROUP BY ItemCode, IsFreeGood";

    /**
     * Counts a distributor's routes whose RouteType compares with 9 by ?Condition, which must be a
     * comparison operator such as = or <>.
     */
    public static final String getVRRoute = "SELECT COUNT(RouteNumber) AS Number FROM RtRouteDetails WHERE RouteType ?Condition 9 AND DistributorID = ?DistributorID LIMIT 1";

    /**
     * Lists the route code and name of each of a distributor's routes.
     */
    public static final String getSalesRouteDetails = "SELECT  RouteCode, RouteName FROM RtRouteDetails WHERE DistributorID = ?DistributorID";

    /**
     * Voids one order header with a reason code, matched by key, distributor, quoted prefix and
     * number; updateXoHstSOHeaderCancelVoidIndicator voids the history copy.
     */
    public static final String updateOrderCancelVoidIndicator = "UPDATE XoSOHeader SET VoidIndicator = 1, VoidReasonCode = ?VoidReasonCode WHERE TransactionKey = ?TransactionKey " +
            "AND DistributorId = ?DistributorID AND DocumentPrefix = '?DocumentPrefix' AND DocumentNumber = ?DocumentNumber";

    /**
     * Voids the history header with the quoted prefix and number.
     */
    public static final String updateXoHstSOHeaderCancelVoidIndicator = "UPDATE XoHstSOHeader SET VoidIndicator = 1, VoidReasonCode = ?VoidReasonCode WHERE " +
            "DistributorId = ?DistributorID AND DocumentPrefix = '?DocumentPrefix' AND DocumentNumber = ?DocumentNumber";

    /**
     * Returns a route's remaining quota for a plan, quota minus achieved.
     */
    public static final String getRoutePromotionQuota_PlanNumber = "SELECT PromotionQuota - PromotionAchieved AS RouteQuota FROM RtRoutePromotionQuota WHERE " +
            "PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId";

    /**
     * Returns a location's remaining quota for a plan.
     */
    public static final String getLocationPromotionQuota_PlanNumber = "SELECT PromotionQuota - PromotionAchieved AS LocationQuota FROM xdLocationPromotionQuota WHERE " +
            "PromotionPlanNumber = ?PromotionPlanNumber AND LocationID = ?LocationID AND DistributorId = ?DistributorId";

    /**
     * Returns a route's remaining quota for a quota code.
     */
    public static final String getRoutePromotionQuota_QuotaCode = "SELECT PromotionQuota - PromotionAchieved AS RouteQuota FROM RtRoutePromotionQuota WHERE " +
            "PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId";

    /**
     * Returns a location's remaining quota for a quota code.
     */
    public static final String getLocationPromotionQuota_QuotaCode = "SELECT PromotionQuota - PromotionAchieved AS LocationQuota FROM xdLocationPromotionQuota WHERE " +
            "PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorId";

    /**
     * Returns numerator and denominator for every unit row of the items in one product group,
     * matched through each item's code.
     */
    public static final String highestUOMNumerator = "SELECT PI.Numerator, PI.Denominator FROM RtProductGroup AS PG" +
            " INNER JOIN RtProduct AS P ON P.ItemNumber = PG.ItemNumber" +
            " INNER JOIN RtProductINFO AS PI ON P.ItemCode = PI.ItemCode" +
            " WHERE PG.GroupNumber = ?GroupNumber ";

    /**
     * Hierarchy form: products reached through a non-empty group code prefix, with every unit row
     * of each.
     */
    public static final String highestUOMNumeratorHierarchy = "SELECT PI.Numerator, PI.Denominator FROM RtProductGroup AS PG" +
            " INNER JOIN RtProduct AS P ON (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)))" +
            " INNER JOIN RtProductINFO AS PI ON P.ItemCode = PI.ItemCode" +
            " WHERE PG.GroupNumber = ?GroupNumber ";

    /**
     * Lists a distributor's product screen templates whose mapping shares the principle, highest
     * id first; category and marker rules are as in getAppThemeTemplateId.
     */
    public static final String getProductDetailsScreenTemplateId = "SELECT PST.ProductScreenTemplateID, PST.ProductScreenTemplateCode FROM xdProductScreenTemplate AS PST" +
            "  INNER JOIN xdProductScreenTemplateMapping AS PSTM ON PST.DistributorID = PSTM.DistributorID AND PSTM.ProductScreenTemplateID = PST.ProductScreenTemplateID" +
            "  ?RtCustomerJoin" +
            "  WHERE PST.DistributorID = ?DistributorID AND PSTM.PrincipleID = PST.PrincipleID" +
            " AND (PSTM.DistributorCategoryCode IS NULL OR PSTM.DistributorCategoryCode = '' OR PSTM.DistributorCategoryCode = '?DistributorCategoryCode' )" +
            " ?Condition" +
            "  ORDER BY PST.ProductScreenTemplateID DESC ";

    /**
     * Lists the blocks of one product screen template in sequence, with the alternate description
     * and block codes defaulted.
     */
    public static final String getProductDetailsScreenBlockBYTemplateId = "SELECT ProductBlockID, ProductBlockType, ProductBlockDescription," +
            " CASE WHEN (ProductBlockDescriptionA = '' OR ProductBlockDescriptionA IS NULL) THEN ProductBlockDescription" +
            " ELSE ProductBlockDescriptionA END AS ProductBlockDescriptionA, ItemLimit, Orientation, SequenceNumber, COALESCE(ProductBlockCode, '') AS ProductBlockCode," +
            " ChildProductBlockList, Status, ProductScreenTemplateID , COALESCE(FirebaseProductBlockCode, '') AS  FirebaseProductBlockCode FROM xdProductScreenBlock" +
            " WHERE DistributorID = ?DistributorID AND ProductScreenTemplateID = ?ProductScreenTemplateID" +
            " ORDER BY SequenceNumber";

    /**
     * Picks the home screen template with the highest id that matches, under the same principle,
     * category and marker rules.
     */
    public static final String getHomeScreenTemplateId = "SELECT HST.HomeScreenTemplateCode, HST.HomeScreenTemplateID FROM xdHomeScreenTemplate AS HST" +
            "  INNER JOIN xdHomeScreenTemplateMapping AS HSTM ON HST.DistributorID = HSTM.DistributorID AND HSTM.HomeScreenTemplateID = HST.HomeScreenTemplateID" +
            "  ?RtCustomerJoin" +
            "  WHERE HST.DistributorID = ?DistributorID AND HSTM.PrincipleID = HST.PrincipleID" +
            " AND (HSTM.DistributorCategoryCode IS NULL OR HSTM.DistributorCategoryCode = '' OR HSTM.DistributorCategoryCode = '?DistributorCategoryCode' )" +
            " ?Condition" +
            "  ORDER BY HST.HomeScreenTemplateID DESC LIMIT 1 ";

    /**
     * Returns the attribute type and value pairs of one app theme template.
     */
    public static final String getGetAppThemeTemplateAttributes = "SELECT " +
            " ATAM.AttributeType, ATTA.AttributeValue FROM xdAppThemeTemplateAttribute AS ATTA" +
            " INNER JOIN xdAppThemeAttributeMaster AS ATAM ON ATTA.AttributeID = ATAM.AttributeID" +
            " WHERE ATTA.DistributorID = ?DistributorID AND AppThemeTemplateID = ?AppThemeTemplateID";

    /**
     * Returns the retailer's authorized item list key, or '' when NULL; only the customer id
     * filters.
     */
    public static final String getRetailerAuthorizedItemListKeys = "SELECT COALESCE(RetailerAuthorizedItemListKey,'') AS RetailerAuthorizedItemListKey FROM RtCustomer" +
            " WHERE CustomerID = ?CustomerID" ;

    /**
     * Lists the blocks of one home screen template in sequence; item codes and hierarchy codes
     * default to ''.
     */
    public static final String getHomeScreenBlockBYTemplateId = "SELECT SearchBlockType, SearchBlockDescription, CASE WHEN "
            + "(SearchBlockDescriptionA = '' OR SearchBlockDescriptionA IS NULL) THEN SearchBlockDescription ELSE SearchBlockDescriptionA END AS "
            + "SearchBlockDescriptionA, SearchTags, COALESCE(ItemCodes,'') AS ItemCodes, ItemLimit, NormDefinitionCode, Orientation, COALESCE(ProductHierarchyCodes,'') AS ProductHierarchyCodes, PromotionCodes,"
            + " COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode, ShowInNavigationMenu, RetailerNormDefinitionCode , "
            + "NavigationMenuSequence, ChildSearchBlockList, Status, HomeScreenTemplateID, DisplayPromoProducts FROM xdHomeScreenBlock WHERE DistributorID = ?DistributorID AND "
            + "HomeScreenTemplateID = ?HomeScreenTemplateID  ORDER BY SequenceNumber";

    /**
     * Returns non-retailer norm icons for the positions in ?NormIconBinaryPositions, a
     * comma-separated list, with the alternate name falling back to DisplayName.
     */
    public static final String getNormIconURL = "SELECT BinaryPosition, NormIconURL, COALESCE(DisplayName, '') AS DisplayName," +
            " CASE WHEN (DisplayNameA = '' OR DisplayNameA IS NULL) THEN DisplayName ElSE DisplayNameA" +
            " END AS DisplayNameA FROM xdNormDefinition" +
            " WHERE (NormIconURL IS NOT NULL OR NormIconURL != '') AND BinaryPosition IN (?NormIconBinaryPositions) AND IsRetailer = 0";



    /**
     * Stores in each promotion the number of product group rows in its qualification group; a
     * group of 3 rows sets 3, and the correlated COUNT gives 0 for a group with no rows.
     */
    public static final String updateTotalQualificationCount = "UPDATE RtPromotionControl SET TotalQualificationCount =" +
            " (SELECT COUNT(GroupNumber) FROM RtProductGroup AS PG WHERE PG.GroupNumber = RtPromotionControl.QualificationGroup)";

    /**
     * Returns the exclusion rows for an item number.
     */
    public static final String isExclution = "SELECT * FROM RTExclusionItem WHERE ItemNumber = ?ItemNumber";

    /**
     * Lists a task's distinct instructions in sequence; each text falls back to the other language
     * when blank.
     */
    public static final String getTaskInstructions = "SELECT DISTINCT CASE WHEN (Description = '' OR Description IS NULL) THEN DescriptionA"
            + " ELSE Description END AS Description , CASE WHEN (DescriptionA = '' OR DescriptionA IS NULL) THEN Description"
            + " ELSE DescriptionA END  AS DescriptionA FROM xnTaskInstruction WHERE TaskID = ?TaskID AND DistributorID = ?DistributorID ORDER BY SequenceNo";

    /**
     * Returns the terms URL of a task.
     */
    public static final String getTermsAndConditionURL = "SELECT TermsAndConditions FROM xnTaskDefinition" +
            " WHERE TaskID = ?TaskID AND DistributorID = ?DistributorID";

    /**
     * Reads the white-space outlet status of every registration.
     */
    public static final String getWhiteSpaceOutletStatus_Query = "SELECT WhiteSpaceOutletStatus FROM xoOutletRegistration";

    /**
     * Sets one registration field. ?ColumnName must be a bare column name, and ?ColumnVal is
     * quoted, so it takes bare text.
     */
    public static final String profileActivity_updateProfile = "UPDATE XOOUTLETREGISTRATION SET ?ColumnName = '?ColumnVal' WHERE RegistrationID = ?RegistrationID";

    /**
     * Reads recommendation columns for a quoted hierarchy code; ?HierarchyCodes must be a column
     * list of xdProductRecommendations.
     */
    public static final String getProductRecommendations = "SELECT ?HierarchyCodes FROM xdProductRecommendations WHERE ProductHierarchyCode = '?ProductHierarchyCode' AND DistributorID = ?DistributorID";

    /**
     * Returns at most one hierarchy code, from a sellable product with an image in the given codes
     * other than the current item; an empty result means there is none.
     */
    public static final String getProductRecommendationsForCart = "SELECT HierarchyCode FROM RtProduct AS P"
            + " INNER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode WHERE P.HierarchyCode IN(?HierarchyCodes) AND P.ItemTypeCode IN (1,2) AND P.ItemPrice >0 AND P.ItemCode != ?ItemCode"
            + " AND DistributorID = ?DistributorID"
            + "  LIMIT 1 ";

    /**
     * Retailer counterpart of getNormIconURL, selecting IsRetailer = 1 rows for
     * ?RetailerNormIconBinaryPositions.
     */
    public static final String getRetailerNormIconURL = "SELECT BinaryPosition, NormIconURL, COALESCE(DisplayName, '') AS DisplayName," +
            " CASE WHEN (DisplayNameA = '' OR DisplayNameA IS NULL) THEN DisplayName ElSE DisplayNameA" +
            " END AS DisplayNameA FROM xdNormDefinition" +
            " WHERE (NormIconURL IS NOT NULL OR NormIconURL != '') AND BinaryPosition IN (?RetailerNormIconBinaryPositions) AND IsRetailer = 1";

    /**
     * Returns the registration info; ProofType is -1 when NULL.
     */
    public static final String getRetailerWhiteSpaceInfo_from_xoOutletRegistrationInfo = "SELECT COALESCE(ProofType, -1) AS ProofType, " +
            "ProofDocumentNo, ProofDocumentImageURL, TaxNumber, OutletImageURL, City, State, Zip FROM xoOutletRegistrationInfo";

    /**
     * Lists tasks with status 3 or 4 whose end date is before the sales day. ?DescColumn must be a
     * column of xnTaskDefinition, which is returned as Description.
     */
    public static final String getHistory_Tasks = "SELECT TD.TaskID,TD.BannerImageURL, TD.ModifiedDateTime ,TD.?DescColumn AS Description, TD.ImageURL, CTM.StartDate, CTM.EndDate, TD.RepeatInterval ," +
            "CTS.ResponseDateTime, CTS.TaskURL, CTS.ModifiedDateTime AS ImgModifiedDateTime ,COALESCE(CTS.Status, 0) AS TaskStatus FROM xnTaskDefinition AS TD  " +
            "INNER JOIN xnCustomerTaskMapping AS CTM " +
            " ON TD.DistributorID  = CTM.DistributorID " +
            " AND TD.TaskKey = CTM.TaskKey " +
            "LEFT OUTER JOIN xoCustomerTaskStatus AS CTS " +
            "ON TD.DistributorID = CTS.DistributorID AND TD.TaskID = CTS.TaskID " +
            " WHERE TD.DistributorID = ?DistributorID AND  TaskStatus IN (3,4) AND strftime('%Y-%m-%d', CTM.EndDate) < strftime('%Y-%m-%d',?SalesDate ) ORDER BY TaskStatus Desc";

    /**
     * Returns the task URL and time for one task.
     */
    public static final String getTaskDbUrl = "SELECT TaskURL, ModifiedDateTime FROM xoCustomerTaskStatus WHERE TaskID = ?TaskID" +
            " AND DistributorID = ?DistributorID";

    /**
     * Returns the feedback status of the order with the quoted order number.
     */
    public static final String getFeedBackStatusForOrderSummary = "SELECT FeedbackStatus FROM RTORDERHISTORY WHERE HHTOrderNo = '?HHTOrderNo'";

    /**
     * Stores the feedback status and score for the quoted order number.
     */
    public static final String updateRtOrderHistoryWithFeedBack = "UPDATE RTORDERHISTORY SET FeedbackStatus =?FeedbackStatus, FeedbackScore =?FeedbackScore WHERE HHTOrderNo = '?HHTOrderNo'";
    /**
     * Returns the history header and order history data of the order with OrderStatus 1 and the
     * latest DeliveryDate.
     */
    public static final String getFeedBackDlgFragDetails = "SELECT HSH.DocumentPrefix,HSH.DocumentNumber, HSH.InternalDocumentNo, HSH.BalanceDueAmount, HSH.TransactionDateTime," +
            " OH.HHTOrderNo, OH.DeliveryDate, OH.SAPNo FROM XoHstSOHeader AS HSH" +
            " INNER JOIN RTORDERHISTORY AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo " +
            " WHERE OH.OrderStatus = 1 ORDER BY DeliveryDate DESC LIMIT 1";

    /**
     * Returns the feedback status of that same latest order, or 0 when NULL.
     */
    public static final String getFeedBackStatus = "SELECT COALESCE(OH.FeedbackStatus, 0) AS FeedbackStatus FROM XoHstSOHeader AS HSH" +
            " INNER JOIN RTORDERHISTORY AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo " +
            " WHERE OH.OrderStatus = 1 " +
            " ORDER BY DeliveryDate DESC LIMIT 1 ";

    /**
     * Returns the status log of one order for a route, customer and distributor.
     */
    public static final String getOrderHistoryLog = "SELECT OrderStatus, LogDateTime FROM RtOrderHistory_Log WHERE RouteNumber = ?RouteNumber AND" +
            " CustomerID = ?CustomerID AND HHTOrderNo = ?HHTOrderNo AND DistributorID = ?DistributorID";

    /**
     * Counts the history lines of one document.
     */
    public static final String getItemCountForFeedBack = "SELECT COUNT(*) AS ItemCount FROM xoHstSODetail AS HSD" +
            " INNER JOIN XoHstSOHeader AS HOSH ON HSD.InternalDocumentNo = HOSH.InternalDocumentNo" +
            " WHERE HOSH.InternalDocumentNo = ?InternalDocumentNo";

    /**
     * Returns the friendly unit names for the quoted default unit.
     */
    public static final String getDefaultUOM = "SELECT FriendlyUOM, FriendlyUOMA FROM xdUOM WHERE UnitsOfMeasure = '?DefaultUOM'";

    /**
     * Sums the promotion amounts of one sales document; SUM gives NULL when there are no rows.
     */
    public static final String getLPAmtFromSalesPromoDetails = "SELECT SUM(PromotionAmount) AS LPPromoAmount FROM xdSalesPromoDetail WHERE " +
            " InternalDocumentNo = ?InternalDocumentNo AND DistributorID = ?DistributorID";

    /**
     * Returns the plan number of a promotion code; ?PromoCode is unquoted and must be a literal.
     */
    public static final String getPromoPlanNumByPromoCode = "SELECT PromotionPlanNumber FROM RtPromotionControl WHERE " +
            "DistributorID = ?DistributorID AND PromotionCode = ?PromoCode";

    // Cart total of the current distributor, shown in the toolbar of the navigation screens
    public static final String BaseNavigation_getCartTotalValue = "SELECT COALESCE(SUM(TotalValue), 0) FROM XoHeldOrder WHERE DistributorId = ?DistributorID AND ItemQuantity > 0";

    // Database adapter: record count and the merge of a downloaded SQLite file (DownloadData.s3db)
    public static final String XSDBAdapter_getRecordCount = "SELECT COUNT(?ColumnName) FROM ?TableName ?WhereClause";
    /**
     * Attaches a second database file under the name DownloadDB, so the statements that follow can
     * read DownloadDB tables next to the main ones. ?FilePath must be a quoted path literal, and
     * SQLite refuses ATTACH inside an open transaction.
     */
    public static final String XSDBAdapter_attachDownloadDB = "ATTACH DATABASE ?FilePath AS DownloadDB";
    /**
     * Detaches DownloadDB; until this runs, the downloaded file stays attached to the connection.
     */
    public static final String XSDBAdapter_detachDownloadDB = "DETACH DATABASE DownloadDB";
    /**
     * Lists the tables and columns that the downloaded file describes in its TableColumnDetails
     * table, with the sync type; it only works while DownloadDB is attached.
     */
    public static final String XSDBAdapter_getDownloadTableColumnDetails = "SELECT DistributorID, TableName, ColumnName, ColumnType, SyncType FROM DownloadDB.TableColumnDetails";
    /**
     * Copies a downloaded table into the main database. ?InsertMode is the statement verb, such as
     * INSERT or INSERT OR REPLACE. ?TableName and ?Columns each appear twice, and both copies of
     * ?Columns must be the same list so each value lands in its own column.
     */
    public static final String XSDBAdapter_copyDownloadedTable = "?InsertMode INTO main.?TableName (?Columns) SELECT ?Columns FROM DownloadDB.?TableName";

    // Upkeep after a download (DbSync, DbOutletMapping, DbProduct, DbPromotionCalculation)
    public static final String dbSync_getSyncTimeLogDetailsForDistributor = dbSync_getSyncTimeLogDetails + " WHERE DistributorID = ?DistributorID";
    /**
     * Returns the currency code and symbol for a currency id.
     */
    public static final String dbOutletMapping_getCurrencyDetails = "SELECT CurrencyCode, CurrencySymbol FROM RTCURRENCYMASTER WHERE CurrencyID = ?CurrencyID AND DistributorID = ?DistributorID";
    /**
     * Deletes a distributor's products whose MobileStatus is not 1.
     */
    public static final String dbProduct_deleteInactiveProducts = "DELETE FROM RtProduct WHERE DistributorID = ?DistributorID AND MobileStatus <> 1";
    /**
     * Deletes recommendations whose hierarchy code is carried by none of the distributor's
     * products. Run after dbProduct_deleteInactiveProducts, it also drops codes that only inactive
     * products had.
     */
    public static final String dbProduct_deleteUnMappedProductRecommendations = "DELETE FROM xdProductRecommendations WHERE DistributorID = ?DistributorID " +
            "AND ProductHierarchyCode NOT IN (SELECT HierarchyCode FROM RtProduct WHERE DistributorID = ?DistributorID)";
    /**
     * Clears IsUpdated in one table for a distributor. The _Delta queries read only rows where the
     * flag is 1, so this empties the changed set. ?TableName must be a bare table name.
     */
    public static final String sync_resetUpdatedStatus = "UPDATE ?TableName SET IsUpdated = 0 WHERE DistributorID = ?DistributorID";
    /**
     * Deletes a distributor's promotions whose ActiveIndicator is 0.
     */
    public static final String dbPromotionCalculation_deleteInactivePromotions = "DELETE FROM RtPromotionControl WHERE DistributorId = ?DistributorID AND ActiveIndicator = 0";
    /**
     * Counts distinct mobile-enabled products in a plan's qualification group, by exact item
     * number or, for group rows without one, by hierarchy prefix; 'AB' covers 'AB12'.
     */
    public static final String dbPromotionCalculation_getQualifyItemCount = "SELECT COUNT(DISTINCT P.ItemNumber) FROM RtPromotionControl AS A " +
            "INNER JOIN RtProductGroup AS C ON C.GroupNumber = A.QualificationGroup AND C.DistributorId = A.DistributorId " +
            "INNER JOIN RtProduct AS P ON P.DistributorId = A.DistributorId AND (P.ItemNumber = C.ItemNumber OR ((C.ItemNumber IS NULL OR C.ItemNumber = 0) " +
            "AND C.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode)))) " +
            "WHERE A.PromotionPlanNumber = ?PromotionPlanNumber AND A.DistributorId = ?DistributorID AND P.MobileStatus = 1";
    /**
     * Counts the hierarchy-based rows (ItemNumber NULL or 0) among the groups in ?GroupNumbers; a
     * count above 0 means at least one of those groups works by hierarchy.
     */
    public static final String dbPromotionCalculation_isHierarchyPromotion = "SELECT COUNT(*) FROM RtProductGroup WHERE GroupNumber IN (?GroupNumbers) " +
            "AND (ItemNumber IS NULL OR ItemNumber = 0) AND DistributorId = ?DistributorID";
    /**
     * Writes qualification count, availability, qualification, amount and four unit names into a
     * promotion's image row. It takes ten positional ? values: the eight SET values in order, then
     * PromotionCode and DistributorId.
     */
    public static final String dbPromotionCalculation_setQualificationCount = "UPDATE xdPromotionControlImage SET QualificationCount = ?, ProductAvailability = ?, " +
            "Qualification = ?, PromotionAmount = ?, QualificationUOM = ?, QualificationUOMA = ?, AssignmentUOM = ?, AssignmentUOMA = ? WHERE PromotionCode = ? AND DistributorId = ?";

    // Free goods adjustment: the product group the promotion gives its free goods from
    public static final String freeGoods_getAssignmentGroup = "SELECT COALESCE(AssignmentGroup, 0) FROM RtPromotionControl WHERE PromotionPlanNumber = ?PromotionPlanNumber AND DistributorId = ?DistributorID";
}
