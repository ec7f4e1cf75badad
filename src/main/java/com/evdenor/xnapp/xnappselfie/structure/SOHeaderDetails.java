/*
 * Holds the totals, coupon, document and date values of one order header as public fields with
 * plain accessors. Nothing is computed or checked, so each total is exactly what was last stored.
 * Numbers start at 0, while the Strings and transactionDateTime start at null.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import java.util.Date;

/**
 * Header values of an order written to XoSOHeader and XoHstSOHeader.
 */
public class SOHeaderDetails {
    /**
     * balanceDueAmount is not derived here from totalDebitSales, totalTaxes, discountAmount,
     * couponAmount or LPPromoAmount, so changing any of them leaves it as it was.
     */
    public double balanceDueAmount;
    public double couponAmount;
    /**
     * couponCode starts null and couponNumber starts at 0; no method here links them to
     * couponAmount.
     */
    public String couponCode;
    public int couponNumber;
    public double discountAmount;
    /**
     * divisionId, internalDocumentNo, paymentType, scheduledDeliveryDate and transactionKey have
     * getters but no setters, so they can only be given a value through the public field.
     */
    public int divisionId;
    public int documentNumber;
    public String documentPrefix;
    public int internalDocumentNo;
    public double LPPromoAmount;
    /**
     * The two delivery dates are plain strings, whereas transactionDateTime is a Date; no
     * conversion between the forms happens here.
     */
    public String orderDeliveryDate;
    public int orderStatus;
    public int paymentType;
    public String scheduledDeliveryDate;
    public double totalDebitSales;
    public double totalQuantity;
    public double totalTaxes;
    public Date transactionDateTime;
    public int transactionKey;
    public int transactionType;

    public double getBalanceDueAmount() {
        return balanceDueAmount;
    }

    public void setBalanceDueAmount(double balanceDueAmount) {
        this.balanceDueAmount = balanceDueAmount;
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

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public int getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(int documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentPrefix() {
        return documentPrefix;
    }

    public void setDocumentPrefix(String documentPrefix) {
        this.documentPrefix = documentPrefix;
    }

    public int getInternalDocumentNo() {
        return internalDocumentNo;
    }

    public double getLPPromoAmount() {
        return LPPromoAmount;
    }

    public void setLPPromoAmount(double LPPromoAmount) {
        this.LPPromoAmount = LPPromoAmount;
    }

    public String getOrderDeliveryDate() {
        return orderDeliveryDate;
    }

    public void setOrderDeliveryDate(String orderDeliveryDate) {
        this.orderDeliveryDate = orderDeliveryDate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getScheduledDeliveryDate() {
        return scheduledDeliveryDate;
    }

    public double getTotalDebitSales() {
        return totalDebitSales;
    }

    public void setTotalDebitSales(double totalDebitSales) {
        this.totalDebitSales = totalDebitSales;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public void setTotalTaxes(double totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    public Date getTransactionDateTime() {
        return transactionDateTime;
    }

    /**
     * Stores the caller's Date object itself, and the getter returns that same instance, so a
     * later change to it through either reference alters this header's time too.
     */
    public void setTransactionDateTime(Date transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public int getTransactionKey() {
        return transactionKey;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }
}
