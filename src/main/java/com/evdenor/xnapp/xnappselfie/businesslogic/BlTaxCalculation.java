package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;

/**
 * Tax arithmetic over the RtTAXMaster rows read through DbTaxCalculation: customer (header) taxes,
 * item (line) taxes, and the price that VAT is taken on.
 */
public class BlTaxCalculation {

    public BlTaxCalculation(Context context) {
    }

    /**
     * Header tax of the current customer on an amount, e.g. one unit price when header tax is
     * cascaded to the lines.
     */
    public final double calculateHeaderTax(double dAmount, int iDistributorId) {
        Cursor cursorTaxMaster = null;
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            cursorTaxMaster = DbTaxCalculation.getTaxMaster(iDistributorId);
            // The tax is the taxed price minus the amount. Any exception gives 0.
            return getItemPriceByCaseCadeHeaderTax(dAmount, CommonMethods.convertStringToInteger(DbTaxCalculation.getTaxID(mainApp.getCustomerId(), iDistributorId)),
                    mainApp.getCustomerDetails().getIsTaxable(), cursorTaxMaster) - dAmount;
        } catch (Exception e) {
            XnappLog.logException("calculateHeaderTax", e, "BlTaxCalculation");
        } finally {
            if (cursorTaxMaster != null && !cursorTaxMaster.isClosed())
                cursorTaxMaster.close();
        }
        return 0;
    }

    /**
     * Price plus the customer's taxes: the tax-master rows of the customer's TaxID, each on the
     * price plus the taxes before it when IncludePreviousTax is 1. A non-taxable customer pays none.
     */
    public static double getItemPriceByCaseCadeHeaderTax(double dPrice, int iTaxId, int iIsTaxable, Cursor cursorTaxMaster) {
        // Only 0 means non-taxable; any other value is taxed.
        return iIsTaxable == 0 ? dPrice : dPrice + getTax(cursorTaxMaster, iTaxId, dPrice);
    }

    /**
     * Price plus the item-level tax of TaxID.
     */
    public static double getItemPriceByLineTax(int iTaxId, double dPrice, int iDistributorId) {
        Cursor cursor = DbTaxCalculation.selectItemLevelTax(iTaxId, iDistributorId);
        try {
            return dPrice + getTax(cursor, iTaxId, dPrice);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Price after the amount-off (type 1) and percent-off (type 2) promotions of the item, the base
     * VAT is taken on.
     */
    public static double getPromotionForVat(int iItemNumber, double dPrice) {
        Cursor cursor = null;
        try {
            cursor = DbTaxCalculation.getPromotionVat(iItemNumber);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    double dAmount = cursor.getDouble(cursor.getColumnIndex("PromotionAmount"));
                    // Type 1 subtracts a fixed amount. Any other type takes a percent of the price
                    // already reduced. Example: 100, then 10 off, then 10 percent gives 81, so row
                    // order matters.
                    dPrice -= cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")) == 1 ? dAmount : dPrice * dAmount / 100;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getPromotionForVat", e, "BlTaxCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return dPrice;
    }

    /**
     * Sum of the taxes of the rows with TaxID on dPrice (percentage plus fixed amount).
     */
    static double getTax(Cursor cursor, int iTaxId, double dPrice) {
        double dTax = 0;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The cursor may hold other TaxIDs' rows; only rows of iTaxId add tax.
                    if (cursor.getInt(cursor.getColumnIndex("TaxID")) != iTaxId)
                        continue;
                    // Cascading follows cursor order. Example: price 100, 10 percent gives 10; a
                    // following 5 percent with IncludePreviousTax gives 110 × 5% = 5.5; the total
                    // is 15.5.
                    double dBase = dPrice + (cursor.getInt(cursor.getColumnIndex("IncludePreviousTax")) == 1 ? dTax : 0);
                    dTax += dBase * cursor.getDouble(cursor.getColumnIndex("TaxPercentage")) / 100 + cursor.getDouble(cursor.getColumnIndex("FixedAmount"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getTax", e, "BlTaxCalculation");
        }
        return dTax;
    }
}
