package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;

/**
 * Product upkeep after a download: inactive products, stale recommendations, the per-item unit
 * table and the IsUpdated flags of the delta queries.
 */
public class DbProduct {

    /**
     * Deletes the distributor's products that are not active on mobile (MobileStatus other than 1).
     */
    public static void deleteAllInactiveProducts(int iDistributorId) {
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.dbProduct_deleteInactiveProducts, DbCommon.distributorParams(iDistributorId));
    }

    /**
     * Deletes recommendations whose hierarchy code no product of the distributor has.
     */
    public static void deleteUnMappedProductRecommendations(int iDistributorId) {
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(DbCoreSQL.dbProduct_deleteUnMappedProductRecommendations, DbCommon.distributorParams(iDistributorId));
    }

    /**
     * One row per item code with its base unit and up to four units (ItemNumberN, FriendlyUOMN,
     * FriendlyUOMAN, NumeratorN, DenominatorN) in the order of the distributor's first four
     * xdUOM ids; only updated units unless bFullDownload.
     */
    public static Cursor getProductUOMDetails(int iDistributorId, boolean bFullDownload) {
        LinkedHashMap<String, String> params = DbCommon.distributorParams(iDistributorId);
        Cursor cursor = null;
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsUOM_getUOMIds, params);
            // Exactly four ?UOMIDn keys are set, in the order the ids are returned; missing ids
            // become "0", e.g. two ids leave ?UOMID3 and ?UOMID4 at "0".
            for (int i = 1; i <= 4; i++) {
                params.put("\\?UOMID" + i, cursor != null && cursor.moveToNext() ? cursor.getString(0) : "0");
            }
        } catch (Exception e) {
            // If the id query fails, the ?UOMIDn keys not yet set stay absent and the detail query
            // below still runs.
            XnappLog.logException("getProductUOMDetails", e, "DbProduct");
        } finally {
            if (cursor != null) cursor.close();
        }
        // The caller owns the returned cursor and must close it.
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(
                bFullDownload ? DbCoreSQL.clsProduct_getProductUOMDetails : DbCoreSQL.clsProduct_getProductUOMDetails_Delta, params);
    }

    /**
     * Clears the IsUpdated flags of the distributor's product tables once the download is processed.
     */
    public static void setUpdatedStatus(int iDistributorId) {
        DbCommon.resetUpdatedStatus(iDistributorId, "RtProduct", "RtProductInfo", "xdUOM");
    }
}
