/*
 * Holds per-location settings for product filtering, tax handling, promotion display and quotas,
 * value display mode and locale, each starting at a built-in default. Only some fields have
 * setters. The others change only when a caller writes the public field directly.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class LocationParameters
{
    /**
     * Defaults are 1 and 2 for the filter levels, 0 for iApplyCaseCadeHeadrTax, 1 for
     * calculateTaxes, 0 for inclusiveTax and 1 for displayValueMode. The three fields without
     * initializers start at 0.
     */
    public int productFilterLevel1 = 1, productFilterLevel2 = 2, iApplyCaseCadeHeadrTax = 0, calculateTaxes = 1,
            inclusiveTax = 0, displayPromotionBasedOnQuota, DisableLocationQuotaIfCustomerQuotaAvailable,
            displayValueMode = 1,allowSellingBUOM;
    public String strLocale = "en";
    /**
     * A byte, so a larger int must be cast by the caller and wraps outside -128 to 127. It starts
     * at 0.
     */
    public byte promotionDateOption;

    public byte getPromotionDateOption()
    {
        return promotionDateOption;
    }

    public void setPromotionDateOption(byte promotionDateOption)
    {
        this.promotionDateOption = promotionDateOption;
    }

    public int getDisableLocationQuotaIfCustomerQuotaAvailable()
    {
        return DisableLocationQuotaIfCustomerQuotaAvailable;
    }

    public void setDisableLocationQuotaIfCustomerQuotaAvailable(int disableLocationQuotaIfCustomerQuotaAvailable)
    {
        DisableLocationQuotaIfCustomerQuotaAvailable = disableLocationQuotaIfCustomerQuotaAvailable;
    }

    public int getDisplayPromotionBasedOnQuota()
    {
        return displayPromotionBasedOnQuota;
    }

    public void setDisplayPromotionBasedOnQuota(int displayPromotionBasedOnQuota)
    {
        this.displayPromotionBasedOnQuota = displayPromotionBasedOnQuota;
    }

    public int getCalculateTaxes() {
        return calculateTaxes;
    }

    public int getProductFilterLevel1()
    {
        return productFilterLevel1;
    }

    public int getProductFilterLevel2()
    {
        return productFilterLevel2;
    }

    public void setStrLocale(String strLocale)
    {
        this.strLocale = strLocale;
    }

    /**
     * Returns strLocale, which is "en" unless setStrLocale has replaced it. The getter and setter
     * names do not mirror each other.
     */
    public String getLocale()
    {
        return strLocale;
    }

    public int getiApplyCaseCadeHeadrTax()
    {
        return iApplyCaseCadeHeadrTax;
    }

    public int getInclusiveTax() {
        return inclusiveTax;
    }

    public int getDisplayValueMode()
    {
        return displayValueMode;
    }

    public void setAllowSellingBUOM(int allowSellingBUOM) {
        this.allowSellingBUOM = allowSellingBUOM;
    }

    public int getAllowSellingBUOM() {
        return allowSellingBUOM;
    }
}
