package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

public class DbOrderTransaction {

    /**
     * Loads the line items of an order, either by document number from the sales tables or by
     * internal document number from the order history, sorted by the user's chosen sort position.
     */
    public static Cursor getOrderHistoryDetails(int internalDocumentNo, int currentDistributorID, String currentDocNo, int modeNo, int distributionMode) {

        Cursor transactionCur = null;
        String sqlStr = "";
        // A non-empty document number always wins, and internalDocumentNo is then ignored. modeNo
        // only matters on this path. distributionMode is only checked when there is no document
        // number.
        if (currentDocNo != null && currentDocNo.length() > 0) {
            // Quotes are doubled so the document number stays inside the SQL literal
            String escapedDocNo = currentDocNo.replace("'", "''");
            if (modeNo == 1) {
                // OutOfStock compares stock divided by the threshold against OOSIndex. If any side
                // is NULL the COALESCE turns the result into 0. For example, stock 4 with
                // threshold 2 gives 2, and with OOSIndex 3 that yields 1, meaning out of stock.
                // Stock-related columns fall back to 0 when the item has no warehouse row.
                sqlStr = " SELECT SD.ItemNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                        " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, " +
                        " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, SD.ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize, P.TaxID, 0 AS DistributedPromotionAmount, 0 AS SalesmanID, 0 AS UserID, " +
                        " P.SellingUOMItemPrice AS SellingUOMItemPrice, P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore, " +
                        " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                        " , PUD.HierarchyName2 " +
                        " , PUD.HierarchyNameA2 , " +
                        " PI.ProductImageURL, PI.SearchTags " +
                        " FROM " +
                        " xdSalesDetail AS SD "
                        + " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                        " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                        " LEFT OUTER JOIN RtProduct AS P ON SD.ItemNumber = P.ItemNumber AND SD.DistributorId = P.DistributorId " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " WHERE SD.DocumentNumber = '" + escapedDocNo + "'" +
                        " AND  SD.DistributorID = " + currentDistributorID;
            } else {
                // Only sales headers whose DocumentSource is 0 or NULL are included. The inner
                // join also drops detail lines that have no header.
                sqlStr = " SELECT DISTINCT SD.ItemNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, SD.ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                        " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex, " +
                        " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                        " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, P.TaxID," +
                        " 0 AS DistributedPromotionAmount, 0 AS SalesmanID, 0 AS UserID, " +
                        " P.SellingUOMItemPrice AS SellingUOMItemPrice , P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore," +
                        " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                        " , PUD.HierarchyName2 " +
                        " , PUD.HierarchyNameA2 , " +
                        " PI.ProductImageURL, PI.SearchTags " +
                        " FROM " +
                        " xdSalesDetail AS SD INNER JOIN xdSalesHeader AS SH ON SH.DocumentNumber = SD.DocumentNumber AND SH.DistributorID = SD.DistributorID " +
                        " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                        " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                        " LEFT OUTER JOIN RtProduct AS P ON SD.ItemNumber = P.ItemNumber AND SD.DistributorId = P.DistributorId " +
                        " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                        " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                        " WHERE (SH.DocumentSource = 0 OR SH.DocumentSource IS NULL) AND SD.DocumentNumber = '" + escapedDocNo + "' AND" +
                        "  SD.DistributorID = " + currentDistributorID;
            }
            // Grouping by item code and free-good flag merges repeated lines of one item and sums
            // their quantities. A paid line and a free line of the same item still stay as two
            // rows.
            sqlStr = sqlStr + " GROUP BY SD.ItemCode, SD.IsFreeGood ";
        } else if (distributionMode == 5) {
            // In distribution mode 5 this reads the delivery (TransactionType 11) and matches each
            // line to the original order (TransactionType 9) by prefix plus document number.
            // Delivered quantity is ItemQuantity and ordered quantity is RequestQty. OrderStatus
            // is 0 when both match, 1 when nothing was delivered, and 2 when more was ordered than
            // delivered. Any other case, such as delivering more than ordered, leaves OrderStatus
            // NULL. For example, ordered 5 and delivered 3 gives status 2.
            sqlStr = "SELECT DISTINCT SD.ItemNumber, SUM(COALESCE(OrderTaken.ItemQuantity,0)) AS RequestQty, SUM(COALESCE(HSD.ItemQuantity,0)) AS ItemQuantity, SD.ItemPrice, HSD.ItemTotalPromotion, HSD.ItemExciseTax, HSD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN SD.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (SD.ItemDescriptionA = '') THEN SD.ItemDescription ELSE COALESCE(SD.ItemDescriptionA, SD.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                    " SD.DisplayItemPrice AS DisplayItemPrice, SD.PackSize," +
                    " CASE WHEN COALESCE(HSD.ItemQuantity,0) = COALESCE(OrderTaken.ItemQuantity,0) THEN 0 " +
                    " WHEN COALESCE(HSD.ItemQuantity,0) = 0 THEN 1 " +
                    " WHEN COALESCE(OrderTaken.ItemQuantity,0) > COALESCE(HSD.ItemQuantity,0) THEN 2" +
                    " END AS OrderStatus," +
                    "(SD.ItemPrice-HSD.ItemTotalPromotion+HSD.ItemExciseTax)*HSD.ItemQuantity AS TotalPrice," +
                    " SD.TaxID, " +
                    " SD.SellingUOMItemPrice AS SellingUOMItemPrice," +
                    " COALESCE(HSD.SalesmanID, 0) AS SalesmanID, COALESCE(HSD.UserID, 0) AS UserID, " +
                    " SD.ItemTypeCode, COALESCE(SD.ItemNumber, 0) AS IsActive, 0 AS InventoryStock, 0 AS OOSIndex, " +
                    " 0 AS InventoryThreshold, 0 AS FirebaseSourceType, " +
                    " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                    " , PUD.HierarchyName2 " +
                    " , PUD.HierarchyNameA2 ," +
                    " '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore," +
                    " PI.ProductImageURL, PI.SearchTags" +
                    " FROM" +
                    " xoHstSODetail AS HSD" +
                    " INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo" +
                    " INNER JOIN RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo AND OH.DistributorID = HSH.DistributorID" +
                    " INNER JOIN RtProduct AS SD ON HSD.ItemNumber = SD.ItemNumber AND SD.DistributorID = HSH.DistributorID" +
                    " LEFT JOIN xdProductImage AS PI ON PI.ItemCode = SD.ItemCode AND PI.DistributorID = HSH.DistributorID  " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = SD.ItemCode" +
                    " LEFT OUTER JOIN(" +
                    "SELECT HSD.DistributorID," +
                    "HSH.DocumentPrefix || HSH.DocumentNumber AS HHTOrderNo, HSD.ItemNumber, HSD.ItemQuantity" +
                    " FROM" +
                    " xoHstSODetail AS HSD INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo WHERE HSH.TransactionType = 9) AS OrderTaken ON OrderTaken.DistributorID = HSD.DistributorID AND OrderTaken.HHTOrderNo = HSH.DocumentPrefix || HSH.DocumentNumber AND OrderTaken.ItemNumber = HSD.ItemNumber" +
                    " WHERE HSH.InternalDocumentNo = " + internalDocumentNo + " AND HSD.DistributorID = " + currentDistributorID + " AND TransactionType = 11 GROUP BY SD.ItemCode, HSD.IsFreeGood";
        } else {
            // This is the default history path. It reads detail lines by internal document number
            // and also returns line ids, sequence and display quantity fields.
            sqlStr = " SELECT DISTINCT SD.ItemNumber, SD.SalesLineID, SD.InternalDocumentNo, SD.SequenceNumber, SUM(SD.ItemQuantity) AS ItemQuantity, SD.ItemPrice, SD.ItemTotalPromotion, SD.ItemExciseTax, SD.IsFreeGood, SD.EANNumber, SD.HierarchyCode, SD.ItemCode, SD.ItemDescription, SD.ItemDescriptionA, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, " +
                    " P.DisplayItemPrice AS DisplayItemPrice, SD.PackSize," +
                    " CASE WHEN WH.ItemNumber > 0 THEN PI.OOSIndex ELSE 0 END AS OOSIndex, " +
                    " CASE WHEN WH.ItemNumber > 0 THEN COALESCE(IT.InventoryThreshold, P.InventoryThreshold) ELSE 0 END AS InventoryThreshold, " +
                    " CASE WHEN SUM(WH.Quantity) IS NULL THEN 0 ELSE SUM(WH.Quantity) END AS InventoryStock, " +
                    " COALESCE(((WH.Quantity/COALESCE(IT.InventoryThreshold,P.InventoryThreshold)) < PI.OOSIndex),0) AS OutOfStock, P.TaxID, SD.DistributedPromotionAmount, " +
                    " P.SellingUOMItemPrice  AS SellingUOMItemPrice, COALESCE(SD.SalesmanID, 0) AS SalesmanID, COALESCE(SD.UserID, 0) AS UserID, " +
                    " P.ItemTypeCode, COALESCE(P.ItemNumber, 0) AS IsActive, 0 AS FirebaseSourceType, '' AS FirebaseSourceCode, 0 AS FirebaseIsSeeMore ," +
                    " PUD.HierarchyCode1 , PUD.HierarchyName1 , PUD.HierarchyNameA1 , PUD.HierarchyCode2 " +
                    " , PUD.HierarchyName2 " +
                    " , PUD.HierarchyNameA2 , " +
                    " PI.ProductImageURL, PI.SearchTags" +
                    " FROM" +
                    " XoHstSODetail AS SD "
                    + " LEFT OUTER JOIN xdProductImage AS PI ON SD.ItemCode = PI.ItemCode " +
                    " LEFT OUTER JOIN RtProduct AS P ON SD.DistributorId = P.DistributorId AND SD.ItemNumber = P.ItemNumber " +
                    " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode " +
                    " LEFT OUTER JOIN (SELECT DistributorId, ItemNumber, SUM(Quantity) AS Quantity FROM RtWarehouseInventory GROUP BY DistributorId, ItemNumber) AS WH ON SD.ItemNumber = WH.ItemNumber AND SD.DistributorId = WH.DistributorId " +
                    " LEFT OUTER JOIN xoInventoryThreshold AS IT ON P.DistributorID = IT.DistributorID AND P.ItemNumber = IT.ItemNumber " +
                    " WHERE SD.InternalDocumentNo = " + internalDocumentNo +
                    " AND  SD.DistributorID = " + currentDistributorID + " GROUP BY SD.ItemCode, SD.IsFreeGood ";
        }

        // IsFreeGood is always the leading sort key. Free-good lines therefore stay grouped apart
        // from paid lines whatever sort the user picked, and the chosen sort only orders rows
        // within each group.
        sqlStr = sqlStr + " ORDER BY IsFreeGood,";

        // Sort positions 0 to 4 pick sequence, price ascending, price descending, description
        // ascending or description descending. Any other value sorts by description. Every branch
        // above exposes the SD and PI aliases and the SellingUOMItemPrice column, so all of these
        // sort keys resolve.
        switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 0:
                // The image table's sequence is used first, falling back to the line's own
                // sequence when no image row exists.
                sqlStr = sqlStr + " COALESCE(PI.SequenceNumber, SD.SequenceNumber)";
                break;
            case 1:
                // With no selling unit configured, the order uses the base item price. Otherwise
                // it uses the selling-unit price column.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " SD.ItemPrice ASC";
                else
                    sqlStr = sqlStr + " SellingUOMItemPrice ASC";
                break;
            case 2:
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " SD.ItemPrice DESC";
                else
                    sqlStr = sqlStr + " SellingUOMItemPrice DESC";
                break;
            case 3:
                // A null, empty or English language sorts on the primary description. Any other
                // language sorts on the alternate description column.
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " SD.ItemDescription ASC";
                else
                    sqlStr = sqlStr + " SD.ItemDescriptionA ASC";
                break;
            case 4:
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " SD.ItemDescription DESC";
                else
                    sqlStr = sqlStr + " SD.ItemDescriptionA DESC";
                break;
            default:
                sqlStr = sqlStr + " SD.ItemDescription";
                break;
        }
        // The caller receives the open cursor and must close it.
        transactionCur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlStr);

        return transactionCur;
    }

    /**
     * Loads the line items of a pre-sale order joined with product data, sorted by the user's
     * chosen sort position.
     */
    public static Cursor getPreSaleOrderHistoryDetails(int internalDocumentNo, int currentDistributorID, String currentDocNo) {

        Cursor transactionCur = null;
        String sqlStr = "";
        // A non-empty document number reads from the sales tables. Otherwise the internal document
        // number is used against the order history.
        if (currentDocNo != null && currentDocNo.length() > 0)
            sqlStr = " SELECT DISTINCT A.ItemNumber, A.ItemQuantity, A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                    "B.EANNumber, B.HierarchyCode, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, C.Thumbnail_ProductImageURL, C.ModifiedDateTime, " +
                    "B.DisplayItemPrice, B.PackSize FROM  xdSalesDetail AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber " +
                    " LEFT OUTER JOIN xdProductImage AS C ON B.ItemCode = C.ItemCode " +
                    // Quotes are doubled so the document number stays inside the SQL literal
                    " WHERE A.DocumentNumber = '" + currentDocNo.replace("'", "''") + "'" +
                    " AND  A.DistributorID = " + currentDistributorID;
        else
            sqlStr = " SELECT DISTINCT A.ItemNumber, A.SalesLineID, A.InternalDocumentNo, A.SequenceNumber, A.ItemQuantity, A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax, A.IsFreeGood," +
                    "B.EANNumber, B.HierarchyCode, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, A.ItemDisplayQty, A.ItemDisplayQtyUOM, C.Thumbnail_ProductImageURL, C.ModifiedDateTime, " +
                    "B.DisplayItemPrice, B.PackSize FROM XoHstSODetail AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber " +
                    " LEFT OUTER JOIN xdProductImage AS C ON B.ItemCode = C.ItemCode " +
                    " WHERE A.InternalDocumentNo = " + internalDocumentNo +
                    " AND  A.DistributorID = " + currentDistributorID;

        // Unlike the full history query, this one has no free-good leading sort key. It also has
        // no case 0, so sort position 0 falls to the default description order.
        sqlStr = sqlStr + " ORDER BY ";

        switch (XnappSelfieMain.getInstance().getMiSelSortPosition()) {
            case 1:
                // With no selling unit configured, the product's base price is used. Otherwise the
                // selling-unit price is used.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " B.ItemPrice ASC";
                else
                    sqlStr = sqlStr + " B.SellingUOMItemPrice ASC";
                break;
            case 2:
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty())
                    sqlStr = sqlStr + " B.ItemPrice DESC";
                else
                    sqlStr = sqlStr + " B.SellingUOMItemPrice DESC";
                break;
            case 3:
                // A null, empty or English language sorts by primary description. Otherwise the
                // alternate description is used.
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " B.ItemDescription ASC";
                else
                    sqlStr = sqlStr + " B.ItemDescriptionA ASC";
                break;
            case 4:
                if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                    sqlStr = sqlStr + " B.ItemDescription DESC";
                else
                    sqlStr = sqlStr + " B.ItemDescriptionA DESC";
                break;
            default:
                sqlStr = sqlStr + " B.ItemDescription";
                break;
        }
        // The caller owns the returned cursor and must close it.
        transactionCur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sqlStr);

        return transactionCur;
    }
}
