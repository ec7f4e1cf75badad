/*
 * Acts as a process-wide relay for cart events: getInstance lazily creates one shared object,
 * screens register listeners on it, and other code calls its dispatch methods. Each setter
 * replaces the previously registered listener, so only the most recent one receives calls.
 */
package com.evdenor.xnapp.xnappselfie.model;

import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;

import java.util.ArrayList;

public class OnAddItemToCartSubmitModel {

    public static OnAddItemToCartSubmitModel mInstance;
    public Interfaces.IInputQtyListener mListener;
    public Interfaces.IIMultiItemDeleted mMutliDeleteListener;

    public OnAddItemToCartSubmitModel() { }

    public static OnAddItemToCartSubmitModel getInstance() {
        if(mInstance==null)
            mInstance= new OnAddItemToCartSubmitModel();
        return mInstance;
    }

    public void setListener(Interfaces.IInputQtyListener listener) {
        mListener = listener;
    }

    public void setMultiDeleteListener(Interfaces.IIMultiItemDeleted listener) {
        mMutliDeleteListener = listener;
    }

    /**
     * Does nothing while no listener is set; otherwise the parameters are passed through
     * unchanged.
     */
    public void AddItemToCart(AddToCartParameters mAddToCartParameters) {
        if(mListener != null)
            mListener.onAddItemToCartSubmit(mAddToCartParameters);
    }

    /**
     * Despite the add-to-cart name, this forwards to the multi-delete listener and is silently
     * dropped when none is set.
     */
    public void arrListAddItemToCart(ArrayList<AddToCartParameters> mAddToCartParameters) {
        if(mMutliDeleteListener != null)
            mMutliDeleteListener.onMultiItemDelete(mAddToCartParameters);
    }

}
