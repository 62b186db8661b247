/*
 * Holds price, validity and description strings, readable through getters only.
 */
package com.miravio.rangekart.Model;

public class Talktime_model {
    String price, desc, validity;

    /**
     * Parameters are price, validity, desc, which differs from the field declaration order.
     */
    public Talktime_model(String price, String validity, String desc) {
        this.price = price;
        this.validity = validity;
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public String getValidity() {
        return validity;
    }

    public String getDesc() {
        return desc;
    }
}
