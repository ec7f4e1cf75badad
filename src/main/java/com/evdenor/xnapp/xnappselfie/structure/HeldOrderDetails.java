/*
 * Holds one held cart line as a mutable bean, with a getter and a setter for every field, ready to
 * be uploaded. It carries the line's customer and distributor, the item identity and descriptions,
 * display-ready quantity strings, and the numeric quantity and total. Nothing here checks that the
 * display strings match the numbers.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One held (cart) order line as it is uploaded to the shopping cart sync.
 */
public class HeldOrderDetails {
    /**
     * The customer and distributor ids are set separately; this class does not check that they
     * belong together.
     */
    public int customerId;
    public int distributorId;
    public String firebaseSearchBlockCode;
    public String itemCode;
    public String itemDescription;
    /**
     * The three display fields are preformatted strings kept beside itemQuantity; each must be
     * updated on its own when the quantity changes.
     */
    public String itemDisplayQty;
    public String itemDisplayQtyUOM;
    public String itemDisplayQtyUOMA;
    public int itemNumber;
    /**
     * Quantity and total are floats and keep about seven significant digits. For example, a total
     * of 123456.78 is stored as 123456.78125.
     */
    public float itemQuantity;
    public float totalValue;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public String getFirebaseSearchBlockCode() {
        return firebaseSearchBlockCode;
    }

    public void setFirebaseSearchBlockCode(String firebaseSearchBlockCode) {
        this.firebaseSearchBlockCode = firebaseSearchBlockCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemDisplayQty() {
        return itemDisplayQty;
    }

    public void setItemDisplayQty(String itemDisplayQty) {
        this.itemDisplayQty = itemDisplayQty;
    }

    public String getItemDisplayQtyUOM() {
        return itemDisplayQtyUOM;
    }

    public void setItemDisplayQtyUOM(String itemDisplayQtyUOM) {
        this.itemDisplayQtyUOM = itemDisplayQtyUOM;
    }

    public String getItemDisplayQtyUOMA() {
        return itemDisplayQtyUOMA;
    }

    public void setItemDisplayQtyUOMA(String itemDisplayQtyUOMA) {
        this.itemDisplayQtyUOMA = itemDisplayQtyUOMA;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public float getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(float itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
    }
}
