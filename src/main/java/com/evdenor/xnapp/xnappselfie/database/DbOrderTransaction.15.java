package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OrderHistoryLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbOrderTransaction {
    /**
     * Returns an empty map when no rows match or when an error is logged, so callers must check
     * for keys before reading them. Otherwise, item_count holds an Integer and every other value
     * is a String.
     */
    public static Map<String, Object>getCustomerFavourites(int distributorId)
    {
        Map<String, Object> fetchedObject =  new HashMap<String,Object>();
        Cursor fetchCur = null;
        XnappSelfieMain mainObj =  XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> filterType = new LinkedHashMap<String, String>();
        String  mQuery;

        try
        {
            // These names select which result alias each field is read from: ItemDescriptions,
            // CategoryName and SubCategoryName for English or no language set, the A-suffixed
            // aliases otherwise.
            String itemDescColName = "ItemDescriptions", categoryColName = "CategoryName", subCategoryColName = "SubCategoryName";

            // Language based item description, category name and subcategory name
            if (AppConfig.language != null && (AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")))
            {
                itemDescColName = "ItemDescriptionAs";
                categoryColName = "CategoryNameA";
                subCategoryColName = "SubCategoryNameA";
            }

            // The inner join on xdproductImage drops favourites that have no image row. The two
            // left joins can return several rows for one item when it has more than one promotion
            // or UOM row.
            mQuery = " SELECT P.ItemNumber AS _id, " +
                    " P.ItemCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescriptions, " +
                    " CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionAs, " +
                    "  PI.ProductImageURL , P.ItemPrice, PPD.PromotionDescription AS ItemPromotionDesc, " +
                    " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, " +
                    "PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA " +
                    " FROM XoCustomerFavourites AS CF " +
                    " INNER JOIN RtProduct AS P ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                    " INNER JOIN xdproductImage AS PI ON P.ItemCode = PI.ItemCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode  " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                    " WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 AND P.DistributorID = ?DistributorID";

            // The key is a regular expression, hence the escaped question mark; the adapter swaps
            // each ?Name placeholder in the query text for the mapped value.
            filterType.put("\\?DistributorID", String.valueOf(distributorId));
            fetchCur = mainObj.getXSDBAdapter().getRecordsWithRawQuery(mQuery, filterType);
            JSONObject jsonProductDetails;
            JSONArray jsonProductArray;

            jsonProductArray = new JSONArray();
            String itemIdList = "",itemNameList ="",categoryIdList="",categoryNameList="",subCategoryIdList="",subCategoryNameList ="";
            if (fetchCur != null && fetchCur.moveToFirst())
            {
                do {
                    // getString returns null for a NULL column, and string concatenation writes it
                    // as the text "null", so a product with no UOM row adds "null" to the category
                    // lists.
                    itemIdList += fetchCur.getString(fetchCur.getColumnIndex("ItemCode")) + ",";
                    itemNameList += fetchCur.getString(fetchCur.getColumnIndex(itemDescColName)) + ",";
                    categoryIdList += fetchCur.getString(fetchCur.getColumnIndex("CategoryId")) + ",";

                    categoryNameList += fetchCur.getString(fetchCur.getColumnIndex(categoryColName)) + ",";
                    subCategoryNameList += fetchCur.getString(fetchCur.getColumnIndex(subCategoryColName)) + ",";

                    subCategoryIdList += fetchCur.getString(fetchCur.getColumnIndex("SubCategoryId")) + ",";

                    //Favourite Products
                    jsonProductDetails = new JSONObject();
                    jsonProductDetails.put("item_id", fetchCur.getString(fetchCur.getColumnIndex("ItemCode")));
                    jsonProductDetails.put("item_name", fetchCur.getString(fetchCur.getColumnIndex(itemDescColName)));

                    jsonProductDetails.put("category_name", fetchCur.getString(fetchCur.getColumnIndex(categoryColName)));
                    jsonProductDetails.put("subcategory_name", fetchCur.getString(fetchCur.getColumnIndex(subCategoryColName)));

                    jsonProductDetails.put("price", fetchCur.getDouble(fetchCur.getColumnIndex("ItemPrice")));
                    jsonProductDetails.put("item_image", fetchCur.getString(fetchCur.getColumnIndex("ProductImageURL")));
                    jsonProductArray.put(jsonProductDetails);

                } while (fetchCur.moveToNext());
                // Each value was appended with a trailing comma, so cutting at the last comma
                // drops only that final separator. A value containing a comma therefore splits
                // into extra entries for anyone parsing these lists. This block runs only when at
                // least one row was read, so lastIndexOf never returns -1 here.
                fetchedObject.put("item_id_list",itemIdList.substring(0, itemIdList.lastIndexOf(',')));
                fetchedObject.put("item_name_list",itemNameList.substring(0, itemNameList.lastIndexOf(',')));
                fetchedObject.put("category_id_list",categoryIdList.substring(0, categoryIdList.lastIndexOf(',')));
                fetchedObject.put("category_name_list", categoryNameList.substring(0, categoryNameList.lastIndexOf(',')));
                fetchedObject.put("sub_category_id_list", subCategoryIdList.substring(0, subCategoryIdList.lastIndexOf(',')));
                fetchedObject.put("sub_category_name_list", subCategoryNameList.substring(0, subCategoryNameList.lastIndexOf(',')));

                fetchedObject.put("product_details", jsonProductArray.toString());
                // The count equals the number of joined rows, which can exceed the number of
                // distinct favourites.
                fetchedObject.put("item_count", fetchCur.getCount());
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("getCustomerFavourites", ex, "DbOrderTransaction");
        }
        finally
        {
            if (fetchCur != null && !fetchCur.isClosed())
            {
                fetchCur.close();
            }
        }
        return fetchedObject;
    }
    /**
     * Builds the status timeline for one order. When addHHTEntry is non-zero, a synthetic entry
     * with status -1, stamped with orderDate, is placed first, ahead of the stored rows. Stored
     * rows are appended in query order, and the query has no ORDER BY.
     */
    public static ArrayList<OrderHistoryLog> getOrderHistoryLog(String hhtOrderNo, Date orderDate, int addHHTEntry)
    {
        ArrayList<OrderHistoryLog> orderHistoryLog = new ArrayList<OrderHistoryLog>();
        OrderHistoryLog logObj = new OrderHistoryLog();
        if (addHHTEntry != 0)
        {
            logObj.setOrderStatus(-1);
            // The pattern ends with a trailing space, matching the format used for stored rows
            // further down so both kinds of entry render the same.
            String logDate = CommonMethods.convertDateToStr(orderDate, "d MMM yyyy - HH:mm ");
            logObj.setLogDateTime(logDate);
            orderHistoryLog.add(logObj);
        }

        XnappSelfieMain mainObj = XnappSelfieMain.getInstance();
        Cursor fetchCur = null;
        LinkedHashMap<String, String> filterType = new LinkedHashMap<String, String>();
        String mQuery;

        try {
            filterType.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            filterType.put("\\?CustomerID", String.valueOf(mainObj.getCustomerId()));
            // A null order number is passed through checkForNullStrings before being placed into
            // the query text.
            filterType.put("\\?HHTOrderNo", CommonMethods.checkForNullStrings(hhtOrderNo));
            filterType.put("\\?DistributorID", String.valueOf(mainObj.getDistributorId()));

            mQuery = "SELECT OrderStatus, LogDateTime FROM RtOrderHistory_Log WHERE RouteNumber = ?RouteNumber AND CustomerID = ?CustomerID "+
                    "AND HHTOrderNo = ?HHTOrderNo AND DistributorID = ?DistributorID";
            fetchCur = mainObj.getXSDBAdapter().getRecordsWithRawQuery(mQuery, filterType);
            if (fetchCur != null && fetchCur.moveToFirst())
            {
                do {
                    logObj = new OrderHistoryLog();
                    logObj.setOrderStatus(fetchCur.getInt(fetchCur.getColumnIndex("OrderStatus")));
                    // Stored times are read as UTC in yyyy-MM-dd HH:mm:ss and shown in local time,
                    // for example "3 Mar 2021 - 14:05 ".
                    String logDate = CommonMethods.convertDateUTCToLocalFormat(fetchCur.getString(fetchCur.getColumnIndex("LogDateTime")), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy - HH:mm ");
                    logObj.setLogDateTime(logDate);
                    orderHistoryLog.add(logObj);
                } while (fetchCur.moveToNext());
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("getOrderHistoryLog", ex, "DbOrderTransaction");
        }
        finally
        {
            filterType.clear();
            if (fetchCur != null && !fetchCur.isClosed())
            {
                fetchCur.close();
            }
        }

        return orderHistoryLog;
    }
}
