// Stand-in of the sign-in service for the forgot mode: it only tells whom to ask; the change mode sends the real changepassword request.
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Forgotten password (CALLING_CLASS ACTION_FORGET_PWD, from LoginActivity) or password change
 * (ACTION_CHANGE_PWD, from SettingActivity; CALLING_CHANGE_PWD "0" when the change is not
 * forced). The change sends the current and the new password to the sync server, which keeps
 * the passwords; the forgot mode tells whom to ask.
 */
public class ForgotPasswordActivity extends BackNavigationActivity {

    /**
     * These keys are public so that callers building the intent and this screen read the same
     * strings.
     */
    public static final String CALLING_CLASS = "com.evdenor.xnappselfie.intentdata.callingclass";
    public static final String CALLING_CHANGE_PWD = "com.evdenor.xnappselfie.intentdata.callingchangepwd";
    public static final String ACTION_CHANGE_PWD_RESULT = "com.evdenor.xnappselfie.intentaction.changepassword";
    /**
     * Mode values for CALLING_CLASS. onCreate treats every value other than 2 as the forgot mode.
     */
    public static final int ACTION_FORGET_PWD = 1, ACTION_CHANGE_PWD = 2;
    /**
     * Assigned only in change mode, which is also the only mode that wires changePassword to the
     * button.
     */
    public EditText medtCurrentPwd, medtNewPwd, medtConfirmPwd;

    /**
     * Registered in onCreate for ACTION_CHANGE_PWD_RESULT, the same action string handed to
     * RestServiceTask. The receiver passes on the response and status extras, using 0 when the
     * status extra is missing.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processChangePasswordResult(intent.getStringExtra("com.evdenor.latitude247.myride247.intentdata.restservice.response"),
                    intent.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", 0));
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_back_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing CALLING_CLASS extra defaults to ACTION_FORGET_PWD.
            boolean bChangePwd = getIntent().getIntExtra(CALLING_CLASS, ACTION_FORGET_PWD) == ACTION_CHANGE_PWD;
            XnappLog.logWrite("OnCreate with ChangePwd:" + bChangePwd, "ForgotPassword", 2, "NAV", false);
            setToolbar(getString(bChangePwd ? R.string.scr_title_change_pwd : R.string.LblTxt_ForgotPwd));
            // Registered before the mode split so onDestroy can unregister it in either mode.
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            ContextCompat.registerReceiver(this, receiver, new IntentFilter(ACTION_CHANGE_PWD_RESULT), ContextCompat.RECEIVER_NOT_EXPORTED);
            // The forgot mode only sets the message and makes the button close the screen, then
            // returns before the password fields are touched.
            if (!bChangePwd) {
                ((TextView) findViewById(R.id.tvMessage)).setText(R.string.scr_msg_forgot_pwd);
                findViewById(R.id.btnClose).setOnClickListener(v -> finish());
                return;
            }
            medtCurrentPwd = findViewById(R.id.edtCurrentPwd);
            medtNewPwd = findViewById(R.id.edtNewPwd);
            medtConfirmPwd = findViewById(R.id.edtConfirmPwd);
            // The three password fields are made visible only in change mode.
            for (EditText edt : new EditText[]{medtCurrentPwd, medtNewPwd, medtConfirmPwd})
                edt.setVisibility(View.VISIBLE);
            // In change mode the same button submits the change instead of closing.
            findViewById(R.id.btnClose).setOnClickListener(v -> changePassword());
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "ForgotPassword");
        }
    }

    // Every field is required and the new password must be confirmed; then the signed request goes out.
    public final void changePassword() {
        try {
            // Fields are checked in order. The first empty one gets the error and nothing is sent.
            for (EditText edt : new EditText[]{medtCurrentPwd, medtNewPwd, medtConfirmPwd})
                if (edt.getText().toString().isEmpty()) {
                    edt.setError(getString(R.string.error_field_required));
                    return;
                }
            // Runs only once all three fields are filled. A mismatch marks the confirmation field.
            if (!medtNewPwd.getText().toString().equals(medtConfirmPwd.getText().toString())) {
                medtConfirmPwd.setError(getString(R.string.scr_msg_pwd_mismatch));
                return;
            }
            XnappLog.logWrite("changePassword", "ForgotPassword", 2, "NAV", false);
            JSONObject jData = new JSONObject();
            jData.put("token_id", mainApp.getTokenId());
            jData.put("current_password", medtCurrentPwd.getText().toString());
            jData.put("new_password", medtNewPwd.getText().toString());
            jData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            JSONObject jRequest = new JSONObject();
            jRequest.put("data", jData);
            // The signature is computed from the hash of jData's serialized text at this point, so
            // it covers exactly the four fields put above.
            jRequest.put("signature", Encryption.signData(Encryption.hashJson(jData.toString())));
            // The arguments are the base URL, the "changepassword" endpoint, the POST method, the
            // broadcast action the receiver listens for, and the JSON body. The reply comes back
            // through receiver.
            new RestServiceTask(this).execute(mainApp.getRSBaseUrl(), "changepassword", "POST", ACTION_CHANGE_PWD_RESULT, jRequest.toString());
        } catch (Exception e) {
            XnappLog.logException("changePassword", e, "ForgotPassword");
        }
    }

    // Status 1 closes the screen with RESULT_OK; otherwise the server's message (or the result's) is shown.
    public final void processChangePasswordResult(String strResponse, int iStatus) {
        try {
            // A reply counts only with HTTP 200 and a non-empty body. Otherwise "{}" is parsed, so
            // optInt gives 0 and the else branch runs.
            boolean bAnswered = iStatus == HttpURLConnection.HTTP_OK && strResponse != null && !strResponse.isEmpty();
            JSONObject jResponse = new JSONObject(bAnswered ? strResponse : "{}");
            XnappLog.logWrite("processChangePasswordResult status:" + jResponse.optInt("status_id"), "ForgotPassword", 2, "NAV", false);
            // A status_id of 1 means success. Any other value, including a missing one, stays on
            // the screen.
            if (jResponse.optInt("status_id") == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                String strMessage = jResponse.optString("message");
                ((TextView) findViewById(R.id.tvMessage)).setText(strMessage.isEmpty() ? CommonMethods.getRSResponseErrMsg(bAnswered ? jResponse.optInt("status_id") : 47) : strMessage);
            }
        } catch (Exception e) {
            XnappLog.logException("processChangePasswordResult", e, "ForgotPassword");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Wrapped in a try because unregisterReceiver throws IllegalArgumentException for a
            // receiver that was never registered, for example when onCreate failed before
            // registering it.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "ForgotPassword");
        }
        // Outside the try, so super.onDestroy runs even when unregistering fails.
        super.onDestroy();
    }
}
