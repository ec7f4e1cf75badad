package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One card payment row; the code present only hands it to
 * Interfaces.IRecyclerViewItemClickPayment and reads none of its members.
 */
public class CardPaymentDetails {
}
