/*
 * Static helpers for dates, numbers, SQL literals, views, device state, downloads, a
 * product-search web API, notifications and Firebase analytics. Most of them reach the application
 * through XnappSelfieMain.getInstance() for its context, current distributor, principle parameters
 * and database adapter. Nearly every method catches its own exceptions, logs them through XnappLog
 * and returns a neutral value such as "", 0, -1, null or the input. Two pieces of static state are
 * shared. mFirebaseAnalytics is set by setContext, which must run before any analytics call.
 * mstrWebApiToken is filled by webApiAuthenticate and sent by callWebApi on every request, so the
 * search and click-through calls authenticate first.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceClient;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.XSDBAdapter;
import com.evdenor.xnapp.xnappselfie.enums.PromoEnums;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipFile;

/**
 * Static helpers shared by the screens, the database classes and the sync code: dates, numbers,
 * SQL literals, analytics, network state, the product search web API and notifications.
 */
public class CommonMethods {
    public static int iItemSelected;
    /**
     * Null until setContext runs. Until then recordScreenView and logAnalyticsEvent throw inside
     * their try blocks, so the events are only logged as exceptions.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    // Access token of the search web API (principle parameter SearchWebAPIURLV1).
    private static String mstrWebApiToken = "";
    // Screens that close a second copy of themselves (checkIfActivityOrMethodLoaded).
    private static final Map<String, WeakReference<Activity>> mLoadedActivities = new HashMap<>();
    /**
     * Channel id used by showNotification. On Android O and later the channel is created again on
     * every call; for an existing id this only refreshes its name.
     */
    private static final String NOTIFICATION_CHANNEL = "xnapp_notifications";

    public static void setContext(Context context) {
        try {
            // The application context is taken so that no Activity passed in is held by the
            // analytics singleton.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        } catch (Exception e) {
            XnappLog.logException("setContext", e, "CommonMethods");
        }
    }

    // ---- dates ----

    private static SimpleDateFormat dateFormat(String strFormat, boolean bUTC) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps digits and month names the same whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat(strFormat, Locale.US);
        // Without this the formatter uses the device's default time zone.
        if (bUTC)
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Local time, because bUTC is false.
     */
    public static String getCurrentDateTime(String strFormat) {
        return getCurrentDateTime(strFormat, false);
    }

    /** Now in the format asked, in UTC when bUTC (every time sent to the server), else local. */
    public static String getCurrentDateTime(String strFormat, boolean bUTC) {
        return dateFormat(strFormat, bUTC).format(new Date());
    }

    /** The calendar's time as "yyyy-MM-dd HH:mm:ss" (the form SQLite's strftime reads). */
    public static String getDateTime(Calendar calendar, boolean bUTC) {
        return dateFormat("yyyy-MM-dd HH:mm:ss", bUTC).format(calendar.getTime());
    }

    /**
     * For example, 0 ms with "yyyy-MM-dd HH:mm" and bUTC true gives the epoch start at "00:00".
     */
    public static String convertDateInMsToStr(long lTimeInMs, String strFormat, boolean bUTC) {
        return dateFormat(strFormat, bUTC).format(new Date(lTimeInMs));
    }

    public static String convertDateToStr(Date date, String strFormat) {
        // A null date gives "" instead of throwing.
        return date == null ? "" : dateFormat(strFormat, false).format(date);
    }

    /** Parses the text; text that does not parse (e.g. "" for "never synced") gives the epoch. */
    public static Date convertStrToDate(String strDate, String strFormat, boolean bUTC) {
        try {
            // parse reads from the start of the text and ignores anything after a complete match,
            // and by default the formatter is lenient about out-of-range fields.
            return dateFormat(strFormat, bUTC).parse(strDate);
        } catch (Exception e) {
            XnappLog.logWrite("convertStrToDate: not a date '" + strDate + "'", "CommonMethods");
            // Date(0) sorts before any real time, so a comparison treats an unparsable value as
            // the oldest possible.
            return new Date(0);
        }
    }

    public static String convertDateFormat(String strDate, String strFromFormat, String strToFormat) {
        return convertDate(strDate, strFromFormat, strToFormat, false);
    }

    /** Reads a UTC time and gives it in local time. */
    public static String convertDateUTCToLocalFormat(String strDate, String strFromFormat, String strToFormat) {
        return convertDate(strDate, strFromFormat, strToFormat, true);
    }

    private static String convertDate(String strDate, String strFromFormat, String strToFormat, boolean bFromUTC) {
        try {
            // The text is parsed in strFromFormat, in UTC when bFromUTC is true, and then
            // formatted in strToFormat in the device's zone. For example, with bFromUTC a device
            // at UTC+2 turns "10:00" into "12:00".
            return dateFormat(strToFormat, false).format(dateFormat(strFromFormat, bFromUTC).parse(strDate));
        } catch (Exception e) {
            XnappLog.logException("convertDate", e, "CommonMethods");
            // A parse failure gives "", not the input.
            return "";
        }
    }

    // ---- numbers ----

    public static String formatDoubleToString(double dValue) {
        // Requires the principle parameters to be loaded; their decimal places decide the
        // precision.
        return formatDoubleToString(dValue, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
    }

    /** Grouped with commas, with exactly iDecimalPlaces decimals, e.g. 1234.5 and 2 give "1,234.50". */
    public static String formatDoubleToString(double dValue, int iDecimalPlaces) {
        // "#,##0" groups by thousands and always keeps at least one integer digit, so 0.5 becomes
        // "0.5…". US symbols keep ',' for grouping and '.' for decimals on every device.
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        // Setting minimum and maximum to the same value fixes the decimal count. A negative count
        // is clamped to 0, so no decimals are shown.
        format.setMinimumFractionDigits(Math.max(iDecimalPlaces, 0));
        format.setMaximumFractionDigits(Math.max(iDecimalPlaces, 0));
        // HALF_UP works on the exact binary value, so 0.125 with 2 places gives "0.13".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(dValue);
    }

    public static double roundDecimal(double dValue, int iDecimalPlaces) {
        try {
            // BigDecimal.valueOf goes through Double.toString, so 2.345 counts as exactly 2.345
            // and rounds to 2.35 with 2 places. NaN or infinity throws, and the catch returns the
            // input unchanged.
            return BigDecimal.valueOf(dValue).setScale(Math.max(iDecimalPlaces, 0), RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            XnappLog.logException("roundDecimal", e, "CommonMethods");
            return dValue;
        }
    }

    /**
     * Another name for roundDecimal with the same rounding.
     */
    public static double getRoundedValue(double dValue, int iDecimalPlaces) {
        return roundDecimal(dValue, iDecimalPlaces);
    }

    /** 5.0 gives "5", 5.25 gives "5.25". */
    public static String convertDoubleToStringWithoutEmptyDecimal(double dValue) {
        // The rint comparison finds whole numbers, and the long cast drops ".0". toPlainString
        // avoids scientific notation, so 0.00001 gives "0.00001" rather than "1.0E-5".
        return dValue == Math.rint(dValue) ? String.valueOf((long) dValue) : BigDecimal.valueOf(dValue).stripTrailingZeros().toPlainString();
    }

    public static double convertStringToDouble(String strValue) {
        try {
            // Null or blank gives 0, and commas are removed first, so "1,234.5" gives 1234.5. Text
            // that still does not parse is logged and gives 0.
            return strValue == null || strValue.trim().isEmpty() ? 0 : Double.parseDouble(strValue.replace(",", "").trim());
        } catch (Exception e) {
            XnappLog.logException("convertStringToDouble", e, "CommonMethods");
            return 0;
        }
    }

    public static int convertStringToInteger(String strValue) {
        // The double is cast, so the fraction is truncated toward zero: "12.9" gives 12 and
        // "-12.9" gives -12.
        return (int) convertStringToDouble(strValue);
    }

    // ---- strings ----

    /** The value as a quoted SQL literal ('it''s'); null gives ''. For the unquoted ?Name placeholders. */
    public static String checkForNullStrings(Object value) {
        // Each quote is doubled and the whole value is wrapped in quotes, so O'Neil becomes
        // 'O''Neil'. The SQL around the placeholder must therefore not add quotes of its own.
        return "'" + (value == null ? "" : String.valueOf(value).replace("'", "''")) + "'";
    }

    public static String checkNullStrings(String strValue) {
        return strValue == null ? "" : strValue;
    }

    // ---- screens and views ----

    /** True when another live instance of this screen is already loaded; else this one is recorded. */
    public static boolean checkIfActivityOrMethodLoaded(Activity activity) {
        // The map is shared across threads, so the lookup and the put happen as one step.
        synchronized (mLoadedActivities) {
            // Keyed by class name, so each screen class has one entry.
            WeakReference<Activity> loaded = mLoadedActivities.get(activity.getClass().getName());
            Activity other = loaded == null ? null : loaded.get();
            // Only a different instance counts as a duplicate, and only if it is still alive, not
            // finishing and from the same Application. A re-check by the same instance returns
            // false.
            if (other != null && other != activity && !other.isFinishing() && other.getApplication() == activity.getApplication())
                return true;
            // The entry is replaced by this instance. A weak reference lets a destroyed screen be
            // garbage-collected even if it never deregisters.
            mLoadedActivities.put(activity.getClass().getName(), new WeakReference<>(activity));
            return false;
        }
    }

    public static void checkIfActivityDestroy(Activity activity, String strMessage) {
        synchronized (mLoadedActivities) {
            WeakReference<Activity> loaded = mLoadedActivities.get(activity.getClass().getName());
            // The entry is removed only if it still points to this instance, so destroying an
            // older copy does not erase the record of the newer one.
            if (loaded != null && loaded.get() == activity)
                mLoadedActivities.remove(activity.getClass().getName());
        }
        XnappLog.logWrite(strMessage, "CommonMethods", 1, "NAV", false);
    }

    public static void dimImage(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns the image grey, and alpha 110 out of 255 fades it. revertImageColor
        // undoes both.
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setImageAlpha(110);
    }

    public static void revertImageColor(ImageView imageView) {
        imageView.clearColorFilter();
        imageView.setImageAlpha(255);
    }

    private static int dpToPx(Context context, int iDp) {
        // The value is scaled by screen density and rounded, so 10 dp at density 2.0 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iDp, context.getResources().getDisplayMetrics()));
    }

    /** Keeps the view's content clear of the footer menu. */
    public static void setBottomMargin(View view, int iMarginDp) {
        try {
            // If the parent's layout params are not margin params the cast throws, and null params
            // throw too; both are caught and logged, and the view stays unchanged.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.bottomMargin = dpToPx(view.getContext(), iMarginDp);
            // The params are set back so that the view is laid out again with the new margin.
            view.setLayoutParams(params);
        } catch (Exception e) {
            XnappLog.logException("setBottomMargin", e, "CommonMethods");
        }
    }

    /** Row that holds a block's title and its "See more" link. */
    public static LinearLayout getTitleLayout() {
        // Built on the application context, so the row is not tied to any one screen.
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        LinearLayout llTitle = new LinearLayout(mainApp);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        llTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 10 dp of horizontal padding on both sides, with no vertical padding.
        llTitle.setPadding(dpToPx(mainApp, 10), 0, dpToPx(mainApp, 10), 0);
        return llTitle;
    }

    public static TextView getTextView(Context context) {
        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setSingleLine(true);
        tvTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        // Falls back to the platform bold typeface while no title font has been loaded.
        tvTitle.setTypeface(BaseNavigationActivity.titleFont != null ? BaseNavigationActivity.titleFont : Typeface.DEFAULT_BOLD);
        return tvTitle;
    }

    /** Gives the dialog's texts and buttons the principle's body font, when one is loaded. */
    public static void applyCustomFontToDialog(Dialog dialog) {
        try {
            // Only the views present at this moment are changed, so call this after the dialog's
            // content has been set.
            if (BaseNavigationActivity.bodyFont != null && dialog.getWindow() != null)
                applyFont(dialog.getWindow().getDecorView(), BaseNavigationActivity.bodyFont);
        } catch (Exception e) {
            XnappLog.logException("applyCustomFontToDialog", e, "CommonMethods");
        }
    }

    /**
     * This walks the view tree recursively. Buttons and edit fields are TextView subclasses, so
     * they get the font too.
     */
    private static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView)
            ((TextView) view).setTypeface(typeface);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                applyFont(((ViewGroup) view).getChildAt(i), typeface);
    }

    /** Replaces the platform's static typeface (e.g. "SERIF", which the custom-font theme uses) with a font from the assets. */
    public static void overrideFont(Context context, String strStaticTypefaceName, String strFontAssetName) {
        try {
            // Reflection replaces a static field of Typeface for the whole process, so every later
            // use of that typeface gets the asset font. If the field or the asset is missing, the
            // error is logged and the default font stays.
            Field field = Typeface.class.getDeclaredField(strStaticTypefaceName);
            field.setAccessible(true);
            field.set(null, Typeface.createFromAsset(context.getAssets(), strFontAssetName));
        } catch (Exception e) {
            XnappLog.logException("overrideFont", e, "CommonMethods");
        }
    }

    /**
     * Shows the promotion badge of an item: the image tells the promotion kind, the text its
     * value as a percentage of the unit price (free goods: free units of all units received).
     * bImageOnly is false at every call.
     */
    public static void getPromoTypeImage(int iPromotionTypeCode, double dPromotionAmount, double dItemPrice, double dQualificationValue,
                                         ImageView ivPromoType, TextView tvPromoPercentage, boolean bImageOnly) {
        try {
            // The defaults are 0% and the discount image; only the free-goods cases switch the
            // image.
            double dPercentage = 0;
            int iImage = R.drawable.common_promo_discount;
            switch (iPromotionTypeCode) {
                case PromoEnums.PromotionType.PercentOffLineItem:
                    // For this type the amount is already a percentage.
                    dPercentage = dPromotionAmount;
                    break;
                case PromoEnums.PromotionType.AmountOffLineItem:
                    // For example, 5 off a price of 20 gives 25%. A zero or negative price gives
                    // 0.
                    dPercentage = dItemPrice > 0 ? dPromotionAmount * 100 / dItemPrice : 0;
                    break;
                case PromoEnums.PromotionType.NetPriceLineItem:
                    // The amount is the new price, so a price of 20 with a net price of 15 gives
                    // 25%.
                    dPercentage = dItemPrice > 0 ? (dItemPrice - dPromotionAmount) * 100 / dItemPrice : 0;
                    break;
                case PromoEnums.PromotionType.FreeGoodsExclusive:
                    iImage = R.drawable.common_promo_free;
                    // The free units are a share of everything received, so buy 10 and get 2 gives
                    // 2*100/12 = 16.67, shown as 17%.
                    dPercentage = dQualificationValue > 0 ? dPromotionAmount * 100 / (dQualificationValue + dPromotionAmount) : 0;
                    break;
                case PromoEnums.PromotionType.FreeGoodsInclusive:
                    iImage = R.drawable.common_promo_free;
                    // The free units are a share of the qualifying units, so 2 free on 10 gives
                    // 20%.
                    dPercentage = dQualificationValue > 0 ? dPromotionAmount * 100 / dQualificationValue : 0;
                    break;
                default:
                    // An unknown promotion type hides both the image and the text.
                    ivPromoType.setVisibility(View.GONE);
                    tvPromoPercentage.setVisibility(View.GONE);
                    return;
            }
            ivPromoType.setImageResource(iImage);
            ivPromoType.setVisibility(View.VISIBLE);
            // Math.round rounds half up. When the result is 0%, the text is hidden but the image
            // stays visible.
            long lPercentage = Math.round(dPercentage);
            tvPromoPercentage.setText(lPercentage + "%");
            tvPromoPercentage.setVisibility(lPercentage > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            XnappLog.logException("getPromoTypeImage", e, "CommonMethods");
        }
    }

    /** The principle's logo (an image column of RtPrincipleLogo), faint, as a list background; null when there is none. */
    public static BitmapDrawable getPrincipleWaterMarkDrawable() {
        Cursor cursor = null;
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            // The current distributor's id is put into the query before it runs.
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsPrincipleImgas_getDeatils, map);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read, and the first BLOB column found is used. With no row
                // or no BLOB column the method returns null.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        byte[] bytes = cursor.getBlob(i);
                        BitmapDrawable drawable = new BitmapDrawable(mainApp.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        // Alpha 40 out of 255 keeps the logo faint behind the list; it is centered
                        // and not stretched.
                        drawable.setAlpha(40);
                        drawable.setGravity(Gravity.CENTER);
                        return drawable;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getPrincipleWaterMarkDrawable", e, "CommonMethods");
        } finally {
            // The finally block closes the cursor on every path, including the early return from
            // inside the loop.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    // ---- device ----

    public static String getDeviceRAMDetails(Context context) {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            Runtime runtime = Runtime.getRuntime();
            // 1048576 is the number of bytes in a MiB. The text shows available and total device
            // RAM, then used and maximum Java heap. Any failure gives "" without logging.
            return "RAM " + memoryInfo.availMem / 1048576L + "/" + memoryInfo.totalMem / 1048576L + "MB heap "
                    + (runtime.totalMemory() - runtime.freeMemory()) / 1048576L + "/" + runtime.maxMemory() / 1048576L + "MB";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isConnected() {
        try {
            // This reports whether the active network is connected; it does not check that the
            // server can be reached.
            NetworkInfo info = ((ConnectivityManager) XnappSelfieMain.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            XnappLog.logException("isConnected", e, "CommonMethods");
            return false;
        }
    }

    /** True when all are granted; otherwise asks for them (result in onRequestPermissionsResult with iRequestCode). */
    public static boolean isPermissionGranted(Activity activity, String[] arrPermissions, int iRequestCode) {
        // At the first missing permission the whole array is requested and false is returned at
        // once. The user's answer arrives later, asynchronously.
        for (String strPermission : arrPermissions) {
            if (ContextCompat.checkSelfPermission(activity, strPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrPermissions, iRequestCode);
                return false;
            }
        }
        return true;
    }

    public static void showNotification(Context context, String strTitle, String strMessage, boolean bSilent) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O; before that the builder ignores the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, context.getString(R.string.common_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(strTitle)
                    .setContentText(strMessage)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage))
                    .setAutoCancel(true)
                    .setSilent(bSilent);
            // Tapping the notification opens the app's launcher screen. With no launch intent the
            // notification still shows, but tapping it does nothing.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null)
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // The id comes from the current time, so each notification is added beside the earlier
            // ones instead of replacing them. Two in the same millisecond share an id and the
            // second replaces the first.
            manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
        } catch (Exception e) {
            XnappLog.logException("showNotification", e, "CommonMethods");
        }
    }

    /** Fetches the Firebase Cloud Messaging token; it is kept in XnappSelfieMain.mstrFirebaseInstanceKey. */
    public static void readFirebaseInstanceKey() {
        try {
            // This only starts the request. The field keeps its earlier value until the listener
            // runs later on the main thread.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null)
                    XnappSelfieMain.getInstance().mstrFirebaseInstanceKey = task.getResult();
                else
                    XnappLog.logWrite("readFirebaseInstanceKey: no token", "CommonMethods");
            });
        } catch (Exception e) {
            XnappLog.logException("readFirebaseInstanceKey", e, "CommonMethods");
        }
    }

    public static String getRSResponseErrMsg(int iResultId) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        // Three result ids have their own message; any other id is put into the generic
        // sync-failure text, which shows the number.
        switch (iResultId) {
            case 30:
                return mainApp.getString(R.string.common_err_invalid_date);
            case 47:
                return mainApp.getString(R.string.common_err_no_network);
            case 48:
                return mainApp.getString(R.string.common_err_session_expired);
            default:
                return mainApp.getString(R.string.common_err_sync_failed, iResultId);
        }
    }

    // ---- database ----

    /** Principle parameters of a distributor: the loaded ones for the current distributor, else read from xoPrincipleParameters. */
    public static PrincipleParameters getParameterList(int iDistributorId) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        try {
            // For the current distributor the loaded parameters are returned without a query. Any
            // other distributor is looked up in the outlet mappings and read fresh from the
            // database.
            if (iDistributorId != mainApp.getDistributorId()) {
                for (OutletMappingDetails details : mainApp.getArrOutletMappingDetails()) {
                    if (details.getDistributorId() == iDistributorId) {
                        PrincipleParameters parameters = new PrincipleParameters();
                        DbParameters.getPrincipleParameters(details.getPrincipleNumber(), parameters, mainApp, iDistributorId);
                        return parameters;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getParameterList", e, "CommonMethods");
        }
        // This is also the result when the distributor is not mapped or the read fails, so the
        // caller then gets the current distributor's parameters.
        return mainApp.getPrincipleParameters();
    }

    public static PrincipleParameters getParameterList(String strDistributorId) {
        // A non-numeric id becomes 0 and then goes through the same lookup.
        return getParameterList(convertStringToInteger(strDistributorId));
    }

    public static String getPrincipleCodeByDistributor(int iDistributorId) {
        // The first mapping with this distributor wins; a null principle code gives "".
        for (OutletMappingDetails details : XnappSelfieMain.getInstance().getArrOutletMappingDetails())
            if (details.getDistributorId() == iDistributorId)
                return checkNullStrings(details.getPrincipleCode());
        return "";
    }

    /** Numerator and denominator of the largest unit among the items of a qualification group ({1, 1} when none). */
    public static double[] getHighestNumerator(int iQualificationGroup) {
        // {1, 1} is the result, a ratio of 1, when neither query returns a row with a positive
        // denominator.
        double[] dHighest = {1, 1};
        XSDBAdapter adapter = XnappSelfieMain.getInstance().getXSDBAdapter();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("\\?GroupNumber", String.valueOf(iQualificationGroup));
        // The direct query runs first. The hierarchy query runs only when the first finds nothing
        // usable or throws.
        for (String strQuery : new String[]{DbCoreSQL.highestUOMNumerator, DbCoreSQL.highestUOMNumeratorHierarchy}) {
            Cursor cursor = null;
            try {
                cursor = adapter.getRecordsWithRawQuery(strQuery, map);
                boolean bFound = false;
                while (cursor != null && cursor.moveToNext()) {
                    double dNumerator = cursor.getDouble(0), dDenominator = cursor.getDouble(1);
                    // Units are compared by numerator/denominator, and rows with a denominator of
                    // 0 or less are skipped to avoid dividing by zero. For example, rows (6,1)
                    // then (24,1) give {24,1}; rows (12,1) then (24,2) tie at 12, and the first is
                    // kept because the comparison is strict.
                    if (dDenominator > 0 && (!bFound || dNumerator / dDenominator > dHighest[0] / dHighest[1])) {
                        dHighest = new double[]{dNumerator, dDenominator};
                        bFound = true;
                    }
                }
                if (bFound)
                    break;
            } catch (Exception e) {
                XnappLog.logException("getHighestNumerator", e, "CommonMethods");
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return dHighest;
    }

    /** Feedback status of an order in RTORDERHISTORY (2 = feedback given), 0 when unknown. */
    public static int getOrderSummaryFeedBackStatus(String strHHTOrderNo) {
        Cursor cursor = null;
        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // Quotes are doubled by hand because the value is placed into the SQL text; null
            // becomes "".
            map.put("\\?HHTOrderNo", checkNullStrings(strHHTOrderNo).replace("'", "''"));
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.getFeedBackStatusForOrderSummary, map);
            // The status is read from the first column of the first row.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getInt(0);
        } catch (Exception e) {
            XnappLog.logException("getOrderSummaryFeedBackStatus", e, "CommonMethods");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /** Makes sure the divisions of the current distributor are loaded before an order is saved. */
    public static void checkDivisionId(Activity activity) {
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            // The division list is loaded only while it is empty; once filled, this method leaves
            // it as it is.
            if (mainApp.getarrDivisionDetails().isEmpty())
                mainApp.setarrDivisionDetails(DbOutletMapping.getDivisionDetails(mainApp.getDistributorId(), mainApp.getTenantId()));
            XnappLog.logWrite("checkDivisionId: " + mainApp.getarrDivisionDetails().size() + " divisions", activity.getClass().getSimpleName());
        } catch (Exception e) {
            XnappLog.logException("checkDivisionId", e, "CommonMethods");
        }
    }

    // ---- files ----

    /** GET the URL into the app's files folder; gives the MD5 hex of the file, "-1" on an HTTP error, "-2" on an I/O error. */
    public static String downloadAndWriteToFileWithMD5Hash(String strUrl, String strFileName, DownloadSyncTask downloadSyncTask, int iProcessId) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            // The connection gets 30 s to open, and each read may wait up to 60 s.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            // Any status other than 200 returns "-1" before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                XnappLog.logWrite("downloadAndWriteToFileWithMD5Hash: HTTP " + connection.getResponseCode(), "CommonMethods");
                return "-1";
            }
            // getContentLength() is -1 when the server does not send a length; the percentage then
            // stays 0.
            long lLength = connection.getContentLength(), lTotal = 0;
            int iLastPercent = -1;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(XnappSelfieMain.getInstance().getApplicationFilesPath(), strFileName))) {
                byte[] buffer = new byte[8192];
                int iRead;
                while ((iRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, iRead);
                    // The hash is updated with exactly the bytes written, so it matches the file
                    // on disk.
                    md5.update(buffer, 0, iRead);
                    lTotal += iRead;
                    // For example, 5000 of 20000 bytes gives 25. The product is computed in long,
                    // so large files do not overflow.
                    int iPercent = lLength > 0 ? (int) (lTotal * 100 / lLength) : 0;
                    // Progress is reported only when the percentage changes, so a download sends
                    // at most about 101 updates.
                    if (downloadSyncTask != null && iPercent != iLastPercent) {
                        downloadSyncTask.doProgress(new Integer[]{2, iProcessId, iPercent});
                        iLastPercent = iPercent;
                    }
                }
            }
            return Encryption.toHex(md5.digest());
        } catch (Exception e) {
            XnappLog.logException("downloadAndWriteToFileWithMD5Hash", e, "CommonMethods");
            return "-2";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public static boolean isValidZipFile(Context context, File file) {
        // ZipFile reads the archive's central directory. A damaged file throws and gives false,
        // and an archive with no entries also gives false.
        try (ZipFile zipFile = new ZipFile(file)) {
            return zipFile.size() > 0;
        } catch (Exception e) {
            XnappLog.logException("isValidZipFile " + file, e, "CommonMethods");
            return false;
        }
    }

    // ---- search web API (principle parameter SearchWebAPIURLV1) ----

    private static JSONObject callWebApi(String strEndpoint, JSONObject data) throws Exception {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        // The cached token is sent on every request, including authenticate, where it may still be
        // "".
        data.put("access_token", mstrWebApiToken);
        // The current outlet's principle code is added only when the caller did not set one; the
        // click-through call sets its own.
        if (!data.has("principle_code"))
            data.put("principle_code", checkNullStrings(mainApp.getCurrOutletMappingDetails().getPrincipleCode()));
        data.put("request_time", getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
        // The endpoint name is appended directly to the base URL from the principle parameters.
        RSResponse response = new RestServiceClient().executeRequest(mainApp.getPrincipleParameters().getSearchWebAPIURLV1() + strEndpoint, "POST", data.toString(), strEndpoint);
        // A non-200 status or an empty body gives an empty object, so optInt("status_id") reads 0
        // and callers treat it as a failure. A body that is not JSON throws to the caller.
        return response.getStatusCode() == HttpURLConnection.HTTP_OK && !response.getResponse().isEmpty() ? new JSONObject(response.getResponse()) : new JSONObject();
    }

    /** Gets an access token for the search web API with the session token; bForce asks again even when one is held. */
    public static boolean webApiAuthenticate(boolean bForce) {
        try {
            // A held token is reused without a network call unless bForce is true.
            if (!bForce && !mstrWebApiToken.isEmpty())
                return true;
            JSONObject data = new JSONObject();
            data.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            JSONObject result = callWebApi("authenticate", data);
            // Only status_id 1 keeps the returned token. Any other status clears it, so the next
            // call authenticates again.
            mstrWebApiToken = result.optInt("status_id") == 1 ? result.optString("access_token") : "";
        } catch (Exception e) {
            XnappLog.logException("webApiAuthenticate", e, "CommonMethods");
        }
        // An exception leaves the token as it was, so the result then reflects the earlier token.
        return !mstrWebApiToken.isEmpty();
    }

    /** Searches the term on the web API and stores the hits in xoSearchResult; gives the hit count, -1 when the call fails. */
    public static int callProductAppSearch(String strSearchText) {
        XSDBAdapter adapter = XnappSelfieMain.getInstance().getXSDBAdapter();
        boolean bInTransaction = false;
        try {
            // -1 keeps a failure apart from a search with 0 hits.
            if (!webApiAuthenticate(false))
                return -1;
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            JSONObject data = new JSONObject();
            data.put("search_term", strSearchText);
            data.put("distributor_id", mainApp.getDistributorId());
            data.put("customer_id", mainApp.getCustomerId());
            JSONObject result = callWebApi("search", data);
            if (result.optInt("status_id") != 1)
                return -1;
            JSONArray items = result.optJSONArray("items");
            // A response without "items" counts as 0 hits, and an empty transaction is still
            // committed.
            int iCount = items == null ? 0 : items.length();
            // All inserts commit together. If setTransactionSuccess is not reached, endTransaction
            // rolls them all back.
            adapter.beginTransaction();
            // The flag makes sure endTransaction runs only after beginTransaction has succeeded.
            bInTransaction = true;
            SQLiteStatement statement = adapter.getSQLiteStatement(DbCoreSQL.clsSyncMethods_InsertSearchResult);
            for (int i = 0; i < iCount; i++) {
                JSONObject item = items.getJSONObject(i);
                // One compiled statement is reused for every row, and clearing the bindings keeps
                // a value from one row out of the next.
                statement.clearBindings();
                statement.bindLong(1, mainApp.getDistributorId());
                statement.bindString(2, item.optString("item_code"));
                // The rank is the item's 1-based position in the response order.
                statement.bindLong(3, i + 1);
                statement.bindLong(4, item.optLong("document_id"));
                statement.executeInsert();
            }
            adapter.setTransactionSuccess();
            XnappLog.logWrite("callProductAppSearch: " + iCount + " hits", "CommonMethods", 2, "TRACE", false);
            return iCount;
        } catch (Exception e) {
            XnappLog.logException("callProductAppSearch", e, "CommonMethods");
            return -1;
        } finally {
            if (bInTransaction)
                adapter.endTransaction();
        }
    }

    /** Tells the web API which search hit the user picked (off the UI thread; a failure is only logged). */
    public static void callClickThroughApi(String strSearchText, String strPrincipleCode, String strDocumentId) {
        // A new thread is started for each call, and nothing is reported back to the caller.
        new Thread(() -> {
            try {
                if (!webApiAuthenticate(false))
                    return;
                JSONObject data = new JSONObject();
                data.put("search_term", strSearchText);
                data.put("document_id", strDocumentId);
                data.put("principle_code", strPrincipleCode);
                XnappLog.logWrite("callClickThroughApi: " + callWebApi("clickthrough", data).optInt("status_id"), "CommonMethods", 2, "TRACE", false);
            } catch (Exception e) {
                XnappLog.logException("callClickThroughApi", e, "CommonMethods");
            }
        }).start();
    }

    // ---- analytics (Firebase) ----

    public static void recordScreenView(String strScreenName, Activity activity) {
        try {
            // The activity's simple class name is sent as the screen class beside the given screen
            // name.
            mFirebaseAnalytics.setCurrentScreen(activity, strScreenName, activity.getClass().getSimpleName());
        } catch (Exception e) {
            XnappLog.logException("recordScreenView", e, "CommonMethods");
        }
    }

    public static void logAnalyticsEvent(Map<String, Object> params, String strEventName) {
        // Long text is not split, and no outlet parameters are added.
        logAnalyticsEvent(params, strEventName, false, false);
    }

    /**
     * Logs the event with its parameters. bSplitLongValues: text longer than Firebase's 100
     * characters (the lists of the detail events) goes out in parts key, key_2, key_3 ...
     * bAddOutletParams: adds the current distributor and principle (per-block events).
     */
    public static void logAnalyticsEvent(Map params, String strEventName, boolean bSplitLongValues, boolean bAddOutletParams) {
        try {
            // With no event name, nothing is sent.
            if (strEventName == null || strEventName.isEmpty())
                return;
            Bundle bundle = new Bundle();
            for (Object object : params.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                String strKey = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                // Splitting happens only when asked and only for text over 100 characters. For
                // example, 250 characters go out as key (0–99), key_2 (100–199) and key_3
                // (200–249).
                if (value instanceof String && bSplitLongValues && ((String) value).length() > 100) {
                    String strValue = (String) value;
                    for (int i = 0; i * 100 < strValue.length(); i++)
                        bundle.putString(i == 0 ? strKey : strKey + "_" + (i + 1), strValue.substring(i * 100, Math.min(strValue.length(), (i + 1) * 100)));
                } else if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(strKey, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(strKey, ((Number) value).doubleValue());
                } else if (value instanceof Parcelable[]) {
                    bundle.putParcelableArray(strKey, (Parcelable[]) value);
                } else if (value != null) {
                    bundle.putString(strKey, String.valueOf(value));
                }
            }
            // These are added after the loop, so they overwrite any parameters of the same name
            // passed in.
            if (bAddOutletParams) {
                XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
                bundle.putLong("distributor_id", mainApp.getDistributorId());
                bundle.putString("principle_code", checkNullStrings(mainApp.getCurrOutletMappingDetails().getPrincipleCode()));
            }
            mFirebaseAnalytics.logEvent(strEventName, bundle);
            XnappLog.logWrite("logAnalyticsEvent " + strEventName + " " + bundle.size() + " params", "CommonMethods", 2, "TRACE", false);
        } catch (Exception e) {
            XnappLog.logException("logAnalyticsEvent " + strEventName, e, "CommonMethods");
        }
    }

    /** A Firebase event name from a block code and an event: letters, digits and '_', starting with a letter, at most 40 characters. */
    public static String getValidFirebaseEvent(String strCode, String strEvent) {
        // Any character other than a letter, digit or '_' becomes '_'. The prefix gets a leading
        // "B" when it is empty or does not start with a letter, so "1x-y" becomes "B1x_y".
        String strPrefix = checkNullStrings(strCode).replaceAll("[^A-Za-z0-9_]", "_");
        if (strPrefix.isEmpty() || !Character.isLetter(strPrefix.charAt(0)))
            strPrefix = "B" + strPrefix;
        // The prefix is cut so that prefix, '_' and event together come to 40 characters. With
        // "add_to_cart" (11 characters) the prefix keeps at most 28.
        int iMaxPrefix = 40 - strEvent.length() - 1;
        return (strPrefix.length() > iMaxPrefix ? strPrefix.substring(0, iMaxPrefix) : strPrefix) + "_" + strEvent;
    }

    /** add_to_cart or remove_from_cart for a quantity change (also under the item's search block). */
    public static void setAddtoCartFirebaseEvent(TransactionDetails transactionDetails) {
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            // The change is measured from the quantity the line started with.
            double dChange = transactionDetails.getItemQuantity() - transactionDetails.dInitialQty;
            // The display price is used when it is set (non-zero); otherwise the item price is
            // used.
            double dPrice = transactionDetails.displayItemPrice != 0 ? transactionDetails.displayItemPrice : transactionDetails.getItemPrice();
            // iAddMode 3 or a lower quantity gives remove_from_cart; anything else, including a
            // change of 0, gives add_to_cart.
            String strEvent = transactionDetails.iAddMode == 3 || dChange < 0 ? "remove_from_cart" : "add_to_cart";
            Map<String, Object> params = new HashMap<>();
            params.put("item_id", transactionDetails.getItemCode());
            params.put("item_name", transactionDetails.getItemDescription());
            // The size of the change is truncated to whole units, so a change of -2.5 reports 2.
            params.put("quantity", (long) Math.abs(dChange));
            params.put("price", dPrice);
            // For example, a change of 3 at a price of 12.5 with 2 decimal places gives a value of
            // 37.5.
            params.put("value", roundDecimal(Math.abs(dChange) * dPrice, mainApp.getPrincipleParameters().getDecimalPlaces()));
            params.put("currency", mainApp.getLocationDetails().getCurrencyCode());
            params.put("item_category", transactionDetails.getStrCategoryName());
            params.put("item_category2", transactionDetails.getStrSubCategoryName());
            params.put("search_block", transactionDetails.getFirebaseSearchBlockCode());
            params.put("source_code", transactionDetails.getFirebaseSourceCode());
            params.put("source_type", transactionDetails.getFirebaseSourceType());
            params.put("is_see_more", transactionDetails.getFirebaseSeeMore());
            params.put("source_item", transactionDetails.getStrSourceItemCode());
            params.put("search_term", transactionDetails.strSearchTerm);
            params.put("deep_link", transactionDetails.strDeepLink);
            params.put("add_mode", transactionDetails.iAddMode);
            // The event is always logged under its plain name. When the item has a search block
            // code it is logged a second time, under the block's prefixed name with the outlet
            // parameters added.
            logAnalyticsEvent(params, strEvent);
            String strBlockCode = checkNullStrings(transactionDetails.getFirebaseSearchBlockCode());
            if (!strBlockCode.isEmpty())
                logAnalyticsEvent(params, getValidFirebaseEvent(strBlockCode, strEvent), false, true);
        } catch (Exception e) {
            XnappLog.logException("setAddtoCartFirebaseEvent", e, "CommonMethods");
        }
    }

    /** Cart summary for the detail events: value, currency, item count and the item lists. */
    public static Map<String, Object> getCartItemParamsList(ArrayList<TransactionDetails> arrCart, double dCartValue) {
        Map<String, Object> params = new HashMap<>();
        StringBuilder sbIds = new StringBuilder(), sbNames = new StringBuilder(), sbQuantities = new StringBuilder();
        for (TransactionDetails details : arrCart) {
            // The separator is chosen from the id list alone, and all three lists are appended
            // together, so the same position in each list refers to the same cart line.
            String strSeparator = sbIds.length() == 0 ? "" : ",";
            sbIds.append(strSeparator).append(details.getItemCode());
            sbNames.append(strSeparator).append(details.getItemDescription());
            // Quantities are truncated to whole numbers, the same way as in the ecommerce items.
            sbQuantities.append(strSeparator).append((long) details.getItemQuantity());
        }
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        params.put("value", roundDecimal(dCartValue, mainApp.getPrincipleParameters().getDecimalPlaces()));
        params.put("currency", mainApp.getLocationDetails().getCurrencyCode());
        // The Integer count is sent as a long parameter by logAnalyticsEvent.
        params.put("item_count", arrCart.size());
        params.put("item_id_list", sbIds.toString());
        params.put("item_name_list", sbNames.toString());
        params.put("item_quantity_list", sbQuantities.toString());
        return params;
    }

    /** The cart lines as the "items" of an ecommerce event (begin_checkout, purchase). */
    public static Parcelable[] getCartItemParamsList(ArrayList<TransactionDetails> arrCart, String strEventName) {
        String strCurrency = XnappSelfieMain.getInstance().getLocationDetails().getCurrencyCode();
        // One Bundle per cart line, in cart order. logAnalyticsEvent sends the array through its
        // Parcelable[] branch.
        Parcelable[] arrItems = new Parcelable[arrCart.size()];
        for (int i = 0; i < arrCart.size(); i++) {
            TransactionDetails details = arrCart.get(i);
            Bundle item = new Bundle();
            item.putString("item_id", details.getItemCode());
            item.putString("item_name", details.getItemDescription());
            item.putLong("quantity", (long) details.getItemQuantity());
            // The plain item price is used here, unlike the add-to-cart event, which prefers the
            // display price.
            item.putDouble("price", details.getItemPrice());
            item.putString("currency", strCurrency);
            item.putString("item_list_name", checkNullStrings(details.getFirebaseSearchBlockCode()));
            arrItems[i] = item;
        }
        // The event name is used only in this log line.
        XnappLog.logWrite("getCartItemParamsList " + strEventName + ": " + arrItems.length + " items", "CommonMethods", 2, "TRACE", false);
        return arrItems;
    }
}
