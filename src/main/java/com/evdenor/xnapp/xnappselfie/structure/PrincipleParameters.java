/*
 * Holds the settings of one distributor in public fields with getters only. The loader assigns the
 * fields directly, and screens read them through the getters. Most switches and modes are ints
 * rather than booleans, and they mean whatever numbers the parameter tables hold. String fields
 * start non-null, so a getter returns null only if the loader stores null into that field.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Principle parameters of a distributor (xoPrincipleParameters with the distributor overrides),
 * filled by DbParameters.getPrincipleParameters. Strings start as "" since callers test or split them.
 */
public class PrincipleParameters {
    /**
     * An int, while searchDelayInMs below is a long.
     */
    public int bannerAutoScrollInterval;
    public int cascadeHeaderLevelTaxtoLineLevel;
    /**
     * No range check here; zero, negative or large values reach callers unchanged.
     */
    public int decimalPlaces;
    public int displayCartPromotionDetails;
    public int displayDTPromotionsInTodaysList;
    public int displayDeliveryDate;
    public int displayGetValueForHighestUOM;
    public int enableAutomatedPromoBanner;
    public int enableCombinedDiscount;
    public int enableCustomerPromotionQuotaCheck;
    public int enableDisplayItemList;
    public int enableDynamicBanner;
    public int enableLoyaltyPoints;
    public int enableOOStockCheck;
    public int enableOrder;
    public int enableSortOnOOSProducts;
    public int headerPromoToLineLevelMode;
    public int hierarchyCarousalLevelForProductList;
    public int includeLineDiscountInTotalDiscount;
    public int logBackUpDays;
    /**
     * Order value limits are doubles; whiteSpaceOutletMaxOrderValue is a separate limit with its
     * own getter and no link to this one.
     */
    public double maxOrderValue;
    public int minimumSearchLength;
    /**
     * Stored as an unparsed String; retailerNormIconBinaryPositions is a separate string and is
     * not derived from this one.
     */
    public String normIconBinaryPositions = "";
    /**
     * Each link has an A variant beside it, here and for the terms and conditions. They are
     * independent fields with no fallback from one to the other.
     */
    public String privacyPolicyAURL = "";
    public String privacyPolicyURL = "";
    /**
     * No bounds are enforced; a zero or negative limit passes through as stored.
     */
    public int promoBannerMaxItemLimit;
    public int promotionBannerCategoryLevel;
    public int promotionBannerHierarchyLevel;
    public int realTimeStockCheck;
    public String retailerNormIconBinaryPositions = "";
    public int searchAcrossFilterMode;
    /**
     * The only long among the settings; its getter returns it unchanged.
     */
    public long searchDelayInMs;
    public String searchWebAPIURLV1 = "";
    public String sellingUOM = "";
    /**
     * The field and getter names both keep the spelling Categoty, so calls must use
     * getShopByCategotyLevel1 and getShopByCategotyLevel2.
     */
    public int shopByCategotyLevel1;
    public int shopByCategotyLevel2;
    public String termsAndConditionsAURL = "";
    public String termsAndConditionsURL = "";
    /**
     * The field name is upper case; its getter is getVRMode.
     */
    public int VRMode;
    public double whiteSpaceOutletMaxOrderValue;
    public String youTubeApiKey = "";
    /**
     * Fields with the i prefix keep a lower-case i in their getters, such as getiChatIconMode and
     * getiPromotionGroupingMode.
     */
    public int iChatIconMode;
    public int iEnableFooterMenu;
    public int iEnableInAppProviderSwitch;
    public int iEnableOrderDocumentShare;
    public int iPromotionGroupingMode;

    public int getBannerAutoScrollInterval() {
        return bannerAutoScrollInterval;
    }

    public int getCascadeHeaderLevelTaxtoLineLevel() {
        return cascadeHeaderLevelTaxtoLineLevel;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public int getDisplayCartPromotionDetails() {
        return displayCartPromotionDetails;
    }

    public int getDisplayDTPromotionsInTodaysList() {
        return displayDTPromotionsInTodaysList;
    }

    public int getDisplayDeliveryDate() {
        return displayDeliveryDate;
    }

    public int getDisplayGetValueForHighestUOM() {
        return displayGetValueForHighestUOM;
    }

    public int getEnableAutomatedPromoBanner() {
        return enableAutomatedPromoBanner;
    }

    public int getEnableCombinedDiscount() {
        return enableCombinedDiscount;
    }

    public int getEnableCustomerPromotionQuotaCheck() {
        return enableCustomerPromotionQuotaCheck;
    }

    public int getEnableDisplayItemList() {
        return enableDisplayItemList;
    }

    public int getEnableDynamicBanner() {
        return enableDynamicBanner;
    }

    public int getEnableLoyaltyPoints() {
        return enableLoyaltyPoints;
    }

    public int getEnableOOStockCheck() {
        return enableOOStockCheck;
    }

    public int getEnableOrder() {
        return enableOrder;
    }

    public int getEnableSortOnOOSProducts() {
        return enableSortOnOOSProducts;
    }

    public int getHeaderPromoToLineLevelMode() {
        return headerPromoToLineLevelMode;
    }

    public int getHierarchyCarousalLevelForProductList() {
        return hierarchyCarousalLevelForProductList;
    }

    public int getIncludeLineDiscountInTotalDiscount() {
        return includeLineDiscountInTotalDiscount;
    }

    public int getLogBackUpDays() {
        return logBackUpDays;
    }

    public double getMaxOrderValue() {
        return maxOrderValue;
    }

    public int getMinimumSearchLength() {
        return minimumSearchLength;
    }

    public String getNormIconBinaryPositions() {
        return normIconBinaryPositions;
    }

    public String getPrivacyPolicyAURL() {
        return privacyPolicyAURL;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    public int getPromoBannerMaxItemLimit() {
        return promoBannerMaxItemLimit;
    }

    public int getPromotionBannerCategoryLevel() {
        return promotionBannerCategoryLevel;
    }

    public int getPromotionBannerHierarchyLevel() {
        return promotionBannerHierarchyLevel;
    }

    public int getRealTimeStockCheck() {
        return realTimeStockCheck;
    }

    public String getRetailerNormIconBinaryPositions() {
        return retailerNormIconBinaryPositions;
    }

    public int getSearchAcrossFilterMode() {
        return searchAcrossFilterMode;
    }

    public long getSearchDelayInMs() {
        return searchDelayInMs;
    }

    public String getSearchWebAPIURLV1() {
        return searchWebAPIURLV1;
    }

    public String getSellingUOM() {
        return sellingUOM;
    }

    public int getShopByCategotyLevel1() {
        return shopByCategotyLevel1;
    }

    public int getShopByCategotyLevel2() {
        return shopByCategotyLevel2;
    }

    public String getTermsAndConditionsAURL() {
        return termsAndConditionsAURL;
    }

    public String getTermsAndConditionsURL() {
        return termsAndConditionsURL;
    }

    public int getVRMode() {
        return VRMode;
    }

    public double getWhiteSpaceOutletMaxOrderValue() {
        return whiteSpaceOutletMaxOrderValue;
    }

    public String getYouTubeApiKey() {
        return youTubeApiKey;
    }

    public int getiChatIconMode() {
        return iChatIconMode;
    }

    public int getiEnableFooterMenu() {
        return iEnableFooterMenu;
    }

    public int getiEnableInAppProviderSwitch() {
        return iEnableInAppProviderSwitch;
    }

    public int getiEnableOrderDocumentShare() {
        return iEnableOrderDocumentShare;
    }

    public int getiPromotionGroupingMode() {
        return iPromotionGroupingMode;
    }
}
