/*
 * Runs app tests under Robolectric against a SyncServer that is shared by all tests of one
 * subclass. Before each test, the app's base-URL preference is pointed at that server. After each
 * test, the background sync thread is stopped and the server's held orders are deleted. Between
 * these, helpers drive the main looper until a condition holds, start activities from the intents
 * earlier screens recorded, log in as the seed salesman and pick the first outlet. Other helpers
 * read the local database through the app's adapter and the server through plain SQL.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.syncserver.SyncServer;
import com.evdenor.xnapp.xnappselfie.activities.LoginActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared set-up: the stand-in sync server (one per test class), the app pointed at it, the seed salesman's session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String USER = "09171234567", PASSWORD = "sales123";
    protected static SyncServer server;
    private static Class<?> serverClass;
    protected XnappSelfieMain mainApp;

    @Before
    public void startServer() throws Exception {
        // The server and its owner class are static. A new server is made only when the running
        // test class differs from the one that created it, so rows one test leaves on the server
        // are visible to later tests of the same class.
        if (serverClass != getClass()) {
            if (server != null)
                server.stop();
            server = new SyncServer();
            serverClass = getClass();
        }
        mainApp = XnappSelfieMain.getInstance();
        // The base-URL preference is written before any activity starts, so requests made during
        // the test use this server's url.
        AppConfig.updateSharedPreference(mainApp, XnappSelfieMain.KEY_RS_BASE_URL, server.url());
    }

    /** The session's background sync ends with the test; the carts it sent to the server go, so the next login starts empty. */
    @After
    public void stopSync() throws Exception {
        // The thread is read before stopSyncThread so that a handle remains to join. The join is
        // capped at 10 s so a thread that does not end cannot hang the run.
        Thread sync = mainApp.mSyncThread;
        mainApp.stopSyncThread();
        if (sync != null)
            sync.join(10000);
        if (!server.query("SELECT * FROM XoHeldOrder").isEmpty())
            server.query("DELETE FROM XoHeldOrder");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while background work runs, until the condition holds (at most 60 s). */
    public void waitFor(BooleanSupplier condition) {
        // The deadline gives about 60 s. Each pass sleeps 20 ms, so roughly 3000 passes run before
        // the assertion below fails the test.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            mainApp.getPushSyncTaskResetEvent().set(); // as a push message does: wakes the sync status poller
            idle();
            try {
                // The sleep lets background threads progress, because idle() only runs work queued
                // on the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs main-thread work posted by whatever made the condition true, such as
        // a dialog being dismissed.
        idle();
    }

    /** Starts the activity that the given activity started last, with that intent. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be taken only once. A second call for the same start fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent... intent) {
        // setup() takes the activity through create, start and resume. An empty varargs array
        // passes null, so Robolectric supplies its default intent.
        return Robolectric.buildActivity(type, intent.length == 0 ? null : intent[0]).setup().get();
    }

    <T extends Activity> T nav(PrincipleHomeScreenActivity home, int item, Class<T> type) {
        home.onNavItemSelected(new RoboMenuItem(item));
        return next(home, type);
    }

    public void login(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.edtUserName)).setText(user);
        ((TextView) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The wait ends on either outcome: the login screen finishing, or the app reporting a
        // logged-in session with a non-empty token.
        waitFor(() -> login.isFinishing() || mainApp.getIsLoggedIn() && !mainApp.getTokenId().isEmpty());
    }

    /** The start as a user makes it: launcher, login as the seed salesman, download, first outlet picked; the home. */
    public PrincipleHomeScreenActivity loggedIn() {
        PrincipleHomeScreenActivity home = start(PrincipleHomeScreenActivity.class);
        // Launching the home first makes it request the login screen for a result. That request is
        // then served by logIn.
        logIn(home, shadowOf(home).getNextStartedActivityForResult());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView outlets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first child of the outlet list is clicked at position 0, so tests always run with
        // the first outlet offered.
        outlets.performItemClick(outlets.getChildAt(0), 0, 0);
        idle();
        return home;
    }

    /** Logs in as the seed salesman on the login screen the home asked for; the home gets the result. */
    public void logIn(PrincipleHomeScreenActivity home, ShadowActivity.IntentForResult loginRequest) {
        LoginActivity login = start(LoginActivity.class, loginRequest.intent);
        login(login, USER, PASSWORD);
        assertTrue(login.isFinishing());
        // The login screen's result code and data are handed back to the home, as onActivityResult
        // would receive them.
        shadowOf(home).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /**
     * These three helpers run on the app's local database. Server-side checks go through remote or
     * server.query instead.
     */
    void exec(String sql) {
        mainApp.getXSDBAdapter().executeNonQuery(sql);
    }

    long count(String sql) {
        return mainApp.getXSDBAdapter().executeScalarLong(sql);
    }

    String scalar(String sql) {
        return mainApp.getXSDBAdapter().executeScalarString(sql);
    }

    static List<Intent> sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    static Intent lastBroadcast() {
        // The last broadcast is read by index, so this throws IndexOutOfBoundsException when
        // nothing was sent.
        return sent().get(sent().size() - 1);
    }

    /** The last broadcast with this action sent from index from on, or null. */
    static Intent sentAfter(int from, String action) {
        // The list is scanned backwards so the latest match wins. from is inclusive: a caller that
        // saves sent().size() before an action and passes it here sees only broadcasts made after
        // that point.
        List<Intent> list = sent();
        for (int i = list.size() - 1; i >= from; i--)
            if (action.equals(list.get(i).getAction()))
                return list.get(i);
        return null;
    }

    /** First value of the stand-in server's first row, or null. */
    static Object remote(String sql, Object... args) {
        try {
            List<Map<String, Object>> rows = server.query(sql, args);
            // This is meant for single-column queries, where the row map holds one value. For
            // wider rows, which value comes first depends on the map's iteration order.
            return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
        } catch (Exception e) {
            // The checked exception is wrapped so the helper can be used inside BooleanSupplier
            // lambdas passed to waitFor.
            throw new RuntimeException(e);
        }
    }

    /** An answer dialog (not a progress dialog) is showing. */
    static boolean answered() {
        // ProgressDialog is a subclass of android.app.AlertDialog, so it has to be excluded
        // explicitly.
        return ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing();
    }

    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        // Without a layout pass the holder can still be null after scrolling. The manual measure
        // and layout at 480 by 4000 px binds enough rows for the requested position to get a
        // holder.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 4000);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity a, int id) {
        // Unlike text(View), the result is trimmed of surrounding whitespace.
        return text(a.findViewById(id)).trim();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static OrderTakingFrag block(List<? extends Fragment> blocks, int type) {
        idle();
        // The looper is idled first so the block fragments are bound. findFirst().get() throws
        // NoSuchElementException when no block has the type, and a list element that is not an
        // OrderTakingFrag throws ClassCastException.
        return (OrderTakingFrag) blocks.stream().filter(f -> ((OrderTakingFrag) f).searchBlockDetails.getSearchBlockType() == type).findFirst().get();
    }

    OrderSummaryActivity loaded(OrderSummaryActivity cart) {
        // A cart counts as loaded once its adapter exists and the progress spinner is no longer
        // showing.
        waitFor(() -> cart.mOrderSummaryAdapter != null && !cart.mProgressSpinner.isShowing());
        return cart;
    }

    OrderSummaryActivity openCart(Intent... intent) {
        return loaded(start(OrderSummaryActivity.class, intent));
    }
}
