/*
 * Lets the user send a free-text enquiry to the service or phone the help desk of the current
 * distributor. initialize looks up the help desk number. It appends the number to the call button,
 * or hides that button and the "or" label when the number is empty. It also adds the
 * servicerequest action to intentFilter. Submit builds a signed JSON request, shows a progress
 * dialog the user cannot cancel, and posts the request with RestServiceTask. The reply comes back
 * as a broadcast to handleBroadcastedMessages, which shows a toast for the outcome, stores a
 * successful message locally, clears the box and dismisses the dialog. Calling needs CALL_PHONE;
 * when it is not yet granted, the call continues from onRequestPermissionsResult under request
 * code 1.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSupportDetails;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class ContactusActivity extends BaseNavigationActivity {

    public EditText eMessage;
    public Button submit, callUs;
    public TextView tOr;

    /**
     * Created by showProgress. Dismissed by the broadcast handler, or by the submit handler when
     * building or sending the request throws.
     */
    public ProgressDialog progressDialog;
    /**
     * Filled in initialize from DbSupportDetails for the current distributor; an empty value hides
     * the call option.
     */
    public String helpDeskContactNo = "";


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            XnappLog.logWrite("onCreate", "ContactUs", 2, "NAV", false);

            setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null, true, getString(R.string.title_contactus), null, null);
            initialize();
            setUpListeners();

            // initActivity runs twice: first inside initialize with "ContactUs", and again here
            // with "Contact" after these instance keys are set.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ContactusActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("Contact");

        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "ContactUs");
        }
    }

    public final void setUpListeners() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty string is refused with an alert; text made only of spaces is still
                // sent.
                if (!eMessage.getText().toString().isEmpty())   //request via service
                {
                    try {

                        showProgress();

                        //Build the user enquiry request
                        JSONObject jRequestData = new JSONObject();
                        jRequestData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
                        jRequestData.put("request_type", 0);
                        jRequestData.put("module", "");
                        jRequestData.put("sub_module", "");
                        jRequestData.put("message", eMessage.getText().toString());
                        jRequestData.put("request_time",
                                CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

                        JSONObject jServiceRequestData = new JSONObject();
                        jServiceRequestData.put("data", jRequestData);
                        // The signature is computed from jRequestData.toString() as it stands at
                        // this point and is sent alongside the data in one envelope object.
                        jServiceRequestData.put("signature", Encryption.signData(Encryption.hashJson(jRequestData.toString())));

                        XnappLog.logWrite("Submiting User Enquery","ContactUs", 2, "TRACE", false);
                        // The arguments are the base URL, the "servicerequest" endpoint, POST, the
                        // broadcast action that handleBroadcastedMessages listens for, and the
                        // serialized envelope as the body.
                        new RestServiceTask(ContactusActivity.this)
                                .execute(
                                        mainApp.getRSBaseUrl(),
                                        "servicerequest",
                                        "POST",
                                        "com.evdenor.xnappselfie.intentaction.servicerequest",
                                        jServiceRequestData.toString());

                        //analytics
                        CommonMethods.logAnalyticsEvent(new HashMap<String, Object>(), "form_submit");

                    } catch (Exception ex) {
                        // The dialog is dismissed here because no response broadcast will come to
                        // dismiss it when the request never went out.
                        XnappLog.logException("submit User Enquery:" + ex.getMessage(), ex, "ContactUs");
                        if (progressDialog != null) progressDialog.dismiss();

                    }
                } else {
                    try {
                        AlertDialog.Builder adbuilder = new AlertDialog.Builder(ContactusActivity.this);
                        adbuilder.setTitle(getResources().getString(R.string.LblText_alert))
                                .setMessage(getResources().getString(R.string.Msg_Please_enter_queries))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        Dialog adb = adbuilder.create();
                        adb.show();
                        CommonMethods.applyCustomFontToDialog(adb);
                    } catch (Exception ex) {
                        XnappLog.logException("onClick", ex, "ContactUs");
                    }
                }
            }
        });

        callUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When this returns false no call is placed now; onRequestPermissionsResult places
                // it later if request code 1 comes back granted.
                if (CommonMethods.isPermissionGranted(ContactusActivity.this, new String[]{"android.permission.CALL_PHONE"}, 1))
                    callPhone();
            }
        });

    }


    /**
     * ACTION_CALL needs CALL_PHONE, and both callers reach this method only after that permission
     * was reported as granted.
     */
    @SuppressLint("MissingPermission")
    public final void callPhone() {
        try {
            String strRAMInf = CommonMethods.getDeviceRAMDetails(ContactusActivity.this);
            XnappLog.logWrite(strRAMInf + " -callPhone", "ContactUs", 1, "NAV", false);
            XnappLog.logWrite("Calling Phone: " + helpDeskContactNo, "ContactUs",2, "TRACE", false);

            //Call User Enquiry Log Event
            HashMap<String, Object> hmLogData = new HashMap<>();
            hmLogData.put("method", "phone");
            hmLogData.put("value", helpDeskContactNo);

            //analytics
            CommonMethods.logAnalyticsEvent(hmLogData, "contact");

            //Create intent and initiate call.
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL with a tel: URI starts dialling at once rather than opening the dialer
            // for confirmation.
            intent.setData(Uri.parse("tel:" + helpDeskContactNo));

            startActivity(intent);
        } catch (Exception ex) {
            XnappLog.logException("callPhone", ex, "ContactUs");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            //If permission is granted, call the phone
            if (grantResults.length > 0 && requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            }
        } catch (Exception ex) {
            XnappLog.logException("onRequestPermissionsResult", ex, "ContactUs");
        }
    }

    @Override
    public void handleBroadcastedMessages(Context context, Intent intent) {
        super.handleBroadcastedMessages(context, intent);

        // The base class handles every broadcast first; this block reacts only to the enquiry
        // reply action.
        if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.servicerequest")) {
            try {
                String response = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");

                if (intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status")
                        == HttpURLConnection.HTTP_OK) {

                    if (response != null && !response.isEmpty()) {
                        JSONObject jResponse = new JSONObject(response);

                        // optInt returns 0 when status_id is missing or not a number, so such
                        // replies take the error branch.
                        if (jResponse.optInt("status_id") == 1)  //success
                        {
                            XnappLog.logWrite("Submit User Enquery status: " +getString(R.string.LbText_submitsuccess),"ContactUs", 2, "TRACE", false);
                            Toast.makeText(getApplicationContext(), getString(R.string.LbText_submitsuccess), Toast.LENGTH_LONG).show();

                            // The message is read from the box before the next line clears it, so
                            // the stored text matches what was submitted.
                            DbOutletMapping.insertServiceRequest(
                                    eMessage.getText().toString(),
                                    CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));

                            eMessage.setText("");
                        } else    //service error
                        {
                            XnappLog.logWrite("Submit User Enquery status: " + getString(R.string.LbText_submiterror),"ContactUs", 2, "TRACE", false);
                            Toast.makeText(getApplicationContext(), getString(R.string.LbText_submiterror), Toast.LENGTH_LONG).show();
                        }
                    } else    //empty/error response
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.LbText_submiterror), Toast.LENGTH_LONG).show();
                    }
                } else    //http connection is not available
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Text_Msg_NetWorkAvailability), Toast.LENGTH_SHORT).show();
                }

                // Reached on every branch that does not throw. An exception dismisses the dialog
                // in the catch below.
                progressDialog.dismiss();

            } catch (Exception ex) {
                XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "ContactUs");
                if (progressDialog != null) progressDialog.dismiss();
            }

        }
    }

    public final void initialize() {
        try {

            // Chat icon mode 0 hides the chat item in the toolbar menu.
            if (mainApp.getPrincipleParameters().getiChatIconMode() == 0) {
                toolbarHeader.getMenu().findItem(R.id.action_chat).setVisible(false);
            }

            eMessage = findViewById(R.id.message);
            submit = findViewById(R.id.submit);
            submit.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));

            callUs = findViewById(R.id.callus);
            tOr = findViewById(R.id.or);

            helpDeskContactNo = new DbSupportDetails(this)
                    .getHelpDeskContactNo(mainApp.getDistributorId());  //Getting the help desk contact

            if (!helpDeskContactNo.isEmpty()) {
                //Derive the button name using data
                String btnText = callUs.getText().toString() + " " + helpDeskContactNo;
                callUs.setText(btnText);
            } else {
                callUs.setVisibility(View.GONE);
                tOr.setVisibility(View.GONE);
            }


            //let the message box scroll inside its parent while focused
            eMessage.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {


                    // While the box has focus, the parent is told not to intercept touches, so the
                    // EditText can scroll its own text. A scroll event hands control back to the
                    // parent and is consumed. Returning false otherwise lets the EditText still
                    // handle the touch.
                    if (eMessage.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

            // The reply action is added to the filter before initActivity is called.
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.servicerequest");
            super.initActivity("ContactUs");
        } catch (Exception ex) {
            XnappLog.logException("initialize", ex, "ContactUs");
        }

    }


    public final void showProgress() {
        try {
            // The dialog is indeterminate and not cancelable, so only code can dismiss it: the
            // reply handler or a failed submit.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.LbText_submitingqueries), true, false);
        } catch (Exception ex) {
            XnappLog.logException("initProgressDlg", ex, "OrderSummary");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "ContactUs", 2, "NAV", false);
            CommonMethods.recordScreenView("Contact Us",this);
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "ContactUs");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public int getContentViewId() {
        return R.layout.activity_contactus;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

}
