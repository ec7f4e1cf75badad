package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.res.Configuration;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;

import java.util.Locale;

/**
 * Applies the language chosen in Settings (AppConfig.language, a language name such as "English"
 * or "Thai") to a context, for attachBaseContext and after a change of language.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        // The in-memory AppConfig.language takes precedence over the saved preference.
        String strLanguage = AppConfig.language != null ? AppConfig.language : AppConfig.readSharedPreferences(context, "XS_KEY_CONFIG_LANGUAGE");
        Locale locale = new Locale(languageCode(strLanguage));
        // Also changes the process-wide default locale, which Locale-dependent formatting
        // elsewhere uses.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    // ISO code of a language name as the Settings screen stores it (native or English spelling).
    private static String languageCode(String strLanguage) {
        // Matching is case-insensitive and upper-cases with Locale.ROOT, so it does not depend on
        // the current default locale. Null or an unknown name gives "en".
        switch (strLanguage == null ? "" : strLanguage.toUpperCase(Locale.ROOT)) {
            case "THAI": case "\u0e44\u0e17\u0e22":
                return "th";
            case "BAHASA":
                return "in";
            case "VIETNAMESE": case "TI\u1ebeNG VI\u1ec6T":
                return "vi";
            case "MALAY":
                return "ms";
            case "KHMER": case "\u1781\u17d2\u1798\u17c2\u179a":
                return "km";
            default:
                return "en";
        }
    }
}
