// Stand-in of the sign-in service: the sync server offers no registration request, so this screen only says how outlets are registered.
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Sign-up from LoginActivity (request 1). The sync server offers no registration request, so
 * the screen tells how outlets are registered and returns RESULT_CANCELED.
 */
public class RegistrationActivity extends BackNavigationActivity {

    @Override
    public int getContentViewId() {
        // This is the shared back-message layout. Only its text is set here.
        return R.layout.activity_back_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("OnCreate", "Registration", 2, "NAV", false);
            setToolbar(getString(R.string.title_activity_registration));
            ((TextView) findViewById(R.id.tvMessage)).setText(R.string.scr_msg_registration);
            // finish() is called without setResult, so the caller receives RESULT_CANCELED.
            findViewById(R.id.btnClose).setOnClickListener(v -> finish());
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "Registration");
        }
    }
}
