package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;
import com.evdenor.xnapp.xnappselfie.structure.UpSellCrossSellDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DbOrderTransaction {

    /**
     * Returns richDesc1 and richDesc2 in English or alternate-language text for the first matching
     * row. The map is empty when there is no row or on error.
     */
    public static Map<String, String> getProductRichDescription(int lDistributorId, String strItemCode) {
        Map<String, String> hmRichDescription = new HashMap<>();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursorRichDescription = null;
        try {
            params.put("\\?DistributorID", String.valueOf(lDistributorId));
            // Quotes are doubled because the item code is placed inside a quoted SQL literal.
            params.put("\\?ItemCode", strItemCode.replace("'", "''"));
            String strSelectStatement = " SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A ";
            strSelectStatement += " From xdProductImage";
            strSelectStatement += " Where";
            strSelectStatement += " ItemCode = '?ItemCode'";
            strSelectStatement += " AND DistributorID = ?DistributorID";
            cursorRichDescription = XnappSelfieMain.getInstance().getXSDBAdapter()
                    .getRecordsWithRawQuery(strSelectStatement, params);
            if (cursorRichDescription != null) {
                if (cursorRichDescription.moveToFirst()) {
                    // Any language other than "English" reads the alternate columns.
                    // AppConfig.language must not be null here, or the exception handler returns
                    // an empty map.
                    if (AppConfig.language.equalsIgnoreCase("English")) {
                        hmRichDescription.put("richDesc1", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription1")));
                        hmRichDescription.put("richDesc2", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription2")));
                    } else {
                        hmRichDescription.put("richDesc1", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription1A")));
                        hmRichDescription.put("richDesc2", cursorRichDescription.getString(cursorRichDescription.getColumnIndex("ProductRichDescription2A")));
                    }
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("getProductRichDescription with DistributorId:" + lDistributorId, exp, "DbOrderTransaction");
        } finally {
            params.clear();
            if (cursorRichDescription != null && !cursorRichDescription.isClosed()) {
                cursorRichDescription.close();
            }
        }
        return hmRichDescription;
    }

    /**
     * The caller owns the returned cursor and must close it. Returns null on error.
     * productHierarchyCodes goes unescaped into the IN list, so it must already be a valid quoted
     * list.
     */
    public static Cursor getCategoryIconList(final String productHierarchyCodes,
                                             final int iItemLimit,
                                             final String strHierarchyName) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        final XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        try {
            params.put("\\?ProductHierarchyCodes", productHierarchyCodes);
            params.put("\\?ItemLimit", String.valueOf(iItemLimit));
            params.put("\\?DistributorID", String.valueOf(appInstance.getDistributorId()));
            String strWhereCondition = "";
            // An empty search text adds no filter; otherwise the text is matched as a substring
            // against names and codes.
            if (!strHierarchyName.isEmpty()) {
                // quotes are doubled so the search text stays inside the SQL string literal
                String strSearchText = strHierarchyName.replace("'", "''");
                strWhereCondition = "AND (PH.Hierarchy_Name LIKE '%" + strSearchText + "%' OR PH.Hierarchy_NameA LIKE '%" + strSearchText + "%' OR PH.Parent_Hierarchy_Code LIKE '%" + strSearchText + "%' OR PH.Hierarchy_Code LIKE '%" + strSearchText + "%') ";
            }
            // Passed as a parameter even when empty, so the ?Condition token is always replaced.
            params.put("\\?Condition", strWhereCondition);

            String strMainCategoryImageQuery = "SELECT 0 as _id,"
                    + "Hierarchy_Level, "
                    + "PH.Hierarchy_Code, "
                    + "PH.Parent_Hierarchy_Code, "
                    + "PHI.HierarchyImageURL, "
                    + "PHI.Thumbnail_HierarchyImageURL ImageURL, "
                    + "CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN "
                    + "COALESCE(PH.Hierarchy_Name, '') "
                    + "ELSE PHI.Hierarchy_Name END AS Hierarchy_Name, "
                    + "CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN "
                    + "CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN "
                    + "COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) "
                    + "ELSE PHI.Hierarchy_Name END "
                    + "ELSE PHI.Hierarchy_NameA END AS Hierarchy_NameA,"
                    + "0  AS ItemCount,"
                    + "PHI.ModifiedDateTime "
                    + "FROM xdProductHierarchyImage AS PHI "
                    + "INNER JOIN xdProductHierarchy AS PH "
                    + "ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code "
                    + "AND PHI.DistributorID = PH.DistributorID "
                    + "WHERE PHI.DistributorID = ?DistributorID "
                    + "AND PHI.HierarchyCode IN(?ProductHierarchyCodes)"
                    + " ?Condition "
                    + "ORDER BY SequenceNumber LIMIT ?ItemLimit";

            return appInstance.getXSDBAdapter()
                    .getRecordsWithRawQuery(strMainCategoryImageQuery, params);
        } catch (Exception exp) {
            XnappLog.logException("getCategoryIconList", exp, "DbOrderTransaction");
        } finally {
            params.clear();
        }
        return null;
    }

    /**
     * Returns the recommendation codes in the column named by strHierarchyCodes, with ';' turned
     * into ',' so they fit an SQL IN list, e.g. "A;B" becomes "A,B". Returns "" when there is no
     * row or on error.
     */
    public static String getProductRecommendations(final int distributorId,
                                                    final String strProductHierarchyCode,
                                                    final String strHierarchyCodes) {
        String strRecommendedHierarchyCodes = "";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursor = null;
        final XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        try {
            params.put("\\?DistributorID", String.valueOf(distributorId));
            params.put("\\?ProductHierarchyCode", strProductHierarchyCode.replace("'", "''"));
            params.put("\\?HierarchyCodes", strHierarchyCodes);
            // The column name is put straight into the SQL, so callers must pass a real column
            // name; only the hierarchy code is escaped.
            String strMainCategoryImageQuery = "SELECT ?HierarchyCodes FROM "
                    + "xdProductRecommendations WHERE ProductHierarchyCode = '?ProductHierarchyCode' AND DistributorID = ?DistributorID";

            cursor = appInstance.getXSDBAdapter()
                    .getRecordsWithRawQuery(strMainCategoryImageQuery, params);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    strRecommendedHierarchyCodes = cursor.getString(cursor.getColumnIndex(strHierarchyCodes)).replace(";", ",");
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("getProductRecommendations", exp, "DbOrderTransaction");
        } finally {
            params.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return strRecommendedHierarchyCodes;
    }

    /**
     * Walks the cursor and returns the first row that passes the filters, or null when none does
     * or on error. A row is dropped when its item code is already in the compare list, already in
     * the main cart, or, with the out-of-stock check on, has zero stock or stock below OOSIndex *
     * InventoryThreshold (e.g. index 2, threshold 5: stock under 10 is dropped). The cursor is not
     * closed here.
     */
    public static UpSellCrossSellDetails getUpsellCrossSellBlockDetails(Cursor cursor) {
        UpSellCrossSellDetails objUpSellCrossSellData = null;
        try {
            XnappLog.logWrite("getUpsellCrossSellBlockDetails :", "DbOrderTransaction");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    objUpSellCrossSellData = new UpSellCrossSellDetails();
                    String strItemDescription;
                    String strItemDisplayQtyUOM;
                    String strCategoryName;
                    String strSubCategoryName;
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                        strItemDescription = "ItemDescriptions";
                        strItemDisplayQtyUOM = cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM"));
                        strCategoryName = "CategoryName";
                        strSubCategoryName = "SubCategoryName";
                    } else {
                        strItemDescription = "ItemDescriptionAs";
                        strItemDisplayQtyUOM = cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA"));
                        strCategoryName = "CategoryNameA";
                        strSubCategoryName = "SubCategoryNameA";
                    }
                    objUpSellCrossSellData.setStrItemDesc(cursor.getString(cursor.getColumnIndex(strItemDescription)));
                    objUpSellCrossSellData.setStrItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                    objUpSellCrossSellData.setFavourite(cursor.getInt(cursor.getColumnIndex("Favourite")));
                    objUpSellCrossSellData.setDistributorId(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId")));
                    objUpSellCrossSellData.setInventoryThreshold(cursor.getDouble(cursor.getColumnIndex("InventoryThreshold")));
                    objUpSellCrossSellData.setOosIndex(cursor.getDouble(cursor.getColumnIndex("OOSIndex")));
                    objUpSellCrossSellData.setInventoryStock(cursor.getDouble(cursor.getColumnIndex("InventoryStock")));

                    // The compare list is checked before the cart, so an item already offered in
                    // this pass is never offered again for another cart line.
                    if (!isUpsellCrossSellPrdAvailbale(OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare, objUpSellCrossSellData.getStrItemCode())) {
                        if (!isUpsellCrossSellPrdAvailbaleInMainCart(XnappSelfieMain.getInstance().marrListOrderTakenDetails, objUpSellCrossSellData.getStrItemCode())) {
                            // Stock is read from the row itself, so this check depends on the
                            // caller's query returning InventoryStock, OOSIndex and
                            // InventoryThreshold.
                            if (CommonMethods.getParameterList(objUpSellCrossSellData.getDistributorId()).getEnableOOStockCheck() == 1
                                    && (objUpSellCrossSellData.getInventoryStock() == 0 || objUpSellCrossSellData.getInventoryStock() < objUpSellCrossSellData.getOosIndex() * objUpSellCrossSellData.getInventoryThreshold())) {
                                // Resetting to null before continue matters: if this was the last
                                // row, the method must return null, not a rejected item.
                                objUpSellCrossSellData = null;
                                continue;
                            }
                        } else {
                            objUpSellCrossSellData = null;
                            continue;
                        }
                    } else {
                        objUpSellCrossSellData = null;
                        continue;
                    }
                    // Everything from here on is read only for a row that passed the filters.
                    objUpSellCrossSellData.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                    objUpSellCrossSellData.setStrHierarchyCode(cursor.getString(cursor.getColumnIndex("HierarchyCode")));
                    objUpSellCrossSellData.setStrSOQBalance(cursor.getString(cursor.getColumnIndex("SOQBalance")));
                    objUpSellCrossSellData.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice")));
                    objUpSellCrossSellData.setItemTypeCode(cursor.getInt(cursor.getColumnIndex("ItemTypeCode")));
                    objUpSellCrossSellData.setStrItemDisplayQty(cursor.getString(cursor.getColumnIndex("ItemDisplayQty")));
                    objUpSellCrossSellData.setStrDisplayQtyUOM(strItemDisplayQtyUOM);
                    objUpSellCrossSellData.setStrPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                    objUpSellCrossSellData.setStrThumbnailImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL")));
                    objUpSellCrossSellData.setStrModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                    objUpSellCrossSellData.setItemQuantity(cursor.getInt(cursor.getColumnIndex("ItemQuantity")));
                    objUpSellCrossSellData.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                    objUpSellCrossSellData.setItemPrice(cursor.getDouble(cursor.getColumnIndex("ItemPrice")));
                    objUpSellCrossSellData.setStrProductImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                    objUpSellCrossSellData.setStrDocId(DbCommon.getStringFromCursor(cursor, "DocumentID"));
                    objUpSellCrossSellData.setStrCategoryId(cursor.getString(cursor.getColumnIndex("CategoryId")));
                    objUpSellCrossSellData.setStrCategoryName(cursor.getString(cursor.getColumnIndex(strCategoryName)));
                    objUpSellCrossSellData.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                    objUpSellCrossSellData.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex(strSubCategoryName)));
                    objUpSellCrossSellData.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                    objUpSellCrossSellData.setStrItemPromotionDesc(cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));
                    objUpSellCrossSellData.setStrVideoURL(cursor.getString(cursor.getColumnIndex("VideoURL")));
                    objUpSellCrossSellData.setStrMofUOM(cursor.getString(cursor.getColumnIndex("mofUOM")));
                    objUpSellCrossSellData.setStrFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")));
                    ArrayList<UnitDetails> arrayListUnitInfo = new ArrayList<>();
                    int nBUOMItemNumber = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                    // Unit slots 1 to 4 are read; a slot whose ItemNumber is 0 is empty and
                    // skipped.
                    for (int i = 1; i < 5; i++) {
                        int nIemNum = cursor.getInt(cursor.getColumnIndex("ItemNumber" + i));
                        if (nIemNum != 0) {
                            String strUnitOfMeasure = cursor.getString(cursor.getColumnIndex("UnitsOfMeasure" + i));
                            String strUnitOfMeasureA = cursor.getString(cursor.getColumnIndex("UnitsOfMeasureA" + i));
                            int nNumerator = cursor.getInt(cursor.getColumnIndex("Numerator" + i));
                            int nDenominator = cursor.getInt(cursor.getColumnIndex("Denominator" + i));

                            String strUOM = strUnitOfMeasure;
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                                strUOM = strUnitOfMeasureA;
                            }
                            // A unit is the base unit when its item number equals BUOMItemNumber.
                            int isBUOM = (nBUOMItemNumber == nIemNum) ? 1 : 0;

                            // When the location does not allow selling the base unit, the base
                            // unit is left out of the unit list.
                            if (XnappSelfieMain.getInstance().getLocationParameters().getAllowSellingBUOM() == 0) {
                                if (isBUOM == 0)
                                    arrayListUnitInfo.add(new UnitDetails(nIemNum, strUOM, nNumerator, nDenominator,strUOM,isBUOM));
                            } else {
                                arrayListUnitInfo.add(new UnitDetails(nIemNum, strUOM, nNumerator, nDenominator,strUOM,isBUOM));
                            }
                        }
                    }

                    // Units are sorted by UnitCustomSort before being stored, so the list order is
                    // that sort's, not the slot order.
                    Collections.sort(arrayListUnitInfo, new UnitCustomSort());
                    String strNormTooltip = "";
                    ArrayList<NormDefinition> arrNormDefinition = XnappSelfieMain.getInstance()
                            .getHmRetailerNormIcon();
                    // The first retailer norm whose RetailerNorm column is non-zero sets the smart
                    // basket icon and text; later matches are ignored.
                    for (NormDefinition objNormDefinition : arrNormDefinition) {
                        int retailerNormCol = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + objNormDefinition.getBinaryPosition()));
                        if (retailerNormCol != 0) {
                            strNormTooltip = objNormDefinition.getDisplayName();
                            objUpSellCrossSellData.setStrSmartBasketURL(objNormDefinition.getNormIconURL());
                            objUpSellCrossSellData.setSmartBasketText(strNormTooltip);
                            break;
                        }
                    }

                    // no retailer norm matched, fall back to the general norm icons
                    if (strNormTooltip.isEmpty() && strNormTooltip.length() < 1) {
                        ArrayList<NormDefinition> arrNormDefinitionFirstTime = XnappSelfieMain.getInstance()
                                .getHmNormIcon();

                        for (NormDefinition objNormDefinition : arrNormDefinitionFirstTime) {
                            int normCol = cursor.getInt(cursor.getColumnIndex("Norm" + objNormDefinition.getBinaryPosition()));
                            if (normCol != 0) {
                                objUpSellCrossSellData.setStrSmartBasketURL(objNormDefinition.getNormIconURL());
                                objUpSellCrossSellData.setSmartBasketText(objNormDefinition.getDisplayName());
                                break;
                            }
                        }
                    }
                    objUpSellCrossSellData.setArrUnitDetails(arrayListUnitInfo);
                    objUpSellCrossSellData.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                    objUpSellCrossSellData.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                    objUpSellCrossSellData.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                    objUpSellCrossSellData.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                    objUpSellCrossSellData.setUnitsOfMeasure(cursor.getString(cursor.getColumnIndex("UnitsOfMeasure")));
                    objUpSellCrossSellData.setQualificationUOMA(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                    // The accepted item is added to the shared compare list, which is what makes
                    // later calls skip the same item code.
                    OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.add(objUpSellCrossSellData);
                    // Only one item is returned per cursor, so the loop stops at the first
                    // accepted row.
                    break;
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            XnappLog.logException("getUpsellCrossSellBlockDetails", exp, "DbOrderTransaction");
        }

        return objUpSellCrossSellData;
    }


    /**
     * Returns true when any entry has the same item code. An exception, such as a null list or a
     * null code in an entry, is logged and gives false.
     */
    public static boolean isUpsellCrossSellPrdAvailbale(ArrayList<UpSellCrossSellDetails> arrUpsellCrossSellDetails, String strItemCode) {
        boolean isPrdtAvailbale = false;
        try {
            for (UpSellCrossSellDetails objUpsellCrossSellDetails : arrUpsellCrossSellDetails) {
                if (objUpsellCrossSellDetails.getStrItemCode().equals(strItemCode)) {
                    isPrdtAvailbale = true;
                    break;
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("isUpsellCrossSellPrdAvailbale", exp, "DbOrderTransaction");
        }
        return isPrdtAvailbale;
    }


    /**
     * Same match as above, against the order lines in the cart. An exception is logged and gives
     * false.
     */
    public static boolean isUpsellCrossSellPrdAvailbaleInMainCart(ArrayList<TransactionDetails> arrMainTransactionDetails, String strItemCode) {
        boolean isPrdtAvailbale = false;
        try {
            for (TransactionDetails objTransactionDetails : arrMainTransactionDetails) {
                if (objTransactionDetails.getItemCode().equals(strItemCode)) {
                    isPrdtAvailbale = true;
                    break;
                }
            }
        } catch (Exception exp) {
            XnappLog.logException("isUpsellCrossSellPrdAvailbaleInMainCart", exp, "DbOrderTransaction");
        }
        return isPrdtAvailbale;
    }


    /**
     * Builds the up-sell list (block type 9, supplementary codes) or the cross-sell list (type 10,
     * complementary codes) from the lines in the cart. At most one suggestion comes from each cart
     * line. Other block types give an empty list.
     */
    public static ArrayList<UpSellCrossSellDetails> getUpASellCrossSellDataArrayList(final SearchBlockDetails objSearchBlockDetails,
                                                                                     boolean IsNeedToAddAfterViewMore) {
        ArrayList<UpSellCrossSellDetails> arrayListUpASellCrossSellData = new ArrayList<UpSellCrossSellDetails>();
        try {
            XnappLog.logWrite("getUpASellCrossSellDataArrayList :", "DbOrderTransaction");
            arrayListUpASellCrossSellData.clear();
            switch (objSearchBlockDetails.getSearchBlockType()) {
                case 9:
                    XnappLog.logWrite("getUpASellCrossSellDataArrayList : SHOPPING_CART_SCREEN_UP_SELL", "DbOrderTransaction");
                    // The compare list is cleared first so earlier passes don't suppress
                    // suggestions in this one; it then collects every accepted item, including
                    // those beyond the item limit.
                    OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.clear();
                    for (TransactionDetails objTransaction : XnappSelfieMain.getInstance().marrListOrderTakenDetails) {
                        String productHierarchyCodes = getProductRecommendations(XnappSelfieMain.getInstance().getDistributorId(), objTransaction.getHierarchyCode(), "SupplementaryHierarchyCodes");
                        if (!productHierarchyCodes.isEmpty()) {
                            // The line's own item code is quoted and escaped before it is passed
                            // to the item query.
                            String strProductCodes = "'" + objTransaction.getItemCode().replace("'", "''") + "'";
                            Cursor cursor = new BlAddItems().getProductItemsList(objSearchBlockDetails,
                                    XnappSelfieMain.getInstance().getDistributorId(),
                                    "", "", "", "", -3, productHierarchyCodes, 0, strProductCodes);
                            UpSellCrossSellDetails obj = DbOrderTransaction.getUpsellCrossSellBlockDetails(cursor);
                            // Past the item limit, items are added only when
                            // IsNeedToAddAfterViewMore is set, but they are still counted in the
                            // compare list.
                            if (obj != null && (arrayListUpASellCrossSellData.size() < objSearchBlockDetails.getItemLimit() || IsNeedToAddAfterViewMore)) {
                                arrayListUpASellCrossSellData.add(obj);
                            }
                        }
                    }
                    // The see-more count is the number of accepted items, which can be larger than
                    // the number returned.
                    objSearchBlockDetails.setItemCountForSeeMore(OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.size());
                    break;
                case 10:
                    XnappLog.logWrite("getUpASellCrossSellDataArrayList : SHOPPING_CART_SCREEN_CROSS_SELL", "DbOrderTransaction");
                    OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.clear();
                    for (TransactionDetails objTransaction : XnappSelfieMain.getInstance().marrListOrderTakenDetails) {
                        String productHierarchyCodes = getProductRecommendations(XnappSelfieMain.getInstance().getDistributorId(), objTransaction.getHierarchyCode(), "ComplementaryHierarchyCodes");
                        if (!productHierarchyCodes.isEmpty()) {
                            String strProductCodes = "'" + objTransaction.getItemCode().replace("'", "''") + "'";
                            Cursor cursor = new BlAddItems().getProductItemsList(objSearchBlockDetails,
                                    XnappSelfieMain.getInstance().getDistributorId(),
                                    "", "", "", "", -3, productHierarchyCodes, 0, strProductCodes);
                            UpSellCrossSellDetails obj = DbOrderTransaction.getUpsellCrossSellBlockDetails(cursor);
                            if (obj != null && (arrayListUpASellCrossSellData.size() < objSearchBlockDetails.getItemLimit() || IsNeedToAddAfterViewMore)) {
                                arrayListUpASellCrossSellData.add(obj);
                            }
                        }
                    }
                    objSearchBlockDetails.setItemCountForSeeMore(OrderSummaryActivity.arrayListUpSellCrossSellDetailsCompare.size());
                    break;
            }
        } catch (Exception exp) {
            XnappLog.logException("getUpASellCrossSellDataArrayList", exp, "DbOrderTransaction");
        }
        return arrayListUpASellCrossSellData;
    }

}
