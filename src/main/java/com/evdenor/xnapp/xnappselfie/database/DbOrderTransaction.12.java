package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class DbOrderTransaction {

	private static String toSqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public static ArrayList<OrderComparisonDetails> getOrderComparisonDetails(String sapOrderNo, int distributorId,
																			  int orderSource, int tenantId, int customerId, String internalDocumentNo) {
		ArrayList<OrderComparisonDetails> orderComparisonDetailsArrayList = new ArrayList<OrderComparisonDetails>();
		LinkedHashMap<String, String> params = null;
		Cursor itemCursor = null ;
		Cursor cursor = null ;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();
			String orderNoCondition = "OH.SAPNO = " + toSqlLiteral(sapOrderNo);
			if (orderSource == 5) {
				orderNoCondition = "OH.HHTOrderNo = " + toSqlLiteral(internalDocumentNo);
			}
			params.put("\\?OrderNo", orderNoCondition);
			params.put("\\?DistributorID", String.valueOf(distributorId));

			String query = "SELECT DISTINCT HSD.InternalDocumentNo, HSD.ItemNumber, P.ItemCode, P.ItemTypeCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, " +
					"CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, " +
					"P.PackSize, SUM(HSD.ItemQuantity) AS RequestQty, COALESCE(SD.ItemQuantity,0) AS ItemQuantity, CASE WHEN " +
					"COALESCE(SD.ItemQuantity,0) = 0 THEN 1 WHEN HSD.ItemQuantity = COALESCE(SD.ItemQuantity,0) THEN 0 WHEN HSD.ItemQuantity > COALESCE(SD.ItemQuantity,0) THEN 2 WHEN " +
					"HSD.ItemQuantity < COALESCE(SD.ItemQuantity,0) THEN 3 END AS OrderStatus, COALESCE((SD.ItemQuantity * (SD.ItemPrice - SD.ItemTotalPromotion + SD.ItemExciseTax)), 0) AS TotalPrice," +
					"HSD.ItemDisplayQty, HSD.ItemDisplayQtyUOM, HSD.IsFreeGood FROM xoHstSODetail AS HSD INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo INNER JOIN " +
					"RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo  AND OH.DistributorID = HSH.DistributorID INNER JOIN RtProduct AS P ON P.ItemNumber = HSD.ItemNumber  AND P.DistributorID = HSH.DistributorID LEFT JOIN " +
					"xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = HSH.DistributorID " +
					" LEFT JOIN xdSalesDetail AS SD ON SD.DocumentNumber = OH.SAPNO AND SD.DistributorID = HSH.DistributorID AND SD.ItemNumber = HSD.ItemNumber AND HSD.IsFreeGood = SD.IsFreeGood " +
					"WHERE  ?OrderNo  AND HSD.DistributorID = ?DistributorID AND HSH.TransactionType =11 GROUP BY P.ItemCode, HSD.IsFreeGood " +
					" ORDER BY  COALESCE(PI.SequenceNumber,P.SequenceNumber),COALESCE(PI.ItemDescription,P.ItemDescription)";

			if ( orderSource == 5 && (XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck()==1 )){
				cursor = getOrderHistoryDetails(tenantId, distributorId, sapOrderNo, customerId, orderSource);
			}
			else {
				cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, params);
			}
			String itemDescription,itemDescriptionA;
			if (AppConfig.language.equalsIgnoreCase("English")) {

				itemDescription = "ItemDescription";
				itemDescriptionA = "ItemDescriptionA";
			} else {

				itemDescription = "ItemDescriptionA";
				itemDescriptionA = "ItemDescription";
			}
			if (cursor != null && cursor.moveToFirst()) {
				OrderComparisonDetails orderComparisonDetails;
				do {
					orderComparisonDetails = new OrderComparisonDetails();
					orderComparisonDetails.setItemDescription(cursor.getString(cursor.getColumnIndex(itemDescription)));
					orderComparisonDetails.setItemDescriptionA(cursor.getString(cursor.getColumnIndex(itemDescriptionA)));
					orderComparisonDetails.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
					orderComparisonDetails.setPackSize(cursor.getString(cursor.getColumnIndex("PackSize")));
					double dOrdQty = cursor.getDouble(cursor.getColumnIndex("RequestQty"));
					orderComparisonDetails.setOrdQty(dOrdQty);
					orderComparisonDetails.setIsFreeGood(cursor.getInt(cursor.getColumnIndex("IsFreeGood")));
					orderComparisonDetails.setItemTypecode(cursor.getInt(cursor.getColumnIndex("ItemTypeCode")));
					orderComparisonDetails.setStatus(-1);
					if (orderSource == 5 && (XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck()==1 )){
						orderComparisonDetails.setInvQty(cursor.getDouble(cursor.getColumnIndex("ItemQuantity")));
						orderComparisonDetails.setStatus(cursor.getInt(cursor.getColumnIndex("OrderStatus")));
						orderComparisonDetails.setTotalPrice(cursor.getDouble(cursor.getColumnIndex("TotalPrice")));
					}
					else {
						if (itemCursor != null && !itemCursor.isClosed()) {
							itemCursor.close();
						}
						itemCursor = getSalesDetails(sapOrderNo, orderComparisonDetails.getItemCode(), orderComparisonDetails.getIsFreeGood());
						if (itemCursor != null && itemCursor.moveToFirst()) {
							double invQty, totalPrice;
							totalPrice = itemCursor.getDouble(itemCursor.getColumnIndex("TotalPrice"));
							orderComparisonDetails.setTotalPrice(totalPrice);
							invQty = itemCursor.getDouble(itemCursor.getColumnIndex("ItemQuantity"));
							orderComparisonDetails.setInvQty(invQty);
							if (invQty == 0) {
								orderComparisonDetails.setStatus(1);
							} else if (dOrdQty == invQty) {
								orderComparisonDetails.setStatus(0);
							} else if (dOrdQty > invQty) {
								orderComparisonDetails.setStatus(2);
							} else if (dOrdQty < invQty) {
								orderComparisonDetails.setStatus(3);
							}
						}
						else {
							orderComparisonDetails.setStatus(1);
						}
					}
					orderComparisonDetails.setDisplayQtyUOM(DbUOM.getDisplayQtyUOM(orderComparisonDetails.getItemCode(), orderComparisonDetails.getItemTypecode(), false, distributorId));
					orderComparisonDetails.setDisplayOrdQty(DbUOM.getDisplayQty(orderComparisonDetails.getItemCode(), orderComparisonDetails.getOrdQty(), 0, orderComparisonDetails.getItemTypecode(), distributorId));
					orderComparisonDetails.setDisplayInvQty(DbUOM.getDisplayQty(orderComparisonDetails.getItemCode(), orderComparisonDetails.getInvQty(), 0, orderComparisonDetails.getItemTypecode(), distributorId));
					orderComparisonDetailsArrayList.add(orderComparisonDetails);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("getOrderComparisonDetails:", e, "DbOrderTransaction");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if ( itemCursor != null && !itemCursor.isClosed()) {
				itemCursor.close();
			}
		}

		return orderComparisonDetailsArrayList;
	}

	public static Cursor getSalesDetails(String sapOrderNo, String itemCode,int freeGood) {
		Cursor retCursor = null;
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();
			params.put("\\?DocumentNumber", CommonMethods.checkForNullStrings(sapOrderNo));
			params.put("\\?ItemCode", CommonMethods.checkForNullStrings(itemCode));
			params.put("\\?FreeGood", String.valueOf(freeGood));

			String query = "SELECT SUM( COALESCE(ItemQuantity,0)) AS ItemQuantity, ItemNumber ," +
					"SUM(COALESCE((ItemQuantity * (ItemPrice - ItemTotalPromotion + ItemExciseTax)), 0)) AS TotalPrice " +
					"FROM xdSalesDetail WHERE DocumentNumber = ?DocumentNumber"
					+ " AND ItemCode = ?ItemCode AND IsFreeGood = ?FreeGood GROUP BY ItemCode, IsFreeGood";

			retCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, params);
		} catch (Exception e) {
			XnappLog.logException("getSalesDetails:", e, "DbOrderTransaction");
		} finally {
			params.clear();
		}
		return retCursor;
	}

	public static void updateOrderDocumentNumber(String docPrefix, int docNumber, String syncKey, int distributorId) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?DocumentPrefix", toSqlLiteral(docPrefix));
			params.put("\\?DocumentNumber", String.valueOf(docNumber));
			params.put("\\?SyncKey", toSqlLiteral(syncKey));

			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("UPDATE XoSOHeader Set DocumentPrefix = ?DocumentPrefix, DocumentNumber = ?DocumentNumber " +
					"Where DistributorId = ?DistributorID AND SyncKey = ?SyncKey", params);

			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

		} catch (Exception e) {
			XnappLog.logException("updateOrderDocumentNumber : ", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void deleteSalesmanHeldOrder(int distributorId, int salesmanId) {
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SalesmanId", String.valueOf(salesmanId));

			String sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("Delete FROM xoHeldOrder Where DistributorId = ?DistributorID AND SalesmanId = '?SalesmanId'", params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

		} catch (Exception e) {
			XnappLog.logException("deleteSalesmanHeldOrder : ", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void deleteTransactionDetails(String syncKey, int distributorId) {
		String sql;
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SyncKey", toSqlLiteral(syncKey));

			sql = " SELECT TransactionKey FROM XoSOHeader WHERE DistributorId = ?DistributorID AND SyncKey = ?SyncKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			long lTransKey = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sql);

			params.put("\\?TransactionKey", String.valueOf((int)lTransKey));

			sql = " DELETE FROM XoSoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

			sql = " DELETE FROM XoSOTaxDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

			sql = " DELETE FROM XoSOPromoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

			sql = " DELETE FROM XoSOHeader WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			sql = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(sql, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(sql);

		} catch (Exception e) {
			XnappLog.logException("deleteTransactionDetails : ", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void copySoDetailToHeldOrder(String syncKey,int distributorId) {
		LinkedHashMap<String, String> params = null;
		Cursor cursor = null;
		try {
			XnappSelfieMain app = XnappSelfieMain.getInstance();
			params = new LinkedHashMap<String, String>();
			params.put("\\?DistributorID",String.valueOf(distributorId));
			params.put("\\?SyncKey",syncKey);

			int customerId = 0 , transactionKey = 0;

			String query = " SELECT TransactionKey, CustomerID FROM XoSOHeader WHERE DistributorId = "+distributorId+" AND SyncKey = "+ toSqlLiteral(syncKey);
			cursor = app.getXSDBAdapter().getRecordsWithRawQuery(query, params);
			if (cursor != null && cursor.moveToFirst()) {
				transactionKey = cursor.getInt(cursor.getColumnIndex("TransactionKey"));
				customerId = cursor.getInt(cursor.getColumnIndex("CustomerID"));
			}

			String sql;
			sql = "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, TotalValue, ItemCode, ItemDescription) " +
					" SELECT DistributorId,"+customerId+" AS CustomerId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM  xoSODetail AS SD INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE DistributorId = "+ distributorId +" AND TransactionKey = "+transactionKey;
			String sqlUpload;
			sqlUpload = " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOM, TotalValue, ItemCode, ItemDescription) " +
					" SELECT SD.DistributorId, '"+UUID.randomUUID().toString()+"' AS HeldOrderUploadId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, SD.ItemDisplayQtyUOMA, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM xoSODetail AS SD INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE DistributorId = "+ distributorId +" AND TransactionKey = "+transactionKey;

			app.getXSDBAdapter().executeNonQuery(sql);
			app.getXSDBAdapter().executeNonQuery(sqlUpload);

		} catch (Exception e) {
			XnappLog.logException("CopySoDetailToHeldOrder:", e, "DbOrderTransaction");
		}
		finally {
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
	}

	public static void insertCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();

			params.put("\\?DistributorID",  String.valueOf(distributorId));
			params.put("\\?TenantID",  String.valueOf(tenantId));
			params.put("\\?LocationID",  String.valueOf(locationId));
			params.put("\\?CustomerID",  String.valueOf(customerId));
			params.put("\\?ItemNumber",  String.valueOf(itemNumber));

			sql = "INSERT INTO XoCustomerFavourites" +
					"(DistributorID, TenantID, LocationID, CustomerID, ItemNumber) " +
					"VALUES (?DistributorID, ?TenantID , ?LocationID, ?CustomerID, ?ItemNumber)";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);

			insertAddChgCustomerFavourites(distributorId, tenantId, locationId, customerId, itemNumber, 1);

		}
		catch (Exception e) {
			XnappLog.logException("insertCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void insertAddChgCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber, int updateStatus) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			// Check data in AddChg table
			if(!isExistsCustomerFavourites(distributorId, itemNumber))
			{
				params = new LinkedHashMap<String, String>();
				params.put("\\?DistributorID", String.valueOf(distributorId));
				params.put("\\?TenantID", String.valueOf(tenantId));
				params.put("\\?LocationID", String.valueOf(locationId));
				params.put("\\?CustomerID", String.valueOf(customerId));
				params.put("\\?ItemNumber", String.valueOf(itemNumber));
				params.put("\\?TransactionKey", UUID.randomUUID().toString());
				params.put("\\?UpdateStatus", String.valueOf(updateStatus));

				sql = "INSERT INTO XoAddChgCustomerFavourites" +
						"(DistributorID, TransactionKey, TenantID, LocationID, CustomerID, ItemNumber, UpdateStatus) " +
						"VALUES (?DistributorID, '?TransactionKey' , ?TenantID, ?LocationID, ?CustomerID, ?ItemNumber, ?UpdateStatus)";
				XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);
			}
			// Data exists in table
			else
			{
				updateCustomerFavourites(distributorId, itemNumber, updateStatus);
			}
		}
		catch (Exception e) {
			XnappLog.logException("insertAddChgCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static boolean isExistsCustomerFavourites(int distributorID, int ItemNumber)
	{
		String sCountQuery = " SELECT COUNT(*) FROM XoAddChgCustomerFavourites WHERE ItemNumber = "+ItemNumber+" AND DistributorId = "+distributorID;
		boolean isExists=false;
		try {
			int count = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sCountQuery);
			return count > 0 ? true : false;
		}
		catch (Exception e){
			XnappLog.logException("isExistsCustomerFavourites", e, "DbOrderTransaction");
		}
		return isExists ;
	}

	public static void updateCustomerFavourites(int distributorId, int itemNumber, int updateStatus) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();

			params.put("\\?DistributorID",  String.valueOf(distributorId));
			params.put("\\?ItemNumber",  String.valueOf(itemNumber));
			params.put("\\?UpdateStatus",  String.valueOf(updateStatus));

			sql = "UPDATE XoAddChgCustomerFavourites SET UpdateStatus = ?UpdateStatus WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber" ;
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);
		}
		catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

	public static void removeCustomerFavourites(int distributorId, int itemNumber) {
		String sql = "";
		LinkedHashMap<String, String> params = null;
		try {
			params = new LinkedHashMap<String, String>();
			params.clear();

			params.put("\\?DistributorID",  String.valueOf(distributorId));
			params.put("\\?ItemNumber",  String.valueOf(itemNumber));

			sql = "DELETE FROM XoCustomerFavourites WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber" ;
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(sql, params);
		}
		catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, "DbOrderTransaction");
		}
		finally {
			if (params != null) {
				params.clear();
			}
		}
	}

}
