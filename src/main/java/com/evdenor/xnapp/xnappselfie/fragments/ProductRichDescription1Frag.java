/*
 * Shows one item description as HTML in a WebView. newInstance stores the text in the fragment
 * arguments, and onCreate copies it into a field. onCreateView then wraps the text in a page whose
 * style loads the configured body font from the app assets, and loads the result.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

public class ProductRichDescription1Frag extends Fragment {
    public WebView wvRichDespOne;
    public View ProductRichDescription1Frag;
    public String strProductDesctrioption;
    public ProductRichDescription1Frag() {
    }


    /**
     * Only param2 is kept, under the key arg_ItemDescription. param1 is never read.
     */
    public static ProductRichDescription1Frag newInstance(String param1, String param2) {
        ProductRichDescription1Frag fragment = new ProductRichDescription1Frag();
        Bundle args = new Bundle();
        args.putString("arg_ItemDescription", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                // When there are no arguments, the description field stays null.
                strProductDesctrioption = getArguments().getString("arg_ItemDescription");
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreate - ProductRichDescription1Frag", ex, "InputQtyActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ProductRichDescription1Frag = inflater.inflate(R.layout.richdescription_one_frag, container, false);
        wvRichDespOne = ProductRichDescription1Frag.findViewById(R.id.wvRichDespOne);
        wvRichDespOne.getSettings().setJavaScriptEnabled(true);
        String gebExtFontsStyleTag = null;
        String gebStrDefaultFont = XnappSelfieMain.getInstance().getBodyFont();
        if ( gebStrDefaultFont!=null && !gebStrDefaultFont.isEmpty()){
            gebExtFontsStyleTag = "<html><head><style type=\"text/css\">@font-face {font-family: "
                    + gebStrDefaultFont.substring(0, gebStrDefaultFont.indexOf("."))
                    + " ;src: url(\"file:///android_asset/"
                    + gebStrDefaultFont
                    + "\")}body {font-family: "
                    + gebStrDefaultFont.substring(0, gebStrDefaultFont.indexOf("."))
                    + " ;font-size: medium;text-align: justify;}</style></head><body>";
        }
        // Without a configured font, the description is loaded unwrapped. When it is wrapped, a
        // null description becomes the literal text null, because Java string concatenation
        // renders null that way.
        if(gebExtFontsStyleTag != null) {
            strProductDesctrioption =  gebExtFontsStyleTag + strProductDesctrioption + "</body></html>";
        }
        // The base URL is empty and the encoding is UTF-8. The style tag refers to the asset font
        // by its absolute file URL, not relative to the base.
        wvRichDespOne.loadDataWithBaseURL("", strProductDesctrioption, "text/html", "UTF-8", "");
        return ProductRichDescription1Frag;
    }

}
