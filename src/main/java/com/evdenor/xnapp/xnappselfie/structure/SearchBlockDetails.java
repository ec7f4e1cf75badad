/*
 * Builds a screen block either from one query row or from a Parcel, and writes it back into a
 * Parcel for another screen. The Cursor constructor reads each column by name and splits the comma
 * list of child block ids. writeToParcel and the Parcel constructor move sixteen values in one
 * fixed order. CREATOR is the entry point Android uses to rebuild the object.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFragWithArrayList;

/**
 * One home, product or cart screen block: type, titles, orientation, item limit and the codes that
 * select its products. It travels as a Parcelable extra or fragment argument; the view and fragment
 * references are set by the screen that shows the block and are not parcelled.
 */
public class SearchBlockDetails implements Parcelable {
    public String[] childSearchBlockList = new String[0];
    /**
     * These view and fragment fields are null after unparcelling, so a screen that receives the
     * block from a Parcel must set them again before using them.
     */
    public OrderTakingFragWithArrayList customFragWithArrayList;
    public int displayPromoProducts;
    public String firebaseSearchBlockCode;
    public FrameLayout frameLayout;
    public TextView ibMore;
    public String itemCodes;
    /**
     * Not read by the Cursor constructor, so it stays 0 there until setItemCountForSeeMore is
     * called, yet it is carried through the Parcel.
     */
    public int itemCountForSeeMore;
    public int itemLimit;
    public LinearLayout llTitleRaw;
    public String normDefinitionCode = "";
    public int orientation;
    public String productHierarchyCodes;
    public String promotionCodes;
    public String retailerNormDefinitionCode = "";
    public String searchBlockDescription;
    public String searchBlockDescriptionA;
    public int searchBlockType;
    public String searchTags = "";
    public int navigationMenuSequence;
    public TextView tvTitle;

    /**
     * Leaves fields at their defaults: an empty child list, "" where the field has an initializer,
     * null for the other Strings and 0 for the ints.
     */
    public SearchBlockDetails() {
    }

    // One row of DbOrderTransaction.getSearchBlocks (xdHomeScreenBlock).
    public SearchBlockDetails(Cursor cursor) {
        // getColumnIndex returns -1 when the query lacks a column, and reading index -1 throws, so
        // the cursor must hold every column named here and be positioned on a row.
        searchBlockType = cursor.getInt(cursor.getColumnIndex("SearchBlockType"));
        // Columns read without checkNullStrings keep a SQL NULL as null, since getString returns
        // null for it; only SearchTags, the two norm codes and ChildSearchBlockList go through
        // checkNullStrings.
        searchBlockDescription = cursor.getString(cursor.getColumnIndex("SearchBlockDescription"));
        searchBlockDescriptionA = cursor.getString(cursor.getColumnIndex("SearchBlockDescriptionA"));
        searchTags = CommonMethods.checkNullStrings(cursor.getString(cursor.getColumnIndex("SearchTags")));
        itemCodes = cursor.getString(cursor.getColumnIndex("ItemCodes"));
        itemLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
        normDefinitionCode = CommonMethods.checkNullStrings(cursor.getString(cursor.getColumnIndex("NormDefinitionCode")));
        orientation = cursor.getInt(cursor.getColumnIndex("Orientation"));
        productHierarchyCodes = cursor.getString(cursor.getColumnIndex("ProductHierarchyCodes"));
        promotionCodes = cursor.getString(cursor.getColumnIndex("PromotionCodes"));
        firebaseSearchBlockCode = cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode"));
        retailerNormDefinitionCode = CommonMethods.checkNullStrings(cursor.getString(cursor.getColumnIndex("RetailerNormDefinitionCode")));
        navigationMenuSequence = cursor.getInt(cursor.getColumnIndex("NavigationMenuSequence"));
        // Comma separated block ids; none gives an empty list.
        String strChildBlocks = CommonMethods.checkNullStrings(cursor.getString(cursor.getColumnIndex("ChildSearchBlockList"))).trim();
        // The isEmpty test is needed because splitting "" yields one empty element, not an empty
        // array. The pattern also eats spaces around each comma: "12 , 15,20" gives 12, 15 and 20.
        // A trailing comma, as in "12,15,", is dropped by split, but a leading one, as in ",12",
        // leaves an empty first id.
        childSearchBlockList = strChildBlocks.isEmpty() ? new String[0] : strChildBlocks.split("\\s*,\\s*");
        displayPromoProducts = cursor.getInt(cursor.getColumnIndex("DisplayPromoProducts"));
    }

    public String[] getChildSearchBlockList() {
        return childSearchBlockList;
    }

    public OrderTakingFragWithArrayList getCustomFragWithArrayList() {
        return customFragWithArrayList;
    }

    public void setCustomFragWithArrayList(OrderTakingFragWithArrayList customFragWithArrayList) {
        this.customFragWithArrayList = customFragWithArrayList;
    }

    public int getDisplayPromoProducts() {
        return displayPromoProducts;
    }

    public String getFirebaseSearchBlockCode() {
        return firebaseSearchBlockCode;
    }

    public void setFirebaseSearchBlockCode(String firebaseSearchBlockCode) {
        this.firebaseSearchBlockCode = firebaseSearchBlockCode;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public TextView getIbMore() {
        return ibMore;
    }

    public void setIbMore(TextView ibMore) {
        this.ibMore = ibMore;
    }

    public String getItemCodes() {
        return itemCodes;
    }

    public int getItemCountForSeeMore() {
        return itemCountForSeeMore;
    }

    public void setItemCountForSeeMore(int itemCountForSeeMore) {
        this.itemCountForSeeMore = itemCountForSeeMore;
    }

    public int getItemLimit() {
        return itemLimit;
    }

    public void setItemLimit(int itemLimit) {
        this.itemLimit = itemLimit;
    }

    public LinearLayout getLlTitleRaw() {
        return llTitleRaw;
    }

    public void setLlTitleRaw(LinearLayout llTitleRaw) {
        this.llTitleRaw = llTitleRaw;
    }

    public String getNormDefinitionCode() {
        return normDefinitionCode;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getProductHierarchyCodes() {
        return productHierarchyCodes;
    }

    public String getPromotionCodes() {
        return promotionCodes;
    }

    public String getRetailerNormDefinitionCode() {
        return retailerNormDefinitionCode;
    }

    public String getSearchBlockDescription() {
        return searchBlockDescription;
    }

    public void setSearchBlockDescription(String searchBlockDescription) {
        this.searchBlockDescription = searchBlockDescription;
    }

    public String getSearchBlockDescriptionA() {
        return searchBlockDescriptionA;
    }

    public void setSearchBlockDescriptionA(String searchBlockDescriptionA) {
        this.searchBlockDescriptionA = searchBlockDescriptionA;
    }

    public int getSearchBlockType() {
        return searchBlockType;
    }

    public void setSearchBlockType(int searchBlockType) {
        this.searchBlockType = searchBlockType;
    }

    public String getSearchTags() {
        return searchTags;
    }

    public void setNavigationMenuSequence(int navigationMenuSequence) {
        this.navigationMenuSequence = navigationMenuSequence;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // writeToParcel and the Parcel constructor must keep the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringArray writes the length and then each element, the form createStringArray
        // reads back; a null array comes back as null.
        dest.writeStringArray(childSearchBlockList);
        dest.writeInt(displayPromoProducts);
        dest.writeString(firebaseSearchBlockCode);
        dest.writeString(itemCodes);
        dest.writeInt(itemCountForSeeMore);
        dest.writeInt(itemLimit);
        dest.writeString(normDefinitionCode);
        dest.writeInt(orientation);
        dest.writeString(productHierarchyCodes);
        dest.writeString(promotionCodes);
        dest.writeString(retailerNormDefinitionCode);
        dest.writeString(searchBlockDescription);
        dest.writeString(searchBlockDescriptionA);
        dest.writeInt(searchBlockType);
        dest.writeString(searchTags);
        // With navigationMenuSequence last in both lists, inserting a write before searchTags
        // without the matching read would make searchTags receive the new value and shift every
        // later read by one slot.
        dest.writeInt(navigationMenuSequence);
    }

    public SearchBlockDetails(Parcel in) {
        // Reads from the parcel's current position, so it must start exactly where writeToParcel
        // began writing; only the sixteen parcelled fields are restored.
        childSearchBlockList = in.createStringArray();
        displayPromoProducts = in.readInt();
        firebaseSearchBlockCode = in.readString();
        itemCodes = in.readString();
        itemCountForSeeMore = in.readInt();
        itemLimit = in.readInt();
        normDefinitionCode = in.readString();
        orientation = in.readInt();
        productHierarchyCodes = in.readString();
        promotionCodes = in.readString();
        retailerNormDefinitionCode = in.readString();
        searchBlockDescription = in.readString();
        searchBlockDescriptionA = in.readString();
        searchBlockType = in.readInt();
        searchTags = in.readString();
        navigationMenuSequence = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it has to stay public,
     * static and so named.
     */
    public static final Parcelable.Creator<SearchBlockDetails> CREATOR = new Parcelable.Creator<SearchBlockDetails>() {
        public SearchBlockDetails createFromParcel(Parcel in) {
            return new SearchBlockDetails(in);
        }

        // Returns an array of nulls of the given size, which the platform fills when reading a
        // parcelled array of blocks.
        public SearchBlockDetails[] newArray(int size) {
            return new SearchBlockDetails[size];
        }
    };
}
