/*
 * Builds the banner pages of a ViewPager from a list of BannerDetails. instantiateItem picks, for
 * each page, either the banner's own image or its automatic promo banner. It then loads the image
 * with Glide and shows or hides the caption. setPromotionBannerDetails swaps the list, and because
 * getItemPosition returns POSITION_NONE, the following notifyDataSetChanged rebuilds every page.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;

import java.util.ArrayList;

/**
 * Banner pages: each page loads the banner's image (keyed on ModifiedDateTime). A banner without a
 * usable image but with an automated promo banner shows that one on its colour. In the text layout
 * the promotion description is shown under the image. mbFitImage shows whole images (image
 * viewer) instead of cropping them to the banner.
 */
public class CustomPagerAdapter extends PagerAdapter {

    public Context mContext;
    public ArrayList<BannerDetails> marrBannerDetails;
    /**
     * mbFitImage selects FIT_CENTER instead of CENTER_CROP; mbTextBanner decides whether the
     * banner's own description is used as the caption.
     */
    public boolean mbFitImage, mbTextBanner;

    public CustomPagerAdapter(Context context, ArrayList<BannerDetails> arrBannerDetails, boolean bFitImage, boolean bTextBanner) {
        mContext = context;
        marrBannerDetails = arrBannerDetails;
        mbFitImage = bFitImage;
        mbTextBanner = bTextBanner;
    }

    /**
     * Only replaces the list; the caller must still call notifyDataSetChanged for the pager to
     * redraw.
     */
    public void setPromotionBannerDetails(ArrayList<BannerDetails> arrBannerDetails) {
        marrBannerDetails = arrBannerDetails;
    }

    @Override
    public int getCount() {
        return marrBannerDetails == null ? 0 : marrBannerDetails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated views themselves, as instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_banner_page, container, false);
        try {
            ImageView ivBanner = view.findViewById(R.id.ivBanner);
            TextView tvBannerText = view.findViewById(R.id.tvBannerText);
            ivBanner.setScaleType(mbFitImage ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);

            BannerDetails banner = marrBannerDetails.get(position);
            String strUrl = banner.getBannerUrl();
            String strModified = banner.getModifiedDateTime();
            // Without the text layout the caption starts empty, so only an automatic banner can
            // make it visible.
            String strText = mbTextBanner ? banner.getPromotionDescription() : null;
            AutoPromoBannerDetails autoBanner = banner.getAutoBannerDetails();
            // The auto banner replaces the page only when the banner's own URL is invalid and the
            // auto banner has a description. In that case the auto banner's URL, modified time and
            // text are all used together.
            if (!URLUtil.isValidUrl(strUrl) && autoBanner != null && !TextUtils.isEmpty(autoBanner.promotionDescription)) {
                strUrl = autoBanner.promotionImageUrl;
                strModified = autoBanner.modifiedDateTime;
                // With assignmentDesc "Buy 2 get 1" the caption becomes the description, a line
                // break, then "Buy 2 get 1". An empty assignment text adds nothing.
                strText = autoBanner.promotionDescription + (TextUtils.isEmpty(autoBanner.assignmentDesc) ? "" : "\n" + autoBanner.assignmentDesc);
                try {
                    view.setBackgroundColor(Color.parseColor(autoBanner.colorCode));
                } catch (Exception e) {
                    // a missing or malformed colour keeps the layout background
                }
            }

            if (URLUtil.isValidUrl(strUrl)) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_banner)
                        .signature(new ObjectKey(String.valueOf(strModified)));
                Glide.with(ivBanner).load(strUrl).apply(options).into(ivBanner);
            } else {
                // An invalid URL, including one taken from the auto banner, shows the default
                // banner drawable.
                ivBanner.setImageResource(R.drawable.ic_default_banner);
            }
            tvBannerText.setVisibility(TextUtils.isEmpty(strText) ? View.GONE : View.VISIBLE);
            tvBannerText.setText(strText);
        } catch (Exception e) {
            XnappLog.logException("instantiateItem", e, "CustomPagerAdapter");
        }
        // The view is added and returned even when binding threw, so the pager always gets a page
        // for the position.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after setPromotionBannerDetails + notifyDataSetChanged.
        return POSITION_NONE;
    }
}
