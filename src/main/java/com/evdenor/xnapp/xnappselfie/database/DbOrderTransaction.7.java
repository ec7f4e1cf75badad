package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import java.util.LinkedHashMap;

/**
 * This class is used for Order Transaction related functionality.
 */
public class DbOrderTransaction {

    /**
     * This method is used to get the selected SODetails for current order transaction
     *
     * @param iTransactionKey -unique key for the order transaction
     * @param distributorId   -distributorId the user belongs to
     * @return Cursor
     */
    public static Cursor getOrderSODetails(int iTransactionKey, int distributorId) {
        // Rows are grouped by item code and free-good flag, so one product ordered both as paid
        // and as free comes back as two rows, and repeated lines for the same item have their
        // quantities summed. SalesLineID and InternalDocumentNo are fixed at 0 here. The
        // transaction key and distributor are concatenated into the SQL as ints, so no quoting is
        // needed.
        String selectQuery = " SELECT A.ItemNumber, 0 AS SalesLineID, 0 as InternalDocumentNo, A.SequenceNumber, SUM(A.ItemQuantity) AS ItemQuantity, A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                "P.EANNumber, P.HierarchyCode, P.ItemCode, " +
                " CASE WHEN (C.ItemDescription = '' OR C.ItemDescription IS NULL) THEN P.ItemDescription ELSE C.ItemDescription END AS ItemDescription, " +
                " CASE WHEN (C.ItemDescriptionA = '' OR C.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END " +
                " ELSE C.ItemDescriptionA END AS ItemDescriptionA," +
                " A.ItemDisplayQty, A.ItemDisplayQtyUOM, " +
                " C.Thumbnail_ProductImageURL, C.ModifiedDateTime, P.DisplayItemPrice, P.PackSize," +
                " CASE WHEN WH.ItemNumber > 0 THEN C.OOSIndex ELSE 0 END AS OOSIndex, " +
                " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, " +
                " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold))<C.OOSIndex),0) AS OutOfStock, P.TaxID, DistributedPromotionAmount, " +
                " P.SellingUOMItemPrice, COALESCE(A.SalesmanID, 0) AS SalesmanID, COALESCE(A.UserID, 0) AS UserID, P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive," +
                " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                " , PUD.HierarchyName2 " +
                " , PUD.HierarchyNameA2 , " +
                " C.ProductImageURL, C.SearchTags " +
                " FROM XoSODetail AS A " +
                " INNER JOIN RtProduct AS P ON A.DistributorId = P.DistributorId AND A.ItemNumber = P.ItemNumber " +
                " LEFT OUTER JOIN xdProductImage AS C ON P.DistributorId = C.DistributorId AND P.ItemCode = C.ItemCode " +
                " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON A.DistributorId = WH.DistributorId AND A.ItemNumber = WH.ItemNumber" +
                " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                " WHERE A.TransactionKey = " + iTransactionKey +
                " AND  A.DistributorID = " + distributorId +
                " GROUP BY P.ItemCode, A.IsFreeGood";

        // Sorting always starts with IsFreeGood, so each chosen sort applies within paid items and
        // within free items separately, never across both. The trailing comma requires every case
        // below to append exactly one sort expression.
        selectQuery = selectQuery + " ORDER BY IsFreeGood,";
        switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 0://Sequence Number
                // The image table's sequence number takes precedence, and the product's own
                // sequence is used when there is no image row.
                selectQuery = selectQuery + " COALESCE(C.SequenceNumber, P.SequenceNumber)";
                break;

            case 1: //Price- Low to High
                // When a selling unit of measure is configured, the price sort uses the
                // per-selling-unit price so that it matches what is shown; an empty setting falls
                // back to the base item price.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                    selectQuery = selectQuery + " P.ItemPrice ASC";
                } else {
                    selectQuery = selectQuery + " P.SellingUOMItemPrice ASC";
                }
                break;

            case 2: //Price- High to Low
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                    selectQuery = selectQuery + " P.ItemPrice DESC";
                } else {
                    selectQuery = selectQuery + " P.SellingUOMItemPrice DESC";
                }
                break;

            case 3: //ItemDesc- Low to High
                //if user has selected some language other than english then sort by the alternate-language description.
                if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                        !AppConfig.language.equalsIgnoreCase("English")) {
                    // The alternate-language description can be empty or null while the selected
                    // column falls back to the primary text, so this sort may order rows
                    // differently from the description that is displayed.
                    selectQuery = selectQuery + " P.ItemDescriptionA ASC";
                } else {
                    selectQuery = selectQuery + " P.ItemDescription ASC";
                }
                break;

            case 4: //ItemDesc- High to Low
                //if user has selected some language other than english then sort by the alternate-language description.
                if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                        !AppConfig.language.equalsIgnoreCase("English")) {
                    selectQuery = selectQuery + " P.ItemDescriptionA DESC";
                } else {
                    selectQuery = selectQuery + " P.ItemDescription DESC";
                }
                break;

            default: //Item Description
                // Any unknown sort position falls back to the primary description in the default
                // ascending order.
                selectQuery = selectQuery + " P.ItemDescription";
                break;
        }
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }

    /**
     * Copies an order header into XoHstSOHeader. The map keys are regex patterns (the "?" is
     * escaped) that the adapter replaces with the values in the SQL text. Any failure is logged
     * and swallowed, so the caller cannot tell whether the row was written.
     */
    public static void insertToHistoryHeader(int distributorID, int tenantID, int customerID, SOHeaderDetails soDetails) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorID));
            passParametersList.put("\\?TenantID", String.valueOf(tenantID));
            passParametersList.put("\\?InternalDocumentNo", String.valueOf(soDetails.getInternalDocumentNo()));
            passParametersList.put("\\?DocumentPrefix", CommonMethods.checkForNullStrings(soDetails.getDocumentPrefix()));
            passParametersList.put("\\?DocumentNumber", String.valueOf(soDetails.getDocumentNumber()));
            // String.valueOf turns a null date into the text "null" before the null check runs, so
            // the check never sees a real null here.
            passParametersList.put("\\?TransactionDateTime", CommonMethods.checkForNullStrings(String.valueOf(soDetails.getTransactionDateTime())));
            passParametersList.put("\\?ScheduledDeliveryDate", String.valueOf(soDetails.getScheduledDeliveryDate()));
            passParametersList.put("\\?DivisionID", String.valueOf(soDetails.getDivisionId()));
            passParametersList.put("\\?CustomerID", String.valueOf(customerID));
            // The OrderDeliveryRoute column is filled from the order delivery date getter.
            passParametersList.put("\\?OrderDeliveryRoute", CommonMethods.checkForNullStrings(soDetails.getOrderDeliveryDate()));
            passParametersList.put("\\?TotalQuantity", String.valueOf(soDetails.getTotalQuantity()));
            passParametersList.put("\\?TotalDebitSales", String.valueOf(soDetails.getTotalDebitSales()));
            passParametersList.put("\\?TotalTaxes", String.valueOf(soDetails.getTotalTaxes()));
            passParametersList.put("\\?DiscountAmount", String.valueOf(soDetails.getDiscountAmount()));
            passParametersList.put("\\?BalanceDueAmount", String.valueOf(soDetails.getBalanceDueAmount()));
            passParametersList.put("\\?PaymentType", String.valueOf(soDetails.getPaymentType()));
            passParametersList.put("\\?OrderStatus", String.valueOf(soDetails.getOrderStatus()));
            passParametersList.put("\\?TransactionKey", String.valueOf(soDetails.getTransactionKey()));

            String strQuery = "INSERT INTO XoHstSOHeader(DistributorId, TenantID, InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                    "TransactionDateTime, ScheduledDeliveryDate, DivisionID,   CustomerID, OrderDeliveryRoute, TotalQuantity, " +
                    "TotalDebitSales, TotalTaxes, DiscountAmount,  BalanceDueAmount, PaymentType, OrderStatus, TransactionKey) " +
                    "VALUES (?DistributorID, ?TenantID, ?InternalDocumentNo, ?DocumentPrefix, ?DocumentNumber, ?TransactionDateTime, " +
                    "?ScheduledDeliveryDate, ?DivisionID,  ?CustomerID, ?OrderDeliveryRoute, ?TotalQuantity, ?TotalDebitSales, " +
                    "?TotalTaxes, ?DiscountAmount, ?BalanceDueAmount, ?PaymentType, ?OrderStatus, ?TransactionKey)";

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(strQuery, passParametersList);
        }
        catch (Exception e) {
            XnappLog.logException("insertToHistoryHeader", e, "DbOrderTransaction");
        } finally {
            // The map is cleared in every case, including when the insert fails.
            passParametersList.clear();
        }
    }

    /**
     * Records that an item was touched, by updating or inserting its XoRecentActivity time in
     * epoch milliseconds. This is skipped while the item is in a held order, and errors are only
     * logged.
     */
    public static void updateRecentActivity(int ItemNumber, int distributorId) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        int result = 0;
        String upadteOrInsertRecentActivityQuery = "";
        try {
            XnappLog.logWrite("updateRecentActivity with ItemNumber:" + ItemNumber + ",distributorId:" + distributorId, "DbOrderTransaction");
            XnappSelfieMain instance = XnappSelfieMain.getInstance();
            passParametersList.put("\\?DistributorId", String.valueOf(distributorId));
            passParametersList.put("\\?ItemNumber", String.valueOf(ItemNumber));
            //check whether this activity already exists , if exists then update time else insert it with current time
            String query = "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";
            // Despite its name, this query only counts held-order rows for the item and updates
            // nothing.
            String updateHeldOrders = "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";


            query = instance.getXSDBAdapter().getSQLQuery(query, passParametersList);
            updateHeldOrders = instance.getXSDBAdapter().getSQLQuery(updateHeldOrders, passParametersList);


            result = (int) instance.getXSDBAdapter().executeScalarLong(query);
            int resultHeldOrders = (int) instance.getXSDBAdapter().executeScalarLong(updateHeldOrders);

            /*********RecentActivity should not update if its already present in hold order*********/

            if (resultHeldOrders == 0) {
                //get current time
                long currentTime = System.currentTimeMillis();

                // The activity time is added only after the two count queries are built, because
                // those queries do not use it.
                passParametersList.put("\\?ActivityTime", String.valueOf(currentTime));
                // A count above zero means the row exists, so only its timestamp moves and no
                // duplicate row is inserted.
                if (result > 0) {
                    //if entry exists then update the activity time
                    upadteOrInsertRecentActivityQuery = " UPDATE XoRecentActivity" +
                            " SET ActivityTime = ?ActivityTime" +
                            " Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId";
                    upadteOrInsertRecentActivityQuery = instance.getXSDBAdapter().getSQLQuery(upadteOrInsertRecentActivityQuery, passParametersList);

                } else {
                    //if entry does not exist then insert
                    upadteOrInsertRecentActivityQuery = " INSERT INTO XoRecentActivity (DistributorId, ItemNumber, ActivityTime)" +
                            " VALUES(?DistributorId,?ItemNumber,?ActivityTime)";
                    upadteOrInsertRecentActivityQuery = instance.getXSDBAdapter().getSQLQuery(upadteOrInsertRecentActivityQuery, passParametersList);
                }
            }
            // The query text stays empty when the item is held, and in that case nothing is
            // executed.
            if (!upadteOrInsertRecentActivityQuery.isEmpty()) {
                //actual execution
                instance.getXSDBAdapter().executeNonQuery(upadteOrInsertRecentActivityQuery);
            }
        } catch (Exception e) {
            XnappLog.logException("updateRecentActivity with ItemNumber:" + ItemNumber + ",DistributorId:" + distributorId, e,
                    "DbOrderTransaction");
        }
    }

    /**
     * Deletes an item's recent-activity row for one distributor. When no row exists, an empty SQL
     * string is still passed to executeNonQuery, and whatever error that raises is only logged.
     */
    public static void deleteFromRecentActivity(int ItemNumber, int distributorId) {
        int result = 0;
        String deleteRecentActivity = "";
        try {
            XnappLog.logWrite("deleteFromRecentActivity with ItemNumber:" + ItemNumber + ",distributor:" + distributorId, "DbOrderTransaction");
            XnappSelfieMain instance = XnappSelfieMain.getInstance();
            //check whether this activity  exists , if exists then delete
            String query = "SELECT COUNT(*) From XoRecentActivity Where ItemNumber = " + ItemNumber + " AND DistributorId = " + distributorId;
            result = (int) instance.getXSDBAdapter().executeScalarLong(query);

            if (result > 0) {
                //if entry exists then delete
                deleteRecentActivity = " DELETE FROM XoRecentActivity Where ItemNumber = " + ItemNumber + " AND DistributorId = " + distributorId;
            }

            //actual execution
            instance.getXSDBAdapter().executeNonQuery(deleteRecentActivity);
        } catch (Exception e) {
            XnappLog.logException("deleteFromRecentActivity with ItemNumber:" + ItemNumber,
                    e, "DbOrderTransaction");
        }
    }

    /**
     * Returns the "prefix-number" document label of the history header with this exact transaction
     * date-time. The date-time is escaped as a SQL string literal; a null value becomes the
     * literal 'null'.
     */
    public static String getOrderHistoryHeader(int distributorID, String transdatetime) {

        String selectQuery = " SELECT (DocumentPrefix ||'-'|| DocumentNumber) FROM" +
                " XoHstSOHeader WHERE DistributorId = " + distributorID +
                " AND TransactionDateTime = " + DatabaseUtils.sqlEscapeString(String.valueOf(transdatetime));

        return XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(selectQuery);

    }

    /**
     * Returns the highest document number in either the history table or the current order table
     * for the distributor. For example, with 41 in history and 43 pending, it returns 43. Each
     * query yields 0 when its table has no rows, and any error leaves 0 for the parts not yet
     * read, so the caller can receive 0.
     */
    public static int getLastDocumentNo(int distributorID) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        int histDocNo = 0;
        int orderDocNo = 0;

        String query, query1;
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorID));

            query = "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoHstSOHeader WHERE DistributorId = ?DistributorID";
            query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, passParametersList);
            histDocNo = CommonMethods.convertStringToInteger(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(query));

            query1 = "SELECT COALESCE(MAX(DocumentNumber),0) FROM XoSOHeader WHERE DistributorId = ?DistributorID";
            query1 = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query1, passParametersList);
            orderDocNo = CommonMethods.convertStringToInteger(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(query1));

        } catch (Exception e) {
            XnappLog.logException("getLastDocumentNo:", e, "DbOrderTransaction");
        } finally {
            passParametersList.clear();
        }

        // The larger value is taken because an order can live in either table, and a new number
        // must not repeat one already used in either.
        return (orderDocNo > histDocNo) ? orderDocNo : histDocNo;
    }

    /**
     * Sets the status on the current order header matching the transaction key and distributor.
     * Errors are logged and not rethrown.
     */
    public static void updateOrderStatus(int iTransactionKey, int orderStatusProcessing, int distributorId) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        String query = "";
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorId));
            passParametersList.put("\\?OrderStatus", String.valueOf(orderStatusProcessing));
            passParametersList.put("\\?TransactionKey", String.valueOf(iTransactionKey));


            XnappLog.logWrite("updateOrderStatus with iTransactionKey:" + iTransactionKey + ",orderStatusProcessing:" + orderStatusProcessing +
                    " distributorId:" + distributorId, "DbOrderTransaction");

            // The transaction key is compared as a quoted text literal, while the distributor is
            // compared unquoted.
            query = "UPDATE XoSOHeader SET OrderStatus = ?OrderStatus Where TransactionKey = '?TransactionKey' AND DistributorId = ?DistributorID";

            query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, passParametersList);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
        } catch (Exception e) {
            XnappLog.logException("updateOrderStatus with iTransactionKey:" + iTransactionKey + ",DistributorId:" + distributorId,
                    e, "DbOrderTransaction");
        } finally {
            passParametersList.clear();
        }
    }

    /**
     * This method is used to get the Product Image details of which sync is pending.
     * @param distributorId distributor whose product images are read
     * @return Cursor over the product images without a local thumbnail
     */
    public static Cursor getProductImageDetails(int distributorId) {
        // An empty local thumbnail path marks an image whose download is still pending. Rows where
        // the path is NULL do not match this condition.
        String selectQuery = " SELECT DistributorId, PrincipleId, ItemCode, ProductImageUrl, Thumbnail_ProductImageUrl," +
                "ProductImage_LocalPath, Thumbnail_ProductImage_LocalPath " +
                "From xdProductImage Where Thumbnail_ProductImage_LocalPath = ''  AND DistributorID = " + distributorId;
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }

    /**
     * Returns the rich descriptions for one item code, or null if building or running the query
     * throws. Single quotes in the code are doubled because the value is placed inside the quoted
     * '?ItemCode' literal.
     */
    public static Cursor getProductImageDetailsForDescription(int distributorId, String ItemCode) {
        LinkedHashMap<String, String> passParametersList = new LinkedHashMap<>();
        try {
            passParametersList.put("\\?DistributorID", String.valueOf(distributorId));
            // A null item code is put into the map as null, and it is then left to the adapter's
            // substitution.
            passParametersList.put("\\?ItemCode", ItemCode == null ? null : ItemCode.replace("'", "''"));
            String selectQuery = " SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A " +
                    " From xdProductImage Where ItemCode = '?ItemCode' AND DistributorID = ?DistributorID";
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery, passParametersList);
        } catch (Exception e) {
            XnappLog.logException("getProductImageDetailsForDescription with DistributorId:" + distributorId, e, "DbOrderTransaction");
        } finally {
            passParametersList.clear();
        }
        return null;
    }


    /** This method is used to get the Category Carousal images.
     * @param distributorId distributor whose hierarchy images are read
     * @param noofimages maximum number of images; a negative value reads all
     * @return Cursor over the hierarchy image URLs
     */
    public static Cursor getCategoryCarousal(int distributorId, int noofimages) {
        // Rows come back in the table's natural order, since there is no ORDER BY.
        String selectQuery = "select HierarchyImageURL,ModifiedDateTime from xdProductHierarchyImage where DistributorID = " + distributorId;
        // Zero is a valid limit and returns no rows; only a negative count removes the limit.
        if (noofimages >= 0) {
            selectQuery += " LIMIT " + noofimages;
        }
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }

    /**
     * This method is used to get the Promotion Product Sliders images which sync is pending.
     *
     * @param distributorId distributor whose hierarchy images are read
     * @return Cursor over the hierarchy images without a local thumbnail
     */
    public static Cursor getPromotionBannerImageDetails(int distributorId) {
        // An empty local thumbnail path marks a hierarchy image whose download is still pending.
        String selectQuery = " SELECT DistributorId, PrincipleId, HierarchyCode, HierarchyImageURL, Thumbnail_HierarchyImageURL,"+
                "ProductHierarchyImage_LocalPath, Thumbnail_ProductHierarchyImage_LocalPath" +
                " From xdProductHierarchyImage Where Thumbnail_ProductHierarchyImage_LocalPath = '' AND DistributorID = " + distributorId;
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQuery);
    }
}
