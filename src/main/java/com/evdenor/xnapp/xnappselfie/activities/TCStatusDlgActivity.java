/*
 * Shows the terms-and-conditions page and then the privacy-policy page in one full-screen WebView,
 * as a two-step dialog that a touch outside does not close. initialize picks both URLs from the
 * principle parameters, loads the terms page and raises a progress overlay. The button's current
 * text decides what each click does: the Next step moves to the privacy page, and the OK step
 * finishes with RESULT_OK. Each page load clears the overlay when the WebChromeClient reports
 * progress 100.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;

public class TCStatusDlgActivity extends Activity {
    public WebView wvTcStatus;
    public View mProgressView;
    public TextView tvTitle;
    public Button bNext;
    public String strTermsAndConditions,strPrivacyPolicy;
    /**
     * Application singleton, fetched at the start of initialize; the URL getters are read from it.
     */
    public XnappSelfieMain mainApp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tcstatus_dlg);

        setFinishOnTouchOutside(false);
        initialize();
    }

    public final void initialize(){
        try {
            mainApp = XnappSelfieMain.getInstance();
            wvTcStatus = findViewById(R.id.wvtcStatus);
            tvTitle = findViewById(R.id.tvTitle);
            bNext = findViewById(R.id.bNext);

            mProgressView = findViewById(R.id.progress);


            // An English, null or empty language uses the plain URL getters; any other language
            // uses the AURL variants.
            if(AppConfig.language == null || AppConfig.language.length()==0 || AppConfig.language.equalsIgnoreCase("English")) {
                strPrivacyPolicy = mainApp.getPrincipleParameters().getPrivacyPolicyURL();
                strTermsAndConditions = mainApp.getPrincipleParameters().getTermsAndConditionsURL();
            }else{
                strPrivacyPolicy = mainApp.getPrincipleParameters().getPrivacyPolicyAURL();
                strTermsAndConditions = mainApp.getPrincipleParameters().getTermsAndConditionsAURL();
            }



            // With both URLs empty, the fallback sets the title and button to the terms step and
            // loads the built-in page. Otherwise the terms URL is loaded when present, and the
            // title and button keep the layout's text; the click handler advances only when that
            // text equals the Next or OK string.
            if (strTermsAndConditions.isEmpty() && strPrivacyPolicy.isEmpty()) {
                validateBuildConfigsURLs();
            } else {
                    if (!strTermsAndConditions.isEmpty()) {
                        if (!strPrivacyPolicy.isEmpty()) {

                        }
                    }

                    if (!strTermsAndConditions.isEmpty()) {
                        wvTcStatus.loadUrl(strTermsAndConditions);
                    }else{

                        if(strTermsAndConditions.isEmpty())
                            wvTcStatus.loadUrl("https://retailer-portal.example/TermsofUse/PH/terms-and-conditions3.html");
                    }
            }


            // Settings and clients are applied after loadUrl; the progress callback set here hides
            // the overlay once a page reaches 100.
            wvTcStatus.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvTcStatus.getSettings().setJavaScriptEnabled(true);
            wvTcStatus.setWebViewClient(new WebViewClient());
            wvTcStatus.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) {
                        showProgress(false);
                    }
                    super.onProgressChanged(view, progress);
                }
            });
            mProgressView.bringToFront();
            // The overlay sits above the WebView and stays shown until that callback fires.
            showProgress(true);
            onClickListeners();
        }catch(Exception ex){
            XnappLog.logException("initialize",ex,"TCStatusDlgActivity");
        }
    }

    /**
     * Fallback used when neither URL is configured: puts the screen in the terms step with the
     * terms title and the Next label, and loads the built-in page.
     */
    public final void validateBuildConfigsURLs(){
        try {
            bNext.setText(getResources().getString(R.string.LblText_Next));
            tvTitle.setText(getResources().getString(R.string.LbTxt_TC));
            wvTcStatus.loadUrl("https://retailer-portal.example/TermsofUse/PH/terms-and-conditions3.html");

        }catch(Exception ex){
            XnappLog.logException("initialize",ex,"TCStatusDlgActivity");
        }

    }

    public final void onClickListeners(){
        try{
            bNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label acts as the step state: OK finishes with RESULT_OK, Next switches
                    // to the privacy page, and any other label does nothing.
                    if(bNext.getText().toString().equalsIgnoreCase(getResources().getString(R.string.Msg_Ok))){
                        setResult(RESULT_OK);
                        finish();
                    }else if(bNext.getText().toString().equalsIgnoreCase(getResources().getString(R.string.LblText_Next))){
                        mInitPrivacyView();
                    }
                }
            });
        }catch (Exception ex){
            XnappLog.logException("onClickListeners",ex,"TCStatusDlgActivity");
        }
    }

    /**
     * Second step: sets the privacy title and relabels the button OK so the next click finishes.
     * It loads the privacy URL, or the built-in page when that is empty, and repeats the WebView
     * and overlay setup from initialize.
     */
    public final void mInitPrivacyView(){
        try {
            tvTitle.setText(getResources().getString(R.string.LbTxt_PrivacyPolicy));
            bNext.setText(getResources().getString(R.string.Msg_Ok));
            if (strPrivacyPolicy.isEmpty()){
                wvTcStatus.loadUrl("https://retailer-portal.example/TermsofUse/PH/terms-and-conditions3.html");
            }else{
                wvTcStatus.loadUrl(strPrivacyPolicy);
            }
            wvTcStatus.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvTcStatus.getSettings().setJavaScriptEnabled(true);
            wvTcStatus.setWebViewClient(new WebViewClient());
            wvTcStatus.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) {
                        showProgress(false);
                    }
                    super.onProgressChanged(view, progress);
                }
            });
            mProgressView.bringToFront();
            showProgress(true);
        }catch(Exception ex){
            XnappLog.logException("mInitPrivacyView",ex,"TCStatusDlgActivity");
        }
    }

    /**
     * Fades the overlay to alpha 1 or 0 over the platform's short animation time, setting
     * visibility at once and again when the animation ends; below HONEYCOMB_MR2 only the
     * visibility changes.
     */
    public final void showProgress(final boolean show) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                mProgressView.bringToFront();
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                mProgressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
            } else {

                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }

        } catch (Exception ex) {
            XnappLog.logException("showProgress", ex, "TCStatusDlgActivity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "TCStatusDlgActivity", 2, "NAV", false);
            // Records a screen view named "TC Status" on each resume.
            CommonMethods.recordScreenView("TC Status", this);

        }
        catch (Exception ex)
        {
            XnappLog.logException("onResume",ex,"TCStatusDlgActivity");
        }
    }

    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity uses it, so its
     * resources, including the labels compared in the click handler, come from that context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
