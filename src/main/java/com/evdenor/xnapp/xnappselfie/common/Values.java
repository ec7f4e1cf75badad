package com.evdenor.xnapp.xnappselfie.common;

/**
 * Shared switches of the product lists: whether the promotion product strip is loading, and how
 * many products it shows.
 */
public class Values {
    /**
     * Static, so one value for the whole process; they are false and 0 until set.
     */
    public static boolean DISPLAY_PROMO_PRODUCTS;
    public static int DISPLAY_PROMO_PRODUCTS_COUNT;
}
