package com.evdenor.xnapp.xnappselfie.model;

import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

/**
 * Process-wide relay the cart screen calls when the cart changes or closes: the registered screen
 * (the home) shows the cart as it is.
 */
public class OnRefreshViewsModel {

    public static OnRefreshViewsModel mInstance;
    public Interfaces.ShoppingCartExitListener mListener;

    /**
     * Creates the single instance on the first call and hands back the same one afterwards.
     */
    public static OnRefreshViewsModel getInstance() {
        if (mInstance == null)
            mInstance = new OnRefreshViewsModel();
        return mInstance;
    }

    // Only one listener is held; registering a new one replaces the old one.
    public void setListener(Interfaces.ShoppingCartExitListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing while no listener is registered, so the cart screen can call it at any time.
     */
    public void refreshViews() {
        if (mListener != null)
            mListener.onRefreshViewsA11();
    }
}
