/*
 * Carries the figures of one assigned promotion as public fields with plain accessors. Nothing is
 * computed or checked, so each getter returns exactly what was last stored, whether by a setter or
 * by a direct field write. Every numeric field starts at 0 and the flags start at false. Every
 * String except conditionType starts at null.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One promotion assigned to the current order. The two title flags mark the heading rows of the
 * applied promotions list.
 */
public class PromoAssignedDetails {
    /**
     * actualPromoAmt and actualPromoQty are kept apart from promotionAmount and promotionQuantity;
     * no method here derives one pair from the other.
     */
    public double actualPromoAmt;
    public double actualPromoQty;
    /**
     * Starts as "" unlike the other String fields, so it can be tested with isEmpty() before any
     * setter runs; setConditionType(null) still stores null.
     */
    public String conditionType = "";
    public String itemCode;
    public int itemNumber;
    /**
     * promoChgIndicator and promotionIndicator have getters but no setters, so they can only be
     * given a value through the public field.
     */
    public int promoChgIndicator;
    public double promotionAmount;
    public String promotionCode;
    public int promotionIndicator;
    public int promotionPlanNumber;
    public double promotionQuantity;
    public int promotionTypeCode;
    /**
     * The two title flags have setters but no getters, so they are read through the public fields,
     * as is promotionDescription.
     */
    public boolean cashDiscountTitle;
    public boolean freeGoodTitle;
    public String promotionDescription;

    public double getActualPromoAmt() {
        return actualPromoAmt;
    }

    public void setActualPromoAmt(double actualPromoAmt) {
        this.actualPromoAmt = actualPromoAmt;
    }

    public double getActualPromoQty() {
        return actualPromoQty;
    }

    public void setActualPromoQty(double actualPromoQty) {
        this.actualPromoQty = actualPromoQty;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getPromoChgIndicator() {
        return promoChgIndicator;
    }

    public double getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public int getPromotionIndicator() {
        return promotionIndicator;
    }

    public int getPromotionPlanNumber() {
        return promotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        this.promotionPlanNumber = promotionPlanNumber;
    }

    public double getPromotionQuantity() {
        return promotionQuantity;
    }

    public void setPromotionQuantity(double promotionQuantity) {
        this.promotionQuantity = promotionQuantity;
    }

    public int getPromotionTypeCode() {
        return promotionTypeCode;
    }

    public void setPromotionTypeCode(int promotionTypeCode) {
        this.promotionTypeCode = promotionTypeCode;
    }

    public void setCashDiscountTitle(boolean cashDiscountTitle) {
        this.cashDiscountTitle = cashDiscountTitle;
    }

    public void setFreeGoodTitle(boolean freeGoodTitle) {
        this.freeGoodTitle = freeGoodTitle;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }
}
