package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods {

    public XnappSelfieMain mainApp;
    public Context mContext;

    /**
     * Empty means no order data changed; otherwise it holds the flags built by
     * checkForOrderDataChange.
     */
    public String mStrOrderDataChanged = "";
    /**
     * Tables downloaded in this sync, keyed by distributor and table name; every method here reads
     * it, so it must be set before any of them is called.
     */
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    /**
     * Copies the product UOM details of the sync distributor into xoProductUOMDetails when one of the
     * related tables was downloaded, or always when forcedownload is set (the old rows are then deleted first).
     */

    public final void insertProductUOMDetails(boolean forcedownload, int distributorId) {

        // TableColumnDetails lookups depend on its equals matching on distributor id and table
        // name, since a fresh instance is built for each check.
        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL"))
                ||
                marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO"))
                ||
                marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDUOM"))
                ||
                forcedownload) {

            SQLiteStatement sqSQLiteStatement = null;
            Cursor cursor = null;

            try {

                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertProductUOMDetails", "SyncMethods", 1, "NAV", false);

                String strItemCode, strFriendlyUOM1, strFriendlyUOM2, strFriendlyUOM3, strFriendlyUOM4,
                        strFriendlyUOMA1, strFriendlyUOMA2, strFriendlyUOMA3, strFriendlyUOMA4;

                int intBUOMItemNo, intItemNo1, intItemNo2, intItemNo3, intItemNo4,
                        intNumerator1, intDenominator1, intNumerator2, intDenominator2,
                        intNumerator3, intDenominator3, intNumerator4, intDenominator4;

                int intDistributorId = mainApp.getSyncOutletMappingDetails().getDistributorId();

                // The rows are read for the distributor of the current sync outlet mapping, not
                // for the distributorId parameter, which only decides whether the copy runs at
                // all.
                cursor = DbProduct.getProductUOMDetails(intDistributorId, isFullDownload());

                if (cursor != null) {

                    if (cursor.moveToFirst()) {

                        // The transaction is opened only once the cursor has at least one row, yet
                        // endTransaction in the finally block runs on every path, including a null
                        // or empty cursor.
                        XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                        String strQuery;

                        // A forced download wipes this distributor's rows and does a plain insert;
                        // otherwise rows are upserted, so a row missing from the source stays in
                        // the table.
                        if (forcedownload) {

                            strQuery = "INSERT INTO " + "xoProductUOMDetails" +
                                    " (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, " +
                                    "UnitsOfMeasureA1, Numerator1, Denominator1, " +
                                    " ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, " +
                                    "ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3," +
                                    " ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4)" +
                                    " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                            // The delete runs inside the transaction, so if any insert fails the
                            // deleted rows come back on rollback instead of leaving the table
                            // empty.
                            XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID" + " = " +
                                    mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductUOMDetails");

                        } else {
                            strQuery = "INSERT OR REPLACE INTO " + "xoProductUOMDetails" +
                                    " (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, " +
                                    "UnitsOfMeasureA1, Numerator1, Denominator1,  " +
                                    "ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, " +
                                    "ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3," +
                                    " ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4)" +
                                    " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        }


                        // One statement is compiled once and reused for every cursor row;
                        // clearBindings below keeps values from the previous row from leaking into
                        // this one.
                        sqSQLiteStatement =
                                XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);

                        do {
                            strItemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));

                            intBUOMItemNo = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                            intItemNo1 = cursor.getInt(cursor.getColumnIndex("ItemNumber1"));
                            strFriendlyUOM1 = cursor.getString(cursor.getColumnIndex("FriendlyUOM1"));
                            strFriendlyUOMA1 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA1"));

                            intNumerator1 = cursor.getInt(cursor.getColumnIndex("Numerator1"));
                            intDenominator1 = cursor.getInt(cursor.getColumnIndex("Denominator1"));
                            intItemNo2 = cursor.getInt(cursor.getColumnIndex("ItemNumber2"));
                            strFriendlyUOM2 = cursor.getString(cursor.getColumnIndex("FriendlyUOM2"));
                            strFriendlyUOMA2 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA2"));

                            intNumerator2 = cursor.getInt(cursor.getColumnIndex("Numerator2"));
                            intDenominator2 = cursor.getInt(cursor.getColumnIndex("Denominator2"));
                            intItemNo3 = cursor.getInt(cursor.getColumnIndex("ItemNumber3"));
                            strFriendlyUOM3 = cursor.getString(cursor.getColumnIndex("FriendlyUOM3"));
                            strFriendlyUOMA3 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA3"));

                            intNumerator3 = cursor.getInt(cursor.getColumnIndex("Numerator3"));
                            intDenominator3 = cursor.getInt(cursor.getColumnIndex("Denominator3"));
                            intItemNo4 = cursor.getInt(cursor.getColumnIndex("ItemNumber4"));
                            strFriendlyUOM4 = cursor.getString(cursor.getColumnIndex("FriendlyUOM4"));
                            strFriendlyUOMA4 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA4"));

                            intNumerator4 = cursor.getInt(cursor.getColumnIndex("Numerator4"));
                            intDenominator4 = cursor.getInt(cursor.getColumnIndex("Denominator4"));

                            sqSQLiteStatement.clearBindings();

                            // Every row is stamped with the distributor of the sync outlet
                            // mapping, which keeps it consistent with the delete above.
                            sqSQLiteStatement.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());

                            sqSQLiteStatement.bindString(2, strItemCode);

                            sqSQLiteStatement.bindLong(3, intBUOMItemNo);
                            sqSQLiteStatement.bindLong(4, intItemNo1);
                            sqSQLiteStatement.bindString(5, strFriendlyUOM1);
                            sqSQLiteStatement.bindString(6, strFriendlyUOMA1);
                            sqSQLiteStatement.bindLong(7, intNumerator1);
                            sqSQLiteStatement.bindLong(8, intDenominator1);

                            sqSQLiteStatement.bindLong(9, intItemNo2);
                            sqSQLiteStatement.bindString(10, strFriendlyUOM2);
                            sqSQLiteStatement.bindString(11, strFriendlyUOMA2);
                            sqSQLiteStatement.bindLong(12, intNumerator2);
                            sqSQLiteStatement.bindLong(13, intDenominator2);

                            sqSQLiteStatement.bindLong(14, intItemNo3);
                            sqSQLiteStatement.bindString(15, strFriendlyUOM3);
                            sqSQLiteStatement.bindString(16, strFriendlyUOMA3);
                            sqSQLiteStatement.bindLong(17, intNumerator3);
                            sqSQLiteStatement.bindLong(18, intDenominator3);

                            sqSQLiteStatement.bindLong(19, intItemNo4);
                            sqSQLiteStatement.bindString(20, strFriendlyUOM4);
                            sqSQLiteStatement.bindString(21, strFriendlyUOMA4);
                            sqSQLiteStatement.bindLong(22, intNumerator4);
                            sqSQLiteStatement.bindLong(23, intDenominator4);

                            sqSQLiteStatement.executeInsert();

                        } while (cursor.moveToNext());

                        // Marking the transaction successful is the last step in the try block;
                        // any exception before this point leaves it unmarked, so endTransaction
                        // rolls back every row written in this call.
                        XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();

                    }
                }


            } catch (Exception ex) {
                XnappLog.logException("insertProductUOMDetails", ex, "PrincipleList");

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (sqSQLiteStatement != null) {
                    sqSQLiteStatement.close();
                }
                // endTransaction runs after the statement is closed and whenever the download
                // condition held, even if beginTransaction was never reached.
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }

    }

    /**
     * Subscribes the device to one messaging topic per hierarchy code and per customer category of
     * each customer of the distributor, when customer, category or hierarchy data came down or on
     * a full download. Topics are only added here, never removed.
     */
    public final void setFirebaseProperties(int distributorId, boolean fullDataDownload) {

        Cursor cursorGetAllCustomerDetails = null;

        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -setFirebaseProperties", "SyncMethods", 1, "NAV", false);

            if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RtCustomerCategory"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "xdCustomerHierarchy")) || fullDataDownload) {

                cursorGetAllCustomerDetails = DbOutletMapping.getAllCustomerDetails(distributorId);

                if (cursorGetAllCustomerDetails != null) {

                    if (cursorGetAllCustomerDetails.moveToFirst()) {
                        do {

                            int intCustomerId = cursorGetAllCustomerDetails.getInt(cursorGetAllCustomerDetails.getColumnIndex("CustomerID"));
                            String strPrincipleCode = cursorGetAllCustomerDetails.getString(cursorGetAllCustomerDetails.getColumnIndex("PrincipleCode"));
                            String strHierarchyCode = cursorGetAllCustomerDetails.getString(cursorGetAllCustomerDetails.getColumnIndex("HierarchyCode"));

                            // The hierarchy lookup receives the customer's own hierarchy code;
                            // every code it returns becomes its own topic.
                            for (String hierarchyCode : DbOutletMapping.getAllCustomerHierarchyDetails(strHierarchyCode, distributorId)) {
                                String strTopic = "Hierarchy_" + strPrincipleCode + "_" + hierarchyCode;

                                // Spaces become underscores; for example principle "AB" and
                                // hierarchy "North Zone" give topic "Hierarchy_AB_North_Zone".
                                FirebaseMessaging.getInstance().subscribeToTopic(strTopic.replace(" ", "_"));
                            }

                            for (String strCategory : DbOutletMapping.getAllCustomerCategoryDetails(distributorId, intCustomerId)) {
                                String strTopic = "Category_" + strPrincipleCode + "_" + strCategory;

                                FirebaseMessaging.getInstance().subscribeToTopic(strTopic.replace(" ", "_"));
                            }

                        } while (cursorGetAllCustomerDetails.moveToNext());
                    }
                }
            }

        } catch (Exception ex) {
            // A failure for one customer stops the loop for all remaining customers, while topics
            // already subscribed stay subscribed.
            XnappLog.logException("setFirebaseProperties", ex, "PrincipleList");

        } finally {
            if (cursorGetAllCustomerDetails != null && !cursorGetAllCustomerDetails.isClosed()) {
                cursorGetAllCustomerDetails.close();
            }
        }
    }

    /**
     * Sets mStrOrderDataChanged to "1" when any order-related table was downloaded; otherwise it
     * can become "2" for coupon tables, and ",3" is appended for location promotion quota.
     */
    public final void checkForOrderDataChange(int distributorId) {

        // Reset first so a value from an earlier distributor or sync never carries over.
        mStrOrderDataChanged = "";

        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONCONTROL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRICINGDETAIL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMER"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTTAXMASTER"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTTPRDETAILS"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERPROMOTIONMAPPING"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERPROMOTIONMAPPING"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRICINGCONTROL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTGROUP"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONASSIGNMENT"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XOHELDORDER"))
        ) {
            // "1" stands alone and excludes the "2" and ",3" results of the else branch.
            mStrOrderDataChanged = "1";
        } else {

            if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCOUPONQUOTA"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERCOUPONSTATUS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCOUPONMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERCOUPONMAPPING"))) {

                mStrOrderDataChanged = "2";
            }

            // This check runs whether or not a coupon table matched, so the value is "2,3" with
            // both, ",3" with only the quota table, and empty with neither.
            if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDLOCATIONPROMOTIONQUOTA"))) {

                mStrOrderDataChanged = mStrOrderDataChanged + ",3";
            }
        }
    }

    /**
     * Broadcasts a refresh of product images when product image or authorized item data was
     * downloaded, and a separate refresh of promotion images when promotion image data was
     * downloaded; both can fire in one call.
     */
    public final void updateDisplayImages(int distributorId) {

        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateDisplayImages", "SyncMethods", 1, "NAV", false);
        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPRODUCTIMAGE"))
                || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL"))) {
            XnappLog.logWrite("update Product Images", "SyncMethods");
            mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.productimage"));
        }
        if (marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPROMOTIONCONTROLIMAGE"))) {
            XnappLog.logWrite("update promotion Images", "SyncMethods");
            mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.promotionimage"));
        }
    }

}
