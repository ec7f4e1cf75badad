/*
 * Runs the app's home screen. On start it either sends the user to LoginActivity for a result or,
 * when a token, the login flag and a registration key are all present, starts DownloadSyncTask,
 * whose outcome comes back as the ACTION_DOWNLOAD_COMPLETE broadcast. handleBroadcastedMessages
 * turns that outcome, and the logout, outlet change, forced download, reset and provider switch
 * broadcasts, into calls of startLogin, startDownloadSync, selectOutlet and selectDistributor.
 * Choosing an outlet ends in showHomeBlocks, which rebuilds one OrderTakingFrag per block row of
 * the current distributor and keeps them in marrHomeFragments. clearHomeBlocks and
 * onRefreshViewsA11 walk the same list. Cart changes arrive through the OnAddItemToCartSubmitModel
 * and OnRefreshViewsModel singletons, which point back at this activity on each resume.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.model.OnRefreshViewsModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;

/**
 * The launcher. It sends a user who is not logged in to LoginActivity (for a result), then runs
 * the outlet-mapping, principle and data download, lets the user pick the outlet where there are
 * several, and shows the selected outlet's home blocks. Logout, outlet change, forced download
 * and reset requests from the other screens come back here.
 */
public class PrincipleHomeScreenActivity extends BaseNavigationActivity implements Interfaces.IOrderTakingFragCompleteListener,
        Interfaces.IItemSearch, Interfaces.IInputQtyListener, Interfaces.ShoppingCartExitListener {

    /**
     * Request code for LoginActivity; onActivityResult acts on this code only.
     */
    public static final int REQUEST_LOGIN = 100;
    /**
     * Action handed to DownloadSyncTask in startDownloadSync and added to the intent filter in
     * onCreate; its broadcast carries the result extra read in handleBroadcastedMessages.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.evdenor.xnappselfie.intentaction.homedownloadsynccomplete";
    /**
     * Home block fragments in the order they were added. showHomeBlocks adds only OrderTakingFrag
     * instances, which the cast in onRefreshViewsA11 relies on, and clearHomeBlocks empties the
     * list before each rebuild.
     */
    public ArrayList<Fragment> marrHomeFragments = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_principle_home_screen;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_footer_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("OnCreate", "PrincipleHome", 2, "NAV", false);
            // The launch intent may carry codes from the Presales app; a later launch of the
            // running instance reaches onNewIntent instead.
            storeSalesAppCodes(getIntent());
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat}, true, null, false, getString(R.string.title_home), new int[]{R.id.nav_help}, null);
            // Adds the download completion action to the filter this screen uses for its
            // broadcasts.
            intentFilter.addAction(ACTION_DOWNLOAD_COMPLETE);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.PrincipleHome";
            // The current time in milliseconds gives each instance its own key.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("PrincipleHome");
            // a session without a registration key (a support user not yet given an outlet) goes to the login's own checks
            if (mainApp.getTokenId().isEmpty() || !mainApp.getIsLoggedIn() || mainApp.getRegistrationkey().isEmpty())
                startLogin(false);
            else
                startDownloadSync();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "PrincipleHome");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running instance only stores the new Presales codes here; the screen is not rebuilt
        // and no sync starts.
        storeSalesAppCodes(intent);
    }

    // The Presales app starts this app with the principle, tenant, customer and salesman codes.
    public final void storeSalesAppCodes(Intent intent) {
        // Only the principle code extra is tested. The other three are read anyway, and
        // getStringExtra gives null for any that is missing.
        if (intent.hasExtra("com.evdenor.xnapppresales.INTENT_DATA_PRINCIPLE_CODE")) {
            mainApp.setPrincipleCodeFromSalesApp(intent.getStringExtra("com.evdenor.xnapppresales.INTENT_DATA_PRINCIPLE_CODE"));
            mainApp.setTenantCodeFromSalesApp(intent.getStringExtra("com.evdenor.xnapppresales.INTENT_DATA_TENANT_CODE"));
            mainApp.setCustomerCodeFromSalesApp(intent.getStringExtra("com.evdenor.xnapppresales.INTENT_DATA_CUSTOMER_CODE"));
            mainApp.setSalesmanCodeFromSalesApp(intent.getStringExtra("com.evdenor.xnapppresales.INTENT_DATA_SALESMAN_CODE"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // on resume: the login and the other screens set their own help key over this one
        AppConfig.updateSharedPreference(this, "HELP_KEY", "PrincipleHome");
        // Both singletons are pointed back at this activity on every resume, because
        // ProductDetailScreen makes itself the cart listener in its own onResume.
        OnAddItemToCartSubmitModel.getInstance().setListener(this);
        OnRefreshViewsModel.getInstance().setListener(this);
        // Refreshes the toolbar total, which may have changed while another screen was in front.
        setTotalOrderValueOnTxtView();
    }

    /**
     * bClearLogin is true only from the logout broadcast; onCreate passes false. The result comes
     * back to onActivityResult under REQUEST_LOGIN.
     */
    public final void startLogin(boolean bClearLogin) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("com.evdenor.xnappselfie.intentdata.isrelogin", false);
        intent.putExtra("com.evdenor.xnappselfie.intentdata.clearlogin", bClearLogin);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // Any result other than RESULT_OK, for example the user backing out of login, closes
            // this activity rather than leaving a home screen with no session.
            if (resultCode == RESULT_OK)
                startDownloadSync();
            else
                finish();
        }
    }

    // Outlet mapping, principle parameters and the outlets' data, with progress dialogs.
    public final void startDownloadSync() {
        try {
            ((TextView) findViewById(R.id.tvHomeStatus)).setText(R.string.msg_home_syncing);
            // Two non-cancellable dialogs, a horizontal bar and a spinner, are handed to the task;
            // because they are non-cancellable, the back key does not close them.
            ProgressDialog progressBar = new ProgressDialog(this);
            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressBar.setCancelable(false);
            ProgressDialog progressSpinner = new ProgressDialog(this);
            progressSpinner.setCancelable(false);
            // Nothing is returned here; the outcome reaches handleBroadcastedMessages as the
            // ACTION_DOWNLOAD_COMPLETE broadcast.
            new DownloadSyncTask(this, progressBar, progressSpinner, ACTION_DOWNLOAD_COMPLETE, null).execute();
        } catch (Exception e) {
            XnappLog.logException("startDownloadSync", e, "PrincipleHome");
        }
    }

    @Override
    public void handleBroadcastedMessages(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // A missing result extra defaults to 5. That value is neither 1 nor 48, so it
                // takes the failure path.
                int iResult = intent.getIntExtra("com.evdenor.xnappselfie.intentdata.result", 5);
                if (iResult == 48) // token or key refused by the server: the session ends
                    sendBroadcast(new Intent(ACTION_PREFIX + "logout").setPackage(getPackageName()));
                else if (iResult == 1 || !mainApp.getArrOutletMappingDetails().isEmpty())
                    selectOutlet(false);
                // This runs after selectOutlet because showHomeBlocks blanks tvHomeStatus; setting
                // it last keeps the failure text visible. For example, a failed result with cached
                // outlets and a current distributor shows the old blocks together with this
                // message.
                if (iResult != 1) // the outlets and data stay as they were
                    ((TextView) findViewById(R.id.tvHomeStatus)).setText(getString(R.string.msg_home_sync_failed, iResult));
            } else if ((ACTION_PREFIX + "logout").equals(action)) {
                // Logs out first, then drops the blocks and reopens login with the clear flag. A
                // RESULT_OK from that login starts a fresh download.
                new BlLogin(this).performLogOut("logout");
                clearHomeBlocks();
                startLogin(true);
            } else if ((ACTION_PREFIX + "changeoutlet").equals(action)) {
                // true opens the chooser even when a distributor is already current, as long as
                // there are two or more outlets.
                selectOutlet(true);
            } else if ((ACTION_PREFIX + "forcedownload").equals(action)) {
                startDownloadSync();
            } else if ((ACTION_PREFIX + "reset").equals(action)) {
                // Clears data through BlLogin and removes the blocks, then downloads again; unlike
                // logout, login is not reopened.
                new BlLogin(this).clearData(false, true);
                clearHomeBlocks();
                startDownloadSync();
            } else if ((ACTION_PREFIX + "switchProvider").equals(action)) {
                // Without the extra the current distributor is used, so the branch only reshows
                // its blocks.
                int iDistributorId = intent.getIntExtra("com.evdenor.xnappselfie.intentdata.providerSelected", mainApp.getDistributorId());
                ArrayList<OutletMappingDetails> arrOutlets = mainApp.getArrOutletMappingDetails();
                // Every outlet with a matching distributor id is selected in turn. Duplicates
                // therefore rebuild the blocks once per match, with the last match left current,
                // and no match changes nothing.
                for (int i = 0; i < arrOutlets.size(); i++)
                    if (arrOutlets.get(i).getDistributorId() == iDistributorId)
                        selectDistributor(i);
            } else {
                // Any other action goes to the base activity's handling.
                super.handleBroadcastedMessages(context, intent);
            }
        } catch (Exception e) {
            XnappLog.logException("handleBroadcastedMessages", e, "PrincipleHome");
        }
    }

    // The only outlet is taken as it is; with several the user picks one (always when asked to change).
    public final void selectOutlet(boolean bAlwaysAsk) {
        final ArrayList<OutletMappingDetails> arrOutlets = mainApp.getArrOutletMappingDetails();
        // An empty mapping leaves no blocks and only the no-outlet message.
        if (arrOutlets.isEmpty()) {
            clearHomeBlocks();
            ((TextView) findViewById(R.id.tvHomeStatus)).setText(R.string.msg_home_no_outlet);
        } else if (arrOutlets.size() == 1 || (!bAlwaysAsk && mainApp.getDistributorId() != 0)) {
            // While the id is still 0 the first outlet is selected; otherwise the current
            // distributor is kept.
            if (mainApp.getDistributorId() == 0)
                selectDistributor(0);
            else
                showHomeBlocks();
        } else {
            // Each label joins the principle name and the location name with " - " at the same
            // index as the outlet list, so the tapped index goes straight to selectDistributor.
            // The dialog cannot be cancelled, so an outlet must be picked.
            String[] arrNames = new String[arrOutlets.size()];
            for (int i = 0; i < arrNames.length; i++)
                arrNames[i] = arrOutlets.get(i).getPrincipleName() + " - " + arrOutlets.get(i).getLocationName();
            new AlertDialog.Builder(this).setTitle(R.string.title_choose_outlet).setCancelable(false)
                    .setItems(arrNames, (dialog, which) -> selectDistributor(which)).show();
        }
    }

    // Makes the outlet at this position of the outlet mapping the current and selected one.
    public final void selectDistributor(int iPosition) {
        // BlOutletMapping makes the outlet at that index current; its distributor id is then
        // copied as the selected one before the blocks are rebuilt.
        new BlOutletMapping(this).setDistributorByPosition(iPosition);
        mainApp.setMiSelectedDistributorId(mainApp.getDistributorId());
        showHomeBlocks();
    }

    public final void clearHomeBlocks() {
        // commitAllowingStateLoss lets this run from a broadcast after the state has been saved,
        // where commit would throw.
        for (Fragment fragment : marrHomeFragments)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        marrHomeFragments.clear();
        LinearLayout llHomeBlocks = findViewById(R.id.llHomeBlocks);
        // Keeps the layout's first child and removes every title and frame added after it.
        llHomeBlocks.removeViews(1, llHomeBlocks.getChildCount() - 1);
    }

    // One title and one OrderTakingFrag per xdHomeScreenBlock row of the selected outlet.
    public final void showHomeBlocks() {
        Cursor cursor = null;
        try {
            XnappLog.logWrite("showHomeBlocks with DistributorId:" + mainApp.getDistributorId(), "PrincipleHome", 2, "NAV", false);
            // Clearing first means repeated calls, from a new outlet choice or a resync, never
            // stack a second set of blocks.
            clearHomeBlocks();
            ((TextView) findViewById(R.id.toolbar_title)).setText(mainApp.getLocationDetails().getLocationName());
            ((TextView) findViewById(R.id.tvHomeStatus)).setText("");
            // the footer parameter is known only now that the download has loaded the parameters
            findViewById(R.id.bottom_navigation).setVisibility(mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1 ? View.VISIBLE : View.GONE);
            LinearLayout llHomeBlocks = findViewById(R.id.llHomeBlocks);
            cursor = DbOrderTransaction.getSearchBlocks(mainApp.getDistributorId());
            // Frame ids start at 2000 and rise by one per row, so the first block gets 2000 and
            // the second 2001. The fragment goes into the frame whose id addBlockFrame returns.
            int iId = 2000;
            while (cursor != null && cursor.moveToNext()) {
                SearchBlockDetails details = new SearchBlockDetails(cursor);
                int iFrameId = addBlockFrame(llHomeBlocks, details, iId++);
                OrderTakingFrag fragment = OrderTakingFrag.newInstanceHome(details, false, false, 1, details.getFirebaseSearchBlockCode());
                getSupportFragmentManager().beginTransaction().add(iFrameId, fragment).commitAllowingStateLoss();
                marrHomeFragments.add(fragment);
            }
            // Runs once after every block is added, and also when the cursor gave no rows.
            initItemTaken();
        } catch (Exception e) {
            XnappLog.logException("showHomeBlocks", e, "PrincipleHome");
        } finally {
            // The cursor is closed even when a row or a fragment step throws.
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public void onAddItemToCartSubmit(AddToCartParameters parameters) {
        try {
            // Writes the quantity first so the refresh below reads the new cart.
            DbOrderTransaction.updateItemQty(parameters, 0);
            onRefreshViewsA11();
            // Set after the write and the refresh; ProductDetailScreen's handler runs the same
            // three steps.
            mainApp.getSyncResetEvent().set();
        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "PrincipleHome");
        }
    }

    // The cart changed (here or on the cart screen): the block lists show the new quantities
    // (a promotion block its product strip) and the toolbar the new total.
    @Override
    public void onRefreshViewsA11() {
        try {
            for (Fragment fragment : marrHomeFragments) {
                // The cast holds because showHomeBlocks adds only OrderTakingFrag instances to
                // this list.
                OrderTakingFrag block = (OrderTakingFrag) fragment;
                if (block.searchBlockDetails.getSearchBlockType() == 1)
                    block.refreshViews(null);
                else
                    block.refreshViews(false);
            }
            // The toolbar total is updated once, after every block has refreshed.
            initItemTaken();
        } catch (Exception e) {
            XnappLog.logException("onRefreshViewsA11", e, "PrincipleHome");
        }
    }

    /**
     * Required by the interface; it only logs.
     */
    @Override
    public void onCompleteFrag(SearchBlockDetails mSearchBlockDetails) {
        XnappLog.logWrite("onCompleteFrag", "PrincipleHome");
    }

    /**
     * Required by the interface; it only logs.
     */
    @Override
    public void itemSearch(int position, boolean isSearchTag) {
        XnappLog.logWrite("itemSearch", "PrincipleHome");
    }
}
