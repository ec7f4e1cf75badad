/*
 * Reads and writes app notifications kept in two local tables: XoNotifications for general
 * messages and xoCustomerNotifications for type-3 customer messages. Every query goes through the
 * database adapter of the XnappSelfieMain singleton, with named ?Token placeholders bound from a
 * LinkedHashMap. insertNotification sends a record to one table by its type and calls
 * checkNotificationPresent to choose between update and insert. The read methods merge or sum both
 * tables, while updateNotificationStatus sets every status to 1, which the unread counters leave
 * out because they count status 0. Exceptions are logged and swallowed, so callers get a default
 * or partial result instead of an error.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbNotification {


	/**
	 * Singleton taken in the constructor; only the instance methods use it, while the static
	 * methods fetch the singleton themselves on each call.
	 */
	public XnappSelfieMain mainApp;
	/**
	 * Holds the list built by the last getNotificationDetails call; each call replaces it with a
	 * new list, and that same object is returned to the caller.
	 */
	public ArrayList<NotificationDetails> marrArrayLstNotification;
	/**
	 * Constructor
	 */
	public DbNotification(Context context){
		mainApp = XnappSelfieMain.getInstance();
	}

	/**
	 *  This method is used to get all the notification details.
	 *  @return ArrayList<NotificationDetails>
     */
	public ArrayList<NotificationDetails> getNotificationDetails() {

		Cursor cur = null;
		try{
			// Created before the query so that a failure still returns a list, either empty or
			// holding the rows read before the error, rather than null.
			marrArrayLstNotification = new ArrayList<>();
			// UNION merges both tables under one set of column names and drops rows that are
			// identical in all five columns. The trailing ORDER BY sorts the combined result,
			// newest NotificationDateTime first. Only type-3 rows are taken from
			// xoCustomerNotifications.
			cur = mainApp.getXSDBAdapter().getRecordsWithRawQuery("SELECT Msg_Title AS NotificationTitle, Msg_Text AS NotificationBody, NotificationDateTime, Msg_Status AS NotificationStatus, Msg_Type AS NotificationType  FROM XoNotifications  UNION " +
					"SELECT NotificationTitle, NotificationBody, NotificationDateTime, NotificationStatus, NotificationType FROM xoCustomerNotifications WHERE NotificationType = 3 ORDER BY NotificationDateTime DESC");
			// moveToFirst returns false for an empty result, so the list stays empty.
			if(cur != null && cur.moveToFirst()){
				do {
					NotificationDetails notificationDet = new NotificationDetails();
					notificationDet.setStrMsgTitle(cur.getString(cur.getColumnIndex("NotificationTitle")));
					notificationDet.setiMsgStatus(cur.getInt(cur.getColumnIndex("NotificationStatus")));
					notificationDet.setstrMsgTxt(cur.getString(cur.getColumnIndex("NotificationBody")));
					notificationDet.setMsgTime(cur.getString(cur.getColumnIndex("NotificationDateTime")));
					notificationDet.setMsgType(cur.getInt(cur.getColumnIndex("NotificationType")));
					marrArrayLstNotification.add(notificationDet);
				}while (cur.moveToNext());
			}
			if(cur != null){
				cur.close();
			}
		}catch(Exception e){
			XnappLog.logException("getNotificationDetails", e, DbNotification.class.getSimpleName());
		}
		return marrArrayLstNotification;
	}

	/**
	 *  This method is used to mark all notifications as read.
     */
	public void updateNotificationStatus(){
		try{
			// No WHERE clause, so every row in both tables gets status 1, the value the unread
			// counters do not count.
			mainApp.getXSDBAdapter().executeNonQuery("UPDATE XoNotifications SET Msg_Status = 1");
			mainApp.getXSDBAdapter().executeNonQuery("UPDATE xoCustomerNotifications SET NotificationStatus  = 1");
		}catch(Exception e){
			XnappLog.logException("updateNotificationStatus", e, DbNotification.class.getSimpleName());
		}	
	}
	
	/**
	 *  This method is used to get notification history count.
	 *  @return int
	 */
	public static int getNotificationCount(String msgText){
		Cursor cursor = null;
		int iCount = 0;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
		try {
			// The key is the SQL token with its '?' escaped by a backslash; the same map is bound
			// to both queries below.
			parameters.put("\\?MsgText", msgText);
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT COUNT(*) AS NotificationCount FROM XoNotifications WHERE Msg_Text = ?MsgText", parameters);
			if(cursor != null){
				if(cursor.moveToFirst()){
					iCount = cursor.getInt(cursor.getColumnIndex("NotificationCount"));
				}
				// Closed here because the variable is reassigned to the second cursor, which is
				// the only one the finally block sees.
				cursor.close();
			}
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications WHERE NotificationBody = ?MsgText", parameters);
			if(cursor != null){
				if(cursor.moveToFirst()){
					// Adds the second table's match count; for example, 2 matching rows in
					// XoNotifications plus 1 in xoCustomerNotifications gives 3.
					iCount = iCount + cursor.getInt(cursor.getColumnIndex("NotificationCount"));
				}
			}
		}catch(Exception e){
			XnappLog.logException("getNotificationCount", e, "Notification");
		} finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			parameters.clear();
		}
		return iCount;
	}

	/**
	 * This method is used to get the number of unread only notification count
     */
	public static int getUnreadNotificationCount(String msgText, String Msg_Title) {

		Cursor cursor = null;
		int iCount = 0;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
		try {
			parameters.put("\\?MsgText", msgText);
			parameters.put("\\?Msg_Title", Msg_Title);
			// Counts only xoCustomerNotifications rows that match both body and title and still
			// have status 0.
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT COUNT(*) AS NotificationCount FROM xoCustomerNotifications  WHERE NotificationBody = ?MsgText AND NotificationTitle = ?Msg_Title AND NotificationStatus = 0", parameters);
			if(cursor != null){
				if(cursor.moveToFirst()){
					iCount = iCount + cursor.getInt(cursor.getColumnIndex("NotificationCount"));
				}
			}
		}catch(Exception e){
			XnappLog.logException("getUnreadNotificationCount", e, "Notification");
		} finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			parameters.clear();
		}
		return iCount;
	}

	/**
	 * This method is used to get number of unread notifications
	 */
	public static int getNotificationCount(){

		int notificationCount = 0;
		try{
			// The long result is narrowed to int; if the second query throws, the count from the
			// first query is still returned.
			notificationCount = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM XoNotifications WHERE Msg_Status = 0");
			notificationCount = notificationCount + (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationStatus = 0");
		}catch (Exception e){
			XnappLog.logException("getNotificationCount", e, "DbOrderTransaction");
		}

		return notificationCount;
	}

	/**
	 * This method is used to insert notification details into the notification tables.
	 * @param objNotificationDetails
     */
	public static void insertNotification(NotificationDetails objNotificationDetails){
		LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
		try{
			parameters.clear();
			parameters.put("\\?DistributorId", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
			parameters.put("\\?PrincipleId", String.valueOf(XnappSelfieMain.getInstance().getLocationDetails().getPrincipleID()));
			parameters.put("\\?Msg_ID", String.valueOf(objNotificationDetails.getNotificationID()));
			parameters.put("\\?Msg_Title", CommonMethods.checkForNullStrings(objNotificationDetails.getStrMsgTitle()));
			parameters.put("\\?Msg_Text", CommonMethods.checkForNullStrings(objNotificationDetails.getstrMsgTxt()));
			parameters.put("\\?Msg_Status", String.valueOf(objNotificationDetails.getiMsgStatus()));
			parameters.put("\\?Msg_Type", String.valueOf(objNotificationDetails.getMsgType()));
			parameters.put("\\?Msg_Time", CommonMethods.checkForNullStrings(objNotificationDetails.getMsgTime()));
			XnappLog.logWrite("insertNotification: Msg_Title:"+objNotificationDetails.getStrMsgTitle() +",Msg_Text:"+objNotificationDetails.getstrMsgTxt() +",Msg_Status:"+objNotificationDetails.getiMsgStatus()
					+",Msg_Type:"+objNotificationDetails.getMsgType()+", NotificationDateTime:"+objNotificationDetails.getMsgTime(),"DbNotification");
			// Type 2 first deletes every existing type-2 row in XoNotifications, then falls
			// through to the insert in the else branch, which leaves just the new type-2 message
			// in that table.
			if(objNotificationDetails.getMsgType()==2){
				XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("DELETE FROM XoNotifications WHERE Msg_Type = 2", parameters);
			}
			// Type 3 is an upsert into xoCustomerNotifications keyed on type and NotificationID.
			// An existing row has its title, body, status and time overwritten; otherwise a new
			// row is inserted, with distributor and principle IDs taken from the app state.
			if(objNotificationDetails.getMsgType() == 3){
				if(checkNotificationPresent(objNotificationDetails.getMsgType(), objNotificationDetails.getNotificationID())){
					XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xoCustomerNotifications SET NotificationTitle = ?Msg_Title, NotificationBody = ?Msg_Text, NotificationStatus = ?Msg_Status, NotificationDateTime  = ?Msg_Time WHERE NotificationType = ?Msg_Type AND NotificationID =?Msg_ID", parameters);
				} else {
					XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO xoCustomerNotifications (DistributorID, PrincipleID, NotificationID, NotificationTitle, NotificationBody, NotificationStatus,  NotificationType, NotificationDateTime) VALUES ( ?DistributorId, ?PrincipleId, ?Msg_ID, ?Msg_Title,?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)", parameters);
				}
			} else {
				// Every type other than 3 lands here with no NotificationID stored, so the same
				// message received twice adds two rows.
				XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoNotifications (Msg_Title, Msg_Text, Msg_Status, Msg_Type, NotificationDateTime ) VALUES ( ?Msg_Title, ?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)", parameters);
			}
		}catch (Exception e){
			XnappLog.logException("insertOrderHistory", e, "DbOrderTransaction");
		} finally {
			parameters.clear();
		}
	}


	/**
	 * Returns true when at least one xoCustomerNotifications row has the given type and ID. A
	 * failed query is logged and reported as false, which sends insertNotification down its insert
	 * path.
	 */
	public static boolean checkNotificationPresent(int msgType, int descId) {
		boolean isDescExists=false;

		LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
		try {

			parameters.clear();
			parameters.put("\\?Msg_ID", String.valueOf(descId));
			parameters.put("\\?Msg_Type", String.valueOf(msgType));
			String sbSql="SELECT COUNT(NotificationBody) FROM xoCustomerNotifications WHERE " +
					"NotificationType = ?Msg_Type AND NotificationID =?Msg_ID ";
			long iCount = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(sbSql, parameters);
			if (iCount > 0) {
				isDescExists= true;
			} else {
				isDescExists=false;
			}

		} catch (Exception e) {
			XnappLog.logException("checkNotificationPresent", e, "DbOrderTransaction");
		}finally{
			parameters.clear();
		}
		return isDescExists;
	}
}
