/*
 * Holds one invoice's invoice value, date and total as strings, readable through getters only.
 */
package com.miravio.rangekart.Model;

public class OrderInvoiceModel {

    String invoice,date,total;

    public OrderInvoiceModel(String invoice, String date, String total) {
        this.invoice = invoice;
        this.date = date;
        this.total = total;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }
}
