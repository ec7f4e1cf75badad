package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Outcome of a login request: success, status code and the message to show.
 */
public class StatusMessage {
    /**
     * message starts as "" so it can be shown before any set. status starts false and statusValue
     * 0.
     */
    public String message = "";
    public int statusValue;
    public boolean status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
