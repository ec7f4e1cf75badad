/*
 * Holds one customer record for reading. Every field has a getter and none has a setter, so the
 * loader assigns the public fields directly and other code reads them through the getters. The
 * nine category codes are separate ints rather than an array, so each query picks its codes by
 * name.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * RtCustomer values of the current outlet: pricing key and level, tax settings, status and the
 * category codes the promotion and price queries filter on.
 */
public class CustomerDetails {
    /**
     * Every int stays 0 until the loader assigns it.
     */
    public int categoryCode1;
    public int categoryCode2;
    public int categoryCode3;
    public int categoryCode4;
    public int categoryCode5;
    public int categoryCode6;
    public int categoryCode7;
    public int categoryCode8;
    public int categoryCode9;
    public String customerCode;
    /**
     * A byte holds only -128 to 127, so a wider value cast into it would wrap.
     */
    public byte customerPriceLevel;
    public int customerPricingKey;
    public int customerStatus;
    /**
     * An int flag, not a boolean; it holds whatever number the loader stores.
     */
    public int isTaxable;
    public int taxId;

    public int getCategoryCode1() {
        return categoryCode1;
    }

    public int getCategoryCode2() {
        return categoryCode2;
    }

    public int getCategoryCode3() {
        return categoryCode3;
    }

    public int getCategoryCode4() {
        return categoryCode4;
    }

    public int getCategoryCode5() {
        return categoryCode5;
    }

    public int getCategoryCode6() {
        return categoryCode6;
    }

    public int getCategoryCode7() {
        return categoryCode7;
    }

    public int getCategoryCode8() {
        return categoryCode8;
    }

    public int getCategoryCode9() {
        return categoryCode9;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public byte getCustomerPriceLevel() {
        return customerPriceLevel;
    }

    public int getCustomerPricingKey() {
        return customerPricingKey;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    public int getIsTaxable() {
        return isTaxable;
    }

    public int getTaxId() {
        return taxId;
    }
}
