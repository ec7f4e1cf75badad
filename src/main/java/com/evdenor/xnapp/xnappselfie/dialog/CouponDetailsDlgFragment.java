/*
 * Shows a single coupon from the local coupon table in a title-less dialog and lets the user apply
 * it to the current order. newInstance stores the coupon number and a home-screen flag as
 * arguments. onCreateView reads them, and initialize binds and styles the views and wires the
 * buttons. onViewCreated then calls loadData, which queries DbCoupon and fills in the description,
 * type, terms, end date and banner. Applying a coupon stores its number in a static field on
 * OrderSummaryActivity, sets RESULT_OK on the host activity and finishes it, so the caller picks
 * up the choice from that field.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCoupon;

public class CouponDetailsDlgFragment extends DialogFragment{

    /**
     * Holds the coupon number (an int despite the name), which stays -1 until onCreateView reads
     * it from the arguments.
     */
    public int mstrCouponNo = -1;
    public TextView tvCouponDate, tvCouponType, tvCouponDesc, tvCouponTermsAndCondtions, tvCouponTermsAndCondtionsTitle;
    public ImageView ivCouponDesc;
    public View couponImageDivider;
    public Button btnCouponApply, btnCouponCancel;
    public boolean isFromHomeScreen;

    public static CouponDetailsDlgFragment newInstance(int iCouponNo, boolean isFromHomeScreen) {
        CouponDetailsDlgFragment fragment = new CouponDetailsDlgFragment();
        Bundle args = new Bundle();
        args.putInt("com.evdenor.xnappselfie.intentdata.couponNumber", iCouponNo);
        args.putBoolean("arg_isFomHomeScreen", isFromHomeScreen);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_coupon_details_dlg, container, false);
        mstrCouponNo = getArguments().getInt("com.evdenor.xnappselfie.intentdata.couponNumber");
        // Both arguments must be read before initialize, because initialize uses isFromHomeScreen
        // to hide the apply button.
        isFromHomeScreen = getArguments().getBoolean("arg_isFomHomeScreen");
        initialize(fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            loadData();
            XnappLog.logWrite("OnCreateView - Coupon# : " + mstrCouponNo, "CouponDetails", Log.VERBOSE, "NAV", false);
        }catch(Exception ex){
            XnappLog.logException("onViewCreated", ex, "CouponDetails");
        }
    }

    public final void initialize(View fragmentView) {
        try {
            tvCouponDate = fragmentView.findViewById(R.id.tvCouponDate);
            tvCouponType = fragmentView.findViewById(R.id.tvCouponType);
            tvCouponDesc = fragmentView.findViewById(R.id.tvCouponDesc);
            tvCouponTermsAndCondtionsTitle = fragmentView.findViewById(R.id.tvCouponTermsAndCondtionsTitle);
            tvCouponTermsAndCondtions = fragmentView.findViewById(R.id.tvCouponTermsAndCondtions);
            ivCouponDesc = fragmentView.findViewById(R.id.ivCouponDesc);
            couponImageDivider = fragmentView.findViewById(R.id.couponImageDivider);
            btnCouponApply = fragmentView.findViewById(R.id.btnCouponApply);
            btnCouponCancel = fragmentView.findViewById(R.id.btnCouponCancel);

            btnCouponApply.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));
            btnCouponCancel.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));

            btnCouponApply.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // The number is written to the static field before finish, so the activity
                    // that receives RESULT_OK can already read it.
                    OrderSummaryActivity.appliedCouponNumber = mstrCouponNo;
                    getActivity().setResult(Activity.RESULT_OK);
                    dismiss();
                    // Finishing the host activity closes the screen that opened this dialog, not
                    // only the dialog itself.
                    getActivity().finish();
                }
            });

            btnCouponCancel.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    dismiss();
                }
            });

            //Don't show the apply option when opened from the home screen.
            if(isFromHomeScreen){
                btnCouponApply.setVisibility(View.GONE);
                btnCouponCancel.setText(getResources().getString(R.string.Msg_Ok));
            }

            if(BaseNavigationActivity.titleFont != null) {
                tvCouponType.setTypeface(BaseNavigationActivity.titleFont);
                tvCouponDate.setTypeface(BaseNavigationActivity.titleFont);
            }
            if(BaseNavigationActivity.bodyFont != null) {
                tvCouponDesc.setTypeface(BaseNavigationActivity.bodyFont);
                tvCouponTermsAndCondtionsTitle.setTypeface(BaseNavigationActivity.bodyFont);
                tvCouponTermsAndCondtions.setTypeface(BaseNavigationActivity.bodyFont);
                btnCouponApply.setTypeface(BaseNavigationActivity.bodyFont);
                btnCouponCancel.setTypeface(BaseNavigationActivity.bodyFont);
            }
        }catch (Exception ex) {
            XnappLog.logException("initialize", ex, "CouponDetails");
        }
    }

    /**
     * Reads only the first row for the coupon number, and leaves every view unchanged if no row is
     * found. A missing column makes getColumnIndex return -1, and the resulting exception is
     * logged. The finally block closes the cursor on every path.
     */
    public final void loadData() {
        Cursor cursor = null;
        try {
            cursor = DbCoupon.getCouponByCouponNumber(mstrCouponNo);
            if (cursor != null && cursor.moveToFirst()) {
                tvCouponDesc.setText(cursor.getString(cursor.getColumnIndex("CouponDescription")));

                int iCouponType = cursor.getInt(cursor.getColumnIndex("CouponTypeCode"));
                // A type code of 0 means a percentage discount, and any other code is shown as an
                // amount off.
                if(iCouponType == 0){
                    tvCouponType.setText(getResources().getString(R.string.LblText_PercentageOff));
                } else {
                    tvCouponType.setText(getResources().getString(R.string.LblText_AmountOff));
                }

                String strTermsAndCondition = cursor.getString(cursor.getColumnIndex("TermsAndConditions"));

                // The terms and their heading are made visible only when text exists; otherwise
                // they keep their visibility from the layout.
                if(!TextUtils.isEmpty(strTermsAndCondition)) {
                    tvCouponTermsAndCondtions.setText(strTermsAndCondition);
                    tvCouponTermsAndCondtions.setVisibility(View.VISIBLE);
                    tvCouponTermsAndCondtionsTitle.setVisibility(View.VISIBLE);
                }

                String strEndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
                // The stored end date is parsed as UTC in the form "yyyy-MM-dd HH:mm:ss" and shown
                // in local time as day, short month name and year.
                String formattedDate = CommonMethods.convertDateUTCToLocalFormat(strEndDate, "yyyy-MM-dd HH:mm:ss", "d MMM yyyy");
                tvCouponDate.setText(formattedDate);
                String strCouponBannerUrl = cursor.getString(cursor.getColumnIndex("CouponBannerURL"));
                // A banner URL that is empty or not a valid URL hides both the image and its
                // divider.
                if (TextUtils.isEmpty(strCouponBannerUrl) || !URLUtil.isValidUrl(strCouponBannerUrl)) {
                    ivCouponDesc.setVisibility(View.GONE);
                    couponImageDivider.setVisibility(View.GONE);
                } else {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ic_default_banner);
                    // Keying Glide's cache on ModifiedDateTime makes an edited coupon load a fresh
                    // banner instead of an older cached image from the same URL.
                    options.signature(new ObjectKey(cursor.getString(cursor.getColumnIndex("ModifiedDateTime"))));
                    Glide.with(this).load(strCouponBannerUrl).apply(options).into(ivCouponDesc);
                    ivCouponDesc.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception ex) {
            XnappLog.logException("loadData", ex, "CouponDetails");
        }finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "CouponDetails", Log.VERBOSE, "NAV", false);
            // Logs the dialog as a screen view every time it resumes.
            CommonMethods.recordScreenView("Coupon Details Dialog", getActivity());
        }catch (Exception ex){
            XnappLog.logException("onResume", ex, "CouponDetails");
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
