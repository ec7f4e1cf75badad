/*
 * Carries the brand screen filter from one screen to the next. A caller sets the hierarchy mode,
 * level, selected code and level 1 name, usually on the shared getInstance object. writeToParcel
 * then flattens them into a Parcel, and CREATOR rebuilds an instance from it through the Parcel
 * constructor.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Brand screen filter (hierarchy mode, level, selected code and name), passed to BrandActivity as
 * the Parcelable extra com.evdenor.xnappselfie.orderlist.brand.
 */
public class BrandData implements Parcelable {
    public int miHierarchyLevel;
    public int miHierarchyMode;
    public String mstrHierarchyNameLevel1;
    public String mstrSelHierarchyCode;

    /**
     * Created on the first getInstance call and never reset in this class, so values one screen
     * sets stay until a screen overwrites them.
     */
    public static BrandData brandData = null;

    public BrandData() {
    }

    // Shared instance that the screens fill before passing it on as an extra.
    public static BrandData getInstance() {
        // Later calls skip this branch and return the object made the first time.
        if (brandData == null) {
            brandData = new BrandData();
        }
        return brandData;
    }

    public int getMiHierarchyLevel() {
        return miHierarchyLevel;
    }

    public void setMiHierarchyLevel(int miHierarchyLevel) {
        this.miHierarchyLevel = miHierarchyLevel;
    }

    public int getMiHierarchyMode() {
        return miHierarchyMode;
    }

    public void setMiHierarchyMode(int miHierarchyMode) {
        this.miHierarchyMode = miHierarchyMode;
    }

    public String getMstrHierarchyNameLevel1() {
        return mstrHierarchyNameLevel1;
    }

    public void setMstrHierarchyNameLevel1(String mstrHierarchyNameLevel1) {
        this.mstrHierarchyNameLevel1 = mstrHierarchyNameLevel1;
    }

    public String getMstrSelHierarchyCode() {
        return mstrSelHierarchyCode;
    }

    public void setMstrSelHierarchyCode(String mstrSelHierarchyCode) {
        this.mstrSelHierarchyCode = mstrSelHierarchyCode;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special contents flag is reported.
        return 0;
    }

    // writeToParcel and the Parcel constructor must keep the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two ints, then two strings. writeString accepts null and readString returns null for it,
        // so an unset name survives the round trip.
        dest.writeInt(miHierarchyLevel);
        dest.writeInt(miHierarchyMode);
        dest.writeString(mstrHierarchyNameLevel1);
        dest.writeString(mstrSelHierarchyCode);
    }

    /**
     * Reads happen in the write order. If the two readInt calls were swapped, level 2 and mode 1
     * would arrive as level 1 and mode 2, with no error raised.
     */
    public BrandData(Parcel in) {
        miHierarchyLevel = in.readInt();
        miHierarchyMode = in.readInt();
        mstrHierarchyNameLevel1 = in.readString();
        mstrSelHierarchyCode = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild the extra on the receiving side.
     */
    public static final Parcelable.Creator<BrandData> CREATOR = new Parcelable.Creator<BrandData>() {
        public BrandData createFromParcel(Parcel in) {
            return new BrandData(in);
        }

        // Makes a typed array whose slots all start as null.
        public BrandData[] newArray(int size) {
            return new BrandData[size];
        }
    };
}
