/*
 * Performs one blocking HTTP exchange and packs the outcome into an RSResponse; RestServiceTask
 * and UploadServiceTask call it from their worker threads. The status and body start as -1 and ""
 * and are replaced only as each step succeeds. So an exception raised after getResponseCode still
 * returns the real status, with an empty body.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one JSON request to the sync server and returns the HTTP status and body. A failed
 * connection gives status -1 and an empty body; HTTP errors are returned, not thrown.
 */
public class RestServiceClient {

    /**
     * strLabel only tags the two trace lines and the exception log. A null strBody writes no
     * request body, so no output stream is opened.
     */
    public final RSResponse executeRequest(String strUrl, String strMethod, String strBody, String strLabel) {
        int iStatusCode = -1;
        String strResponse = "";
        HttpURLConnection connection = null;
        try {
            XnappLog.logWrite("executeRequest " + strLabel, "RestServiceClient", 2, "TRACE", false);
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setRequestMethod(strMethod);
            // Both connecting and reading are limited to 30000 ms each. An unreachable server ends
            // in a logged exception and status -1 instead of blocking the worker thread
            // indefinitely.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (strBody != null) {
                // setDoOutput has to be set before getOutputStream is called, or opening the
                // stream fails.
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(strBody.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            iStatusCode = connection.getResponseCode();
            // Replies of 400 and above carry their body on the error stream, which can be null,
            // hence the check below. For example, a 404 returns status 404 with its error text
            // rather than throwing.
            InputStream is = iStatusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (is != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Chunks of 8192 bytes are gathered until read returns -1, and the whole buffer is
                // decoded as UTF-8 at once. A multibyte character split between two chunks
                // therefore stays intact.
                byte[] buffer = new byte[8192];
                int iRead;
                while ((iRead = is.read(buffer)) != -1)
                    bos.write(buffer, 0, iRead);
                is.close();
                strResponse = bos.toString("UTF-8");
            }
            XnappLog.logWrite("executeRequest " + strLabel + " status " + iStatusCode, "RestServiceClient", 2, "TRACE", false);
        } catch (Exception e) {
            XnappLog.logException("executeRequest " + strLabel, e, "RestServiceClient");
        } finally {
            // Runs on success and failure alike, so the connection is always released.
            if (connection != null)
                connection.disconnect();
        }
        return new RSResponse(iStatusCode, strResponse);
    }
}
