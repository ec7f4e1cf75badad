/*
 * Static query helpers for tax and promotion data, each running SQL through the XnappSelfieMain
 * database adapter with ?Token placeholders bound from a LinkedHashMap. getTaxID reads a
 * customer's TaxID from RtCustomer, and getTaxMaster and selectItemLevelTax read RtTAXMaster rows
 * for a whole distributor or for one TaxID. getPromotionVat finds the promotions that apply to an
 * item for the current customer on today's date. The methods that return a Cursor hand an open
 * cursor to the caller, who must close it, and they return null when the query throws.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbTaxCalculation {

	

	/**
	 * This method is used to get tax master details
	 * @param distId
	 * @return Cursor
	 */
	public static Cursor getTaxMaster(int distId){
		Cursor cursorTAXMaster = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		try {
			params.put("\\?DistributorID",Integer.toString(distId));
			// Returns the cursor unread, with the distributor's tax rows in ascending TaxID order;
			// clearing params in finally happens after the query has already run.
			cursorTAXMaster = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT TaxID, TaxDescription, TaxPercentage, FixedAmount, IncludePreviousTax FROM RtTAXMaster WHERE DistributorId = ?DistributorID Order By TaxID",params);
		} catch (Exception ex) {
			XnappLog.logException("getTaxMaster",ex,"DBTaxCalculation");
		}finally{
			params.clear();
		}
		return cursorTAXMaster;
	}

	/**
	 * This method is used to get tax details by customer Id.
	 * @param customerId,distributorId
	 * @return String
	 */
	public static String getTaxID(int customerId,int distributorId) {
		Cursor cursor = null;
		// Stays empty when no customer row matches or the query fails; only the first matching row
		// is read.
		String taxId = "";
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		try {
			params.put("\\?DistributorID",Integer.toString(distributorId));
			params.put("\\?CustomerID", Integer.toString(customerId));
			String sb = "SELECT TaxID FROM RtCustomer WHERE CustomerID = ?CustomerID " +
					"AND DistributorId = ?DistributorID";
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sb, params);
			if (cursor != null) {
				if (cursor.moveToFirst()){
					taxId = cursor.getString(cursor.getColumnIndex("TaxID"));
				}
			}
		} catch (Exception ex) {
			XnappLog.logException("getTaxID", ex, "DBTaxCalculation");
		}finally{
			params.clear();
			// Closed here, unlike the Cursor-returning methods, because only one value is copied
			// out before returning.
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return taxId;
	}

	/**
	 * This method is used to get item level tax details.
	 * @param taxID,distributorID
	 * @return Cursor
	 */
	public static Cursor selectItemLevelTax(int taxID,int distributorID) {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
		Cursor object =null;

		try {

			parameters.put("\\?TaxID", Integer.toString(taxID));
			parameters.put("\\?DistributorId",Integer.toString(distributorID));
			String strSQL="SELECT TaxID, TaxDescription,TaxPercentage,FixedAmount," +
					"IncludePreviousTax FROM RtTAXMaster WHERE DistributorId = ?DistributorId " +
					"AND TaxID = ?TaxID";
			// Returns the rows for one TaxID under the distributor, unread; the caller closes the
			// cursor.
			object = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL,parameters);
		} catch (Exception ex) {
			XnappLog.logException("selectItemLevelTax", ex, "DBTaxCalculation");
		}
		return object;
	}

	/**
	 * This method is used to find VAT tax percentage and
	 * amount for items which linked in promotion.
	 * @param iItemNumber
	 * @return Cursor
     */

	public static Cursor getPromotionVat(int iItemNumber) {
		Cursor objPromotionCursor = null;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
		try {


			// The current date-time serves as the sales date. The filters below cut it and the
			// mapping dates to year-month-day, so a promotion that starts or ends today still
			// matches.
			String strCurrentDateTime= CommonMethods.getDateTime(Calendar.getInstance(),false);

			// The distributor comes from the current outlet mapping and the customer from app
			// state, so the result depends on which outlet and customer are selected when this is
			// called.
			parameters.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
			parameters.put("\\?ItemNumber", Integer.toString(iItemNumber));
			parameters.put("\\?SalesDate", CommonMethods.checkForNullStrings(strCurrentDateTime));
			parameters.put("\\?CustomerID", String.valueOf(XnappSelfieMain.getInstance().getCustomerId()));

			StringBuilder sbSql = new StringBuilder();

			// DISTINCT collapses the duplicates the joins produce, such as one promotion mapped to
			// two matching segments. Only promotion type codes 1 and 2 are kept, and only
			// assignments whose RangeLow is at most 1. A mapping applies if its segment is one of
			// the customer's segments or if it has no segment, meaning NULL or 0.
			sbSql.append("SELECT DISTINCT PC.PromotionCode, PC.PromotionTypeCode, PA.PromotionAmount ")
					.append("FROM RtPromotionAssignment AS PA ").append("INNER JOIN RtPromotionControl AS PC ")
					.append("ON PC.PromotionPlanNumber = PA.PromotionPlanNumber ")
					.append(" INNER JOIN RtProductGroup AS PG ")
					.append("ON PG.GroupNumber = PC.QualificationGroup ")
					.append(" INNER JOIN RtCustomerPromotionMapping AS PM ")
					.append("ON PC.PromotionPlanNumber = PM.PromotionPlanNumber ")
					.append(" WHERE PC.DistributorID = ?DistributorID AND ItemNumber ")
					.append(" = ?ItemNumber AND PC.PromotionTypeCode IN (1,2) AND PA.RangeLow <= 1 ")
					.append(" AND (strftime('%Y-%m-%d', PM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', PM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))")
					.append(" AND (PM.SegmentID IN (SELECT SegmentID FROM RtCustomerSegment WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID ) OR PM.SegmentID IS NULL OR PM.SegmentID == 0) ");

			objPromotionCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sbSql.toString(), parameters);

		} catch (Exception ex) {

			XnappLog.logException("getPromotionVat", ex, "DBTaxCalculation");
		}
		return objPromotionCursor;
	}
}
