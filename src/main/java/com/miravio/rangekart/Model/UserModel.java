/*
 * Holds user-related values as strings: referral id, admin email, status, rec and cart count,
 * exposed only through getters.
 */
package com.miravio.rangekart.Model;

public class UserModel {

    /**
     * cart_count is a string, so callers parse it before using it as a number.
     */
    String referral_id, admin_email, status, rec, cart_count;

    public UserModel(String referral_id, String admin_email, String status, String rec, String cart_count) {
        this.referral_id = referral_id;
        this.admin_email = admin_email;
        this.status = status;
        this.rec = rec;
        this.cart_count = cart_count;
    }

    public String getReferral_id() {
        return referral_id;
    }

    public String getAdmin_email() {
        return admin_email;
    }

    public String getStatus() {
        return status;
    }

    public String getRec() {
        return rec;
    }

    public String getCart_count() {
        return cart_count;
    }
}
