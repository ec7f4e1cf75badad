/*
 * Runs the sign-in screen. It wires the username and password fields and the buttons, validates
 * input, and passes credentials to BlLogin. Results come back as broadcasts to one receiver
 * registered for four actions. That receiver maps each action to a number and, depending on the
 * returned StatusMessage, finishes with RESULT_OK, opens OTP validation, shows the support details
 * dialog or shows a toast. The last submitted username and password wait in fields between
 * attemptLogin and the broadcast. The app-wide XnappSelfieMain instance holds the login state,
 * modes and codes that several methods read. onCreate must run initVariables before
 * setEventHandlers and mShowAndHidePwd, since both use the views it looks up.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomDialogClickListener;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.dialog.SupportDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.LoginCredentials;
import com.evdenor.xnapp.xnappselfie.structure.StatusMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements Interfaces.ISupportDetailsFragmentListener so that onUpdateUserDetails, near the end
 * of the class, can receive a registration key, store it and close this screen.
 */
public class LoginActivity extends AppCompatActivity implements Interfaces.ISupportDetailsFragmentListener {

    /**
     * Created in initVariables with this activity passed in. Its performLogin starts the requests
     * whose outcomes arrive at the receiver field, and its process methods turn those outcomes
     * into a StatusMessage.
     */
    public BlLogin mblLogin;
    public TextInputEditText medtUserName;
    public TextInputEditText medtPassword;
    public Button mbtnLogin;
    public Button mbtnLoginSupport;
    public XnappSelfieMain mainApp;
    public TextView txtViewRegister;
    public TextView tvDontHaveAnAccount;
    public TextView txtViewForgotPwd;
    public TextView tvTermsAndCondition;
    /**
     * Hold the username and password of the last submission that passed validation, or the values
     * a relogin prefilled. The receiver reads them when a result broadcast arrives, because it
     * takes the user from here rather than from the intent.
     */
    public String mstrUserName="",mstrPassword="";
    /**
     * True while the password shows as plain text. The touch listener in mShowAndHidePwd sets it
     * when the right-hand icon is pressed and clears it on the next release.
     */
    public boolean isTextShow;
    /**
     * Filled by addLoginCredentialsList during onCreate and searched only by getLoginCredentials,
     * which the explore button calls.
     */
    public ArrayList<LoginCredentials> loginCredentialsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "Login", 1, "NAV", false);

            //Closes this screen if it is already loaded
            if (CommonMethods.checkIfActivityOrMethodLoaded(this)) {
                // finish() alone would not stop this method, so the return skips the layout, the
                // receiver registration and every later step for a duplicate instance.
                finish();
                return;
            }

            // FLAG_SECURE keeps the window contents out of screenshots and shows them blank in the
            // recent-apps view, which covers the password field.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            // Must come before initVariables, because findViewById returns null until the layout
            // is inflated.
            setContentView(R.layout.activity_login);

            //To maintain firebase instance in the attributes
            FirebaseAnalytics.getInstance(this);

            // Order matters: initVariables assigns mainApp and every view field, and
            // setEventHandlers, the relogin block and mShowAndHidePwd below all dereference them.
            initVariables();
            setEventHandlers();
            // Defaults to false when the intent carries no such extra, so a plain launch leaves
            // both fields empty.
            boolean relogin = getIntent().getBooleanExtra("com.evdenor.xnappselfie.intentdata.isrelogin", false);

            mainApp.setApplicationStatus(4);

            //Register receiver for the Login result
            ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.evdenor.latitude247.myride247.intentaction.authenticate"), ContextCompat.RECEIVER_NOT_EXPORTED);

            //Register receiver for the SupportUser Login result
            ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.evdenor.latitude247.myride247.intentaction.authenticatesupport"), ContextCompat.RECEIVER_NOT_EXPORTED);
            //Register receiver for the  Support Login for Salesman result
            ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.evdenor.xnappselfie.intentaction.authenticatesalesmansupport"), ContextCompat.RECEIVER_NOT_EXPORTED);
            // Unlike the three result actions, this filter is registered as exported, so
            // broadcasts carrying this action can come from other apps. In the receiver this
            // action maps to case 3, which only finishes the screen.
            ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP"), ContextCompat.RECEIVER_EXPORTED);

            // On relogin, the stored user and password go back into both the visible fields and
            // mstrUserName/mstrPassword, so the UI and the values the receiver reads start from
            // the last login.
            if (relogin) {
                mstrUserName = mainApp.getLoggedInUser();
                mstrPassword = mainApp.getLoggedInPassword();
                medtUserName.setText(mstrUserName);
                medtPassword.setText(mstrPassword);
            }
            // The register, forgot-password and no-account links are hidden on every create,
            // although setEventHandlers still attaches their click handlers.
            txtViewRegister.setVisibility(View.GONE);
            txtViewForgotPwd.setVisibility(View.GONE);
            tvDontHaveAnAccount.setVisibility(View.GONE);
            // Only a session with a non-empty token and the logged-in flag set, but an empty
            // registration key, reaches the dialogs, and the clearlogin extra suppresses them.
            // Example: token present, logged in, key "", no clearlogin: support mode 1 goes
            // through the salesman code checks, and any other mode shows SupportDetailsDlgFragment
            // directly.
            if (!mainApp.getTokenId().isEmpty() && mainApp.getIsLoggedIn()) {

                String registrationKey = mainApp.getRegistrationkey();
                if (registrationKey.isEmpty() && !getIntent().getBooleanExtra("com.evdenor.xnappselfie.intentdata.clearlogin", false)) {
                    XnappLog.logWrite("Login OnCreate: IsSalesmanSupportMode " + mainApp.getSupportMode(), LoginActivity.class.getSimpleName(), 4, "NAV", false);
                    if (mainApp.getSupportMode() == 1) {
                        displaySupportSalesmanDlgFragment();
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        SupportDetailsDlgFragment supportDetailsDlgFragment = SupportDetailsDlgFragment.newInstance();
                        supportDetailsDlgFragment.show(fm, "fragment_support_details");
                    }
                }
            }
            // Installs the show/hide listeners on the password field, which must already be
            // assigned by initVariables.
            mShowAndHidePwd();

            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_LOGIN");

            XnappLog.logWrite("OnCreate", "LoginActivity", 2, "NAV", false);

            // CommonMethods is given this activity before the Firebase instance key read that
            // follows.
            CommonMethods.setContext(this);

            //Read FirebaseInstance Key
            CommonMethods.readFirebaseInstanceKey();

            // The list field starts empty for each new instance, so it is built once per
            // successful create.
            addLoginCredentialsList();

            Button btnExplore = findViewById(R.id.btnExplore);
            // The explore button stays hidden even though setEventHandlers attaches the
            // getLoginCredentials handler to it.
            btnExplore.setVisibility(View.GONE);


        } catch (Exception e) {
            // One catch covers the whole method, so a failure at any step leaves the later steps,
            // including receiver registration, undone while the screen stays open.
            XnappLog.logException("OnCreate", e, "Login");
        }

    }

    /**
     * Builds one LoginCredentials per index from four parallel arrays, pairing the i-th username,
     * password, environment and client. The loop is bounded by strUserNames alone, so every array
     * must be at least that long. A shorter one throws ArrayIndexOutOfBoundsException, which is
     * caught and logged, and only the entries before it are kept.
     */
    public final void addLoginCredentialsList() {
        try{
            String[] strUserNames = {"555010001", "user02@example.com", "user03@example.com", "user04@example.com", "user05@example.com", "user06@example.com", "user07@example.com", "user08@example.com", "user09@example.com", "user10@example.com", "user11@example.com", "user12@example.com"};
            String[] strPasswords = {"PASSWORD_A", "PASSWORD_A", "PASSWORD_B", "PASSWORD_C", "PASSWORD_C", "PASSWORD_A", "PASSWORD_D", "PASSWORD_C", "PASSWORD_E", "PASSWORD_F", "PASSWORD_G", "PASSWORD_H"};
            String[] strEnviromnment = {"ULSit", "ULUat", "ULSit", "ULUat", "ULSit", "ULUat", "ULSit", "ULUat", "ULSit", "ULUat", "ULSit", "ULUat"};
            String[] strClient = {"ULTH","ULTH", "ULPH","ULPH", "ULID", "ULID","ULVN", "ULVN", "ULSL","ULSL", "ULMY","ULMY"};

            for (int i = 0; i < strUserNames.length; i++) {
                LoginCredentials loginCredentials = new LoginCredentials();
                loginCredentials.setPassword(strPasswords[i]);
                loginCredentials.setUserName(strUserNames[i]);
                loginCredentials.setEnvironment(strEnviromnment[i]);
                loginCredentials.setClient(strClient[i]);
                loginCredentialsList.add(loginCredentials);
            }
        }catch (Exception ex) {
            XnappLog.logException("addLoginCredentialsList", ex, "Login");
        }

    }


    /**
     * Installs two password-field listeners. A touch listener reveals the text while the
     * right-hand icon is pressed and masks it again on the next release. A text watcher swaps that
     * icon between ic_eye when text exists and ic_pwd when the field is empty. Both listeners run
     * later on touch or edit, so this catch only covers their registration.
     */
    public final void mShowAndHidePwd() {
        try {
            medtPassword.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A release while the text is shown masks it again and consumes the event, so
                    // the reveal lasts only from press to release.
                    if (event.getAction() == MotionEvent.ACTION_UP && isTextShow) {

                        isTextShow = false;
                        medtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        return true;
                    } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable. A press
                        // counts as on the icon when its raw x lies within the icon's width of the
                        // field's right edge. Example: right edge 1000 and icon width 60 means x
                        // of 940 or more reveals the text.
                        if (event.getRawX() >= (medtPassword.getRight() - medtPassword.getCompoundDrawables()[2].getBounds().width())) {
                            if (!isTextShow) {
                                isTextShow = true;
                                medtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                                return true;
                            }
                        }
                    }

                    // Every other touch returns false, so the field still handles it normally, for
                    // example focus and cursor placement.
                    return false;

                }
            });

            medtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only the length matters: any non-empty text shows the eye icon and an
                    // emptied field falls back to ic_pwd. The icon the touch listener measures
                    // therefore changes with the text.
                    if (editable != null) {
                        if (editable.toString().length() > 0) {
                            medtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_eye, 0);
                        } else {
                            medtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_pwd, 0);
                        }
                    }
                }
            });
        } catch (Exception e) {
            XnappLog.logException("mShowAndHidePwd", e, "Login");
        }

    }


    /**
     * Looks up every view, fetches the app instance and creates BlLogin, then sets the logo, shows
     * the support button and separator, relabels the login button and builds the terms link. The
     * other methods rely on these fields, and an exception midway leaves the later ones null.
     */
    public final void initVariables() {

        try {
            mainApp = XnappSelfieMain.getInstance();
            medtUserName = findViewById(R.id.edtUserName);
            medtPassword = findViewById(R.id.edtPassword);
            mbtnLogin = findViewById(R.id.btnLogin);
            mbtnLoginSupport = findViewById(R.id.btnLoginSupport);
            txtViewRegister = findViewById(R.id.tvRegister);
            tvDontHaveAnAccount =  findViewById(R.id.tvDontHaveAnAccount);
            txtViewForgotPwd = findViewById(R.id.tvRecoverPwd);
            tvTermsAndCondition = findViewById(R.id.tvTermsAndCondition);
            mblLogin = new BlLogin(this);
            ImageView ivLogo = findViewById(R.id.ivLogo);
            ivLogo.setImageResource(R.mipmap.app_logo);
            findViewById(R.id.tvOrSeparator).setVisibility(View.VISIBLE);
            mbtnLoginSupport.setVisibility(View.VISIBLE);
            mbtnLogin.setText(R.string.LblText_LoginAsSalesman);
            String strHyperLink = getResources().getString(R.string.Lbl_TxtTermsAndCondition);
            String strPrivacyPolicyText = getResources().getString(R.string.Lbl_TxtTermsAndPrivacy);
            SpannableString spannableString = new SpannableString(strHyperLink);
            // The span covers the last strPrivacyPolicyText.length() characters of the terms text,
            // so that string must end with the privacy text. Example: a 40-character terms text
            // with an 18-character privacy text gives the range 22 to 40. If the privacy text were
            // longer, the start would be negative, setSpan would throw, and the catch below would
            // skip the remaining setup.
            spannableString.setSpan(new UnderlineSpan(), strHyperLink.length() - strPrivacyPolicyText.length(), strHyperLink.length(), 0);

            ClickableSpan termsClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(LoginActivity.this, TCStatusDlgActivity.class);
                    // Request code 2. onActivityResult acts only on code 1, so the terms screen's
                    // result causes no action here.
                    startActivityForResult(intent, 2);
                }
            };

            spannableString.setSpan(termsClick, strHyperLink.length() - strPrivacyPolicyText.length(), strHyperLink.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clr_positive_btn_background)), strHyperLink.length() - strPrivacyPolicyText.length(), strHyperLink.length(), 0);
            // LinkMovementMethod is what delivers taps to the ClickableSpan. Without it the styled
            // text shows, but onClick never fires.
            tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
            tvTermsAndCondition.setText(spannableString, TextView.BufferType.SPANNABLE);

        } catch (Exception ex) {
            XnappLog.logException("initVariables", ex, "Login");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite( "onResume", "Login", 2, "NAV", false);

            CommonMethods.recordScreenView("Login", this);

            // An empty map, so "view_login" is logged without parameters each time the screen
            // resumes.
            Map<String, Object> loginParam = new HashMap<>();
            CommonMethods.logAnalyticsEvent(loginParam, "view_login");

            // Each resume clears the static body and title fonts and the app-wide font and colour
            // strings, so they are empty while this screen is in front.
            BaseNavigationActivity.bodyFont = null;
            BaseNavigationActivity.titleFont = null;
            XnappSelfieMain.getInstance().setBodyFont("");
            XnappSelfieMain.getInstance().setTitleFont("");
            XnappSelfieMain.getInstance().setStrToolBarColor("");
            XnappSelfieMain.getInstance().setStrPositiveBtnColor("");
            XnappSelfieMain.getInstance().setStrNegativeBtnColor("");
        }catch (Exception ex){
            XnappLog.logException("onResume",ex,"Login");
        }

    }

    /**
     * Attaches the handlers for the keyboard action, login, explore, support, register and
     * forgot-password. The login paths differ only in the explore flag they store and the support
     * flag they pass. One catch wraps all of them, so a failure leaves every later handler
     * unattached.
     */
    public final void setEventHandlers() {
        try {
            medtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // The action id matches either the login button's view id, which a layout can
                    // set as the field's IME action id, or IME_NULL, which Enter on a hardware
                    // keyboard delivers. Any other action returns false so the default behaviour
                    // runs.
                    if (id == R.id.btnLogin || id == EditorInfo.IME_NULL) {
                        attemptLogin(false);
                        return true;
                    }
                    return false;
                }
            });

            mbtnLogin.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    try {
                        // The explore flag is cleared in memory and in shared preferences before
                        // the login starts, so both copies agree when the result arrives.
                        mainApp.setIsExploreMode(0);
                        AppConfig.updateSharedPreference(LoginActivity.this, "XS_KEY_IS_EXPLORE_MODE", 0);
                        attemptLogin(false);
                    } catch (Exception e) {
                        XnappLog.logException("mbtnLoginClick", e, "Login");
                    }
                }
            });

            Button btnExplore = findViewById(R.id.btnExplore);
            btnExplore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        XnappLog.logWrite("AttemptExploreLogin:ExploreModeActivity");
                        mainApp.setIsExploreMode(1);
                        AppConfig.updateSharedPreference(LoginActivity.this, "XS_KEY_IS_EXPLORE_MODE", 1);
                        // Sets explore mode to 1 in both places before searching the stored
                        // credential list. No field input or validation is involved on this path.
                        getLoginCredentials();

                    } catch (Exception e) {
                        XnappLog.logException("AttemptExploreLogin", e, "Login");
                    }
                }
            });

            mbtnLoginSupport.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // Support login goes through the same validation as a normal login; only the
                    // flag differs, and BlLogin receives it as bSupportLogin.
                    attemptLogin(true);
                }
            });

            txtViewRegister.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    try {
                        onRegisterClick();
                    } catch (Exception ex) {
                        XnappLog.logException("tvRegisterClick", ex, "Login");
                    }
                }
            });

            txtViewForgotPwd.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite("ForgotPassword", LoginActivity.class.getSimpleName(), 2, "NAV", false);
                    Intent MainIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                    // Tells ForgotPasswordActivity which action it was opened for, through the
                    // CALLING_CLASS extra set to ACTION_FORGET_PWD.
                    MainIntent.putExtra(ForgotPasswordActivity.CALLING_CLASS, ForgotPasswordActivity.ACTION_FORGET_PWD);
                    startActivity(MainIntent);
                }
            });



        } catch (Exception e) {
            XnappLog.logException("setEventHandlers", e, "Login");
        }
    }

    /**
     * Looks for the first entry whose environment equals "ulProd" and whose client equals "ulPh",
     * ignoring case, and starts a non-support login with it. The return stops after the first
     * match. With no match the loop ends without a login.
     */
    public final void getLoginCredentials() {
        try{
            for (LoginCredentials loginCredentials:loginCredentialsList) {
                if(loginCredentials.getEnvironment().equalsIgnoreCase("ulProd")){
                    if(loginCredentials.getClient().equalsIgnoreCase("ulPh") ){
                        mblLogin.performLogin(loginCredentials.getUserName(),loginCredentials.getPassword(),false);
                        return;
                    }
                }
            }
        }catch (Exception ex){
            XnappLog.logException("getLoginCredentials",ex,"Login");
        }


    }

    /**
     * Request code 1 ties this screen to onActivityResult, which opens OTP validation when
     * registration returns RESULT_OK.
     */
    public final void onRegisterClick() {
        try {
            XnappLog.logWrite("Sign Up", LoginActivity.class.getSimpleName(), 2, "NAV", false);
            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
            startActivityForResult(intent, 1);
        } catch (Exception ex) {
            XnappLog.logException("onRegisterClick", ex, "Login");
        }
    }

    /**
     * Clears old errors and trims both fields. Only when validation passes does it store the
     * values in mstrUserName/mstrPassword and call performLogin. The values must be stored first
     * because the receiver reads them when the result arrives. Trimming means a password made only
     * of spaces becomes empty and fails.
     */
    public final void attemptLogin(boolean bSupportLogin) {
        try {
            medtUserName.setError(null);
            medtPassword.setError(null);

            String strMobileNo = medtUserName.getText().toString().trim();
            String strPassword = medtPassword.getText().toString().trim();

            // Only the username goes into the trace log; the password is left out.
            XnappLog.logWrite("AttemptLogin with username:" + strMobileNo + " bSupportLogin: " + bSupportLogin, "LoginActivity", 2, "TRACE", false);

            if (validateInputData(strMobileNo, strPassword)) {
                mstrUserName=strMobileNo;
                mstrPassword=strPassword;
                mblLogin.performLogin(strMobileNo, strPassword, bSupportLogin);
            }

            // Runs whether or not validation passed.
            CommonMethods.readFirebaseInstanceKey();
        } catch (Exception e) {
            XnappLog.logException("attemptLogin ", e, "Login");
        }
    }

    /**
     * Validate input data
     *
     * @param strUserName User's Name
     * @param strPassword User's password
     * @return true if both fields are valid
     */
    public final boolean validateInputData(String strUserName, String strPassword) {
        // Despite its name, cancel true means valid. Any failing check sets it to false, and it is
        // returned as the result, so a caught exception returns whatever had been set so far.
        boolean cancel = true;
        try {
            View focusView = null;

            if (!isPasswordValid(strPassword)) {
                medtPassword.setError(getString(R.string.error_invalid_password));
                cancel = false;
                focusView = medtPassword;
            }

            // The username is checked after the password, so when both fail, both fields show
            // errors but focus lands on the username. Example: "" and "" give two errors, focus on
            // the username field and a return of false.
            if (TextUtils.isEmpty(strUserName)) {
                medtUserName.setError(getString(R.string.error_field_required));
                cancel = false;
                focusView = medtUserName;
            }

            // focusView is never null here, because each branch that sets cancel to false also
            // assigns it.
            if (!cancel) {
                focusView.requestFocus();
            }
        } catch (Exception e) {
            XnappLog.logException("validateInputData", e, "Login");
        }
        return cancel;
    }

    /**
     * Check password validity
     *
     * @param password User's password
     * @return true if the password is not empty
     */
    public final boolean isPasswordValid(String password) {
        // Any non-empty string passes, including "  ", but attemptLogin trims before calling. A
        // null password throws NullPointerException on length(), which the catch turns into false.
        try {
            if (password.length() > 0) {
                return true;
            }

            return false;
        } catch (Exception e) {
            XnappLog.logException("isPasswordValid", e, "Login");
            return false;
        }
    }

    public final void displaySupportSalesmanDlgFragment() {
        XnappLog.logWrite("displaySupportSalesmanDlgFragment with UserID: " + mainApp.getSupportUserId() +
                " Principle Code: " + mainApp.getPrincipleCodeFromSalesApp() + " TenantCode: " + mainApp.getTenantCodeFromSalesApp() + " CustomerCode: " +
                mainApp.getCustomerCodeFromSalesApp() + " SalesmanCode: " + mainApp.getSalesmanCodeFromSalesApp() + " LoggedIn PrincipleCode: " + mainApp.getLoggedInSupportSalesmanPrincipleCode() +
                " LoggedIn TenantCode: " + mainApp.getLoggedInSupportSalesmanTenantCode() + " LoggedIn SalesmanCode: " + mainApp.getLoggedInSupportSalesmanCode(), LoginActivity.class.getSimpleName(), 4, "NAV", false);

        // Does nothing at all when the support user id is 0. Otherwise the principle, tenant and
        // customer codes from the sales app must be non-empty before any comparison.
        if (mainApp.getSupportUserId() != 0) {
            if (!mainApp.getPrincipleCodeFromSalesApp().isEmpty() && !mainApp.getTenantCodeFromSalesApp().isEmpty()&&!mainApp.getCustomerCodeFromSalesApp().isEmpty()) {
                // Principle, tenant and salesman codes must equal the logged-in support salesman's
                // values with case-sensitive equals. The customer code is only checked for being
                // non-empty and is never compared. Example: P1/T1/S1 against P1/T1/S1 shows the
                // support dialog, while a logged-in salesman S2 leads to Not Authorized.
                if (mainApp.getPrincipleCodeFromSalesApp().equals(mainApp.getLoggedInSupportSalesmanPrincipleCode()) && mainApp.getTenantCodeFromSalesApp().equals(mainApp.getLoggedInSupportSalesmanTenantCode())
                        && mainApp.getSalesmanCodeFromSalesApp().equals(mainApp.getLoggedInSupportSalesmanCode())) {
                    FragmentManager fm = getSupportFragmentManager();
                    SupportDetailsDlgFragment supportDetailsDlgFragment = SupportDetailsDlgFragment.newInstance();
                    supportDetailsDlgFragment.show(fm, "fragment_support_details");
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                    alertDialog.setTitle("Not Authorized");
                    alertDialog.setMessage("Not Authorized to access the outlet");
                    alertDialog.setButton(getResources().getString(R.string.Msg_Ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            });
                    // Non-cancelable, so only OK closes it; no logout happens on this path.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            } else {
                // Reached when any of the three sales-app codes is empty.
                AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                alertDialog.setTitle("Invalid Access");
                alertDialog.setMessage("Please access from the Presales app");
                alertDialog.setButton(getResources().getString(R.string.Msg_Ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK on Invalid Access logs out with "other" and empties both
                                // fields, so a fresh login has to be typed.
                                mblLogin.performLogOut("other");
                                medtUserName.setText("");
                                medtUserName.setFocusable(true);
                                medtPassword.setText("");
                                medtPassword.clearFocus();
                            }
                        });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    /**
     * One receiver serves all four registered actions. The first switch turns the action string
     * into a number, and an unrecognised action leaves -1, which matches no case in the second
     * switch.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            // A switch on a null String throws NullPointerException, so a missing action must
            // return before the switch.
            if (mIntent.getAction() == null)
                return;

            int nActionValue = -1;
            String action = mIntent.getAction();
            switch (action) {
                case "com.evdenor.latitude247.myride247.intentaction.authenticate":
                    nActionValue = 0;
                    break;
                case "com.evdenor.latitude247.myride247.intentaction.authenticatesupport":
                    nActionValue = 1;
                    break;
                case "com.evdenor.xnappselfie.intentaction.authenticatesalesmansupport":
                    nActionValue = 2;
                    break;
                case "com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP":
                    nActionValue = 3;
                    break;
            }
            switch (nActionValue) {
                case 0:
                    try {
                        // With no extras, the response stays null and the status is 0, and
                        // processAuthenticateResult receives exactly those values.
                        String strResponse = null;
                        if (mIntent.getExtras() != null)
                            strResponse = mIntent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                        int status = (mIntent.getExtras() != null) ? mIntent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") : 0;
                        StatusMessage statusMessage = mblLogin.processAuthenticateResult(strResponse, status);
                        XnappLog.logWrite("Login status " + statusMessage.getMessage() + " user:" + mstrUserName, "Login", 2, "TRACE", false);

                        // On success, the user, password and login analytics event are recorded
                        // before branching on registration status.
                        if (statusMessage.isStatus()) {
                            mainApp.setLoggedInUser(mstrUserName);
                            mainApp.setLoggedInPassword(mstrPassword);
                            DbSessionDetails.updateLoggedInUser(mstrUserName);
                            Map<String, Object> loginParam = new HashMap<>();
                            loginParam.put(FirebaseAnalytics.Param.SIGN_UP_METHOD,"Android App");
                            CommonMethods.logAnalyticsEvent(loginParam, "login");

                            // Registration status 1 or 2 completes the login with RESULT_OK, and 0
                            // opens OTP validation. Any other value does nothing further, leaving
                            // the screen open.
                            if (mainApp.getRegistrationStatus() == 2 || mainApp.getRegistrationStatus() == 1) {

                                // new JSONObject(null) throws NullPointerException, which the
                                // catch below logs. optString returns "" for a missing key rather
                                // than null, so the length check is the one that filters.
                                JSONObject responseObject = new JSONObject(strResponse);
                                String strCountryCode = responseObject.optString("country_code");

                                if(strCountryCode != null && strCountryCode.length() > 0) {
                                    DbSessionDetails.updateCountryCode(strCountryCode);
                                    mainApp.setCountryCode(strCountryCode);
                                }
                                LoginActivity.this.setResult(RESULT_OK);
                                // The in-memory password is cleared before finish, so it is kept
                                // only for the duration of this flow.
                                mainApp.setLoggedInPassword("");
                                XnappLog.logWrite("User Loggedin ", "LoginActivity", 2, "TRACE", false);
                                finish();
                            } else if (mainApp.getRegistrationStatus() == 0) {
                                Toast.makeText(LoginActivity.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LoginActivity.this, OTPValidationActivity.class);
                                intent.putExtra(OTPValidationActivity.CALLING_CLASS, OTPValidationActivity.ACTION_LOGIN);
                                startActivity(intent);
                            }
                        } else if (statusMessage.getStatusValue() == 29) {
                            mainApp.setLoggedInUser(mstrUserName);
                            mainApp.setLoggedInPassword(mstrPassword);
                            if (!statusMessage.getMessage().isEmpty()) {
                                Toast.makeText(LoginActivity.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent(LoginActivity.this, OTPValidationActivity.class);
                            intent.putExtra(OTPValidationActivity.CALLING_CLASS, OTPValidationActivity.ACTION_LOGIN);
                            startActivity(intent);
                        } else {
                            // Any other failure shows the message and leaves the fields as typed.
                            Toast.makeText(LoginActivity.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("broadcast receiver with Action:" + mIntent.getAction(), e, "Login");
                    }
                    break;
                case 1:
                    try {
                        String strResponse = null;
                        if (mIntent.getExtras() != null)
                            strResponse = mIntent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                        int status = (mIntent.getExtras() != null) ? mIntent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") : 0;
                        // A support result stores the user but not the password. The support
                        // details dialog opens only when the support user id is non-zero
                        // afterwards.
                        StatusMessage statusMessage = mblLogin.processAuthenticateSupportResult(strResponse, status);
                        XnappLog.logWrite("AUTHENTICATE_SUPPORT status " + statusMessage + " user:" + mstrUserName, "Login", 2, "TRACE", false);
                        if (statusMessage.isStatus()) {
                            mainApp.setLoggedInUser(mstrUserName);
                            DbSessionDetails.updateLoggedInUser(mstrUserName);
                            if (mainApp.getSupportUserId() != 0) {
                                FragmentManager fm = getSupportFragmentManager();
                                SupportDetailsDlgFragment supportDetailsDlgFragment = SupportDetailsDlgFragment.newInstance();
                                supportDetailsDlgFragment.show(fm, "fragment_support_details");
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("broadcast receiver with Action:" + mIntent.getAction(), e, "Login");
                    }
                    break;
                case 2:
                    try {
                        String strResponse = null;
                        if (mIntent.getExtras() != null)
                            strResponse = mIntent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                        int status = (mIntent.getExtras() != null) ? mIntent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") : 0;
                        // A successful salesman support result goes through
                        // displaySupportSalesmanDlgFragment, whose code checks decide which dialog
                        // appears.
                        StatusMessage statusMessage = mblLogin.processAuthenticateSupportSalesmanResult(strResponse, status);
                        XnappLog.logWrite("AUTHENTICATE SALESMAN SUPPORT status " + statusMessage.isStatus() + "," + statusMessage.getMessage() + " user:" + mstrUserName, "Login", 2, "TRACE", false);
                        if (statusMessage.isStatus()) {
                            mainApp.setLoggedInUser(mstrUserName);
                            DbSessionDetails.updateLoggedInUser(mstrUserName);
                            displaySupportSalesmanDlgFragment();
                        } else {
                            Toast.makeText(LoginActivity.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("broadcast receiver with Action:" + mIntent.getAction(), e, "Login");
                    }
                    break;
                case 3:
                    // Closes this screen without setting a result.
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens an exit confirmation. OK sets RESULT_CANCELED, moves the task back
        // and ends the process, while Cancel just closes the dialog. Returning true consumes the
        // key so the default back action does not run. If building the dialog throws, control
        // falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.MsgText_application_exit_title))
                        .setMessage(getResources().getString(R.string.MsgText_application_exit_message))
                        .setPositiveButton(R.string.Msg_Ok, new OnCustomDialogClickListener() {
                            @Override
                            public void onCustomDialogClick(DialogInterface dialog, int which) {
                                XnappLog.logWrite("Application Exit", LoginActivity.class.getSimpleName(), 2, "NAV", false);
                                setResult(RESULT_CANCELED);
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        })
                        .setNegativeButton(R.string.Msg_Cancel, new OnCustomDialogClickListener() {
                            @Override
                            public void onCustomDialogClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
                return true;
            } catch (Exception ex) {
                XnappLog.logException("onKeyDown", ex, "Login");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        try {
            // mainApp is null when onCreate returned early or failed before initVariables.
            if (mainApp != null) {
                mainApp.setLoggedInPassword("");
            }
            // unregisterReceiver removes every filter registered for this receiver, so one call
            // undoes all four registrations made in onCreate.
            unregisterReceiver(receiver);
            CommonMethods.checkIfActivityDestroy(this, "LoginActivity - onDestroy");
        } catch (Exception ex) {
            XnappLog.logException("onDestroy", ex, "Login");
        }
        super.onDestroy();
    }

    /**
     * Opens the OTP validation screen after the registration screen returns successfully
     *
     * @param requestCode The request code the activity was started with
     * @param resultCode  The result sent from the started activity
     * @param data        The data returned from the started activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only registration, request code 1, returning RESULT_OK opens OTP validation; terms
        // results and cancellations are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Intent mainIntent = new Intent(LoginActivity.this, OTPValidationActivity.class);
                mainIntent.putExtra(OTPValidationActivity.CALLING_CLASS, OTPValidationActivity.ACTION_LOGIN);
                startActivity(mainIntent);
            } catch (Exception ex) {
                XnappLog.logException("onActivityResult", ex, "Login");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // Runs on every focus change, but the overlay appears only while the XS_LOGIN
            // preference is false. The preference is set to true right after, so the overlay shows
            // once.
            if (!AppConfig.getPreference(this, "XS_LOGIN")) {
                new HelpOverLay(this, "XS_LOGIN");
                AppConfig.updateSharedPreference(this, "XS_LOGIN", true);
            }
        } catch (Exception ex) {
            XnappLog.logException("onWindowFocusChanged", ex, "Login");
        }
    }

    @Override
    public void onUpdateUserDetails(String strRegistrationkey) {
        // Sets RESULT_OK and clears the in-memory password. When the new registration key differs
        // from the current one, the stored key is first emptied and data cleared. Support mode 1
        // without a reset passes false, false, and any other case passes false, true. The new key
        // is then written to memory and the database before finish. Example: current "A" and new
        // "A" skips clearing.
        setResult(RESULT_OK);
        mainApp.setLoggedInPassword("");
        if (!mainApp.getRegistrationkey().equals(strRegistrationkey)) {
            DbSessionDetails.updateRegistrationKey("");
            if (mainApp.getSupportMode() == 1 && !mainApp.isResetSupportDB()) {
                mblLogin.clearData(false, false);
            } else {
                mblLogin.clearData(false, true);
            }
        }
        XnappSelfieMain.getInstance().setRegistrationkey(strRegistrationkey);
        DbSessionDetails.updateRegistrationKey(strRegistrationkey);
        XnappLog.logWrite("onUpdateUserDetails ", "LoginActivity", 2, "TRACE", false);
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource this activity loads comes from
        // the context that LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
