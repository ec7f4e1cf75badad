/*
 * Holds one promotion's quota, qualification and range figures, plus a banner reference, as public
 * fields with plain setters. No value is derived from another or checked against a range. The
 * first twelve fields have getters and setters, while the remaining twenty-one have setters only
 * and are read through the public fields. Numbers start at 0, and the Strings and the banner start
 * at null.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One promotion of the promotion list, with its quota figures and banner.
 */
public class PromotionDetails {
    /**
     * allowCapQuota, allowPromotionQuota and hasQualifyProducts are ints rather than booleans;
     * this class gives their values no meaning and leaves them at 0 until set.
     */
    public int allowCapQuota;
    /**
     * Held by reference: the setter stores the given object and the getter hands back that same
     * instance, so a change made through either is seen by both.
     */
    public AutoPromoBannerDetails autoBannerDetails;
    public double capQuota;
    public double customerPromotionQuota;
    public String promoQuotaCode;
    public String promotionImageURL;
    public int promotionPlanNumber;
    public double promotionQuota;
    public int qualificationGroup;
    public int qualifyItemCount;
    /**
     * Stored as given, not worked out from promotionQuota, customerPromotionQuota, capQuota or
     * promotionAchieved; setting any of those leaves quotaRemaining as it was, for example still 0
     * on a new object.
     */
    public double quotaRemaining;
    /**
     * quotaThreshold2 has both accessors while quotaThreshold1 has only a setter; no order between
     * the two is enforced, so any pair of values is kept.
     */
    public double quotaThreshold2;
    public int allowPromotionQuota;
    public int amountBasis;
    public String assignmentUOM;
    /**
     * endDateTime and modifiedDateTime are raw strings: any text, empty text or null is accepted,
     * since nothing here parses them.
     */
    public String endDateTime;
    public String exclusionOption;
    /**
     * forEach, qualificationValue and rangeHigh are doubles taken as given; rangeBasis and
     * amountBasis are ints whose values this class does not interpret.
     */
    public double forEach;
    public int hasQualifyProducts;
    public String modifiedDateTime;
    public String proRata;
    public double promotionAchieved;
    public double promotionAmount;
    public String promotionCode;
    public String promotionDescription;
    /**
     * promotionDescriptionA is stored separately from promotionDescription; setting one never
     * changes the other.
     */
    public String promotionDescriptionA;
    public int promotionTypeCode;
    public String qualificationUOM;
    public double qualificationValue;
    public double quotaThreshold1;
    public int rangeBasis;
    public double rangeHigh;
    /**
     * totalQualificationCount and qualifyItemCount are independent counts, each changed only by
     * its own setter or field.
     */
    public int totalQualificationCount;

    public int getAllowCapQuota() {
        return allowCapQuota;
    }

    public void setAllowCapQuota(int allowCapQuota) {
        this.allowCapQuota = allowCapQuota;
    }

    public AutoPromoBannerDetails getAutoBannerDetails() {
        return autoBannerDetails;
    }

    public void setAutoBannerDetails(AutoPromoBannerDetails autoBannerDetails) {
        this.autoBannerDetails = autoBannerDetails;
    }

    public double getCapQuota() {
        return capQuota;
    }

    public void setCapQuota(double capQuota) {
        this.capQuota = capQuota;
    }

    public double getCustomerPromotionQuota() {
        return customerPromotionQuota;
    }

    public void setCustomerPromotionQuota(double customerPromotionQuota) {
        this.customerPromotionQuota = customerPromotionQuota;
    }

    public String getPromoQuotaCode() {
        return promoQuotaCode;
    }

    public void setPromoQuotaCode(String promoQuotaCode) {
        this.promoQuotaCode = promoQuotaCode;
    }

    public String getPromotionImageURL() {
        return promotionImageURL;
    }

    public void setPromotionImageURL(String promotionImageURL) {
        this.promotionImageURL = promotionImageURL;
    }

    public int getPromotionPlanNumber() {
        return promotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        this.promotionPlanNumber = promotionPlanNumber;
    }

    public double getPromotionQuota() {
        return promotionQuota;
    }

    public void setPromotionQuota(double promotionQuota) {
        this.promotionQuota = promotionQuota;
    }

    public int getQualificationGroup() {
        return qualificationGroup;
    }

    public void setQualificationGroup(int qualificationGroup) {
        this.qualificationGroup = qualificationGroup;
    }

    public int getQualifyItemCount() {
        return qualifyItemCount;
    }

    public void setQualifyItemCount(int qualifyItemCount) {
        this.qualifyItemCount = qualifyItemCount;
    }

    public double getQuotaRemaining() {
        return quotaRemaining;
    }

    public void setQuotaRemaining(double quotaRemaining) {
        this.quotaRemaining = quotaRemaining;
    }

    public double getQuotaThreshold2() {
        return quotaThreshold2;
    }

    public void setQuotaThreshold2(double quotaThreshold2) {
        this.quotaThreshold2 = quotaThreshold2;
    }

    public void setAllowPromotionQuota(int allowPromotionQuota) {
        this.allowPromotionQuota = allowPromotionQuota;
    }

    public void setAmountBasis(int amountBasis) {
        this.amountBasis = amountBasis;
    }

    public void setAssignmentUOM(String assignmentUOM) {
        this.assignmentUOM = assignmentUOM;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setExclusionOption(String exclusionOption) {
        this.exclusionOption = exclusionOption;
    }

    public void setForEach(double forEach) {
        this.forEach = forEach;
    }

    public void setHasQualifyProducts(int hasQualifyProducts) {
        this.hasQualifyProducts = hasQualifyProducts;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setProRata(String proRata) {
        this.proRata = proRata;
    }

    public void setPromotionAchieved(double promotionAchieved) {
        this.promotionAchieved = promotionAchieved;
    }

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public void setPromotionDescriptionA(String promotionDescriptionA) {
        this.promotionDescriptionA = promotionDescriptionA;
    }

    public void setPromotionTypeCode(int promotionTypeCode) {
        this.promotionTypeCode = promotionTypeCode;
    }

    public void setQualificationUOM(String qualificationUOM) {
        this.qualificationUOM = qualificationUOM;
    }

    public void setQualificationValue(double qualificationValue) {
        this.qualificationValue = qualificationValue;
    }

    public void setQuotaThreshold1(double quotaThreshold1) {
        this.quotaThreshold1 = quotaThreshold1;
    }

    public void setRangeBasis(int rangeBasis) {
        this.rangeBasis = rangeBasis;
    }

    public void setRangeHigh(double rangeHigh) {
        this.rangeHigh = rangeHigh;
    }

    public void setTotalQualificationCount(int totalQualificationCount) {
        this.totalQualificationCount = totalQualificationCount;
    }
}
