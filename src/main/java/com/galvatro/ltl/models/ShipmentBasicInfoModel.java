/*
 * Holds the first wizard page's values as Strings, including numbers such as the invoice value, so
 * parsing and range checks fall to the code that reads or writes them.
 */
package com.galvatro.ltl.models;

/**
 * The first page of the docket wizard. exptDate holds epoch milliseconds as text.
 */
public class ShipmentBasicInfoModel {
    /**
     * Because the milliseconds are text, a caller must parse them, for example with
     * Long.parseLong, before date math; a null or empty value makes that parse throw
     * NumberFormatException.
     */
    private String exptDate;
    private String docNo;
    private String refNo;
    private String orderNo;
    private String orderId;
    private String docId;
    private String ewayBillNo;
    /**
     * A value such as 1500.50 keeps whatever format the caller gave; convert it before any
     * arithmetic.
     */
    private String invoiceValue;
    private String invoiceNumber;
    /**
     * Free text; this class does not restrict it to a fixed set of modes.
     */
    private String transportMode;

    public ShipmentBasicInfoModel() {
    }

    public String getExptDate() {
        return exptDate;
    }

    public void setExptDate(String exptDate) {
        this.exptDate = exptDate;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getEwayBillNo() {
        return ewayBillNo;
    }

    public void setEwayBillNo(String ewayBillNo) {
        this.ewayBillNo = ewayBillNo;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }
}
