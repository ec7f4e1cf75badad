package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import java.util.LinkedHashMap;

/**
 * Builds promotion banner details from the local database tables, keyed by distributor and
 * promotion code.
 */
public class DbOrderTransaction {

    /**
     * @param categoryLevel level used by the ItemWise and CategoryWise banners; 0 reads it from the parameters
     * @param bannerMode    1-ItemWise
     *                      2-CategoryWise
     *                      any other value-Control Banner
     * @param promoType     if  Promo type is 4 then need to get assignment description
     */

    public static AutoPromoBannerDetails getPromotionControlImagePathDetails(String PromotionCode, int DistributorID
            , int OutletId, int bannerMode, int promoType, int categoryLevel, int PDPBannerMode) {
        Cursor imagePathCursor = null;
        AutoPromoBannerDetails details = null;
        // Placeholder map for getRecordsWithRawQuery. The keys keep the "?" escaped exactly as
        // written. Each query clears the map and refills it, so no placeholder from one query
        // carries over to the next.
        LinkedHashMap<String, String> rawQuery = new LinkedHashMap<String, String>();

        try {
            String promotionCodeKey = "PromotionCode";

            // With grouping mode 1 the promotion code is matched against PromotionQuotaCode
            // instead of PromotionCode. The key is put into the SQL as a column name, not as a
            // value, so it must stay a plain column identifier.
            if (CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) promotionCodeKey = "PromotionQuotaCode";


            String imgUrl = "";
            String modifiedDateTime = "";
            String colorCode = "";
            String promotionName = "";
            String assignmentDescription = "";
            String promotionNameA = "";
            String assignmentDescriptionA = "";

            StringBuilder Query = new StringBuilder();

            if (bannerMode == 1) {        // Check If ItemWise banner has to be shown

                // A caller-supplied level other than 0 is kept as it is. Only 0 falls back to the
                // distributor parameter.
                if (categoryLevel == 0) {  // If categoryLevel equals to 0 then take it from Parameter by default

                    categoryLevel = CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerCategoryLevel();
                }

                // The category banner query is only assembled here and not executed, so no image is read in this mode
                if (promoType == 4 && categoryLevel != 0) {

                    Query.append("SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode,QualificationItem.QPromotionDescription AS PromotionDescription, ");
                    Query.append(" QualificationItem.QPromotionDescriptionA AS PromotionDescriptionA, ");
                    Query.append("AssignmentItem.APromotionDescription AS AssignmentDesc, AssignmentItem.APromotionDescriptionA AS AssignmentDescA ");
                    Query.append("FROM RtPromotionControl AS PC");

                    // Need to join here the qualification condition with itemnumber and further with
                    // product hierarchy and get the image for same Item Number satisfied in both the conditions
                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, PG.ItemNumber, ");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS QPromotionDescription, ");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS QPromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");
                    Query.append(" INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber ");
                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    // LIMIT 1 keeps a single qualifying item per plan. Without it, every item in
                    // the group would multiply the outer rows.
                    Query.append("' LIMIT 1) AS QualificationItem  ON QualificationItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS APromotionDescription, ");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS APromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup ");
                    Query.append(" INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber ");
                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    // Like the qualification subquery, this one takes only the first assignment
                    // item row.
                    Query.append("' LIMIT 1) AS AssignmentItem ON AssignmentItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN RtProduct AS P ON P.ItemNumber = QualificationItem.ItemNumber ");
                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    // The level is appended to the column name, so level 3 joins on
                    // P.CategoryCode3. The level must therefore be a level that exists as a
                    // column.
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    // The CategoryType test sits in the WHERE clause. Rows with no matching
                    // category image are therefore dropped even though the join is a LEFT JOIN.
                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);


                    // Second part of the union matches the qualification by product hierarchy code at the category level

                    Query.append(" UNION SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode, QualificationItem.QPromotionDescription, ");
                    Query.append("QualificationItem.QPromotionDescriptionA, AssignmentItem.APromotionDescription, AssignmentItem.APromotionDescriptionA ");
                    Query.append("FROM RtPromotionControl AS PC");


                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, PG.ProductHierarchyCode,");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS QPromotionDescription, ");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS QPromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");

                    Query.append(" INNER JOIN RtProductInfo AS P ON ");
                    // This is a prefix match on the hierarchy code. A group code "0102" matches an
                    // item with "010205". Only group rows without an item number (null or 0) are
                    // treated as hierarchy rows, and only base-unit items of type 1 qualify.
                    Query.append("(PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0)")
                            .append(" AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) ");


                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' LIMIT 1) AS QualificationItem ON QualificationItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN  (SELECT PC.PromotionPlanNumber, CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS APromotionDescription, ");
                    Query.append("CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS APromotionDescriptionA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup ");


                    Query.append(" INNER JOIN RtProductInfo AS P ON ");
                    // In this half the assignment side matches by item number only. The hierarchy
                    // prefix match applies to the qualification side.
                    Query.append(" (PG.ItemNumber = P.ItemNumber ");
                    Query.append(" AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) ");


                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" WHERE PC.DistributorId = ");
                    Query.append(DistributorID);
                    Query.append(" AND PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' LIMIT 1) AS AssignmentItem ON AssignmentItem.PromotionPlanNumber = PC.PromotionPlanNumber ");


                    Query.append(" INNER JOIN RtProduct AS P ON ");
                    // This repeats the prefix rule against the qualifying hierarchy code, so every
                    // base-unit, type 1 product under that hierarchy can supply the category.
                    Query.append("(QualificationItem.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(QualificationItem.ProductHierarchyCode)) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) ");


                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);


                } else if (categoryLevel != 0) {

                    Query.append(" SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode, ");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS PromotionDescription,");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS PromotionDescriptionA, ");
                    Query.append(" '' AS AssignmentDesc, '' AS AssignmentDescA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");
                    Query.append(" INNER JOIN RtProduct AS P ON P.ItemNumber = PG.ItemNumber ");
                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);

                    // Second part of the union matches the qualification by product hierarchy code at the category level

                    Query.append(" UNION ");

                    Query.append(" SELECT PCI.ModifiedDateTime, PCI.CategoryPromoBannerImage AS PromotionImageURL, ");
                    Query.append("COALESCE(PCI.ColorCode,'') AS ColorCode, ");
                    Query.append(" CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS PromotionDescription,");
                    Query.append(" CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS PromotionDescriptionA, ");
                    Query.append(" '' AS AssignmentDesc, '' AS AssignmentDescA ");
                    Query.append(" FROM RtPromotionControl AS PC ");
                    Query.append(" INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup ");
                    Query.append(" INNER JOIN RtProduct AS P ON ");
                    // Hierarchy rows are those whose item number is null or 0. Item rows are
                    // handled by the first half of the union.
                    Query.append("(PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 )");

                    Query.append(" INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode ");
                    Query.append(" INNER JOIN RtProductCategory AS PCT ON PCT.CategoryNumber = P.CategoryCode");
                    Query.append(categoryLevel).append(" ");
                    Query.append("LEFT JOIN xdProductCategoryImage AS PCI ON PCI.CategoryCode = PCT.CategoryCode ");
                    Query.append(" WHERE PC.");
                    Query.append(promotionCodeKey);
                    Query.append(" = '");
                    Query.append(PromotionCode);
                    Query.append("' ");

                    Query.append(" AND PCI.CategoryType = ");
                    Query.append(categoryLevel);
                    Query.append(" AND PC.DistributorId = ");
                    Query.append(DistributorID);

                }


            } else if (bannerMode == 2) {   // If categoryWise banner needs to be shown

                // Category-wise banners fall back to the hierarchy level parameter, not the
                // category level used by item-wise banners.
                if (categoryLevel == 0) {  // If categoryLevel equals to 0 then read the hierarchy level from the parameters
                    categoryLevel = CommonMethods.getParameterList(XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId())
                            .getPromotionBannerHierarchyLevel();
                }


                rawQuery.clear();
                // The promotion code passes through checkForNullStrings before it is substituted.
                rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                rawQuery.put("\\?PromoCodeColumn", promotionCodeKey);
                rawQuery.put("\\?PromotionCode", CommonMethods.checkForNullStrings(PromotionCode));

                // getting the product group qualification which is applicable for the promotional code
                String QuotaItemGroupSQL = "Select ItemNumber, COALESCE(ProductHierarchyCode, '') AS ProductHierarchyCode from RtProductGroup AS A " +
                        "Inner JOIN RtPromotionControl AS B ON A.GroupNumber = B.QualificationGroup AND A.DistributorID = B.DistributorID Where " +
                        "B.?PromoCodeColumn = ?PromotionCode " +
                        "AND A.DistributorID = ?DistributorID";
                Cursor cusrQuotaItemGroup = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(QuotaItemGroupSQL, rawQuery);


                // Only the first qualification group row is used. Later rows matter only through
                // getCount for the name choice.
                if (cusrQuotaItemGroup != null && cusrQuotaItemGroup.moveToNext()) {


                    String productHierarchyCode = cusrQuotaItemGroup.getString(cusrQuotaItemGroup.getColumnIndex("ProductHierarchyCode"));
                    // An empty hierarchy code means the group row names a single item. That item's
                    // own hierarchy code is then looked up. A non-empty code is used directly in
                    // the image lookup.
                    if (productHierarchyCode != null && productHierarchyCode.isEmpty()) {
                        int ItemNumber = cusrQuotaItemGroup.getInt(cusrQuotaItemGroup.getColumnIndex("ItemNumber"));

                        // getting the product Hierarchycode into which this items belongs

                        rawQuery.clear();
                        rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                        rawQuery.put("\\?ItemNumber", String.valueOf(ItemNumber));

                        String productHierarchySQL = "Select HierarchyCode, " +
                                " CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END AS PromotionDescription, " +
                                " CASE WHEN (B.ItemDescriptionA = '' OR B.ItemDescriptionA IS NULL) THEN CASE WHEN (B.ItemDescription = '' OR B.ItemDescription IS NULL) THEN COALESCE(A.ItemDescription, '') ELSE B.ItemDescription END ELSE B.ItemDescriptionA END AS PromotionDescriptionA " +
                                "  from RtProductInfo AS A " +
                                "INNER JOIN xdProductImage AS B ON A.ItemCode = B.ItemCode " +
                                " AND A.DistributorID = B.DistributorID " +
                                "Where ItemNumber = ?ItemNumber " +
                                "AND A.DistributorID = ?DistributorID";

                        Cursor cusrProductHierarchy = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(productHierarchySQL, rawQuery);


                        if (cusrProductHierarchy != null && cusrProductHierarchy.moveToNext()) {

                            // This replaces the empty code, so the image query below can
                            // prefix-match on the item's hierarchy.
                            productHierarchyCode = cusrProductHierarchy.getString(cusrProductHierarchy.getColumnIndex("HierarchyCode"));

                            // This needs to be checked only when there is single product qualification
                            if (cusrQuotaItemGroup.getCount() == 1) {
                                // take the item names of the single qualifying item as the promotion names
                                promotionName = cusrProductHierarchy.getString(cusrProductHierarchy.getColumnIndex("PromotionDescription"));
                                promotionNameA = cusrProductHierarchy.getString(cusrProductHierarchy.getColumnIndex("PromotionDescriptionA"));
                            }

                            cusrProductHierarchy.close();
                        }
                    }



                    // Getting the banner image of the hierarchy at the banner level that contains the item

                    rawQuery.clear();
                    rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                    rawQuery.put("\\?PromotionBannerLevel", String.valueOf(categoryLevel));
                    // If no hierarchy code was found, the code still goes through
                    // checkForNullStrings, and the prefix match then depends on that value.
                    rawQuery.put("\\?ProductHierarchyCode", CommonMethods.checkForNullStrings(productHierarchyCode));

                    String SQL = "select A.HierarchyPromoBannerImage AS PromotionImageURL, A.ModifiedDateTime, COALESCE(A.ColorCode,'') AS ColorCode, " +
                            "CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_Name, '') ELSE A.Hierarchy_Name END AS PromotionDescription, " +
                            "CASE WHEN (A.Hierarchy_NameA = '' OR A.Hierarchy_NameA IS NULL) THEN CASE WHEN (A.Hierarchy_Name = '' OR A.Hierarchy_Name IS NULL) THEN COALESCE(B.Hierarchy_NameA, B.Hierarchy_Name) ELSE A.Hierarchy_Name END ELSE A.Hierarchy_NameA END AS PromotionDescriptionA " +
                            "from xdProductHierarchyImage AS A " +
                            "Inner JOIN xdProductHierarchy AS B On A.HierarchyCode = B.Parent_Hierarchy  " +
                            "AND A.DistributorID = B.DistributorID " +
                            "Where B.Hierarchy_Level = ?PromotionBannerLevel " +
                            "AND A.HierarchyCode = SUBSTR(?ProductHierarchyCode, 1, LENGTH(A.HierarchyCode)) " +
                            "AND A.DistributorID = ?DistributorID";

                    Cursor cusrPromotionImage = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(SQL, rawQuery);
                    if (cusrPromotionImage != null && cusrPromotionImage.moveToNext()) {
                        imgUrl = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("PromotionImageURL"));
                        modifiedDateTime = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("ModifiedDateTime"));
                        colorCode = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("ColorCode"));
                        // Names already taken from a single qualifying item win over the hierarchy
                        // names.
                        if (promotionName.isEmpty()) {
                            promotionName = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("PromotionDescription"));
                            promotionNameA = cusrPromotionImage.getString(cusrPromotionImage.getColumnIndex("PromotionDescriptionA"));

                        }

                        cusrPromotionImage.close();
                    }


                    // Check if the promotion type is 4 then get the assignment description
                    if (promoType == 4) {
                        rawQuery.clear();
                        rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                        rawQuery.put("\\?PromoCodeColumn", promotionCodeKey);
                        rawQuery.put("\\?PromotionCode", CommonMethods.checkForNullStrings(PromotionCode));

                        String AssignmentDescriptionSQL = "SELECT PC.AssignmentGroup, " +
                                " CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END AS AssignmentDesc, " +
                                "CASE WHEN (XPI.ItemDescriptionA = '' OR XPI.ItemDescriptionA IS NULL) THEN CASE WHEN (XPI.ItemDescription = '' OR XPI.ItemDescription IS NULL) THEN COALESCE(P.ItemDescription, '') ELSE XPI.ItemDescription END ELSE XPI.ItemDescriptionA END AS AssignmentDescA " +
                                "FROM RtPromotionControl AS PC " +
                                " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup " +
                                "INNER JOIN RtProductInfo AS P ON " +
                                " (PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0)" +
                                " AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) " +
                                " OR (PG.ItemNumber = P.ItemNumber ) " +
                                "INNER JOIN xdProductImage AS XPI ON XPI.ItemCode = P.ItemCode " +
                                "WHERE PC.DistributorId =  ?DistributorID " +
                                "AND PC.?PromoCodeColumn = ?PromotionCode LIMIT 1";
                        Cursor cusrPromotionImage1 = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(AssignmentDescriptionSQL, rawQuery);

                        if (cusrPromotionImage1 != null && cusrPromotionImage1.moveToNext()) {
                            assignmentDescription = cusrPromotionImage1.getString(cusrPromotionImage1.getColumnIndex("AssignmentDesc"));
                            assignmentDescriptionA = cusrPromotionImage1.getString(cusrPromotionImage1.getColumnIndex("AssignmentDescA"));
                            cusrPromotionImage1.close();
                        }
                    }
                    cusrQuotaItemGroup.close();
                }

            } else {           // If it is control Banner

                // Need to check if the Promotion code is having the own banner saved or not
                rawQuery.clear();
                rawQuery.put("\\?DistributorID", String.valueOf(DistributorID));
                rawQuery.put("\\?PromotionCode", CommonMethods.checkForNullStrings(PromotionCode));
                // Control banners read their own image table. Only the URL and the modified time
                // are taken from it.
                Query.append("SELECT ModifiedDateTime, PromotionImageURL FROM xdPromotionControlImage WHERE PromotionCode = ?PromotionCode AND DistributorId = ?DistributorID");
                imagePathCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(Query.toString(), rawQuery);
                if (imagePathCursor != null && imagePathCursor.moveToNext()) {
                    imgUrl = imagePathCursor.getString(imagePathCursor.getColumnIndex("PromotionImageURL"));
                    modifiedDateTime = imagePathCursor.getString(imagePathCursor.getColumnIndex("ModifiedDateTime"));
                    imagePathCursor.close();

                }

            }


            // An empty URL means no banner, so details stays null.
            if (!imgUrl.isEmpty()) {
                details = new AutoPromoBannerDetails();
                details.setPromotionImageUrl(imgUrl);
                details.setModifiedDateTime(modifiedDateTime);

                // Mode 0 gets only the URL and the date. Any other mode, including unknown values
                // that took the control branch, also gets the color and the descriptions, which
                // are empty strings when nothing set them.
                if (bannerMode != 0) {

                    details.setColorCode(colorCode);

                    // A null or empty language counts as English. Any other language name takes
                    // the A columns.
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) { // Other language

                        details.setPromotionDescription(promotionNameA);

                        details.setAssignmentDesc(assignmentDescriptionA);


                    } else { // English

                        details.setPromotionDescription(promotionName);
                        details.setAssignmentDesc(assignmentDescription);

                    }
                }
            }

        } catch (Exception ex) {
            // Exceptions are swallowed here. The caller then sees null, or the details object if
            // the failure came after it was created.
            XnappLog.logException("getPromotionControlImagePathDetails:", ex, DbOrderTransaction.class.getSimpleName());

        } finally {
            if (imagePathCursor != null && !imagePathCursor.isClosed()) {
                imagePathCursor.close();
            }
            // The map is cleared on every exit path, including after a failure.
            rawQuery.clear();
        }

        return details;

    }

}
