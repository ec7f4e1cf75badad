/*
 * Tests the sync of the logged-in app end to end. Each test logs in, changes the server's rows
 * through server.query, forces a download by broadcast and then checks three things: the result
 * code carried by the download-complete broadcast, the device database read through scalar and
 * count, and the server data read through remote. Server rows a test changes are put back in
 * finally blocks, so later tests start from the same data. The helpers record how many broadcasts
 * were sent before acting, so a result from an earlier sync, such as the one at login, is never
 * taken for the new one.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.activities.NotificationListActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.UploadOrderTask;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncTest extends AppTestBase {
    /**
     * MSG is the prefix of the app's message actions (forcedownload, changeoutlet, notification),
     * and DONE is the action whose result extra every sync assertion reads.
     */
    static final String MSG = "com.evdenor.xnappselfie.intentaction.msg.", DONE = PrincipleHomeScreenActivity.ACTION_DOWNLOAD_COMPLETE;

    Intent sync(PrincipleHomeScreenActivity home) {
        // n marks how many broadcasts were already sent, so sentAfter only matches the DONE of
        // this sync and not the one from the login download.
        int n = sent().size();
        // setPackage limits the broadcast to the app's own receivers.
        home.sendBroadcast(new Intent(MSG + "forcedownload").setPackage(home.getPackageName()));
        waitFor(() -> sentAfter(n, DONE) != null);
        return sentAfter(n, DONE);
    }

    /** A forced download while the action runs on the server at each poll (the app asks getsyncstatus after 5 s); its result. */
    int syncWhile(PrincipleHomeScreenActivity home, ThrowingRunnable action) throws Throwable {
        // This works like sync, but it polls by hand so the action can run again between polls
        // instead of only once before the download starts.
        int n = sent().size();
        home.sendBroadcast(new Intent(MSG + "forcedownload").setPackage(home.getPackageName()));
        long end = System.currentTimeMillis() + 60000;
        while (sentAfter(n, DONE) == null) {
            // This fails the test after 60 seconds instead of letting it hang when no DONE ever
            // arrives.
            assertTrue(System.currentTimeMillis() < end);
            // The action runs again about every 20 ms until the result comes, so it must be
            // harmless to repeat. Setting DataHash to '0' or deleting the jobs simply does it
            // again.
            action.run();
            idle();
            Thread.sleep(20);
        }
        // A missing result extra gives 0, which no test expects as a success.
        return sentAfter(n, DONE).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0);
    }

    // Breaks the CRC of each prepared download of the session once (the archive still opens) and gives the server its MD5.
    void damage(Set<Object> done) throws Exception {
        // Only jobs of the current token are taken. done.add returns false for a TransactionID
        // already handled, so each zip is altered exactly once. A second XOR with 1 would put the
        // byte back and undo the damage.
        for (Map<String, Object> job : server.query("SELECT TransactionID FROM srv_job WHERE TokenID = ?", mainApp.getTokenId())) {
            Path zip = server.files().resolve(job.get("TransactionID") + ".zip");
            if (!Files.exists(zip) || !done.add(job.get("TransactionID")))
                continue;
            byte[] b = Files.readAllBytes(zip);
            // This looks for each ZIP data descriptor signature (PK 7 8) and flips the low bit of
            // the byte after it, the first CRC-32 byte. The central directory is left as it is, so
            // the archive opens but the entry fails its check. The bound i + 4 < b.length keeps
            // b[i + 4] in range.
            for (int i = 0; i + 4 < b.length; i++)
                if (b[i] == 'P' && b[i + 1] == 'K' && b[i + 2] == 7 && b[i + 3] == 8)
                    b[i + 4] ^= 1;
            Files.write(zip, b);
            // The MD5 is taken over the damaged bytes, so the hash check passes and the failure
            // comes from unzipping. BigInteger with signum 1 keeps the value positive, and %032x
            // keeps leading zeros, so a digest starting with byte 0x0a gives "0a…" and not "a…".
            server.query("UPDATE srv_job SET DataHash = ? WHERE TransactionID = ?",
                    String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b))), job.get("TransactionID"));
        }
    }

    /**
     * A depth-first search that returns the first view with this id that is actually on screen
     * (isShown also needs all its ancestors visible), or null when there is none.
     */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown())
            return v;
        // The instanceof test sits in the loop condition, so for a view that is not a group the
        // loop body never runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Adds item 1101 of distributor 11 to the cart through the home's own add handler. The total
     * value of 230 is 2 × 115, the price that outletDataDownload checks for this item.
     */
    void addCoffee(PrincipleHomeScreenActivity home) {
        AddToCartParameters item = new AddToCartParameters();
        item.setItemNumber(1101);
        item.setItemCode("A-COF-200");
        item.setItemDesc("Alpha Instant Coffee 200g");
        item.setItemTypeCode(1);
        item.setDistributorId(11);
        item.setTotalQty(2);
        item.setDisplayQty("2");
        item.setDisplayQtyUOM("PC");
        item.setTotalValue(230);
        home.onAddItemToCartSubmit(item);
    }

    // the outlet mapping and principle parameters follow the server; nothing new is reported as up to date; the logs the server asks for are sent
    @Test
    public void outletMappingAndPrincipleParameters() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        assertEquals("2", scalar("SELECT COUNT(*) FROM xoOutletMapping"));
        // group_concat returning "3" means exactly one principle is not enrolled, and that it is
        // number 3.
        assertEquals("3", scalar("SELECT group_concat(PrincipleNumber) FROM xoUnEnrolledPrincipleDetails"));
        assertEquals("2", scalar("SELECT COUNT(DISTINCT PrincipleNumber) FROM xoPrincipleParameters"));
        String lastSync = AppConfig.readSharedPreferences(home, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME");
        assertFalse(lastSync.isEmpty());
        int n = sent().size();
        // Nothing changed on the server yet, so the sync still succeeds (1) and the app reports
        // the principle list as up to date.
        assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        assertNotNull(sentAfter(n, "com.evdenor.xnappselfie.intentaction.principlelistuptodate"));
        try {
            server.query("UPDATE xoOutletMapping SET LocationName = 'Beta Depot Davao' WHERE DistributorID = 12");
            server.query("UPDATE xoPrincipleParameters SET ParameterValue = '3' WHERE ParameterID = 1 AND PrincipleNumber = 1");
            // This asks the app for logs of type 2 covering 5 days. The pair comes back as "2|5"
            // in srv_log.
            server.query("UPDATE srv_user SET log_request = 2, log_request_days = 5 WHERE user_name = ?", USER);
            assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
            // The logs are sent separately from the download result, so the test waits for their
            // row.
            waitFor(() -> remote("SELECT * FROM srv_log") != null);
            assertEquals("2|5", remote("SELECT group_concat(LogType || '|' || LogDays) FROM srv_log"));
        } finally {
            server.query("UPDATE xoOutletMapping SET LocationName = 'Beta Depot Cebu' WHERE DistributorID = 12");
            server.query("UPDATE xoPrincipleParameters SET ParameterValue = '2' WHERE ParameterID = 1 AND PrincipleNumber = 1");
        }
        // The server value was already put back to 2 in finally, but no sync has run since, so the
        // device still holds 3.
        assertEquals("3", scalar("SELECT ParameterValue FROM xoPrincipleParameters WHERE ParameterID = 1 AND PrincipleNumber = 1"));
        assertEquals(3, mainApp.getPrincipleParameters().getDecimalPlaces());
        // The new time is compared as a string and must not be earlier than the one saved at
        // login.
        assertTrue(AppConfig.readSharedPreferences(home, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME").compareTo(lastSync) >= 0);
        home.sendBroadcast(new Intent(MSG + "changeoutlet").setPackage(home.getPackageName()));
        idle();
        // The changeoutlet broadcast opens a dialog listing the outlets. Position 1 is the outlet
        // of distributor 12, with the location name renamed on the server.
        ListView outlets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Beta Home Care Corp. - Beta Depot Davao", outlets.getAdapter().getItem(1));
    }

    // the first download (SQLite file), a session with nothing new (52), a download whose MD5 does not match (rejected), then the delta (JSON)
    @Test
    public void outletDataDownload() throws Throwable {
        PrincipleHomeScreenActivity home = loggedIn();
        // Index 0 finds the first DONE of the test, the one from the download at login.
        Intent first = sentAfter(0, DONE);
        assertEquals(1, first.getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        assertEquals("2", scalar("SELECT COUNT(DISTINCT DistributorId) FROM XoDistributorSync WHERE LastSyncTime <> ''"));
        assertEquals("2", scalar("SELECT COUNT(DISTINCT DistributorId) FROM xoProductUOMDetails"));
        assertEquals("B-DET-1KG", scalar("SELECT group_concat(ItemCode) FROM xoProductPromotionDetails WHERE DistributorID = 12"));
        // count returns the single value of the query, here the price itself.
        assertEquals(115, count("SELECT ItemPrice FROM RtProduct WHERE ItemNumber = 1101"));
        String lastSync = scalar("SELECT LastSyncTime FROM XoDistributorSync WHERE DistributorId = 11");
        // This counts the jobs before a sync that has nothing new, to prove below that no download
        // was prepared for it.
        Object jobs = remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", mainApp.getTokenId());

        assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        // The result is still 1 even though the job count does not change: no download was
        // prepared (52).
        assertEquals(jobs, remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", mainApp.getTokenId()));
        try {
            server.query("UPDATE RtPricingDetail SET DebitPrice = 99 WHERE ItemNumber = 1101 AND DistributorID = 11");
            server.query("UPDATE RtProduct SET IsUpdated = 1 WHERE ItemNumber = 1101"); // the changed product, as the server marks it
            server.query("UPDATE RtProductInfo SET IsUpdated = 1 WHERE ItemNumber = 1101");
            // DataHash is overwritten at every poll, so the MD5 the app receives never matches the
            // file and the download is rejected with 5.
            assertEquals(5, syncWhile(home, () -> server.query("UPDATE srv_job SET DataHash = '0' WHERE TokenID = ?", mainApp.getTokenId())));
            assertEquals(115, count("SELECT DebitPrice FROM RtPricingDetail WHERE ItemNumber = 1101"));
            // LastSyncTime does not move after a rejected download, so the next sync asks for the
            // same delta again.
            assertEquals(lastSync, scalar("SELECT LastSyncTime FROM XoDistributorSync WHERE DistributorId = 11"));

            // The hash is now left alone, so the same changes download as JSON and the order data
            // are marked as changed.
            Intent done = sync(home);
            assertEquals(1, done.getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
            assertEquals("1", done.getStringExtra("com.evdenor.xnappselfie.intentdata.syncorderdatachanged"));
        } finally {
            server.query("UPDATE RtPricingDetail SET DebitPrice = 115 WHERE ItemNumber = 1101 AND DistributorID = 11");
            server.query("UPDATE RtProduct SET IsUpdated = 0 WHERE ItemNumber = 1101");
            server.query("UPDATE RtProductInfo SET IsUpdated = 0 WHERE ItemNumber = 1101");
        }
        // The server price was put back to 115 in finally, yet the device keeps 99 from the
        // accepted delta.
        assertEquals(99, count("SELECT ItemPrice FROM RtProduct WHERE ItemNumber = 1101"));
        assertTrue(scalar("SELECT LastSyncTime FROM XoDistributorSync WHERE DistributorId = 11").compareTo(lastSync) > 0);
        // Distributor 11 still has 4 UOM rows with a unit after the delta, so applying the JSON
        // did not empty the table.
        assertEquals(4, count("SELECT COUNT(*) FROM xoProductUOMDetails WHERE DistributorID = 11 AND UnitsOfMeasure1 <> ''"));
    }

    // a download answered with an error status (6), or whose archive does not unzip (28), is told on the home; the data stay
    @Test
    public void failedDownloadToldAndDataKept() throws Throwable {
        PrincipleHomeScreenActivity home = loggedIn();
        // All distributors' LastSyncTime values are joined into one string, so a single comparison
        // at the end covers every outlet.
        String lastSync = scalar("SELECT group_concat(LastSyncTime) FROM XoDistributorSync");
        // The set lives across the polls of syncWhile, so damage alters each new zip only once.
        Set<Object> damaged = new HashSet<>();
        try {
            // This gives the download something to bring, so keeping 115 at the end shows the
            // failed downloads changed nothing.
            server.query("UPDATE RtPricingDetail SET DebitPrice = 99 WHERE ItemNumber = 1101 AND DistributorID = 11");
            // The session's jobs are deleted at every poll, so the status request finds no job and
            // the sync ends with 6.
            assertEquals(6, syncWhile(home, () -> server.query("DELETE FROM srv_job WHERE TokenID = ?", mainApp.getTokenId())));
            assertEquals(home.getString(R.string.msg_home_sync_failed, 6), text(home, R.id.tvHomeStatus));
            // The add button is still shown, so the home's product blocks stayed usable after the
            // failure.
            assertNotNull(shown(home.getWindow().getDecorView(), R.id.btnAdd));
            // The MD5 matches, but the archive does not unzip. The app logs error 28 under the
            // SyncMethods tag and reports 5 as the result.
            assertEquals(5, syncWhile(home, () -> damage(damaged)));
            assertTrue(ShadowLog.getLogsForTag("SyncMethods").stream().anyMatch(log -> log.msg.endsWith("Decompress Error 28")));
        } finally {
            server.query("UPDATE RtPricingDetail SET DebitPrice = 115 WHERE ItemNumber = 1101 AND DistributorID = 11");
        }
        assertEquals(115, count("SELECT ItemPrice FROM RtProduct WHERE ItemNumber = 1101"));
        assertEquals(lastSync, scalar("SELECT group_concat(LastSyncTime) FROM XoDistributorSync"));
    }

    // a status change of an order on the server gives a notification row, the msg.notification broadcast and a line in the notification list
    @Test
    public void orderStatusChangeNotifies() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        String text = "Order SOA-901 Delivered";
        assertEquals("0", scalar("SELECT COUNT(*) FROM XoNotifications"));
        int n = sent().size();
        try {
            // OrderStatus 3 with ReadStatus 0 is the change the sync must turn into a
            // notification. The order is SOA901 here but appears as SOA-901 in the texts.
            server.query("UPDATE RtOrderHistory SET OrderStatus = 3, ReadStatus = 0 WHERE HHTOrderNo = 'SOA901'");
            assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        } finally {
            server.query("UPDATE RtOrderHistory SET OrderStatus = 1, ReadStatus = 1 WHERE HHTOrderNo = 'SOA901'");
        }
        assertEquals(text, scalar("SELECT group_concat(Msg_Text) FROM XoNotifications"));
        assertEquals("3", scalar("SELECT group_concat(OrderStatus) FROM RtOrderHistory WHERE HHTOrderNo = 'SOA901'"));
        // The broadcast is looked for only after n, so it belongs to this sync.
        Intent notice = sentAfter(n, MSG + "notification");
        assertEquals("SOA-901", notice.getStringExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo"));
        assertEquals(3, notice.getIntExtra("com.evdenor.xnappselfie.intentdata.notificationOrderStatus", 0));
        NotificationListActivity list = start(NotificationListActivity.class);
        idle();
        // The notification list shows the message text in text2 of its first row.
        assertEquals(text, text(((ListView) list.findViewById(R.id.lvItems)).getChildAt(0).findViewById(android.R.id.text2)));
    }

    // an order saved and sent as in support mode 2 while the outlet's server is out of reach (25) is sent by the next sync
    @Test
    public void failedOrderUploadRetriedInSync() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        addCoffee(home);
        OrderSummaryActivity cart = openCart();
        OutletMappingDetails outlet = mainApp.getCurrOutletMappingDetails();
        String url = outlet.getServiceURL();
        // Port 1 on the loopback address is taken as unreachable. Only the outlet object in memory
        // is changed, and it is set back at 278, before the retry sync needs it.
        outlet.setServiceURL("http://127.0.0.1:1/");
        // saveOrder must succeed first, so the local header and the upload queue row exist before
        // the upload fails.
        assertTrue(cart.mblOrderTransaction.saveOrder());
        int n = sent().size();
        // This runs the upload of the saved document, which reports its outcome with the
        // uploadorder action.
        new UploadOrderTask(cart, false, "", cart.mblOrderTransaction.getDocumentPrefix(), cart.mblOrderTransaction.getDocumentNo(), 0,
                "com.evdenor.xnappselfie.intentaction.uploadorder").execute();
        waitFor(() -> sentAfter(n, "com.evdenor.xnappselfie.intentaction.uploadorder") != null);
        outlet.setServiceURL(url);
        // The status extra is read under the key the task puts it in, and 25 means the outlet's
        // server was out of reach.
        assertEquals(25, sentAfter(n, "com.evdenor.xnappselfie.intentaction.uploadorder").getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", 0));
        // The failed upload stays queued in XoUploadDetail with its status, and that queue is what
        // the next sync sends.
        assertEquals("25", scalar("SELECT UploadSyncStatus FROM XoUploadDetail"));
        // SyncKey ties the local order header to the order row on the server.
        String key = scalar("SELECT SyncKey FROM XoSOHeader");

        assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
        // An empty queue shows the sync sent the order.
        assertEquals("0", scalar("SELECT COUNT(*) FROM XoUploadDetail"));
        // The document number given by the server was written back into the local header.
        assertEquals(remote("SELECT DocumentPrefix || '-' || DocumentNumber FROM srv_order WHERE SyncKey = ?", key),
                scalar("SELECT DocumentPrefix || '-' || DocumentNumber FROM XoSOHeader"));
        // The server's lines for this order total 2, the quantity added by addCoffee.
        assertEquals(2.0, remote("SELECT SUM(ItemQuantity) FROM srv_order_line AS L INNER JOIN srv_order AS O ON O.DocumentPrefix = L.DocumentPrefix"
                + " AND O.DocumentNumber = L.DocumentNumber WHERE O.SyncKey = ?", key));
    }

    // a favourite and then a cart line changed on the home are sent by the background sync, with no download;
    // the times a timed sync left for the last outlet are sent in the next sync
    @Test
    public void cartFavouriteAndSyncTimesUploaded() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        // This taps the first favourite button on screen, which queues that item with UpdateStatus
        // 1.
        click(shown(home.getWindow().getDecorView(), R.id.btnFavourite));
        String favourite = scalar("SELECT ItemNumber FROM XoAddChgCustomerFavourites WHERE UpdateStatus = 1");
        assertNotNull(favourite);
        addCoffee(home);
        SyncTimesLog log = new SyncTimesLog();
        // nanoTime makes the transaction id unique, so the server check below only matches the row
        // of this run.
        String transaction = "times-" + System.nanoTime();
        log.setTransactionId(transaction);
        log.setSyncStartTime(System.currentTimeMillis() - 3000);
        log.setSyncEndTime(System.currentTimeMillis());
        List<OutletMappingDetails> outlets = mainApp.getArrOutletMappingDetails();
        // The row is filed under the last outlet in the mapping list.
        new DbSync(home).insertSyncTimesLogDetails(log, outlets.get(outlets.size() - 1).getDistributorId());
        try {
            // The queue empties with no forced download, which shows the background sync sent the
            // favourite and the cart line.
            waitFor(() -> "0".equals(scalar("SELECT COUNT(*) FROM XoAddChgCustomerFavourites")));
            // remote returns the number as a Double, so 2.0 and not 2 is compared.
            assertEquals(2.0, remote("SELECT ItemQuantity FROM XoHeldOrder WHERE CustomerId = 1001 AND DistributorId = 11 AND ItemNumber = 1101"));
            // The device took on the server's cart id for distributor 11.
            assertEquals(remote("SELECT CartTransactionID FROM srv_cart WHERE CustomerID = 1001 AND DistributorID = 11"),
                    scalar("SELECT CartTransactionID FROM xoOutletMapping WHERE DistributorID = 11"));
            assertNotNull(remote("SELECT * FROM XoCustomerFavourites WHERE CustomerID = 1001 AND DistributorID = 11 AND ItemNumber = ?", favourite));
            assertEquals(1, sync(home).getIntExtra("com.evdenor.xnappselfie.intentdata.result", 0));
            assertNotNull(remote("SELECT * FROM srv_synclog WHERE TransactionID = ?", transaction));
            // The sync times row is deleted on the device once it has been sent.
            assertEquals("0", scalar("SELECT COUNT(*) FROM xoXnappSyncTimesLog WHERE TransactionID = '" + transaction + "'"));
        } finally {
            // Only the favourite is removed here. The server cart and sync log rows stay behind.
            server.query("DELETE FROM XoCustomerFavourites WHERE CustomerID = 1001 AND ItemNumber = ?", favourite);
        }
    }

    // the connection check ends the session when the server is out of reach (0) or refuses the token (48); nothing is downloaded
    @Test
    public void connectionCheckStopsSession() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        String lastSync = scalar("SELECT group_concat(LastSyncTime) FROM XoDistributorSync");
        // This makes the connection check fail. The URL is set back right after this sync, so the
        // second part reaches the server.
        AppConfig.updateSharedPreference(mainApp, XnappSelfieMain.KEY_RS_BASE_URL, "http://127.0.0.1:1/");
        Intent done = sync(home);
        AppConfig.updateSharedPreference(mainApp, XnappSelfieMain.KEY_RS_BASE_URL, server.url());
        // The default -1 keeps a missing extra from passing as 0.
        assertEquals(0, done.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", -1));
        assertEquals(home.getString(R.string.msg_home_sync_failed, 0), text(home, R.id.tvHomeStatus));
        assertNotNull(shown(home.getWindow().getDecorView(), R.id.btnAdd));
        String token = mainApp.getTokenId();
        Object jobs = remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", token);
        // The server no longer knows the app's token, so the connection check is refused with 48.
        server.query("UPDATE srv_user SET token_id = 'refused' WHERE token_id = ?", token);
        done = sync(home);
        assertEquals(48, done.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", -1));
        // The job count is unchanged, so no download was prepared after the refusal, and the sync
        // times at 338 show nothing was applied either.
        assertEquals(jobs, remote("SELECT COUNT(*) FROM srv_job WHERE TokenID = ?", token));
        assertEquals(lastSync, scalar("SELECT group_concat(LastSyncTime) FROM XoDistributorSync"));
    }
}
