package com.evdenor.xnapp.xnappselfie.model;

/**
 * Process-wide relay the cart screen calls when the cart changes or closes. No screen of this code
 * implements Interfaces.ShoppingCartExitListener, so there is nobody to tell.
 */
public class OnRefreshViewsModel {

    public static OnRefreshViewsModel mInstance;

    public static OnRefreshViewsModel getInstance() {
        if (mInstance == null)
            mInstance = new OnRefreshViewsModel();
        return mInstance;
    }

    public void refreshViews() {
    }
}
