/*
 * Process-wide state and the startup sequence. onCreate stores the singleton first, hooks an
 * activity counter, restores saved preferences, opens the local database and loads the session
 * into the fields. It then starts the background sync thread if logged in and creates an RSA key
 * pair if none was loaded. Screens and sync code reach this state through getInstance() and
 * accessors that mostly read or write one field; the outlet ids come from whichever mapping is
 * current. Sync passes run on a daemon thread that each set() of mSyncResetEvent wakes, until
 * stopSyncThread interrupts it.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.evdenor.xnapp.xnappselfie.BuildConfig;
import com.evdenor.xnapp.xnappselfie.comms.SyncMethods;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.database.XSDBAdapter;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerInfo;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.HeldOrderDetails;
import com.evdenor.xnapp.xnappselfie.structure.LocationDetails;
import com.evdenor.xnapp.xnappselfie.structure.LocationParameters;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;
import com.google.firebase.FirebaseApp;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The application: opens the local database, loads the session and holds the session, outlet,
 * cart, sync and UI state the screens and sync code share. Objects handed out are never null.
 */
public class XnappSelfieMain extends Application {
    /** Preference that points the account-level REST base URL elsewhere (tests, local stand-in server). */
    public static final String KEY_RS_BASE_URL = "XS_KEY_CONFIG_RS_BASE_URL";

    /**
     * Null until onCreate runs; XnappLog.writeToFile checks for that and skips the file, and
     * Encryption.signData reads the private key through it.
     */
    private static XnappSelfieMain mInstance;
    /**
     * Created and opened in onCreate before the session is loaded; createDeviceKeys also writes
     * through it.
     */
    public XSDBAdapter mXSDBAdapter;

    // Session (xoSessionDetails and login)
    public String mstrPrivateKey = "", mstrPublicKey = "", mstrTokenId = "", mstrRegistrationkey = "";
    /**
     * The country code starts from the build's default until setCountryCode replaces it.
     */
    public String mstrLoggedInUser = "", mstrLoggedInPassword = "", mstrCountryCode = BuildConfig.Country_Code;
    public String mstrLoggedInSupportSalesmanCode = "", mstrLoggedInSupportSalesmanTenantCode = "", mstrLoggedInSupportSalesmanPrincipleCode = "";
    public String mstrPrincipleCodeFromSalesApp = "", mstrTenantCodeFromSalesApp = "", mstrCustomerCodeFromSalesApp = "", mstrSalesmanCodeFromSalesApp = "";
    public String mstrFirebaseInstanceKey = "";
    /**
     * miIsExploreMode is read from a saved preference in onCreate.
     */
    public int miSupportUserId, miRegistrationId, miRegistrationStatus, miLoginMode, miIsExploreMode, miApplicationStatus;

    // Config
    public String mstrSavedAppVersion = "";
    // Schema version found at start; the shipped schema already has the columns that versions below 30 lacked.
    public int miOldDbVersion = 30;
    /**
     * Both start false and have only getters here.
     */
    public boolean mbRemindVersionUpdate, mbElasticSearchForMultiPrinciple;

    // Outlet context
    public OutletMappingDetails mCurrOutletMappingDetails = new OutletMappingDetails();
    /**
     * Kept apart from mCurrOutletMappingDetails; the id getters below read only the current
     * mapping, never this one.
     */
    public OutletMappingDetails mSyncOutletMappingDetails = new OutletMappingDetails();
    /**
     * getApprovedOutletCount counts the entries with a non-zero distributor id.
     */
    public ArrayList<OutletMappingDetails> marrOutletMappingDetails = new ArrayList<>();
    /**
     * Any entry at all makes isFirstPrincipleDownloaded true.
     */
    public ArrayList<DistributorSync> marrDistributorSync = new ArrayList<>();
    public int miSelectedDistributorId, miHomeScreenTemplateId;
    public PrincipleParameters mPrincipleParameters = new PrincipleParameters();
    public LocationParameters mLocationParameters = new LocationParameters();
    public LocationDetails mLocationDetails = new LocationDetails();
    public CustomerDetails mCustomerDetails = new CustomerDetails();
    public CustomerInfo mCustomerInfo = new CustomerInfo();
    /**
     * setarrDivisionDetails replaces null with an empty list, so this field stays non-null through
     * that setter.
     */
    public ArrayList<?> marrDivisionDetails = new ArrayList<>();
    /**
     * The only field of this group that starts null; it is set through setmCountryDetails and has
     * no getter here.
     */
    public Object mCountryDetails;
    public ArrayList<NormDefinition> mhmNormIcon = new ArrayList<>(), mhmRetailerNormIcon = new ArrayList<>();

    // Cart
    public ArrayList<TransactionDetails> marrListOrderTakenDetails = new ArrayList<>();
    public ArrayList<TransactionDetails> marrListOrderTakenDetailsSearch = new ArrayList<>();
    public ArrayList<HeldOrderDetails> marrHeldOrderDetails = new ArrayList<>();
    /**
     * mbEnableCalculateOrderValue starts true; the other two start false.
     */
    public boolean mbAddToCart, mbEnableCalculateOrderValue = true, mbIsFromOrderHistory;
    public double mdTotalOrderValue, dLoyaltyPoint;
    public String mstrOrderDocumentNo = "";
    public int miSelSortPosition;

    // Sync
    public boolean mbSyncEnabled = true, mbWaitingForDownloadSync, mbCheckChangedTables, mbResetRequested, mbResetSupportDB;
    public boolean mbDeviceDetailsSynced, mbOutletMappingUpdated, mbUploadLogRequestPending;
    /**
     * miStartedActivities rises on each activity start and falls on each stop through the
     * lifecycle callbacks registered in onCreate; isAppInBackground reads it.
     */
    public int miSyncSessionState, miStartedActivities;
    public PushSyncDownloadStatus mPushSyncDownloadStatus = new PushSyncDownloadStatus();
    /**
     * Auto-reset events. The sync thread waits on mSyncResetEvent, so one set() releases one sync
     * pass. A set() arriving mid-pass is kept for the next wait, and several such calls collapse
     * into one pass.
     */
    public ResetEvent mSyncResetEvent = new ResetEvent(), mPushSyncTaskResetEvent = new ResetEvent();
    /**
     * Non-null from startSyncThread until stopSyncThread; startSyncThread checks it to avoid
     * starting a second thread.
     */
    public Thread mSyncThread;
    public SyncTimesLog mSyncTimesLog = new SyncTimesLog();
    public ArrayList<UploadSyncDetails> marrUploadSyncDetails = new ArrayList<>();
    public ArrayList<SyncTransactionDetails> marrSyncTransactionDetails = new ArrayList<>();
    public String mstrLastSyncOutletMappingServerTime = "", mstrServerBlankDBUpdateTime = "";
    public long mlLastOutletMappingDownloadTime;

    // UI: font asset paths and theme colours of the principle
    public String mstrBodyFont = "", mstrTitleFont = "", mstrBodyFontForSecondLanguage = "", mstrTitleFontForSecondLanguage = "";
    public String mstrToolBarColor = "", mstrPositiveBtnColor = "", mstrNegativeBtnColor = "";

    /**
     * Returns null before onCreate has run.
     */
    public static XnappSelfieMain getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that logging later in onCreate can already reach the log
        // file.
        mInstance = this;
        // Counts the started screens, for isAppInBackground().
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) { miStartedActivities++; }
            public void onActivityStopped(Activity activity) { miStartedActivities--; }
            public void onActivityCreated(Activity activity, Bundle bundle) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        // An exception anywhere below is only logged and skips every later step. For example, a
        // failure opening the database leaves the session unloaded and the sync thread unstarted.
        try {
            // Initialises Firebase only when no app exists yet for this context, so it is never
            // initialised twice.
            if (FirebaseApp.getApps(this).isEmpty())
                FirebaseApp.initializeApp(this);
            CommonMethods.setContext(this);
            // The instance is already set, so this line also reaches the log file.
            XnappLog.logWrite("onCreate", "XnappSelfieMain", 1, "NAV", false);

            // An empty stored language falls back to BuildConfig.Language.
            AppConfig.language = AppConfig.readSharedPreferences(this, "XS_KEY_CONFIG_LANGUAGE");
            if (AppConfig.language.isEmpty())
                AppConfig.language = BuildConfig.Language;
            miIsExploreMode = AppConfig.readSharedPreferencesInt(this, "XS_KEY_IS_EXPLORE_MODE");
            mstrLastSyncOutletMappingServerTime = AppConfig.readSharedPreferences(this, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME");
            mstrServerBlankDBUpdateTime = AppConfig.readSharedPreferences(this, "XS_KEY_SERVER_BLANKDB_UPDATETIME");
            mstrSavedAppVersion = AppConfig.readSharedPreferences(this, "XS_KEY_SAVED_APP_VERSION");
            mbCheckChangedTables = AppConfig.getPreference(this, "XS_KEY_CHECK_CHANGE_TABLES");
            // Read straight from the shared preference file with getLong, which gives 0 when the
            // key is absent.
            mlLastOutletMappingDownloadTime = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE).getLong("XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME", 0);

            // The database is opened and the session loaded before the login and key checks below,
            // which read the session fields.
            mXSDBAdapter = new XSDBAdapter(this);
            mXSDBAdapter.open();
            DbSessionDetails.loadSessionDetails();
            // A stored token with an empty user counts as logged out, so no sync thread starts.
            if (getIsLoggedIn())
                startSyncThread();
            // The field starts as an empty string, so empty means no key came from the session; a
            // new pair is then made and saved.
            if (mstrPrivateKey.isEmpty())
                createDeviceKeys();
        } catch (Exception e) {
            // Only logged; the app carries on with whatever state was reached.
            XnappLog.logException("onCreate", e, "XnappSelfieMain");
        }
    }

    // The device's RSA key pair signs every request (Encryption.signData); the public key goes to the server at login.
    private void createDeviceKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // 2048-bit RSA, generated within onCreate and so on the main thread.
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            // NO_WRAP gives single-line Base64, matching the NO_WRAP decode in
            // Encryption.signData. The private key's encoding is PKCS#8, which signData's
            // PKCS8EncodedKeySpec expects.
            mstrPrivateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP);
            mstrPublicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
            // One map holding both placeholder keys serves both update statements.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("\\?PrivateKey", mstrPrivateKey);
            map.put("\\?PublicKey", mstrPublicKey);
            mXSDBAdapter.executeNonQuery(DbCoreSQL.dbSessionDetails_updatePrivateKey, map);
            // The keys are stored by two separate updates, private then public.
            mXSDBAdapter.executeNonQuery(DbCoreSQL.dbSessionDetails_updatePublicKey, map);
        } catch (Exception e) {
            // Only logged; if saving fails after generation, the new keys stay in the fields for
            // this run but are not stored.
            XnappLog.logException("createDeviceKeys", e, "XnappSelfieMain");
        }
    }

    // The background sync of a logged-in session: each signal of the sync reset event (a cart change)
    // sends the cart and favourite changes; logout interrupts it.
    public final void startSyncThread() {
        // Does nothing while mSyncThread is set.
        try {
            if (mSyncThread != null)
                return;
            mSyncThread = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    // Integer.MAX_VALUE ms is about 24.9 days, so in practice this waits for a
                    // set(). If that time passes with no signal, the loop still runs one sync
                    // pass. An interrupt ends the wait early, and ResetEvent restores the
                    // interrupt flag.
                    mSyncResetEvent.waitForEvent(Integer.MAX_VALUE);
                    // Checked again after the wait so that an interrupt during the wait exits
                    // without a sync pass.
                    if (Thread.currentThread().isInterrupted())
                        break;
                    SyncMethods syncMethods = new SyncMethods(this);
                    // Each pass sends cart changes before favourites.
                    syncMethods.processUpdateShoppingCartSync();
                    syncMethods.processCustomerFavouritesSync();
                }
            });
            // As a daemon, this thread does not keep the VM from exiting.
            mSyncThread.setDaemon(true);
            mSyncThread.start();
        } catch (Exception e) {
            XnappLog.logException("startSyncThread", e, "XnappSelfieMain");
        }
    }

    /**
     * The interrupt ends the thread's wait. Clearing the field lets a later startSyncThread create
     * a new thread even if the old one is still finishing a pass.
     */
    public final void stopSyncThread() {
        if (mSyncThread != null)
            mSyncThread.interrupt();
        mSyncThread = null;
    }

    public XSDBAdapter getXSDBAdapter() { return mXSDBAdapter; }

    /** BuildConfig.RS_BASE_URL unless the preference KEY_RS_BASE_URL points elsewhere. */
    public String getRSBaseUrl() {
        // Read on every call, so a new preference value applies from the next call without a
        // restart.
        String strUrl = AppConfig.readSharedPreferences(this, KEY_RS_BASE_URL);
        return strUrl.isEmpty() ? BuildConfig.RS_BASE_URL : strUrl;
    }

    /**
     * Absolute path of the app's internal files folder, the same folder that holds XnappLog's Logs
     * subfolder.
     */
    public String getApplicationFilesPath() { return getFilesDir().getAbsolutePath(); }

    public String getCurrentAppVersion() { return BuildConfig.VERSION_NAME; }

    public int getSupportMode() { return BuildConfig.Support_Mode; }

    /**
     * Two starts and two stops leave 0, which counts as background; one start with no stop yet
     * leaves 1, which counts as foreground.
     */
    public boolean isAppInBackground() { return miStartedActivities <= 0; }

    // A principle counts as downloaded once a distributor has a recorded sync.
    public boolean isFirstPrincipleDownloaded() { return !marrDistributorSync.isEmpty(); }

    // Approved outlets are the mappings that carry a distributor.
    public int getApprovedOutletCount() {
        // Mappings without a distributor (id 0) are not counted; an empty list gives 0.
        int iCount = 0;
        for (OutletMappingDetails details : marrOutletMappingDetails)
            if (details.getDistributorId() != 0)
                iCount++;
        return iCount;
    }

    // The current outlet decides distributor, customer, location, tenant and principle.
    public int getDistributorId() { return mCurrOutletMappingDetails.getDistributorId(); }
    /**
     * Like getDistributorId, these read the current outlet mapping, so after
     * setCurrOutletMappingDetails they report the new outlet.
     */
    public int getCustomerId() { return mCurrOutletMappingDetails.getCustomerId(); }
    public int getLocationId() { return mCurrOutletMappingDetails.getLocationId(); }
    /**
     * The cast narrows the tenant id to int.
     */
    public int getTenantId() { return (int) mCurrOutletMappingDetails.getTenantId(); }
    public int getiPrincipleNumber() { return mCurrOutletMappingDetails.getPrincipleNumber(); }
    public OutletMappingDetails getCurrOutletMappingDetails() { return mCurrOutletMappingDetails; }
    /**
     * Replaces the mapping that every id getter above reads.
     */
    public void setCurrOutletMappingDetails(OutletMappingDetails details) { mCurrOutletMappingDetails = details; }
    public OutletMappingDetails getSyncOutletMappingDetails() { return mSyncOutletMappingDetails; }
    public void setSyncOutletMappingDetails(OutletMappingDetails details) { mSyncOutletMappingDetails = details; }
    public ArrayList<OutletMappingDetails> getArrOutletMappingDetails() { return marrOutletMappingDetails; }
    public ArrayList<DistributorSync> getArrDistributorSync() { return marrDistributorSync; }
    public int getMiSelectedDistributorId() { return miSelectedDistributorId; }
    public void setMiSelectedDistributorId(int iDistributorId) { miSelectedDistributorId = iDistributorId; }
    public PrincipleParameters getPrincipleParameters() { return mPrincipleParameters; }
    public LocationParameters getLocationParameters() { return mLocationParameters; }
    public LocationDetails getLocationDetails() { return mLocationDetails; }
    public CustomerDetails getCustomerDetails() { return mCustomerDetails; }
    public CustomerInfo getCustomerInfo() { return mCustomerInfo; }
    public ArrayList<?> getarrDivisionDetails() { return marrDivisionDetails; }
    public void setarrDivisionDetails(ArrayList<?> arrDivisionDetails) { marrDivisionDetails = arrDivisionDetails == null ? new ArrayList<>() : arrDivisionDetails; }
    public void setmCountryDetails(Object countryDetails) { mCountryDetails = countryDetails; }
    public ArrayList<NormDefinition> getHmNormIcon() { return mhmNormIcon; }
    public ArrayList<NormDefinition> getHmRetailerNormIcon() { return mhmRetailerNormIcon; }
    public int getHomeScreenTemplateId() { return miHomeScreenTemplateId; }
    public int getOldDbVersion() { return miOldDbVersion; }

    // Session
    public String getTokenId() { return mstrTokenId; }
    // Logged in while the session holds a token and a user (logging out clears the token).
    public boolean getIsLoggedIn() { return !mstrTokenId.isEmpty() && !mstrLoggedInUser.isEmpty(); }
    public String getRegistrationkey() { return mstrRegistrationkey; }
    public void setRegistrationkey(String strKey) { mstrRegistrationkey = strKey; }
    public int getRegistrationId() { return miRegistrationId; }
    public int getRegistrationStatus() { return miRegistrationStatus; }
    public String getLoggedInUser() { return mstrLoggedInUser; }
    public void setLoggedInUser(String strUser) { mstrLoggedInUser = strUser; }
    public String getLoggedInPassword() { return mstrLoggedInPassword; }
    public void setLoggedInPassword(String strPassword) { mstrLoggedInPassword = strPassword; }
    public String getCountryCode() { return mstrCountryCode; }
    public void setCountryCode(String strCountryCode) { mstrCountryCode = strCountryCode; }
    public int getSupportUserId() { return miSupportUserId; }
    public String getLoggedInSupportSalesmanCode() { return mstrLoggedInSupportSalesmanCode; }
    public String getLoggedInSupportSalesmanTenantCode() { return mstrLoggedInSupportSalesmanTenantCode; }
    public String getLoggedInSupportSalesmanPrincipleCode() { return mstrLoggedInSupportSalesmanPrincipleCode; }
    public String getPrincipleCodeFromSalesApp() { return mstrPrincipleCodeFromSalesApp; }
    public void setPrincipleCodeFromSalesApp(String strCode) { mstrPrincipleCodeFromSalesApp = strCode; }
    public String getTenantCodeFromSalesApp() { return mstrTenantCodeFromSalesApp; }
    public void setTenantCodeFromSalesApp(String strCode) { mstrTenantCodeFromSalesApp = strCode; }
    public String getCustomerCodeFromSalesApp() { return mstrCustomerCodeFromSalesApp; }
    public void setCustomerCodeFromSalesApp(String strCode) { mstrCustomerCodeFromSalesApp = strCode; }
    public String getSalesmanCodeFromSalesApp() { return mstrSalesmanCodeFromSalesApp; }
    public void setSalesmanCodeFromSalesApp(String strCode) { mstrSalesmanCodeFromSalesApp = strCode; }
    public int getLoginMode() { return miLoginMode; }
    public void setLoginMode(int iLoginMode) { miLoginMode = iLoginMode; }
    public int getIsExploreMode() { return miIsExploreMode; }
    public void setIsExploreMode(int iExploreMode) { miIsExploreMode = iExploreMode; }
    public int getApplicationStatus() { return miApplicationStatus; }
    public void setApplicationStatus(int iStatus) { miApplicationStatus = iStatus; }
    public boolean isResetSupportDB() { return mbResetSupportDB; }
    public boolean isbRemindVersionUpdate() { return mbRemindVersionUpdate; }
    public boolean isElasticSearchForMultiPrinciple() { return mbElasticSearchForMultiPrinciple; }
    public String getSavedAppVersion() { return mstrSavedAppVersion; }

    /**
     * Unlike most setters here, this one also saves the value to preferences, which onCreate reads
     * back at the next start.
     */
    public void setSavedAppVersion(String strVersion) {
        mstrSavedAppVersion = strVersion;
        AppConfig.updateSharedPreference(this, "XS_KEY_SAVED_APP_VERSION", strVersion);
    }

    // Cart
    public boolean isMbAddToCart() { return mbAddToCart; }
    public void setMbAddToCart(boolean bAddToCart) { mbAddToCart = bAddToCart; }
    public boolean isEnableCalculateOrderValue() { return mbEnableCalculateOrderValue; }
    public void setEnableCalculateOrderValue(boolean bEnable) { mbEnableCalculateOrderValue = bEnable; }
    public double getTotalOrderValue() { return mdTotalOrderValue; }
    public void setTotalOrderValue(double dValue) { mdTotalOrderValue = dValue; }
    public String getOrderDocumentNo() { return mstrOrderDocumentNo; }
    public void setOrderDocumentNo(String strDocumentNo) { mstrOrderDocumentNo = strDocumentNo; }
    public void setIsFromOrderHistory(boolean bFromOrderHistory) { mbIsFromOrderHistory = bFromOrderHistory; }
    public int getMiSelSortPosition() { return miSelSortPosition; }
    public ArrayList<HeldOrderDetails> getArrHeldOrderDetails() { return marrHeldOrderDetails; }

    // Sync
    public boolean isSyncEnabled() { return mbSyncEnabled; }
    /**
     * Sync starts enabled, unlike the other sync flags, which start false.
     */
    public void setSyncEnabled(boolean bEnabled) { mbSyncEnabled = bEnabled; }
    public void setSyncSessionState(int iState) { miSyncSessionState = iState; }
    public void setWaitingForDownloadSync(boolean bWaiting) { mbWaitingForDownloadSync = bWaiting; }
    public PushSyncDownloadStatus getPushSyncDownloadStatus() { return mPushSyncDownloadStatus; }
    /**
     * Replaces the status object rather than changing the earlier one, so code still holding the
     * earlier object no longer sees this field's value.
     */
    public void setPushSyncDownloadStatus(PushSyncDownloadStatus status) { mPushSyncDownloadStatus = status; }
    /**
     * Both events are created once with the application and never replaced, so a caller may keep
     * the reference.
     */
    public ResetEvent getSyncResetEvent() { return mSyncResetEvent; }
    public ResetEvent getPushSyncTaskResetEvent() { return mPushSyncTaskResetEvent; }
    public SyncTimesLog getSyncTimesLog() { return mSyncTimesLog; }
    public String getLastSyncOutletMappingServerTime() { return mstrLastSyncOutletMappingServerTime; }
    /**
     * Changes only the field. The value loaded at start comes from a preference that this setter
     * does not write, unlike setSavedAppVersion.
     */
    public void setLastSyncOutletMappingServerTime(String strTime) { mstrLastSyncOutletMappingServerTime = strTime; }
    public long getLastOutletMappingDownloadTime() { return mlLastOutletMappingDownloadTime; }
    public void setLastOutletMappingDownloadTime(long lTime) { mlLastOutletMappingDownloadTime = lTime; }
    public String getServerBlankDBUpdateTime() { return mstrServerBlankDBUpdateTime; }
    public void setServerBlankDBUpdateTime(String strTime) { mstrServerBlankDBUpdateTime = strTime; }
    public boolean isCheckChangedTables() { return mbCheckChangedTables; }
    public void setCheckChangedTables(boolean bCheck) { mbCheckChangedTables = bCheck; }
    public boolean isResetRequested() { return mbResetRequested; }
    public boolean isDeviceDetailsSynced() { return mbDeviceDetailsSynced; }
    public void setDeviceDetailsSynced(boolean bSynced) { mbDeviceDetailsSynced = bSynced; }
    public void setOutletMappingUpdated(boolean bUpdated) { mbOutletMappingUpdated = bUpdated; }
    public void setUploadLogRequestPending(boolean bPending) { mbUploadLogRequestPending = bPending; }

    // UI
    public String getBodyFont() { return mstrBodyFont; }
    public void setBodyFont(String strFont) { mstrBodyFont = strFont; }
    public String getTitleFont() { return mstrTitleFont; }
    public void setTitleFont(String strFont) { mstrTitleFont = strFont; }
    public String getBodyFontForSecondLanguage() { return mstrBodyFontForSecondLanguage; }
    public String getTitleFontForSecondLanguage() { return mstrTitleFontForSecondLanguage; }
    /**
     * The colour setters have no getters here; the fields start empty.
     */
    public void setStrToolBarColor(String strColor) { mstrToolBarColor = strColor; }
    public void setStrPositiveBtnColor(String strColor) { mstrPositiveBtnColor = strColor; }
    public void setStrNegativeBtnColor(String strColor) { mstrNegativeBtnColor = strColor; }
}
