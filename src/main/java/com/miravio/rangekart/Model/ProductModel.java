/*
 * Holds the product data that Women_RecyclerAdapter displays: name, image path, id, list price and
 * selling price, all strings with no setters.
 */
package com.miravio.rangekart.Model;

public class ProductModel {

    private String product_name;
    /**
     * A path relative to the adapter's base URL; the adapter calls isEmpty on it to choose the
     * no_image drawable, so it must not be null.
     */
    private String product_img_url;
    private String product_id;
    private String product_price;
    private String product_selling_price;


    public ProductModel(String product_name, String product_img_url,
                        String product_id, String product_price, String product_selling_price) {
        this.product_name = product_name;
        this.product_img_url = product_img_url;
        this.product_id = product_id;
        this.product_price = product_price;
        this.product_selling_price = product_selling_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_selling_price() {
        return product_selling_price;
    }
}
