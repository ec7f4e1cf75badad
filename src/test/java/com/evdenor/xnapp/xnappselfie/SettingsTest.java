/*
 * Robolectric tests of the settings screen: language choice, password change, log upload, PIN
 * lock, outlet change, forced download and reset. Each test logs in, opens SettingActivity from
 * the home drawer through settings(), clicks its buttons and checks the outcome on screen, in
 * local tables and on the test server. Tests that change server data, a password hash or a product
 * description, restore it in finally so later tests still see the fixture. Application status 2 is
 * treated as a sync in progress, and three tests wait for it to end before finishing.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evdenor.xnapp.xnappselfie.activities.EnablePinActivity;
import com.evdenor.xnapp.xnappselfie.activities.ForgotPasswordActivity;
import com.evdenor.xnapp.xnappselfie.activities.LoginActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.SettingActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class SettingsTest extends AppTestBase {

    /**
     * Runs idle() after opening, so work posted during startup is done before the test clicks.
     */
    private SettingActivity settings(PrincipleHomeScreenActivity home) {
        SettingActivity settings = nav(home, R.id.nav_settings, SettingActivity.class);
        idle();
        return settings;
    }

    private String string(int id) {
        return mainApp.getString(id);
    }

    @Test
    public void languagePickIsSavedBroadcastAndClosesSettings() {
        PrincipleHomeScreenActivity home = loggedIn();
        // Clearing both the saved language and the static copy makes the spinner's selection count
        // as a new pick rather than the language already saved.
        AppConfig.updateSharedPreference(mainApp, "XS_KEY_CONFIG_LANGUAGE", "");
        AppConfig.language = null;
        SettingActivity settings = settings(home);
        // With a single language the spinner is disabled, so the pick is made by calling its
        // listener directly with position 0.
        assertFalse("single language: spinner disabled", settings.spin.isEnabled());
        assertFalse("opening does not pick", settings.isFinishing());
        settings.spin.getOnItemSelectedListener().onItemSelected(settings.spin, null, 0, 0);
        assertEquals("English", AppConfig.language);
        assertEquals("English", AppConfig.readSharedPreferences(mainApp, "XS_KEY_CONFIG_LANGUAGE"));
        // The pick saves the language, finishes settings with RESULT_OK and recreates home, which
        // is why the old home activity is destroyed.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        idle();
        assertTrue("home redrawn", home.isDestroyed());
        // Waits until status 2 ends so no sync is still running when the test finishes.
        waitFor(() -> mainApp.getApplicationStatus() != 2);
    }

    @Test // blocked in explore mode; empty, mismatching and wrong current passwords are refused; then only the new password logs in
    public void changePasswordRefusesBadInputAndLogsInWithNewOnly() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        SettingActivity settings = settings(home);
        // In explore mode the button only shows a toast; draining the started-activity queue first
        // makes the null check below refer to this click alone.
        mainApp.setIsExploreMode(1);
        while (shadowOf(settings).getNextStartedActivity() != null) ;
        settings.findViewById(R.id.btnChangePWD).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(string(R.string.TxtMsg_appGuestMode), ShadowToast.getTextOfLatestToast());
        mainApp.setIsExploreMode(0);
        settings.findViewById(R.id.btnChangePWD).performClick();
        // The change screen is a ForgotPasswordActivity started with CALLING_CHANGE_PWD set to
        // "0".
        assertEquals("0", shadowOf(settings).peekNextStartedActivity().getStringExtra(ForgotPasswordActivity.CALLING_CHANGE_PWD));
        ForgotPasswordActivity change = next(settings, ForgotPasswordActivity.class);
        assertEquals(string(R.string.scr_title_change_pwd), text(change.findViewById(R.id.toolbar_title)));
        EditText current = change.findViewById(R.id.edtCurrentPwd), password = change.findViewById(R.id.edtNewPwd), confirm = change.findViewById(R.id.edtConfirmPwd);
        password.setText("new456");
        confirm.setText("new457");
        // Validation runs in order: an empty current password is flagged first, and only with it
        // filled does the new/confirm mismatch get flagged.
        click(change.findViewById(R.id.btnClose));
        assertEquals(string(R.string.error_field_required), current.getError().toString());
        current.setText("wrong");
        click(change.findViewById(R.id.btnClose));
        assertEquals(string(R.string.scr_msg_pwd_mismatch), confirm.getError().toString());
        confirm.setText("new456");
        // Once the input is well formed, the server checks the current password and its message is
        // shown on screen.
        click(change.findViewById(R.id.btnClose));
        waitFor(() -> !text(change, R.id.tvMessage).isEmpty());
        assertEquals("The current password is wrong", text(change, R.id.tvMessage));
        // The stored hash is kept so that finally can restore the old password for the tests that
        // follow.
        Object hash = server.query("SELECT password_hash FROM srv_user WHERE user_name = ?", USER).get(0).get("password_hash");
        try {
            current.setText(PASSWORD);
            click(change.findViewById(R.id.btnClose));
            waitFor(change::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
            home.onNavItemSelected(new RoboMenuItem(R.id.nav_logout));
            idle();
            LoginActivity login = start(LoginActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
            ((TextView) login.findViewById(R.id.edtUserName)).setText(USER);
            ((TextView) login.findViewById(R.id.edtPassword)).setText(PASSWORD);
            login.findViewById(R.id.btnLogin).performClick();
            // After the change the old password is refused, and only new456 logs in.
            waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
            login(login, USER, "new456");
            assertTrue(login.isFinishing());
        } finally {
            server.query("UPDATE srv_user SET password_hash = ? WHERE user_name = ?", hash, USER);
        }
    }

    @Test
    public void uploadLogsSendsTodaysLogZipped() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        SettingActivity settings = settings(home);
        // Earlier rows for the user are deleted, so exactly one new log row is expected.
        server.query("DELETE FROM srv_log WHERE UserName = ?", USER);
        settings.findViewById(R.id.uploadLog).performClick();
        // A progress dialog shows while the upload runs and is gone once the success toast
        // appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> string(R.string.Msg_Logs_Uploaded).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<Map<String, Object>> logs = server.query("SELECT * FROM srv_log WHERE UserName = ?", USER);
        assertEquals(1, logs.size());
        assertEquals(3, ((Number) logs.get(0).get("LogType")).intValue());
        assertEquals(mainApp.getPrincipleParameters().getLogBackUpDays(), ((Number) logs.get(0).get("LogDays")).intValue());
        // The payload is a zip whose entry name has eight digits, and its text contains the click
        // just logged.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) logs.get(0).get("Data")));
        assertTrue(zip.getNextEntry().getName().matches("XnappLog_\\d{8}\\.txt"));
        assertTrue("the log holds the click", new String(zip.readAllBytes()).contains("Upload Log Click"));

        // A stale token makes the server refuse the next upload, which shows the failure toast.
        server.query("UPDATE srv_user SET token_id = 'stale' WHERE token_id = ?", mainApp.getTokenId());
        settings.findViewById(R.id.uploadLog).performClick();
        waitFor(() -> string(R.string.Msg_Logs_Upload_Failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Simulates leaving the screen for the given seconds: pause, move the system clock forward,
     * resume, then idle so the resume work runs.
     */
    private static void away(Activity screen, int seconds) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
    }

    @Test // the lock is saved; with a 1-minute lock, coming back after 2 minutes asks for the PIN
    public void pinLockSavedToAppSettingsAndShownAgain() {
        PrincipleHomeScreenActivity home = loggedIn();
        SettingActivity settings = settings(home);
        settings.findViewById(R.id.enableLock).performClick();
        EnablePinActivity pin = next(settings, EnablePinActivity.class);
        ((SwitchCompat) pin.findViewById(R.id.swEnableLock)).setChecked(true);
        ((EditText) pin.findViewById(R.id.edtPin)).setText("1234");
        ((EditText) pin.findViewById(R.id.edtConfirmPin)).setText("1243");
        ((EditText) pin.findViewById(R.id.edtIdleTimeOut)).setText("1");
        // The confirm PIN 1243 differs from 1234, so saving is refused and nothing is written;
        // EnableDeviceLock stays 0.
        pin.findViewById(R.id.btnSavePin).performClick();
        assertEquals(string(R.string.scr_msg_pin_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        assertEquals("0", scalar("SELECT EnableDeviceLock FROM xoAppSettings"));
        ((EditText) pin.findViewById(R.id.edtConfirmPin)).setText("1234");
        pin.findViewById(R.id.btnSavePin).performClick();
        assertTrue(pin.isFinishing());
        assertEquals(string(R.string.scr_msg_pin_saved), ShadowToast.getTextOfLatestToast());
        assertFalse("Settings stays, no result", settings.isFinishing());
        // The saved row holds the PIN, the lock flag and the idle timeout in minutes.
        assertEquals("1234|1|1", scalar("SELECT UserPin || '|' || EnableDeviceLock || '|' || IdleTimeOut FROM xoAppSettings"));
        Dialog before = ShadowDialog.getLatestDialog();
        // With a 1-minute timeout, being away 30 seconds shows no new dialog, while 120 seconds
        // brings up the PIN prompt.
        away(settings, 30);
        assertEquals("back within the minute: no PIN", before, ShadowDialog.getLatestDialog());
        away(settings, 120);
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText entry = lock.findViewById(R.id.edtPin);
        entry.setText("4321");
        // A wrong PIN keeps the prompt open with an error on the field; the right PIN dismisses
        // it.
        click(lock.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(lock.isShowing());
        assertEquals(string(R.string.scr_msg_pin_wrong), entry.getError().toString());
        entry.setText("1234");
        click(lock.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(lock.isShowing());

        settings.findViewById(R.id.enableLock).performClick();
        pin = next(settings, EnablePinActivity.class);
        // Reopening shows the saved state; switching the lock off zeroes the PIN, flag and timeout
        // in the same single row.
        assertTrue(((SwitchCompat) pin.findViewById(R.id.swEnableLock)).isChecked());
        assertEquals("1", ((EditText) pin.findViewById(R.id.edtIdleTimeOut)).getText().toString());
        ((SwitchCompat) pin.findViewById(R.id.swEnableLock)).setChecked(false);
        pin.findViewById(R.id.btnSavePin).performClick();
        assertEquals("0|0|0", scalar("SELECT UserPin || '|' || EnableDeviceLock || '|' || IdleTimeOut FROM xoAppSettings"));
        assertEquals("one settings row", "1", scalar("SELECT COUNT(*) FROM xoAppSettings"));
    }

    @Test
    public void changeOutletLetsHomePickAnotherOutlet() {
        PrincipleHomeScreenActivity home = loggedIn();
        int first = mainApp.getDistributorId();
        SettingActivity settings = settings(home);
        // Change outlet closes settings and leaves a chooser on home that lists the fixture's two
        // outlets.
        click(settings.findViewById(R.id.btnChangeOutlet));
        assertTrue(settings.isFinishing());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ListView outlets = chooser.getListView();
        assertEquals(2, outlets.getCount());
        // Picking the second outlet switches the distributor, stores it as the selected one,
        // retitles home with its location and rebuilds the home blocks.
        outlets.performItemClick(outlets.getChildAt(1), 1, 1);
        idle();
        int second = mainApp.getDistributorId();
        assertTrue(second != 0 && second != first);
        assertEquals(second, mainApp.getMiSelectedDistributorId());
        assertEquals(mainApp.getLocationDetails().getLocationName(), text(home.findViewById(R.id.toolbar_title)));
        assertTrue(((LinearLayout) home.findViewById(R.id.llHomeBlocks)).getChildCount() > 1);
    }

    @Test
    public void forceDownloadBringsServerChangesToHome() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        String item = "SELECT ItemDescription FROM RtProduct WHERE ItemNumber = 1101";
        String before = scalar(item);
        // The product is changed only on the server; finally restores it so other tests see the
        // same fixture.
        server.query("UPDATE RtProduct SET ItemDescription = 'Alpha Coffee NEW' WHERE ItemNumber = 1101");
        try {
            SettingActivity settings = settings(home);
            // While status is 2, the download button only shows a toast and settings stays open.
            mainApp.setApplicationStatus(2);
            click(settings.findViewById(R.id.btnDownload));
            assertEquals(string(R.string.Msg_Text_Background_Sync_Progress), ShadowToast.getTextOfLatestToast());
            assertFalse("no download while a sync runs", settings.isFinishing());
            mainApp.setApplicationStatus(0);
            // With status 0 the click finishes settings and starts a sync (status 2) that home
            // reports in tvHomeStatus; when the sync ends, the local row holds the server's new
            // text and the status line is empty.
            click(settings.findViewById(R.id.btnDownload));
            assertTrue(settings.isFinishing());
            assertEquals(2, mainApp.getApplicationStatus());
            assertEquals(string(R.string.msg_home_syncing), text(home.findViewById(R.id.tvHomeStatus)));
            waitFor(() -> mainApp.getApplicationStatus() != 2);
            assertEquals("Alpha Coffee NEW", scalar(item));
            assertEquals("", text(home.findViewById(R.id.tvHomeStatus)));
            assertTrue(((LinearLayout) home.findViewById(R.id.llHomeBlocks)).getChildCount() > 1);
        } finally {
            server.query("UPDATE RtProduct SET ItemDescription = ? WHERE ItemNumber = 1101", before);
        }
    }

    @Test
    public void resetClearsDataAndDownloadsAllAgain() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        String token = mainApp.getTokenId();
        // Counts this login's full downloads (DeltaMode 3) before the reset, for comparison
        // afterwards.
        String fullJobs = "SELECT COUNT(*) AS n FROM srv_job WHERE TokenID = ? AND DeltaMode = 3";
        long jobs = ((Number) server.query(fullJobs, token).get(0).get("n")).longValue();
        int outlet = mainApp.getDistributorId();
        // One cart line for the current outlet blocks the reset: a toast appears and no
        // confirmation dialog is shown.
        exec("INSERT INTO XoHeldOrder (DistributorId, ItemNumber, ItemQuantity) SELECT DistributorId, ItemNumber, 2 FROM RtProduct WHERE DistributorId = " + outlet + " LIMIT 1");
        SettingActivity settings = settings(home);
        settings.findViewById(R.id.btnReset).performClick();
        assertEquals(string(R.string.Msg_Text_Items_Cart_Reset_Not_Allowed), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("dialog"));

        // With the line moved to DistributorId -1 the reset goes ahead, yet it still clears every
        // cart line, this one included.
        exec("UPDATE XoHeldOrder SET DistributorId = -1");
        click(settings.findViewById(R.id.btnReset));
        AlertDlgFragment confirm = (AlertDlgFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
        click(confirm.btnOK);
        assertTrue(settings.isFinishing());
        assertEquals("carts cleared", "0", scalar("SELECT COUNT(*) FROM XoHeldOrder"));
        waitFor(() -> mainApp.getApplicationStatus() != 2);
        // The reset queues one full download for each of the two outlets and keeps the current
        // outlet selected.
        assertEquals("full download of both outlets", jobs + 2, ((Number) server.query(fullJobs, token).get(0).get("n")).longValue());
        assertEquals(outlet, mainApp.getDistributorId());
        assertTrue(((LinearLayout) home.findViewById(R.id.llHomeBlocks)).getChildCount() > 1);
    }
}
