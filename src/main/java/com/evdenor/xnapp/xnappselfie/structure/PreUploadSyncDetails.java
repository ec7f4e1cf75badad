/*
 * Bundles a coupon number and amount with an order quota type and a location-quota flag. Values
 * are fixed at construction and read through getters, but the public fields can still be
 * reassigned directly.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class PreUploadSyncDetails
{
    public double couponAmount;
    public int orderQuotaType, couponNumber;
    public boolean hasLocationQuota;

    /**
     * Parameters run number, amount, type, flag, which differs from the order the fields are
     * declared in.
     */
    public PreUploadSyncDetails(int couponNumber, double couponAmount, int orderQuotaType, boolean hasLocationQuota)
    {
        this.couponAmount = couponAmount;
        this.orderQuotaType = orderQuotaType;
        this.couponNumber = couponNumber;
        this.hasLocationQuota = hasLocationQuota;
    }

    public int getCouponNumber()
    {
        return couponNumber;
    }

    public double getCouponAmount()
    {
        return couponAmount;
    }

    public int getOrderQuotaType()
    {
        return orderQuotaType;
    }

    public boolean getHasLocationQuota()
    {
        return hasLocationQuota;
    }
}
