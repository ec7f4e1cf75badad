/*
 * Puts an item's ordered and invoiced quantities side by side in one row. Numeric values are kept
 * for comparing, and display strings are kept for showing. Item code, type, free-good flag and
 * both quantities have getters and setters; the display, description, pack size, status and price
 * fields have only setters and are read through the public fields.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One line of the comparison between the ordered and the invoiced quantities.
 */
public class OrderComparisonDetails {
    /**
     * Quantities are doubles, so an exact == check between two computed quantities can fail;
     * 0.1+0.2, for example, is not exactly 0.3.
     */
    public double invQty;
    /**
     * An int flag rather than a boolean.
     */
    public int isFreeGood;
    public String itemCode;
    public int itemTypecode;
    public double ordQty;
    /**
     * These strings are set on their own and are not kept in step with invQty and ordQty by this
     * class.
     */
    public String displayInvQty;
    public String displayOrdQty;
    public String displayQtyUOM;
    public String itemDescription;
    /**
     * A second description field beside itemDescription; the class treats both the same way.
     */
    public String itemDescriptionA;
    public String packSize;
    public int status;
    public double totalPrice;

    public double getInvQty() {
        return invQty;
    }

    public void setInvQty(double invQty) {
        this.invQty = invQty;
    }

    public int getIsFreeGood() {
        return isFreeGood;
    }

    public void setIsFreeGood(int isFreeGood) {
        this.isFreeGood = isFreeGood;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemTypecode() {
        return itemTypecode;
    }

    public void setItemTypecode(int itemTypecode) {
        this.itemTypecode = itemTypecode;
    }

    public double getOrdQty() {
        return ordQty;
    }

    public void setOrdQty(double ordQty) {
        this.ordQty = ordQty;
    }

    public void setDisplayInvQty(String displayInvQty) {
        this.displayInvQty = displayInvQty;
    }

    public void setDisplayOrdQty(String displayOrdQty) {
        this.displayOrdQty = displayOrdQty;
    }

    public void setDisplayQtyUOM(String displayQtyUOM) {
        this.displayQtyUOM = displayQtyUOM;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemDescriptionA(String itemDescriptionA) {
        this.itemDescriptionA = itemDescriptionA;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
