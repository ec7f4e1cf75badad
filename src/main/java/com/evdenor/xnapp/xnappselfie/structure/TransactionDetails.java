/*
 * Carries the values of one order line as public fields with bean-style accessors, and flattens
 * them into an Android Parcel so a whole line can travel inside an Intent. A lazily created static
 * instance lets screens share one object while they fill it in. The copy that arrives on the other
 * side is a separate object, rebuilt field by field. writeToParcel and the Parcel constructor walk
 * the fields in one fixed sequence, and CREATOR is the hook Android uses to reach that
 * constructor.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order line (item, quantities, prices, promotion and tracking values). It is handed to the
 * quantity screen as the Parcelable extra com.evdenor.xnappselfie.intentdata.inputqty.
 */
public class TransactionDetails implements Parcelable {
    /**
     * Quantities and prices are doubles, while the line totals and unitCost further down are kept
     * as text. So the Parcel code must pair writeDouble with readDouble for the former and
     * writeString with readString for the latter.
     */
    public double alternativeQty;
    public String displayQty;
    public String displayQtyUOM;
    public String displayQtyUOMA;
    public int distributorID;
    public String firebaseSearchBlockCode;
    public int firebaseSeeMore;
    public String firebaseSourceCode;
    public int firebaseSourceType;
    public double headerPromotionComponent;
    public String hierarchyCode;
    public double inventoryStock;
    public double inventoryThreshold;
    public int isActive;
    public int isFreeGood;
    /**
     * Boolean fields such as this one go through the Parcel as a single byte, 1 for true and 0 for
     * false, through a writeByte and readByte pair.
     */
    public boolean itemChecked;
    public String itemCode;
    public double itemDeposit;
    public String itemDescription;
    public String itemDescriptionA;
    public double itemExciseTax;
    public int itemNumber;
    public double itemPrice;
    public double itemQuantity;
    public double itemTotalPromotion;
    public int itemTypecode;
    public double ldtcQtywrtUOM;
    public String modifiedDateTime;
    public double netAmount;
    public double oosIndex;
    public String packSize;
    public int promotionPlanNumber;
    public int salesmanId;
    public double sellingUOMItemPrice;
    public int sequenceNumber;
    public String smartBasketText;
    public String strCategoryId;
    public String strCategoryName;
    public String strItemPromotionDesc;
    public String strProductImageURL;
    public String strSearchTags;
    public String strSourceItemCode;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String thumbnail_ProductImageURL;
    /**
     * These four line totals are strings, not numbers; a null value stays null across the Parcel
     * because writeString and readString carry null.
     */
    public String totalLineGrossValue;
    public String totalLinePromotion;
    public String totalLineTax;
    public String totalLineValue;
    public String transactionType;
    public String unitCost;
    public int userId;
    public String videoUrl;
    /**
     * From here down to iCustomerFavourite the fields have setters but, apart from taxId, no
     * getters, so code that reads them uses the public fields directly.
     */
    public String baseUnitQty;
    public String categoryCode1;
    public String categoryCode2;
    public String changeLimit;
    public String colorCode;
    public double denominator;
    public double displayItemPrice;
    public String displaySO;
    public String eanNumber;
    public boolean existingOrder;
    public boolean hasDiscountItemPrice;
    public String isBUOM;
    public String isChanged;
    public String isPromoEnabled;
    public String itemWeight;
    public String mofUOM;
    public double numerator;
    public String originalPrice;
    public boolean outOfStock;
    public String priceChgIndicator;
    public String smartBasketURL;
    /**
     * The image URL array is parceled whole and rebuilt as a new array on the reading side, so
     * changes to one array do not reach the other.
     */
    public String[] strArrayProductImageURL;
    public String strDeepLink;
    public String strItemImageURL;
    public String strSearchTerm;
    public double suggestedOrder;
    public String taxId;
    public String unitsOfMeasure;
    public String useAlternativeUOM;
    public double dInitialQty;
    public int iAddMode;
    public int iCustomerFavourite;

    /**
     * Backing reference for getInstance. It is public and static, so any code can read it or set
     * it back to null, after which the next getInstance call builds a fresh object. Being static,
     * it is never written to the Parcel.
     */
    public static TransactionDetails transactionDetails = null;

    /**
     * No-argument form used by getInstance; numbers start at zero, strings and the array at null,
     * and booleans at false.
     */
    public TransactionDetails() {
    }

    // Shared instance that the screens fill before passing it on as an extra.
    public static TransactionDetails getInstance() {
        // Creates the object only while the reference is null. Later calls return that same object
        // with whatever values earlier callers left in it, because nothing here clears the fields
        // between uses.
        if (transactionDetails == null) {
            transactionDetails = new TransactionDetails();
        }
        return transactionDetails;
    }

    public double getAlternativeQty() {
        return alternativeQty;
    }

    public void setAlternativeQty(double alternativeQty) {
        this.alternativeQty = alternativeQty;
    }

    public String getDisplayQty() {
        return displayQty;
    }

    /**
     * displayQty and the two UOM texts are stored apart from the numeric itemQuantity and
     * alternativeQty; setting one leaves the others as they were.
     */
    public void setDisplayQty(String displayQty) {
        this.displayQty = displayQty;
    }

    public String getDisplayQtyUOM() {
        return displayQtyUOM;
    }

    public void setDisplayQtyUOM(String displayQtyUOM) {
        this.displayQtyUOM = displayQtyUOM;
    }

    public String getDisplayQtyUOMA() {
        return displayQtyUOMA;
    }

    public void setDisplayQtyUOMA(String displayQtyUOMA) {
        this.displayQtyUOMA = displayQtyUOMA;
    }

    public int getDistributorID() {
        return distributorID;
    }

    public void setDistributorID(int distributorID) {
        this.distributorID = distributorID;
    }

    public String getFirebaseSearchBlockCode() {
        return firebaseSearchBlockCode;
    }

    public void setFirebaseSearchBlockCode(String firebaseSearchBlockCode) {
        this.firebaseSearchBlockCode = firebaseSearchBlockCode;
    }

    public int getFirebaseSeeMore() {
        return firebaseSeeMore;
    }

    public void setFirebaseSeeMore(int firebaseSeeMore) {
        this.firebaseSeeMore = firebaseSeeMore;
    }

    public String getFirebaseSourceCode() {
        return firebaseSourceCode;
    }

    public void setFirebaseSourceCode(String firebaseSourceCode) {
        this.firebaseSourceCode = firebaseSourceCode;
    }

    public int getFirebaseSourceType() {
        return firebaseSourceType;
    }

    public void setFirebaseSourceType(int firebaseSourceType) {
        this.firebaseSourceType = firebaseSourceType;
    }

    public double getHeaderPromotionComponent() {
        return headerPromotionComponent;
    }

    public void setHeaderPromotionComponent(double headerPromotionComponent) {
        this.headerPromotionComponent = headerPromotionComponent;
    }

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public double getInventoryStock() {
        return inventoryStock;
    }

    public void setInventoryStock(double inventoryStock) {
        this.inventoryStock = inventoryStock;
    }

    public double getInventoryThreshold() {
        return inventoryThreshold;
    }

    public void setInventoryThreshold(double inventoryThreshold) {
        this.inventoryThreshold = inventoryThreshold;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsFreeGood() {
        return isFreeGood;
    }

    public void setIsFreeGood(int isFreeGood) {
        this.isFreeGood = isFreeGood;
    }

    public boolean getItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(boolean itemChecked) {
        this.itemChecked = itemChecked;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * itemDeposit has a getter but no setter in this class; it gets a value only by direct
     * assignment to the public field or by unparcelling.
     */
    public double getItemDeposit() {
        return itemDeposit;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemDescriptionA() {
        return itemDescriptionA;
    }

    public void setItemDescriptionA(String itemDescriptionA) {
        this.itemDescriptionA = itemDescriptionA;
    }

    public double getItemExciseTax() {
        return itemExciseTax;
    }

    public void setItemExciseTax(double itemExciseTax) {
        this.itemExciseTax = itemExciseTax;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    /**
     * Only stores the price; netAmount and the line total strings are separate fields and are not
     * recomputed here.
     */
    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getItemQuantity() {
        return itemQuantity;
    }

    /**
     * Changing the quantity does not touch netAmount, totalLineValue or displayQty, which keep
     * their previous values until set on their own.
     */
    public void setItemQuantity(double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public double getItemTotalPromotion() {
        return itemTotalPromotion;
    }

    public void setItemTotalPromotion(double itemTotalPromotion) {
        this.itemTotalPromotion = itemTotalPromotion;
    }

    public int getItemTypecode() {
        return itemTypecode;
    }

    public void setItemTypecode(int itemTypecode) {
        this.itemTypecode = itemTypecode;
    }

    public double getLdtcQtywrtUOM() {
        return ldtcQtywrtUOM;
    }

    public void setLdtcQtywrtUOM(double ldtcQtywrtUOM) {
        this.ldtcQtywrtUOM = ldtcQtywrtUOM;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public double getOosIndex() {
        return oosIndex;
    }

    public void setOosIndex(double oosIndex) {
        this.oosIndex = oosIndex;
    }

    public String getPackSize() {
        return packSize;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public int getPromotionPlanNumber() {
        return promotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        this.promotionPlanNumber = promotionPlanNumber;
    }

    public int getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(int salesmanId) {
        this.salesmanId = salesmanId;
    }

    /**
     * Like itemDeposit, sellingUOMItemPrice has no setter here and is filled by field assignment
     * or by the Parcel constructor.
     */
    public double getSellingUOMItemPrice() {
        return sellingUOMItemPrice;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getSmartBasketText() {
        return smartBasketText;
    }

    public void setSmartBasketText(String smartBasketText) {
        this.smartBasketText = smartBasketText;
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

    public String getStrItemPromotionDesc() {
        return strItemPromotionDesc;
    }

    public void setStrItemPromotionDesc(String strItemPromotionDesc) {
        this.strItemPromotionDesc = strItemPromotionDesc;
    }

    public String getStrProductImageURL() {
        return strProductImageURL;
    }

    public void setStrProductImageURL(String strProductImageURL) {
        this.strProductImageURL = strProductImageURL;
    }

    public String getStrSearchTags() {
        return strSearchTags;
    }

    public void setStrSearchTags(String strSearchTags) {
        this.strSearchTags = strSearchTags;
    }

    public String getStrSourceItemCode() {
        return strSourceItemCode;
    }

    public void setStrSourceItemCode(String strSourceItemCode) {
        this.strSourceItemCode = strSourceItemCode;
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

    public String getThumbnail_ProductImageURL() {
        return thumbnail_ProductImageURL;
    }

    public void setThumbnail_ProductImageURL(String thumbnail_ProductImageURL) {
        this.thumbnail_ProductImageURL = thumbnail_ProductImageURL;
    }

    public String getTotalLineGrossValue() {
        return totalLineGrossValue;
    }

    public void setTotalLineGrossValue(String totalLineGrossValue) {
        this.totalLineGrossValue = totalLineGrossValue;
    }

    public String getTotalLinePromotion() {
        return totalLinePromotion;
    }

    public void setTotalLinePromotion(String totalLinePromotion) {
        this.totalLinePromotion = totalLinePromotion;
    }

    public String getTotalLineTax() {
        return totalLineTax;
    }

    public void setTotalLineTax(String totalLineTax) {
        this.totalLineTax = totalLineTax;
    }

    public String getTotalLineValue() {
        return totalLineValue;
    }

    public void setTotalLineValue(String totalLineValue) {
        this.totalLineValue = totalLineValue;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(String unitCost) {
        this.unitCost = unitCost;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setBaseUnitQty(String baseUnitQty) {
        this.baseUnitQty = baseUnitQty;
    }

    public void setCategoryCode1(String categoryCode1) {
        this.categoryCode1 = categoryCode1;
    }

    public void setCategoryCode2(String categoryCode2) {
        this.categoryCode2 = categoryCode2;
    }

    public void setChangeLimit(String changeLimit) {
        this.changeLimit = changeLimit;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setDenominator(double denominator) {
        this.denominator = denominator;
    }

    public void setDisplayItemPrice(double displayItemPrice) {
        this.displayItemPrice = displayItemPrice;
    }

    public void setDisplaySO(String displaySO) {
        this.displaySO = displaySO;
    }

    public void setEanNumber(String eanNumber) {
        this.eanNumber = eanNumber;
    }

    public void setExistingOrder(boolean existingOrder) {
        this.existingOrder = existingOrder;
    }

    public void setHasDiscountItemPrice(boolean hasDiscountItemPrice) {
        this.hasDiscountItemPrice = hasDiscountItemPrice;
    }

    public void setIsBUOM(String isBUOM) {
        this.isBUOM = isBUOM;
    }

    public void setIsChanged(String isChanged) {
        this.isChanged = isChanged;
    }

    public void setIsPromoEnabled(String isPromoEnabled) {
        this.isPromoEnabled = isPromoEnabled;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public void setMofUOM(String mofUOM) {
        this.mofUOM = mofUOM;
    }

    public void setNumerator(double numerator) {
        this.numerator = numerator;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Java picks this overload for a boolean argument and the int overload further down for an int
     * argument; both write the same boolean field.
     */
    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setPriceChgIndicator(String priceChgIndicator) {
        this.priceChgIndicator = priceChgIndicator;
    }

    public void setSmartBasketURL(String smartBasketURL) {
        this.smartBasketURL = smartBasketURL;
    }

    public void setStrArrayProductImageURL(String[] strArrayProductImageURL) {
        this.strArrayProductImageURL = strArrayProductImageURL;
    }

    public void setStrDeepLink(String strDeepLink) {
        this.strDeepLink = strDeepLink;
    }

    public void setStrItemImageURL(String strItemImageURL) {
        this.strItemImageURL = strItemImageURL;
    }

    public void setStrSearchTerm(String strSearchTerm) {
        this.strSearchTerm = strSearchTerm;
    }

    public void setSuggestedOrder(double suggestedOrder) {
        this.suggestedOrder = suggestedOrder;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
    }

    public void setUseAlternativeUOM(String useAlternativeUOM) {
        this.useAlternativeUOM = useAlternativeUOM;
    }

    public void setdInitialQty(double dInitialQty) {
        this.dInitialQty = dInitialQty;
    }

    public void setiAddMode(int iAddMode) {
        this.iAddMode = iAddMode;
    }

    public void setiCustomerFavourite(int iCustomerFavourite) {
        this.iCustomerFavourite = iCustomerFavourite;
    }

    // The held-order query gives 0 or 1.
    public void setOutOfStock(int outOfStock) {
        // Any nonzero value counts as out of stock, so 1, 2 or -1 all give true and only 0 gives
        // false.
        this.outOfStock = outOfStock != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only primitives, strings and a string array, none of
        // them file descriptors.
        return 0;
    }

    // writeToParcel and the Parcel constructor must keep the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not read. Values are written in the same order as the field list
        // above, and the Parcel constructor must read them back in exactly this order, since a
        // Parcel stores no field names.
        dest.writeDouble(alternativeQty);
        dest.writeString(displayQty);
        dest.writeString(displayQtyUOM);
        dest.writeString(displayQtyUOMA);
        dest.writeInt(distributorID);
        dest.writeString(firebaseSearchBlockCode);
        dest.writeInt(firebaseSeeMore);
        dest.writeString(firebaseSourceCode);
        dest.writeInt(firebaseSourceType);
        dest.writeDouble(headerPromotionComponent);
        dest.writeString(hierarchyCode);
        dest.writeDouble(inventoryStock);
        dest.writeDouble(inventoryThreshold);
        dest.writeInt(isActive);
        dest.writeInt(isFreeGood);
        // itemChecked becomes byte 1 or 0; the reader turns any nonzero byte back into true.
        dest.writeByte((byte) (itemChecked ? 1 : 0));
        dest.writeString(itemCode);
        dest.writeDouble(itemDeposit);
        dest.writeString(itemDescription);
        dest.writeString(itemDescriptionA);
        dest.writeDouble(itemExciseTax);
        dest.writeInt(itemNumber);
        dest.writeDouble(itemPrice);
        dest.writeDouble(itemQuantity);
        dest.writeDouble(itemTotalPromotion);
        dest.writeInt(itemTypecode);
        dest.writeDouble(ldtcQtywrtUOM);
        dest.writeString(modifiedDateTime);
        dest.writeDouble(netAmount);
        dest.writeDouble(oosIndex);
        dest.writeString(packSize);
        dest.writeInt(promotionPlanNumber);
        dest.writeInt(salesmanId);
        dest.writeDouble(sellingUOMItemPrice);
        dest.writeInt(sequenceNumber);
        dest.writeString(smartBasketText);
        dest.writeString(strCategoryId);
        dest.writeString(strCategoryName);
        dest.writeString(strItemPromotionDesc);
        dest.writeString(strProductImageURL);
        dest.writeString(strSearchTags);
        dest.writeString(strSourceItemCode);
        dest.writeString(strSubCategoryId);
        dest.writeString(strSubCategoryName);
        dest.writeString(thumbnail_ProductImageURL);
        dest.writeString(totalLineGrossValue);
        dest.writeString(totalLinePromotion);
        dest.writeString(totalLineTax);
        dest.writeString(totalLineValue);
        dest.writeString(transactionType);
        dest.writeString(unitCost);
        dest.writeInt(userId);
        dest.writeString(videoUrl);
        // The second block of fields starts here and still matches the constructor read for read.
        // Adding a field means adding one write and one read at the same position in both methods,
        // or every later value shifts.
        dest.writeString(baseUnitQty);
        dest.writeString(categoryCode1);
        dest.writeString(categoryCode2);
        dest.writeString(changeLimit);
        dest.writeString(colorCode);
        dest.writeDouble(denominator);
        dest.writeDouble(displayItemPrice);
        dest.writeString(displaySO);
        dest.writeString(eanNumber);
        // Two booleans in a row, each written as its own byte.
        dest.writeByte((byte) (existingOrder ? 1 : 0));
        dest.writeByte((byte) (hasDiscountItemPrice ? 1 : 0));
        dest.writeString(isBUOM);
        dest.writeString(isChanged);
        dest.writeString(isPromoEnabled);
        dest.writeString(itemWeight);
        dest.writeString(mofUOM);
        dest.writeDouble(numerator);
        dest.writeString(originalPrice);
        // outOfStock is written as a byte whichever setter last set it, so a value that came
        // through the int overload arrives as plain true or false.
        dest.writeByte((byte) (outOfStock ? 1 : 0));
        dest.writeString(priceChgIndicator);
        dest.writeString(smartBasketURL);
        // writeStringArray records the length before the elements, or a negative length for null,
        // and createStringArray reads that length to rebuild the array.
        dest.writeStringArray(strArrayProductImageURL);
        dest.writeString(strDeepLink);
        dest.writeString(strItemImageURL);
        dest.writeString(strSearchTerm);
        dest.writeDouble(suggestedOrder);
        dest.writeString(taxId);
        dest.writeString(unitsOfMeasure);
        dest.writeString(useAlternativeUOM);
        dest.writeDouble(dInitialQty);
        dest.writeInt(iAddMode);
        // Last value written; the reader must end on the matching readInt so that the two sides
        // stay the same length.
        dest.writeInt(iCustomerFavourite);
    }

    /**
     * Rebuilds a line by reading each value with the call that matches its write, in the same
     * order. A mismatch does not fail here; it silently hands later fields the bytes meant for
     * earlier ones.
     */
    public TransactionDetails(Parcel in) {
        alternativeQty = in.readDouble();
        displayQty = in.readString();
        displayQtyUOM = in.readString();
        displayQtyUOMA = in.readString();
        distributorID = in.readInt();
        firebaseSearchBlockCode = in.readString();
        firebaseSeeMore = in.readInt();
        firebaseSourceCode = in.readString();
        firebaseSourceType = in.readInt();
        headerPromotionComponent = in.readDouble();
        hierarchyCode = in.readString();
        inventoryStock = in.readDouble();
        inventoryThreshold = in.readDouble();
        isActive = in.readInt();
        isFreeGood = in.readInt();
        // Any nonzero byte is read as true, mirroring the 1 or 0 written for itemChecked.
        itemChecked = in.readByte() != 0;
        itemCode = in.readString();
        itemDeposit = in.readDouble();
        itemDescription = in.readString();
        itemDescriptionA = in.readString();
        itemExciseTax = in.readDouble();
        itemNumber = in.readInt();
        itemPrice = in.readDouble();
        itemQuantity = in.readDouble();
        itemTotalPromotion = in.readDouble();
        itemTypecode = in.readInt();
        ldtcQtywrtUOM = in.readDouble();
        modifiedDateTime = in.readString();
        netAmount = in.readDouble();
        oosIndex = in.readDouble();
        packSize = in.readString();
        promotionPlanNumber = in.readInt();
        salesmanId = in.readInt();
        sellingUOMItemPrice = in.readDouble();
        sequenceNumber = in.readInt();
        smartBasketText = in.readString();
        strCategoryId = in.readString();
        strCategoryName = in.readString();
        strItemPromotionDesc = in.readString();
        strProductImageURL = in.readString();
        strSearchTags = in.readString();
        strSourceItemCode = in.readString();
        strSubCategoryId = in.readString();
        strSubCategoryName = in.readString();
        thumbnail_ProductImageURL = in.readString();
        totalLineGrossValue = in.readString();
        totalLinePromotion = in.readString();
        totalLineTax = in.readString();
        totalLineValue = in.readString();
        transactionType = in.readString();
        unitCost = in.readString();
        userId = in.readInt();
        videoUrl = in.readString();
        baseUnitQty = in.readString();
        categoryCode1 = in.readString();
        categoryCode2 = in.readString();
        changeLimit = in.readString();
        colorCode = in.readString();
        denominator = in.readDouble();
        displayItemPrice = in.readDouble();
        displaySO = in.readString();
        eanNumber = in.readString();
        // The two byte-coded booleans come back in the order they were written, existingOrder
        // first.
        existingOrder = in.readByte() != 0;
        hasDiscountItemPrice = in.readByte() != 0;
        isBUOM = in.readString();
        isChanged = in.readString();
        isPromoEnabled = in.readString();
        itemWeight = in.readString();
        mofUOM = in.readString();
        numerator = in.readDouble();
        originalPrice = in.readString();
        // Restores outOfStock from its byte, regardless of which setter produced it on the writing
        // side.
        outOfStock = in.readByte() != 0;
        priceChgIndicator = in.readString();
        smartBasketURL = in.readString();
        // createStringArray returns null when the writer passed null, so this field can still be
        // null after unparcelling.
        strArrayProductImageURL = in.createStringArray();
        strDeepLink = in.readString();
        strItemImageURL = in.readString();
        strSearchTerm = in.readString();
        suggestedOrder = in.readDouble();
        taxId = in.readString();
        unitsOfMeasure = in.readString();
        useAlternativeUOM = in.readString();
        dInitialQty = in.readDouble();
        iAddMode = in.readInt();
        iCustomerFavourite = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR to turn a Parcel back into a
     * TransactionDetails. The result is a new object, not the shared getInstance object.
     */
    public static final Parcelable.Creator<TransactionDetails> CREATOR = new Parcelable.Creator<TransactionDetails>() {
        public TransactionDetails createFromParcel(Parcel in) {
            return new TransactionDetails(in);
        }

        // Returns a typed array of the requested size with every slot null, used when an array of
        // lines is unparcelled.
        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };
}
