/*
 * Carries the values for one add-to-cart action: item identity, quantities and totals,
 * distributor, and source and tracking codes. Every field is public, so callers may read or write
 * it through the accessors or directly, and both routes see the same state. No method computes or
 * validates anything, so each value stays exactly as last set.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class AddToCartParameters {
    /**
     * These int fields start at 0 until set. fireBaseIsSeeMore is an int rather than a boolean, so
     * any number passes through unchanged.
     */
    public int itemNumber , itemTypeCode, distributorId, fireBaseSourceType, fireBaseIsSeeMore;
    /**
     * totalQty and totalValue are independent doubles. Nothing here derives one from the other, or
     * from the displayQty text, so setting one leaves the rest as they were.
     */
    public double totalQty, totalValue;
    /**
     * Only strSourceItemCode has an initializer, so its getter returns "" before any set. The
     * other strings on this line start as null.
     */
    public String itemCode ,itemDesc,displayQty,displayQtyUOM,fireBaseSourceCode,fireBaseSearchBlockCode, strItemHierarchyCode, strSourceItemCode = "";
    public boolean isArrayListFragment = false;

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public double getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getDisplayQty() {
        return displayQty;
    }

    public void setDisplayQty(String displayQty) {
        this.displayQty = displayQty;
    }

    public String getDisplayQtyUOM() {
        return displayQtyUOM;
    }

    public void setDisplayQtyUOM(String displayQtyUOM) {
        this.displayQtyUOM = displayQtyUOM;
    }

    public String getFireBaseSearchBlockCode() {
        return fireBaseSearchBlockCode;
    }

    public void setFireBaseSearchBlockCode(String fireBaseSearchBlockCode) {
        this.fireBaseSearchBlockCode = fireBaseSearchBlockCode;
    }

    public String getStrItemHierarchyCode() {
        return strItemHierarchyCode;
    }

    public void setStrItemHierarchyCode(String strItemHierarchyCode) {
        this.strItemHierarchyCode = strItemHierarchyCode;
    }

    public int getItemTypeCode() {
        return itemTypeCode;
    }

    public void setItemTypeCode(int itemTypeCode) {
        this.itemTypeCode = itemTypeCode;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public int getFireBaseSourceType() {
        return fireBaseSourceType;
    }

    public void setFireBaseSourceType(int fireBaseSourceType) {
        this.fireBaseSourceType = fireBaseSourceType;
    }

    public String getFireBaseSourceCode() {
        return fireBaseSourceCode;
    }

    public void setFireBaseSourceCode(String fireBaseSourceCode) {
        this.fireBaseSourceCode = fireBaseSourceCode;
    }

    public int getFireBaseIsSeeMore() {
        return fireBaseIsSeeMore;
    }

    public void setFireBaseIsSeeMore(int fireBaseIsSeeMore) {
        this.fireBaseIsSeeMore = fireBaseIsSeeMore;
    }

    public String getStrSourceItemCode() {
        return strSourceItemCode;
    }

    public void setStrSourceItemCode(String strSourceItemCode) {
        this.strSourceItemCode = strSourceItemCode;
    }

    /**
     * The getter has the same name as the field, which Java allows because methods and fields have
     * separate namespaces. The setter drops the "is" prefix, so the pair is isArrayListFragment
     * and setArrayListFragment.
     */
    public boolean isArrayListFragment() {
        return isArrayListFragment;
    }

    public void setArrayListFragment(boolean arrayListFragment) {
        isArrayListFragment = arrayListFragment;
    }
}
