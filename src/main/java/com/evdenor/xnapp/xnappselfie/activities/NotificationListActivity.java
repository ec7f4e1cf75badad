/*
 * Fills the base list from DbNotification, storing each message time in its row under "time".
 * updateNotificationStatus runs only after the rows have been read. A tap shows a dialog from the
 * row's "title" and "text" entries plus that time. A broadcast ending in "notification" repeats
 * the load.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;

/**
 * The notifications (drawer item nav_notifications), newest first; opening the list marks them
 * read and a tap shows the whole message. A new notification reloads the list.
 */
public class NotificationListActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XnappLog.logWrite("OnCreate", "NotificationList", 2, "NAV", false);
        initList(getString(R.string.menu_notifications), true);
        loadNotifications();
    }

    public final void loadNotifications() {
        try {
            DbNotification dbNotification = new DbNotification(this);
            // Cleared first so a reload triggered by a broadcast replaces the rows instead of
            // appending duplicates.
            marrRows.clear();
            for (NotificationDetails notification : dbNotification.getNotificationDetails())
                addRow(notification.getStrMsgTitle(), notification.getstrMsgTxt()).put("time", notification.getMsgTime());
            // The status update runs after the fetch, so the rows shown are the ones read before
            // they were marked.
            dbNotification.updateNotificationStatus();
            showRows();
        } catch (Exception e) {
            XnappLog.logException("loadNotifications", e, "NotificationList");
        }
    }

    @Override
    public void onRowClick(int iPosition) {
        new AlertDialog.Builder(this).setTitle(marrRows.get(iPosition).get("title"))
                .setMessage(marrRows.get(iPosition).get("text") + "\n\n" + marrRows.get(iPosition).get("time"))
                .setPositiveButton(R.string.Msg_Ok, null).show();
    }

    @Override
    public void handleBroadcastedMessages(Context context, Intent intent) {
        // Only the "notification" action reloads the list; every other action goes to the base
        // handler.
        if ((ACTION_PREFIX + "notification").equals(intent.getAction()))
            loadNotifications();
        else
            super.handleBroadcastedMessages(context, intent);
    }
}
