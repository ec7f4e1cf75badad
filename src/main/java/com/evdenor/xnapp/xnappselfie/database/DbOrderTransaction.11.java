package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

    public static ArrayList<String> getPromotionControlImagePathDetails(String promotionCode, int distributorId,int principleId) {
        ArrayList<String> imageDetails = new ArrayList<>();
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        Cursor cursor = null;

        try {
            // Each key escapes the question mark with a backslash, which is the regex form of the
            // literal "?DistributorID" token in the SQL text.
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?PromotionCode", promotionCode);
            fieldList.put("\\?PrincipleId",String.valueOf(principleId));
            // PromotionCode is the only text parameter, so its placeholder sits inside quotes in
            // the SQL. The three IDs are numeric and are substituted bare.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = '?PromotionCode' AND DistributorId = ?DistributorID AND PrincipleId = ?PrincipleId", fieldList);

            // Only the first matching row is used. When no row matches, or the query throws, the
            // caller gets an empty list rather than null, so it must check the size before
            // indexing.
            if (cursor != null && cursor.moveToNext()) {
                // The result order is URL first, then ModifiedDateTime, which is the reverse of
                // the SELECT column order. Callers read the values by position.
                imageDetails.add(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                imageDetails.add(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            }
        } catch (Exception ex) {
            XnappLog.logException("getPromotionControlImagePathDetails:", ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            fieldList.clear();
        }
        return imageDetails;
    }

    public static int getProductImageCount(int distributorID) {
        // Only rows whose thumbnail path is an empty string are counted. Rows with a NULL path do
        // not match "= ''".
        String mProductImageQuery = "SELECT COUNT(*) From xdProductImage Where Thumbnail_ProductImage_LocalPath = ''  AND DistributorID = " + distributorID;
        // COUNT is read as a long and narrowed to int.
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(mProductImageQuery);
    }

    public static int getProductHierarchyImageCount(int distributorID) {
        String mProductHierarchyImageQuery = "SELECT COUNT(*) From xdProductHierarchyImage Where Thumbnail_ProductHierarchyImage_LocalPath = '' AND DistributorID = " + distributorID;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(mProductHierarchyImageQuery);
    }

    public static int getPromotionControlImageCount(int distributorID) {
        String mPromotionControlImageQuery = "SELECT COUNT(*) From xdPromotionControlImage Where Thumbnail_PromotionControlImage_LocalPath = '' AND DistributorID = " + distributorID;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(mPromotionControlImageQuery);
    }

    public static ArrayList<Double> getCreditDetails(int distributorId, int customerId) {
        ArrayList<Double> creditDetails = new ArrayList<>();
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        Cursor cursor = null;

        try {
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?CustomerID", String.valueOf(customerId));
            // Balance is derived in SQL as CreditLimit minus CustomerBalanceDue. For example, a
            // limit of 5000 with 1200 due gives a balance of 3800. A negative value means the
            // balance due exceeds the limit.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT CreditLimit, CustomerBalanceDue, CreditLimit - CustomerBalanceDue AS Balance FROM RtCreditDetail WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID LIMIT 1", fieldList);

            if (cursor != null && cursor.moveToNext()) {
                // The list is always either empty or holds exactly three values in this order:
                // limit, due, balance.
                creditDetails.add(cursor.getDouble(cursor.getColumnIndex("CreditLimit")));
                creditDetails.add(cursor.getDouble(cursor.getColumnIndex("CustomerBalanceDue")));
                creditDetails.add(cursor.getDouble(cursor.getColumnIndex("Balance")));
            }
        } catch (Exception ex) {
            XnappLog.logException("getCreditDetails:", ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            fieldList.clear();
        }
        return creditDetails;
    }

    /**
     * The caller owns the returned cursor and must close it. The method returns null when building
     * or running the query throws.
     */
    public static Cursor getOrderHistoryHeaderList(int distributorId, int customerId, int readStatus) {

        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();

        try {
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?CustomerID", String.valueOf(customerId));
            fieldList.put("\\?ReadStatus", String.valueOf(readStatus));

            // Each COALESCE prefers the synced sales header (SH) value and falls back to the local
            // history header (XHSH) when there is no matching SH row. OrderStatus becomes -1 when
            // no order history row is joined.
            String query = " SELECT XHSH.InternalDocumentNo as InternalDocumentNo, " +
                    "OH.ReadStatus as OrderHistoryReadStatus, " +
                    "XHSH.ReadStatus as SoHistoryReadStatus, " +
                    "XHSH.DocumentPrefix, " +
                    "XHSH.DocumentNumber AS DocumentNumber, " +
                    "XHSH.TransactionDateTime AS TransactionDateTime, " +
                    "COALESCE(SH.ScheduledDeliveryDate, XHSH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, " +
                    " XHSH.DivisionID AS DivisionID, " +
                    "XHSH.CustomerID AS CustomerID, " +
                    "OrderDeliveryRoute, " +
                    "COALESCE(SH.TotalQuantity, XHSH.TotalQuantity) AS TotalQuantity, " +
                    "COALESCE(SH.TotalDebitSales, XHSH.TotalDebitSales) AS TotalDebitSales, " +
                    "COALESCE(SH.TaxAmount, XHSH.TotalTaxes) AS TotalTaxes, " +
                    "XHSH.DiscountAmount AS DiscountAmount , " +
                    " COALESCE(SH.DocumentAmount, XHSH.BalanceDueAmount) AS BalanceDueAmount, " +

                    "PaymentType, " +
                    "COALESCE(OH.OrderStatus, -1) AS OrderStatus, " +
                    "TransactionKey, " +
                    "OH.SAPNo AS SAPNo, " +
                    "OH.HHTOrderNo AS HHTOrderNo, " +
                    "COALESCE(OH.DeliveryDate,XHSH.TransactionDateTime) AS DeliveryDate, " +
                    "COALESCE(OH.InvoiceDate,XHSH.TransactionDateTime) AS InvoiceDate " +

                    " ,SOFH.OrderStatus AS SOFOrderStatus" +
                    " From XoHstSOHeader AS XHSH" +
                    " LEFT OUTER JOIN RTORDERHISTORY AS OH ON OH.HHTOrderNo = XHSH.DocumentPrefix || XHSH.DocumentNumber " +
                    " LEFT OUTER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = OH.SAPNo" +
                    " LEFT OUTER JOIN RtSOFHeader AS SOFH ON SOFH.DocumentPrefix = XHSH.DocumentPrefix AND SOFH.DocumentNumber = XHSH.DocumentNumber " +
                    " WHERE " +
                    " XHSH.DistributorID = ?DistributorID AND XHSH.CustomerID = ?CustomerID AND " +
                    "(XHSH.ReadStatus = ?ReadStatus OR  OH.ReadStatus = ?ReadStatus)" +
                    "  ORDER BY TransactionDateTime " +
                    " DESC";


            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);

        } catch (Exception ex) {
            XnappLog.logException("getCreditDetails:", ex, DbOrderTransaction.class.getSimpleName());
            return null;
        } finally {
            // Clearing the map here is harmless, because the query has already been built and run
            // from it before the finally block executes.
            fieldList.clear();
        }
    }

    public static void updateReadStatus(int distributorId, int customerId, int readStatus) {
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();

        try {
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            fieldList.put("\\?CustomerID", String.valueOf(customerId));
            fieldList.put("\\?ReadStatus", String.valueOf(readStatus));

            // Both updates reuse the same map. They run as separate statements, so if the second
            // one throws, the first has already been applied, and the failure is only logged.
            String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("UPDATE XoHstSOHeader SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID", fieldList);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

            query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("UPDATE RtOrderHistory SET ReadStatus = ?ReadStatus Where DistributorId = ?DistributorID AND CustomerId = ?CustomerID", fieldList);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        } catch (Exception ex) {
            XnappLog.logException("updateReadStatus with DistributorId:" + distributorId, ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            fieldList.clear();
        }
    }

    /**
     * The caller owns the returned cursor and gets null on failure. With fullLoad, every product
     * of the distributor is returned. Without it, only products whose product, info or TPR rows
     * are flagged IsUpdated are returned, plus items in qualifying promotion groups.
     */
    public static Cursor getItemPriceDetails(int distributorId, String priceField, int priceKey, boolean fullLoad, String sellingUOM) {
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            // priceField is substituted into the SQL as given, so it may be a column name or a
            // literal. It is the second choice in the price fallback.
            fieldList.put("\\?PricingField", priceField);
            fieldList.put("\\?PricingKey", String.valueOf(priceKey));
            // A null UOM is passed through checkForNullStrings before substitution, because the
            // map value ends up in SQL text.
            fieldList.put("\\?SellingUOM", CommonMethods.checkForNullStrings(sellingUOM));

            String query;
            if (!fullLoad)
                query = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, " +
                        "COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice, " +
                        " P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode," +
                        "COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN " +
                        "  RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber " +

                        " LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )" +

                        "  WHERE P.DistributorId = ?DistributorID AND (P.IsUpdated = 1 OR PI.IsUpdated = 1 OR TPR.IsUpdated = 1) OR PI.ItemNumber IN " +
                        " (SELECT DISTINCT PG.ItemNumber FROM RtPromotionAssignment AS PA INNER JOIN RtPromotionControl AS PC ON PC.PromotionPlanNumber = PA.PromotionPlanNumber " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup WHERE PC.DistributorID = ?DistributorID " +
                        " AND PC.PromotionTypeCode IN (1,2) AND PA.RangeLow <= 1 AND (PA.IsUpdated = 1 OR PC.IsUpdated = 1 OR PG.IsUpdated = 1 || P.IsUpdated = 1)) ";
            else
                query = "SELECT PI.Numerator AS Numerator, PI.Denominator AS Denominator, " +
                        "COALESCE(PD.DebitPrice,?PricingField,P.DefaultDebitPrice) AS DefaultDebitPrice, " +
                        " P.ItemNumber AS ItemNumber, COALESCE(TPR.PromotionTypeCode, 0) As PromotionTypeCode," +
                        "COALESCE(TPR.PromotionAmount, 0) As PromotionAmount, P.TaxID AS TaxID FROM RtProduct AS P LEFT OUTER JOIN " +
                        "  RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey LEFT OUTER JOIN RtTPRDetails AS TPR ON P.ItemNumber = TPR.ItemNumber " +

                        " LEFT OUTER JOIN RtProductInfo AS PI On (P.ItemCode = PI.ItemCode AND PI.ItemTypeCode = 1 AND PI.UnitsOfMeasure = ?SellingUOM )" +

                        "  WHERE P.DistributorId = ?DistributorID";

            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);
        } catch (Exception ex) {
            XnappLog.logException("getItemPriceDetails", ex, DbOrderTransaction.class.getSimpleName());
            return null;
        } finally {
            fieldList.clear();
        }
    }

    public static Cursor getProductHierarchyDetails(int distributorId, boolean fullLoad) {
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            fieldList.put("\\?DistributorID", String.valueOf(distributorId));
            // The two category levels come from principle parameters, and each selects which
            // hierarchy depth the PH and C joins match on.
            fieldList.put("\\?ShopByCategoryLevel1", String.valueOf(xnappSelfieMain.getPrincipleParameters().getShopByCategotyLevel1()));
            fieldList.put("\\?ShopByCategoryLevel2", String.valueOf(xnappSelfieMain.getPrincipleParameters().getShopByCategotyLevel2()));

            String query;

            // fullLoad returns all type-1 products. Otherwise only those flagged IsUpdated are
            // returned. The caller owns the cursor, which is null on failure.
            if (fullLoad)
                query = "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1," +
                        " C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2," +
                        " ItemCode, ItemDescription, ItemTypeCode" +
                        " FROM RtProduct AS P" +
                        " INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy " +
                        " AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy " +
                        " AND C.Hierarchy_Level = ?ShopByCategoryLevel2)" +
                        " WHERE P.ItemTypeCode = 1";

            else
                query =
                        "SELECT PH.Parent_Hierarchy AS HierarchyCode1, PH.Hierarchy_Name AS HierarchyName1, PH.Hierarchy_NameA AS HierarchyNameA1," +
                                " C.Parent_Hierarchy AS HierarchyCode2, C.Hierarchy_Name AS HierarchyName2, C.Hierarchy_NameA AS HierarchyNameA2," +
                                " ItemCode, ItemDescription, ItemTypeCode" +
                                " FROM RtProduct AS P" +
                                " INNER JOIN xdProductHierarchy AS PH ON (SUBSTR(P.HierarchyCode,1, LENGTH(PH.Parent_Hierarchy)) LIKE PH.Parent_Hierarchy " +
                            " AND PH.Hierarchy_Level = ?ShopByCategoryLevel1) INNER JOIN xdProductHierarchy AS C ON (SUBSTR(P.HierarchyCode,1, LENGTH(C.Parent_Hierarchy)) LIKE C.Parent_Hierarchy " +
                            " AND C.Hierarchy_Level = ?ShopByCategoryLevel2)" +
                        " WHERE P.ItemTypeCode = 1" +
                        " AND P.IsUpdated = 1";



            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);
        } catch (Exception ex) {
            XnappLog.logException("getProductHierarchyDetails", ex, DbOrderTransaction.class.getSimpleName());
            return null;
        } finally {
            fieldList.clear();
        }
    }

    public static void updateItemPrice(int distributorId, int itemNumber, float price) {
        try {
            // The float is appended using Java's default formatting. For example, 12.5f becomes
            // "12.5". Failures are logged and not rethrown, so the caller cannot tell whether the
            // row changed.
            String sQuery = "UPDATE RtProduct SET ItemPrice = " + price + " Where DistributorId = " + distributorId + " AND ItemNumber = " + itemNumber;
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);
        } catch (Exception ex) {
            XnappLog.logException("updatePriceWithTPRValue ", ex, DbOrderTransaction.class.getSimpleName());
        }
    }

    public static Cursor getSearchBlocks(int distributorID) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        Cursor cursor = null;
        LinkedHashMap<String, String> fieldList = new LinkedHashMap<>();

        try {
            fieldList.clear();
            fieldList.put("\\?DistributorID", String.valueOf(distributorID));
            // Blocks are filtered by the home screen template currently held by XnappSelfieMain,
            // not by a parameter.
            fieldList.put("\\?HomeScreenTemplateID", String.valueOf(xnappSelfieMain.getHomeScreenTemplateId()));

            // The alternate description falls back to the primary one when it is empty or NULL.
            // Code and link columns are coalesced to empty strings so readers never see NULL for
            // them.
            String query = "SELECT SearchBlockType, SearchBlockDescription, CASE WHEN (SearchBlockDescriptionA = '' OR SearchBlockDescriptionA IS NULL) THEN SearchBlockDescription ELSE SearchBlockDescriptionA END AS SearchBlockDescriptionA, " +
                    "SearchTags, COALESCE(ItemCodes,'') AS ItemCodes, ItemLimit, NormDefinitionCode, Orientation, COALESCE(ProductHierarchyCodes,'') AS ProductHierarchyCodes, PromotionCodes, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode," +
                    " ShowInNavigationMenu, RetailerNormDefinitionCode , NavigationMenuSequence, ChildSearchBlockList, Status, HomeScreenTemplateID, DisplayPromoProducts" +
                    " FROM xdHomeScreenBlock WHERE DistributorID = ?DistributorID AND HomeScreenTemplateID = ?HomeScreenTemplateID  ORDER BY SequenceNumber";

            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, fieldList);
        } catch (Exception ex) {
            cursor = null;
            XnappLog.logException("getSearchBlocks", ex, DbOrderTransaction.class.getSimpleName());
        } finally {
            fieldList.clear();
        }
        // The caller owns and closes the cursor. It is null when the query throws.
        return cursor;

    }

}
