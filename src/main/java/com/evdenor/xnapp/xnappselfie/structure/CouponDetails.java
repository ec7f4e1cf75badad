/*
 * Holds the values of one coupon in public fields, filled through setters. Pricing code reads the
 * amount, the cap, the qualification value, the code, the number and the type through getters.
 * balance, amountBasis and the two quota values have setters but no getters, so code that needs
 * them reads the public fields directly.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * The coupon applied to the current order, filled from the coupon tables.
 */
public class CouponDetails {
    /**
     * An int code; this class gives its values no meaning.
     */
    public int amountBasis;
    public double balance;
    public double couponAmount;
    public String couponCode;
    public int couponNumber;
    public int couponTypeCode;
    /**
     * No relation between couponAmount and maxCouponAmount is enforced here; any capping is left
     * to the code that reads both.
     */
    public double maxCouponAmount;
    public double qualificationValue;
    /**
     * Both quota values are doubles, even the one named as a count.
     */
    public double quotaCountAchieved;
    public double quotaValueAchieved;

    public void setAmountBasis(int amountBasis) {
        this.amountBasis = amountBasis;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }

    public int getCouponTypeCode() {
        return couponTypeCode;
    }

    public void setCouponTypeCode(int couponTypeCode) {
        this.couponTypeCode = couponTypeCode;
    }

    public double getMaxCouponAmount() {
        return maxCouponAmount;
    }

    public void setMaxCouponAmount(double maxCouponAmount) {
        this.maxCouponAmount = maxCouponAmount;
    }

    public double getQualificationValue() {
        return qualificationValue;
    }

    public void setQualificationValue(double qualificationValue) {
        this.qualificationValue = qualificationValue;
    }

    public void setQuotaCountAchieved(double quotaCountAchieved) {
        this.quotaCountAchieved = quotaCountAchieved;
    }

    public void setQuotaValueAchieved(double quotaValueAchieved) {
        this.quotaValueAchieved = quotaValueAchieved;
    }
}
