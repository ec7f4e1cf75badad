package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Database operations that update held-order quantities, build hierarchy lists,
 * and count or read cart values.
 */
public class DbOrderTransaction {
	
	// Quotes are doubled so the value stays inside the SQL literal
	private static String quoteText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Writes the cart quantity for one item into XoHeldOrder for the distributor's customer, by
	 * updating, deleting or inserting a row, and in support mode 1 also refreshes SOQ balances.
	 */
	public static void updateItemQty(AddToCartParameters addToCartParameters,
			int iRepIsFreeGood) {
		
		XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();
		
		try {
			
			originalTags.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
			String strCustomerPrepopulate_CustomerIdSQL = xnappSelfieMain.getXSDBAdapter()
					.getSQLQuery(
							"SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID", originalTags);
			
			// The scalar is narrowed to int. If several customers match the distributor, only the
			// one the scalar returns is used.
			int customerDetailsCustomerId = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(strCustomerPrepopulate_CustomerIdSQL);
			
			int salesmanId = 0;
			int userId = 0;			
			
			// Support mode 1 records the support user as the salesman and mode 2 as the user. Any
			// other mode leaves both ids at 0.
			if (xnappSelfieMain.getSupportMode() == 1)
				salesmanId = xnappSelfieMain.getSupportUserId();		
			else if (xnappSelfieMain.getSupportMode() == 2) userId = xnappSelfieMain.getSupportUserId();
			
			// Quotes are removed here rather than doubled, so the description can go straight into
			// a quoted literal.
			String sItemDescr = addToCartParameters.getItemDesc().replace("'", "");
			String fireBaseSearchBlockCode = "";
			if(addToCartParameters.getFireBaseSearchBlockCode() != null)
				fireBaseSearchBlockCode = addToCartParameters
						.getFireBaseSearchBlockCode().contains("'") ? addToCartParameters
								.getFireBaseSearchBlockCode().replaceAll("'", "") : addToCartParameters
										.getFireBaseSearchBlockCode();			
							
			XnappLog.logWrite("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber()
			+ ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty()
			+ ",totalValue:" + addToCartParameters.getTotalValue()
			+ ",IsFreeGood:" + iRepIsFreeGood, "DbOrderTransaction");
			
			originalTags.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
			String strHeldOrder = xnappSelfieMain.getXSDBAdapter()
					.getSQLQuery("SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID" , originalTags);
			
			originalTags.put("\\?CustomerId", String.valueOf(customerDetailsCustomerId));
			String sqlOrderJavaPOS = xnappSelfieMain.getXSDBAdapter()
					.getSQLQuery("SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber "
					+ "AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId",originalTags);
			
			// This count decides whether the row is updated or deleted, or inserted. It must run
			// after ?CustomerId is added to the tags, or the placeholder would stay in the SQL.
			int iRepRecordCountBefUpdate_Java = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(sqlOrderJavaPOS);	
			// The upload-table count is run but its result is not kept, so it does not affect
			// which branch is taken.
			xnappSelfieMain.getXSDBAdapter().executeScalarLong(strHeldOrder);
			
			String englishDisplayQtyUOM = "";
			String arabicDisplayQtyUOM = "";
			// The language-specific display UOM from the parameters fills one column, and the
			// other is looked up through DbUOM. A null, empty or English setting is treated as
			// English.
			if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
				englishDisplayQtyUOM = addToCartParameters.getDisplayQtyUOM();
				arabicDisplayQtyUOM = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(),
						addToCartParameters.getItemTypeCode(), true,
						addToCartParameters.getDistributorId());
			} else {				
				englishDisplayQtyUOM = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(),
						addToCartParameters.getItemTypeCode(), true,
						addToCartParameters.getDistributorId());
				arabicDisplayQtyUOM = addToCartParameters.getDisplayQtyUOM();
			}
			
			String query = "";
			// An existing row with a positive quantity is updated. A quantity of zero or below
			// deletes the row. With no existing row, only a positive quantity inserts a new one,
			// so zero on a missing row does nothing.
			if (iRepRecordCountBefUpdate_Java > 0) {
				if (addToCartParameters.getTotalQty() > 0) {
					// The tags are cleared and rebuilt because the UPDATE uses ?DistributorId with
					// a lowercase d, which is not the ?DistributorID key used by the earlier count
					// queries.
					originalTags.clear();
					originalTags.put("\\?ItemQuantity" , String.valueOf(addToCartParameters.getTotalQty()));
					originalTags.put("\\?ItemDisplayQty" , quoteText(addToCartParameters.getDisplayQty()));
					originalTags.put("\\?DisplayQtyUOM" , quoteText(englishDisplayQtyUOM));
					originalTags.put("\\?DisplayQty_UOMA" , quoteText(arabicDisplayQtyUOM));
					originalTags.put("\\?TotalValue" , String.valueOf(addToCartParameters.getTotalValue()));
					originalTags.put("\\?FirebaseSearchBlockCode" , fireBaseSearchBlockCode);
					originalTags.put("\\?SalesmanId" , String.valueOf(salesmanId));
					originalTags.put("\\?UserId" , String.valueOf(userId));
					originalTags.put("\\?ItemNumber" , String.valueOf(addToCartParameters.getItemNumber()));
					originalTags.put("\\?DistributorId" , String.valueOf(addToCartParameters.getDistributorId()));
					originalTags.put("\\?CustomerId" , String.valueOf(customerDetailsCustomerId));
					originalTags.put("\\?FirebaseSourceType" , String.valueOf(addToCartParameters.getFireBaseSourceType()));
					originalTags.put("\\?FirebaseSourceCode" , quoteText(CommonMethods.checkNullStrings(addToCartParameters.getFireBaseSourceCode())));
					originalTags.put("\\?FirebaseIsSeeMore" , String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
					originalTags.put("\\?FirebaseSourceItem" , quoteText(CommonMethods.checkNullStrings(addToCartParameters.getStrSourceItemCode())));
					
					query = xnappSelfieMain.getXSDBAdapter()
							.getSQLQuery( " UPDATE XoHeldOrder SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', "
									+ "ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue  , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode'"
									+ ", SalesmanId = ?SalesmanId, "
									+ "UserId = ?UserId, FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode'"
									+ ", FirebaseIsSeeMore = ?FirebaseIsSeeMore,"
									+ " FirebaseSourceItem = '?FirebaseSourceItem'"
									+ "  Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId "
									+ " AND CustomerId = ?CustomerId "
									,originalTags);
				} else {			
					originalTags.clear();
					originalTags.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
					originalTags.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
					originalTags.put("\\?CustomerId", String.valueOf(customerDetailsCustomerId));
					
					query = xnappSelfieMain.getXSDBAdapter()
							.getSQLQuery(" DELETE FROM XoHeldOrder Where ItemNumber = ?ItemNumber " +
									"AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId "
									,originalTags);
				}
			} 
			
			else {				
				if (addToCartParameters.getTotalQty() > 0) {
					originalTags.clear();
					originalTags.put("\\?SalesmanId", String.valueOf(salesmanId));
					originalTags.put("\\?UserId", String.valueOf(userId));
					originalTags.put("\\?FirebaseSearchBlockCode", fireBaseSearchBlockCode);
					originalTags.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
					originalTags.put("\\?DisplayQtyUOM", quoteText(englishDisplayQtyUOM));
					originalTags.put("\\?DisplayQty_UOMA", quoteText(arabicDisplayQtyUOM));
					originalTags.put("\\?ItemDisplayQty", quoteText(addToCartParameters.getDisplayQty()));
					originalTags.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
					originalTags.put("\\?ItemDescription", sItemDescr);
					originalTags.put("\\?ItemCode", quoteText(addToCartParameters.getItemCode()));
					originalTags.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
					originalTags.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
					originalTags.put("\\?CustomerId", String.valueOf(customerDetailsCustomerId));
					originalTags.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
					originalTags.put("\\?FirebaseSourceCode", quoteText(CommonMethods.checkNullStrings(addToCartParameters.getFireBaseSourceCode())));
					originalTags.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
					originalTags.put("\\?FirebaseSourceItem", quoteText(CommonMethods.checkNullStrings(addToCartParameters.getStrSourceItemCode())));
					
					query = xnappSelfieMain.getXSDBAdapter()
							.getSQLQuery("INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty,"
									+ " ItemDisplayQtyUOM,ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode, SalesmanId, UserId, "
									+ "FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore, "
									+ "FirebaseSourceItem) VALUES(?DistributorId,?CustomerId,?ItemNumber,'?ItemCode','?ItemDescription',?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode',?SalesmanId,?UserId,"
									+ "?FirebaseSourceType,'?FirebaseSourceCode',?FirebaseIsSeeMore,'?FirebaseSourceItem' " 
									+ ")" ,originalTags);
				}
			}
			
			// The query stays empty only when no row exists and the quantity is not positive.
			// Nothing is executed in that case.
			if (!query.isEmpty())
				xnappSelfieMain.getXSDBAdapter().executeNonQuery(query);
			
			if (xnappSelfieMain.getSupportMode() == 1) {
				String productNormRefundsQry;

				// The balance is reset from ActualSOQBalance, not decremented from the current
				// SOQBalance, so repeated calls do not add up. For example, an actual balance of
				// 10 and a quantity of 3 gives 7 each time. The empty-string check keeps an empty
				// hierarchy code from matching every row that has none.
				productNormRefundsQry = " UPDATE xoProductNormDetails SET SOQBalance = ActualSOQBalance - " + addToCartParameters.getTotalQty() + " WHERE ItemNumber = " + addToCartParameters.getItemNumber() + " OR (HierarchyCode != '' AND HierarchyCode = '"+quoteText(addToCartParameters.getStrItemHierarchyCode())+ "')";

				xnappSelfieMain.getXSDBAdapter().executeNonQuery(productNormRefundsQry);
			}
							
			// This is reached only when every step above succeeds. Any exception skips it and is
			// logged instead of thrown.
			xnappSelfieMain.setMbAddToCart(true);
			
		} catch (Exception e) {
			XnappLog.logException("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber()
			+ ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty()
			+ ",displayQtyUOM:" + addToCartParameters.getDisplayQtyUOM() + ",totalValue:" + addToCartParameters.getTotalValue()
			+ ",IsFreeGood:" + iRepIsFreeGood + ", DistributorId:" + addToCartParameters.getDistributorId(), e, "DbOrderTransaction");
		}
		finally {
			originalTags.clear();
		}
	}
	
	/**
	 * Returns a cursor of hierarchy nodes at one level, always headed by a synthetic 'All' row
	 * with sequence -1 so it sorts first. Returns null if building or running the query throws.
	 * The caller owns the returned cursor.
	 */
	public static Cursor getHierarchyList(int strDistributorID, int strHierarchyLevel, String strHierarchyCode,
			String searchString, SearchBlockDetails searchBlockDetails, int proSource) {
		
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();
		
		try {
			
			String strQuery="";
			
			XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
			originalTags.put("\\?HierarchyLevel", String.valueOf(strHierarchyLevel));
			originalTags.put("\\?DistributorID", String.valueOf(strDistributorID));
			originalTags.put("\\?CustomerPricingKey", String.valueOf(xnappSelfieMain.getCustomerDetails().getCustomerPricingKey()));
			
			strQuery = "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code, 'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA, "
					+ "0 AS ItemCount,'ALL' AS ModifiedDateTime,  'ALL' AS HierarchyImageURL, 'ALL' AS ImageURL, -1 AS SequenceNumber  FROM xdProductHierarchy UNION "
					+ "SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code, CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END as Hierarchy_Name_filter, CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END as Hierarchy_Name_filterA,  COUNT(DISTINCT B.ItemCode) AS ItemCount, C.ModifiedDateTime, C.HierarchyImageURL, C.Thumbnail_HierarchyImageURL AS ImageURL, COALESCE(C.SequenceNumber, 0) AS SequenceNumber  FROM xdProductHierarchy AS A "
					+ "INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code  || '%' AND A.DistributorId = B.DistributorID "
					+ "INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
					+ "LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code "
					+ "WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel" ;			
			
			// When a code is given, the query is rebuilt so that only nodes whose parent code
			// starts with that code are kept.
			if (!strHierarchyCode.isEmpty()) {
				// Quotes are doubled so the value stays inside the SQL literal
				String hierarchyCode = strHierarchyCode.replace("'", "''");
				strQuery = "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code, 'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA, "
						+ "0 AS ItemCount,'ALL' AS ModifiedDateTime,  'ALL' AS HierarchyImageURL, 'ALL' AS ImageURL, -1 AS SequenceNumber  FROM xdProductHierarchy UNION "
						+ "SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code, CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END as Hierarchy_Name_filter, CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END as Hierarchy_Name_filterA,  COUNT(DISTINCT B.ItemCode) AS ItemCount, C.ModifiedDateTime, C.HierarchyImageURL, C.Thumbnail_HierarchyImageURL AS ImageURL, COALESCE(C.SequenceNumber, 0) AS SequenceNumber  FROM xdProductHierarchy AS A "
						+ "INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code  || '%' AND A.DistributorId = B.DistributorID "
						+ "INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
						+ "LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code "
						+ "WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel "
						+ "AND SUBSTR(Parent_Hierarchy_Code,1, LENGTH('"+hierarchyCode+"' )) LIKE '"+hierarchyCode+"'" ;				
			}
			
			if (!searchString.isEmpty()) {
				// Quotes are doubled so the value stays inside the SQL literal
				String searchText = searchString.replace("'", "''");
				
				// These filters use column aliases from the second SELECT, so they apply only to
				// that half of the UNION.
				strQuery += " AND (Hierarchy_Name_filter like '%" + searchText + "%' OR ";
				strQuery += "Hierarchy_Name_filterA like '%" + searchText + "%' OR ";
				strQuery += "A.Parent_Hierarchy_Code like '%" + searchText + "%' OR ";
				strQuery += "Hierarchy_Code like '%" + searchText + "%')";
			}
			
			// The grouping uses the full path of parent code plus code, so equal codes under
			// different parents stay as separate rows.
			strQuery += " GROUP BY A.Parent_Hierarchy_Code || A.Hierarchy_Code ORDER BY SequenceNumber ";
			
			if (AppConfig.language == null)
				strQuery += ", Hierarchy_Name ASC";
			else if (AppConfig.language.length() == 0)
				strQuery += ", Hierarchy_Name ASC";
			else if (AppConfig.language.equalsIgnoreCase("English"))
				strQuery += ", Hierarchy_Name ASC";
			else
				strQuery += ", Hierarchy_NameA ASC";
			
			// The limit applies only to orientation 1 with a limit of zero or more, and never when
			// proSource is -3. The 'All' row counts toward the limit.
			if (searchBlockDetails != null && proSource != -3 &&
					searchBlockDetails.getItemLimit() >= 0 && searchBlockDetails.getOrientation() == 1)
				strQuery += " LIMIT " + searchBlockDetails.getItemLimit();
			
			return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(strQuery, originalTags);
		} 
		
		catch (Exception e) {
			XnappLog.logException("getHierarchyList",e, "DbOrderTransaction");
		}		
		finally {
			originalTags.clear();
		}
		
		return null;
	}
	
	/**
	 * Counts held items with a positive quantity that are not excluded at the current time.
	 * Returns 0 on an empty result or any failure.
	 */
	public static int getCartItemCount(int distributorID, int iHeldOrderSource) {
		int intTempCount = 0;
		Cursor cursor = null;
		String query = "";
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();

		try {
			// The current time is bound twice as ?SalesDate. Exclusion rows with both dates NULL,
			// or both empty, always apply, and dated rows apply only while the sales time lies
			// between StartDate and EndDate inclusive.
			String currentDateAndTime = CommonMethods.getDateTime(Calendar.getInstance(), false);
			originalTags.put("\\?SalesDate", CommonMethods.checkForNullStrings(currentDateAndTime));
			if(iHeldOrderSource == 2) {
				originalTags.put("\\?DistributorId", String.valueOf(distributorID));

				// Source 2 counts held rows for every distributor except the given one, and the
				// product join still matches on both item and distributor.
				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber"
				+ " AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId != ?DistributorId AND HD.ItemQuantity > 0"
				+ " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE " +
						" ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR " +
						"(strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
						" AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
			}
			else if(iHeldOrderSource == 0 && XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() == 1){

				// This count joins on ItemNumber alone and drops the distributor filter, so held
				// rows from every distributor are counted.
				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber"
				+ " WHERE HD.ItemQuantity > 0"
				+ " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE " +
						" ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR " +
						"(strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
						" AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
				intTempCount =(int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query,originalTags);
			}
			else {
				originalTags.put("\\?DistributorId", String.valueOf(distributorID));

				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber "
				+ " AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId = ?DistributorId AND HD.ItemQuantity > 0"
				+ " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE " +
						" ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR " +
						"(strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
						" AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
			}
			
			// This condition is the exact inverse of the branch that already ran its count through
			// executeScalarLong, so the count is read through a cursor only for the other two
			// branches.
			if(iHeldOrderSource != 0 || XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() != 1) {
				cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, originalTags);

				// When no row comes back, the count stays 0, so an empty or failed query reads as
				// an empty cart.
				if (cursor != null && cursor.moveToFirst()) {
					intTempCount = cursor.getInt(0);
				}
			}
			
		} catch (Exception e) {
			XnappLog.logException("getCartItemCount", e, "DbOrderTransaction");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
		return intTempCount;
	}

	/**
	 * Reads the customer's minimum order value for the distributor. Returns 0 when no row exists
	 * or the read fails. The value is read as a float, so precision is that of a float.
	 */
	public static double getMinimumXOOrderValueForCart(int distributorID) {

		double dMinimumXOOrderValue = 0;
		Cursor cursor = null;
		LinkedHashMap<String, String> originalTags = new LinkedHashMap<>();

		try {
			originalTags.put("\\?DistributorID", String.valueOf(distributorID));

			String strQuery = "SELECT MinimumXOOrderValue FROM RtCustomerInfo "
					+ "WHERE DistributorID = ?DistributorID";

			cursor = XnappSelfieMain.getInstance().getXSDBAdapter()
					.getRecordsWithRawQuery(strQuery, originalTags);

			if (cursor != null && cursor.moveToFirst())
				dMinimumXOOrderValue = cursor.getFloat(cursor
						.getColumnIndex("MinimumXOOrderValue"));			

		} catch (Exception e) {
			XnappLog.logException("getMinimumXOOrderValueForCart", e, "DbOrderTransaction");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dMinimumXOOrderValue;
	}

}
