package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.activities.NotificationListActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.UploadOrderTask;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** J41-J50: the sync session of DownloadSyncTask/SyncMethods against the stand-in server. */
public class SyncTest extends AppTestBase {
    static final String MSG = "com.evdenor.xnappselfie.intentaction.msg.", DONE = "com.evdenor.xnappselfie.intentaction.downloadsynccomplete";

    List<Intent> sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    Intent sentAfter(int from, String action) {
        List<Intent> list = sent();
        for (int i = list.size() - 1; i >= from; i--)
            if (action.equals(list.get(i).getAction()))
                return list.get(i);
        return null;
    }

    /** What Settings' download does: the home runs a sync session; returns its downloadsynccomplete broadcast. */
    Intent sync(PrincipleHomeScreenActivity home) {
        int n = sent().size();
        home.sendBroadcast(new Intent(MSG + "forcedownload").setPackage(home.getPackageName()));
        waitFor(() -> sentAfter(n, DONE) != null);
        return sentAfter(n, DONE);
    }

    String local(String sql) {
        return mainApp.getXSDBAdapter().executeScalarString(sql);
    }

    Object remote(String sql, Object... args) throws Exception {
        List<Map<String, Object>> rows = server.query(sql, args);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown())
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null)
                return found;
        }
        return null;
    }

    /** One unit of the home's first listed item into the cart, with its add and + buttons. */
    void addFirstItem(PrincipleHomeScreenActivity home) {
        shown(home.getWindow().getDecorView(), R.id.btnAdd).performClick();
        shown(home.getWindow().getDecorView(), R.id.btnIncrement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", local("SELECT SUM(ItemQuantity) FROM XoHeldOrder"));
    }

    long number(String sql) {
        return mainApp.getXSDBAdapter().executeScalarLong(sql);
    }

    // J41, J42: the outlet mapping and principle parameters follow the server; nothing new is reported as up to date
    @Test
    public void outletMappingAndPrincipleParameters() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        assertEquals("2", local("SELECT COUNT(*) FROM xoOutletMapping"));
        assertEquals("3", local("SELECT group_concat(PrincipleNumber) FROM xoUnEnrolledPrincipleDetails"));
        assertEquals("2", local("SELECT COUNT(DISTINCT PrincipleNumber) FROM xoPrincipleParameters"));
        String lastSync = AppConfig.readSharedPreferences(home, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME");
        assertFalse(lastSync.isEmpty());
        int n = sent().size();
        assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        assertNotNull(sentAfter(n, "com.evdenor.xnappselfie.intentaction.principlelistuptodate"));
        try {
            server.query("UPDATE xoOutletMapping SET LocationName = 'Beta Depot Davao' WHERE DistributorID = 12");
            server.query("UPDATE xoPrincipleParameters SET ParameterValue = '3' WHERE ParameterID = 1 AND PrincipleNumber = 1");
            assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        } finally {
            server.query("UPDATE xoOutletMapping SET LocationName = 'Beta Depot Cebu' WHERE DistributorID = 12");
            server.query("UPDATE xoPrincipleParameters SET ParameterValue = '2' WHERE ParameterID = 1 AND PrincipleNumber = 1");
        }
        assertEquals("3", local("SELECT ParameterValue FROM xoPrincipleParameters WHERE ParameterID = 1 AND PrincipleNumber = 1"));
        assertEquals(3, mainApp.getPrincipleParameters().getDecimalPlaces());
        assertTrue(AppConfig.readSharedPreferences(home, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME").compareTo(lastSync) >= 0);
        home.sendBroadcast(new Intent(MSG + "changeoutlet").setPackage(home.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ListView outlets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Beta Home Care Corp. - Beta Depot Davao", outlets.getAdapter().getItem(1));
    }

    // J43: the first download (SQLite file), a session with nothing new (52), a download whose MD5 does not match (rejected), then the delta (JSON)
    @Test
    public void outletDataDownload() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        PrincipleHomeScreenActivity home = loggedIn();
        org.robolectric.shadows.ShadowLog.stream = null;
        Intent first = sentAfter(0, DONE);
        assertEquals(1, first.getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        assertEquals("2", local("SELECT COUNT(DISTINCT DistributorId) FROM XoDistributorSync WHERE LastSyncTime <> ''"));
        System.out.println("PRODUCTS " + local("SELECT group_concat(DistributorId || ':' || ItemNumber) FROM RtProduct") + " INFO " + local("SELECT COUNT(*) FROM RtProductInfo WHERE DistributorId = 12"));
        System.out.println("UOM " + local("SELECT group_concat(DistributorId || ':' || ItemCode) FROM xoProductUOMDetails") + " PROMO " + local("SELECT group_concat(DistributorId || ':' || ItemCode) FROM xoProductPromotionDetails")+ " NORM " + local("SELECT COUNT(*) FROM xoProductNormDetails"));
        assertEquals("2", local("SELECT COUNT(DISTINCT DistributorId) FROM xoProductUOMDetails"));
        assertEquals(115, number("SELECT ItemPrice FROM RtProduct WHERE ItemNumber = 1101"));
        String lastSync = local("SELECT LastSyncTime FROM XoDistributorSync WHERE DistributorId = 11");
        Object jobs = remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", mainApp.getTokenId());

        assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        assertEquals(jobs, remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", mainApp.getTokenId()));
        try {
            server.query("UPDATE RtPricingDetail SET DebitPrice = 99 WHERE ItemNumber = 1101 AND DistributorID = 11");
            int n = sent().size();
            home.sendBroadcast(new Intent(MSG + "forcedownload").setPackage(home.getPackageName()));
            long end = System.currentTimeMillis() + 60000;
            while (sentAfter(n, DONE) == null) {
                assertTrue(System.currentTimeMillis() < end);
                server.query("UPDATE srv_job SET DataHash = '0' WHERE TokenID = ?", mainApp.getTokenId());
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(5, sentAfter(n, DONE).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
            assertEquals(115, number("SELECT DebitPrice FROM RtPricingDetail WHERE ItemNumber = 1101"));
            assertEquals(lastSync, local("SELECT LastSyncTime FROM XoDistributorSync WHERE DistributorId = 11"));

            Intent done = sync(home);
            assertEquals(1, done.getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
            assertEquals("1", done.getStringExtra("com.evdenor.xnappselfie.intentdata.syncorderdatachanged"));
        } finally {
            server.query("UPDATE RtPricingDetail SET DebitPrice = 115 WHERE ItemNumber = 1101 AND DistributorID = 11");
        }
        assertEquals(99, number("SELECT ItemPrice FROM RtProduct WHERE ItemNumber = 1101"));
        assertTrue(local("SELECT LastSyncTime FROM XoDistributorSync WHERE DistributorId = 11").compareTo(lastSync) > 0);
    }

    // J44: a status change of an order on the server gives a notification row, the msg.notification broadcast and a line in the notification list
    @Test
    public void orderStatusChangeNotifies() throws Exception {
        int no = (int) (System.currentTimeMillis() % 1000000);
        server.query("INSERT INTO RtOrderHistory VALUES (11, ?, ?, 1001, 0, '2030-01-01 00:00:00', 0, 0, 1, '')", "SOT" + no, "SAP" + no);
        try {
            PrincipleHomeScreenActivity home = loggedIn();
            // the order as an order upload of support mode 2 leaves it in the order history
            SOHeaderDetails order = new SOHeaderDetails();
            order.setDocumentPrefix("SOT");
            order.setDocumentNumber(no);
            DbOrderTransaction.insertToHistoryHeader(11, 21, 1001, order);
            server.query("UPDATE RtOrderHistory SET OrderStatus = 3 WHERE HHTOrderNo = ?", "SOT" + no);
            int n = sent().size();
            assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
            String text = "Order SOT-" + no + " Delivered";
            assertEquals("1", local("SELECT COUNT(*) FROM XoNotifications WHERE Msg_Text = '" + text + "'"));
            Intent notice = sentAfter(n, MSG + "notification");
            assertEquals("SOT-" + no, notice.getStringExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo"));
            assertEquals(3, notice.getIntExtra("com.evdenor.xnappselfie.intentdata.notificationOrderStatus", 0));
            NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text, ((TextView) ((ListView) list.findViewById(R.id.lvItems)).getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        } finally {
            server.query("DELETE FROM RtOrderHistory WHERE HHTOrderNo = ?", "SOT" + no);
        }
    }

    // J45: an order whose upload failed (network) is sent again by the next sync and gets the server's document number
    @Test
    public void failedOrderUploadRetriedInSync() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        addFirstItem(home);
        OrderSummaryActivity cart = Robolectric.buildActivity(OrderSummaryActivity.class).setup().get();
        waitFor(() -> cart.mOrderSummaryAdapter != null && !cart.mProgressSpinner.isShowing());
        System.out.println("HELD " + local("SELECT group_concat(DistributorId || ':' || ItemNumber || ':' || ItemQuantity || ':' || CustomerId) FROM XoHeldOrder") + " LINES " + mainApp.marrListOrderTakenDetails.size() + " total " + cart.mblOrderTransaction.getTotalLineCount());
        // saveOrderAndUpload of support mode 2, sent while the outlet's server is out of reach
        OutletMappingDetails outlet = mainApp.getCurrOutletMappingDetails();
        String url = outlet.getServiceURL();
        outlet.setServiceURL("http://127.0.0.1:1/");
        assertTrue(cart.mblOrderTransaction.saveOrder());
        int n = sent().size();
        new UploadOrderTask(cart, false, "", cart.mblOrderTransaction.getDocumentPrefix(), cart.mblOrderTransaction.getDocumentNo(), 0,
                "com.evdenor.xnappselfie.intentaction.uploadorder").execute();
        waitFor(() -> sentAfter(n, "com.evdenor.xnappselfie.intentaction.uploadorder") != null);
        outlet.setServiceURL(url);
        assertEquals(25, sentAfter(n, "com.evdenor.xnappselfie.intentaction.uploadorder").getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", 0));
        assertEquals("25", local("SELECT UploadSyncStatus FROM XoUploadDetail"));
        String key = local("SELECT SyncKey FROM XoSOHeader");

        assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        assertEquals("0", local("SELECT COUNT(*) FROM XoUploadDetail"));
        assertEquals(remote("SELECT DocumentPrefix || '-' || DocumentNumber FROM srv_order WHERE SyncKey = ?", key),
                local("SELECT DocumentPrefix || '-' || DocumentNumber FROM XoSOHeader"));
        System.out.println("PAYLOAD " + remote("SELECT Payload FROM srv_order WHERE SyncKey = ?", key));
        assertEquals(1.0, remote("SELECT SUM(ItemQuantity) FROM srv_order_line AS L INNER JOIN srv_order AS O ON O.DocumentPrefix = L.DocumentPrefix"
                + " AND O.DocumentNumber = L.DocumentNumber WHERE O.SyncKey = ?", key));
    }

    // J47, J48, J49: the cart, a favourite and a sync-times log row kept on the device are sent in the next sync
    @Test
    public void cartFavouriteAndSyncTimesUploaded() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        addFirstItem(home);
        shown(home.getWindow().getDecorView(), R.id.btnFavourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String item = local("SELECT ItemNumber FROM XoHeldOrder");
        String favourite = local("SELECT ItemNumber FROM XoAddChgCustomerFavourites WHERE UpdateStatus = 1");
        assertNotNull(item);
        assertNotNull(favourite);
        // a timed sync of the last outlet left its times (as the order confirmation's sync does)
        SyncTimesLog log = new SyncTimesLog();
        String transaction = "times-" + System.nanoTime();
        log.setTransactionId(transaction);
        log.setSyncStartTime(System.currentTimeMillis() - 3000);
        log.setSyncEndTime(System.currentTimeMillis());
        List<OutletMappingDetails> outlets = mainApp.getArrOutletMappingDetails();
        new DbSync(home).insertSyncTimesLogDetails(log, outlets.get(outlets.size() - 1).getDistributorId());
        try {
            assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
            assertEquals(1.0, remote("SELECT ItemQuantity FROM XoHeldOrder WHERE CustomerId = 1001 AND DistributorId = 11 AND ItemNumber = ?", item));
            assertEquals(remote("SELECT CartTransactionID FROM srv_cart WHERE CustomerID = 1001 AND DistributorID = 11"),
                    local("SELECT CartTransactionID FROM xoOutletMapping WHERE DistributorID = 11"));
            assertNotNull(remote("SELECT * FROM XoCustomerFavourites WHERE CustomerID = 1001 AND DistributorID = 11 AND ItemNumber = ?", favourite));
            assertEquals("0", local("SELECT COUNT(*) FROM XoAddChgCustomerFavourites"));
            assertNotNull(remote("SELECT * FROM srv_synclog WHERE TransactionID = ?", transaction));
            assertNull(local("SELECT TransactionID FROM xoXnappSyncTimesLog WHERE TransactionID = '" + transaction + "'"));
        } finally {
            server.query("DELETE FROM XoHeldOrder WHERE CustomerId = 1001 AND ItemNumber = ?", item);
            server.query("DELETE FROM XoCustomerFavourites WHERE CustomerID = 1001 AND ItemNumber = ?", favourite);
        }
    }

    // J50: the connection check ends the session when the server is out of reach (0) or refuses the token (48); nothing is downloaded
    @Test
    public void connectionCheckStopsSession() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        String lastSync = local("SELECT group_concat(LastSyncTime) FROM XoDistributorSync");
        AppConfig.updateSharedPreference(mainApp, XnappSelfieMain.KEY_RS_BASE_URL, "http://127.0.0.1:1/");
        Intent done = sync(home);
        AppConfig.updateSharedPreference(mainApp, XnappSelfieMain.KEY_RS_BASE_URL, server.url());
        assertEquals(0, done.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", -1));
        assertTrue(shown(home.getWindow().getDecorView(), R.id.btnAdd) != null);
        String token = mainApp.getTokenId();
        Object jobs = remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", token);
        server.query("UPDATE srv_user SET token_id = 'refused' WHERE token_id = ?", token);
        done = sync(home);
        assertEquals(48, done.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", -1));
        assertEquals(jobs, remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", token));
        assertEquals(lastSync, local("SELECT group_concat(LastSyncTime) FROM XoDistributorSync"));
    }
}
