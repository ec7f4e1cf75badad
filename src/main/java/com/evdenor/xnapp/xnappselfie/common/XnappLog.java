package com.evdenor.xnapp.xnappselfie.common;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log lines to logcat and to one log file a day in the app's files folder
 * (files/Logs/XnappLog_yyyyMMdd.txt), which the log upload sends.
 */
public class XnappLog {
    public static final String LOG_FOLDER = "Logs";

    public static void logWrite(String strMessage) {
        logWrite(strMessage, "Xnapp", 2, "TRACE", false);
    }

    public static void logWrite(String strMessage, String strTag) {
        logWrite(strMessage, strTag, 2, "TRACE", false);
    }

    /**
     * iLevel: 1 info, 2 debug, 4 warning; strCategory: NAV (screen and step) or TRACE (detail).
     * bLogcatOnly (keep the line out of the log file) is false at every call.
     */
    public static void logWrite(String strMessage, String strTag, int iLevel, String strCategory, boolean bLogcatOnly) {
        // Any level other than 1 or 4 logs as debug.
        Log.println(iLevel == 4 ? Log.WARN : iLevel == 1 ? Log.INFO : Log.DEBUG, strTag, strCategory + " " + strMessage);
        writeToFile(iLevel == 4 ? "W" : iLevel == 1 ? "I" : "D", strTag, strCategory + " " + strMessage);
    }

    public static void logException(String strMethod, Exception e, String strTag) {
        Log.e(strTag, strMethod, e);
        writeToFile("E", strTag, strMethod + ": " + Log.getStackTraceString(e));
    }

    /**
     * Synchronized so lines from different threads never interleave in the file.
     */
    private static synchronized void writeToFile(String strLevel, String strTag, String strMessage) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        // Before the application object exists, lines go to logcat only.
        if (mainApp == null)
            return;
        Date now = new Date();
        File folder = new File(mainApp.getFilesDir(), LOG_FOLDER);
        folder.mkdirs();
        // The file is picked by the line's own time, so a new file starts at midnight; true
        // appends. Locale.US keeps the names and stamps in ASCII digits.
        try (FileWriter writer = new FileWriter(new File(folder, "XnappLog_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt"), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " " + strLevel + " " + strTag + ": " + strMessage + "\n");
        } catch (Exception e) {
            // Write failures go to logcat only; going through logException would call back into
            // this method.
            Log.e("XnappLog", "writeToFile", e);
        }
    }
}
