/*
 * Base screen for secondary pages: onCreate picks a theme from the configured fonts, inflates the
 * subclass's layout and locks the screen to portrait. setToolbar then needs that inflated layout:
 * it makes its toolbar view the action bar with an up arrow, applies fonts chosen by
 * AppConfig.language, and colours the bar. The up arrow finishes the activity, and LocaleHelper
 * wraps the base context before any of this runs. Both onCreate and setToolbar catch and log their
 * own exceptions instead of letting them escape.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;

/**
 * Back navigation activity class to handle the toolbar and back navigation
 */
public abstract class BackNavigationActivity extends AppCompatActivity  {

    public XnappSelfieMain mainApp;
    public Typeface titleFont;
    /**
     * Layout resource each subclass supplies; onCreate inflates it, and setToolbar expects it to
     * hold the toolbar and toolbar_title views.
     */
    public abstract int getContentViewId();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mainApp = XnappSelfieMain.getInstance();
            // setTheme has to run before setContentView for the theme to reach the inflated views.
            // The custom-font theme is used only when both the body and title font names are
            // non-empty.
            if (!(mainApp.getBodyFont().isEmpty())&&!(mainApp.getTitleFont().isEmpty())) {
                this.setTheme(R.style.ThemeWithCustomFont);
            }
            else
                this.setTheme(R.style.ThemeWithoutCustomFont);

            setContentView(getContentViewId());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "BackNavigation");
        }
    }

    public  void setToolbar(String title) {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            TextView titleText = toolbar.findViewById(R.id.toolbar_title);
            titleText.setText(title);
            if (!(mainApp.getBodyFont().isEmpty())&&!(mainApp.getTitleFont().isEmpty()))
        {
            // A non-empty language other than English selects the second-language fonts, each
            // falling back to the primary font when its second-language name is empty; English or
            // an empty or null language uses the primary fonts.
            if (AppConfig.language!=null &&AppConfig.language.length()!=0 && !AppConfig.language.equalsIgnoreCase("English")) {
                CommonMethods.overrideFont(getApplicationContext(), "SERIF", mainApp.getBodyFontForSecondLanguage().isEmpty()?mainApp.getBodyFont():mainApp.getBodyFontForSecondLanguage());
                titleFont = Typeface.createFromAsset(getAssets(), mainApp.getTitleFontForSecondLanguage().isEmpty()?mainApp.getTitleFont():mainApp.getTitleFontForSecondLanguage());
            } else {
                CommonMethods.overrideFont(getApplicationContext(), "SERIF", mainApp.getBodyFont());
                titleFont = Typeface.createFromAsset(getAssets(), mainApp.getTitleFont());
            }
            titleText.setTypeface(titleFont);
        }
           // Every title except the registration and forgot-password titles gets the theme
           // background colour; those two keep the colour the layout gives the toolbar.
           if(!(title.equalsIgnoreCase(getResources().getString(R.string.title_activity_registration))||title.equalsIgnoreCase(getResources().getString(R.string.LblTxt_ForgotPwd))))
            toolbar.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.ul_theme_background));
        } catch (Exception e) {
            XnappLog.logException("setToolbar", e, "BackNavigation");
        }
    }

    // The toolbar's back arrow (setToolbar shows it) closes the screen.
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void attachBaseContext(Context context) {
        // attachBaseContext runs before onCreate, so the context returned by LocaleHelper.onAttach
        // is already in place when the theme and layout are set.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }
}
