/*
 * Shows a full-screen swipeable gallery of a product's images. newInstance stores the URL array
 * and a modified-date string. onCreateView wraps each non-blank URL in a BannerDetails carrying
 * that same date, hands the list to a CustomPagerAdapter on the ViewPager, and wires the close
 * button to dismiss. onStart then stretches the dialog window to fill the screen.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.CustomPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;

import java.util.ArrayList;

/**
 * Full-screen pager over a product's images (its ';'-separated image URLs), loaded whole with
 * Glide and keyed on the product's ModifiedDateTime.
 */
public class ImageViewDlgFragment extends DialogFragment {

    public static ImageViewDlgFragment newInstance(String[] strImageUrls, String strModifiedDateTime) {
        ImageViewDlgFragment fragment = new ImageViewDlgFragment();
        Bundle args = new Bundle();
        args.putStringArray("com.evdenor.xnappselfie.intentdata.imageurls", strImageUrls);
        args.putString("com.evdenor.xnappselfie.intentdata.modifieddatetime", strModifiedDateTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_image_view, container, false);
        try {
            ArrayList<BannerDetails> arrImages = new ArrayList<>();
            // Blank entries are dropped and the rest trimmed, so {"a.jpg", " ", " b.jpg"} gives
            // two pages, "a.jpg" and "b.jpg"; a missing array throws, which is logged and leaves
            // the pager without an adapter.
            for (String strUrl : getArguments().getStringArray("com.evdenor.xnappselfie.intentdata.imageurls")) {
                if (strUrl.trim().isEmpty())
                    continue;
                BannerDetails image = new BannerDetails();
                image.setBannerUrl(strUrl.trim());
                image.setModifiedDateTime(getArguments().getString("com.evdenor.xnappselfie.intentdata.modifieddatetime"));
                arrImages.add(image);
            }
            ((ViewPager) view.findViewById(R.id.vpImages)).setAdapter(new CustomPagerAdapter(getContext(), arrImages, true, false));
            view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
            XnappLog.logWrite("OnCreateView images: " + arrImages.size(), "ImageViewDlg", Log.VERBOSE, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("onCreateView", ex, "ImageViewDlg");
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set after super.onStart(), once the dialog is shown; the null checks cover
        // the fragment running without a dialog or before its window exists.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
