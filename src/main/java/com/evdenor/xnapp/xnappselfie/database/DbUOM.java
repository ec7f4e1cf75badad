package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;

/**
 * Units of measure of an item (RtProductInfo with the friendly names of xdUOM), largest first, and
 * quantities shown per unit as "cases/packs/pieces", e.g. "1/0/3".
 */
public class DbUOM {

    /**
     * The item's units, largest (highest numerator) first: ItemNumber, IsBUOM, Numerator,
     * Denominator, MinQtyUOM, UnitsOfMeasure, UnitsOfMeasureA, MobileVisible. The business and
     * owner type are not used by the query.
     */
    public static Cursor getUnitDetailsByItemCode(String strItemCode, int iItemTypeCode, int iBusinessType, int iOwnerType, int iDistributorId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // String.valueOf turns a null code into the text "null".
        params.put("\\?ItemCode", String.valueOf(strItemCode).replace("'", "''"));
        params.put("\\?TypeCode", String.valueOf(iItemTypeCode));
        params.put("\\?DistributorId", String.valueOf(iDistributorId));
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.dbUOM_getUnitDetailsByItemCode, params);
    }

    /**
     * The item's unit names joined by "/" (the alternate-language names with bAlternateLanguage).
     */
    public static String getDisplayQtyUOM(String strItemCode, int iItemTypeCode, boolean bAlternateLanguage, int iDistributorId) {
        StringBuilder sbUOM = new StringBuilder();
        Cursor cursor = null;
        try {
            // The business and owner types are passed as 0; the query does not use them.
            cursor = getUnitDetailsByItemCode(strItemCode, iItemTypeCode, 0, 0, iDistributorId);
            while (cursor != null && cursor.moveToNext()) {
                if (sbUOM.length() > 0) sbUOM.append("/");
                sbUOM.append(DbCommon.getStringFromCursor(cursor, bAlternateLanguage ? "UnitsOfMeasureA" : "UnitsOfMeasure"));
            }
        } catch (Exception e) {
            XnappLog.logException("getDisplayQtyUOM", e, "DbUOM");
        } finally {
            if (cursor != null) cursor.close();
        }
        return sbUOM.toString();
    }

    /**
     * Splits a quantity in base units over the item's units, largest first, joined by "/": with a
     * case of 12 and a piece, 27 gives "2/3". What is left below the smallest unit stays on it.
     */
    public static String getDisplayQty(String strItemCode, double dQuantity, int iItemNumber, int iItemTypeCode, int iDistributorId) {
        StringBuilder sbQty = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = getUnitDetailsByItemCode(strItemCode, iItemTypeCode, 0, 0, iDistributorId);
            double dRemaining = dQuantity;
            while (cursor != null && cursor.moveToNext()) {
                // The unit size is in base units. A case with Numerator 12 and Denominator 1 is
                // 12.
                double dUnitSize = cursor.getDouble(cursor.getColumnIndex("Numerator")) / cursor.getDouble(cursor.getColumnIndex("Denominator"));
                // Every unit but the last is floored, and the last takes what remains, fractions
                // included. 27.5 with 12 and 1 gives "2/3.5".
                double dUnits = cursor.isLast() ? dRemaining / dUnitSize : Math.floor(dRemaining / dUnitSize);
                dRemaining -= dUnits * dUnitSize;
                if (sbQty.length() > 0) sbQty.append("/");
                sbQty.append(CommonMethods.convertDoubleToStringWithoutEmptyDecimal(dUnits));
            }
        } catch (Exception e) {
            // On a failure, the units built so far are returned.
            XnappLog.logException("getDisplayQty", e, "DbUOM");
        } finally {
            if (cursor != null) cursor.close();
        }
        return sbQty.toString();
    }
}
