package com.evdenor.xnapp.xnappselfie.database;

/**
 * Static SQL query and statement constants used for database access.
 */
public class DbCoreSQL
{
    public static final String DB_INSERT_SESSION_DETAILS = "INSERT INTO xoSessionDetails(PrivateKey, PublicKey, TokenId, LoggedInUser, RegistrationKey, SupportUserId) VALUES('','','','','', 0)";


  public static final String GetIndividualItemCount =
      "SELECT COUNT(*) FROM XoHeldOrder " +
          "AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber " +
          " AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId = ?DistributorId AND HD.ItemQuantity > 0";
  public static final String GetMultiItemCount =
      "SELECT COUNT(*) FROM XoHeldOrder " +
          "AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber AND P.DistributorID = HD.DistributorId " +
          "WHERE HD.DistributorId != ?DistributorId AND HD.ItemQuantity > 0";
  public static final String GetTotalItemCount =
      "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber WHERE HD.ItemQuantity > 0";

  public static final String GetCustomerID = "SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID";

  public static final String GetOutletMapping = "SELECT DistributorID,CustomerID,OM.PrincipleNumber, OM.PrincipleCode, OM.PrincipleName, " +
          "CASE WHEN (DC.DistributorLogoURL = '' OR DC.DistributorLogoURL IS NULL) THEN (CASE WHEN (OM.DistributorLogoURL = '' OR OM.DistributorLogoURL IS NULL) THEN PrincipleLogoURL ELSE OM.DistributorLogoURL END) ELSE DC.DistributorLogoURL END AS PrincipleLogoURL, " +
          "CASE WHEN (DC.CategoryFriendlyName = '' OR DC.CategoryFriendlyName IS NULL) THEN PrincipleFriendlyName ELSE DC.CategoryFriendlyName END AS PrincipleFriendlyName, " +
          "CASE WHEN (DC.CategoryFriendlyNameA = '' OR DC.CategoryFriendlyNameA IS NULL) THEN PrincipleFriendlyNameA ELSE DC.CategoryFriendlyNameA END AS PrincipleFriendlyNameA, " +
          "TenantId,TenantCode,TenantDescription,LocationId,LocationCode,LocationName,''AS Status,SQLConnection,ServiceURL, LastSyncPrincipleServerTime, " +
          "COALESCE(LastPrincipleSyncTime, 0) AS LastPrincipleSyncTime, COALESCE(IsCartUpdated, 0) AS IsCartUpdated, COALESCE(CartUpdateSalesmanId, 0) AS CartUpdateSalesmanId, " +
          "COALESCE(CartTransactionID, '') AS CartTransactionId, COALESCE(OM.CategoryCode, '') AS CategoryCode, principleID  " +
          "FROM XoOutletMapping AS OM LEFT OUTER JOIN xoDistributorCategory  AS DC ON OM.CategoryCode = DC.CategoryCode";

  public static final String GetOutletMappingForDistributorId = "SELECT DistributorID,CustomerID,PrincipleNumber, PrincipleCode, PrincipleName, " +
          "CASE WHEN (DistributorLogoURL = '' OR DistributorLogoURL IS NULL) THEN PrincipleLogoURL ELSE DistributorLogoURL END AS PrincipleLogoURL, " +
          "PrincipleFriendlyName, PrincipleFriendlyNameA ,TenantId,TenantCode,TenantDescription,LocationId,LocationCode,LocationName,''AS Status,SQLConnection,ServiceURL, " +
          "LastSyncPrincipleServerTime, COALESCE(LastPrincipleSyncTime, 0) AS LastPrincipleSyncTime, COALESCE(IsCartUpdated, 0) AS IsCartUpdated, " +
          "COALESCE(CartUpdateSalesmanId, 0) AS CartUpdateSalesmanId, COALESCE(CartTransactionID, '') AS CartTransactionId, principleID  " +
          "FROM XoOutletMapping Where DistributorId = ?DistributorID";

  public static final String GetUnEnrolledDistributorCategory = "SELECT '' AS DistributorID,'' AS CustomerID, PrincipleNumber, CategoryCode AS PrincipleCode, CategoryDescription AS PrincipleName, " +
          "DistributorLogoURL AS PrincipleLogoURL, CategoryFriendlyName AS PrincipleFriendlyName, CategoryFriendlyNameA AS PrincipleFriendlyNameA, " +
          "'' AS TenantId, '' AS TenantCode, '' AS TenantDescription, '' AS LocationId, ''AS LocationCode, '' AS LocationName, '' AS Status, " +
          "'' AS SQLConnection, '' AS ServiceURL, '' AS LastSyncPrincipleServerTime, 0 AS LastPrincipleSyncTime, 0 AS IsCartUpdated, " +
          "'' AS CartUpdateSalesmanId,'' AS CartTransactionID, CategoryCode AS CategoryCode, 0 AS PrincipleID " +
          "FROM xoDistributorCategory WHERE (PrincipleNumber || CategoryCode NOT IN (SELECT PrincipleNumber || CategoryCode FROM xoOutletMapping)) AND EnrollEligibility = 1";

  public static final String GetUnEnrolledPrincipleDetails = "SELECT '' AS DistributorID,'' AS CustomerID, PrincipleNumber, PrincipleCode, PrincipleName, PrincipleLogoURL, PrincipleFriendlyName, PrincipleFriendlyNameA," +
          "'' AS TenantId,'' AS TenantCode,'' AS TenantDescription,'' AS LocationId,''AS LocationCode,'' AS LocationName,Status,'' AS SQLConnection,'' AS ServiceURL, " +
          "'' AS LastSyncPrincipleServerTime, 0 AS LastPrincipleSyncTime, 0 AS IsCartUpdated, '' AS CartUpdateSalesmanId,'' AS CartTransactionID, '' AS CategoryCode, 0 AS PrincipleID " +
          "FROM xoUnEnrolledPrincipleDetails";

  public static final String UpdateCartTransactionId = "UPDATE xoOutletMapping SET " +
          "CartTransactionId = '?CartTransactionID', CartUpdateSalesmanId = ?CartUpdateSalesmanId WHERE DistributorId = ?DistributorId";

  public static final String UpdateCartTransactionUpdatedStatus = "UPDATE xoOutletMapping SET " +
          "IsCartUpdated = ?IsCartUpdated WHERE DistributorId = ?DistributorId";

  public static final String Update_LastSyncPrincipleServerTime = "UPDATE xoOutletMapping SET " +
          "LastSyncPrincipleServerTime = '?LastSyncPrincipleServerTime', LastPrincipleSyncTime = ?LastPrincipleSyncTime WHERE DistributorId = ?DistributorId";

  public static final String InsertToXoCustomerTaskStatus = "INSERT INTO xoCustomerTaskStatus(" +
          "CustomerTaskStatusID, DistributorID, CustomerID, TaskID, SubTaskID, ResponseDateTime, Status, TaskURL, ModifiedDateTime) VALUES ("
          + "?CustomerTaskStatusID, " + "?DistributorID, " + "?CustomerID," + " ?TaskID, '?SubTaskID', '?ResponseDateTime', ?Status, '?TaskURL', '?ModifiedDateTime')";

  public static final String UpdateTaskURLOrStatus = "UPDATE xoCustomerTaskStatus SET " +
          "?TaskUrl Status = ?Status, ModifiedDateTime = '?ModifiedDateTime' WHERE CustomerID = ?CustomerID AND TaskID = ?TaskID";

  public static final String UpdateXoCustomerTaskStatus = "UPDATE xoCustomerTaskStatus SET " +
          "ResponseDateTime = '?ResponseDateTime', TaskURL = '?TaskURL', Status = ?Status, ModifiedDateTime = '?ModifiedDateTime' WHERE CustomerID = ?CustomerID AND TaskID = ?TaskID";



  public static final String OrderTransaction_SetPromotionQuota_Route_ByNumber = "UPDATE RtRoutePromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID";
  public static final String OrderTransaction_SetPromotionQuota_Route_ByCode = "UPDATE RtRoutePromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID";
  public static final String OrderTransaction_SetPromotionQuota_Location_ByNumber = "UPDATE xdLocationPromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID";
  public static final String OrderTransaction_SetPromotionQuota_Location_ByCode = "UPDATE xdLocationPromotionQuota SET PromotionAchieved = " +
          "PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID";

  public static final String Update_PromotionApplied = "UPDATE RtRoutePromotionQuota SET " +
          "PromotionApplied = 0 WHERE PromotionApplied > 0 AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId";
  public static final String Update_Customer_PromotionApplied = "UPDATE RtCustomerPromotionQuota SET " +
          "PromotionApplied = 0 WHERE PromotionApplied > 0 AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId";
  public static final String Update_Location_PromotionApplied = "UPDATE xdLocationPromotionQuota SET " +
          "PromotionApplied = 0  WHERE PromotionApplied != 0  AND LocationID = ?LocationID";

  public static final String SELECT_XoHeldOrderUpload = "SELECT * FROM xoHeldOrderUpload";

  public static final String automatedPromoBanner_getProductInfo = "Select HierarchyCode, " +
          " CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END AS PromotionDescription, " +
          " CASE WHEN (B.ItemDescriptionA = '' OR B.ItemDescriptionA IS NULL) THEN CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '')" +
          " ELSE B.ItemDescription END ELSE B.ItemDescriptionA END AS PromotionDescriptionA   from RtProductInfo AS A" +
          " INNER JOIN xdProductImage AS B ON A.ItemCode = B.ItemCode  AND A.DistributorID = B.DistributorID Where ItemNumber = ?ItemNumber AND A.DistributorID = ?DistributorID";

  public static final String automatedPromoBanner_getProductGroup = "Select ItemNumber, COALESCE(ProductHierarchyCode, '') AS ProductHierarchyCode from RtProductGroup AS A " +
          "Inner JOIN RtPromotionControl AS B ON A.GroupNumber = B.QualificationGroup AND A.DistributorID = B.DistributorID " +
          "Where B.?PromoCodeColumn = ?PromotionCode AND A.DistributorID = ?DistributorID";

  public static final String automatedPromoBanner_getProductAssignment = "SELECT PC.AssignmentGroup, " +
          " CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS AssignmentDesc," +
          " CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '')" +
          " ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS AssignmentDescA FROM RtPromotionControl AS PC " +
          " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup INNER JOIN RtProductInfo AS P ON " +
          " (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) " +
          " OR (PG.ItemNumber = P.ItemNumber ) INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode WHERE PC.DistributorId =  ?DistributorID AND PC.?PromoCodeColumn = ?PromotionCode LIMIT 1";



  public static final String automatedPromoBanner_getProductHierarchy = "select A.HierarchyPromoBannerImage AS PromotionImageURL, " +
          "A.ModifiedDateTime, " +
          "COALESCE(A.ColorCode,'') AS ColorCode, " +
          "CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_Name, '') ELSE A.Hierarchy_Name END AS PromotionDescription, " +
          "CASE WHEN (A.Hierarchy_NameA = '' OR A.Hierarchy_NameA IS NULL) THEN CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_NameA, B.Hierarchy_Name) " +
          "ELSE A.Hierarchy_Name END ELSE A.Hierarchy_NameA END AS PromotionDescriptionA " +
          "from xdProductHierarchyImage AS A " +
          "Inner JOIN xdProductHierarchy AS B On A.HierarchyCode = B.Parent_Hierarchy  AND A.DistributorID = B.DistributorID " +
          "Where B.Hierarchy_Level = ?PromotionBannerLevel AND A.HierarchyCode = SUBSTR(?ProductHierarchyCode, 1, LENGTH(A.HierarchyCode)) AND A.DistributorID = ?DistributorID";




  public static final String automatedPromoBanner_getPromotionDetail = "SELECT " +
          "ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = ?PromotionCode AND DistributorId = ?DistributorID";



  public static final String CancelOrderOnPendingStatus = "SELECT Description, COALESCE(DescriptionA, Description) AS DescriptionA FROM xoOrderStatusEnum WHERE OrderStatus IN(0,5)";



  public static final String GetMinimumXOOrderValueForCart = "SELECT MinimumXOOrderValue FROM RtCustomerInfo WHERE DistributorID = ?DistributorID";

  public static final String GetCancelOrderList = "SELECT ListIDCode, Description, DescriptionA " +
          " FROM xoListSelection " +
          "WHERE DistributorID = ?DistributorID AND ListTypeCode = ?ListTypeCode Order By Description";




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




  public static final String Salesman_getSalesmanImageUrl = "SELECT SalesmanImageURL, ModifiedDateTime FROM RtSalesManDetails WHERE DistributorID = ?DistributorID AND SalesmanID = ?SalesmanID";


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

}
