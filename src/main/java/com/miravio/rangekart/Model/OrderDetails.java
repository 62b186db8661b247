/*
 * Holds one ordered item's details as strings: product id, name, total, quantity, delivery and
 * order dates, image, order status, cancel status, seller status and invoice. Every value is fixed
 * at construction except cancel_status, whose setter lets a screen change it on the existing
 * object.
 */
package com.miravio.rangekart.Model;

public class OrderDetails {

    String p_id,name,total,quantity,delivery_date,order_date,image,status,cancel_status,seller_status,invoice;

    /**
     * Parameters put cancel_status before seller_status; the body assigns them in the other order,
     * but each goes to its own field.
     */
    public OrderDetails(String p_id, String name, String total, String quantity, String delivery_date, String order_date, String image, String status,String cancel_status,String seller_status,String invoice) {
        this.p_id = p_id;
        this.name = name;
        this.total = total;
        this.quantity = quantity;
        this.delivery_date = delivery_date;
        this.order_date = order_date;
        this.image = image;
        this.status = status;
        this.seller_status = seller_status;
        this.cancel_status = cancel_status;
        this.invoice = invoice;
    }

    public String getP_id() {
        return p_id;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(String cancel_status) {
        this.cancel_status = cancel_status;
    }

    public String getSeller_status() {
        return seller_status;
    }

    public String getInvoice() {
        return invoice;
    }
}
