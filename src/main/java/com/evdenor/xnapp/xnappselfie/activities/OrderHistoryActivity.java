/*
 * Lists the order headers for the current distributor and customer. Each row map keeps the keys
 * that OrderSummaryActivity needs. A tap copies those keys into the intent, converting the numeric
 * ones back with convertStringToInteger, and starts the summary with request code 1. Only a
 * RESULT_OK from that request leads to openCart.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;

import java.util.HashMap;

/**
 * The outlet's past orders (drawer item nav_orderhistory); a tap opens the order in
 * OrderSummaryActivity's history mode, and a reorder from there opens the cart.
 */
public class OrderHistoryActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared outside the try so the finally block can close it even when reading a row
        // throws.
        Cursor cursor = null;
        try {
            XnappLog.logWrite("OnCreate", "OrderHistory", 2, "NAV", false);
            initList(getString(R.string.menu_order_history), true);
            cursor = DbOrderTransaction.getOrderHistoryHeaderList(mainApp.getDistributorId(), mainApp.getCustomerId());
            while (cursor != null && cursor.moveToNext()) {
                // Server-only documents carry their number in DocumentPrefix and 0 as DocumentNumber.
                long lDocumentNumber = cursor.getLong(cursor.getColumnIndex("DocumentNumber"));
                // The prefix goes through checkNullStrings, and a zero number adds nothing. For
                // example, prefix "SO" with 1024 gives "SO1024", and "INV77" with 0 gives "INV77".
                String strOrderNo = CommonMethods.checkNullStrings(cursor.getString(cursor.getColumnIndex("DocumentPrefix"))) + (lDocumentNumber == 0 ? "" : lDocumentNumber);
                // The subtitle is the date reformatted to "d MMM yyyy", then the currency symbol
                // and the balance due, using the principle's decimal places.
                HashMap<String, String> row = addRow(getString(R.string.ui_order_no, strOrderNo),
                        CommonMethods.convertDateFormat(cursor.getString(cursor.getColumnIndex("TransactionDateTime")), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy") + "   "
                                + mainApp.getLocationDetails().getCurrencySymbol() + " "
                                + CommonMethods.formatDoubleToString(cursor.getDouble(cursor.getColumnIndex("BalanceDueAmount")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                // Row maps hold strings, so numeric columns are stored as text here and parsed
                // again in onRowClick.
                row.put("internaldocno", cursor.getString(cursor.getColumnIndex("InternalDocumentNo")));
                row.put("transactionkey", cursor.getString(cursor.getColumnIndex("TransactionKey")));
                row.put("documentsource", cursor.getString(cursor.getColumnIndex("DocumentSource")));
                row.put("orderstatus", cursor.getString(cursor.getColumnIndex("OrderStatus")));
                row.put("sapno", cursor.getString(cursor.getColumnIndex("SAPNo")));
                // Can be null here. It passes through checkNullStrings when placed in the intent.
                row.put("hhtOrderNo", cursor.getString(cursor.getColumnIndex("HHTOrderNo")));
            }
            showRows();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "OrderHistory");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public void onRowClick(int iPosition) {
        XnappLog.logWrite("Order clicked: " + marrRows.get(iPosition).get("title"), "OrderHistory", 2, "NAV", false);
        HashMap<String, String> row = marrRows.get(iPosition);
        Intent intent = new Intent(this, OrderSummaryActivity.class);
        intent.putExtra("com.evdenor.xnappselfie.intentdata.fromorderhistory", true);
        // Each numeric key is parsed with convertStringToInteger, while sapno is passed as the raw
        // string.
        intent.putExtra("com.evdenor.xnappselfie.intentdata.internaldocno", CommonMethods.convertStringToInteger(row.get("internaldocno")));
        intent.putExtra("com.evdenor.xnappselfie.intentdata.transactionkey", CommonMethods.convertStringToInteger(row.get("transactionkey")));
        intent.putExtra("com.evdenor.xnappselfie.intentdata.documentsource", CommonMethods.convertStringToInteger(row.get("documentsource")));
        intent.putExtra("com.evdenor.xnappselfie.intentdata.orderstatus", CommonMethods.convertStringToInteger(row.get("orderstatus")));
        intent.putExtra("com.evdenor.xnappselfie.intentdata.sapno", row.get("sapno"));
        intent.putExtra("com.evdenor.xnappselfie.intentdata.hhtOrderNo", CommonMethods.checkNullStrings(row.get("hhtOrderNo")));
        intent.putExtra("firebase_event_screen", "Order History Screen");
        // Request code 1 is the code onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    // A reorder copied the lines into the cart.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. Any other result leaves this list open.
        if (requestCode == 1 && resultCode == RESULT_OK)
            openCart();
    }
}
