package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;

import java.util.LinkedHashMap;

/**
 * Coupons of the current distributor (RtCouponMaster, the customer mapping, quota and the
 * coupons already applied in RtCustomerCouponStatus).
 */
public class DbCoupon {

    /**
     * The coupon's details and remaining Balance, whatever its dates.
     */
    public static Cursor getCouponByCouponNumber(int iCouponNumber) {
        // The sales date is left empty because this lookup goes by coupon number alone.
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsCoupons_getCouponDetailsByCouponNumber, couponParams("", iCouponNumber));
    }

    /**
     * The coupons other than iAppliedCouponNumber that can be applied on strSalesDate.
     */
    public static Cursor getAvailableCoupons(String strSalesDate, int iAppliedCouponNumber) {
        return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsCoupons_getAllCouponsDetails, couponParams(strSalesDate, iAppliedCouponNumber));
    }

    /**
     * True if a coupon other than iAppliedCouponNumber can be applied on strSalesDate.
     */
    public static boolean isCouponAvailable(String strSalesDate, int iAppliedCouponNumber) {
        // An amount of -1 means any row will do, and Balance is not read.
        return hasRows(DbCoreSQL.clsCoupons_getAllCouponsDetails, couponParams(strSalesDate, iAppliedCouponNumber), -1);
    }

    /**
     * True if the coupon is still valid on strSalesDate and its remaining quota covers dCouponAmount.
     */
    public static boolean isCouponValid(String strSalesDate, int iCouponNumber, double dCouponAmount) {
        // Passing 0 for dCouponAmount accepts any row whose Balance is not negative.
        return hasRows(DbCoreSQL.clsCoupons_isCouponValidByCouponNumber, couponParams(strSalesDate, iCouponNumber), dCouponAmount);
    }

    /**
     * Records the coupon on the saved order and adds the amount and one use to its quota.
     */
    public static void updateCouponApplied(int iCouponNumber, double dCouponAmount, String strOrderNo, CouponDetails couponDetails, int iTransactionKey) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> params = couponParams("", iCouponNumber);
        params.put("\\?LocationID", String.valueOf(mainApp.getLocationId()));
        params.put("\\?CustomerID", String.valueOf(mainApp.getCustomerId()));
        // The status row and the quota update below take their values from this one map.
        params.put("\\?DocumentNumber", CommonMethods.checkForNullStrings(strOrderNo));
        params.put("\\?CouponAmountApplied", String.valueOf(dCouponAmount));
        params.put("\\?TransactionKey", String.valueOf(iTransactionKey));
        params.put("\\?QuotaValueAchieved", String.valueOf(couponDetails.quotaValueAchieved));
        params.put("\\?QuotaCountAchieved", String.valueOf(couponDetails.quotaCountAchieved));
        // The status row is written before the quota update. The two run as separate statements.
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.clsCoupons_InsertRtCustomerCouponStatus, params);
        mainApp.getXSDBAdapter().executeNonQuery(DbCoreSQL.clsCoupons_UpdateRtCouponQuota, params);
    }

    private static LinkedHashMap<String, String> couponParams(String strSalesDate, int iCouponNumber) {
        // Every coupon query gets the current distributor's id, read at call time.
        LinkedHashMap<String, String> params = DbCommon.distributorParams(XnappSelfieMain.getInstance().getDistributorId());
        params.put("\\?SalesDate", CommonMethods.checkForNullStrings(strSalesDate));
        params.put("\\?CouponNumber", String.valueOf(iCouponNumber));
        return params;
    }

    /**
     * True if the query returns a row whose Balance covers dAmount (any row when dAmount < 0).
     */
    private static boolean hasRows(String strSQL, LinkedHashMap<String, String> params, double dAmount) {
        Cursor cursor = null;
        try {
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQL, params);
            // Equal amounts pass: a Balance of 50 covers 50 but not 50.01. Only the first row is
            // checked.
            return cursor != null && cursor.moveToFirst() && (dAmount < 0 || dAmount <= cursor.getDouble(cursor.getColumnIndex("Balance")));
        } catch (Exception e) {
            XnappLog.logException("hasRows", e, "DbCoupon");
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
