/*
 * Provides the shared toolbar, drawer, footer and broadcast handling for the app's screens.
 * onCreate wraps the getContentViewId layout in the base frame and routes toolbar taps to
 * onOptionsItemSelected and drawer and footer taps to onNavItemSelected. A subclass then calls
 * setActionBar, which needs toolbarHeader from onCreate, and initActivity, which registers the
 * receiver that passes broadcasts to handleBroadcastedMessages. The static fields resources,
 * bodyFont, titleFont and lPausedTime are shared by every instance: the fonts load once until a
 * language change clears them, and one screen's pause time decides whether the next resumed screen
 * asks for the PIN.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.dialog.SortDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.LinkedHashMap;

/**
 * Base of the screens with the toolbar, the navigation drawer and the footer menu. It wraps the
 * subclass layout (getContentViewId) in its own frame, shows the toolbar items the subclass asks
 * for, opens the screens behind the toolbar, drawer and footer items, shows the cart total and
 * passes the app's broadcasts on to handleBroadcastedMessages.
 */
public abstract class BaseNavigationActivity extends AppCompatActivity {

    /**
     * Prefix of the app's own broadcast actions, e.g. ACTION_PREFIX + "logout"; initActivity
     * listens for seven of them.
     */
    public static final String ACTION_PREFIX = "com.evdenor.xnappselfie.intentaction.msg.";
    /**
     * Overwritten by each onCreate with that activity's Resources.
     */
    public static Resources resources;
    /**
     * Shared across screens; null until loadFonts gets a non-empty font name, and reset to null on
     * a language change.
     */
    public static Typeface bodyFont, titleFont;
    public XnappSelfieMain mainApp;
    /**
     * Subclasses may add their own actions before calling initActivity, which adds the common ones
     * and registers with this filter.
     */
    public IntentFilter intentFilter = new IntentFilter();
    public boolean isPreventRefresh = false;
    public View mRootLinearLayout;
    /**
     * strPrevInstanceFinishAction is the per-screen action used to close earlier instances (empty
     * means none); strActivityInstanceKey identifies this instance and strSentInstanceKey holds
     * the key this instance last broadcast.
     */
    public String strPrevInstanceFinishAction = "", strActivityInstanceKey = "", strSentInstanceKey = "";
    public Toolbar toolbarHeader;
    /**
     * True makes the navigation icon go back; false makes it open the drawer.
     */
    public boolean mbShowBackButton;
    /**
     * Static, so any resumed screen compares against the time the last screen paused; zero until
     * the first pause.
     */
    public static long lPausedTime = 0;
    /**
     * Receiver registered by the latest initActivity call, or null; it is replaced on each call
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * Layout inflated into the base_content frame.
     */
    public abstract int getContentViewId();

    /**
     * Footer item id of this screen, checked by setActionBar; 0 leaves every footer item
     * unchecked.
     */
    public abstract int getNavigationMenuItemId();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mainApp = XnappSelfieMain.getInstance();
        resources = getResources();
        // Same theme choice as BackNavigationActivity: the custom-font theme needs both font names.
        setTheme(!mainApp.getBodyFont().isEmpty() && !mainApp.getTitleFont().isEmpty() ? R.style.ThemeWithCustomFont : R.style.ThemeWithoutCustomFont);
        // setTheme runs before super.onCreate and setContentView, so the chosen theme applies to
        // the inflated views.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_base_navigation);
            // Attaches the subclass layout inside base_content of the base layout.
            getLayoutInflater().inflate(getContentViewId(), (ViewGroup) findViewById(R.id.base_content), true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Fonts are loaded before any setActionBar call reads titleFont.
            loadFonts();
            // The toolbar keeps its own menu (no support action bar), so the screens can change
            // toolbarHeader.getMenu() right after setActionBar.
            toolbarHeader = findViewById(R.id.toolbar);
            // Toolbar taps go through onOptionsItemSelected, so a subclass override sees them
            // first and can fall back to onToolBarMenuItemSelected.
            toolbarHeader.setOnMenuItemClickListener(this::onOptionsItemSelected);
            // The icon acts on the mode last stored by setActionBar.
            toolbarHeader.setNavigationOnClickListener(v -> {
                if (mbShowBackButton)
                    onBackPressed();
                else
                    ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            });
            ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this::onNavItemSelected);
            BottomNavigationView footer = findViewById(R.id.bottom_navigation);
            // Drawer and footer share one handler, which maps each pair of matching items to the
            // same screen.
            footer.setOnItemSelectedListener(this::onNavItemSelected);
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "BaseNavigation");
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    // Loads the principle's fonts from the assets once; LoginActivity clears them on a new login.
    public final void loadFonts() {
        try {
            // In a second language its own fonts are used when set; e.g. with an empty
            // second-language body font, the regular body font name is used.
            boolean secondLanguage = !BlOrderTransaction.isEnglish();
            String strBody = secondLanguage && !mainApp.getBodyFontForSecondLanguage().isEmpty() ? mainApp.getBodyFontForSecondLanguage() : mainApp.getBodyFont();
            String strTitle = secondLanguage && !mainApp.getTitleFontForSecondLanguage().isEmpty() ? mainApp.getTitleFontForSecondLanguage() : mainApp.getTitleFont();
            // Loads only a font not loaded yet, so later screens reuse the static typefaces until
            // a language change clears them.
            if (bodyFont == null && !strBody.isEmpty())
                bodyFont = Typeface.createFromAsset(getAssets(), strBody);
            if (titleFont == null && !strTitle.isEmpty())
                titleFont = Typeface.createFromAsset(getAssets(), strTitle);
        } catch (Exception e) {
            XnappLog.logException("loadFonts", e, "BaseNavigation");
        }
    }

    /**
     * Sets up the toolbar: showMenu with the toolbar items to show, the footer menu, the back
     * arrow (otherwise the drawer toggle), the title and the drawer items to show besides the
     * default ones.
     */
    public void setActionBar(boolean showMenu, int[] toolbarMenuItems, boolean showFooterMenu, Object unused1, boolean showBackButton,
                             String title, int[] additionalNavigationMenuItems, Object unused2) {
        try {
            // Read by the navigation click listener set in onCreate.
            mbShowBackButton = showBackButton;
            TextView tvTitle = findViewById(R.id.toolbar_title);
            tvTitle.setText(title);
            if (titleFont != null)
                tvTitle.setTypeface(titleFont);
            toolbarHeader.setNavigationIcon(showBackButton ? R.drawable.abc_ic_ab_back_material : R.drawable.ic_menu);
            Menu navMenu = ((NavigationView) findViewById(R.id.nav_view)).getMenu();
            // Help is hidden, and only the ids in additionalNavigationMenuItems are made visible;
            // an id missing from the drawer menu makes findItem return null, and the exception is
            // logged.
            navMenu.findItem(R.id.nav_help).setVisible(false);
            if (additionalNavigationMenuItems != null)
                for (int id : additionalNavigationMenuItems)
                    navMenu.findItem(id).setVisible(true);
            BottomNavigationView footer = findViewById(R.id.bottom_navigation);
            // The footer shows only when requested and the iEnableFooterMenu parameter equals 1.
            footer.setVisibility(showFooterMenu && mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1 ? View.VISIBLE : View.GONE);
            if (getNavigationMenuItemId() != 0)
                footer.getMenu().findItem(getNavigationMenuItemId()).setChecked(true);
            Menu menu = toolbarHeader.getMenu();
            // The menu is cleared and menu_toolbar re-inflated on each call, so visibility comes
            // only from this call's arguments.
            menu.clear();
            toolbarHeader.inflateMenu(R.menu.menu_toolbar);
            // Hides each item whose id is not in toolbarMenuItems, e.g. {action_cart} leaves only
            // the cart visible; with showMenu false every item is hidden.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                boolean bShow = false;
                if (showMenu && toolbarMenuItems != null)
                    for (int id : toolbarMenuItems)
                        bShow |= id == item.getItemId();
                item.setVisible(bShow);
            }
        } catch (Exception e) {
            XnappLog.logException("setActionBar", e, "BaseNavigation");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delegates, so a subclass that overrides onToolBarMenuItemSelected gets the shared items
        // through super.
        return onToolBarMenuItemSelected(item);
    }

    // Toolbar items that the subclasses do not handle themselves.
    public boolean onToolBarMenuItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == R.id.action_cart) {
                openCart();
            } else if (id == R.id.action_chat) {
                startActivity(new Intent(this, ContactusActivity.class));
            } else if (id == R.id.action_help) {
                new HelpOverLay(this, AppConfig.readSharedPreferences(this, "HELP_KEY"));
            } else if (id == R.id.action_sort && this instanceof Interfaces.ISortListener) {
                SortDlgFragment.newInstance().show(getSupportFragmentManager(), "");
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            XnappLog.logException("onToolBarMenuItemSelected", e, "BaseNavigation");
            return false;
        }
    }

    // Drawer and footer items.
    public boolean onNavItemSelected(MenuItem menuItem) {
        try {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
            int id = menuItem.getItemId();
            // Choosing the current screen's own item does nothing more and keeps it checked.
            if (id == getNavigationMenuItemId())
                return true;
            if (id == R.id.nav_footer_home || id == R.id.nav_home) {
                // CLEAR_TOP with SINGLE_TOP returns to an existing home screen above which the
                // others are closed, instead of stacking a new one.
                startActivity(new Intent(this, PrincipleHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else if (id == R.id.nav_footer_shopByCategory || id == R.id.nav_shopByCategory) {
                startActivity(new Intent(this, OrderHierarchyListActivity.class));
            } else if (id == R.id.nav_footer_cart || id == R.id.nav_cart) {
                openCart();
            } else if (id == R.id.nav_footer_settings || id == R.id.nav_settings) {
                startActivity(new Intent(this, SettingActivity.class));
            } else if (id == R.id.nav_orderhistory) {
                startActivity(new Intent(this, OrderHistoryActivity.class));
            } else if (id == R.id.nav_notifications) {
                startActivity(new Intent(this, NotificationListActivity.class));
            } else if (id == R.id.nav_contactus) {
                startActivity(new Intent(this, ContactusActivity.class));
            } else if (id == R.id.nav_help) {
                new HelpOverLay(this, AppConfig.readSharedPreferences(this, "HELP_KEY"));
            } else if (id == R.id.nav_logout) {
                // Logout is only broadcast; the receivers registered by initActivity act on it.
                sendBroadcast(new Intent(ACTION_PREFIX + "logout").setPackage(getPackageName()));
            } else {
                return false;
            }
            // a footer item that opened another screen stays unchecked here
            return ((BottomNavigationView) findViewById(R.id.bottom_navigation)).getMenu().findItem(id) == null;
        } catch (Exception e) {
            XnappLog.logException("onNavItemSelected", e, "BaseNavigation");
            return false;
        }
    }

    // The cart of one outlet opens directly; with several outlets the cart selection comes first.
    public final void openCart() {
        // More than one outlet mapping opens the cart selection screen; zero or one opens the
        // order summary.
        startActivity(new Intent(this, mainApp.getArrOutletMappingDetails().size() > 1 ? CartSelectionActivity.class : OrderSummaryActivity.class));
    }

    /**
     * Registers the receiver for the app's messages, the subclass's own actions in intentFilter
     * and this screen's previous-instance action, then tells earlier instances to finish.
     */
    public void initActivity(String strScreenName) {
        try {
            XnappLog.logWrite("initActivity", strScreenName, 2, "NAV", false);
            // The hasAction checks keep repeated initActivity calls from adding duplicate actions
            // to the shared filter.
            for (String action : new String[]{"logout", "changeoutlet", "forcedownload", "reset", "languagechange", "switchProvider", "notification"})
                if (!intentFilter.hasAction(ACTION_PREFIX + action))
                    intentFilter.addAction(ACTION_PREFIX + action);
            if (!strPrevInstanceFinishAction.isEmpty() && !intentFilter.hasAction(strPrevInstanceFinishAction))
                intentFilter.addAction(strPrevInstanceFinishAction);
            // A receiver from an earlier call is unregistered first, so each instance has at most
            // one registered.
            if (receiver != null)
                unregisterReceiver(receiver);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleBroadcastedMessages(context, intent);
                }
            };
            // Not exported, so only this app's broadcasts arrive; the sends here also set the
            // package.
            ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // The key is recorded as sent before the broadcast, so this instance ignores its own
            // message.
            strSentInstanceKey = strActivityInstanceKey;
            // Earlier instances of the same screen class listen on the same action, receive this
            // key and finish.
            if (!strPrevInstanceFinishAction.isEmpty())
                sendBroadcast(new Intent(strPrevInstanceFinishAction).setPackage(getPackageName())
                        .putExtra("com.evdenor.xnappselfie.intentdata.instancekey", strActivityInstanceKey));
        } catch (Exception e) {
            XnappLog.logException("initActivity", e, "BaseNavigation");
        }
    }

    /**
     * Finishes an earlier instance of this screen; logout, outlet change, forced download and
     * reset go back to the home screen, which carries them out; a language change redraws.
     */
    public void handleBroadcastedMessages(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action == null)
                return;
            if (action.equals(strPrevInstanceFinishAction)) {
                // the screen may have set a new key since it sent its own broadcast
                String strKey = intent.getStringExtra("com.evdenor.xnappselfie.intentdata.instancekey");
                // Finishes only when the key differs from both the current and the last sent key;
                // e.g. an older instance with key 100 receiving key 200 finishes, while the sender
                // with key 200 does not.
                if (!strActivityInstanceKey.equals(strKey) && !strSentInstanceKey.equals(strKey))
                    finishCurrentActivity();
            } else if (action.equals(ACTION_PREFIX + "languagechange")) {
                // Clearing the static typefaces makes loadFonts pick the new language's fonts when
                // screens are recreated.
                bodyFont = null;
                titleFont = null;
                // a closing screen (Settings after the pick) is not rebuilt
                if (!isFinishing())
                    recreate();
            } else if (!(this instanceof PrincipleHomeScreenActivity) && (action.equals(ACTION_PREFIX + "logout") || action.equals(ACTION_PREFIX + "changeoutlet")
                    || action.equals(ACTION_PREFIX + "forcedownload") || action.equals(ACTION_PREFIX + "reset"))) {
                // Every screen except the home screen closes on these four actions.
                finish();
            }
        } catch (Exception e) {
            XnappLog.logException("handleBroadcastedMessages", e, "BaseNavigation");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // elapsedRealtime keeps counting while the device sleeps, so sleep counts as time away.
        lPausedTime = SystemClock.elapsedRealtime();
    }

    // With the app lock on, coming back after more than IdleTimeOut minutes away asks for the PIN.
    @Override
    public void onResume() {
        super.onResume();
        Cursor cursor = null;
        try {
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsXoAppSettings);
            // Returns without a prompt when there was no pause yet, no settings row, the lock is
            // off or the idle time is not exceeded; IdleTimeOut is in minutes, e.g. 5 allows
            // 300000 ms.
            if (lPausedTime == 0 || cursor == null || !cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex("EnableDeviceLock")) != 1
                    || SystemClock.elapsedRealtime() - lPausedTime <= cursor.getInt(cursor.getColumnIndex("IdleTimeOut")) * 60000L)
                return;
            XnappLog.logWrite("PIN lock", "BaseNavigation", 2, "NAV", false);
            String strPin = cursor.getString(cursor.getColumnIndex("UserPin"));
            EditText edtPin = new EditText(this);
            edtPin.setId(R.id.edtPin);
            edtPin.setHint(R.string.scr_hint_pin);
            edtPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Not cancelable, and the positive button's listener is replaced after show(), so a
            // wrong PIN shows an error instead of closing the dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.scr_title_enable_pin).setView(edtPin).setCancelable(false)
                    .setPositiveButton(R.string.Msg_Ok, null).show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (edtPin.getText().toString().equals(strPin))
                    dialog.dismiss();
                else
                    edtPin.setError(getString(R.string.scr_msg_pin_wrong));
            });
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "BaseNavigation");
        } finally {
            // The cursor is closed on every path, the early return included.
            if (cursor != null)
                cursor.close();
        }
    }

    public void finishCurrentActivity() {
        finish();
    }

    // Shows the cart total in the toolbar.
    public void setTotalOrderValueLayout() {
        findViewById(R.id.tvTotalOrderValue).setVisibility(View.VISIBLE);
        setTotalOrderValueOnTxtView();
    }

    // Recomputes the cart total when the cart changed since the last time, then shows it.
    public void setTotalOrderValueOnTxtView() {
        try {
            // The total is queried only when the flag says the cart changed; clearing the flag
            // lets later calls reuse the stored value.
            if (mainApp.isEnableCalculateOrderValue()) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
                String strTotal = mainApp.getXSDBAdapter().executeScalarString(mainApp.getXSDBAdapter().getSQLQuery(DbCoreSQL.BaseNavigation_getCartTotalValue, map));
                // A null result counts as a total of 0.
                mainApp.setTotalOrderValue(strTotal == null ? 0 : Double.parseDouble(strTotal));
                mainApp.setEnableCalculateOrderValue(false);
            }
            ((TextView) findViewById(R.id.tvTotalOrderValue)).setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mainApp.getTotalOrderValue(), mainApp.getPrincipleParameters().getDecimalPlaces()));
        } catch (Exception e) {
            XnappLog.logException("setTotalOrderValueOnTxtView", e, "BaseNavigation");
        }
    }

    /**
     * Adds a block's title row and frame (id iId) to llBlocks; the block hides both when it has
     * nothing to show.
     */
    public final int addBlockFrame(LinearLayout llBlocks, SearchBlockDetails details, int iId) {
        TextView tvTitle = CommonMethods.getTextView(this);
        // English uses the description; other languages use the A variant.
        tvTitle.setText(BlOrderTransaction.isEnglish() ? details.getSearchBlockDescription() : details.getSearchBlockDescriptionA());
        LinearLayout llTitle = CommonMethods.getTitleLayout();
        llTitle.addView(tvTitle);
        // The details object keeps the title row, title view and frame so the block can hide them
        // later.
        details.setLlTitleRaw(llTitle);
        details.setTvTitle(tvTitle);
        llBlocks.addView(llTitle);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(iId);
        details.setFrameLayout(frame);
        llBlocks.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Returns iId unchanged.
        return iId;
    }

    // Called after an item was added to the cart: the total is recomputed.
    public void initItemTaken() {
        // Sets the flag so the total is requeried, and that happens right away.
        mainApp.setEnableCalculateOrderValue(true);
        setTotalOrderValueOnTxtView();
    }

    @Override
    public void onDestroy() {
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
            // Nulled after unregistering so the same receiver is not unregistered again.
            receiver = null;
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "BaseNavigation");
        }
        super.onDestroy();
    }
}
