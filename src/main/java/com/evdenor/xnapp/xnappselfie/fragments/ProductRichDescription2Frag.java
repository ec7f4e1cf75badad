/*
 * Displays a second item description in its own WebView. The text goes from newInstance into the
 * arguments, onCreate reads it into a field, and onCreateView optionally wraps it in an HTML page.
 * That page declares the configured body font, loaded from the app assets, as the justified,
 * medium-size body font.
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

public class ProductRichDescription2Frag extends Fragment {
    public View ProductRichDescription2Frag;
    public WebView wRichDespTwo;
    public String strProductDescription2;

    public ProductRichDescription2Frag() {
    }


    /**
     * The text is stored from param2 under arg_Itemdes, which differs from the key the first
     * description fragment uses. param1 is ignored.
     */
    public static ProductRichDescription2Frag newInstance(String param1, String param2) {
        ProductRichDescription2Frag fragment = new ProductRichDescription2Frag();
        Bundle args = new Bundle();
        args.putString("arg_Itemdes", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                // If getArguments returns null, strProductDescription2 remains null.
                strProductDescription2 = getArguments().getString("arg_Itemdes");
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreate - ProductRichDescription2Frag", ex, "InputQtyActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ProductRichDescription2Frag = inflater.inflate(R.layout.richdescription_two_frag, container, false);
        wRichDespTwo = ProductRichDescription2Frag.findViewById(R.id.wRichDespTwo);
        wRichDespTwo.getSettings().setJavaScriptEnabled(true);
        String gebExtFontsStyleTag = null;
        String gebStrDefaultFont =XnappSelfieMain.getInstance().getBodyFont();
        if (gebStrDefaultFont!=null && !gebStrDefaultFont.isEmpty()) {
            gebExtFontsStyleTag = "<html><head><style type=\"text/css\">@font-face {font-family: "
                    + gebStrDefaultFont.substring(0, gebStrDefaultFont.indexOf("."))
                    + " ;src: url(\"file:///android_asset/"
                    + gebStrDefaultFont
                    + "\")}body {font-family: "
                    + gebStrDefaultFont.substring(0, gebStrDefaultFont.indexOf("."))
                    + " ;font-size: medium;text-align: justify;}</style></head><body>";
        }
        // When no font is configured, the raw description is loaded as is. When a font is
        // configured, a null description turns into the text null inside the body, because string
        // concatenation renders null that way.
        if(gebExtFontsStyleTag != null) {
            strProductDescription2 = gebExtFontsStyleTag + strProductDescription2 + "</body></html>";
        }
        // The page loads with an empty base URL as text/html in UTF-8. The font is reached through
        // the absolute asset URL written into the style.
        wRichDespTwo.loadDataWithBaseURL("", strProductDescription2, "text/html", "UTF-8", "");
        return ProductRichDescription2Frag;
    }
}
