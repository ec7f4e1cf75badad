/*
 * Groups integer code constants for promotions into nested holder classes, one per kind of code:
 * qualification type, promotion type, quota-based display, dynamic message format, quota type and
 * product icon display mode. Every value is a compile-time constant, so the values can serve as
 * switch case labels, as the QuotaType values do in PromotionDetailsFrag.
 */
package com.evdenor.xnapp.xnappselfie.enums;

public class PromoEnums {

    public class QualificationType {
        public static final int
                NoQualification = 0,
                Quantity = 1,
                Amount = 2,
                OnCoupon = 3;
    }

    /**
     * The codes are not contiguous, since no constant here has the value 10 or 11. Code that maps
     * these values to positions must not assume a dense 1..n range.
     */
    public class PromotionType {
        public static final int
                AmountOffLineItem = 1,
                PercentOffLineItem = 2,
                NetPriceLineItem = 3,
                FreeGoodsExclusive = 4,
                AmountOffInvoice = 5,
                PercentOffInvoice = 6,
                FreeGoodsInclusive = 7,
                LoyaltyPromotion = 8,
                ScratchCard = 9,
                LoyaltyPointsPromotion = 12;
    }

    public class DisplayPromotionBasedOnQuota {
        public static final int
                DisplayAllPromotions = 0,
                DisplayPromotionsAssignedtoRoute = 1,
                DisplayPromotionWithQuotaAvailable = 2;

    }

    public class DynamicPromoMessageFormatType {
        public static final int
                AutoQualifyOnQty = 5,
                AutoQualifyOnAmt = 6,
                AutoAssignValue = 7,
                AutoAssignPercentage = 8,
                AutoAssignFreeGood = 9,
                AutoAssignMRPPercentage = 10,
                AutoAssignFixedLandingPrice = 11;
    }

    /**
     * PromotionDetailsFrag.loadPromotions compares these with the AllowPromotionQuota column.
     * CAP_QUOTA has no case there, so it falls into that switch's default branch, which applies
     * only the cap check.
     */
    public class QuotaType{
        public static final int
                ROUTE_PROMOTION_QUOTA = 1,
                CUSTOMER_PROMOTION_QUOTA = 2,
                LOCATION_PROMOTION_QUOTA =3,
                CAP_QUOTA = 4;
    }

    public class ProductPromoIconDisplayMode {
        public static final int
                Disabled = 0,
               Static = 1,
                Percentage = 2,
                PercentageForNoMinBuy = 3;

    }
}
