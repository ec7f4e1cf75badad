/*
 * Builds an in-memory zip of up to params[1] daily log files, wraps it in a signed JSON request
 * and posts it through RestServiceClient, all inside doInBackground. The UI thread only shows and
 * dismisses the progress dialog and the result toast. Success requires HTTP 200, a non-empty body
 * and status_id 1 in that body; only then is the main application's pending log-upload flag
 * cleared. Any exception on the way is logged and reported as false.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Log upload: execute(logType, days) zips the daily log files of the last days (today included)
 * and posts them to the server's uploadlogs; the zip goes Base64 in log_data, outside the signature.
 */
public class UploadServiceTask extends AsyncTask<Integer, Void, Boolean> {

    public Context mContext;
    public boolean mbShowProgress;
    public ProgressDialog mProgressDialog;

    public UploadServiceTask(Context context, boolean bShowProgress) {
        mContext = context;
        mbShowProgress = bShowProgress;
    }

    @Override
    protected void onPreExecute() {
        try {
            if (mbShowProgress) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(mContext.getString(R.string.Msg_Uploading_Logs));
                mProgressDialog.show();
            }
        } catch (Exception e) {
            XnappLog.logException("onPreExecute", e, "UploadServiceTask");
        }
    }

    /**
     * params[0] is the log type and params[1] the day count, and both are echoed to the server
     * unchanged. A null day count throws at the loop below, inside the try, so the task ends as
     * false.
     */
    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            XnappLog.logWrite("Upload logs type " + params[0] + " days " + params[1], "UploadServiceTask");
            File folder = new File(mainApp.getFilesDir(), XnappLog.LOG_FOLDER);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZipOutputStream zos = new ZipOutputStream(bos);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            byte[] buffer = new byte[8192];
            // At least one day is tried even when the count is 0 or negative. A count of 3 looks
            // at today, yesterday and the day before.
            for (int i = 0; i < Math.max(1, params[1]); i++) {
                File logFile = new File(folder, "XnappLog_" + dateFormat.format(calendar.getTime()) + ".txt");
                // Days without a file are skipped, so the zip can hold fewer entries than days, or
                // none at all.
                if (logFile.exists()) {
                    zos.putNextEntry(new ZipEntry(logFile.getName()));
                    FileInputStream fis = new FileInputStream(logFile);
                    int iRead;
                    while ((iRead = fis.read(buffer)) != -1)
                        zos.write(buffer, 0, iRead);
                    fis.close();
                    zos.closeEntry();
                }
                // Calendar.add rolls over month and year boundaries when stepping back one day.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            // The zip must be closed before bos is read, because closing writes the archive's
            // central directory.
            zos.close();

            JSONObject jData = new JSONObject();
            jData.put("token_id", mainApp.getTokenId());
            jData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jData.put("log_type", params[0]);
            jData.put("log_days", params[1]);
            jData.put("file_name", "XnappLogs_" + CommonMethods.getCurrentDateTime("yyyyMMddHHmmss", true) + ".zip");
            // The hash is taken from jData as it stands at this point. Any field that must be
            // covered by the signature has to be added before this line.
            String strSignature = Encryption.signData(Encryption.hashJson(jData.toString()));
            // Base64.DEFAULT inserts line breaks into the text; the JSON string carries them as
            // escaped newlines.
            jData.put("log_data", Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
            JSONObject jRequest = new JSONObject();
            jRequest.put("data", jData);
            jRequest.put("signature", strSignature);
            RSResponse rsResponse = new RestServiceClient().executeRequest(mainApp.getRSBaseUrl() + "uploadlogs", "POST", jRequest.toString(), "uploadlogs");
            // The body is parsed only when it is non-empty. A body that is not JSON throws, is
            // logged and gives false.
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()
                    && new JSONObject(rsResponse.getResponse()).optInt("status_id") == 1) {
                mainApp.setUploadLogRequestPending(false);
                return true;
            }
        } catch (Exception e) {
            XnappLog.logException("doInBackground", e, "UploadServiceTask");
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean bUploaded) {
        try {
            XnappLog.logWrite("Upload logs result " + bUploaded, "UploadServiceTask");
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // The toast depends on mbShowProgress, so an upload started without progress gives no
            // on-screen result, only the log line.
            if (mbShowProgress)
                Toast.makeText(mContext, bUploaded ? R.string.Msg_Logs_Uploaded : R.string.Msg_Logs_Upload_Failed, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "UploadServiceTask");
        }
    }
}
