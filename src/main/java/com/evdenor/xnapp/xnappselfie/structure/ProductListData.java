/*
 * Carries the product list filter from one screen to the next. A caller sets the hierarchy code,
 * the two level names, the search tag and the search-click flag, usually on the shared getInstance
 * object. writeToParcel then writes four strings and a byte. CREATOR passes the Parcel to the
 * Parcel constructor, which reads them back in the same order.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product list filter (hierarchy code and names, search tag, search click), passed to
 * ProductListActivity as the Parcelable extra com.evdenor.xnappselfie.orderlist.product.
 */
public class ProductListData implements Parcelable {
    public String mstrHierarchyNameLevel1;
    public String mstrHierarchyNameLevel2;
    public String mstrSelHierarchyCode;
    public String strSearchTag;
    /**
     * The only boolean here; it travels through the Parcel as a single byte.
     */
    public boolean searchClick;

    /**
     * Created on the first getInstance call and never cleared in this class, so a search tag or
     * search flag left by one screen is still set for the next caller unless overwritten.
     */
    public static ProductListData productListData = null;

    public ProductListData() {
    }

    // Shared instance that the screens fill before passing it on as an extra.
    public static ProductListData getInstance() {
        if (productListData == null) {
            productListData = new ProductListData();
        }
        return productListData;
    }

    public String getMstrHierarchyNameLevel1() {
        return mstrHierarchyNameLevel1;
    }

    public void setMstrHierarchyNameLevel1(String mstrHierarchyNameLevel1) {
        this.mstrHierarchyNameLevel1 = mstrHierarchyNameLevel1;
    }

    public String getMstrHierarchyNameLevel2() {
        return mstrHierarchyNameLevel2;
    }

    public void setMstrHierarchyNameLevel2(String mstrHierarchyNameLevel2) {
        this.mstrHierarchyNameLevel2 = mstrHierarchyNameLevel2;
    }

    public String getMstrSelHierarchyCode() {
        return mstrSelHierarchyCode;
    }

    public void setMstrSelHierarchyCode(String mstrSelHierarchyCode) {
        this.mstrSelHierarchyCode = mstrSelHierarchyCode;
    }

    public String getStrSearchTag() {
        return strSearchTag;
    }

    public void setStrSearchTag(String strSearchTag) {
        this.strSearchTag = strSearchTag;
    }

    public boolean isSearchClick() {
        return searchClick;
    }

    public void setSearchClick(boolean searchClick) {
        this.searchClick = searchClick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // writeToParcel and the Parcel constructor must keep the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mstrHierarchyNameLevel1);
        dest.writeString(mstrHierarchyNameLevel2);
        dest.writeString(mstrSelHierarchyCode);
        dest.writeString(strSearchTag);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (searchClick ? 1 : 0));
    }

    public ProductListData(Parcel in) {
        // Four readString calls in write order, then the byte. Reading the byte earlier would
        // shift every value read after it.
        mstrHierarchyNameLevel1 = in.readString();
        mstrHierarchyNameLevel2 = in.readString();
        mstrSelHierarchyCode = in.readString();
        strSearchTag = in.readString();
        // Any non-zero byte reads as true, so 1 comes back as true and 0 as false.
        searchClick = in.readByte() != 0;
    }

    /**
     * The platform calls createFromParcel to rebuild the extra on the receiving side.
     */
    public static final Parcelable.Creator<ProductListData> CREATOR = new Parcelable.Creator<ProductListData>() {
        public ProductListData createFromParcel(Parcel in) {
            return new ProductListData(in);
        }

        // Makes a typed array whose slots all start as null.
        public ProductListData[] newArray(int size) {
            return new ProductListData[size];
        }
    };
}
