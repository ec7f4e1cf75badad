package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One order-cancel reason row; the code present only hands it to
 * Interfaces.IRecyclerViewItemClickOrderCancelRadioButton and reads none of its members.
 */
public class CancelOrderType {
}
