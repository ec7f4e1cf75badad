/*
 * Serves the item-ordering screens by reading products, units of measure, promotion units and
 * screen layout templates from the local SQLite store. It reaches the store through the app
 * singleton's database adapter or through DbOrderTransaction and DbUOM. Several methods return an
 * open Cursor that the caller must close, while getUOMDetailsByItemCode, getProductByItemCode and
 * the two template lookups close their own cursors and return plain values. Queries with variable
 * parts are written as SQL text with ?Name markers and passed with a LinkedHashMap of
 * marker-to-value entries. getProductScreenBlocks and getCartScreenBlocks first resolve a template
 * ID through the matching template lookup, which tries three progressively looser mapping queries.
 * Exceptions are logged and turned into null, empty or default results rather than rethrown.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no state of its own beyond the singleton reference, so callers can create an instance
 * wherever they need one without setup or teardown calls.
 */
public class BlAddItems {
    /**
     * Taken once when the object is built; getProductScreenTemplateIDCode, getProductScreenBlocks,
     * getCartScreenBlocks and getCartScreenTemplateIDCode fetch the singleton again into a local
     * variable instead of using this field.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public BlAddItems(){}

    /**
     * Passes every filter unchanged to DbOrderTransaction and returns its cursor, which the caller
     * owns and must close; if that call throws, the exception is logged and null is returned.
     */
    public Cursor getProductItemsList(SearchBlockDetails details, int productBlockNumber, String productBlockCode, String matching,
                                      String strSearchCategory, String strSearchSubCategory, int appScreenBlockNumber, String appScreenBlockCode,
                                      int deviceWidth, String strSearchBrand) {
        Cursor recordCursor = null;
        // Only a non-empty match string is traced, so plain category browsing with no search text
        // adds nothing to the log.
        if (!TextUtils.isEmpty(matching)) {
            XnappLog.logWrite("get ProductItemsList matching-" + matching, BlAddItems.class.getSimpleName(), 1, "TRACE", false);
        }
        try {
            recordCursor = DbOrderTransaction.getProductItemsList(details, productBlockNumber, productBlockCode,
                    matching, strSearchCategory, strSearchSubCategory, appScreenBlockNumber, appScreenBlockCode,
                    deviceWidth, strSearchBrand);
        } catch (Exception ex) {
            XnappLog.logException("getProductItemsList", ex,
                    BlAddItems.class.getSimpleName());
        }
        return recordCursor;
    }

    /**
     * Builds the list of units an item can be ordered in: rows come from DbUOM filtered by the
     * current customer's business and owner types, and columnName chooses which cursor column
     * supplies each unit label. The result is never null; an empty query gives an empty list, and
     * a failure partway leaves whatever rows were added before it.
     */
    public ArrayList<UnitDetails> getUOMDetailsByItemCode(String ItemCode, int DistributorId, String columnName, int buom) {
        ArrayList<UnitDetails> openUOMList = new ArrayList<>();
        Cursor recordCursor = null;
        try {
            recordCursor = DbUOM.getUnitDetailsByItemCode(ItemCode, DistributorId, mainApp.getCustomerInfo().getBusinessType(), mainApp.getCustomerInfo().getOwnerType(), buom);
            // When the cursor is empty, moveToFirst is false and the loop is skipped, so an empty
            // list is returned.
            if (recordCursor != null && recordCursor.moveToFirst()) {
                do {
                    String unitOfMeasure = DbCommon.getStringFromCursor(recordCursor, columnName);
                    //Fetch IsBUOM flag also in the same cursor
                    int integerFromCursor = DbCommon.getIntFromCursor(recordCursor, "ItemNumber");
                    // Numerator and denominator are copied as read; no unit conversion happens in
                    // this method.
                    int numerator = DbCommon.getIntFromCursor(recordCursor, "Numerator");
                    int denominator = DbCommon.getIntFromCursor(recordCursor, "Denominator");
                    int isBaseUOM = DbCommon.getIntFromCursor(recordCursor, "IsBUOM");

                    String minQtyUOM = DbCommon.getStringFromCursor(recordCursor, "MinQtyUOM");

                    // Base UOM rows are only listed when selling in base UOM is allowed
                    if(XnappSelfieMain.getInstance().getLocationParameters().getAllowSellingBUOM() == 0){
                        // For example, with base-unit selling set to 0 and rows CS (IsBUOM 0) and
                        // EA (IsBUOM 1), only CS is listed; with any other setting value both rows
                        // are kept.
                        if(isBaseUOM == 0){
                            openUOMList.add(new UnitDetails(integerFromCursor, unitOfMeasure, numerator, denominator, minQtyUOM, isBaseUOM));
                        }
                    }else{
                        openUOMList.add(new UnitDetails(integerFromCursor, unitOfMeasure, numerator, denominator, minQtyUOM, isBaseUOM));
                    }

                } while (recordCursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getUOMDetailsByItemCode", ex, this.getClass().getSimpleName());
        } finally {
            // The cursor is closed on every path, including after an exception, because only
            // copied values leave this method in the returned list.
            if (recordCursor != null && !recordCursor.isClosed()) {
                recordCursor.close();
            }
        }
        return openUOMList;
    }

    /**
     * Returns one cursor pairing the units of items in a promotion plan's qualification group (T1)
     * with the units of items in its assignment group (T2). The caller owns and must close it;
     * null is returned if building or running the query throws.
     */
    public Cursor getPromotionUOMDetails(int promotionNumber) {
        Cursor allNormsCursor = null;
        try {

            // Shared tail spliced into both derived tables: it supplies the FROM of the group
            // sub-select for this plan number, ends that IN list, adds the current distributor
            // filter on PI and ends the derived table, so both halves are limited to the
            // singleton's distributor.
            String promotionPlanNumber = " FROM RtPromotionControl WHERE PromotionPlanNumber = " + promotionNumber;
            promotionPlanNumber += "" +
                    " )" +
                    "AND PI.DistributorID = " + mainApp.getDistributorId() + ")";

            // DISTINCT removes repeated unit pairs after the two derived tables are combined.
            String queryUOMDetail = " SELECT DISTINCT T1.UOM AS QualificationUOM, T1.UOMA AS QualificationUOMA, T2.UOM AS AssignmentUOM, T2.UOMA AS AssignmentUOMA";
            queryUOMDetail += " FROM";
            // Each unit shows the friendly name from XdUOM when it is set and falls back to the
            // product's own UnitsOfMeasure when it is null or empty; the A-suffixed column falls
            // back the same way. Items belong to a group either directly by ItemNumber or, for
            // base-unit products of item types 1, 3 or 4, when the group's non-empty hierarchy
            // code is a prefix of the product's hierarchy code, for example group code 0102
            // matches product code 010203.
            queryUOMDetail += " (SELECT DISTINCT CASE WHEN (C.FriendlyUOM = '' OR C.FriendlyUOM IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOM END AS UOM, CASE WHEN (C.FriendlyUOMA = '' OR C.FriendlyUOMA IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOMA END AS UOMA FROM RtProductInfo AS PI " +
                    " INNER JOIN RtProduct AS P ON P.DistributorID = PI.DistributorID AND PI.ItemCode = P.ItemCode" +
                    " INNER JOIN RtProductGroup AS PG ON PG.DistributorID = PI.DistributorID " +
                    " AND (PI.ItemNumber = PG.ItemNumber " +
                    " OR (PG.ProductHierarchyCode <> ''" +
                    " AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) " +
                    " AND P.IsBUOM = 1 " +
                    " AND P.ItemTypeCode IN (1,3,4))" +
                    " ) " +
                    " LEFT OUTER JOIN RtUOM AS D ON " +
                    " UPPER(PI.UnitsOfMeasure) = UPPER(D.UnitsOfMeasure) AND D.DistributorID = PI.DistributorID AND PI.TenantId = D.TenantID " +
                    //Join XdUOM table to fetch the FriendlyUOM, UOM columns
                    " LEFT OUTER JOIN XdUOM AS C ON UPPER(PI.UnitsOfMeasure) = UPPER(C.UnitsOfMeasure) AND C.DistributorID = PI.DistributorID ";
            // Restricts T1 to items in the plan's qualification group.
            queryUOMDetail += " WHERE PG.GroupNumber IN " +
                    " (SELECT QualificationGroup" + promotionPlanNumber + " AS T1 ";
            // No ON clause follows, so each qualification unit pair is combined with each
            // assignment unit pair; if T2 has no rows the T1 rows still appear with null
            // assignment columns.
            queryUOMDetail += " LEFT OUTER JOIN";
            // Same derived table as T1, including the friendly-name fallback and the group
            // membership rule, but for the plan's assignment group.
            queryUOMDetail += " (SELECT DISTINCT CASE WHEN (C.FriendlyUOM = '' OR C.FriendlyUOM IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOM END AS UOM, CASE WHEN (C.FriendlyUOMA = '' OR C.FriendlyUOMA IS NULL) THEN PI.UnitsOfMeasure ELSE C.FriendlyUOMA END AS UOMA FROM RtProductInfo AS PI " +
                    " INNER JOIN RtProduct AS P ON P.DistributorID = PI.DistributorID AND PI.ItemCode = P.ItemCode" +
                    " INNER JOIN RtProductGroup AS PG ON PG.DistributorID = PI.DistributorID " +
                    " AND (PI.ItemNumber = PG.ItemNumber " +
                    " OR (PG.ProductHierarchyCode <> ''" +
                    " AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) " +
                    " AND P.IsBUOM = 1 " +
                    " AND P.ItemTypeCode IN (1,3,4))" +
                    " ) " +
                    " LEFT OUTER JOIN RtUOM AS D ON " +
                    " UPPER(PI.UnitsOfMeasure) = UPPER(D.UnitsOfMeasure) AND D.DistributorID = PI.DistributorID AND PI.TenantId = D.TenantID " +
                    //Join XdUOM table to fetch the FriendlyUOM, UOM columns
                    " LEFT OUTER JOIN XdUOM AS C ON UPPER(PI.UnitsOfMeasure) = UPPER(C.UnitsOfMeasure) AND C.DistributorID = PI.DistributorID ";
            queryUOMDetail += " WHERE PG.GroupNumber IN " +
                    " (SELECT AssignmentGroup" + promotionPlanNumber + " AS T2 ";

            // Runs without a placeholder map because the plan number and distributor ID are
            // already written into the SQL text.
            allNormsCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(queryUOMDetail);

        } catch (Exception ex) {
            XnappLog.logException("getPromotionUOMDetails", ex, BlAddItems.class.getSimpleName());
        }
        return allNormsCursor;
    }

    /**
     * Looks up sellable products (item types 1 or 2, price above zero) whose base-unit product
     * info row carries the given EAN, one row per distributor and item, with held quantity, stock,
     * active promotion, category and norm-flag columns. The caller owns the returned cursor; null
     * is returned if anything throws.
     */
    public Cursor getProductItemBarcode(String barcodeNumber) {
        Cursor recordCursor = null;
        try {
            LinkedHashMap<String, String> replacementList = new LinkedHashMap<>();

            // Both settings are comma-separated position lists; each position p adds a column
            // aliased RetailerNorm p or Norm p, so a setting of 1,3 yields RetailerNorm1 and
            // RetailerNorm3. Splitting an empty string gives one empty element, which the isEmpty
            // checks below keep out of the select list.
            String binaryPositionsN[] = mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String binaryPositionsP[] = mainApp.getPrincipleParameters().getNormIconBinaryPositions().split(",");
            String fieldsRetailerNorm = "";
            String fieldsNorm = "";
            if (!mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {
                for (int b = 0; b < binaryPositionsN.length; b++) {
                    fieldsRetailerNorm += " PRND.RetailerNorm" + binaryPositionsN[b] + " AS RetailerNorm" + binaryPositionsN[b];
                    // Each column ends with a comma because the placeholder sits just before the
                    // PUD columns in the select list, so both a filled and an empty replacement
                    // leave the column list well formed.
                    fieldsRetailerNorm += ",";
                }
            }
            if (!mainApp.getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {
                for (int b = 0; b < binaryPositionsP.length; b++) {
                    fieldsNorm += " PND.Norm" + binaryPositionsP[b] + " AS Norm" + binaryPositionsP[b];
                    fieldsNorm += ",";
                }
            }
            // Keys carry an escaped question mark and match the ?Name markers written in the query
            // text below.
            replacementList.put("\\?RetailerNormIconBinaryPositions", fieldsRetailerNorm);
            replacementList.put("\\?NormIconBinaryPositions", fieldsNorm);
            // The barcode goes into a quoted SQL literal, so single quotes are escaped
            replacementList.put("\\?EANNumber", barcodeNumber == null ? null : barcodeNumber.replace("'", "''"));
            // OutOfStock is the comparison of summed stock divided by the threshold against
            // OOSIndex, for example 30 over 10 gives 3, which yields 1 when OOSIndex is 2;
            // COALESCE turns a null result, as when there is no stock or threshold, into 1. The
            // promotion join keeps only plans whose start and end times bracket the current time,
            // and the description columns prefer E's text when non-empty, the A-suffixed one
            // falling back to P's A-suffixed text and then to the plain description. The EAN test
            // is on RP, so products with no matching base-unit info row drop out even though RP is
            // outer-joined.
            String queryItemList = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, P.ItemNumber,PPD.PromotionPlanNumber AS PromotionPlanNumber, PPD.PromotionTypeCode AS PromotionTypeCode, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, " +
                    " COALESCE(CF.ItemNumber, 0) AS Favourite, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
                    " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL)" +
                    " THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END " +
                    " ELSE E.ItemDescriptionA END AS ItemDescriptionAs, " +
                    " E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,P.ItemPrice AS ItemPrice, " +
                    " P.HierarchyCode  AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice,CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, " +
                    " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                    " SUM(WH.Quantity) AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, COALESCE(((SUM(WH.Quantity)/COALESCE(IT.InventoryThreshold, P.InventoryThreshold)) > E.OOSIndex),1) AS OutOfStock," +
                    " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, P.DistributorId AS DistributorId, ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions " +
                    " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId " +
                    " , PUD.HierarchyName2 AS SubCategoryName " +
                    " , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc  FROM RtProduct AS P" +
                    " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " +
                    " LEFT OUTER JOIN RtProductInfo AS RP ON P.DistributorId = RP.DistributorId AND RP.ItemCode = P.ItemCode AND P.IsBUOM = 1 AND P.ItemTypeCode = RP.ItemTypeCode" +
                    " LEFT OUTER JOIN XoHeldOrder As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = P.DistributorID " +
                    " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId" +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                    " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber" +
                    " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode " +
                    " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))" +
                    " AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))" +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode" +
                    " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)" +
                    " LEFT OUTER JOIN xoProductNormDetails AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '' ) OR PND.ItemNumber = P.ItemNumber" +
                    " WHERE P.ItemTypeCode IN (1,2) AND P.ItemPrice > 0 AND RP.EANNumber = '?EANNumber'" +
                    " GROUP BY P.DistributorId, P.ItemNumber";

            // The placeholder map travels with the query so the norm columns and the escaped
            // barcode are filled in before it runs.
            recordCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(queryItemList, replacementList);
        } catch (Exception ex) {
            XnappLog.logException("getProductItemBarcode", ex,
                    BlAddItems.class.getSimpleName());
        }
        return recordCursor;
    }

    /**
     * Loads one active base-unit product by item code and turns its first row into a
     * TransactionDetails object, picking text columns by app language and deriving a norm label
     * and an out-of-stock flag. On the way it records recent activity and logs view_item and
     * select_item analytics events, so each call counts as a product view. Returns null when no
     * row is found or when an exception occurs before the result object is taken.
     */
    public TransactionDetails getProductByItemCode(String ItemCode, String strDeepLink) {
        TransactionDetails productList = null;
        Cursor productCursor = null;
        try {
            LinkedHashMap<String, String> replacementList = new LinkedHashMap<>();
            // The item code goes into a quoted SQL literal, so single quotes are escaped
            replacementList.put("\\?ItemCode", ItemCode == null ? null : ItemCode.replace("'", "''"));

            // Builds the same norm column lists as the barcode lookup; the aliases are read back
            // below by each icon definition's binary position.
            String binaryPositionsN[] = mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String binaryPositionsP[] = mainApp.getPrincipleParameters().getNormIconBinaryPositions().split(",");
            String fieldsRetailerNorm = "";
            String fieldsNorm = "";
            if (!mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty()) {
                for (int b = 0; b < binaryPositionsN.length; b++) {
                    fieldsRetailerNorm += " PRND.RetailerNorm" + binaryPositionsN[b] + " AS RetailerNorm" + binaryPositionsN[b];
                    fieldsRetailerNorm += ",";
                }
            }
            if (!mainApp.getPrincipleParameters().getNormIconBinaryPositions().isEmpty()) {
                for (int b = 0; b < binaryPositionsP.length; b++) {
                    fieldsNorm += " PND.Norm" + binaryPositionsP[b] + " AS Norm" + binaryPositionsP[b];
                    fieldsNorm += ",";
                }
            }
            replacementList.put("\\?RetailerNormIconBinaryPositions", fieldsRetailerNorm);
            replacementList.put("\\?NormIconBinaryPositions", fieldsNorm);

            // Compared with the barcode query, this one also requires MobileStatus 1 and IsBUOM 1
            // on the product and filters on P.ItemCode rather than an EAN. It has no GROUP BY, so
            // the SUM turns it into an aggregate over all joined rows and a single row comes back.
            String productCursorForId = " SELECT P.ItemNumber AS _id, COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, P.ItemNumber,PPD.PromotionPlanNumber AS PromotionPlanNumber, PPD.PromotionTypeCode AS PromotionTypeCode, PND.SOQBalance, P.ItemCode, P.ItemTypeCode, P.EANNumber, " +
                    " COALESCE(CF.ItemNumber, 0) AS Favourite, CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescriptions, " +
                    " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL)" +
                    "  THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END " +
                    " ELSE E.ItemDescriptionA END AS ItemDescriptionAs, " +
                    "  E.Packsize, E.ModifiedDateTime, E.Thumbnail_ProductImageURL, E.ProductImageURL, COALESCE(E.VideoURL, '') AS VideoURL,P.ItemPrice AS ItemPrice, " +
                    " P.HierarchyCode AS HierarchyCode, P.DisplayItemPrice AS DisplayItemPrice,CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex, " +
                    " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                    " SUM(WH.Quantity) AS InventoryStock, COALESCE(HO.FirebaseSearchBlockCode,'') AS FirebaseSearchBlockCode, COALESCE(((SUM(WH.Quantity)/COALESCE(IT.InventoryThreshold, P.InventoryThreshold)) > E.OOSIndex),1) AS OutOfStock," +
                    " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, P.DistributorId AS DistributorId, " +
                    " ?RetailerNormIconBinaryPositions ?NormIconBinaryPositions " +
                    " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId " +
                    " , PUD.HierarchyName2 AS SubCategoryName " +
                    " , PUD.HierarchyNameA2 AS SubCategoryNameA, E.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc " +
                    " FROM RtProduct AS P" +
                    " INNER JOIN xdproductImage AS E ON P.ItemCode = E.ItemCode AND P.DistributorId = E.DistributorId " +
                    " LEFT OUTER JOIN RtProductInfo AS RP ON P.DistributorId = RP.DistributorId AND RP.ItemCode = P.ItemCode AND P.IsBUOM = 1 AND P.ItemTypeCode = RP.ItemTypeCode" +
                    " LEFT OUTER JOIN XoHeldOrder As HO ON HO.DistributorId = P.DistributorID AND HO.ItemNumber = P.ItemNumber" +
                    " LEFT OUTER JOIN RtWarehouseInventory AS WH ON P.DistributorId = WH.DistributorId AND P.ItemNumber = WH.ItemNumber" +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                    " LEFT OUTER JOIN XoRecentActivity AS RA ON RA.ItemNumber = P.ItemNumber" +
                    " LEFT OUTER JOIN XoCustomerFavourites AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode" +
                    " AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now'))" +
                    " AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))" +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode" +
                    " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)" +
                    " LEFT OUTER JOIN xoProductNormDetails AS PND ON PND.ItemNumber = P.ItemNumber OR (P.HierarchyCode != '' AND PND.HierarchyCode = P.HierarchyCode)" +
                    " WHERE P.ItemPrice > 0 AND P.MobileStatus = 1 " +
                    " AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2) AND P.ItemCode = '?ItemCode'";
            productCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(productCursorForId, replacementList);
            // Only the first row is read; everything below depends on the cursor being positioned
            // on it.
            if (productCursor != null && productCursor.moveToFirst()) {
                String ItemCode1 = productCursor.getString(productCursor.getColumnIndex("ItemCode"));
                int ItemNumber = productCursor.getInt(productCursor.getColumnIndex("ItemNumber"));
                double itemPrice = productCursor.getDouble(productCursor.getColumnIndex("ItemPrice"));
                double itemQuantity = productCursor.getDouble(productCursor.getColumnIndex("ItemQuantity"));

                String strDescription = "ItemDescriptions";
                String strCategoryColumnName = "CategoryName";
                String strSubCategoryColumnName = "SubCategoryName";
                // A null, empty or English setting (any case) keeps the plain columns; any other
                // language value switches the description and both category names to the
                // A-suffixed columns.
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                    strDescription = "ItemDescriptions";
                    strCategoryColumnName = "CategoryName";
                    strSubCategoryColumnName = "SubCategoryName";
                } else {
                    strDescription = "ItemDescriptionAs";
                    strCategoryColumnName = "CategoryNameA";
                    strSubCategoryColumnName = "SubCategoryNameA";
                }
                //assigning smartBasketText for norm and retailerNorm icons
                String retailerNorm = "";
                // Retailer norm icons are checked first, in the singleton's list order, and the
                // first icon whose flag column is non-zero supplies the label. Each icon's binary
                // position has to be present in the retailer norm setting used to build the select
                // list, because the column is looked up by that alias.
                for (NormDefinition p : mainApp.getHmRetailerNormIcon()) {
                    int i = productCursor.getInt(productCursor.getColumnIndex("RetailerNorm" + p.getBinaryPosition()));
                    if (i != 0) {
                        retailerNorm = p.getDisplayName();
                        break;
                    }
                }
                if (retailerNorm.isEmpty() && retailerNorm.length() < 1) {
                    // Product norm icons are only consulted when no retailer norm matched, so a
                    // retailer norm label always takes precedence; the same rule about positions
                    // appearing in the setting applies.
                    for (NormDefinition p : mainApp.getHmNormIcon()) {
                        int i = productCursor.getInt(productCursor.getColumnIndex("Norm" + p.getBinaryPosition()));
                        if (i != 0) {
                            retailerNorm = p.getDisplayName();
                            break;
                        }
                    }
                }
                String strDescriptionValue = productCursor.getString(productCursor.getColumnIndex(strDescription));
                // The image column can hold several URLs separated by semicolons with optional
                // spaces around them, for example "a.jpg ; b.jpg" becomes two entries.
                String strArrayProductImageURL[] = productCursor.getString(productCursor.getColumnIndex("ProductImageURL")).split("\\s*;\\s*");

                XnappLog.logWrite("Loading InputQty with item number:" + ItemNumber + ",code:" + ItemCode1 + ",itemQty:" + itemQuantity + ", Price:" + itemPrice, "OrderTaking");

                // Recent activity is written before the result object is built, so the view is
                // recorded even if a later read fails.
                DbOrderTransaction.updateRecentActivity(ItemNumber, this.mainApp.getDistributorId());

                boolean isAlertLowOrder = false;
                // The stock check runs only when the product's own distributor has it enabled
                // (value 1); otherwise the flag stays false whatever the stock.
                if (CommonMethods.getParameterList(productCursor.getInt(productCursor.getColumnIndexOrThrow("DistributorId"))).getEnableOOStockCheck() == 1) {
                    // When no warehouse row exists the query returns 0 for both threshold and
                    // index and a null stock sum, which getDouble reads as 0, so such items are
                    // flagged.
                    double iTemInventoryThreshold = productCursor.getDouble(productCursor.getColumnIndex("InventoryThreshold"));
                    double iTemInventoryOOSIndex = productCursor.getDouble(productCursor.getColumnIndex("OOSIndex"));
                    double iTemInventoryStock = productCursor.getDouble(productCursor.getColumnIndex("InventoryStock"));
                    // Out of stock when there is no stock or it is below the OOS share of the threshold
                    if (iTemInventoryStock == 0 || iTemInventoryStock < (iTemInventoryOOSIndex * iTemInventoryThreshold)) {
                        // For example, threshold 20 and index 0.5 give a limit of 10: stock 8 is
                        // flagged, while stock 12 is not.
                        isAlertLowOrder = true;
                    }
                }
                String firebaseProductBlockCode = "";
                // Analytics work is wrapped on its own so that any failure in it is logged and the
                // result object is still built.
                try {
                    String searchBlockCode = productCursor.getString(productCursor.getColumnIndex("FirebaseSearchBlockCode"));
                    if (searchBlockCode.isEmpty()) {
                        searchBlockCode = "";
                    }
                    firebaseProductBlockCode = searchBlockCode;

                    // Analytics events for the viewed item
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("item_id", ItemCode1);
                    eventMap.put("item_name", strDescriptionValue);
                    // Quantity is sent as a whole number; longValue truncates, so 2.7 becomes 2.
                    eventMap.put("quantity", ((Double) itemQuantity).longValue());
                    eventMap.put("price", itemPrice);
                    // Both price and value carry the unit price; value is not multiplied by the
                    // quantity.
                    eventMap.put("value", itemPrice);
                    eventMap.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                    eventMap.put("item_category", firebaseProductBlockCode);
                    eventMap.put("search_block", firebaseProductBlockCode);
                    eventMap.put("category_id", productCursor.getString(productCursor.getColumnIndex("CategoryId")));
                    eventMap.put("category_name", productCursor.getString(productCursor.getColumnIndex(strCategoryColumnName)));
                    eventMap.put("subcategory_id", productCursor.getString(productCursor.getColumnIndex("SubCategoryId")));
                    eventMap.put("subcategory_name", productCursor.getString(productCursor.getColumnIndex(strSubCategoryColumnName)));
                    eventMap.put("item_image", productCursor.getString(productCursor.getColumnIndex("ProductImageURL")));
                    eventMap.put("item_tags", productCursor.getString(productCursor.getColumnIndex("SearchTags")));
                    eventMap.put("item_promotion_desc", productCursor.getString(productCursor.getColumnIndex("ItemPromotionDesc")));
                    eventMap.put("deep_link", strDeepLink);
                    eventMap.put("retailer_norm", retailerNorm);
                    // view_item is always sent once; a second copy goes out under an event name
                    // that CommonMethods derives from the search block code, only when that code
                    // is non-empty.
                    CommonMethods.logAnalyticsEvent(eventMap, "view_item");

                    if (!firebaseProductBlockCode.isEmpty()) {
                        CommonMethods.logAnalyticsEvent(eventMap, CommonMethods.getValidFirebaseEvent(firebaseProductBlockCode, "view_item"), false, true);
                    }

                    // The same map is reused for select_item, so it is cleared first to drop every
                    // view_item field.
                    eventMap.clear();
                    eventMap.put("item_name", strDescriptionValue);
                    eventMap.put("item_list_name", firebaseProductBlockCode);

                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", strDescriptionValue);
                    bundle.putString("item_list_name", firebaseProductBlockCode);
                    // The items entry is an array holding one Bundle that repeats the item name
                    // and list name.
                    eventMap.put("items", new Parcelable[]{bundle});
                    CommonMethods.logAnalyticsEvent(eventMap, "select_item");

                } catch (Exception ex) {
                    XnappLog.logException("DeeplinkNavigation", ex, "OrderTaking");
                }
                // The result comes from TransactionDetails.getInstance, and each setter below
                // writes this row's value into that object.
                productList = TransactionDetails.getInstance();
                productList.setItemNumber(ItemNumber);
                productList.setItemCode(ItemCode1);
                productList.setItemTypecode(productCursor.getInt(productCursor.getColumnIndex("ItemTypeCode")));
                productList.setItemPrice(itemPrice);
                productList.setDisplayItemPrice(productCursor.getDouble(productCursor.getColumnIndex("DisplayItemPrice")));
                productList.setItemQuantity(itemQuantity);
                productList.setItemDescription(strDescriptionValue);
                // The thumbnail URL becomes the main image, while the full image column is kept
                // both as the split array and as raw text.
                productList.setStrProductImageURL(productCursor.getString(productCursor.getColumnIndex("Thumbnail_ProductImageURL")));
                productList.setModifiedDateTime(productCursor.getString(productCursor.getColumnIndex("ModifiedDateTime")));
                productList.setHierarchyCode(productCursor.getString(productCursor.getColumnIndex("HierarchyCode")));
                productList.setPromotionPlanNumber(productCursor.getInt(productCursor.getColumnIndex("PromotionPlanNumber")));
                productList.setPackSize(productCursor.getString(productCursor.getColumnIndex("Packsize")));
                productList.setStrArrayProductImageURL(strArrayProductImageURL);
                productList.setiCustomerFavourite(productCursor.getInt(productCursor.getColumnIndex("Favourite")));
                productList.setVideoUrl(productCursor.getString(productCursor.getColumnIndex("VideoURL")));
                // The OutOfStock column from the query is not read; the flag stored is the one
                // computed above from threshold, index and stock.
                productList.setOutOfStock(isAlertLowOrder);
                productList.setDistributorID(productCursor.getInt(productCursor.getColumnIndex("DistributorId")));
                productList.setMofUOM(productCursor.getString(productCursor.getColumnIndex("mofUOM")));
                productList.setFirebaseSearchBlockCode(firebaseProductBlockCode);
                productList.setStrCategoryId(productCursor.getString(productCursor.getColumnIndex("CategoryId")));
                productList.setStrCategoryName(productCursor.getString(productCursor.getColumnIndex(strCategoryColumnName)));
                productList.setStrSubCategoryId(productCursor.getString(productCursor.getColumnIndex("SubCategoryId")));
                productList.setStrSubCategoryName(productCursor.getString(productCursor.getColumnIndex(strSubCategoryColumnName)));
                productList.setStrItemImageURL(productCursor.getString(productCursor.getColumnIndex("ProductImageURL")));
                productList.setStrSearchTags(productCursor.getString(productCursor.getColumnIndex("SearchTags")));
                productList.setStrItemPromotionDesc(productCursor.getString(productCursor.getColumnIndex("ItemPromotionDesc")));
                productList.setStrDeepLink(strDeepLink);
                productList.setSmartBasketText(retailerNorm);
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductByItemCode", ex, this.getClass().getSimpleName());
        } finally {
            // The cursor is closed on every path because only copied values leave this method.
            if (productCursor != null && !productCursor.isClosed()) {
                productCursor.close();
            }
        }
        return productList;
    }

    /**
     * Chooses the product screen template for the current outlet by running up to three mapping
     * queries in turn and taking the highest-ID match from the first one that finds any.
     * isValueCode selects the template code instead of the numeric ID as a string; with no match
     * or an error the result is "" for the code or "0" for the ID.
     */
    public String getProductScreenTemplateIDCode(int distributorId, boolean isValueCode) {
        LinkedHashMap<String, String> replacementList = new LinkedHashMap<>();
        Cursor productScreenTemplateCursor = null;
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            // The outlet category placeholder is matched loosely: a mapping whose
            // DistributorCategoryCode is null or empty also qualifies in every pass.
            replacementList.put("\\?DistributorID", String.valueOf(distributorId));
            replacementList.put("\\?DistributorCategoryCode", String.valueOf(mainApp.getCurrOutletMappingDetails().getCategoryCode()));
            replacementList.put("\\?Condition", "");
            // First pass: only mappings tied to a customer hierarchy, matched when the mapping's
            // non-empty code is a prefix of an RtCustomer hierarchy code for this distributor, for
            // example mapping code 01 matches customer code 0105.
            replacementList.put("\\?RtCustomerJoin", " INNER JOIN RtCustomer AS C ON C.DistributorID = PSTM.DistributorID AND " +
                    " PSTM.CustomerHierarchyCode = SUBSTR(C.HierarchyCode, 1, LENGTH(PSTM.CustomerHierarchyCode))" +
                    " AND PSTM.CustomerHierarchyCode IS NOT NULL AND PSTM.CustomerHierarchyCode <> '' ");

            // Descending ID order with moveToFirst means the highest template ID wins when several
            // mappings match.
            String strQuery = "SELECT PST.ProductScreenTemplateID, PST.ProductScreenTemplateCode FROM xdProductScreenTemplate AS PST " +
                    " INNER JOIN xdProductScreenTemplateMapping AS PSTM ON PST.DistributorID = PSTM.DistributorID AND PSTM.ProductScreenTemplateID = PST.ProductScreenTemplateID " +
                    " ?RtCustomerJoin " +
                    " WHERE PST.DistributorID = ?DistributorID AND PSTM.PrincipleID = PST.PrincipleID AND (PSTM.DistributorCategoryCode IS NULL OR PSTM.DistributorCategoryCode = '' OR PSTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
                    " ORDER BY PST.ProductScreenTemplateID DESC ";

            productScreenTemplateCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, replacementList);
            if (productScreenTemplateCursor != null && productScreenTemplateCursor.getCount() > 0 && productScreenTemplateCursor.moveToFirst()) {
                if (isValueCode) {
                    return DbCommon.getStringFromCursor(productScreenTemplateCursor, "ProductScreenTemplateCode");
                } else {
                    return String.valueOf(DbCommon.getIntFromCursor(productScreenTemplateCursor, "ProductScreenTemplateID"));
                }
            } else {
                // Second pass: no customer join, mappings without a customer hierarchy, and each
                // of the nine category codes must be null, 0 or equal to the current customer's
                // value, so null and 0 act as wildcards. The customer's category values are
                // written straight into the condition text.
                replacementList.put("\\?RtCustomerJoin", "");
                replacementList.put("\\?Condition", " AND (PSTM.CustomerHierarchyCode IS NULL OR PSTM.CustomerHierarchyCode = '') " +
                        " AND (PSTM.CategoryCode1 IS NULL OR PSTM.CategoryCode1 = 0 OR PSTM.CategoryCode1 = " + mainApp.getCustomerDetails().getCategoryCode1() + ")" +
                        " AND (PSTM.CategoryCode2 IS NULL OR PSTM.CategoryCode2 = 0 OR PSTM.CategoryCode2 = " + mainApp.getCustomerDetails().getCategoryCode2() + ")" +
                        " AND (PSTM.CategoryCode3 IS NULL OR PSTM.CategoryCode3 = 0 OR PSTM.CategoryCode3 = " + mainApp.getCustomerDetails().getCategoryCode3() + ")" +
                        " AND (PSTM.CategoryCode4 IS NULL OR PSTM.CategoryCode4 = 0 OR PSTM.CategoryCode4 = " + mainApp.getCustomerDetails().getCategoryCode4() + ")" +
                        " AND (PSTM.CategoryCode5 IS NULL OR PSTM.CategoryCode5 = 0 OR PSTM.CategoryCode5 = " + mainApp.getCustomerDetails().getCategoryCode5() + ")" +
                        " AND (PSTM.CategoryCode6 IS NULL OR PSTM.CategoryCode6 = 0 OR PSTM.CategoryCode6 = " + mainApp.getCustomerDetails().getCategoryCode6() + ")" +
                        " AND (PSTM.CategoryCode7 IS NULL OR PSTM.CategoryCode7 = 0 OR PSTM.CategoryCode7 = " + mainApp.getCustomerDetails().getCategoryCode7() + ")" +
                        " AND (PSTM.CategoryCode8 IS NULL OR PSTM.CategoryCode8 = 0 OR PSTM.CategoryCode8 = " + mainApp.getCustomerDetails().getCategoryCode8() + ")" +
                        " AND (PSTM.CategoryCode9 IS NULL OR PSTM.CategoryCode9 = 0 OR PSTM.CategoryCode9 = " + mainApp.getCustomerDetails().getCategoryCode9() + ")");
                // The query text is the same as in the first pass; only the RtCustomerJoin and
                // Condition entries in the map have changed.
                strQuery = "SELECT PST.ProductScreenTemplateID, PST.ProductScreenTemplateCode FROM xdProductScreenTemplate AS PST " +
                        " INNER JOIN xdProductScreenTemplateMapping AS PSTM ON PST.DistributorID = PSTM.DistributorID AND PSTM.ProductScreenTemplateID = PST.ProductScreenTemplateID " +
                        " ?RtCustomerJoin " +
                        " WHERE PST.DistributorID = ?DistributorID AND PSTM.PrincipleID = PST.PrincipleID AND (PSTM.DistributorCategoryCode IS NULL OR PSTM.DistributorCategoryCode = '' OR PSTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
                        " ORDER BY PST.ProductScreenTemplateID DESC ";
                productScreenTemplateCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, replacementList);
                if (productScreenTemplateCursor != null && productScreenTemplateCursor.getCount() > 0 && productScreenTemplateCursor.moveToFirst()) {
                    if (isValueCode) {
                        return DbCommon.getStringFromCursor(productScreenTemplateCursor, "ProductScreenTemplateCode");
                    } else {
                        return String.valueOf(DbCommon.getIntFromCursor(productScreenTemplateCursor, "ProductScreenTemplateID"));
                    }
                } else {
                    // Third pass: only catch-all mappings whose hierarchy and all nine category
                    // codes are null; unlike the second pass, 0 or empty values do not qualify
                    // here.
                    replacementList.put("\\?RtCustomerJoin", "");
                    replacementList.put("\\?Condition", " AND PSTM.CustomerHierarchyCode IS NULL AND PSTM.CategoryCode1 IS NULL AND PSTM.CategoryCode2 IS NULL " +
                            " AND PSTM.CategoryCode3 IS NULL AND PSTM.CategoryCode4 IS NULL AND PSTM.CategoryCode5 IS NULL AND PSTM.CategoryCode6 IS NULL " +
                            " AND PSTM.CategoryCode7 IS NULL AND PSTM.CategoryCode8 IS NULL AND PSTM.CategoryCode9 IS NULL ");
                    strQuery = "SELECT PST.ProductScreenTemplateID, PST.ProductScreenTemplateCode FROM xdProductScreenTemplate AS PST " +
                            " INNER JOIN xdProductScreenTemplateMapping AS PSTM ON PST.DistributorID = PSTM.DistributorID AND PSTM.ProductScreenTemplateID = PST.ProductScreenTemplateID " +
                            " ?RtCustomerJoin " +
                            " WHERE PST.DistributorID = ?DistributorID AND PSTM.PrincipleID = PST.PrincipleID AND (PSTM.DistributorCategoryCode IS NULL OR PSTM.DistributorCategoryCode = '' OR PSTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
                            " ORDER BY PST.ProductScreenTemplateID DESC ";
                    productScreenTemplateCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, replacementList);
                    if (productScreenTemplateCursor != null && productScreenTemplateCursor.getCount() > 0 && productScreenTemplateCursor.moveToFirst()) {
                        if (isValueCode) {
                            return DbCommon.getStringFromCursor(productScreenTemplateCursor, "ProductScreenTemplateCode");
                        } else {
                            return String.valueOf(DbCommon.getIntFromCursor(productScreenTemplateCursor, "ProductScreenTemplateID"));
                        }
                    } else {
                        // No mapping matched at any level, so the defaults are returned.
                        if (isValueCode) {
                            return "";
                        } else {
                            return "0";
                        }
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductScreenTemplateIDCode", ex, this.getClass().getSimpleName());
            // Uses the same defaults as the no-match case, so a caller sees an error and an empty
            // mapping the same way.
            return isValueCode ? "" : "0";
        } finally {
            try {
                // The finally block runs after the return value has already been read from the
                // cursor, so clearing the map and closing the cursor here do not change it.
                replacementList.clear();
                if (productScreenTemplateCursor != null && !productScreenTemplateCursor.isClosed()) {
                    productScreenTemplateCursor.close();
                }
            } catch (Exception ex) {
                XnappLog.logException("getProductScreenTemplateIDCode", ex, BlAddItems.class.getSimpleName());
            }
        }
    }

    /**
     * Returns the blocks of the product screen template chosen for this distributor, ordered by
     * SequenceNumber; the caller owns the cursor and null is returned on failure. When no template
     * is found the ID placeholder becomes "0", so rows come back only if blocks are stored under
     * template 0.
     */
    public Cursor getProductScreenBlocks(int distributorId) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        Cursor productScreenBlocksCursor = null;
        LinkedHashMap<String, String> replacementList = new LinkedHashMap<>();
        try {
            replacementList.clear();
            replacementList.put("\\?DistributorID", String.valueOf(distributorId));
            replacementList.put("\\?ProductScreenTemplateID", getProductScreenTemplateIDCode(distributorId, false));
            // Description A falls back to the plain description when null or empty, and null block
            // codes become empty strings, so readers can treat both as non-null text.
            String query = "SELECT ProductBlockID, ProductBlockType, ProductBlockDescription, CASE WHEN (ProductBlockDescriptionA = '' OR ProductBlockDescriptionA IS NULL) THEN ProductBlockDescription ELSE ProductBlockDescriptionA END AS ProductBlockDescriptionA, ItemLimit, Orientation, SequenceNumber, COALESCE(ProductBlockCode, '') AS ProductBlockCode, ChildProductBlockList, Status, ProductScreenTemplateID , COALESCE(FirebaseProductBlockCode, '') AS  FirebaseProductBlockCode FROM xdProductScreenBlock ";
            query += "WHERE DistributorID = ?DistributorID AND ProductScreenTemplateID = ?ProductScreenTemplateID ";
            query += "ORDER BY SequenceNumber";
            productScreenBlocksCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(query, replacementList);
        } catch (Exception ex) {
            XnappLog.logException("getProductScreenBlocks", ex, this.getClass().getSimpleName());
        } finally {
            // The map is cleared once the query has run; it is local and not used again.
            replacementList.clear();
        }
        return productScreenBlocksCursor;
    }

    /**
     * Passes its arguments to DbOrderTransaction and returns that cursor for the caller to close,
     * or null after logging if the call throws.
     */
    public Cursor getCategoryIconList(final String strItemNumber, int searchIndex, String strSearchType) {
        Cursor recordCursor = null;
        try {
            recordCursor = DbOrderTransaction.getCategoryIconList(strItemNumber, searchIndex, strSearchType);
        } catch (Exception ex) {
            XnappLog.logException("getCategoryIconList", ex, BlAddItems.class.getSimpleName());
        }
        return recordCursor;
    }

    /**
     * Cart-screen counterpart of getProductScreenBlocks: it resolves the app screen template with
     * getCartScreenTemplateIDCode and reads that template's blocks from xdAppScreenBlock in
     * SequenceNumber order. A "0" from a failed lookup is used as-is in the query, and the caller
     * owns the returned cursor.
     */
    public Cursor getCartScreenBlocks(int distributorId) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        Cursor cartScreenBlocksCursor = null;
        LinkedHashMap<String, String> replacementList = new LinkedHashMap<>();
        try {
            replacementList.clear();
            replacementList.put("\\?DistributorID", String.valueOf(distributorId));
            replacementList.put("\\?AppScreenTemplateID", getCartScreenTemplateIDCode(distributorId, false));
            // Same fallbacks as the product block query: the A-suffixed description falls back to
            // the plain one and null codes become empty strings; there is no child block list
            // column here.
            String query = "SELECT AppScreenBlockID, AppScreenBlockType, AppScreenBlockDescription, CASE WHEN (AppScreenBlockDescriptionA = '' OR AppScreenBlockDescriptionA IS NULL) THEN AppScreenBlockDescription ELSE AppScreenBlockDescriptionA END AS AppScreenBlockDescriptionA, ItemLimit, Orientation, SequenceNumber, COALESCE(AppScreenBlockCode, '') AS AppScreenBlockCode, Status, AppScreenTemplateID, COALESCE(FirebaseAppScreenBlockCode, '') AS FirebaseAppScreenBlockCode FROM xdAppScreenBlock ";
            query += "WHERE DistributorID = ?DistributorID AND AppScreenTemplateID = ?AppScreenTemplateID ";
            query += "ORDER BY SequenceNumber";
            cartScreenBlocksCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(query, replacementList);
        } catch (Exception ex) {
            XnappLog.logException("getCartScreenBlocks", ex, this.getClass().getSimpleName());
        } finally {
            replacementList.clear();
        }
        return cartScreenBlocksCursor;
    }

    /**
     * Follows the same three-pass fallback as getProductScreenTemplateIDCode against the app
     * screen template tables, limited to ScreenType 2. Returns the template code or the ID as a
     * string, with "" or "0" when nothing matches or an exception occurs.
     */
    public String getCartScreenTemplateIDCode(int distributorId, boolean isValueCode) {
        LinkedHashMap<String, String> replacementList = new LinkedHashMap<>();
        Cursor appScreenTemplateCursor = null;
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            replacementList.put("\\?DistributorID", String.valueOf(distributorId));
            replacementList.put("\\?DistributorCategoryCode", String.valueOf(mainApp.getCurrOutletMappingDetails().getCategoryCode()));
            replacementList.put("\\?Condition", "");
            // First pass: mappings whose non-empty customer hierarchy code is a prefix of an
            // RtCustomer hierarchy code for this distributor.
            replacementList.put("\\?RtCustomerJoin", " INNER JOIN RtCustomer AS C ON C.DistributorID = ASTM.DistributorID AND " +
                    " ASTM.CustomerHierarchyCode = SUBSTR(C.HierarchyCode, 1, LENGTH(ASTM.CustomerHierarchyCode)) " +
                    " AND ASTM.CustomerHierarchyCode IS NOT NULL AND ASTM.CustomerHierarchyCode <> '' ");

            // Unlike the product template query there is no PrincipleID condition; ScreenType 2
            // narrows the candidates, and descending ID order picks the newest match.
            String strQuery = "SELECT AST.AppScreenTemplateID, AST.AppScreenTemplateCode FROM xdAppScreenTemplate AS AST " +
                    " INNER JOIN xdAppScreenTemplateMapping AS ASTM ON AST.DistributorID = ASTM.DistributorID AND ASTM.AppScreenTemplateID = AST.AppScreenTemplateID " +
                    " ?RtCustomerJoin " +
                    " WHERE AST.DistributorID = ?DistributorID AND AST.ScreenType = 2  " +
                    " AND (ASTM.DistributorCategoryCode IS NULL OR ASTM.DistributorCategoryCode = '' OR ASTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
                    " ORDER BY AST.AppScreenTemplateID DESC ";

            appScreenTemplateCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, replacementList);
            if (appScreenTemplateCursor != null && appScreenTemplateCursor.getCount() > 0 && appScreenTemplateCursor.moveToFirst()) {
                if (isValueCode) {
                    return DbCommon.getStringFromCursor(appScreenTemplateCursor, "AppScreenTemplateCode");
                } else {
                    return String.valueOf(DbCommon.getIntFromCursor(appScreenTemplateCursor, "AppScreenTemplateID"));
                }
            } else {
                // Second pass: no customer join, no customer hierarchy on the mapping, and each
                // category code null, 0 or equal to the current customer's value.
                replacementList.put("\\?RtCustomerJoin", "");
                replacementList.put("\\?Condition", " AND (ASTM.CustomerHierarchyCode IS NULL OR ASTM.CustomerHierarchyCode = '') " +
                        " AND (ASTM.CategoryCode1 IS NULL OR ASTM.CategoryCode1 = 0 OR ASTM.CategoryCode1 = " + mainApp.getCustomerDetails().getCategoryCode1() + ")" +
                        " AND (ASTM.CategoryCode2 IS NULL OR ASTM.CategoryCode2 = 0 OR ASTM.CategoryCode2 = " + mainApp.getCustomerDetails().getCategoryCode2() + ")" +
                        " AND (ASTM.CategoryCode3 IS NULL OR ASTM.CategoryCode3 = 0 OR ASTM.CategoryCode3 = " + mainApp.getCustomerDetails().getCategoryCode3() + ")" +
                        " AND (ASTM.CategoryCode4 IS NULL OR ASTM.CategoryCode4 = 0 OR ASTM.CategoryCode4 = " + mainApp.getCustomerDetails().getCategoryCode4() + ")" +
                        " AND (ASTM.CategoryCode5 IS NULL OR ASTM.CategoryCode5 = 0 OR ASTM.CategoryCode5 = " + mainApp.getCustomerDetails().getCategoryCode5() + ")" +
                        " AND (ASTM.CategoryCode6 IS NULL OR ASTM.CategoryCode6 = 0 OR ASTM.CategoryCode6 = " + mainApp.getCustomerDetails().getCategoryCode6() + ")" +
                        " AND (ASTM.CategoryCode7 IS NULL OR ASTM.CategoryCode7 = 0 OR ASTM.CategoryCode7 = " + mainApp.getCustomerDetails().getCategoryCode7() + ")" +
                        " AND (ASTM.CategoryCode8 IS NULL OR ASTM.CategoryCode8 = 0 OR ASTM.CategoryCode8 = " + mainApp.getCustomerDetails().getCategoryCode8() + ")" +
                        " AND (ASTM.CategoryCode9 IS NULL OR ASTM.CategoryCode9 = 0 OR ASTM.CategoryCode9 = " + mainApp.getCustomerDetails().getCategoryCode9() + ")");
                strQuery = "SELECT AST.AppScreenTemplateID, AST.AppScreenTemplateCode FROM xdAppScreenTemplate AS AST " +
                        " INNER JOIN xdAppScreenTemplateMapping AS ASTM ON AST.DistributorID = ASTM.DistributorID AND ASTM.AppScreenTemplateID = AST.AppScreenTemplateID " +
                        " ?RtCustomerJoin " +
                        " WHERE AST.DistributorID = ?DistributorID AND AST.ScreenType = 2  " +
                        " AND (ASTM.DistributorCategoryCode IS NULL OR ASTM.DistributorCategoryCode = '' OR ASTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
                        " ORDER BY AST.AppScreenTemplateID DESC ";

                appScreenTemplateCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, replacementList);
                if (appScreenTemplateCursor != null && appScreenTemplateCursor.getCount() > 0 && appScreenTemplateCursor.moveToFirst()) {
                    if (isValueCode) {
                        return DbCommon.getStringFromCursor(appScreenTemplateCursor, "AppScreenTemplateCode");
                    } else {
                        return String.valueOf(DbCommon.getIntFromCursor(appScreenTemplateCursor, "AppScreenTemplateID"));
                    }
                } else {
                    // Last pass: only mappings whose hierarchy and all nine category codes are
                    // null.
                    replacementList.put("\\?RtCustomerJoin", "");
                    replacementList.put("\\?Condition", " AND ASTM.CustomerHierarchyCode IS NULL AND ASTM.CategoryCode1 IS NULL AND ASTM.CategoryCode2 IS NULL " +
                            " AND ASTM.CategoryCode3 IS NULL AND ASTM.CategoryCode4 IS NULL AND ASTM.CategoryCode5 IS NULL AND ASTM.CategoryCode6 IS NULL " +
                            " AND ASTM.CategoryCode7 IS NULL AND ASTM.CategoryCode8 IS NULL AND ASTM.CategoryCode9 IS NULL ");
                    strQuery = "SELECT AST.AppScreenTemplateID, AST.AppScreenTemplateCode FROM xdAppScreenTemplate AS AST " +
                            " INNER JOIN xdAppScreenTemplateMapping AS ASTM ON AST.DistributorID = ASTM.DistributorID AND ASTM.AppScreenTemplateID = AST.AppScreenTemplateID " +
                            " ?RtCustomerJoin " +
                            " WHERE AST.DistributorID = ?DistributorID AND AST.ScreenType = 2  " +
                            " AND (ASTM.DistributorCategoryCode IS NULL OR ASTM.DistributorCategoryCode = '' OR ASTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
                            " ORDER BY AST.AppScreenTemplateID DESC ";
                    appScreenTemplateCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQuery, replacementList);
                    if (appScreenTemplateCursor != null && appScreenTemplateCursor.getCount() > 0 && appScreenTemplateCursor.moveToFirst()) {
                        if (isValueCode) {
                            return DbCommon.getStringFromCursor(appScreenTemplateCursor, "AppScreenTemplateCode");
                        } else {
                            return String.valueOf(DbCommon.getIntFromCursor(appScreenTemplateCursor, "AppScreenTemplateID"));
                        }
                    } else {
                        // Nothing matched in any of the three passes, so the defaults are
                        // returned.
                        if (isValueCode) {
                            return "";
                        } else {
                            return "0";
                        }
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("getCartScreenTemplateIDCode", ex, this.getClass().getSimpleName());
            return isValueCode ? "" : "0";
        } finally {
            try {
                // Runs after any return value above has been read, so clearing the map and closing
                // the cursor do not alter what the caller receives.
                replacementList.clear();
                if (appScreenTemplateCursor != null && !appScreenTemplateCursor.isClosed()) {
                    appScreenTemplateCursor.close();
                }
            } catch (Exception ex) {
                XnappLog.logException("getCartScreenTemplateIDCode", ex, BlAddItems.class.getSimpleName());
            }
        }
    }

}
