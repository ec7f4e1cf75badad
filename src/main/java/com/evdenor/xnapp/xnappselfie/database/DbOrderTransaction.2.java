package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DbOrderTransaction
{
    public static ArrayList<TransactionDetails> getOrderTakenList(int distributorID,
                                                                  String strbinaryPositionFilterCondition,
                                                                  String strPricingFieldName,
                                                                  int iPricingLevel,
                                                                  String categoryCode1Column,
                                                                  String categoryCode2Column,
                                                                  String itemDescription,
                                                                  String itemDescriptionA,
                                                                  BlOrderTransaction blObject)
    {
        ArrayList<TransactionDetails> orderTakenList = new ArrayList<>();
        TransactionDetails orderDetails;
        LinkedHashMap<String, String> hmReplace = new LinkedHashMap<>();
        Cursor availTableCur = null;
        String query;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

        try
        {
            // Both parameters are comma-separated lists of binary positions. Splitting an empty
            // string still yields one empty element, so the isEmpty checks below must stay, or a
            // bare "PRND.RetailerNorm AS RetailerNorm" column would be produced.
            String[] arrRetailerNorm = xnappSelfieMain.getPrincipleParameters().getRetailerNormIconBinaryPositions().split(",");
            String[] arrNorm = xnappSelfieMain.getPrincipleParameters().getNormIconBinaryPositions().split(",");
            String strRetailerNormPos = "", strNormPos = "";

            if (!xnappSelfieMain.getPrincipleParameters().getRetailerNormIconBinaryPositions().isEmpty())
            {
                // For positions "1,3" this builds " PRND.RetailerNorm1 AS RetailerNorm1,
                // PRND.RetailerNorm3 AS RetailerNorm3,". Each entry keeps its trailing comma
                // because the fragment is spliced straight in front of the PUD columns in the
                // select list.
                for (int i = 0; i < arrRetailerNorm.length; i++)
                {
                    strRetailerNormPos += " PRND.RetailerNorm" + arrRetailerNorm[i] + " AS RetailerNorm" + arrRetailerNorm[i];
                    strRetailerNormPos += ",";
                }
            }

            if (!xnappSelfieMain.getPrincipleParameters().getNormIconBinaryPositions().isEmpty())
            {
                // Same shape as the retailer list, e.g. " PND.Norm2 AS Norm2,". An empty parameter
                // leaves the placeholder replaced by nothing.
                for (int i = 0; i < arrNorm.length; i++)
                {
                    strNormPos += " PND.Norm" + arrNorm[i] + " AS Norm" + arrNorm[i];
                    strNormPos += ",";
                }
            }

            // keys are regex patterns for the "?Name" placeholders in the query text
            hmReplace.put("\\?RetailerNormIconBinaryPositions", strRetailerNormPos);
            // The LinkedHashMap keeps these replacements in insertion order. Every value is
            // spliced into the SQL as text, not bound as a parameter.
            hmReplace.put("\\?NormIconBinaryPositions", strNormPos);
            hmReplace.put("\\?PricingFieldName", CommonMethods.checkNullStrings(strPricingFieldName));
            hmReplace.put("\\?CustomerPricingKey", String.valueOf(iPricingLevel));
            hmReplace.put("\\?DistributorID", String.valueOf(distributorID));
            // Whatever date string getDateTime produces is compared through strftime in the
            // exclusion subquery, so it must be in a form strftime accepts.
            hmReplace.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            // HO is an INNER JOIN and the WHERE clause requires HO.ItemQuantity > 0, so only items
            // with a held order for this distributor are returned. The aliases here are the column
            // names the cursor loop reads later. Renaming one means changing the matching
            // getColumnIndex call too.
            query =
                    "SELECT DISTINCT " +
                            " P.ItemNumber AS _id, " +
                            "COALESCE(HO.ItemQuantity, 0) AS ItemQuantity, " +
                            " COALESCE(HO.ItemDisplayQty, '') AS ItemDisplayQty, " +
                            "COALESCE(HO.ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                            "COALESCE(HO.ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA, " +
                            "CAST(1 AS Tinyint) AS TransactionType, " +
                            "P.ItemNumber, " +
                            "P.Volume, " +
                            "P.ItemCode, " +
                            "P.ItemTypeCode, " +
                            "P.EANNumber, " +
                            " CASE WHEN (E.ItemDescription = '' OR E.ItemDescription IS NULL) THEN P.ItemDescription ELSE E.ItemDescription END AS ItemDescription, " +
                            " CASE WHEN (E.ItemDescriptionA = '' OR E.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE E.ItemDescriptionA END AS ItemDescriptionA," +
                            "P.CategoryCode1, " +
                            "P.CategoryCode2, " +
                            " P.CategoryCode3, " +
                            "P.CategoryCode4, " +
                            "P.CategoryCode5, " +
                            "P.CategoryCode6, " +
                            "P.CategoryCode7, " +
                            "P.CategoryCode8, " +
                            " P.CategoryCode9," +
                            "P.IsBUOM, " +
                            "P.UnitsOfMeasure, " +
                            "P.Numerator, " +
                            "P.Denominator, " +
                            "P.TaxID, " +
                            "COALESCE(P.UnitCost, 0) AS UnitCost, " +
                            "CAST(0 AS FLOAT) AS SuggestedOrder, " +
                            "CAST(0 AS FLOAT) AS AlternativeQty, " +
                            " P.ItemPrice AS ItemPrice, " +
                            "P.UseAlternativeUOM, " +
                            "P.ChangeLimit, " +
                            " P.ItemPrice AS OriginalPrice, " +
                            " COALESCE(CF.ItemNumber, 0) AS Favourite, " +
                            "COALESCE(P.PriceLevel1,P.DefaultDebitPrice) AS PriceLevel1, " +
                            "COALESCE(P.PriceLevel2,P.DefaultDebitPrice) AS PriceLevel2, " +
                            "COALESCE(P.PriceLevel3,P.DefaultDebitPrice) AS PriceLevel3, " +
                            "COALESCE(P.PriceLevel4,P.DefaultDebitPrice) AS PriceLevel4, " +
                            "COALESCE(P.PriceLevel5,P.DefaultDebitPrice) AS PriceLevel5, " +
                            "P.Weight AS ItemWeight, " +
                            "P.UseFixedConversion, " +
                            "CAST(0 AS FLOAT) AS ItemExciseTax, " +
                            "CAST(0 AS FLOAT) AS ItemTotalPromotion, " +
                            "0 AS PriceChgIndicator, " +
                            "CAST(0 AS FLOAT) AS Inventory, " +
                            "CAST(0 AS FLOAT) , " +
                            "0 AS IsFreeGood, " +
                            "CAST(0 AS FLOAT) AS ldtcQtywrtUOM, " +
                            " CAST(0 AS FLOAT) AS BaseUnitQty, " +
                            " CAST(0 AS FLOAT) AS ExtendedAmount, " +
                            " CAST(0 AS FLOAT) AS NetAmount, " +
                            " 0 AS IsChanged, " +
                            " 0 AS IsPromoEnabled, " +
                            "COALESCE(P.SequenceNumber, 0) AS SequenceNumber," +
                            "P.HierarchyCode  " +
                            " AS HierarchyCode," +
                            " E.ProductImageURL AS ProductImageURL," +
                            " E.Thumbnail_ProductImageURL AS Thumbnail_ProductImageURL," +
                            " E.ModifiedDateTime," +
                            " P.DisplayItemPrice AS DisplayItemPrice," +
                            "CASE WHEN WH.ItemNumber > 0 THEN E.OOSIndex ELSE 0 END AS OOSIndex," +
                            " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold," +
                            "CASE WHEN  SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock," +
                            " HO.FirebaseSearchBlockCode," +
                            "CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE COALESCE((SUM(WH.Quantity) > (E.OOSIndex * COALESCE(IT.InventoryThreshold, P.InventoryThreshold))),1) END AS OutOfStock, " +
                            " COALESCE(E.VideoURL, '') AS VideoURL," +
                            " E.Packsize," +
                            " COALESCE(HO.SalesmanId, 0) AS SalesmanId," +
                            " COALESCE(HO.UserId, 0) AS UserId ," +
                            " COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, " +
                            " HO.FirebaseIsSeeMore, HO.FirebaseSourceType, COALESCE(HO.FirebaseSourceCode,'') AS FirebaseSourceCode, " +
                            "  " + "?RetailerNormIconBinaryPositions" + " " + "?NormIconBinaryPositions" + " " +
                            " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , " +
                            "PUD.HierarchyCode2  , PUD.HierarchyName2  , PUD.HierarchyNameA2 , " +
                            "E.SearchTags, " +
                            "PPD.PromotionDescription AS ItemPromotionDesc, COALESCE(HO.FirebaseSourceItem,'') AS FirebaseSourceItem, PPD.PromotionPlanNumber AS PromotionPlanNumber " +
                            " FROM " + "RtProduct" + " AS P " +
                            " LEFT OUTER JOIN " + "xdproductImage" + " AS E ON P.ItemCode = E.ItemCode " +
                            " INNER JOIN " + "XoHeldOrder" + " As HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = " + "?DistributorID" + " " +
                            " LEFT OUTER JOIN " + "XoCustomerFavourites" + " AS CF ON CF.DistributorID = P.DistributorID AND CF.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN " + "RtWarehouseInventory" + " AS WH ON P.ItemNumber = WH.ItemNumber AND P.DistributorId = WH.DistributorId " +
                            " LEFT OUTER JOIN " + "xoInventoryThreshold" + " AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber" +
                            " LEFT OUTER JOIN " + "xoProductUOMDetails" + " AS PUD ON PUD.ItemCode = P.ItemCode " +
                            " LEFT OUTER JOIN " + "xoProductPromotionDetails" + " AS PPD ON P.ItemCode = PPD.ItemCode  " +
                            " LEFT OUTER JOIN " + "xoProductNormDetails" + " AS PND ON (PND.HierarchyCode = P.HierarchyCode AND P.HierarchyCode != '') OR PND.ItemNumber = P.ItemNumber " +
                            " LEFT OUTER JOIN " + "xoProductRetailerNormDetails" + " AS PRND ON PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) " +
                            " WHERE P.MobileStatus = 1 " +
                            " AND P.IsBUOM = 1 AND (P.ItemTypeCode = 1 OR P.ItemTypeCode = 2) " +
                            " AND P.DistributorId = " + "?DistributorID" + " AND " +
                            "HO.ItemQuantity > 0  " +

                            // skip items that are excluded on the sales date
                            " AND P.ItemNumber NOT IN" +
                            "(SELECT ItemNumber FROM " + "RtExclusionItem" + " " +
                            "WHERE  ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', " + "?SalesDate" + ") " +
                            "AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', " + "?SalesDate" + "))))" +

                            " GROUP BY P.ItemCode COLLATE NOCASE";

            // This text is appended after the GROUP BY clause. Single quotes are doubled so that
            // the value stays inside the LIKE literal.
            if (!strbinaryPositionFilterCondition.isEmpty())
            {
                query = query + " AND P.ItemDescription like '%" + strbinaryPositionFilterCondition.replace("'", "''") + "%'";
            }

            // Every ordering starts with SalesmanId, in descending order only when support mode is
            // 1. The trailing ", " means a second sort key must always follow, and the switch
            // guarantees one through its default branch.
            if (XnappSelfieMain.getInstance().getSupportMode() != 1)
            {
                query += " ORDER BY SalesmanId ASC, ";
            } else
            {
                query += " ORDER BY SalesmanId DESC, ";
            }

            // Sort positions: 0 is catalogue sequence (image sequence before product sequence), 1
            // and 2 are price ascending and descending, 3 and 4 are description ascending and
            // descending. Any other value sorts by ItemDescription.
            switch (XnappSelfieMain.getInstance().getMiSelSortPosition())
            {
                case 0:
                    query += " COALESCE(E.SequenceNumber, P.SequenceNumber)";
                    break;

                case 1:
                    // When a selling UOM is configured, sorting uses the price in that UOM instead
                    // of the base item price.
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    {
                        query += " P.ItemPrice ASC";
                    } else
                    {
                        query += " P.SellingUOMItemPrice ASC";
                    }

                    break;

                case 2:
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    {
                        query += " P.ItemPrice DESC";
                    } else
                    {
                        query += " P.SellingUOMItemPrice DESC";
                    }
                    break;

                case 3:
                    // A null, empty or "English" language sorts on ItemDescription. Every other
                    // language sorts on the alternate ItemDescriptionA column.
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    {
                        query += " ItemDescription ASC";
                    } else
                    {
                        query += " ItemDescriptionA ASC";
                    }

                    break;

                case 4:
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    {
                        query += " ItemDescription DESC";
                    } else
                    {
                        query += " ItemDescriptionA DESC";
                    }
                    break;

                default:
                    query += " ItemDescription";
                    break;
            }

            // The placeholder map is handed over together with the raw text, so the "?Name" tokens
            // are still present in the query at this point.
            availTableCur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, hmReplace);

            //parse output and build the order list
            if (availTableCur != null && availTableCur.moveToFirst())
            {
                // One TransactionDetails is built per grouped row. Columns are looked up by name,
                // and a name missing from the select list gives index -1, which makes the getter
                // throw. That throw is caught by the outer catch, and the list stays as it was
                // built up to that row.
                do
                {
                    orderDetails = new TransactionDetails();
                    orderDetails.setTransactionType(availTableCur.getString(availTableCur.getColumnIndex("TransactionType")));
                    orderDetails.setItemNumber(availTableCur.getInt(availTableCur.getColumnIndex("ItemNumber")));
                    orderDetails.setItemCode(availTableCur.getString(availTableCur.getColumnIndex("ItemCode")));
                    orderDetails.setEanNumber(availTableCur.getString(availTableCur.getColumnIndex("EANNumber")));
                    // The caller passes the column names for description, alternate description
                    // and the two category codes. They must match aliases or columns present in
                    // the select list.
                    orderDetails.setItemDescription(availTableCur.getString(availTableCur.getColumnIndex(itemDescription)));
                    orderDetails.setItemDescriptionA(availTableCur.getString(availTableCur.getColumnIndex(itemDescriptionA)));
                    // A bad category column name only loses these three fields. The row is still
                    // added to the list.
                    try
                    {
                        orderDetails.setCategoryCode1(availTableCur.getString(availTableCur.getColumnIndex(categoryCode1Column)));
                        orderDetails.setCategoryCode2(availTableCur.getString(availTableCur.getColumnIndex(categoryCode2Column)));
                        orderDetails.setHierarchyCode(availTableCur.getString(availTableCur.getColumnIndex("HierarchyCode")));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    orderDetails.setIsBUOM(availTableCur.getString(availTableCur.getColumnIndex("IsBUOM")));
                    orderDetails.setUnitsOfMeasure(availTableCur.getString(availTableCur.getColumnIndex("UnitsOfMeasure")));
                    orderDetails.setNumerator(availTableCur.getDouble(availTableCur.getColumnIndex("Numerator")));
                    orderDetails.setDenominator(availTableCur.getDouble(availTableCur.getColumnIndex("Denominator")));
                    orderDetails.setTaxId(availTableCur.getString(availTableCur.getColumnIndex("TaxID")));
                    orderDetails.setUnitCost(availTableCur.getString(availTableCur.getColumnIndex("UnitCost")));
                    orderDetails.setItemQuantity(availTableCur.getDouble(availTableCur.getColumnIndex("ItemQuantity")));
                    orderDetails.setSuggestedOrder(availTableCur.getDouble(availTableCur.getColumnIndex("SuggestedOrder")));
                    orderDetails.setAlternativeQty(availTableCur.getDouble(availTableCur.getColumnIndex("AlternativeQty")));
                    orderDetails.setItemPrice(availTableCur.getDouble(availTableCur.getColumnIndex("ItemPrice")));
                    orderDetails.setDisplayItemPrice(availTableCur.getDouble(availTableCur.getColumnIndex("DisplayItemPrice")));
                    orderDetails.setUseAlternativeUOM(availTableCur.getString(availTableCur.getColumnIndex("UseAlternativeUOM")));
                    orderDetails.setChangeLimit(availTableCur.getString(availTableCur.getColumnIndex("ChangeLimit")));
                    orderDetails.setOriginalPrice(availTableCur.getString(availTableCur.getColumnIndex("OriginalPrice")));
                    orderDetails.setItemWeight(availTableCur.getString(availTableCur.getColumnIndex("ItemWeight")));
                    orderDetails.setItemExciseTax(availTableCur.getDouble(availTableCur.getColumnIndex("ItemExciseTax")));
                    orderDetails.setItemTotalPromotion(availTableCur.getDouble(availTableCur.getColumnIndex("ItemTotalPromotion")));
                    orderDetails.setPriceChgIndicator(availTableCur.getString(availTableCur.getColumnIndex("PriceChgIndicator")));
                    orderDetails.setPromotionPlanNumber(availTableCur.getInt(availTableCur.getColumnIndex("PromotionPlanNumber")));
                    orderDetails.setIsFreeGood(availTableCur.getInt(availTableCur.getColumnIndex("IsFreeGood")));
                    orderDetails.setLdtcQtywrtUOM(availTableCur.getDouble(availTableCur.getColumnIndex("ldtcQtywrtUOM")));
                    orderDetails.setBaseUnitQty(availTableCur.getString(availTableCur.getColumnIndex("BaseUnitQty")));
                    orderDetails.setIsChanged(availTableCur.getString(availTableCur.getColumnIndex("IsChanged")));
                    orderDetails.setIsPromoEnabled(availTableCur.getString(availTableCur.getColumnIndex("IsPromoEnabled")));
                    orderDetails.setSequenceNumber(availTableCur.getInt(availTableCur.getColumnIndex("SequenceNumber")));
                    orderDetails.setDisplayQty(availTableCur.getString(availTableCur.getColumnIndex("ItemDisplayQty")));
                    orderDetails.setDisplayQtyUOM(availTableCur.getString(availTableCur.getColumnIndex("ItemDisplayQtyUOM")));
                    orderDetails.setThumbnail_ProductImageURL(availTableCur.getString(availTableCur.getColumnIndex("Thumbnail_ProductImageURL")));
                    orderDetails.setModifiedDateTime(availTableCur.getString(availTableCur.getColumnIndex("ModifiedDateTime")));
                    orderDetails.setStrProductImageURL(availTableCur.getString(availTableCur.getColumnIndex("ProductImageURL")));
                    orderDetails.setiCustomerFavourite(availTableCur.getInt(availTableCur.getColumnIndex("Favourite")));
                    orderDetails.setVideoUrl(availTableCur.getString(availTableCur.getColumnIndex("VideoURL")));
                    orderDetails.setPackSize(availTableCur.getString(availTableCur.getColumnIndex("Packsize")));
                    // Colour code, suggested-order display, discount flag and checked state always
                    // start from these fixed defaults for a held-order row.
                    orderDetails.setColorCode("0,0,0");
                    orderDetails.setInventoryThreshold(availTableCur.getDouble(availTableCur.getColumnIndex("InventoryThreshold")));
                    orderDetails.setOosIndex(availTableCur.getDouble(availTableCur.getColumnIndex("OOSIndex")));
                    orderDetails.setInventoryStock(availTableCur.getDouble(availTableCur.getColumnIndex("InventoryStock")));
                    orderDetails.setHasDiscountItemPrice(false);
                    orderDetails.setDisplaySO("0");
                    orderDetails.setItemChecked(false);
                    orderDetails.setFirebaseSearchBlockCode(availTableCur.getString(availTableCur.getColumnIndex("FirebaseSearchBlockCode")));
                    // OutOfStock is 0 when there are no warehouse rows. Otherwise it is the result
                    // of stock > OOSIndex * threshold. For example, stock 10, index 2 and
                    // threshold 4 gives 10 > 8, so the value is 1. If the product has a null index
                    // or threshold, the comparison is NULL and COALESCE turns it into 1.
                    orderDetails.setOutOfStock(availTableCur.getInt(availTableCur.getColumnIndex("OutOfStock")));
                    orderDetails.setDisplayQtyUOMA(availTableCur.getString(availTableCur.getColumnIndex("ItemDisplayQtyUOMA")));
                    orderDetails.setSalesmanId(availTableCur.getInt(availTableCur.getColumnIndex("SalesmanId")));
                    orderDetails.setUserId(availTableCur.getInt(availTableCur.getColumnIndex("UserId")));
                    orderDetails.setMofUOM(availTableCur.getString(availTableCur.getColumnIndex("mofUOM")));
                    orderDetails.setFirebaseSeeMore(availTableCur.getInt(availTableCur.getColumnIndex("FirebaseIsSeeMore")));
                    orderDetails.setFirebaseSourceType(availTableCur.getInt(availTableCur.getColumnIndex("FirebaseSourceType")));
                    orderDetails.setFirebaseSourceCode(availTableCur.getString(availTableCur.getColumnIndex("FirebaseSourceCode")));
                    orderDetails.setStrCategoryId(availTableCur.getString(availTableCur.getColumnIndex("HierarchyCode1")));
                    orderDetails.setStrSubCategoryId(availTableCur.getString(availTableCur.getColumnIndex("HierarchyCode2")));

                    // Category names follow the same language rule as the description sort. The
                    // alternate "A" columns are used for any language other than English.
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    {
                        orderDetails.setStrCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyName1")));
                        orderDetails.setStrSubCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyName2")));
                    } else
                    {
                        orderDetails.setStrCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyNameA1")));
                        orderDetails.setStrSubCategoryName(availTableCur.getString(availTableCur.getColumnIndex("HierarchyNameA2")));
                    }

                    orderDetails.setStrSearchTags(availTableCur.getString(availTableCur.getColumnIndex("SearchTags")));
                    orderDetails.setStrItemPromotionDesc(availTableCur.getString(availTableCur.getColumnIndex("ItemPromotionDesc")));
                    orderDetails.setStrItemImageURL(availTableCur.getString(availTableCur.getColumnIndex("ProductImageURL")));
                    orderDetails.setStrSourceItemCode(availTableCur.getString(availTableCur.getColumnIndex("FirebaseSourceItem")));

                    // The first retailer norm whose flag column is non-zero supplies the icon, so
                    // the iteration order of this collection decides which norm wins. Each binary
                    // position here needs a matching "RetailerNorm<pos>" column from the parameter
                    // list, or the lookup throws.
                    Iterator<NormDefinition> itr = XnappSelfieMain.getInstance().getHmRetailerNormIcon().iterator();
                    NormDefinition normDefinition;
                    String iconText = "", iconURL = "";
                    while (itr.hasNext())
                    {
                        normDefinition = itr.next();
                        if (availTableCur.getInt(availTableCur.getColumnIndex("RetailerNorm" + normDefinition.getBinaryPosition())) != 0)
                        {
                            iconText = normDefinition.getDisplayName();
                            iconURL = normDefinition.getNormIconURL();
                            break;
                        }
                    }

                    // The generic norms are consulted only when no retailer norm matched, so a
                    // retailer-specific icon always takes precedence.
                    if ((iconText.isEmpty() && iconText.length() < 1))
                    {
                        itr = XnappSelfieMain.getInstance().getHmNormIcon().iterator();
                        while (itr.hasNext())
                        {
                            normDefinition = itr.next();
                            // The "Norm<pos>" column must have been added through
                            // NormIconBinaryPositions, or this lookup throws.
                            if (availTableCur.getInt(availTableCur.getColumnIndex("Norm" + normDefinition.getBinaryPosition())) != 0)
                            {
                                iconText = normDefinition.getDisplayName();
                                iconURL = normDefinition.getNormIconURL();
                                break;
                            }
                        }
                    }

                    orderDetails.setSmartBasketText(iconText);
                    orderDetails.setSmartBasketURL(iconURL);

                    // With the WHERE filter on HO.ItemQuantity > 0, rows reaching this point carry
                    // a positive quantity.
                    if (orderDetails.getItemQuantity() > 0)
                    {
                        orderDetails.setExistingOrder(true);
                    } else
                    {
                        orderDetails.setExistingOrder(false);
                    }

                    // The alternate description is normalised to "" first, so the fallback below
                    // never copies a null into ItemDescription.
                    if (orderDetails.getItemDescriptionA() == null)
                    {
                        orderDetails.setItemDescriptionA("");
                    }

                    // An empty primary description falls back to the alternate one. The query
                    // already falls back the other way, so a row ends up empty only if both
                    // sources are empty.
                    if (orderDetails.getItemDescription() == null || orderDetails.getItemDescription().length() == 0)
                    {
                        orderDetails.setItemDescription(orderDetails.getItemDescriptionA());
                    }

                    // The business object completes each row before it is added, so the list holds
                    // whatever initOrderDetails returns.
                    orderTakenList.add(blObject.initOrderDetails(orderDetails));
                } while (availTableCur.moveToNext());
            }
        } catch (Exception e)
        {
            // Any failure is logged rather than rethrown. The caller receives the rows collected
            // before the failure, or an empty list.
            XnappLog.logException("getOrderTakenList", e, "DbOrderTransaction");
        } finally
        {
            // The finally block runs on both success and failure. It releases the replacement map
            // and closes the cursor only if the cursor was opened and is still open.
            hmReplace.clear();
            if (availTableCur != null && !availTableCur.isClosed())
            {
                availTableCur.close();
            }
        }

        return orderTakenList;
    }

}
