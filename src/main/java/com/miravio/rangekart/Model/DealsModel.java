/*
 * Holds one deal as strings: product name, image, id, current and actual prices, a timer value and
 * a date, readable through getters only.
 */
package com.miravio.rangekart.Model;

public class DealsModel {

    String id,product_name,img,timer,actual_price,current_price,date;

    /**
     * The constructor takes img first and current_price before actual_price, which differs from
     * the field declaration order, so callers must match this parameter order.
     */
    public DealsModel(String img, String id,String current_price, String actual_price, String product_name, String timer,  String date) {
        this.img = img;
        this.id = id;
        this.current_price = current_price;
        this.actual_price = actual_price;
        this.product_name = product_name;
        this.timer = timer;
        this.date = date;
    }

    public String getImg() {
        return img;
    }

    public String getId() {
        return id;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public String getActual_price() {
        return actual_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getTimer() {
        return timer;
    }

    public String getDate() {
        return date;
    }
}
