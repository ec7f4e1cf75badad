package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.syncserver.SyncServer;
import com.evdenor.xnapp.xnappselfie.activities.LoginActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests: the stand-in sync server (one per test class), the app pointed at it,
 * and a logged-in session with the seed salesman's downloaded outlets. The first test that needs
 * the session logs in and downloads through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String USER = "09171234567", PASSWORD = "sales123";
    protected static SyncServer server;
    private static Class<?> serverClass;
    protected XnappSelfieMain mainApp;

    @Before
    public void startServer() throws Exception {
        if (serverClass != getClass()) {
            if (server != null)
                server.stop();
            server = SyncServer.start(0);
            serverClass = getClass();
        }
        mainApp = XnappSelfieMain.getInstance();
        AppConfig.updateSharedPreference(mainApp, XnappSelfieMain.KEY_RS_BASE_URL, server.url());
    }

    /** Runs the main looper and waits for background work until the condition holds (at most 60 s). */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // what a push message does: wakes the sync status poller
            mainApp.getPushSyncTaskResetEvent().set();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given activity started last, with that intent. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the user and password on the login screen and presses the salesman login. */
    public void login(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.edtUserName)).setText(user);
        ((TextView) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.isFinishing() || mainApp.getIsLoggedIn() && !mainApp.getTokenId().isEmpty());
    }

    /**
     * The start as a user makes it: the launcher, the login as the seed salesman, the download,
     * the first outlet picked. Returns the home screen showing that outlet's blocks.
     */
    public PrincipleHomeScreenActivity startAndLogin() {
        PrincipleHomeScreenActivity home = Robolectric.buildActivity(PrincipleHomeScreenActivity.class).setup().get();
        ShadowActivity.IntentForResult loginRequest = shadowOf(home).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginRequest.intent).setup().get();
        login(login, USER, PASSWORD);
        assertTrue(login.isFinishing());
        shadowOf(home).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView outlets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        outlets.performItemClick(outlets.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** A logged-in session with the downloaded outlets and the first outlet selected. */
    public PrincipleHomeScreenActivity loggedIn() {
        return startAndLogin();
    }
}
