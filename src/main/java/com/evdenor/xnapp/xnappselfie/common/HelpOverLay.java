/*
 * Lays a full-window help layer over the activity's decor view. Any earlier layer is removed, the
 * screen text is set from the key, and each given view gets a note whose text comes from that
 * view's tag. Notes are measured before layout so they can be placed at once: the left edge is
 * kept inside the decor width, and the top sits at the view's bottom or under the previous note,
 * whichever is lower, in array order. A tap on the layer removes it. Exceptions are logged and no
 * new layer is added.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;

/**
 * On-screen help: lays the help text of a screen (its help key, e.g. XS_LOGIN) over the activity,
 * with a note under each given view (found by its tag, e.g. XS_GROSS), each whole on the screen and
 * below the one before. A tap closes it.
 */
public class HelpOverLay {
    /**
     * Marks the layer so a later call can find and replace it rather than stack another.
     */
    private static final String OVERLAY_TAG = "HelpOverLay";

    public HelpOverLay(Activity activity, String strHelpKey) {
        this(activity, strHelpKey, new View[0]);
    }

    public HelpOverLay(Activity activity, String strHelpKey, View[] views) {
        try {
            XnappLog.logWrite("HelpOverLay " + strHelpKey, "HelpOverLay", 1, "NAV", false);
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View previous = decorView.findViewWithTag(OVERLAY_TAG);
            if (previous != null)
                decorView.removeView(previous);
            LayoutInflater inflater = LayoutInflater.from(activity);
            final FrameLayout overlay = (FrameLayout) inflater.inflate(R.layout.common_help_overlay, decorView, false);
            overlay.setTag(OVERLAY_TAG);
            ((TextView) overlay.findViewById(R.id.tvCommonHelpText)).setText(helpText(strHelpKey));
            // Window position of the decor view, subtracted from each target's so margins are
            // relative to the layer.
            int[] decorLocation = new int[2];
            decorView.getLocationInWindow(decorLocation);
            int iNextTop = 0;
            for (View view : views) {
                TextView tvNote = (TextView) inflater.inflate(R.layout.common_help_note, overlay, false);
                tvNote.setText(helpText(String.valueOf(view.getTag())));
                // Measured up front because margins are set before layout; width is capped at the
                // decor width, height is unbounded.
                tvNote.measure(View.MeasureSpec.makeMeasureSpec(decorView.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvNote.getLayoutParams();
                // whole on the screen (moved left as far as needed) and below the note before it
                params.leftMargin = Math.max(0, Math.min(location[0] - decorLocation[0], decorView.getWidth() - tvNote.getMeasuredWidth()));
                // E.g. a view with top 300 and height 50 puts its note at 350; a note 80 high
                // moves the floor to 430, so a next view ending at 400 gets its note at 430.
                params.topMargin = Math.max(location[1] - decorLocation[1] + view.getHeight(), iNextTop);
                iNextTop = params.topMargin + tvNote.getMeasuredHeight();
                overlay.addView(tvNote, params);
            }
            overlay.setOnClickListener(v -> decorView.removeView(overlay));
            decorView.addView(overlay);
        } catch (Exception e) {
            XnappLog.logException("HelpOverLay", e, "HelpOverLay");
        }
    }

    /**
     * Unknown or null keys fall back to common_help_none; view tags arrive through String.valueOf,
     * so an untagged view gives "null" and gets that fallback.
     */
    private static int helpText(String strKey) {
        switch (strKey == null ? "" : strKey) {
            case "XS_LOGIN": return R.string.common_help_login;
            case "XS_SHOPCART": return R.string.common_help_shopcart;
            case "OrderHierarchyList": return R.string.common_help_categories;
            case "Settings": return R.string.common_help_settings;
            case "PrincipleHome": return R.string.common_help_home;
            case "XS_GROSS": return R.string.common_help_gross;
            case "XS_DISCOUNT": return R.string.common_help_discount;
            case "XS_TAX": return R.string.common_help_tax;
            default: return R.string.common_help_none;
        }
    }
}
