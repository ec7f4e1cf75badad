/*
 * Holds one catalogue item as a mutable Android Parcelable record: codes, descriptions, prices,
 * stock figures, category names, promotion terms and a list of UnitDetails. Callers can read and
 * write each field directly or through the plain getters and setters. writeToParcel and the Parcel
 * constructor must visit the fields in the same order and with the same types, and CREATOR joins
 * the two so the framework can rebuild a copy on the other side. A static, lazily created shared
 * instance is also offered through getInstance, next to ordinary construction.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UpSellCrossSellDetails implements Parcelable {
    /**
     * Shared slot behind getInstance, null until the first call. Because it is public and not
     * final, any caller can replace or clear it, and getInstance then returns whatever was last
     * stored, or builds a fresh object if it was set back to null.
     */
    public static UpSellCrossSellDetails upSellCrossSellDetails = null;

    /**
     * These fields are public and are used both directly and through the accessors below. Any
     * field added here takes part in parcelling only once it is also added to writeToParcel and
     * the Parcel constructor at the same position in both.
     */
    public String strItemCode;
    public String strItemDesc;
    public String strHierarchyCode;
    public String strSOQBalance;
    public String strProductImageURL;
    public String strModifiedDateTime;
    public String strDisplayQty;
    public String strDisplayQtyUOM;
    /**
     * Numeric fields start at 0 or 0.0 on a new object, so an unset price or stock reads as zero,
     * not as missing.
     */
    public double dUnitPrice;
    public double InventoryThreshold;
    public double oosIndex;
    public double inventoryStock;
    public int iItemTypeCode;
    public int bUomItemNumber;
    public int iItemNumber;
    public int iPromoPlanNumber;
    /**
     * Null until set. A null list passes through writeTypedList and createTypedArrayList and comes
     * back as null, so readers must still check for null after unparcelling.
     */
    public ArrayList<UnitDetails> arrUnitDetails;
    public String strItemDisplayQty;
    public int iFavourite;
    public String strPackSize;
    public int iDistributorId;
    public int iItemQuantity;
    public String strDocId;
    public double ItemPrice;
    public String strThumbnailImageURL;
    /**
     * The only two fields given an initial value: a no-arg instance returns an empty string here
     * instead of null. The Parcel constructor replaces both with whatever was written, which may
     * be null.
     */
    public String strSmartBasketURL = "";
    public String mSmartBasketText = "";
    public String strCategoryId;
    public String strCategoryName;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String strSearchTags;
    public String strItemPromotionDesc;
    /**
     * Kept apart from iPromoPlanNumber, and each of the two is parcelled at its own position, so
     * setting one never changes the other.
     */
    public int iPromotionPlanNumber;
    public String strVideoURL;
    public String strMofUOM;
    public String strFirebaseSearchBlockCode;
    public int iPromotionTypeCode;
    public double dPromotionAmount;
    public double dQualificationValue;
    public String strQualificationUOM;
    public String strUnitsOfMeasure;
    public String strQualificationUOMA;

    /**
     * Leaves every field at its Java default apart from the two smart basket strings, and is
     * independent of the shared instance returned by getInstance.
     */
    public UpSellCrossSellDetails(){

    }

    /**
     * Lazy creation: the first call stores a new empty object, and later calls return that same
     * object. So writes made through one caller are seen by every other caller that uses
     * getInstance.
     */
    public static UpSellCrossSellDetails getInstance() {
        if (upSellCrossSellDetails == null) {
            upSellCrossSellDetails = new UpSellCrossSellDetails();
        }
        return upSellCrossSellDetails;
    }

    public String getStrItemCode() {
        return strItemCode;
    }

    public void setStrItemCode(String strItemCode) {
        this.strItemCode = strItemCode;
    }

    public String getStrItemDesc() {
        return strItemDesc;
    }

    public void setStrItemDesc(String strItemDesc) {
        this.strItemDesc = strItemDesc;
    }

    public String getStrHierarchyCode() {
        return strHierarchyCode;
    }

    public void setStrHierarchyCode(String strHierarchyCode) {
        this.strHierarchyCode = strHierarchyCode;
    }

    public String getStrSOQBalance() {
        return strSOQBalance;
    }

    public void setStrSOQBalance(String strSOQBalance) {
        this.strSOQBalance = strSOQBalance;
    }

    public String getStrProductImageURL() {
        return strProductImageURL;
    }

    public void setStrProductImageURL(String strProductImageURL) {
        this.strProductImageURL = strProductImageURL;
    }

    public String getStrModifiedDateTime() {
        return strModifiedDateTime;
    }

    public void setStrModifiedDateTime(String strModifiedDateTime) {
        this.strModifiedDateTime = strModifiedDateTime;
    }

    public String getStrDisplayQty() {
        return strDisplayQty;
    }

    public void setStrDisplayQty(String strDisplayQty) {
        this.strDisplayQty = strDisplayQty;
    }

    public String getStrDisplayQtyUOM() {
        return strDisplayQtyUOM;
    }

    public void setStrDisplayQtyUOM(String strDisplayQtyUOM) {
        this.strDisplayQtyUOM = strDisplayQtyUOM;
    }

    /**
     * The accessor name drops the field's type prefix, here and for the other numeric accessors,
     * while the field keeps it.
     */
    public double getUnitPrice() {
        return dUnitPrice;
    }

    public void setUnitPrice(double dUnitPrice) {
        this.dUnitPrice = dUnitPrice;
    }

    public double getInventoryThreshold() {
        return InventoryThreshold;
    }

    /**
     * No this prefix is needed because the capitalised field name differs from the lower-case
     * parameter name; the same holds for setItemPrice.
     */
    public void setInventoryThreshold(double inventoryThreshold) {
        InventoryThreshold = inventoryThreshold;
    }

    public double getOosIndex() {
        return oosIndex;
    }

    public void setOosIndex(double oosIndex) {
        this.oosIndex = oosIndex;
    }

    public double getInventoryStock() {
        return inventoryStock;
    }

    public void setInventoryStock(double inventoryStock) {
        this.inventoryStock = inventoryStock;
    }

    public int getItemTypeCode() {
        return iItemTypeCode;
    }

    public void setItemTypeCode(int iItemTypeCode) {
        this.iItemTypeCode = iItemTypeCode;
    }

    /**
     * Reads and writes the field named bUomItemNumber, even though the accessor name has no such
     * prefix.
     */
    public int getUomItemNumber() {
        return bUomItemNumber;
    }

    public void setUomItemNumber(int bUomItemNumber) {
        this.bUomItemNumber = bUomItemNumber;
    }

    public int getItemNumber() {
        return iItemNumber;
    }

    public void setItemNumber(int iItemNumber) {
        this.iItemNumber = iItemNumber;
    }

    public int getPromoPlanNumber() {
        return iPromoPlanNumber;
    }

    public void setPromoPlanNumber(int iPromoPlanNumber) {
        this.iPromoPlanNumber = iPromoPlanNumber;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this object.
     */
    public ArrayList<UnitDetails> getArrUnitDetails() {
        return arrUnitDetails;
    }

    public void setArrUnitDetails(ArrayList<UnitDetails> arrUnitDetails) {
        this.arrUnitDetails = arrUnitDetails;
    }

    public String getStrItemDisplayQty() {
        return strItemDisplayQty;
    }

    public void setStrItemDisplayQty(String strItemDisplayQty) {
        this.strItemDisplayQty = strItemDisplayQty;
    }

    public int getFavourite() {
        return iFavourite;
    }

    public void setFavourite(int iFavourite) {
        this.iFavourite = iFavourite;
    }

    public String getStrPackSize() {
        return strPackSize;
    }

    public void setStrPackSize(String strPackSize) {
        this.strPackSize = strPackSize;
    }

    public int getDistributorId() {
        return iDistributorId;
    }

    public void setDistributorId(int iDistributorId) {
        this.iDistributorId = iDistributorId;
    }

    public int getItemQuantity() {
        return iItemQuantity;
    }

    public void setItemQuantity(int iItemQuantity) {
        this.iItemQuantity = iItemQuantity;
    }

    public String getStrDocId() {
        return strDocId;
    }

    public void setStrDocId(String strDocId) {
        this.strDocId = strDocId;
    }

    public double getItemPrice() {
        return ItemPrice;
    }

    public void setItemPrice(double itemPrice) {
        ItemPrice = itemPrice;
    }

    public String getStrThumbnailImageURL() {
        return strThumbnailImageURL;
    }

    public void setStrThumbnailImageURL(String strThumbnailImageURL) {
        this.strThumbnailImageURL = strThumbnailImageURL;
    }



    public String getStrSmartBasketURL() {
        return strSmartBasketURL;
    }

    public void setStrSmartBasketURL(String strSmartBasketURL) {
        this.strSmartBasketURL = strSmartBasketURL;
    }

    public String getSmartBasketText() {
        return mSmartBasketText;
    }

    public void setSmartBasketText(String mSmartBasketText) {
        this.mSmartBasketText = mSmartBasketText;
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

    public String getStrSearchTags() {
        return strSearchTags;
    }

    public void setStrSearchTags(String strSearchTags) {
        this.strSearchTags = strSearchTags;
    }

    public String getStrItemPromotionDesc() {
        return strItemPromotionDesc;
    }

    public void setStrItemPromotionDesc(String strItemPromotionDesc) {
        this.strItemPromotionDesc = strItemPromotionDesc;
    }

    public int getPromotionPlanNumber() {
        return iPromotionPlanNumber;
    }

    public void setPromotionPlanNumber(int iPromotionPlanNumber) {
        this.iPromotionPlanNumber = iPromotionPlanNumber;
    }

    public String getStrVideoURL() {
        return strVideoURL;
    }

    public void setStrVideoURL(String strVideoURL) {
        this.strVideoURL = strVideoURL;
    }

    public String getStrMofUOM() {
        return strMofUOM;
    }

    public void setStrMofUOM(String strMofUOM) {
        this.strMofUOM = strMofUOM;
    }

    public String getStrFirebaseSearchBlockCode() {
        return strFirebaseSearchBlockCode;
    }

    public void setStrFirebaseSearchBlockCode(String strFirebaseSearchBlockCode) {
        this.strFirebaseSearchBlockCode = strFirebaseSearchBlockCode;
    }

    /**
     * Zero is the bitmask telling the framework that the parcel holds no file descriptors or other
     * special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strItemCode);
        dest.writeString(strItemDesc);
        dest.writeString(strHierarchyCode);
        dest.writeString(strSOQBalance);
        dest.writeString(strProductImageURL);
        dest.writeString(strModifiedDateTime);
        dest.writeString(strDisplayQty);
        dest.writeString(strDisplayQtyUOM);
        // Doubles and ints are written as raw values, with no presence marker, so a value of zero
        // is read back as zero.
        dest.writeDouble(dUnitPrice);
        dest.writeDouble(InventoryThreshold);
        dest.writeDouble(oosIndex);
        dest.writeDouble(inventoryStock);
        dest.writeInt(iItemTypeCode);
        dest.writeInt(bUomItemNumber);
        dest.writeInt(iItemNumber);
        dest.writeInt(iPromoPlanNumber);
        // Writes the list length, or a null marker, and then each UnitDetails through its own
        // writeToParcel. The matching read at the same position depends on UnitDetails.CREATOR
        // reading back exactly what UnitDetails writes.
        dest.writeTypedList(arrUnitDetails);
        dest.writeString(strItemDisplayQty);
        dest.writeInt(iFavourite);
        dest.writeString(strPackSize);
        dest.writeInt(iDistributorId);
        dest.writeInt(iItemQuantity);
        dest.writeString(strDocId);
        dest.writeDouble(ItemPrice);
        dest.writeString(strThumbnailImageURL);
        dest.writeString(strSmartBasketURL);
        dest.writeString(mSmartBasketText);
        dest.writeString(strCategoryId);
        dest.writeString(strCategoryName);
        dest.writeString(strSubCategoryId);
        dest.writeString(strSubCategoryName);
        dest.writeString(strSearchTags);
        dest.writeString(strItemPromotionDesc);
        dest.writeInt(iPromotionPlanNumber);
        dest.writeString(strVideoURL);
        dest.writeString(strMofUOM);
        dest.writeString(strFirebaseSearchBlockCode);
        // The last six fields follow strFirebaseSearchBlockCode. Their getters and setters sit
        // below CREATOR, but their parcel positions are fixed by this order alone.
        dest.writeInt(iPromotionTypeCode);
        dest.writeDouble(dPromotionAmount);
        dest.writeDouble(dQualificationValue);
        dest.writeString(strQualificationUOM);
        dest.writeString(strUnitsOfMeasure);
        dest.writeString(strQualificationUOMA);
    }  // writeToParcel()

    /**
     * Rebuilds an object by reading values in the exact order writeToParcel wrote them. For
     * example, if the reads of iItemTypeCode and bUomItemNumber were swapped, both would still get
     * ints with no error, yet each field would hold the other's value.
     */
    public UpSellCrossSellDetails(Parcel in){
        this.strItemCode = in.readString();
        this.strItemDesc = in.readString();
        this.strHierarchyCode = in.readString();
        this.strSOQBalance = in.readString();
        this.strProductImageURL = in.readString();
        this.strModifiedDateTime = in.readString();
        this.strDisplayQty = in.readString();
        this.strDisplayQtyUOM = in.readString();
        this.dUnitPrice = in.readDouble();
        this.InventoryThreshold = in.readDouble();
        this.oosIndex = in.readDouble();
        this.inventoryStock= in.readDouble();
        this.iItemTypeCode = in.readInt();
        this.bUomItemNumber = in.readInt();
        this.iItemNumber = in.readInt();
        this.iPromoPlanNumber = in.readInt();
        // Must come after the four int reads and before strItemDisplayQty, as in writeToParcel. It
        // returns a new list of UnitDetails, or null when a null list was written.
        this.arrUnitDetails = in.createTypedArrayList(UnitDetails.CREATOR);
        this.strItemDisplayQty = in.readString();
        this.iFavourite = in.readInt();
        this.strPackSize = in.readString();
        this.iDistributorId=in.readInt();
        this.iItemQuantity = in.readInt();
        this.strDocId = in.readString();
        this.ItemPrice = in.readDouble();
        this.strThumbnailImageURL = in.readString();
        // Overwrites the empty-string initial value, so a null that was written comes back as
        // null, not as an empty string.
        this.strSmartBasketURL = in.readString() ;
        this.mSmartBasketText = in.readString();
        this.strCategoryId = in.readString();
        this.strCategoryName = in.readString();
        this.strSubCategoryId = in.readString();
        this.strSubCategoryName = in.readString();
        this.strSearchTags = in.readString();
        this.strItemPromotionDesc = in.readString();
        this.iPromotionPlanNumber = in.readInt();
        this.strVideoURL = in.readString();
        this.strMofUOM = in.readString();
        this.strFirebaseSearchBlockCode = in.readString();
        // Reads the trailing promotion and unit fields written last in writeToParcel. If the two
        // sides ever differ in how many values they handle, reading past the written data returns
        // defaults, not an error.
        this.iPromotionTypeCode = in.readInt();
        this.dPromotionAmount = in.readDouble();
        this.dQualificationValue = in.readDouble();
        this.strQualificationUOM = in.readString();
        this.strUnitsOfMeasure = in.readString();
        this.strQualificationUOMA = in.readString();
    } // UpSellCrossSellDetails(Parcel)

    /**
     * The framework finds this field by its name, CREATOR, when a Bundle or Intent unparcels an
     * UpSellCrossSellDetails. It must stay public, static and final.
     */
    public static final Parcelable.Creator<UpSellCrossSellDetails> CREATOR = new Parcelable.Creator<UpSellCrossSellDetails>() {
        // Sends each rebuild through the Parcel constructor, so every unparcelled object is new
        // and separate from the shared instance.
        public UpSellCrossSellDetails createFromParcel(Parcel in) {
            return new UpSellCrossSellDetails(in);
        }

        // Returns an array of the requested size filled with nulls; the framework fills it in when
        // it unparcels an array of these records.
        public UpSellCrossSellDetails[] newArray(int size) {
            return new UpSellCrossSellDetails[size];
        }
    }; // CREATOR

    /**
     * The accessor name leaves out the field's prefix; the field it uses, strQualificationUOM, is
     * parcelled third from last.
     */
    public String getQualificationUOM() {
        return strQualificationUOM;
    }

    public void setQualificationUOM(String strQualificationUOM) {
        this.strQualificationUOM = strQualificationUOM;
    }

    /**
     * Kept apart from strQualificationUOM: the two are parcelled at separate positions, with
     * strUnitsOfMeasure between them.
     */
    public String getQualificationUOMA() {
        return strQualificationUOMA;
    }

    public void setQualificationUOMA(String strQualificationUOMA) {
        this.strQualificationUOMA = strQualificationUOMA;
    }

    public String getUnitsOfMeasure() {
        return strUnitsOfMeasure;
    }

    public void setUnitsOfMeasure(String strUnitsOfMeasure) {
        this.strUnitsOfMeasure = strUnitsOfMeasure;
    }

    /**
     * Returns 0.0 unless it was set or read from a parcel, so a zero amount cannot be told apart
     * from an unset one.
     */
    public double getPromotionAmount() {
        return dPromotionAmount;
    }

    public void setPromotionAmount(double dPromotionAmount) {
        this.dPromotionAmount = dPromotionAmount;
    }

    /**
     * Parcelled as the first of the trailing fields, straight after strFirebaseSearchBlockCode.
     */
    public int getPromotionTypeCode() {
        return iPromotionTypeCode;
    }

    public void setPromotionTypeCode(int iPromotionTypeCode) {
        this.iPromotionTypeCode = iPromotionTypeCode;
    }

    /**
     * Like the other doubles, it is written and read without a presence marker, so zero passes
     * through unchanged.
     */
    public double getQualificationValue() {
        return dQualificationValue;
    }

    public void setQualificationValue(double dQualificationValue) {
        this.dQualificationValue = dQualificationValue;
    }
}
