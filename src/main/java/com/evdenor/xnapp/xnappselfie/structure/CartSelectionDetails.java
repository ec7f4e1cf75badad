package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One distributor row of the cart selection list; cartCount is the number of lines in its cart.
 */
public class CartSelectionDetails {
    /**
     * Zero means the cart for that distributor has no lines.
     */
    public int cartCount;

    public int getCartCount() {
        return cartCount;
    }
}
