// Stand-in of the sign-in service: the sync server offers no verification request, so this screen only says whom to ask.
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Opened by LoginActivity when the account still has to be verified (registration status 0 or
 * result 29). The sync server offers no verification request, so the screen only says so and
 * goes back to the login.
 */
public class OTPValidationActivity extends BackNavigationActivity {

    /**
     * This is the same key string as ForgotPasswordActivity.CALLING_CLASS. Its value is only
     * logged.
     */
    public static final String CALLING_CLASS = "com.evdenor.xnappselfie.intentdata.callingclass";
    public static final int ACTION_LOGIN = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_back_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("OnCreate with CallingClass:" + getIntent().getIntExtra(CALLING_CLASS, 0), "OTPValidation", 2, "NAV", false);
            setToolbar(getString(R.string.scr_title_otp));
            ((TextView) findViewById(R.id.tvMessage)).setText(getString(R.string.scr_msg_otp, mainApp.getLoggedInUser()));
            // Closing returns to LoginActivity with no result set.
            findViewById(R.id.btnClose).setOnClickListener(v -> finish());
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "OTPValidation");
        }
    }
}
