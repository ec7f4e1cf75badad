package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbOrderTransaction {
    static public ArrayList<ProductListData> getHierarchyListByLevel(int miDistributorId, int miHierarchyLevel,
                                                                     String searchString, ArrayList<String> listItemHierarchyCodeFromPromotion) {
        ArrayList<ProductListData> arrHierarchyList = new ArrayList<>();
        LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
        String mstrQuery = "";
        Cursor poCursor = null;
        try {
            XnappSelfieMain poDSRMain = XnappSelfieMain.getInstance();
            arrDbParams.put("\\?HierarchyLevel", String.valueOf(miHierarchyLevel));
            arrDbParams.put("\\?DistributorID", String.valueOf(miDistributorId));
            mstrQuery = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code," +
                    "A.Hierarchy_Code AS Hierarchy_Code, " +
                    "B.HierarchyCode AS Hierarchy_Code_Product, " +
                    " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                    " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END AS Hierarchy_Name_filterA " +

                    " FROM xdProductHierarchy AS A" +
                    " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' AND A.DistributorId = B.DistributorID " +
                    " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId" +
                    " LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                    " WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel";
            if (!searchString.isEmpty()) {

                mstrQuery = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code," +
                        "A.Hierarchy_Code AS Hierarchy_Code, " +
                        "B.HierarchyCode AS Hierarchy_Code_Product, " +
                        " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                        " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END AS Hierarchy_Name_filterA " +

                        " FROM xdProductHierarchy AS A" +
                        " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' AND A.DistributorId = B.DistributorID " +
                        " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId" +
                        " LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                        " WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel"+
                        searchString;
            }
            String sort = "Hierarchy_Name_filter";
            if (AppConfig.language != null && AppConfig.language.length() != 0
                    && !AppConfig.language.equalsIgnoreCase("englisH")) {
                sort = "Hierarchy_Name_filterA";
            }
            mstrQuery = mstrQuery + " ORDER BY " + sort + " ASC ";
            poCursor = poDSRMain.getXSDBAdapter().getRecordsWithRawQuery(mstrQuery, arrDbParams);
            if (poCursor != null && poCursor.moveToFirst()) {
                ProductListData productListData = new ProductListData();
                productListData.setMstrSelHierarchyCode("");
                productListData.setMstrHierarchyNameLevel1("");
                productListData.setMstrHierarchyNameLevel2("ALL");
                arrHierarchyList.add(productListData);
                do {
                    if (listItemHierarchyCodeFromPromotion != null && listItemHierarchyCodeFromPromotion.size() > 0) {
                        if (listItemHierarchyCodeFromPromotion.contains(poCursor.getString(poCursor.getColumnIndex("Hierarchy_Code_Product")))) {
                            if (!isExistsHierarchyName(arrHierarchyList, poCursor.getString(poCursor.getColumnIndex(sort)))) {
                                productListData = new ProductListData();
                                productListData.setMstrSelHierarchyCode(poCursor.getString(poCursor.getColumnIndex("Hierarchy_Code")));
                                productListData.setMstrHierarchyNameLevel1(poCursor.getString(poCursor.getColumnIndex("Parent_Hierarchy_Code")));
                                productListData.setMstrHierarchyNameLevel2(poCursor.getString(poCursor.getColumnIndex(sort)));
                                arrHierarchyList.add(productListData);
                            }
                        }
                    } else {
                        if (!isExistsHierarchyName(arrHierarchyList, poCursor.getString(poCursor.getColumnIndex(sort)))) {
                            productListData = new ProductListData();
                            productListData.setMstrSelHierarchyCode(poCursor.getString(poCursor.getColumnIndex("Hierarchy_Code")));
                            productListData.setMstrHierarchyNameLevel1(poCursor.getString(poCursor.getColumnIndex("Parent_Hierarchy_Code")));
                            productListData.setMstrHierarchyNameLevel2(poCursor.getString(poCursor.getColumnIndex(sort)));
                            arrHierarchyList.add(productListData);
                        }
                    }
                } while (poCursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getHierarchyListByLevel", ex, "DbOrderTransaction");
        } finally {
            arrDbParams.clear();
            if (poCursor != null && !poCursor.isClosed())
                poCursor.close();

        }
        return arrHierarchyList;
    }

    static public boolean isExistsHierarchyName(ArrayList<ProductListData> arrHierarchyData, String hierarchyName) {
        boolean blnResut = false;
        try {
            for (ProductListData prodList : arrHierarchyData) {
                if (prodList.getMstrHierarchyNameLevel2().equals(hierarchyName))
                    blnResut = true;
            }
        } catch (Exception e) {
            XnappLog.logException("isExistsHierarchyName", e, "DbOrderTransaction");
        }
        return blnResut;
    }

    static public String multipleSearchStringsQuery(String searchString) {
        String condition1 = "";
        try {
            searchString = escapeSqlLiteral(searchString);
            String formattedSearchString, modifySearchString;
            String[] arrSearchStrings;
            arrSearchStrings = searchString.split(" ");
            modifySearchString = "";
            if (arrSearchStrings.length > 1) {
                if (arrSearchStrings.length == 2)
                    modifySearchString = modifySearchString + arrSearchStrings[1] + " " + arrSearchStrings[0];
                else if (arrSearchStrings.length > 2) {
                    modifySearchString = modifySearchString + arrSearchStrings[1] + " " + arrSearchStrings[0];
                    for (int i = 2; i < arrSearchStrings.length - 2; i++) {
                        modifySearchString = modifySearchString + " " + arrSearchStrings[i];
                    }
                }
                String sLastSearchString = searchString.substring(searchString.lastIndexOf(" ") + 1);
                if (!isStringOnlyAlphabet(sLastSearchString)) {
                    condition1 = condition1 + "" + "(";
                }
                condition1 = condition1 + " ItemDescriptions like '%" + searchString.trim().replace(" ", "%") + "%' OR ItemDescriptions like '%" + modifySearchString.trim().replace(" ", "%") + "%' ";
                condition1 = condition1 + " OR ItemDescAUpper like '%" + searchString.trim().replace(" ", "%") + "%' OR ItemDescAUpper like '%" + modifySearchString.trim().replace(" ", "%");
                if (!isStringOnlyAlphabet(sLastSearchString)) {
                    condition1 = condition1 + "%') ";
                } else {
                    condition1 = condition1 + "%' ";
                }
                condition1 = condition1 + " AND E.Packsize like '%" + sLastSearchString.trim() + "%' ";
            } else {
                condition1 = " ItemDescriptions like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        " OR  ItemDescAUpper like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        " OR E.Packsize like '%" + searchString.trim().replace(" ", "%") + "%' ";
            }

            condition1 = condition1 + " OR ";

            String sExactSeachString = searchString;
            String sLastSearchString = searchString.substring(searchString.lastIndexOf(" ") + 1);
            sExactSeachString = sExactSeachString.replace(sLastSearchString, "");
            if (sExactSeachString.length() > 0) {
                condition1 = condition1 + " (( ItemDescriptions like '%" + sExactSeachString.trim().replace(" ", "%") + "%'";
                condition1 = condition1 + " OR ItemDescAUpper like '%" + sExactSeachString.trim().replace(" ", "%") + "%'" + ")";
                condition1 = condition1 + " AND E.Packsize like '%" + sLastSearchString.trim() + "%' )";
            } else {
                condition1 = condition1 + "((" +
                        " ItemDescriptions like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        "  OR ItemDescAUpper like '%" + searchString.trim().replace(" ", "%") + "%'" +
                        " )" +
                        " AND E.Packsize like '%" + sLastSearchString.trim().replace(" ", "%") + "%' ) ";
            }

            sExactSeachString = arrSearchStrings[0];
            condition1 = condition1 +
                    " OR ((ItemDescriptions like '%" + sLastSearchString.trim().replace(" ", "%") + "%'" +
                    " OR  ItemDescAUpper like '%" + sLastSearchString.trim().replace(" ", "%") + "%') " +
                    "AND  E.Packsize like '%" + sExactSeachString.trim() + "%' )";

        } catch (Exception ex) {
            XnappLog.logException("multipleSearchStrings", ex, "DbOrderTransaction");
        }
        return condition1;

    }

    static public void Update_PromotionApplied() {
        try {
            LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
            String sCreditDays_Query = "UPDATE RtRoutePromotionQuota SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId";
            String sQuery = "UPDATE RtCustomerPromotionQuota SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId";

            String sQueryPromoQuota = "UPDATE xdLocationPromotionQuota SET PromotionApplied = 0 " +
                    " WHERE PromotionApplied != 0 "+
                    " AND LocationID = ?LocationID";

            arrDbParams.put("\\?DistributorId", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            arrDbParams.put("\\?CustomerID", Integer.toString(XnappSelfieMain.getInstance().getCustomerId()));
            arrDbParams.put("\\?RouteNumber", Integer.toString(DbCommon.getRouteNumber()));
            arrDbParams.put("\\?LocationID", Integer.toString(XnappSelfieMain.getInstance().getLocationId()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sCreditDays_Query, arrDbParams);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery, arrDbParams);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQueryPromoQuota, arrDbParams);

        } catch (Exception ex) {
            XnappLog.logException("Update_PromotionApplied", ex, "DBAdapter");
        }
    }

    static public double getLPAmtFromSalesPromoDetails(int iInternalDocumentNo)
    {
        double dbLPAmount=0.0;
        Cursor cursor = null;
        LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
        String sQuery;
        try
        {
            arrDbParams.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            arrDbParams.put("\\?InternalDocumentNo", String.valueOf(iInternalDocumentNo));
            sQuery="SELECT SUM(PromotionAmount) AS LPPromoAmount FROM xdSalesPromoDetail " +
                    "WHERE  InternalDocumentNo = ?InternalDocumentNo AND DistributorID = ?DistributorID";

            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery, arrDbParams);
            if ((cursor != null) && cursor.moveToFirst())
            {
                dbLPAmount = cursor.getDouble(cursor.getColumnIndex("LPPromoAmount"));
            }

        }catch (Exception ex) {
            XnappLog.logException("getLPAmtFromSalesPromoDetails", ex, "DbOrderTransaction");
        }
        finally
        {
            arrDbParams.clear();
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return dbLPAmount;
    }

    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    static public boolean isStringOnlyAlphabet(String str)
    {
        return (!str.equals("") && str != null && str.matches("^[a-zA-Z]*$"));
    }

    public static void deleteCompletedInvoices(int miDistributorID){
        String where = "(BalanceAmount <= 0 AND BalanceAmount > - 0.10) AND DistributorID = " + miDistributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(where,"RtPendingInvoice");
    }

    static public void deleteInactiveCoupons(int distributorId) {
        // Delete from RtCouponQuota
        String sQuery = "DELETE FROM RtCouponQuota WHERE CouponNumber IN (SELECT CCM.CouponNumber " +
                "FROM RtCustomerCouponMapping AS CCM " +
                "WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) AND CCM.DistributorID = " + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);

        // Delete from RtCustomerCouponStatus
        sQuery = "DELETE FROM RtCustomerCouponStatus WHERE CouponNumber IN (SELECT CCM.CouponNumber " +
                "FROM RtCustomerCouponMapping AS CCM " +
                "WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) AND CCM.DistributorID = " + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);

        // Delete from RtCouponMaster
        sQuery = "DELETE FROM RtCouponMaster WHERE CouponNumber IN (SELECT CCM.CouponNumber " +
                "FROM RtCustomerCouponMapping AS CCM " +
                "WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) AND CCM.DistributorID = " + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sQuery);

        // Delete from RtCustomerCouponMapping
        String where = "(ActiveIndicator = 0 OR IsActive = 0) AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(where, "RtCustomerCouponMapping");
    }

    static public void deleteOOSItemsFromCart(String sItemNumbers) {
        int iCustomerId;
        XnappSelfieMain poDSRMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();
        try {
            arrDbParams.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            String mstrQuery = poDSRMain.getXSDBAdapter().getSQLQuery("SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID", arrDbParams);
            iCustomerId = (int) poDSRMain.getXSDBAdapter().executeScalarLong(mstrQuery);
            arrDbParams.put("\\?ItemNumbers", sItemNumbers);
            arrDbParams.put("\\?CustomerId", String.valueOf(iCustomerId));
            mstrQuery = " DELETE FROM XoHeldOrder WHERE ItemNumber IN (?ItemNumbers)" +
                    " AND DistributorId = ?DistributorID " +
                    " AND CustomerId = ?CustomerId";
            mstrQuery = poDSRMain.getXSDBAdapter().getSQLQuery(mstrQuery, arrDbParams);

            poDSRMain.getXSDBAdapter().executeNonQuery(mstrQuery);
            poDSRMain.setMbAddToCart(true);
        } catch (Exception ex) {
            XnappLog.logException("deleteOOSItemsFromCart with ItemNumbers:" +sItemNumbers, ex, "DbOrderTransaction");
        }
        finally {
            arrDbParams.clear();
        }
    }

    static public Cursor getPromoItemMsgFormat(int MessageType1, int MessageType2) {
        Cursor cursor;
        String sQuery, sLanguageColumnName;
        LinkedHashMap<String, String> arrDbParams;
        try {
            arrDbParams = new LinkedHashMap<>();
            arrDbParams.put("\\?MessageType1", String.valueOf(MessageType1));
            arrDbParams.put("\\?MessageType2", String.valueOf(MessageType2));
            arrDbParams.put("\\?PrincipleNumber", String.valueOf(XnappSelfieMain.getInstance().getiPrincipleNumber()));

            sLanguageColumnName = "MessageFormat";
            if (AppConfig.language != null && AppConfig.language.length() != 0
                    && !AppConfig.language.equalsIgnoreCase("English")) {
                sLanguageColumnName = "MessageFormatA";
            }
            arrDbParams.put("\\?MessageFormat", sLanguageColumnName);
            sQuery = "SELECT ?MessageFormat AS MessageFormat FROM xoMobileDisplayMessageFormat " +
                    "WHERE MessageType IN(?MessageType1, ?MessageType2) AND PrincipleNumber = ?PrincipleNumber " +
                    "ORDER BY MessageType ";
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sQuery, arrDbParams);
        } catch (Exception e) {
            cursor = null;
            XnappLog.logException("getPromoItemMsgFormat", e, "PromotionList");
        }
        return cursor;

    }

    static public int getProspectStatus()
    {
        int iProspectStatus = 0;
        try {
            iProspectStatus = (int)(XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT WhiteSpaceOutletStatus FROM XoOutletRegistration"));
        }
        catch (Exception e) {
            XnappLog.logException("getProspectStatus", e, "DbOrderTransaction");
        }
        return iProspectStatus;
    }

    static public void updateHeldOrderUpload(TransactionDetails poTransactionDetails)
    {
        XnappSelfieMain poDSRMain = XnappSelfieMain.getInstance();

        try {
            LinkedHashMap<String, String> arrDbParams = new LinkedHashMap<>();

            arrDbParams.put("\\?DistributorID", String.valueOf(poDSRMain.getDistributorId()));
            arrDbParams.put("\\?ItemNumber", String.valueOf(poTransactionDetails.getItemNumber()));
            String sQuery = "SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";
            // The count is queried but its result is not used
            poDSRMain.getXSDBAdapter().executeScalarLong(poDSRMain.getXSDBAdapter().getSQLQuery(sQuery, arrDbParams));

            poTransactionDetails.getItemDescription().replace("'","");

        }
        catch (Exception sx)
        {
            XnappLog.logException("update heldorderUpload for OOSItems ItemNumber:" +poTransactionDetails.getItemNumber(), sx, "DbOrderTransaction");
        }
    }
}
