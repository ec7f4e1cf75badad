/*
 * Holds the attributes of one promotion banner: qualification and range limits, promotion and
 * coupon identity, several quota figures, media URLs, category labels and an optional nested
 * AutoPromoBannerDetails. It implements Serializable, so an instance can be written to a byte
 * stream together with the object it references. All fields are public and the accessors only read
 * or assign them. No quota, range or date is checked or derived here, so any consistency between
 * related fields is up to callers.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's members. Adding,
 * removing or retyping a field therefore makes streams written with the earlier shape fail to
 * deserialize with InvalidClassException.
 */
public class BannerDetails implements Serializable
{
    /**
     * These ints start at 0 and their setters store any value, including negatives. The Allow
     * fields are ints, not booleans, and are not limited to any set of values.
     */
    public int SearchBlockType, RangeBasis, CouponNumber, QualificationGroup, AllowPromotionQuota, AllowCapQuota, AllowLocationQuota, TotalQualificationCount;
    public int QualifyItemCount, PromotionTypeCode, promotionNumber;
    /**
     * The quota doubles are stored independently and no setter updates another. For example,
     * setting PromotionQuota to 100 leaves QuotaRemaining at its previous value.
     */
    public double ForEach, RangeHigh, qualificationValue, PromotionAmount, QuotaRemaining,PromotionQuota, QuotaThreshold1,QuotaThreshold2;
    public double customerPromotionQuota, capQuota, LocationQuota;
    /**
     * These strings start as null. ExpiryDate and ModifiedDateTime are plain text, so no date
     * format is enforced or parsed. The URL fields are stored unchecked in the same way.
     */
    public String QualificationUOM, AssignmentUOM, ExpiryDate, couponCode, promotionCode, promotionDescription, videoUrl,BannerUrl,ModifiedDateTime,PromotionQuotaCode, SearchTagCode;
    /**
     * proRata defaults to "Y" and strSourceItemCode to "", the only strings with initializers. The
     * category and subcategory ids and names start as null.
     */
    public String proRata = "Y", strCategoryId, strCategoryName,strSubCategoryId,strSubCategoryName,strSourceItemCode = "";
    /**
     * Serializing a BannerDetails also writes this referenced object. When it is non-null, it must
     * itself be serializable, or writing throws NotSerializableException; a null reference is
     * simply written as null.
     */
    public AutoPromoBannerDetails autoBannerDetails;

    public int getAllowLocationQuota()
    {
        return AllowLocationQuota;
    }

    public void setAllowLocationQuota(int allowLocationQuota)
    {
        AllowLocationQuota = allowLocationQuota;
    }

    public double getLocationQuota()
    {
        return LocationQuota;
    }

    public void setLocationQuota(double locationQuota)
    {
        LocationQuota = locationQuota;
    }

    /**
     * Returns "" until a setter assigns another value, which may include null.
     */
    public String getStrSourceItemCode() {
        return strSourceItemCode;
    }

    public void setStrSourceItemCode(String strSourceItemCode) {
        this.strSourceItemCode = strSourceItemCode;
    }

    public String getStrCategoryId() {
        return strCategoryId;
    }

    public void setStrCategoryId(String strCategoryId) {
        this.strCategoryId = strCategoryId;
    }

    public String getStrCategoryName() {
        return strCategoryName;
    }

    public void setStrCategoryName(String strCategoryName) {
        this.strCategoryName = strCategoryName;
    }

    public String getStrSubCategoryId() {
        return strSubCategoryId;
    }

    public void setStrSubCategoryId(String strSubCategoryId) {
        this.strSubCategoryId = strSubCategoryId;
    }

    public String getStrSubCategoryName() {
        return strSubCategoryName;
    }

    public void setStrSubCategoryName(String strSubCategoryName) {
        this.strSubCategoryName = strSubCategoryName;
    }

    public int getTotalQualificationCount() {
        return TotalQualificationCount;
    }

    public void setTotalQualificationCount(int totalQualificationCount) {
        TotalQualificationCount = totalQualificationCount;
    }

    public double getQuotaThreshold2()
    {
        return QuotaThreshold2;
    }

    public void setQuotaThreshold2(double quotaThreshold2)
    {
        QuotaThreshold2 = quotaThreshold2;
    }

    public double getPromotionQuota() {
        return PromotionQuota;
    }

    public void setPromotionQuota(double promotionQuota) {
        PromotionQuota = promotionQuota;
    }

    /**
     * Returned exactly as stored, with no parsing or time-zone handling in this class.
     */
    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public int getPromotionNumber() {
        return promotionNumber;
    }

    public void setPromotionNumber(int promotionNumber) {
        this.promotionNumber = promotionNumber;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }

    public String getPromotionQuotaCode() {
        return PromotionQuotaCode;
    }

    public void setPromotionQuotaCode(String promotionQuotaCode) {
        PromotionQuotaCode = promotionQuotaCode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPromotionDescription()
    {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription)
    {
        this.promotionDescription = promotionDescription;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public double getQuotaThreshold1() {
        return QuotaThreshold1;
    }

    public void setQuotaThreshold1(double quotaThreshold1) {
        QuotaThreshold1 = quotaThreshold1;
    }

    public double getQuotaRemaining() {
        return QuotaRemaining;
    }

    public void setQuotaRemaining(double quotaRemaining) {
        QuotaRemaining = quotaRemaining;
    }

    /**
     * CouponNumber, an int, and couponCode, a String, are stored separately, and nothing here
     * keeps the two in agreement.
     */
    public int getCouponNumber()
    {
        return CouponNumber;
    }

    public void setCouponNumber(int couponNumber)
    {
        CouponNumber = couponNumber;
    }

    public String getSearchTagCode() {
        return SearchTagCode;
    }

    public void setSearchTagCode(String searchTagCode) {
        SearchTagCode = searchTagCode;
    }

    public int getSearchBlockType() {
        return SearchBlockType;
    }

    public void setSearchBlockType(int searchBlockType) {
        SearchBlockType = searchBlockType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getRangeBasis()
    {
        return RangeBasis;
    }

    public void setRangeBasis(int rangeBasis)
    {
        RangeBasis = rangeBasis;
    }

    public int getPromotionTypeCode()
    {
        return PromotionTypeCode;
    }

    public void setPromotionTypeCode(int promotionTypeCode)
    {
        PromotionTypeCode = promotionTypeCode;
    }

    public int getQualifyItemCount()
    {
        return QualifyItemCount;
    }

    public void setQualifyItemCount(int qualifyItemCount)
    {
        QualifyItemCount = qualifyItemCount;
    }

    public double getForEach()
    {
        return ForEach;
    }

    public void setForEach(double forEach)
    {
        ForEach = forEach;
    }

    public double getRangeHigh()
    {
        return RangeHigh;
    }

    public void setRangeHigh(double rangeHigh)
    {
        RangeHigh = rangeHigh;
    }

    public double getQualificationValue()
    {
        return qualificationValue;
    }

    public void setQualificationValue(double qualificationValue)
    {
        this.qualificationValue = qualificationValue;
    }

    public double getPromotionAmount()
    {
        return PromotionAmount;
    }

    public void setPromotionAmount(double promotionAmount)
    {
        PromotionAmount = promotionAmount;
    }

    public String getQualificationUOM()
    {
        return QualificationUOM;
    }

    public void setQualificationUOM(String qualificationUOM)
    {
        QualificationUOM = qualificationUOM;
    }

    public String getAssignmentUOM()
    {
        return AssignmentUOM;
    }

    public void setAssignmentUOM(String assignmentUOM)
    {
        AssignmentUOM = assignmentUOM;
    }

    /**
     * Starts as "Y". setProRata accepts any string, including null, and nothing restricts it to
     * particular letters.
     */
    public String getProRata()
    {
        return proRata;
    }

    public void setProRata(String proRata)
    {
        this.proRata = proRata;
    }

    public String getExpiryDate()
    {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate)
    {
        ExpiryDate = expiryDate;
    }

    public int getQualificationGroup()
    {
        return QualificationGroup;
    }

    public void setQualificationGroup(int qualificationGroup)
    {
        QualificationGroup = qualificationGroup;
    }

    /**
     * Returns null until a nested object is assigned, because the field has no initializer.
     */
    public AutoPromoBannerDetails getAutoBannerDetails()
    {
        return autoBannerDetails;
    }

    public void setAutoBannerDetails(AutoPromoBannerDetails autoBannerDetails)
    {
        this.autoBannerDetails = autoBannerDetails;
    }

    /**
     * An int rather than a boolean; the stored number is returned unchanged and its meaning is
     * left to callers.
     */
    public int getAllowPromotionQuota()
    {
        return AllowPromotionQuota;
    }

    public void setAllowPromotionQuota(int allowPromotionQuota)
    {
        AllowPromotionQuota = allowPromotionQuota;
    }

    public int getAllowCapQuota()
    {
        return AllowCapQuota;
    }

    public void setAllowCapQuota(int allowCapQuota)
    {
        AllowCapQuota = allowCapQuota;
    }

    public double getCustomerPromotionQuota()
    {
        return customerPromotionQuota;
    }

    public void setCustomerPromotionQuota(double customerPromotionQuota)
    {
        this.customerPromotionQuota = customerPromotionQuota;
    }

    public double getCapQuota()
    {
        return capQuota;
    }

    public void setCapQuota(double capQuota)
    {
        this.capQuota = capQuota;
    }
}
