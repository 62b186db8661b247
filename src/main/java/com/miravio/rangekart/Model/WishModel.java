/*
 * Holds one wishlist entry's product id, name, price, acctual_price and image as strings, with
 * getters only.
 */
package com.miravio.rangekart.Model;

public class WishModel {
    String product_id,name,price,acctual_price,image;

    /**
     * Values are stored exactly as passed, with no parsing or checks, so each getter returns its
     * argument unchanged, empty or null included.
     */
    public WishModel(String product_id, String name, String price, String acctual_price, String image) {
        this.product_id = product_id;
        this.name = name;
        this.price = price;
        this.acctual_price = acctual_price;
        this.image = image;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAcctual_price() {
        return acctual_price;
    }

    public String getImage() {
        return image;
    }
}
