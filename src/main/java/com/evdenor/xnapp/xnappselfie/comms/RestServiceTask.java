package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;

/**
 * Sends one request off the main thread: execute(baseUrl, endpoint, method, action, body). The
 * reply comes back as the given action, inside this package, with the body and the HTTP status.
 */
public class RestServiceTask extends AsyncTask<String, Void, RSResponse> {

    public Context mContext;
    public String strAction = "";

    public RestServiceTask(Context context) {
        mContext = context;
    }

    @Override
    protected RSResponse doInBackground(String... params) {
        // Params in order: base URL, endpoint (also used as the log label), method, broadcast
        // action, body (null for none).
        strAction = params[3];
        return new RestServiceClient().executeRequest(params[0] + params[1], params[2], params[4], params[1]);
    }

    @Override
    protected void onPostExecute(RSResponse rsResponse) {
        try {
            // setPackage keeps the reply inside this app. Receivers read the body as a String
            // extra and the status as an int extra.
            mContext.sendBroadcast(new Intent(strAction).setPackage(mContext.getPackageName())
                    .putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.response", rsResponse.getResponse())
                    .putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", rsResponse.getStatusCode()));
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "RestServiceTask");
        }
    }
}
