/*
 * Builds the settings screen: a language spinner filled from a fixed list, and buttons for
 * password change, log upload, PIN lock, outlet change, data download and data reset. onCreate
 * fills ArrLanguages first, because initialize binds the spinner adapter to that list and selects
 * the entry that matches the saved language preference. Most actions end by starting another
 * activity or sending an app-wide broadcast rather than doing the work here. Reset runs in two
 * steps: the button opens a confirmation dialog, and only doOkClick, from the IAlertDialogClicks
 * interface this class implements, sends the reset broadcast. Choosing a new language saves it,
 * broadcasts the change and closes the screen.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.CustomSpinnerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.comms.UploadServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity  extends BaseNavigationActivity implements AdapterView.OnItemSelectedListener, Interfaces.IAlertDialogClicks {

    /**
     * Running index for the selection loop in initialize; after the loop it holds the position of
     * the saved language, or the list size when nothing matched.
     */
    public int iLanguage = 0;
    public Spinner spin;
    public Button btnChangePassword,uploadLog,enablePin,btnChangeOutlet,btnDownload,btnReset;
    /**
     * One map per language: "Key" holds the flag drawable id as a string and "Value" holds the
     * language name that is compared with and saved to preferences.
     */
    public ArrayList<HashMap<String, String>> ArrLanguages = new ArrayList<HashMap<String, String>>();
    public CustomSpinnerAdapter customAdapter;
    public ImageView ivSpinnerArrow;
    /**
     * Stays false until the spinner's first onItemSelected callback has been seen; onItemSelected
     * explains why that first call is skipped.
     */
    public boolean isFirstClick;

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Drawer entries to hide on this screen, passed to setActionBar with the action ids
            // and the localized title.
            int[] navigationMenuItemsToHide = {R.id.nav_help};

            super.setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, false,
                    null, false, getString(R.string.title_Setting),
                    navigationMenuItemsToHide, null);

            // Must run before initialize, which builds the adapter over ArrLanguages and searches
            // it for the saved language.
            loadLanguages();
            initialize();

            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.settings";
            // Millisecond timestamp as text gives each created instance its own key; both fields
            // are assigned before initActivity is called.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            super.initActivity("Settings");
            AppConfig.updateSharedPreference(SettingActivity.this, "HELP_KEY", "Settings");

            XnappLog.logWrite("Settings: onCreate","Settings");

        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex,"Settings");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Wires every view on the screen; an exception is logged and skips the rest of the wiring, so
     * views set up after the failing line get no listener.
     */
    public final void initialize() {
        try {
            // Reset here so the selection made below is treated as the initial callback, not as a
            // user choice.
            isFirstClick = false;

            spin = findViewById(R.id.simpleSpinner);
            spin.setOnItemSelectedListener(this);
            spin.setPrompt(getResources().getString(R.string.LblText_selectLanguage));
            customAdapter=new CustomSpinnerAdapter(this, ArrLanguages, 2);
            spin.setAdapter(customAdapter);

            // Compares each Value case-insensitively with the saved preference; e.g. a saved
            // "english" matches "English" at index 0, so position 0 is selected and copied to
            // CommonMethods.iItemSelected. With no match, nothing is selected here.
            for (HashMap<String, String> language : ArrLanguages) {
                if (AppConfig.readSharedPreferences(SettingActivity.this, "XS_KEY_CONFIG_LANGUAGE").equalsIgnoreCase(language.get("Value"))) {
                    spin.setSelection(iLanguage);
                    CommonMethods.iItemSelected=iLanguage;
                    break;
                }
                iLanguage++;
            }

            btnChangePassword = findViewById(R.id.btnChangePWD);
            btnChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XnappLog.logWrite("Change Password ","SettingChangePassword");
                    String text = CommonMethods.getDeviceRAMDetails(SettingActivity.this) + " -btnChangePassword click";
                    XnappLog.logWrite(text, "Settings", 1, "NAV", false);

                    // Explore mode value 1 blocks password change and shows the guest-mode toast
                    // instead.
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(SettingActivity.this, getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(SettingActivity.this, ForgotPasswordActivity.class);
                        // Starts ForgotPasswordActivity in its change-password action, with the
                        // CALLING_CHANGE_PWD extra set to "0".
                        intent.putExtra(ForgotPasswordActivity.CALLING_CLASS, ForgotPasswordActivity.ACTION_CHANGE_PWD);
                        intent.putExtra(ForgotPasswordActivity.CALLING_CHANGE_PWD, "0");
                        startActivity(intent);
                    }
                }
            });

            uploadLog = findViewById(R.id.uploadLog);
            uploadLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XnappLog.logWrite("Upload Log Click", "Settings");

                    String text = CommonMethods.getDeviceRAMDetails(SettingActivity.this) + " -uploadLog click";
                    XnappLog.logWrite(text, "Settings", 1, "NAV", false);

                    // Request 3 with the configured log backup days; reset makes the same call
                    // with the flag false.
                    UploadServiceTask uploadServiceTask = new UploadServiceTask(SettingActivity.this, true);
                    uploadServiceTask.execute(3, mainApp.getPrincipleParameters().getLogBackUpDays());
                }
            });

            enablePin = findViewById(R.id.enableLock) ;
            enablePin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XnappLog.logWrite("Pin Lock Setting Click","Settings");
                    String text = CommonMethods.getDeviceRAMDetails(SettingActivity.this) + " -enablePin click";
                    XnappLog.logWrite(text, "Settings", 1, "NAV", false);

                    Intent intent =  new Intent(SettingActivity.this, EnablePinActivity.class);
                    startActivity(intent);
                }
            });

            btnChangeOutlet = findViewById(R.id.btnChangeOutlet);
            // Made visible whatever the layout says; a click only broadcasts the change-outlet
            // action for a receiver to handle.
            btnChangeOutlet.setVisibility(View.VISIBLE);
            btnChangeOutlet.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    XnappLog.logWrite("Change Outlet Click","Settings");

                    Intent intentFilter = new Intent("com.evdenor.xnappselfie.intentaction.msg.changeoutlet");
                    sendBroadcast(intentFilter);
                }
            });

            btnDownload = findViewById(R.id.btnDownload);
            btnDownload.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    String text = CommonMethods.getDeviceRAMDetails(SettingActivity.this) + " -btnDownload click";
                    XnappLog.logWrite(text, "Settings", 1, "NAV", false);

                    //Check internet
                    if (!CommonMethods.isConnected()) {
                        Toast.makeText(SettingActivity.this, getResources().getString(R.string.Text_Msg_NetWorkAvailability), Toast.LENGTH_LONG).show();
                    } else if (mainApp.getApplicationStatus() == 2) {
                        // Application status 2 is the case reported with the
                        // background-sync-in-progress message, so a forced download is refused
                        // while it holds.
                        Toast.makeText(SettingActivity.this, R.string.Msg_Text_Background_Sync_Progress, Toast.LENGTH_LONG).show();
                    } else {
                        XnappLog.logWrite("Download Data Click","Settings");
                        // Sync is turned off before the force-download broadcast goes out, just as
                        // doOkClick does before its reset broadcast.
                        mainApp.setSyncEnabled(false);
                        //Log Analytics event for download data
                        Map<String, Object> params = new HashMap<>();

                        // The analytics event is sent with an empty parameter map.
                        CommonMethods.logAnalyticsEvent(params, "download_data");
                        Intent intentFilter = new Intent("com.evdenor.xnappselfie.intentaction.msg.forcedownload");
                        sendBroadcast(intentFilter);
                    }
                }
            });

            btnReset = findViewById(R.id.btnReset);
            btnReset.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    String text = CommonMethods.getDeviceRAMDetails(SettingActivity.this) + " -btnReset click";
                    XnappLog.logWrite(text, "Settings", 1, "NAV", false);

                    // Reset is refused while the cart holds any item. With zero items the logs are
                    // uploaded and the confirmation dialog opens, but no data is reset until
                    // doOkClick runs.
                    if (DbOrderTransaction.getCartItemCount() > 0) {
                        Toast.makeText(SettingActivity.this, R.string.Msg_Text_Items_Cart_Reset_Not_Allowed, Toast.LENGTH_LONG).show();
                    } else {

                        XnappLog.logWrite("Upload Logs In Reset Data Click","Settings");

                        UploadServiceTask uploadServiceTask = new UploadServiceTask(SettingActivity.this, false);
                        uploadServiceTask.execute(3, mainApp.getPrincipleParameters().getLogBackUpDays());
                        mResetData();
                    }
                }
            });


            String strBuild = getResources().getString(R.string.Txt_build);
            String strVersion = getResources().getString(R.string.Txt_version);
            // Both labels are cut from this one string: substring(0, 10) gives the version
            // "1.0.0.35.2", and substring(12) gives the build part after the "B" at index 11.
            String strAppVersion = "1.0.0.35.2.B20210524";

            strBuild = strBuild + strAppVersion.substring(12);
            strVersion = strVersion + strAppVersion.substring(0, 10);

            TextView tvVersion = findViewById(R.id.tvVersion);
            TextView tvBuild = findViewById(R.id.tvBuild);
            tvBuild.setText(strBuild);
            tvVersion.setText(strVersion);

            // loadLanguages as written adds one entry, so this branch runs: with a single language
            // the arrow is hidden and the spinner disabled.
            if (ArrLanguages.size() == 1) {
                ivSpinnerArrow = findViewById(R.id.ivSpinnerArrow);
                ivSpinnerArrow.setVisibility(View.GONE);
                spin.setEnabled(false);
            }

        } catch (Exception ex) {
            XnappLog.logException("initialize", ex,"Settings");
        }
    }


    /**
     * Shows the reset confirmation dialog with request code 3 and no title bar, under the fragment
     * tag "dialog"; the reset itself waits for doOkClick.
     */
    public void mResetData(){
        try {
            XnappLog.logWrite("mResetData","Settings");
            String strAlertMessage = getString(R.string.Msg_Text_Confirm_Reset);
            FragmentManager fm = getSupportFragmentManager();
            DialogFragment alertDlgFragment = AlertDlgFragment.newInstance(strAlertMessage, 3, true, false, true);
            alertDlgFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            alertDlgFragment.show(fm, "dialog");
        }catch(Exception ex)
        {
            XnappLog.logException("mResetData",ex,"Settings");
        }


    }


    @Override
    public boolean onNavItemSelected(MenuItem menuItem) {
        try {
            // Closes the drawer before delegating to the base class; an exception returns false.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return super.onNavItemSelected(menuItem);
        } catch (Exception ex) {
            XnappLog.logException("onNavItemSelected", ex,"Settings");
            return false;
        }
    }


    /**
     * Spinner callback for a language pick. The first call after initialize only sets
     * isFirstClick, because a Spinner reports its initial selection once it is laid out and that
     * is not a user choice. Each later call saves the language, updates
     * CommonMethods.iItemSelected, refreshes the adapter, reapplies the locale, logs analytics,
     * broadcasts the change and finishes with RESULT_OK.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int iItemSelected, long l) {

        try {
            if (isFirstClick) {
                AppConfig.language = ArrLanguages.get(iItemSelected).get("Value");
                AppConfig.updateSharedPreference(SettingActivity.this, "XS_KEY_CONFIG_LANGUAGE", AppConfig.language);
                XnappLog.logWrite("Selected item -" + AppConfig.language,"Settings");

                CommonMethods.iItemSelected=iItemSelected;
                customAdapter.notifyDataSetChanged();

                LocaleHelper.onAttach(this);

                //Log Analytics event for language selected
                Map<String, Object> params = new HashMap<>();
                String msg = AppConfig.language;
                params.put("language_name", msg);
                String language_code;
                // Maps the saved name to a two-letter code, matching case-insensitively against a
                // localized label, an escaped literal or an upper-case English name; e.g. "bahasa"
                // gives "IN", null or empty gives "EN", and a name matching none gives an empty
                // code.
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                    language_code = "EN";
                } else if (AppConfig.language.equalsIgnoreCase(getString(R.string.LblText_Thai)) ||
                        AppConfig.language.equalsIgnoreCase("\u0e44\u0e17\u0e22") ||
                        AppConfig.language.equalsIgnoreCase("THAI")) {
                    language_code = "TH";
                } else if (AppConfig.language.equalsIgnoreCase(getString(R.string.LblText_Bahasa)) ||
                        AppConfig.language.equalsIgnoreCase("BAHASA")) {
                    language_code = "IN";
                } else if (AppConfig.language.equalsIgnoreCase("Ti\u1ebfng Vi\u1ec7t") ||
                        AppConfig.language.equalsIgnoreCase("VIETNAMESE")) {
                    language_code = "VI";
                } else if (AppConfig.language.equalsIgnoreCase(getString(R.string.LblText_Malay)) ||
                        AppConfig.language.equalsIgnoreCase("MALAY")) {
                    language_code = "MS";
                } else if (AppConfig.language.equalsIgnoreCase(getString(R.string.LblText_Khmer)) ||
                        AppConfig.language.equalsIgnoreCase("\u1781\u17d2\u1798\u17c2\u179a") ||
                        AppConfig.language.equalsIgnoreCase("KHMER")) {
                    language_code = "KH";
                } else {
                    language_code = "";
                }
                params.put("language_code", language_code);
                CommonMethods.logAnalyticsEvent(params, "language_selected");

                Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.languagechange");
                sendBroadcast(intent);

                // Each accepted pick closes the screen with RESULT_OK right after the
                // language-change broadcast.
                setResult(RESULT_OK);
                finish();
            }
            // Set after every call, so only the very first callback is skipped.
            isFirstClick = true;

        } catch (Exception ex) {
            XnappLog.logException("onItemSelected", ex,"Settings");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Builds ArrLanguages from two parallel lists, pairing the drawable id and the name at the
     * same index; the loop runs over the keys and reads values by index, so both lists must have
     * the same length.
     */
    public final void loadLanguages() {

        try {
            ArrayList<Integer> ArrLanguagesKeys = new ArrayList<Integer>();
            ArrayList<String> ArrLanguagesValues = new ArrayList<String>();

            //Add images
            ArrLanguagesKeys.add(R.drawable.flag_english);

            //Add language names
            ArrLanguagesValues.add("English");

            for (int i = 0; i < ArrLanguagesKeys.size(); i++) {
                HashMap<String, String> map = new HashMap<>();

                map.put("Key", ArrLanguagesKeys.get(i).toString());
                map.put("Value", ArrLanguagesValues.get(i));

                ArrLanguages.add(map);
            }
        } catch (Exception ex) {
            XnappLog.logException("loadLanguages", ex,"Settings");
        }
    }

    /**
     * Reset confirmation; iRequestCode is not read. While application status is 2 it only shows
     * the sync-in-progress toast; otherwise it disables sync and broadcasts the reset action.
     */
    @Override
    public void doOkClick(int iRequestCode) {

        if (mainApp.getApplicationStatus() == 2) {
            Toast.makeText(this,R.string.Msg_Text_Background_Sync_Progress, Toast.LENGTH_LONG).show();
        } else {
            mainApp.setSyncEnabled(false);
            Intent intentFilter = new Intent("com.evdenor.xnappselfie.intentaction.msg.reset");
            sendBroadcast(intentFilter);
        }
    }

    @Override
    public void doCancel(int iRequestCode) {
        //Not in use
    }


    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "Settings", 2, "NAV", false);
            // Records a screen view named "Setting" on each resume.
            CommonMethods.recordScreenView("Setting", this);
        }
        catch (Exception ex)
        {
            XnappLog.logException("onResume",ex,"Settings");
        }
    }
}
