package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Forgotten password (CALLING_CLASS ACTION_FORGET_PWD, from LoginActivity) or password change
 * (ACTION_CHANGE_PWD, from SettingActivity; CALLING_CHANGE_PWD "0" when the change is not
 * forced). Passwords are kept by the sync server, which offers no request to reset or change
 * them, so the screen tells whom to ask.
 */
public class ForgotPasswordActivity extends BackNavigationActivity {

    public static final String CALLING_CLASS = "com.evdenor.xnappselfie.intentdata.callingclass";
    public static final String CALLING_CHANGE_PWD = "com.evdenor.xnappselfie.intentdata.callingchangepwd";
    public static final int ACTION_FORGET_PWD = 1, ACTION_CHANGE_PWD = 2;

    @Override
    public int getContentViewId() {
        return R.layout.activity_back_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            boolean bChangePwd = getIntent().getIntExtra(CALLING_CLASS, ACTION_FORGET_PWD) == ACTION_CHANGE_PWD;
            XnappLog.logWrite("OnCreate with ChangePwd:" + bChangePwd, "ForgotPassword", 2, "NAV", false);
            setToolbar(getString(bChangePwd ? R.string.scr_title_change_pwd : R.string.LblTxt_ForgotPwd));
            ((TextView) findViewById(R.id.tvMessage)).setText(bChangePwd ? R.string.scr_msg_change_pwd : R.string.scr_msg_forgot_pwd);
            findViewById(R.id.btnClose).setOnClickListener(v -> finish());
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "ForgotPassword");
        }
    }
}
