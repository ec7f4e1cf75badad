/*
 * Reads the first xoAppSettings row into the lock switch and the idle-timeout field. When no row
 * exists, it inserts one so a later save has a row to update. Saving takes one of two paths. With
 * the switch off it runs dbPinLock_updateDefault. With the switch on it validates the PIN pair and
 * runs clsUpdatePin with the PIN, the lock flag and the idle minutes. The PIN fields are never
 * prefilled, so the user types the PIN again on every visit.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;

import java.util.LinkedHashMap;

/**
 * The app lock settings of xoAppSettings (from SettingActivity): device lock on or off, a
 * 4-digit PIN and the idle minutes before locking.
 */
public class EnablePinActivity extends BackNavigationActivity {

    /**
     * The layout must hold swEnableLock, edtIdleTimeOut, edtPin, edtConfirmPin and btnSavePin,
     * because the code below looks each of them up by id.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_enable_pin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = null;
        try {
            XnappLog.logWrite("OnCreate", "EnablePin", 2, "NAV", false);
            setToolbar(getString(R.string.scr_title_enable_pin));
            // Only the first row of the result is read; any further rows are ignored.
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsXoAppSettings);
            if (cursor != null && cursor.moveToFirst()) {
                ((SwitchCompat) findViewById(R.id.swEnableLock)).setChecked(cursor.getInt(cursor.getColumnIndex("EnableDeviceLock")) == 1);
                int iIdleTimeOut = cursor.getInt(cursor.getColumnIndex("IdleTimeOut"));
                // A timeout of 0 or less leaves the field empty instead of showing 0.
                if (iIdleTimeOut > 0)
                    ((EditText) findViewById(R.id.edtIdleTimeOut)).setText(String.valueOf(iIdleTimeOut));
            } else {
                // a new database has no settings row yet
                mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.clsInsertXoAppSettings);
            }
            // Attached at the end of the try, so an exception earlier in onCreate leaves the save
            // button without a listener.
            findViewById(R.id.btnSavePin).setOnClickListener(v -> savePin());
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "EnablePin");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // Lock off clears PIN and timeout; lock on needs the same 4 digits twice.
    public final void savePin() {
        try {
            // With the lock off, the default update runs without reading the PIN fields, so any
            // PIN typed is discarded.
            if (!((SwitchCompat) findViewById(R.id.swEnableLock)).isChecked()) {
                mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbPinLock_updateDefault);
            } else {
                String strPin = ((EditText) findViewById(R.id.edtPin)).getText().toString();
                // matches requires the whole text to be exactly four digits. For example, "0123"
                // passes, while "123", "12345" and "12a4" fail. The confirmation must then be the
                // identical string.
                if (!strPin.matches("\\d{4}") || !strPin.equals(((EditText) findViewById(R.id.edtConfirmPin)).getText().toString())) {
                    Toast.makeText(this, R.string.scr_msg_pin_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // Each key is written as a regex-escaped "?Name" token, and the values are plain
                // strings.
                params.put("\\?UserPin", strPin);
                params.put("\\?EnableDeviceLock", "1");
                // The idle text is passed through convertStringToInteger and back to a string, so
                // the stored value is that method's integer result rather than the raw text.
                params.put("\\?IdleTimeOut", String.valueOf(CommonMethods.convertStringToInteger(((EditText) findViewById(R.id.edtIdleTimeOut)).getText().toString())));
                mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.clsUpdatePin, params);
            }
            XnappLog.logWrite("savePin", "EnablePin", 2, "NAV", false);
            Toast.makeText(this, R.string.scr_msg_pin_saved, Toast.LENGTH_SHORT).show();
            // Reached only when the database call did not throw. A failed update skips the toast
            // and keeps the screen open.
            finish();
        } catch (Exception e) {
            XnappLog.logException("savePin", e, "EnablePin");
        }
    }
}
