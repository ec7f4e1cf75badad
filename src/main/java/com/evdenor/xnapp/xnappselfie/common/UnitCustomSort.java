package com.evdenor.xnapp.xnappselfie.common;

import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.Comparator;

/**
 * Orders an item's units from the largest (most base units) to the smallest, e.g. case, pack, piece.
 */
public class UnitCustomSort implements Comparator<UnitDetails> {

    @Override
    public int compare(UnitDetails unit1, UnitDetails unit2) {
        // unit2 comes first, which gives descending order, e.g. 24/1, 6/1, 1/1. Dividing in double
        // keeps 1/2 above 1/3.
        return Double.compare((double) unit2.getNumerator() / unit2.getDenominator(), (double) unit1.getNumerator() / unit1.getDenominator());
    }
}
