/*
 * Loads parameter rows, each a ParameterID with a text value, into the public fields of a
 * PrincipleParameters or LocationParameters object by reflection. The two loaders build a
 * placeholder map, choose a query and pass it to fillParameters with an array whose index is the
 * ParameterID and whose entry is the field name. fillParameters converts each value to its field's
 * type. getPrincipleParameterValue reads a single value directly. To add a parameter, put its
 * field name at the index equal to its ParameterID.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.LocationParameters;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * Principle parameters (xoPrincipleParameters, with distributor overrides) and location
 * parameters (RtLocationParameters): rows of ParameterID and text value.
 */
public class DbParameters {

    /**
     * The PrincipleParameters field each ParameterID fills (index = ParameterID). 10 (tax price
     * setting), 11 (tax mode) and 14 (help desk number) are read on their own.
     */
    public static final String[] PRINCIPLE_PARAMETER_FIELDS = {null,
            "decimalPlaces", "enableOrder", "maxOrderValue", "enableOOStockCheck", "realTimeStockCheck",
            "displayDeliveryDate", "enableLoyaltyPoints", "enableCombinedDiscount", "includeLineDiscountInTotalDiscount", null,
            null, "cascadeHeaderLevelTaxtoLineLevel", "headerPromoToLineLevelMode", null, "shopByCategotyLevel1",
            "shopByCategotyLevel2", "hierarchyCarousalLevelForProductList", "minimumSearchLength", "searchDelayInMs", "searchWebAPIURLV1",
            "searchAcrossFilterMode", "enableSortOnOOSProducts", "enableDisplayItemList", "normIconBinaryPositions", "retailerNormIconBinaryPositions",
            "bannerAutoScrollInterval", "enableDynamicBanner", "enableAutomatedPromoBanner", "promoBannerMaxItemLimit", "promotionBannerHierarchyLevel",
            "promotionBannerCategoryLevel", "iPromotionGroupingMode", "displayCartPromotionDetails", "displayDTPromotionsInTodaysList", "enableCustomerPromotionQuotaCheck",
            "displayGetValueForHighestUOM", "VRMode", "whiteSpaceOutletMaxOrderValue", "logBackUpDays", "termsAndConditionsURL",
            "termsAndConditionsAURL", "privacyPolicyURL", "privacyPolicyAURL", "youTubeApiKey", "iChatIconMode",
            "iEnableFooterMenu", "iEnableInAppProviderSwitch", "iEnableOrderDocumentShare", null, null,
            null, null, null, null, null,
            "sellingUOM"};

    /**
     * The LocationParameters field each ParameterID fills (index = ParameterID).
     */
    public static final String[] LOCATION_PARAMETER_FIELDS = {null,
            "productFilterLevel1", "productFilterLevel2", "iApplyCaseCadeHeadrTax", "calculateTaxes", "inclusiveTax",
            "displayPromotionBasedOnQuota", "DisableLocationQuotaIfCustomerQuotaAvailable", "displayValueMode", "allowSellingBUOM", "strLocale",
            "promotionDateOption"};

    /**
     * Fills principleParameters from the principle's parameters; with a distributor id its
     * distributor and distributor-category values take precedence.
     */
    public static void getPrincipleParameters(int iPrincipleNumber, PrincipleParameters principleParameters, Context context, int iDistributorId) {
        // Placeholder keys are written as "\\?Name", the form every key in these classes takes.
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?PrincipleNumber", String.valueOf(iPrincipleNumber));
        // A nonzero distributor id selects the distributor query. fillParameters sets fields in
        // cursor order, so when a ParameterID comes back more than once, the last row for it wins.
        // Any precedence depends on the query's row order.
        fillParameters(iDistributorId != 0 ? DbCoreSQL.getDistributor_PrincipleParameters : DbCoreSQL.clsParameters_getPrincipleParameters,
                params, principleParameters, PRINCIPLE_PARAMETER_FIELDS);
    }

    /**
     * This follows the same path as getPrincipleParameters, but it has a single query whatever the
     * distributor id. The id only fills the distributor placeholders.
     */
    public static void getLocationParameters(int iLocationId, int iDistributorId, LocationParameters locationParameters, Context context) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        params.put("\\?LocationID", String.valueOf(iLocationId));
        fillParameters(DbCoreSQL.clsParameters_getLocationParameters, params, locationParameters, LOCATION_PARAMETER_FIELDS);
    }

    /**
     * The value of one principle parameter, "" if it is not set.
     */
    public static String getPrincipleParameterValue(int iPrincipleNumber, int iParameterId) {
        // The map starts empty with no distributor placeholders, so the lookup is keyed only by
        // principle and parameter id.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?PrincipleNumber", String.valueOf(iPrincipleNumber));
        params.put("\\?ParameterID", String.valueOf(iParameterId));
        return DbCommon.getScalarString(DbCoreSQL.clsPrincipleParameterValue, params);
    }

    /**
     * Sets the public field named for each row's ParameterID from its value; numbers are parsed
     * to the field's type. A value that does not parse leaves its field as it was.
     */
    private static void fillParameters(String strSQL, LinkedHashMap<String, String> params, Object target, String[] arrFields) {
        // The cursor is declared outside the try so that finally can close it even when the query
        // or a row throws.
        Cursor cursor = null;
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, params);
            // A null cursor is handled as if it had no rows.
            while (cursor != null && cursor.moveToNext()) {
                // ParameterID is read by position, so the query must select it as its first
                // column. The value is read by column name.
                int iParameterId = cursor.getInt(0);
                // Trimming lets a padded value such as " 2 " parse as a number.
                String strValue = DbCommon.getStringFromCursor(cursor, "ParameterValue").trim();
                // Ids at or below 0, ids past the array's end and ids mapped to null are skipped
                // without error. For example, the location array has 12 entries, so ParameterID 12
                // is ignored. Principle ids 10, 11 and 14 are also skipped.
                if (iParameterId <= 0 || iParameterId >= arrFields.length || arrFields[iParameterId] == null) continue;
                try {
                    // getField finds only public fields. A name the target lacks throws
                    // NoSuchFieldException, which is caught below, so that row is only logged.
                    Field field = target.getClass().getField(arrFields[iParameterId]);
                    if (field.getType() == String.class) {
                        field.set(target, strValue);
                    } else if (field.getType() == double.class) {
                        // All numeric types go through parseDouble. An empty or non-numeric value
                        // throws NumberFormatException and leaves the field unchanged.
                        field.setDouble(target, Double.parseDouble(strValue));
                    } else if (field.getType() == long.class) {
                        // The cast truncates, so "3.9" becomes 3.
                        field.setLong(target, (long) Double.parseDouble(strValue));
                    } else if (field.getType() == byte.class) {
                        // The narrowing cast wraps values outside the byte range: "300" becomes
                        // 44.
                        field.setByte(target, (byte) Double.parseDouble(strValue));
                    } else {
                        // Any other field type lands here. A field that cannot take an int, such
                        // as a boolean, makes setInt throw, and that is caught below.
                        field.setInt(target, (int) Double.parseDouble(strValue));
                    }
                } catch (Exception e) {
                    // This catch is per row, so one bad value does not stop the remaining rows
                    // from being applied. The id in the message identifies the row.
                    XnappLog.logException("fillParameters " + iParameterId, e, "DbParameters");
                }
            }
        } catch (Exception e) {
            // This catches a failed query or cursor. Fields set before the failure keep their new
            // values.
            XnappLog.logException("fillParameters", e, "DbParameters");
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
