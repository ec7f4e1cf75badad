/*
 * Describes one unit of measure for an item, with its size as a numerator over a denominator in
 * base units, and writes itself to and rebuilds itself from an Android Parcel.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One unit of measure of an item. Numerator / denominator give its size in base units; they are
 * ints, so display counts such as "2/5" come out whole.
 */
public class UnitDetails implements Parcelable {
    public int denominator;
    public int isBUOM;
    public String minQtyUOM;
    public int numerator;
    public String unitsOfMeasure;
    public int itemNumber;

    /**
     * Parameter order here (item, unit, numerator, denominator, minimum quantity unit, base flag)
     * differs from the Parcel order, so the two sequences must not be mixed up when editing
     * either.
     */
    public UnitDetails(int itemNumber, String unitsOfMeasure, int numerator, int denominator, String minQtyUOM, int isBUOM) {
        this.itemNumber = itemNumber;
        this.unitsOfMeasure = unitsOfMeasure;
        this.numerator = numerator;
        this.denominator = denominator;
        this.minQtyUOM = minQtyUOM;
        this.isBUOM = isBUOM;
    }

    public int getDenominator() {
        return denominator;
    }

    public int getIsBUOM() {
        return isBUOM;
    }

    public String getMinQtyUOM() {
        return minQtyUOM;
    }

    public int getNumerator() {
        return numerator;
    }

    public String getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // writeToParcel and the Parcel constructor must keep the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; itemNumber goes
        // last even though the value constructor takes it first.
        dest.writeInt(denominator);
        dest.writeInt(isBUOM);
        dest.writeString(minQtyUOM);
        dest.writeInt(numerator);
        dest.writeString(unitsOfMeasure);
        dest.writeInt(itemNumber);
    }

    public UnitDetails(Parcel in) {
        denominator = in.readInt();
        isBUOM = in.readInt();
        minQtyUOM = in.readString();
        numerator = in.readInt();
        unitsOfMeasure = in.readString();
        itemNumber = in.readInt();
    }

    /**
     * Android locates this field by name to rebuild UnitDetails objects; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<UnitDetails> CREATOR = new Parcelable.Creator<UnitDetails>() {
        public UnitDetails createFromParcel(Parcel in) {
            return new UnitDetails(in);
        }

        public UnitDetails[] newArray(int size) {
            return new UnitDetails[size];
        }
    };
}
