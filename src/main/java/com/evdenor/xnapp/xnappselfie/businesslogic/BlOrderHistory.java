/*
 * Walks the customer's order history headers and stores one notification for each order whose
 * status text has not been seen before. For each row with a status of zero or more, the status
 * description is looked up in English or the alternate language and joined with the order menu
 * word and the document prefix and number. The notification table is searched for that exact text
 * first, so running again after the same download adds nothing, while a changed status produces
 * new text and a new notification.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Order-status notifications after an order history download.
 */
public class BlOrderHistory {
    public Context mContext;

    public BlOrderHistory(Context context) {
        mContext = context;
    }

    /**
     * For each unread order of the customer that has a status, stores an "order ... <status>"
     * notification unless the same text is already stored, and returns the new ones.
     */
    public final ArrayList<NotificationDetails> checkAndInsertNotification(int iDistributorId, int iCustomerId) {
        ArrayList<NotificationDetails> arrNotificationDetails = new ArrayList<>();
        // The cursor is declared outside the try block so that the finally block can close it even
        // when the loop throws.
        Cursor cursor = null;
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            cursor = DbOrderTransaction.getOrderHistoryHeaderList(iDistributorId, iCustomerId, 0);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int iOrderStatus = BlOrderTransaction.readInt(cursor, "OrderStatus");
                    // Rows with a negative status are skipped, so they get no notification.
                    if (iOrderStatus < 0)
                        continue;
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    // The map keys are the placeholders that getSQLQuery fills into the SQL text,
                    // and the values are their replacements.
                    params.put("\\?OrderStatus", String.valueOf(iOrderStatus));
                    String strStatus = mainApp.getXSDBAdapter().executeScalarString(mainApp.getXSDBAdapter().getSQLQuery(BlOrderTransaction.isEnglish()
                            ? DbCoreSQL.dbCommon_getOrderStatusDescription : DbCoreSQL.dbCommon_getOrderStatusDescriptionA, params));
                    String strPrefix = BlOrderTransaction.readString(cursor, "DocumentPrefix"), strNumber = BlOrderTransaction.readString(cursor, "DocumentNumber");
                    // For example, prefix SO, number 15 and status Delivered give the order menu
                    // word followed by " SO-15 Delivered".
                    String strText = mContext.getString(R.string.MenuBtnText_Order) + " " + strPrefix + "-" + strNumber + " " + strStatus;
                    // The duplicate check is on the whole text, so the same order with a different
                    // status still gets a new notification.
                    if (DbNotification.getNotificationCount(CommonMethods.checkForNullStrings(strText)) > 0)
                        continue;
                    NotificationDetails notificationDetails = new NotificationDetails();
                    // New notifications are stamped with the current time and stored with message
                    // status 0 and type 0.
                    notificationDetails.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                    notificationDetails.setiMsgStatus(0);
                    notificationDetails.setMsgType(0);
                    notificationDetails.setStrMsgTitle(mContext.getString(R.string.Msg_Order_Status_Updated));
                    notificationDetails.setstrMsgTxt(strText);
                    notificationDetails.documentPrefix = strPrefix;
                    notificationDetails.documentNo = strNumber;
                    notificationDetails.orderStatus = iOrderStatus;
                    DbNotification.insertNotification(notificationDetails);
                    // The returned list holds only the notifications inserted during this call.
                    arrNotificationDetails.add(notificationDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If an error stops the loop, the notifications inserted before it stay stored and are
            // still returned.
            XnappLog.logException("checkAndInsertNotification", e, "BlOrderHistory");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return arrNotificationDetails;
    }
}
