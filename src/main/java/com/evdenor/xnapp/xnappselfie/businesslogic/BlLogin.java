/*
 * Builds and signs the authenticate request, then turns the reply into a StatusMessage and stores
 * the session state in both the session table and the XnappSelfieMain singleton. performLogin only
 * starts a RestServiceTask; the reply arrives later through a broadcast and one of the three
 * processAuthenticate methods, each of which passes processResult a mode number. clearData is used
 * both after login, when the registration key changes, and at logout, and its flags decide whether
 * master-data sync state and session fields are also wiped. Database rows and in-memory fields are
 * updated side by side, so a change to one must be made to the other as well.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.structure.StatusMessage;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Login of LoginActivity: sends the authenticate request and keeps the session (token, keys,
 * registration, support user) in xoSessionDetails and XnappSelfieMain.
 */
public class BlLogin {
    public Context mContext;
    /**
     * The singleton is fetched once, when the object is constructed.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public BlLogin(Context context) {
        mContext = context;
    }

    /**
     * Sends the signed authenticate request. The reply comes back as the broadcast LoginActivity
     * registers: authenticate, or for a support login authenticatesalesmansupport (support mode 1)
     * or authenticatesupport.
     */
    public final void performLogin(String strUserName, String strPassword, boolean bSupportLogin) {
        try {
            XnappLog.logWrite("performLogin with user:" + strUserName + " supportLogin:" + bSupportLogin, "BlLogin");
            JSONObject jData = new JSONObject();
            jData.put("user_name", strUserName);
            jData.put("password", strPassword);
            jData.put("public_key", mainApp.mstrPublicKey);
            jData.put("registration_id", mainApp.getRegistrationId());
            jData.put("device_type", "4");
            jData.put("device_os_type", 0);
            jData.put("app_version", mainApp.getCurrentAppVersion());
            // login_mode is 1 for support logins and 0 otherwise, while support_mode is always the
            // app's current support mode.
            jData.put("login_mode", bSupportLogin ? 1 : 0);
            jData.put("support_mode", mainApp.getSupportMode());
            jData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            JSONObject jRequest = new JSONObject();
            jRequest.put("data", jData);
            // The signature is computed over the exact string of jData, so a field added to jData
            // after this line would not be covered by it.
            jRequest.put("signature", Encryption.signData(Encryption.hashJson(jData.toString())));
            // A normal login gets the authenticate action; a support login gets
            // authenticatesalesmansupport when support mode is 1 and authenticatesupport
            // otherwise.
            String strAction = !bSupportLogin ? "com.evdenor.latitude247.myride247.intentaction.authenticate"
                    : mainApp.getSupportMode() == 1 ? "com.evdenor.xnappselfie.intentaction.authenticatesalesmansupport"
                    : "com.evdenor.latitude247.myride247.intentaction.authenticatesupport";
            // The task arguments are the base URL, endpoint, HTTP method, broadcast action and
            // request body; if building the JSON throws, the error is logged and no request is
            // sent.
            new RestServiceTask(mContext).execute(mainApp.getRSBaseUrl(), "authenticate", "POST", strAction, jRequest.toString());
        } catch (Exception e) {
            XnappLog.logException("performLogin", e, "BlLogin");
        }
    }

    /**
     * Mode 0 is the only mode that checks the registration key.
     */
    public final StatusMessage processAuthenticateResult(String strResponse, int iStatus) {
        return processResult(strResponse, iStatus, 0);
    }

    /**
     * Mode 1 stores the token and support user but neither the registration key nor the salesman
     * codes.
     */
    public final StatusMessage processAuthenticateSupportResult(String strResponse, int iStatus) {
        return processResult(strResponse, iStatus, 1);
    }

    /**
     * Mode 2 also stores the support principle, tenant and salesman codes and records salesman
     * mode as 1.
     */
    public final StatusMessage processAuthenticateSupportSalesmanResult(String strResponse, int iStatus) {
        return processResult(strResponse, iStatus, 2);
    }

    /**
     * Turns the authenticate reply into a StatusMessage and, on status 1, keeps the session and its
     * support user: mode 0 (user) also the registration key, clearing the old data when it changed;
     * mode 2 (salesman support) also the salesman's principle, tenant and salesman codes.
     */
    public final StatusMessage processResult(String strResponse, int iStatus, int iMode) {
        StatusMessage statusMessage = new StatusMessage();
        try {
            // For a non-200 status or an empty body, the HTTP status becomes the status value and
            // the message is the network-availability text.
            if (iStatus != HttpURLConnection.HTTP_OK || strResponse == null || strResponse.isEmpty()) {
                statusMessage.setStatusValue(iStatus);
                statusMessage.setMessage(mContext.getString(R.string.Text_Msg_NetWorkAvailability));
                return statusMessage;
            }
            JSONObject jResponse = new JSONObject(strResponse);
            // optInt gives 0 when status_id is missing, so a reply without it counts as a failure
            // and nothing is stored.
            int iStatusId = jResponse.optInt("status_id");
            statusMessage.setStatusValue(iStatusId);
            statusMessage.setMessage(jResponse.optString("message"));
            statusMessage.setStatus(iStatusId == 1);
            XnappLog.logWrite("processResult mode:" + iMode + " status:" + iStatusId, "BlLogin");
            if (iStatusId != 1)
                return statusMessage;
            // The token is written to the table and to memory before the sync thread is started.
            DbSessionDetails.update(DbCoreSQL.dbSessionDetails_updateTokenId, "\\?TokenId", jResponse.optString("token_id"));
            mainApp.mstrTokenId = jResponse.optString("token_id");
            mainApp.startSyncThread();
            mainApp.miRegistrationStatus = jResponse.optInt("registration_status");
            if (iMode == 0) {
                String strRegistrationKey = jResponse.optString("registration_key");
                // optString gives an empty string when the key is absent; any key that differs
                // from the stored one clears the carts and sync times but keeps the session, and
                // then the new key is saved.
                if (!strRegistrationKey.equals(mainApp.getRegistrationkey())) {
                    clearData(false, true);
                    DbSessionDetails.updateRegistrationKey(strRegistrationKey);
                    mainApp.setRegistrationkey(strRegistrationKey);
                }
            }
            int iSupportUserId = jResponse.optInt("support_user_id");
            // Written in every mode so that a salesman flag left over from an earlier login is
            // reset; the support user id is 0 when the reply does not contain it.
            DbSessionDetails.update(DbCoreSQL.dbSessionDetails_updateSupportDetails, "\\?SupportUserId", String.valueOf(iSupportUserId),
                    "\\?SupportSalesmanMode", String.valueOf(iMode == 2 ? 1 : 0));
            mainApp.miSupportUserId = iSupportUserId;
            if (iMode == 2) {
                String strPrincipleCode = jResponse.optString("support_principle_code"), strTenantCode = jResponse.optString("support_tenant_code"),
                        strSalesmanCode = jResponse.optString("support_salesman_code");
                DbSessionDetails.update(DbCoreSQL.dbSessionDetails_updateDetails, "\\?SupportPrincipleCode", strPrincipleCode,
                        "\\?SupportSalesmanCode", strSalesmanCode, "\\?SupportTenantCode", strTenantCode);
                mainApp.mstrLoggedInSupportSalesmanPrincipleCode = strPrincipleCode;
                mainApp.mstrLoggedInSupportSalesmanTenantCode = strTenantCode;
                mainApp.mstrLoggedInSupportSalesmanCode = strSalesmanCode;
            }
        } catch (Exception e) {
            // If something throws after status 1 was read, a successful StatusMessage is still
            // returned, with only the steps before the exception stored.
            XnappLog.logException("processResult", e, "BlLogin");
        }
        return statusMessage;
    }

    public final void performLogOut(String strLogOutMode) {
        try {
            XnappLog.logWrite("performLogOut with mode:" + strLogOutMode, "BlLogin");
            // The sync thread is stopped before the session is cleared; master data and sync times
            // are kept because bClearMasterData is false.
            mainApp.stopSyncThread();
            clearData(true, false);
        } catch (Exception e) {
            XnappLog.logException("performLogOut", e, "BlLogin");
        }
    }

    /**
     * Always empties the carts. bClearMasterData also forgets the sync times, so the next sync
     * downloads all data again; bClearSession also ends the session.
     */
    public final void clearData(boolean bClearSession, boolean bClearMasterData) {
        try {
            XnappLog.logWrite("clearData session:" + bClearSession + " masterData:" + bClearMasterData, "BlLogin");
            // The held-order tables and the cart transaction id are reset on every call, whatever
            // the flags.
            mainApp.getXSDBAdapter().deleteRecords(null, "XoHeldOrder");
            mainApp.getXSDBAdapter().deleteRecords(null, "xoHeldOrderUpload");
            mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.resetCartTransactionId);
            mainApp.marrListOrderTakenDetails.clear();
            // This map is static, so the picks it holds are shared across instances and must be
            // cleared here explicitly.
            BlPromotionCalculation.mapFreeGoodPicks.clear();
            if (bClearMasterData) {
                mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.dbOutletMapping_clearDistributorSync);
                // Sync state is cleared in three places: the table, the in-memory list and time,
                // and the shared preference.
                mainApp.getArrDistributorSync().clear();
                mainApp.setLastSyncOutletMappingServerTime("");
                AppConfig.updateSharedPreference(mContext, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME", "");
            }
            if (bClearSession) {
                // The token, the support details, the registration key and the logged-in user are
                // blanked in the table and in memory alike.
                DbSessionDetails.update(DbCoreSQL.dbSessionDetails_updateTokenId, "\\?TokenId", "");
                DbSessionDetails.update(DbCoreSQL.dbSessionDetails_updateSupportDetails, "\\?SupportUserId", "0", "\\?SupportSalesmanMode", "0");
                DbSessionDetails.updateRegistrationKey("");
                DbSessionDetails.updateLoggedInUser("");
                mainApp.mstrTokenId = "";
                mainApp.setRegistrationkey("");
                mainApp.miSupportUserId = 0;
                mainApp.setLoggedInUser("");
            }
        } catch (Exception e) {
            XnappLog.logException("clearData", e, "BlLogin");
        }
    }
}
