package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One status change of an order with its time.
 */
public class OrderHistoryLog {
    /**
     * The time is kept as text, so ordering by it depends on its format.
     */
    public String logDateTime;
    public int orderStatus;

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
