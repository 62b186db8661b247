/*
 * Holds one cart line, keeping id, name, both prices, quantity, image and line total exactly as
 * passed to the constructor; there are no setters, so a changed quantity or total needs a new
 * instance.
 */
package com.miravio.rangekart.Model;

public class CartModel {

    /**
     * Every value is a string, including quantity and total, so callers parse them before doing
     * arithmetic; the fields have package access, so other classes in this package can read them
     * directly.
     */
    String product_id,product_name,product_actual_price,product_selling_price,product_quantity,product_image,product_total_price;

    public CartModel(String product_id, String product_name, String product_actual_price, String product_selling_price, String product_quantity, String product_image, String product_total_price) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_actual_price = product_actual_price;
        this.product_selling_price = product_selling_price;
        this.product_quantity = product_quantity;
        this.product_image = product_image;
        this.product_total_price = product_total_price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_actual_price() {
        return product_actual_price;
    }

    public String getProduct_selling_price() {
        return product_selling_price;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getProduct_total_price() {
        return product_total_price;
    }
}
