/*
 * Reads and writes typed values in one private SharedPreferences file named PREFS_NAME, plus a
 * static language field. Every read catches any exception, logs it through XnappLog and returns a
 * default: false, "" or 0, the same value as a key that was never saved. Writes go through
 * apply(), so the change is visible in memory at once, is written to disk in the background, and
 * reports no failure. The Context-free overload writes through the running XnappSelfieMain
 * instance, so it needs that instance to exist first.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences by key, and the language in use (AppConfig.language, saved under
 * XS_KEY_CONFIG_LANGUAGE and loaded at start).
 */
public class AppConfig {
    public static final String PREFS_NAME = "XnappSelfiePreferences";
    public static String language;

    /**
     * Each call looks the file up by name again; Android hands back the same SharedPreferences
     * object for the same name inside one process, so repeated lookups share state.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A flag; false when not saved yet. */
    public static boolean getPreference(Context context, String strKey) {
        try {
            return preferences(context).getBoolean(strKey, false);
        } catch (Exception e) {
            XnappLog.logException("getPreference " + strKey, e, "AppConfig");
            return false;
        }
    }

    /** A text; "" when not saved yet. */
    public static String readSharedPreferences(Context context, String strKey) {
        try {
            return preferences(context).getString(strKey, "");
        } catch (Exception e) {
            XnappLog.logException("readSharedPreferences " + strKey, e, "AppConfig");
            return "";
        }
    }

    /**
     * 0 stands for a key that is missing or unreadable, so callers cannot tell a stored 0 from an
     * absent one.
     */
    public static int readSharedPreferencesInt(Context context, String strKey) {
        try {
            return preferences(context).getInt(strKey, 0);
        } catch (Exception e) {
            XnappLog.logException("readSharedPreferencesInt " + strKey, e, "AppConfig");
            return 0;
        }
    }

    /**
     * apply() queues the disk write and returns at once; a read right after this already sees the
     * new value.
     */
    public static void updateSharedPreference(Context context, String strKey, String strValue) {
        preferences(context).edit().putString(strKey, strValue).apply();
    }

    public static void updateSharedPreference(Context context, String strKey, boolean bValue) {
        preferences(context).edit().putBoolean(strKey, bValue).apply();
    }

    public static void updateSharedPreference(Context context, String strKey, int iValue) {
        preferences(context).edit().putInt(strKey, iValue).apply();
    }

    public static void updateSharedPreference(Context context, String strKey, long lValue) {
        preferences(context).edit().putLong(strKey, lValue).apply();
    }

    /** The form called without a Context: the running application's preferences. */
    public static void updateSharedPreference(String strKey, boolean bValue) {
        // XnappSelfieMain.getInstance() must already hold the application object, or the lookup
        // inside preferences() fails outside any catch.
        updateSharedPreference(XnappSelfieMain.getInstance(), strKey, bValue);
    }
}
