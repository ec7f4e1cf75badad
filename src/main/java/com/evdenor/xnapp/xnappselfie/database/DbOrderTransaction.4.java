package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import java.util.LinkedHashMap;

/**
 * Static helpers that write order, promotion, tax and history rows and read cart and header state.
 * Each method logs and swallows its own exceptions, so callers get no failure signal and a partly
 * saved order is possible if one insert fails.
 */
public class DbOrderTransaction {

    /**
     * Counts held-order lines with a positive quantity for the current outlet's distributor. Lines
     * whose item has no matching RTProduct row are left out by the inner join. Returns 0 when the
     * query fails.
     */
    public static int getCartItemCount() {
        String SQL = "";
        long count = 0;
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {

            // Keys are regular expressions: the leading backslash escapes the question mark so
            // each placeholder is matched literally when substituted.
            param.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));

            SQL = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(" SELECT COUNT(*) FROM XoHeldOrder AS HD "
                    + "INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber "
                    + "WHERE HD.ItemQuantity > 0 AND HD.DistributorId = ?DistributorID", param);

            count = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(SQL);
        } catch (Exception ex) {
            XnappLog.logException("getCartItemCount", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }

        // The count is narrowed from long to int; values above Integer.MAX_VALUE would wrap.
        return (int) count;
    }

    /**
     * Inserts one sales-order detail row for the transaction. TransactionType is always 1 here,
     * and the SequenceNumber column is filled from the detail's transaction type.
     */
    public static void insertOrderDetail(int _distributorId, int _tenantId, int _transactionKey, TransactionDetails _trnDetail) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.clear();
            param.put("\\?DistributorId", String.valueOf(_distributorId));
            param.put("\\?TenantId", String.valueOf(_tenantId));
            param.put("\\?TransactionKey", String.valueOf(_transactionKey));
            param.put("\\?SequenceNumber", _trnDetail.getTransactionType());
            param.put("\\?ItemNumber", String.valueOf(_trnDetail.getItemNumber()));
            param.put("\\?ItemQuantity", String.valueOf(_trnDetail.getItemQuantity()));
            param.put("\\?AlternativeQty", String.valueOf(_trnDetail.getAlternativeQty()));
            param.put("\\?UnitCost", _trnDetail.getUnitCost());
            param.put("\\?ItemPrice", String.valueOf(_trnDetail.getItemPrice()));
            // ItemDeposit is put into the map but the statement has no placeholder for it, so it
            // is not stored.
            param.put("\\?ItemDeposit", String.valueOf(_trnDetail.getItemDeposit()));
            param.put("\\?ItemTotalPromotion", String.valueOf(_trnDetail.getItemTotalPromotion()));
            param.put("\\?ItemExciseTax", String.valueOf(_trnDetail.getItemExciseTax()));
            param.put("\\?IsFreeGood", String.valueOf(_trnDetail.getIsFreeGood()));
            // Nullable text fields pass through checkForNullStrings before being put into the map.
            param.put("\\?ItemDisplayQty", CommonMethods.checkForNullStrings(_trnDetail.getDisplayQty()));
            param.put("\\?ItemDisplayUOM", CommonMethods.checkForNullStrings(_trnDetail.getDisplayQtyUOM()));
            param.put("\\?TransactionType", String.valueOf(1));
            param.put("\\?DistributedPromotionAmount", String.valueOf(_trnDetail.getHeaderPromotionComponent()));
            param.put("\\?SalesmanID", String.valueOf(_trnDetail.getSalesmanId()));
            param.put("\\?UserID", String.valueOf(_trnDetail.getUserId()));
            param.put("\\?ItemCode", CommonMethods.checkForNullStrings(_trnDetail.getItemCode()));

            // The log line is written before the insert, so it appears even when the insert then
            // fails.
            XnappLog.logWrite("saveOrderDetail: ItemNumber:" + _trnDetail.getItemNumber()
                    + ",Qty:" + _trnDetail.getItemQuantity()
                    + ",ItemPrice:" + _trnDetail.getItemPrice()
                    + ",Promo:" + _trnDetail.getItemTotalPromotion()
                    + ",FreeGood:" + _trnDetail.getIsFreeGood()
                    + ",ItemDisplayQty:" + _trnDetail.getDisplayQty()
                    + ", ItemDisplayQtyUOM:" + _trnDetail.getDisplayQtyUOM()
                    + ", SalesmanID: " + _trnDetail.getSalesmanId()
                    + ", UserID: " + _trnDetail.getUserId(), "DbOrderTransaction");

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoSODetail (DistributorId, " +
                    "TenantID, TransactionKey, " +
                    "SequenceNumber, ItemNumber, " +
                    "ItemQuantity, AlternativeQty, " +
                    "UnitCost, ItemPrice, " +
                    "ItemTotalPromotion, ItemExciseTax, " +
                    "IsFreeGood, ItemDisplayQty, " +
                    "ItemDisplayQtyUOM, TransactionType, " +
                    "DistributedPromotionAmount, " +
                    "SalesmanID, UserID, " +
                    "ItemCode) " +
                    "VALUES ( ?DistributorId," +
                    "?TenantId, ?TransactionKey, " +
                    "?SequenceNumber, ?ItemNumber," +
                    "?ItemQuantity,?AlternativeQty," +
                    "?UnitCost,?ItemPrice," +
                    "?ItemTotalPromotion,?ItemExciseTax," +
                    "?IsFreeGood, ?ItemDisplayQty, " +
                    "?ItemDisplayUOM, ?TransactionType, " +
                    "?DistributedPromotionAmount, " +
                    "?SalesmanID, ?UserID, " +
                    "?ItemCode)", param);
        } catch (Exception ex) {
            XnappLog.logException("insertOrderDetail", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }

    /**
     * Function to insert details of sales of the transaction in History
     *
     * @param _distributorId      Distributor Id
     * @param _tenantId           Tenant Id
     * @param _InternalDocNo      Internal Document Number
     * @param _SequenceNri        Sequence Number
     * @param _ItemNumber         Item Number
     * @param _ItemQty            Item Quantity
     * @param _ItemPrice          Item Price
     * @param _ItemDeposit        Item Deposit Value
     * @param _ItemTotalPromotion Item Total Promotion
     * @param _ItemExciseTax      Item Excise Tax
     * @param _IsFreeGood         Flag to identify free goods
     * @param _ItemDisplayQty     Item Display Quantity
     * @param _salesLineId        Sales Line ID
     * @param _DisplayQtyUOM      Display Quantity UOM
     */
    public static void insertOrderHistory(int _distributorId, int _tenantId, int _InternalDocNo, String _SequenceNri,
                                          int _ItemNumber, double _ItemQty, double _ItemPrice,
                                          double _ItemDeposit, double _ItemTotalPromotion, double _ItemExciseTax,
                                          String _IsFreeGood, String _ItemDisplayQty, int _salesLineId,
                                          String _DisplayQtyUOM) {

        // The map is built fresh for each call, so the clear at the start only keeps the pattern
        // shared with the other insert methods.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.clear();
            param.put("\\?DistributorID", String.valueOf(_distributorId));
            param.put("\\?TenantID", String.valueOf(_tenantId));
            param.put("\\?SalesLineID", String.valueOf(_salesLineId));
            param.put("\\?InternalDocumentNo", String.valueOf(_InternalDocNo));
            param.put("\\?SequenceNumber", _SequenceNri);
            param.put("\\?ItemNumber", String.valueOf(_ItemNumber));
            param.put("\\?ItemQuantity", String.valueOf(_ItemQty));
            param.put("\\?ItemPrice", String.valueOf(_ItemPrice));
            param.put("\\?ItemDeposit", String.valueOf(_ItemDeposit));
            param.put("\\?ItemTotalPromotion", String.valueOf(_ItemTotalPromotion));
            param.put("\\?ItemExciseTax", String.valueOf(_ItemExciseTax));
            param.put("\\?IsFreeGood", _IsFreeGood);
            param.put("\\?ItemDisplayQty", CommonMethods.checkForNullStrings(_ItemDisplayQty));
            param.put("\\?ItemDisplayUOM", CommonMethods.checkForNullStrings(_DisplayQtyUOM));

            XnappLog.logWrite("saveOrderDetailHistory: ItemNumber:" + _ItemNumber
                    + ",Qty:" + _ItemQty
                    + ",ItemPrice:" + _ItemPrice
                    + ",Promo:" + _ItemTotalPromotion
                    + ",FreeGood:" + _IsFreeGood
                    + ",ItemDisplayQty:" + _ItemDisplayQty
                    + ",ItemDisplayQtyUOM:" + _DisplayQtyUOM, "DbOrderTransaction");

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoHstSODetail (DistributorId, " +
                    "TenantID, SalesLineID, InternalDocumentNo,SequenceNumber, ItemNumber, " +
                    "ItemQuantity, ItemPrice, " +
                    "ItemTotalPromotion, ItemExciseTax, " +
                    "IsFreeGood, ItemDisplayQty, " +
                    "ItemDisplayQtyUOM) " +
                    "VALUES ( ?DistributorID," +
                    "?TenantID, ?SalesLineID, " +
                    "?InternalDocumentNo, ?SequenceNumber, " +
                    "?ItemNumber,?ItemQuantity," +
                    "?ItemPrice," +
                    "?ItemTotalPromotion,?ItemExciseTax," +
                    "?IsFreeGood, ?ItemDisplayQty, " +
                    "?ItemDisplayUOM)", param);
        } catch (Exception ex) {
            XnappLog.logException("insertOrderHistory", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }
    /**
     * Inserts one promotion row for the transaction. SlabNumber is always "0" and
     * ItemTransactionType is always "1".
     */
    public static void insertPromoDetail(int _distributorId,int _tenantId, int _TransactionKey, PromoAssignedDetails promotion)
    {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.clear();
            param.put("\\?DistributorId", String.valueOf(_distributorId));
            param.put("\\?TenantId", String.valueOf(_tenantId));
            param.put("\\?TransactionKey", String.valueOf(_TransactionKey));

            // An item number of 0 is written as the literal text null so the column is stored as
            // SQL NULL rather than 0; this relies on getSQLQuery-style substitution placing the
            // value unquoted into the statement.
            if (promotion.getItemNumber() == 0) {
                param.put("\\?ItemNumber", "null");}
            else {
                param.put("\\?ItemNumber", String.valueOf(promotion.getItemNumber()));}
            param.put("\\?PromotionTypeCode", String.valueOf(promotion.getPromotionTypeCode()));
            param.put("\\?PromotionAmount", String.valueOf(promotion.getPromotionAmount()));
            param.put("\\?PromotionQuantity", String.valueOf(promotion.getPromotionQuantity()));

            // A plan number of 0 is treated as "no plan" and stored as NULL, the same way as the
            // item number above.
            if(promotion.getPromotionPlanNumber() == 0)
                param.put("\\?PromotionPlanNumber", "null");
            else
                param.put("\\?PromotionPlanNumber", String.valueOf(promotion.getPromotionPlanNumber()));

            param.put("\\?PromoChgIndicator", String.valueOf(promotion.getPromoChgIndicator()));
            param.put("\\?PromotionIndicator", CommonMethods.checkForNullStrings(promotion.getPromotionIndicator()));
            // This later put replaces the PromotionIndicator value set on the line above, so the
            // row always stores "0" whatever the promotion carries.
            param.put("\\?PromotionIndicator", "0");
            param.put("\\?SlabNumber", "0");
            param.put("\\?ItemTransactionType", "1");
            param.put("\\?ItemCode", CommonMethods.checkForNullStrings(promotion.getItemCode()));
            param.put("\\?PromotionCode", CommonMethods.checkForNullStrings(promotion.getPromotionCode()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO xoSOPromoDetail " +
                    "(DistributorId, " +
                    "TenantID," +
                    "TransactionKey," +
                    "ItemNumber," +
                    "PromotionTypeCode," +
                    "PromotionAmount," +
                    "PromotionQuantity," +
                    "PromotionPlanNumber, " +
                    "PromoChgIndicator,PromotionIndicator, " +
                    "SlabNumber, ItemTransactionType, ItemCode, PromotionCode)" +
                    "VALUES (?DistributorId," +
                    "?TenantId," +
                    "?TransactionKey," +
                    "?ItemNumber, " +
                    "?PromotionTypeCode," +
                    "?PromotionAmount," +
                    "?PromotionQuantity," +
                    "?PromotionPlanNumber," +
                    "?PromoChgIndicator,?PromotionIndicator, " +
                    "?SlabNumber, ?ItemTransactionType, ?ItemCode, ?PromotionCode)", param);
        } catch (Exception ex) {
            XnappLog.logException("insertPromoDetail", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }

    /**
     * Function to update the quotas of the various customer levels
     *
     * @param _customerId            Customer ID
     * @param _distributorId         Distributor ID
     * @param _promotionPlanNumber   Promotion plan number
     * @param _promotionQuotaCode    Promotion Quota Code
     * @param _promotionAchievedVal  Promotion achieved value
     * @param _useLocationPromoQuota Flag to match customer and route quotas by quota code instead of plan number
     * @param _quotaLevel            Indicates which table should be updated - 0 Customer, 1 Route, 2 Location
     */
    public static void updatePromotionQuota(int _customerId, int _distributorId, int _promotionPlanNumber, String _promotionQuotaCode,
                                            double _promotionAchievedVal, boolean _useLocationPromoQuota, int _quotaLevel) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {
            param.put("\\?PromotionAchieved", String.valueOf(_promotionAchievedVal));
            param.put("\\?PromotionPlanNumber", String.valueOf(_promotionPlanNumber));
            param.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(_promotionQuotaCode));
            param.put("\\?CustomerID", String.valueOf(_customerId));
            param.put("\\?DistributorID", String.valueOf(_distributorId));
            // Route number and location ID are read from application state, not passed in, so they
            // reflect whatever outlet and route are current at call time.
            param.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            param.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            // With location quotas enabled, customer and route rows are matched by quota code;
            // otherwise they are matched by plan number. The location table is matched by quota
            // code in both branches.
            if (_useLocationPromoQuota) {
                // Any quota level other than 0, 1 or 2 matches no case and updates nothing,
                // without logging.
                switch (_quotaLevel) {
                    case 0:
                        // PromotionApplied is wrapped in COALESCE because adding to a NULL column
                        // in SQL yields NULL; PromotionAchieved is not wrapped, so a row whose
                        // achieved value is NULL stays NULL. For example, applied NULL plus 5.0
                        // becomes 5.0.
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, " +
                                "PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", param);
                        break;
                    case 2:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", param);
                        break;
                    case 1:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", param);
                        break;
                }
            } else {
                switch (_quotaLevel) {
                    case 0:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", param);
                        break;
                    case 2:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", param);
                        break;
                    case 1:
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota " +
                                "SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved " +
                                "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", param);
                        break;
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("updatePromotionQuota", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }

    /**
     * Inserts one tax row for a transaction, either for a specific item or for the whole
     * transaction when the item number is 0.
     */
    public static void insertTrnTaxDetail(int _distributorId,int _tenantId,int _taxCode, double _taxableAmount, double _taxAmount, int _itemNumber,int _tranactionKey, String _itemCode)
    {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try
        {
            param.put("\\?DistributorId", String.valueOf(_distributorId));
            param.put("\\?TenantID", String.valueOf(_tenantId));
            param.put("\\?TransactionKey", String.valueOf(_tranactionKey));
            param.put("\\?TaxCode", String.valueOf(_taxCode));
            param.put("\\?TaxableAmount", String.valueOf(_taxableAmount));
            param.put("\\?TaxAmount", String.valueOf(_taxAmount));
            param.put("\\?ItemCode", CommonMethods.checkForNullStrings(_itemCode));

            // An item number of 0 marks a tax line that belongs to no single item; it is stored as
            // NULL rather than 0.
            if(_itemNumber == 0)
                param.put("\\?ItemNumber", "null");
            else
                param.put("\\?ItemNumber", String.valueOf(_itemNumber));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoSOTaxDetail" +
                    "(DistributorId, " +
                    "TenantID, " +
                    "TransactionKey," +
                    "ItemNumber,TaxCode,TaxableAmount,TaxAmount, ItemCode) " +
                    "VALUES (?DistributorId, " +
                    "?TenantID," +
                    "?TransactionKey," +
                    "?ItemNumber,?TaxCode,?TaxableAmount,?TaxAmount, ?ItemCode)", param);
        }catch(Exception ex)
        {
            XnappLog.logException("insertTrnTaxDetail", ex, "DbOrderTransaction");
        }
        finally
        {
            param.clear();
        }
    }

    /**
     * Returns the highest TransactionKey stored for the current distributor, or -1 when no header
     * exists or the query fails. The order-by with limit 1 picks the maximum key, which is not
     * necessarily the latest by time.
     */
    public static int getLastTransactionKey(){
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        Cursor cur = null;
        int trnKey = -1;

        try{
            param.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
            String SQL = "SELECT TransactionKey from XoSOHeader WHERE DistributorID = ?DistributorID order by TransactionKey desc limit 1";
            cur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(SQL, param);
            // A null cursor or an empty result leaves the key at -1.
            if (cur != null && cur.moveToFirst())
                trnKey = cur.getInt(cur.getColumnIndex("TransactionKey"));

            return trnKey;
        }catch(Exception ex){
            XnappLog.logException("getLastTransactionKey", ex, "DbOrderTransaction");
            return  trnKey;
        }finally{
            // The cursor is closed here on both the normal and the exception path, so callers
            // never receive an open cursor.
            if(cur != null && !cur.isClosed())
                cur.close();

            param.clear();
        }
    }

    /**
     * Function to clear the heldOrder table
     *
     * @param _Distributor Distributor ID
     * @param _Customer    Customer ID
     */
    public static void clearHeldOrder(int _Distributor, int _Customer) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        try {

            XnappLog.logWrite("Clear HeldOrder with Distributor:" + _Distributor
                            + ", Customer:" + _Customer,
                    "DbOrderTransaction");
            param.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM XoHeldOrder" +
                    " WHERE DistributorId = ?DistributorID ", param);

        } catch (Exception ex) {
            XnappLog.logException("clearHeldOrder", ex, "DbOrderTransaction");
        } finally {
            param.clear();
        }
    }

}
