/*
 * Robolectric tests of the login screen and what it leaves behind: session columns, the server's
 * user row, toasts, dialogs, broadcasts and activity results. launch() starts the home with
 * optional Presales extras and returns the activity the home requested for result; loginScreen()
 * starts that activity as the login. Support-login tests go through supportLogin(), which waits on
 * the round trip before they read dialogs. Tests that change the server's user row restore it in a
 * finally block, so later tests still see the verified user.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evdenor.xnapp.xnappselfie.activities.ForgotPasswordActivity;
import com.evdenor.xnapp.xnappselfie.activities.LoginActivity;
import com.evdenor.xnapp.xnappselfie.activities.OTPValidationActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.RegistrationActivity;
import com.evdenor.xnapp.xnappselfie.activities.SettingActivity;
import com.evdenor.xnapp.xnappselfie.activities.TCStatusDlgActivity;
import com.evdenor.xnapp.xnappselfie.dialog.SupportDetailsDlgFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * Prefix of the extras the home reads to tell a launch from the Presales app; launch() appends
     * the code name and "_CODE".
     */
    static final String PRESALES = "com.evdenor.xnapppresales.INTENT_DATA_";

    String session(String column) {
        return scalar("SELECT " + column + " FROM xoSessionDetails");
    }

    /**
     * Codes map by position to PRINCIPLE, TENANT, CUSTOMER and SALESMAN. For example,
     * launch("PRA", "TNA", "REG-1001", "SM501") sets the SALESMAN key to SM501, and launch() with
     * no codes sets no extras. A fifth code would index past the array and throw.
     */
    ShadowActivity.IntentForResult launch(String... codes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrincipleHomeScreenActivity.class);
        for (int i = 0; i < codes.length; i++)
            intent.putExtra(PRESALES + new String[]{"PRINCIPLE", "TENANT", "CUSTOMER", "SALESMAN"}[i] + "_CODE", codes[i]);
        return shadowOf(start(PrincipleHomeScreenActivity.class, intent)).getNextStartedActivityForResult();
    }

    LoginActivity loginScreen() {
        return start(LoginActivity.class, launch().intent);
    }

    void supportLogin(LoginActivity login) {
        ((TextView) login.findViewById(R.id.edtUserName)).setText("support01");
        ((TextView) login.findViewById(R.id.edtPassword)).setText("support123");
        login.findViewById(R.id.btnLoginSupport).performClick();
        // Waits first for the login round trip, which ends with a support user id or a toast. It
        // then waits for the outcome, which is an alert or the support-details dialog.
        waitFor(() -> mainApp.getSupportUserId() != 0 || ShadowToast.getLatestToast() != null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || supportDialog(login) != null);
    }

    SupportDetailsDlgFragment supportDialog(LoginActivity login) {
        // Gives null while the dialog is not shown; tests use that to assert it never opened.
        return (SupportDetailsDlgFragment) login.getSupportFragmentManager().findFragmentByTag("fragment_support_details");
    }

    // salesman login against the stand-in; session row, broadcast, result; explore/register/forgot hidden
    @Test
    public void salesmanLoginStoresSessionAndReturnsOk() throws Exception {
        LoginActivity login = loginScreen();
        for (int id : new int[]{R.id.btnExplore, R.id.tvRegister, R.id.tvRecoverPwd})
            assertEquals(View.GONE, login.findViewById(id).getVisibility());
        // The user name is padded with spaces, yet the session stores it bare, so the login must
        // trim it. The password is not kept.
        login(login, " " + USER + " ", PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String token = (String) server.query("SELECT token_id FROM srv_user WHERE user_name = ?", USER).get(0).get("token_id");
        assertEquals(token, session("TokenId"));
        assertEquals(USER, session("LoggedInUser"));
        assertEquals("REG-1001", session("RegistrationKey"));
        assertEquals("PH", session("countryCode"));
        assertEquals("", mainApp.getLoggedInPassword());
        // The login also broadcasts the REST reply. Status 200 and a body with status_id 1 and the
        // server's token are expected.
        Intent reply = sentAfter(0, "com.evdenor.latitude247.myride247.intentaction.authenticate");
        assertEquals(200, reply.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", 0));
        JSONObject response = new JSONObject(reply.getStringExtra("com.evdenor.latitude247.myride247.intentdata.restservice.response"));
        assertEquals(1, response.getInt("status_id"));
        assertEquals(token, response.getString("token_id"));
    }

    // empty fields send nothing; a wrong password (keyboard's action key) shows the server's message and keeps the screen
    @Test
    public void emptyOrWrongPasswordIsRefused() {
        LoginActivity login = loginScreen();
        TextView user = login.findViewById(R.id.edtUserName), password = login.findViewById(R.id.edtPassword);
        // A password of blanks counts as empty, so pressing Login marks both fields and sends
        // nothing.
        password.setText("   ");
        login.findViewById(R.id.btnLogin).performClick();
        assertNotNull(user.getError());
        assertNotNull(password.getError());
        user.setText(USER);
        password.setText("wrong");
        // Reads the field's IME settings through a new input connection. It sends actionId when a
        // custom label is set, and otherwise the action bits of imeOptions, just as the keyboard's
        // action key would.
        EditorInfo keyboard = new EditorInfo();
        password.onCreateInputConnection(keyboard);
        password.onEditorAction(keyboard.actionLabel != null ? keyboard.actionId : keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        assertNull(password.getError());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", session("TokenId"));
        assertFalse(mainApp.getIsLoggedIn());
    }

    // an account not yet verified (registration status 0) goes on to the OTP screen
    @Test
    public void unverifiedAccountOpensOtp() throws Exception {
        // The unverified state lives on the server row, so the finally block puts status 1 back
        // even when an assertion fails.
        server.query("UPDATE srv_user SET registration_status = 0 WHERE user_name = ?", USER);
        try {
            LoginActivity login = loginScreen();
            login(login, USER, PASSWORD);
            Intent otp = shadowOf(login).getNextStartedActivity();
            assertEquals(OTPValidationActivity.class.getName(), otp.getComponent().getClassName());
            assertEquals(OTPValidationActivity.ACTION_LOGIN, otp.getIntExtra(OTPValidationActivity.CALLING_CLASS, 0));
            assertFalse(login.isFinishing());
            assertEquals(USER, session("LoggedInUser"));
        } finally {
            server.query("UPDATE srv_user SET registration_status = 1 WHERE user_name = ?", USER);
        }
    }

    // support login from the Presales app; the details dialog returns on a restart until an outlet is given
    @Test
    public void supportLoginFromPresalesChoosesOutletAndReturnsOk() {
        ShadowActivity.IntentForResult request = launch("PRA", "TNA", "REG-1001", "SM501");
        // A controller is built here so that the first login can be destroyed after the dialog is
        // cancelled. The same request intent is then started again to show that the dialog comes
        // back.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class, request.intent).setup();
        supportLogin(first.get());
        assertEquals("9001", session("SupportUserId"));
        assertEquals("SM501", session("SupportSalesmanCode"));
        assertEquals("support01", session("LoggedInUser"));
        supportDialog(first.get()).btnCancel.performClick();
        first.pause().stop().destroy();

        LoginActivity login = start(LoginActivity.class, request.intent);
        idle();
        SupportDetailsDlgFragment dialog = supportDialog(login);
        // The restarted dialog is prefilled with the customer code from the Presales extras, and
        // submitting it stores that code as the registration key.
        assertEquals("REG-1001", dialog.edtRegistrationKey.getText().toString());
        dialog.btnSubmit.performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("REG-1001", session("RegistrationKey"));
    }

    // without the Presales codes the support user is logged out; other codes are not authorized (a relaunch asks the login again); the Presales broadcast closes Login
    @Test
    public void supportLoginNeedsMatchingPresalesCodes() {
        LoginActivity login = loginScreen();
        supportLogin(login);
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please access from the Presales app", shadowOf(alert).getMessage().toString());
        // Confirming logs the support user out: the token is cleared and the user-name field is
        // emptied.
        click(alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals("", session("TokenId"));
        assertEquals("", text(login.findViewById(R.id.edtUserName)));
        login.finish();

        // Salesman code SM999 does not match, so the outlet is refused and no details dialog
        // opens. A new launch with the same codes asks for the login again.
        login = start(LoginActivity.class, launch("PRA", "TNA", "REG-1001", "SM999").intent);
        supportLogin(login);
        assertEquals("Not Authorized to access the outlet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(supportDialog(login));
        ShadowActivity.IntentForResult relaunch = launch("PRA", "TNA", "REG-1001", "SM999");
        assertEquals("refused: the launcher asks the login again, no download", LoginActivity.class.getName(), relaunch.intent.getComponent().getClassName());
        // The broadcast from the Presales app closes the login screen.
        login.sendBroadcast(new Intent("com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP"));
        idle();
        assertTrue(login.isFinishing());
    }

    // the terms link opens the terms then the privacy page; OK returns to Login, which stays
    @Test
    public void termsAndPrivacyOpenFromLink() {
        LoginActivity login = loginScreen();
        TextView terms = login.findViewById(R.id.tvTermsAndCondition);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        // Clears the queued start so the final null check only catches starts made after the
        // result comes back.
        shadowOf(login).clearNextStartedActivities();
        TCStatusDlgActivity tc = start(TCStatusDlgActivity.class, request.intent);
        TextView title = tc.findViewById(R.id.tvTitle);
        assertEquals(tc.getString(R.string.LbTxt_TC), title.getText().toString());
        assertTrue(shadowOf((WebView) tc.findViewById(R.id.wvtcStatus)).getLastLoadedUrl().startsWith("https://"));
        // Next moves from the terms page to the privacy page. A second Next finishes the activity
        // with RESULT_OK.
        tc.findViewById(R.id.bNext).performClick();
        assertEquals(tc.getString(R.string.LbTxt_PrivacyPolicy), title.getText().toString());
        tc.findViewById(R.id.bNext).performClick();
        assertTrue(tc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tc).getResultCode());
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // the hidden register and forgot-password links open their screens; registration OK leads to OTP
    @Test
    public void registerAndForgotPasswordOpenTheirScreens() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tvRegister).performClick();
        ShadowActivity.IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(1, register.requestCode);
        shadowOf(login).clearNextStartedActivities();
        // A cancelled registration starts nothing; only RESULT_OK goes on to the OTP screen in
        // login mode.
        shadowOf(login).receiveResult(register.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(login).getNextStartedActivity());
        shadowOf(login).receiveResult(register.intent, Activity.RESULT_OK, null);
        assertEquals(OTPValidationActivity.ACTION_LOGIN, next(login, OTPValidationActivity.class).getIntent().getIntExtra(OTPValidationActivity.CALLING_CLASS, 0));
        login.findViewById(R.id.tvRecoverPwd).performClick();
        assertEquals(ForgotPasswordActivity.ACTION_FORGET_PWD, next(login, ForgotPasswordActivity.class).getIntent().getIntExtra(ForgotPasswordActivity.CALLING_CLASS, 0));
    }

    // Back asks to exit; Cancel keeps the login screen
    @Test
    public void backAsksBeforeExit() {
        LoginActivity login = loginScreen();
        // A full press is sent, down and then up, because Back is commonly acted on at key up.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.MsgText_application_exit_message), text(dialog.findViewById(android.R.id.message)));
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    // a token the server no longer accepts (status 48) on the next download ends the session; a new login brings the home back
    @Test
    public void refusedTokenLogsOut() throws Exception {
        PrincipleHomeScreenActivity home = loggedIn();
        // Changing the token on the server makes the next download from settings be refused. The
        // session token is cleared, settings closes, and the home asks for a login with the
        // clearlogin flag.
        server.query("UPDATE srv_user SET token_id = 'replaced' WHERE user_name = ?", USER);
        SettingActivity settings = nav(home, R.id.nav_settings, SettingActivity.class);
        settings.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> session("TokenId").isEmpty());
        assertTrue(settings.isFinishing());
        ShadowActivity.IntentForResult relogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), relogin.intent.getComponent().getClassName());
        assertTrue(relogin.intent.getBooleanExtra("com.evdenor.xnappselfie.intentdata.clearlogin", false));
        assertFalse(mainApp.getIsLoggedIn());
        logIn(home, relogin);
        // More than one child in the home-block container shows that the blocks were built again
        // after the new login.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.llHomeBlocks)).getChildCount() > 1);
    }

    // the login help shows once, a tap closes it; the home's help menu shows the home's help; the cart's notes fit the screen
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void helpOverlayOncePerScreen() {
        // The help overlay is shown on window focus. A tap closes it, and toggling focus again
        // must not bring it back, which proves it shows only once per screen.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, launch().intent).setup().windowFocusChanged(true);
        View overlay = controller.get().getWindow().getDecorView().findViewWithTag("HelpOverLay");
        assertEquals(controller.get().getString(R.string.common_help_login), text(overlay.findViewById(R.id.tvCommonHelpText)));
        overlay.performClick();
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertNull(controller.get().getWindow().getDecorView().findViewWithTag("HelpOverLay"));
        controller.pause().stop().destroy();

        PrincipleHomeScreenActivity home = loggedIn();
        // The home is resumed before the help menu item is selected, so the overlay can attach to
        // its window.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        overlay = home.getWindow().getDecorView().findViewWithTag("HelpOverLay");
        assertEquals(home.getString(R.string.common_help_home), text(overlay.findViewById(R.id.tvCommonHelpText)));
        // Tapping the first shown Add and then Increment puts an item in the cart, so the cart
        // opens with rows for its help overlay to describe.
        for (int id : new int[]{R.id.btnAdd, R.id.btnIncrement}) {
            click(SyncTest.shown(home.getWindow().getDecorView(), id));
        }
        OrderSummaryActivity cart = openCart();
        overlay = cart.getWindow().getDecorView().findViewWithTag("HelpOverLay");
        assertEquals(cart.getString(R.string.common_help_shopcart), text(overlay.findViewById(R.id.tvCommonHelpText)));
        assertEquals(5, ((ViewGroup) overlay).getChildCount());
        // Children 2 to 4 are the note views. Each one must lie within the overlay's width and
        // must not overlap the next note; note 4 is compared with note 2, so every pair is
        // checked.
        for (int i = 2; i < 5; i++) {
            View note = ((ViewGroup) overlay).getChildAt(i), other = ((ViewGroup) overlay).getChildAt(i == 4 ? 2 : i + 1);
            assertTrue("note " + i + " whole on the 360 dp screen", note.getLeft() >= 0 && note.getRight() <= overlay.getWidth() && note.getWidth() > 0);
            assertFalse("notes overlap", note.getTop() < other.getBottom() && other.getTop() < note.getBottom());
        }
        overlay.performClick();
        assertNull(cart.getWindow().getDecorView().findViewWithTag("HelpOverLay"));
        cart.finish();
        // A second opening of the cart shows no overlay, because its help has already been seen.
        cart = openCart();
        assertNull(cart.getWindow().getDecorView().findViewWithTag("HelpOverLay"));
    }
}
