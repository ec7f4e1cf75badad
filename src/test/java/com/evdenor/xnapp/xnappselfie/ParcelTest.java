/*
 * Checks that four Parcelable classes sent as intent extras come back field for field after a
 * round trip through a Parcel. Each public non-static field of a supported type is set to a
 * distinct sample value, the intent is written to a Parcel and read back as a new Intent, and each
 * extra is compared with the one sent.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

public class ParcelTest extends AppTestBase {

    /**
     * Returns a sample value for a field type; null marks a type the test neither sets nor
     * compares, and value(type, 0) serves only as that probe. For i = 3, an int field gets 3, a
     * double 3.25, a boolean false and a String "v3'é", whose quote and accented letter check that
     * such text survives.
     */
    private static Object value(Class<?> type, int i) {
        if (type == int.class) return i;
        if (type == double.class) return i + 0.25;
        if (type == boolean.class) return i % 2 == 0;
        if (type == String.class) return "v" + i + "'é";
        if (type == String[].class) return new String[]{"a" + i, "b" + i};
        return null;
    }

    // extras of BrandActivity, ProductListActivity (product, block, input qty) and ProductDetailScreen
    @Test
    public void parcelablesSurviveIntentMarshalling() throws Exception {
        String[] keys = {"com.evdenor.xnappselfie.orderlist.brand", "com.evdenor.xnappselfie.orderlist.product",
                "com.evdenor.xnappselfie.orderlist.customnavitem", "com.evdenor.xnappselfie.intentdata.inputqty"};
        Parcelable[] sent = {new BrandData(), new ProductListData(), new SearchBlockDetails(), new TransactionDetails()};
        Intent intent = new Intent();
        // One counter runs across all four objects, so no two fields share a value, and two fields
        // swapped during marshalling would show up.
        int i = 1;
        for (int k = 0; k < keys.length; k++) {
            for (Field f : sent[k].getClass().getFields())
                if (!Modifier.isStatic(f.getModifiers()) && value(f.getType(), 0) != null) f.set(sent[k], value(f.getType(), i++));
            intent.putExtra(keys[k], sent[k]);
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The Parcel must be rewound before reading, or createFromParcel would start at the end of
        // the written data.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras bundle is unparceled with this class loader so it can find the app's
        // Parcelable classes.
        received.setExtrasClassLoader(getClass().getClassLoader());
        for (int k = 0; k < keys.length; k++) {
            Parcelable back = received.getParcelableExtra(keys[k]);
            // A different instance proves the extra was rebuilt from the Parcel; deepEquals
            // compares String[] fields by content.
            assertNotSame(sent[k], back);
            for (Field f : sent[k].getClass().getFields())
                if (!Modifier.isStatic(f.getModifiers()) && value(f.getType(), 0) != null)
                    assertTrue(keys[k] + " " + f.getName(), Objects.deepEquals(f.get(sent[k]), f.get(back)));
        }
    }
}
