package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import java.util.LinkedHashMap;

// Static helpers that read and write sales order headers and order history rows in the local
// database, along with their counts.
public class DbOrderTransaction {

    /**
     * Method to insert Sales Order Header
     *
     * @param distributorId
     * @param tenantId
     * @param locationId
     * @param customerId
     * @param soHeaderDetails
     * @param userId
     * @return
     */
    public static boolean insertSOHeader(int distributorId, int tenantId, int locationId, int customerId, SOHeaderDetails soHeaderDetails, int userId) {
        String insertHeaderQuery = "INSERT INTO XoSOHeader(" +
                "DistributorId, TenantID, LocationID, TransactionDateTime, ScheduledDeliveryDate, DivisionID, " +
                "  CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                "RoundOffAmount, BalanceDueAmount, PaymentType, Priority," +
                "DeliveryInstructText, SignaturePath, DigitalPhotoPath, SyncKey, OrderStatus, DocumentPrefix, " +
                "DocumentNumber, RouteNumber, TransactionType, CouponNumber, CouponDiscountAmount, CouponCode, UserId, LPPromoAmount, PrincipleCode, TenantCode, LocationCode, RouteCode, CustomerCode " +
                ") VALUES ( " +
                " ?DistributorID, ?TenantID, ?LocationID, ?TransactionDateTime, ?ScheduledDeliveryDate, ?DivisionID," +
                " ?CustomerID, ?OrderDeliveryRoute,  ?TotalQuantity, ?TotalDebitSales, ?TotalTaxes, ?DiscountAmount," +
                " ?RoundOffAmount, ?BalanceDueAmount, ?PaymentType, ?Priority, ?DeliveryInstructText, ?SignaturePath," +
                " ?DigitalPhotoPath, ?SyncKey, ?OrderStatus, ?DocumentPrefix, ?DocumentNumber, ?RouteNumber, ?TransactionType," +
                "?CouponNumber, ?CouponDiscountAmount, ?CouponCode, ?UserId, ?LPPromoAmount, ?PrincipleCode, ?TenantCode, ?LocationCode, ?RouteCode, ?CustomerCode )";

        boolean status = false;
        // A LinkedHashMap keeps insertion order. DistributorID goes in first because the route
        // lookup below runs with this same map before any other key is added.
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        Cursor cursor = null;
        try {

            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();
            // Each key is a backslash-escaped "?Name" and matches a ?Name token in the SQL text.
            // The same map later fills the insert, so this entry serves both queries.
            parameters.put("\\?DistributorID", String.valueOf(distributorId));

            String routeQuery = "";
            // The route comes from route type 9 only when VR mode is on and a VR route exists. VR
            // mode 2 also takes type 9 even when isVRRoute(false) holds. Every other case takes
            // the lowest non-9 route type.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() != 0
                    && DbCommon.isVRRoute(true)) {
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getVRMode() != 2
                        && !DbCommon.isVRRoute(false)) {
                    routeQuery = "SELECT RouteNumber,DefaultDeliveryDate, RouteCode" +
                            " FROM RtRouteDetails " +
                            " WHERE RouteType  != 9 AND DistributorID = ?DistributorID" +
                            " ORDER BY RouteType ASC LIMIT 1";
                } else {
                    routeQuery = "SELECT RouteNumber, DefaultDeliveryDate, RouteCode" +
                            " FROM RtRouteDetails" +
                            " WHERE RouteType = 9 AND DistributorID = ?DistributorID" +
                            " LIMIT 1";
                }

                // Only one of the two branches assigns the cursor, so at most one cursor is open
                // for the finally block to close.
                cursor = xnappMain.getXSDBAdapter().getRecordsWithRawQuery(routeQuery, parameters);
            } else {
                routeQuery = "SELECT RouteNumber,DefaultDeliveryDate, RouteCode" +
                        " FROM RtRouteDetails " +
                        " WHERE RouteType  != 9 AND DistributorID = ?DistributorID" +
                        " ORDER BY RouteType ASC LIMIT 1";
                cursor = xnappMain.getXSDBAdapter().getRecordsWithRawQuery(routeQuery, parameters);
            }

            // When no route row is found, the header is still inserted, with route number 0 and an
            // empty delivery date and route code.
            int routeNum = 0;
            String deliveryDate = "";
            String routeCode = "";
            if (cursor != null && cursor.moveToFirst()) {
                routeNum = cursor.getInt(cursor.getColumnIndex("RouteNumber"));
                deliveryDate = cursor.getString(cursor.getColumnIndex("DefaultDeliveryDate"));
                routeCode = cursor.getString(cursor.getColumnIndex("RouteCode"));
            }

            parameters.put("\\?TenantID", String.valueOf(tenantId));
            parameters.put("\\?LocationID", String.valueOf(locationId));
            // The transaction time is stored as text in "yyyy-MM-dd HH:mm:ss" form. The order
            // history list sorts on this column as text, and this form sorts correctly that way.
            parameters.put("\\?TransactionDateTime", CommonMethods.checkForNullStrings(CommonMethods.convertDateToStr(soHeaderDetails.getTransactionDateTime(), "yyyy-MM-dd HH:mm:ss")));
            parameters.put("\\?ScheduledDeliveryDate", CommonMethods.checkForNullStrings(deliveryDate));
            parameters.put("\\?DivisionID", String.valueOf(soHeaderDetails.getDivisionId()));
            parameters.put("\\?CustomerID", String.valueOf(customerId));
            // The OrderDeliveryRoute column receives the order delivery date, as the query's
            // column list dictates.
            parameters.put("\\?OrderDeliveryRoute", CommonMethods.checkForNullStrings(soHeaderDetails.getOrderDeliveryDate()));
            parameters.put("\\?TotalQuantity", String.valueOf(soHeaderDetails.getTotalQuantity()));
            parameters.put("\\?TotalDebitSales", String.valueOf(soHeaderDetails.getTotalDebitSales()));
            parameters.put("\\?TotalTaxes", String.valueOf(soHeaderDetails.getTotalTaxes()));
            parameters.put("\\?DiscountAmount", String.valueOf(soHeaderDetails.getDiscountAmount()));
            // Round-off and priority are always written as 0, and the three text fields after them
            // are always empty here.
            parameters.put("\\?RoundOffAmount", String.valueOf(0));
            parameters.put("\\?BalanceDueAmount", String.valueOf(soHeaderDetails.getBalanceDueAmount()));
            parameters.put("\\?PaymentType", String.valueOf(soHeaderDetails.getPaymentType()));
            parameters.put("\\?Priority", String.valueOf(0));
            parameters.put("\\?DeliveryInstructText", CommonMethods.checkForNullStrings(""));
            parameters.put("\\?SignaturePath", CommonMethods.checkForNullStrings(""));
            parameters.put("\\?DigitalPhotoPath", CommonMethods.checkForNullStrings(""));
            parameters.put("\\?SyncKey", "''");
            parameters.put("\\?OrderStatus", String.valueOf(soHeaderDetails.getOrderStatus()));
            parameters.put("\\?DocumentPrefix", CommonMethods.checkForNullStrings(soHeaderDetails.getDocumentPrefix()));
            parameters.put("\\?DocumentNumber", String.valueOf(soHeaderDetails.getDocumentNumber()));
            parameters.put("\\?RouteNumber", String.valueOf(routeNum));
            parameters.put("\\?TransactionType", String.valueOf(soHeaderDetails.getTransactionType()));
            parameters.put("\\?CouponNumber", String.valueOf(soHeaderDetails.getCouponNumber()));
            parameters.put("\\?CouponDiscountAmount", String.valueOf(soHeaderDetails.getCouponAmount()));
            parameters.put("\\?CouponCode", CommonMethods.checkForNullStrings(soHeaderDetails.getCouponCode()));
            parameters.put("\\?UserId", String.valueOf(userId));
            parameters.put("\\?LPPromoAmount", String.valueOf(soHeaderDetails.getLPPromoAmount()));
            parameters.put("\\?PrincipleCode", CommonMethods.checkForNullStrings(xnappMain.getCurrOutletMappingDetails().getPrincipleCode()));
            parameters.put("\\?TenantCode", CommonMethods.checkForNullStrings(xnappMain.getLocationDetails().getTenantCode()));
            parameters.put("\\?LocationCode", CommonMethods.checkForNullStrings(xnappMain.getLocationDetails().getLocationCode()));
            parameters.put("\\?RouteCode", CommonMethods.checkForNullStrings(routeCode));
            parameters.put("\\?CustomerCode", CommonMethods.checkForNullStrings(xnappMain.getCustomerDetails().getCustomerCode()));

            // Every placeholder in insertHeaderQuery needs an entry in the map before this call. A
            // column added to the INSERT needs a matching put above.
            status = XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(insertHeaderQuery, parameters);
        } catch (Exception ex) {
            XnappLog.logException("insertSOHeader", ex, "DbOrderTransaction");
            status = false;
        } finally {
            // Cleared in finally so the map is emptied whether or not the insert succeeded. The
            // cursor is closed here too, because the route lookup may throw before it is read.
            parameters.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Method to fetch the Transaction Key which is Max Value from the XoSOHeader table.
     *
     * @return
     */
    public static int getMaxTransactionKey() {
        int maxTransactionKey = 0;
        LinkedHashMap<String, String> selectionArgs = new LinkedHashMap<>();
        try {
            selectionArgs.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            // COALESCE turns the NULL that MAX gives on no rows into 0, so an empty table yields 0
            // rather than an error.
            String maxOrderQuery = "SELECT COALESCE(MAX(TransactionKey), 0) FROM XoSOHeader WHERE DistributorID = ?DistributorID";
            String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(maxOrderQuery, selectionArgs);
            // The scalar query runs only if substituting the parameters produced a non-empty SQL
            // string.
            if (query != null && !query.equals("")) {
                // The long result is narrowed to int, so keys above Integer.MAX_VALUE would wrap.
                maxTransactionKey = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
            }
        } catch (Exception e) {
            XnappLog.logException("getMaxTransactionKey", e, "DbOrderTransaction");
        } finally {
            selectionArgs.clear();
        }
        return maxTransactionKey;
    }

    /**
     * Method to return list of order history
     *
     * @param distributorId
     * @param customerId
     * @return
     */
    public static Cursor getOrderHistoryHeaderList(int distributorId, int customerId) {

        String headerSql = " SELECT XHSH.InternalDocumentNo AS InternalDocumentNo, XHSH.DocumentPrefix," +
                " XHSH.DocumentNumber AS DocumentNumber, XHSH.TransactionDateTime AS TransactionDateTime," +
                "XHSH.ScheduledDeliveryDate,  XHSH.DivisionID AS DivisionID, XHSH.CustomerID AS CustomerID, " +
                " COALESCE(SH.TotalQuantity, XHSH.TotalQuantity) AS TotalQuantity, " +
                "COALESCE(SH.TotalDebitSales, XHSH.TotalDebitSales) AS TotalDebitSales, " +
                "COALESCE(SH.TaxAmount, XHSH.TotalTaxes) AS TotalTaxes, " +
                "XHSH.DiscountAmount AS DiscountAmount , " +
                " COALESCE(SH.DocumentAmount, XHSH.BalanceDueAmount) AS BalanceDueAmount, " +
                "COALESCE(OH.OrderStatus, -1) AS OrderStatus, TransactionKey, OH.ReadStatus, " +
                "OH.SAPNo AS SAPNo, OH.HHTOrderNo AS HHTOrderNo, COALESCE(OH.DeliveryDate," +
                "XHSH.TransactionDateTime) AS DeliveryDate,  COALESCE(OH.InvoiceDate," +
                "XHSH.TransactionDateTime) AS InvoiceDate,COALESCE(SH.DocumentSource,1) " +
                "AS DocumentSource  ,SOFH.OrderStatus AS SOFOrderStatus, XHSH.VoidIndicator AS VoidIndicator  FROM " +
                "XoHstSOHeader AS XHSH LEFT OUTER JOIN RtorderHistory AS OH " +
                "ON OH.HHTOrderNo = XHSH.DocumentPrefix || XHSH.DocumentNumber  " +
                "LEFT OUTER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = OH.SAPNo " +
                "LEFT OUTER JOIN RtSOFHeader AS SOFH ON SOFH.DocumentPrefix = XHSH.DocumentPrefix AND " +
                "SOFH.DocumentNumber = XHSH.DocumentNumber  WHERE XHSH.DistributorID = " + distributorId +
                " AND XHSH.CustomerID = " + customerId;


        // With real-time stock check on, archived rows with status 2, 3 or 5 are kept only for
        // transaction type 11. Rows with any other status, including -1 for no match, are always
        // kept.
        if (XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck() == 1) {
            // The status alternatives are grouped so the distributor and customer filters still apply
            headerSql += " AND ((COALESCE(OH.OrderStatus, -1) = 5 AND XHSH.TransactionType = 11)" +
                    " OR (COALESCE(OH.OrderStatus, -1) = 3 " +
                    "AND XHSH.TransactionType = 11) OR (COALESCE(OH.OrderStatus, -1) = 2 AND " +
                    "XHSH.TransactionType = 11) OR (COALESCE(OH.OrderStatus, -1) NOT IN(2, 3, 5)))";
        }

        // This part covers server-only documents, so the server DocumentNumber is shown in the
        // DocumentPrefix column and DocumentNumber is 0. A missing history status defaults to 3
        // here.
        headerSql += " UNION SELECT SH.InternalDocumentNo AS InternalDocumentNo, " +
                "SH.DocumentNumber AS DocumentPrefix, " +
                "0 AS DocumentNumber, SH.DocumentDate AS TransactionDateTime, SH.DocumentDate AS ScheduledDeliveryDate, " +
                " SH.DivisionID AS DivisionID, SH.CustomerID AS CustomerID, " +
                " SH.TotalQuantity AS TotalQuantity, SH.TotalDebitSales AS TotalDebitSales, " +
                "SH.TaxAmount AS TotalTaxes, SH.DiscountAmount AS DiscountAmount , " +
                " SH.DocumentAmount AS BalanceDueAmount,  " +
                "COALESCE(OH.OrderStatus, 3) AS OrderStatus, SH.InternalDocumentNo AS TransactionKey," +
                " OH.ReadStatus, SH.DocumentNumber AS SAPNo, OH.HHTOrderNo AS HHTOrderNo, " +
                "COALESCE(OH.DeliveryDate,SH.DocumentDate) AS DeliveryDate, COALESCE(OH.InvoiceDate," +
                "SH.DocumentDate) AS InvoiceDate, COALESCE(SH.DocumentSource, 0) AS DocumentSource  , " +
                "-1 AS SOFOrderStatus, 0 AS VoidIndicator From xdSalesHeader AS SH LEFT OUTER JOIN " +
                "RtorderHistory AS OH ON SH.DocumentNumber = OH.SAPNo " +
                "WHERE (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL)  AND  " +
                "SH.DistributorID = " + distributorId + " " +
                "AND SH.CustomerID = " + customerId;

        // Local orders still pending appear only while their SyncKey is not in the archive for
        // this customer, so an order never shows twice once archived. It must also have status -1
        // and no void flag.
        headerSql += " UNION SELECT 0 AS InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                "TransactionDateTime, ScheduledDeliveryDate,  DivisionID, CustomerID, " +
                " TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount, " +
                " BalanceDueAmount,  -1 AS OrderStatus, TransactionKey, 0 AS ReadStatus, '' AS SAPNo, " +
                "'' AS HHTOrderNo, TransactionDateTime AS DeliveryDate, TransactionDateTime AS InvoiceDate, " +
                "1 AS DocumentSource  ,-1 AS SOFOrderStatus, VoidIndicator From XoSOHeader " +
                "WHERE  COALESCE(VoidIndicator, 0) = 0 AND " +
                "SyncKey NOT IN(SELECT syncKey FROM XoHstSOHeader WHERE DistributorID =" +
                " " + distributorId + " AND CustomerID = " + customerId + ") AND " +
                "OrderStatus = -1 AND DistributorID = " + distributorId + " AND CustomerID =" +
                " " + customerId + "";

        // This ORDER BY sorts the whole UNION, not just the last SELECT. All parts must keep the
        // same column count and order for the UNION to work.
        headerSql += " ORDER BY TransactionDateTime  DESC";

        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(headerSql);
    }

    /**
     * Method to return the result of select query which lists the Order history header details
     *
     * @param distributorId
     * @param internalDocNo
     * @return
     */
    public static Cursor getOrderHistoryHeader(final int distributorId,
                                               int internalDocNo,
                                               String soNumber, int softSource) {
        String orderHistoryHeaderQuery = "";
        LinkedHashMap<String, String> selectionArgs = new LinkedHashMap<>();
        try {
            if (soNumber != null && soNumber.length() > 0) {
                selectionArgs.put("\\?DistributorID", String.valueOf(distributorId));
                // The placeholder sits inside quotes in the SQL, so single quotes are doubled
                // first. For example, O'Neil becomes O''Neil.
                selectionArgs.put("\\?DocumentNumber", escapeSqlString(soNumber));
                // Server documents are always reported with status 3 here, whatever their stored
                // state.
                final int orderStatus = 3;
                selectionArgs.put("\\?OrderStatus", String.valueOf(orderStatus));
                // With softSource 1, the order history is joined in to supply the handheld order
                // number and the delivery date. The other branch keeps only source 0 or NULL
                // documents and leaves OrderNo empty.
                if (softSource == 1) {
                    orderHistoryHeaderQuery = " SELECT SH.DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, " +
                            "COALESCE(OH.HHTOrderNo, '') AS OrderNo, " +
                            "SH.DocumentDate AS TransactionDateTime, " +
                            "COALESCE(OH.DeliveryDate, SH.ScheduledDeliveryDate) AS ScheduledDeliveryDate, " +
                            "SH.TaxAmount AS TotalTaxes, " +
                            "SH.DocumentAmount AS BalanceDueAmount, " +
                            "?OrderStatus AS OrderStatus,  SH.CouponDiscountAmount, " +
                            "SH.CouponCode, 0 AS CouponNumber, " +
                            "SH.InternalDocumentNo, SH.DiscountAmount " +
                            "FROM xdSalesHeader AS SH " +
                            "LEFT OUTER JOIN RtOrderHistory AS OH ON OH.SAPNo = SH.DocumentNumber " +
                            " WHERE SH.DocumentNumber = '?DocumentNumber'" +
                            " AND SH.DistributorID = ?DistributorID";
                } else {
                    orderHistoryHeaderQuery = " SELECT DocumentNumber AS DocumentPrefix, 0 AS DocumentNumber, " +
                            "'' AS OrderNo, " +
                            "DocumentDate AS TransactionDateTime," +
                            "ScheduledDeliveryDate,  " +
                            "TaxAmount AS TotalTaxes, " +
                            "DocumentAmount AS BalanceDueAmount, " +
                            "?OrderStatus AS OrderStatus,  " +
                            "CouponDiscountAmount, " +
                            "CouponCode, 0 AS CouponNumber, " +
                            " InternalDocumentNo,DiscountAmount " +
                            "From xdSalesHeader " +
                            "WHERE DocumentNumber = '?DocumentNumber'" +
                            " AND DistributorID = ?DistributorID" +
                            " AND (DocumentSource = 0 OR DocumentSource IS NULL) ";
                }
            } else {
                selectionArgs.put("\\?DistributorID", String.valueOf(distributorId));
                selectionArgs.put("\\?InternalDocumentNo", String.valueOf(internalDocNo));

                orderHistoryHeaderQuery = " SELECT InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                        "'' AS OrderNo, TransactionDateTime, ScheduledDeliveryDate,  " +
                        "DivisionID, CustomerID, OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, " +
                        "DiscountAmount,  BalanceDueAmount, PaymentType, OrderStatus, CouponDiscountAmount, " +
                        "CouponCode, CouponNumber,  LPPromoAmount  From XoHstSOHeader Where DistributorID = ?DistributorID " +
                        "AND InternalDocumentNo = ?InternalDocumentNo";
            }

            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(orderHistoryHeaderQuery, selectionArgs);
        } catch (Exception e) {
            XnappLog.logException("getOrderHistoryHeader", e, "DbOrderTransaction");
        } finally {
            selectionArgs.clear();
        }

        return null;
    }

    /**
     * Get Sales order headers for order history
     */
    public static Cursor getOrderSOHeader(final int distributorId, int transactionKey) {
        LinkedHashMap<String, String> selectionArgs = new LinkedHashMap<>();
        try {
            selectionArgs.put("\\?DistributorID", String.valueOf(distributorId));
            selectionArgs.put("\\?TransactionKey", String.valueOf(transactionKey));
            String sql = " SELECT 0 As InternalDocumentNo, DocumentPrefix, DocumentNumber, " +
                    "TransactionDateTime, ScheduledDeliveryDate,  DivisionID, CustomerID, " +
                    "OrderDeliveryRoute, TotalQuantity, TotalDebitSales, TotalTaxes, DiscountAmount,  " +
                    "BalanceDueAmount, PaymentType, OrderStatus, LPPromoAmount, CouponCode, CouponDiscountAmount, " +
                    "CouponNumber From XoSOHeader " +
                    "Where DistributorID = ?DistributorID AND TransactionKey = ?TransactionKey";
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sql, selectionArgs);

        } catch (Exception ex) {
            XnappLog.logException("getOrderSOHeader", ex, "DbOrderTransaction");
        } finally {
            selectionArgs.clear();
        }
        return null;
    }

    /**
     * Method to fetch the count of Order History Detail lines
     *
     * @param distributorId
     * @param internalDocNo
     * @param transactionKey
     * @return
     */
    public static int getOrderHistoryDetailLines(final int distributorId, int internalDocNo, int transactionKey, String documentNumber, int DocumentSource) {

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        int detailCount = 0;
        try {
            String orderHistoryLinesCountQuery = "";
            long count = 0;
            if (DocumentSource == 0) {
                parameters.put("\\?DistributorID", String.valueOf(distributorId));
                parameters.put("\\?DocumentNumber", escapeSqlString(documentNumber));
                orderHistoryLinesCountQuery = "SELECT Count(*) From xdSalesDetail AS SD " +
                        "INNER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = SD.DocumentNumber " +
                        "Where SD.DocumentNumber = '?DocumentNumber' " +
                        "AND SD.DistributorID = ?DistributorID " +
                        " AND (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) " +
                        "AND SD.IsFreeGood = 0 ";
                String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(orderHistoryLinesCountQuery, parameters);
                count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
            } else {
                if (internalDocNo != 0) {
                    parameters.put("\\?DistributorID", String.valueOf(distributorId));
                    parameters.put("\\?InternalDocumentNo", String.valueOf(internalDocNo));
                    orderHistoryLinesCountQuery = " SELECT Count(*) From XoHstSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND InternalDocumentNo = ?InternalDocumentNo";
                    String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(orderHistoryLinesCountQuery, parameters);
                    count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
                } else {
                    parameters.put("\\?DistributorID", String.valueOf(distributorId));
                    parameters.put("\\?TransactionKey", String.valueOf(transactionKey));
                    orderHistoryLinesCountQuery = " SELECT Count(*) From XoSODetail Where DistributorID = ?DistributorID AND IsFreeGood = 0 AND TransactionKey = ?TransactionKey";
                    String query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(orderHistoryLinesCountQuery, parameters);
                    count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
                }
            }

            // The count is narrowed from long to int.
            detailCount = (int) count;
        } catch (Exception e) {
            XnappLog.logException("getOrderHistoryDetailLines", e, "DbOrderTransaction");
        } finally {
            parameters.clear();
        }
        return detailCount;
    }

    /*
     * Method to get order history records count
     */
    public static int getOrderHistoryCount(int distributorId) {
        String query = " SELECT COUNT(*) FROM XoHstSOHeader WHERE DistributorId = " + distributorId;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
    }

    /*
     * Method to get order Detail history records count
     */
    public static int getOrderDetailHistoryCount(int distributorId) {
        String query = " SELECT COUNT(*) FROM XoHstSODetail WHERE DistributorId = " + distributorId;
        return (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
    }

    /*
     * Doubles single quotes so the value can be placed inside a quoted SQL string literal
     */
    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }


}
