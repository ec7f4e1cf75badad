package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.HeldOrderDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

    public static Cursor getCouponBannerDetails(int distributorId, SearchBlockDetails searchBlockDetails) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.clear();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?PromotionCodes", searchBlockDetails.getPromotionCodes());
            params.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true)));
            String query = "SELECT DISTINCT CM.CouponNumber, CM.CouponCode, CM.CouponBannerURL, CM.ModifiedDateTime FROM RtCouponMaster AS CM" +
                    " INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber" +
                    " LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID" +
                    " LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID" +
                    " WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                    " AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))" +
                    " AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0))" +
                    " AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0))" +
                    " AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0" +
                    " OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1" +
                    " AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0))" +
                    " AND CM.CouponBannerURL != ''" +
                    " AND CM.CouponCode IN (?PromotionCodes) AND CM.DistributorID = ?DistributorID" +
                    " AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0))))" +
                    " OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) )" +
                    " AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))" +
                    " ORDER BY CM.SequenceNumber";
            if (searchBlockDetails.getItemLimit() > 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();

            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getCouponBannerDetails", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static Cursor getHierarchyVideoUrl(int distributorId, SearchBlockDetails searchBlockDetails) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.clear();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?HierarchyCode", searchBlockDetails.getProductHierarchyCodes());
            String query = "SELECT VideoURL, HierarchyCode AS SourceCode, '' AS CategoryId,  '' AS CategoryName, '' AS CategoryNameA, '' AS SubCategoryId , '' AS SubCategoryName, '' AS SubCategoryNameA " +
                    " FROM xdProductHierarchyImage WHERE HierarchyCode IN (?HierarchyCode) AND DistributorID = ?DistributorID" +
                    " AND VideoURL != '' " +
                    " ORDER BY SequenceNumber ";
            if (searchBlockDetails.getItemLimit() > 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();

            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getHierarchyVideoUrl", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static Cursor getProductVideoUrl(int distributorId, SearchBlockDetails searchBlockDetails) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            params.clear();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?ItemCode", searchBlockDetails.getItemCodes());
            String query = "SELECT PI.VideoURL, PI.ItemCode AS SourceCode, PUD.HierarchyCode1 AS CategoryId,  PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName,  PUD.HierarchyNameA2 AS SubCategoryNameA " +
                    " FROM xdProductImage  AS PI " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = PI.ItemCode AND PUD.DistributorID = PI.DistributorID " +
                    " WHERE PI.ItemCode IN (?ItemCode) AND PI.DistributorID = ?DistributorID" +
                    " AND PI.VideoURL != '' " +
                    " ORDER BY PI.SequenceNumber ";
            if (searchBlockDetails.getItemLimit() > 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();

            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getProductVideoUrl", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static Cursor getSearchTagGroup(int distributorId, String searchTagCodes, SearchBlockDetails searchBlockDetails, int blockFlag, String assetName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            params.put("\\?DistributorID", String.valueOf(distributorId));
            String query = "SELECT SearchTagID AS _id, SearchTagCode, SearchTagDescription," +
                    " CASE WHEN (SearchTagDescriptionA = '' OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END AS SearchTagDescriptionA," +
                    " SearchTagImage AS ImageURL, ModifiedDateTime, SearchTagBannerImage" +
                    " FROM xdSearchTagMaster WHERE DistributorID = ?DistributorID ";
            if (!searchTagCodes.isEmpty()) {
                query = query + " AND (" + searchTagCodes + ")";
            }
            // Passing asset name to search by description
            if (!assetName.isEmpty()) {
                String escapedAssetName = assetName.replace("'", "''");
                query = query + " AND (" +
                        "SearchTagDescription like '%" + escapedAssetName + "%' OR " +
                        "SearchTagDescriptionA like '%" + escapedAssetName + "%' " +
                        ")";
            }
            query = query + " ORDER BY SequenceNumber ";
            // A block flag of -3 takes no item limit
            if (searchBlockDetails != null && blockFlag != -3
                    && searchBlockDetails.getItemLimit() >= 0)
                query = query + " LIMIT " + searchBlockDetails.getItemLimit();
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, params);
        } catch (Exception ex) {
            XnappLog.logException("getSearchTagGroup", ex, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    public static String getSearchTagCodes(String searchTags)
    {
        String searchTagCodes = "";
        Cursor cursor = null;
        try
        {
            String searchTagDescription = "SearchTagDescription";
            if ((AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")))
            {
                searchTagDescription = "CASE WHEN (SearchTagDescriptionA = '' OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END ";
            }

            if (searchTags != null && !searchTags.isEmpty())
            {
                String query = "SELECT SearchTagCode FROM xdSearchTagMaster WHERE DistributorID = " +
                        XnappSelfieMain.getInstance().getDistributorId() +
                        " AND " + searchTagDescription + " LIKE '%" + searchTags.replace("'", "''") + "%'";

                cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
                if (cursor != null && cursor.moveToFirst())
                {
                    searchTagCodes = " OR ";
                    do
                    {
                        searchTagCodes = searchTagCodes + " E.SearchTags LIKE '%" + escapeSqlString(cursor.getString(cursor.getColumnIndex("SearchTagCode"))) + "%' OR ";
                    } while (cursor.moveToNext());
                    searchTagCodes = searchTagCodes.substring(0, searchTagCodes.length() - 3);
                }
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("getSearchTagCodes:", ex, "DbOrderTransaction");
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return searchTagCodes;
    }

    public static void loadHeldOrderDetails() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            String query = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber," +
                    " COALESCE(ItemCode, '') AS ItemCode," +
                    "COALESCE(ItemDescription, '') AS ItemDescription," +
                    " COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
                    " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                    " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode" +
                    " FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", params);

            if (xnappSelfieMain.getOldDbVersion() < 30)
                query = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber," +
                        " COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
                        " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                        " COALESCE(TotalValue, 0) AS TotalValue" +
                        " FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", params);
            else {
                if (!DbCommon.checkColumnExistsInTable("xoHeldOrder", "ItemCode"))
                    query = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber," +
                            " COALESCE(ItemQuantity, 0) AS ItemQuantity, " +
                            " COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                            " COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode" +
                            " FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", params);
            }

            xnappSelfieMain.getArrHeldOrderDetails().clear();
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HeldOrderDetails heldOrderDetails = new HeldOrderDetails();
                    heldOrderDetails.setCustomerId(cursor.getInt(cursor.getColumnIndex("CustomerId")));
                    heldOrderDetails.setDistributorId(cursor.getInt(cursor.getColumnIndex("DistributorId")));
                    heldOrderDetails.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                    heldOrderDetails.setItemQuantity(cursor.getFloat(cursor.getColumnIndex("ItemQuantity")));
                    heldOrderDetails.setItemDisplayQty(cursor.getString(cursor.getColumnIndex("ItemDisplayQty")));
                    heldOrderDetails.setItemDisplayQtyUOM(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM")));
                    heldOrderDetails.setItemDisplayQtyUOMA(cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA")));
                    heldOrderDetails.setTotalValue(cursor.getFloat(cursor.getColumnIndex("TotalValue")));

                    if (cursor.getColumnIndex("FirebaseSearchBlockCode") != -1)
                        heldOrderDetails.setFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")));
                    if (cursor.getColumnIndex("ItemCode") != -1)
                        heldOrderDetails.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                    if (cursor.getColumnIndex("ItemDescription") != -1)
                        heldOrderDetails.setItemDescription(cursor.getString(cursor.getColumnIndex("ItemDescription")));

                    xnappSelfieMain.getArrHeldOrderDetails().add(heldOrderDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("loadHeldOrderDetails", ex, "DbOrderTransaction");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            params.clear();
        }
    }

    public static void insertHeldOrderDetails() {
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            XnappLog.logWrite("insertHeldOrderDetails with Count:" + xnappSelfieMain.getArrHeldOrderDetails().size(), "DbOrderTransaction");
            for (HeldOrderDetails heldOrderDetails : xnappSelfieMain.getArrHeldOrderDetails()) {
                String itemDescription = heldOrderDetails.getItemDescription();
                if (itemDescription != null)
                    itemDescription = itemDescription.replace("'", "''");
                String query = " INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity," +
                        " ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode)" +
                        " VALUES(" + heldOrderDetails.getDistributorId() + "," + heldOrderDetails.getCustomerId() + "," + heldOrderDetails.getItemNumber() + "," +
                        "'" + escapeSqlString(heldOrderDetails.getItemCode()) + "','" + itemDescription + "'," +
                        heldOrderDetails.getItemQuantity() + ",'" + escapeSqlString(heldOrderDetails.getItemDisplayQty()) + "','" + escapeSqlString(heldOrderDetails.getItemDisplayQtyUOM()) + "'," +
                        "'" + escapeSqlString(heldOrderDetails.getItemDisplayQtyUOMA()) + "'," + heldOrderDetails.getTotalValue() + ",'" +
                        escapeSqlString(heldOrderDetails.getFirebaseSearchBlockCode()) + "')";
                if (!query.isEmpty())
                    xnappSelfieMain.getXSDBAdapter().executeNonQuery(query);
            }
        } catch (Exception ex) {
            XnappLog.logException("insertHeldOrderDetails", ex, "DbOrderTransaction");
        }
    }

    private static String escapeSqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}
