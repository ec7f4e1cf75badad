package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.evdenor.xnapp.xnappselfie.activities.EnablePinActivity;
import com.evdenor.xnapp.xnappselfie.activities.ForgotPasswordActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.SettingActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class SettingsTest extends AppTestBase {

    private SettingActivity settings(PrincipleHomeScreenActivity home) {
        SettingActivity settings = nav(home, R.id.nav_settings, SettingActivity.class);
        idle();
        return settings;
    }

    private String string(int id) {
        return mainApp.getString(id);
    }

    @Test // J35
    public void languagePickIsSavedBroadcastAndClosesSettings() {
        PrincipleHomeScreenActivity home = loggedIn();
        AppConfig.updateSharedPreference(mainApp, "XS_KEY_CONFIG_LANGUAGE", "");
        AppConfig.language = null;
        SettingActivity settings = settings(home);
        assertFalse("single language: spinner disabled", settings.spin.isEnabled());
        assertFalse("opening does not pick", settings.isFinishing());
        settings.spin.getOnItemSelectedListener().onItemSelected(settings.spin, null, 0, 0);
        assertEquals("English", AppConfig.language);
        assertEquals("English", AppConfig.readSharedPreferences(mainApp, "XS_KEY_CONFIG_LANGUAGE"));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        idle();
        assertTrue("home redrawn", home.isDestroyed());
        waitFor(() -> mainApp.getApplicationStatus() != 2);
    }

    @Test // J36
    public void changePasswordOpensChangeScreenExceptInExploreMode() {
        PrincipleHomeScreenActivity home = loggedIn();
        SettingActivity settings = settings(home);
        settings.findViewById(R.id.btnChangePWD).performClick();
        Intent intent = shadowOf(settings).peekNextStartedActivity();
        assertEquals(ForgotPasswordActivity.ACTION_CHANGE_PWD, intent.getIntExtra(ForgotPasswordActivity.CALLING_CLASS, 0));
        assertEquals("0", intent.getStringExtra(ForgotPasswordActivity.CALLING_CHANGE_PWD));
        ForgotPasswordActivity change = next(settings, ForgotPasswordActivity.class);
        assertEquals(string(R.string.scr_title_change_pwd), text(change.findViewById(R.id.toolbar_title)));
        assertEquals(string(R.string.scr_msg_change_pwd), text(change.findViewById(R.id.tvMessage)));
        change.findViewById(R.id.btnClose).performClick();
        assertTrue(change.isFinishing());

        mainApp.setIsExploreMode(1);
        while (shadowOf(settings).getNextStartedActivity() != null) ;
        settings.findViewById(R.id.btnChangePWD).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(string(R.string.TxtMsg_appGuestMode), ShadowToast.getTextOfLatestToast());
    }

    @Test // J37
    public void uploadLogsSendsTodaysLogZipped() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        SettingActivity settings = settings(home);
        server.query("DELETE FROM srv_log WHERE UserName = ?", USER);
        settings.findViewById(R.id.uploadLog).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> string(R.string.Msg_Logs_Uploaded).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<Map<String, Object>> logs = server.query("SELECT * FROM srv_log WHERE UserName = ?", USER);
        assertEquals(1, logs.size());
        assertEquals(3, ((Number) logs.get(0).get("LogType")).intValue());
        assertEquals(mainApp.getPrincipleParameters().getLogBackUpDays(), ((Number) logs.get(0).get("LogDays")).intValue());
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) logs.get(0).get("Data")));
        assertTrue(zip.getNextEntry().getName().matches("XnappLog_\\d{8}\\.txt"));
        assertTrue("the log holds the click", new String(zip.readAllBytes()).contains("Upload Log Click"));

        server.query("UPDATE srv_user SET token_id = 'stale' WHERE token_id = ?", mainApp.getTokenId());
        settings.findViewById(R.id.uploadLog).performClick();
        waitFor(() -> string(R.string.Msg_Logs_Upload_Failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // J38
    public void pinLockSavedToAppSettingsAndShownAgain() {
        PrincipleHomeScreenActivity home = loggedIn();
        SettingActivity settings = settings(home);
        settings.findViewById(R.id.enableLock).performClick();
        EnablePinActivity pin = next(settings, EnablePinActivity.class);
        ((SwitchCompat) pin.findViewById(R.id.swEnableLock)).setChecked(true);
        ((EditText) pin.findViewById(R.id.edtPin)).setText("1234");
        ((EditText) pin.findViewById(R.id.edtConfirmPin)).setText("1243");
        ((EditText) pin.findViewById(R.id.edtIdleTimeOut)).setText("5");
        pin.findViewById(R.id.btnSavePin).performClick();
        assertEquals(string(R.string.scr_msg_pin_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        assertEquals("0", scalar("SELECT EnableDeviceLock FROM xoAppSettings"));
        ((EditText) pin.findViewById(R.id.edtConfirmPin)).setText("1234");
        pin.findViewById(R.id.btnSavePin).performClick();
        assertTrue(pin.isFinishing());
        assertEquals(string(R.string.scr_msg_pin_saved), ShadowToast.getTextOfLatestToast());
        assertFalse("Settings stays, no result", settings.isFinishing());
        assertEquals("1234|1|5", scalar("SELECT UserPin || '|' || EnableDeviceLock || '|' || IdleTimeOut FROM xoAppSettings"));

        settings.findViewById(R.id.enableLock).performClick();
        pin = next(settings, EnablePinActivity.class);
        assertTrue(((SwitchCompat) pin.findViewById(R.id.swEnableLock)).isChecked());
        assertEquals("5", ((EditText) pin.findViewById(R.id.edtIdleTimeOut)).getText().toString());
        ((SwitchCompat) pin.findViewById(R.id.swEnableLock)).setChecked(false);
        pin.findViewById(R.id.btnSavePin).performClick();
        assertEquals("0|0|0", scalar("SELECT UserPin || '|' || EnableDeviceLock || '|' || IdleTimeOut FROM xoAppSettings"));
        assertEquals("one settings row", "1", scalar("SELECT COUNT(*) FROM xoAppSettings"));
    }

    @Test // J39
    public void changeOutletLetsHomePickAnotherOutlet() {
        PrincipleHomeScreenActivity home = loggedIn();
        int first = mainApp.getDistributorId();
        SettingActivity settings = settings(home);
        click(settings.findViewById(R.id.btnChangeOutlet));
        assertTrue(settings.isFinishing());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ListView outlets = chooser.getListView();
        assertEquals(2, outlets.getCount());
        outlets.performItemClick(outlets.getChildAt(1), 1, 1);
        idle();
        int second = mainApp.getDistributorId();
        assertTrue(second != 0 && second != first);
        assertEquals(second, mainApp.getMiSelectedDistributorId());
        assertEquals(mainApp.getLocationDetails().getLocationName(), text(home.findViewById(R.id.toolbar_title)));
        assertTrue(((LinearLayout) home.findViewById(R.id.llHomeBlocks)).getChildCount() > 1);
    }

    @Test // J39
    public void forceDownloadBringsServerChangesToHome() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        String item = "SELECT ItemDescription FROM RtProduct WHERE ItemNumber = 1101";
        String before = scalar(item);
        server.query("UPDATE RtProduct SET ItemDescription = 'Alpha Coffee NEW' WHERE ItemNumber = 1101");
        try {
            SettingActivity settings = settings(home);
            mainApp.setApplicationStatus(2);
            click(settings.findViewById(R.id.btnDownload));
            assertEquals(string(R.string.Msg_Text_Background_Sync_Progress), ShadowToast.getTextOfLatestToast());
            assertFalse("no download while a sync runs", settings.isFinishing());
            mainApp.setApplicationStatus(0);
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

    @Test // J39
    public void resetClearsDataAndDownloadsAllAgain() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        String token = mainApp.getTokenId();
        String fullJobs = "SELECT COUNT(*) AS n FROM srv_job WHERE TokenID = ? AND DeltaMode = 3";
        long jobs = ((Number) server.query(fullJobs, token).get(0).get("n")).longValue();
        int outlet = mainApp.getDistributorId();
        exec("INSERT INTO XoHeldOrder (DistributorId, ItemNumber, ItemQuantity) SELECT DistributorId, ItemNumber, 2 FROM RtProduct WHERE DistributorId = " + outlet + " LIMIT 1");
        SettingActivity settings = settings(home);
        settings.findViewById(R.id.btnReset).performClick();
        assertEquals(string(R.string.Msg_Text_Items_Cart_Reset_Not_Allowed), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("dialog"));

        exec("UPDATE XoHeldOrder SET DistributorId = -1");
        click(settings.findViewById(R.id.btnReset));
        AlertDlgFragment confirm = (AlertDlgFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
        click(confirm.btnOK);
        assertTrue(settings.isFinishing());
        assertEquals("carts cleared", "0", scalar("SELECT COUNT(*) FROM XoHeldOrder"));
        waitFor(() -> mainApp.getApplicationStatus() != 2);
        assertEquals("full download of both outlets", jobs + 2, ((Number) server.query(fullJobs, token).get(0).get("n")).longValue());
        assertEquals(outlet, mainApp.getDistributorId());
        assertTrue(((LinearLayout) home.findViewById(R.id.llHomeBlocks)).getChildCount() > 1);
    }
}
