/*
 * Holds one notification row. The message text, title, type, time and status have setters. The id,
 * the document number, the document prefix and the order status have only getters, so the loader
 * writes those four through the public fields.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * One notification message, with the order it refers to for order status notifications.
 */
public class NotificationDetails {
    public String documentNo;
    public String documentPrefix;
    public String msgTime;
    public int msgType;
    public int notificationID;
    public int orderStatus;
    public String strMsgTitle;
    /**
     * The accessors keep the field's lower-case prefix, as in getiMsgStatus and setstrMsgTxt, so
     * callers must use these exact names.
     */
    public int iMsgStatus;
    public String strMsgTxt;

    public String getDocumentNo() {
        return documentNo;
    }

    public String getDocumentPrefix() {
        return documentPrefix;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getStrMsgTitle() {
        return strMsgTitle;
    }

    public void setStrMsgTitle(String strMsgTitle) {
        this.strMsgTitle = strMsgTitle;
    }

    public int getiMsgStatus() {
        return iMsgStatus;
    }

    public void setiMsgStatus(int iMsgStatus) {
        this.iMsgStatus = iMsgStatus;
    }

    public String getstrMsgTxt() {
        return strMsgTxt;
    }

    public void setstrMsgTxt(String strMsgTxt) {
        this.strMsgTxt = strMsgTxt;
    }
}
