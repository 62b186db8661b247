/*
 * Declares the Retrofit service for the shop backend. Each method maps to one server script,
 * resolved against the base URL of the Retrofit instance that ApiClient builds. Each method
 * returns a Call<String>, so the caller gets the raw response body and parses the JSON itself.
 * Activities get the service with ApiClient.getApiClient().create(MyInterface.class), then call
 * enqueue on the returned Call to run the request and receive onResponse or onFailure. The four
 * GET methods take no arguments, and every POST method is form-encoded, sending each @Field value
 * under the key written in its annotation.
 */
package com.miravio.rangekart;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MyInterface {

    /**
     * GET calls send no values from the caller, so banners, categories, daily deals and the search
     * catalogue are requested the same way on every screen.
     */
    @GET("banner.php")
    Call<String> getSlider();

    @POST("login.php")
    @FormUrlEncoded
    Call<String> login(@Field("email") String email, @Field("password") String password);

    /**
     * The wish list and cart calls identify the user by the user_email field and the item by
     * product_id. Both are plain strings, so callers pass the ids exactly as earlier responses
     * gave them.
     */
    @POST("add_wish_list.php")
    @FormUrlEncoded
    Call<String> add_wish_list(@Field("user_email") String user_email, @Field("product_id") String product_id);

    @GET("category.php")
    Call<String> getCategory();

    /**
     * The push token goes under key Token with a capital T, next to user_id, and the key must keep
     * that exact case.
     */
    @POST("user_insert_token.php")
    @FormUrlEncoded
    Call<String> insertNotification(@Field("Token") String token, @Field("user_id") String id);

    @POST("wishList.php")
    @FormUrlEncoded
    Call<String> wishList(@Field("user_email") String user_email);

    @GET("deals_of_day.php")
    Call<String> deals_of_day();

    @GET("searchProductList.php")
    Call<String> searchProductList();

    /**
     * related_product sends the product under key p_id, while most product calls use product_id,
     * so the key must stay as written.
     */
    @POST("related_product.php")
    @FormUrlEncoded
    Call<String> relatedProduct(@Field("p_id") String pid, @Field("user_email") String user_email);

    @POST("fetch_product.php")
    @FormUrlEncoded
    Call<String> allproduct(@Field("user_email") String user_email);

    @POST("recently_view.php")
    @FormUrlEncoded
    Call<String> recently_view(@Field("user_email") String user_email, @Field("product_id") String product_id);

    @POST("delete_wish.php")
    @FormUrlEncoded
    Call<String> delete_wish(@Field("user_email") String user_email, @Field("product_id") String product_id);

    @POST("move_wishList.php")
    @FormUrlEncoded
    Call<String> moveToWishList(@Field("user_email") String user_email, @Field("product_id") String product_id);

    @POST("delete_cart.php")
    @FormUrlEncoded
    Call<String> delete_cart(@Field("user_email") String user_email, @Field("product_id") String product_id);

    /**
     * Quantity travels as a string in the form body, so the caller formats the number; for
     * example, a quantity of 3 is sent as quantity=3.
     */
    @POST("update_quantity.php")
    @FormUrlEncoded
    Call<String> update_quantity(@Field("user_email") String user_email, @Field("product_id") String product_id, @Field("quantity") String quantity);

    @POST("add_to_cart.php")
    @FormUrlEncoded
    Call<String> add_to_cart(@Field("user_email") String user_email, @Field("product_id") String product_id);

    @POST("By_now.php")
    @FormUrlEncoded
    Call<String> By_now(@Field("user_email") String user_email, @Field("product_id") String product_id);

    @POST("cart.php")
    @FormUrlEncoded
    Call<String> fetchCart(@Field("user_email") String user_email);


    /**
     * Here the password comes first and the email second, the reverse of login. Callers pass
     * arguments by position, so swapping them sends each value under the wrong key.
     */
    @POST("change_password.php")
    @FormUrlEncoded
    Call<String> change_password(@Field("password") String password, @Field("email") String email);

    @POST("fetch_account_details.php")
    @FormUrlEncoded
    Call<String> fetch_ac_details(@Field("user_email") String user_email);

    /**
     * Checkout posts the email with strings for the payment_type, grand_total, wallet_pay and
     * address keys, and any formatting of the amounts is done by the caller.
     */
    @POST("checkout.php")
    @FormUrlEncoded
    Call<String> checkout(@Field("user_email") String user_email, @Field("payment_type") String payment_type, @Field("grand_total") String grand_total, @Field("wallet_pay") String wallet_pay, @Field("address") String address);

    @POST("user_wallet_amount.php")
    @FormUrlEncoded
    Call<String> fetchWallet(@Field("user_email") String user_email);

    @POST("cashback.php")
    @FormUrlEncoded
    Call<String> cashBack(@Field("user_email") String user_email, @Field("user_invoice") String user_invoice);

    @POST("fetch_notification.php")
    @FormUrlEncoded
    Call<String> fetchNotification(@Field("user_email") String user_email);

    @POST("cart_count.php")
    @FormUrlEncoded
    Call<String> cart_count(@Field("user_email") String user_email);

    @POST("review_product.php")
    @FormUrlEncoded
    Call<String> review_product(@Field("product_id") String product_id);

    @POST("noti_count.php")
    @FormUrlEncoded
    Call<String> noti_count(@Field("user_email") String user_email);

    @POST("update_notification.php")
    @FormUrlEncoded
    Call<String> updateNotification(@Field("user_email") String user_email);

    /**
     * The pin code check sends only the pin code, with no user field.
     */
    @POST("check_pincode.php")
    @FormUrlEncoded
    Call<String> check_pincode(@Field("pin_code") String pin_code);

    @POST("update_account_details.php")
    @FormUrlEncoded
    Call<String> update_ac_details(@Field("user_email") String user_email, @Field("name") String name, @Field("phone") String phone, @Field("address") String address, @Field("city") String city, @Field("state") String state, @Field("pincode") String pincode, @Field("country") String country);

    @POST("order_invoice.php")
    @FormUrlEncoded
    Call<String> order_invoice(@Field("user_email") String user_email);

    @POST("order_details.php")
    @FormUrlEncoded
    Call<String> order_details(@Field("invoice") String invoice);

    /**
     * forget_password sends email, otp and mobile in one form. forget_password_sms sends mobile
     * with the new password under key password.
     */
    @POST("forget_password.php")
    @FormUrlEncoded
    Call<String> forget_password(@Field("email") String email, @Field("otp") String otp, @Field("mobile") String mobile);

    @POST("forget_password_sms.php")
    @FormUrlEncoded
    Call<String> forget_password_sms(@Field("mobile") String mobile, @Field("password") String pass);

    @POST("Fetch_allProduct.php")
    @FormUrlEncoded
    Call<String> FetchAllProduct(@Field("category") String category);

    @POST("searchItem.php")
    @FormUrlEncoded
    Call<String> searchItem(@Field("product_name") String product_name);


    @POST("mobile_operator_check.php")
    @FormUrlEncoded
    Call<String> fetch_oparetar(@Field("m_number") String number);

    /**
     * The third argument has the Java name email but is sent under key operator; dth_recharge
     * below does the same.
     */
    @POST("mobile_recharge.php")
    @FormUrlEncoded
    Call<String> mobile_recharge(@Field("mobile") String mobile, @Field("amount") String amount, @Field("operator") String email);

    @POST("dth_recharge.php")
    @FormUrlEncoded
    Call<String> dth_recharge(@Field("mobile") String mobile, @Field("amount") String amount, @Field("operator") String email);


    /**
     * The rating value goes under key ratting, spelled exactly as it appears here.
     */
    @POST("review.php")
    @FormUrlEncoded
    Call<String> review(@Field("product_id") String product_id, @Field("user_email") String user_email, @Field("user_name") String user_name, @Field("comment") String comment, @Field("ratting") String ratting);


    @POST("register.php")
    @FormUrlEncoded
    Call<String> registration(@Field("name") String name, @Field("phone") String phone, @Field("email") String email, @Field("password") String pass);

    /**
     * Each bill service comes as a pair: a call that fetches the amount, then a pay call that adds
     * verify_ref_id and amount. Within a pair the keys can differ: water and broadband use
     * operator_code when fetching but operator_name when paying, and insurance uses policy_no when
     * fetching but consumer_no when paying. Each call must be filled with the keys its own
     * annotations name.
     */
    @POST("eletric_amount_fetch.php")
    @FormUrlEncoded
    Call<String> electrice_check_amount(@Field("operator_name") String operator_name, @Field("consumer_no") String consumer_no);

    @POST("eletric_bil_pay.php")
    @FormUrlEncoded
    Call<String> eletric_bil_pay(@Field("operator_name") String operator_name, @Field("consumer_no") String consumer_no, @Field("verify_ref_id") String verify_ref_id, @Field("amount") String amount);

    @POST("cancel_order.php")
    @FormUrlEncoded
    Call<String> cancel_order(@Field("invoice") String invoice, @Field("p_id") String p_id, @Field("user_email") String user_email);

    /**
     * The request path is gash_amount_fetch.php as written here, even though the method is named
     * gas_amount_fetch.
     */
    @POST("gash_amount_fetch.php")
    @FormUrlEncoded
    Call<String> gas_amount_fetch(@Field("operator_name") String operator_name, @Field("consumer_no") String consumer_no);

    @POST("gas_bill_pay.php")
    @FormUrlEncoded
    Call<String> gas_bil_pay(@Field("operator_name") String operator_name, @Field("consumer_no") String consumer_no, @Field("verify_ref_id") String verify_ref_id, @Field("amount") String amount);


    @POST("insurance_amount_fetch.php")
    @FormUrlEncoded
    Call<String> insurance_amount_fetch(@Field("operator_code") String operator_code, @Field("policy_no") String policy_no);

    @POST("insurance_bill_pay.php")
    @FormUrlEncoded
    Call<String> insurance_bill_pay(@Field("operator_code") String operator_code, @Field("consumer_no") String consumer_no, @Field("verify_ref_id") String verify_ref_id, @Field("amount") String amount);


    @POST("water_amount_fetch.php")
    @FormUrlEncoded
    Call<String> water_amount_fetch(@Field("operator_code") String operator_code, @Field("consumer_no") String consumer_no);

    @POST("water_bill_pay.php")
    @FormUrlEncoded
    Call<String> water_bill_pay(@Field("operator_name") String operator_name, @Field("consumer_no") String consumer_no, @Field("verify_ref_id") String verify_ref_id, @Field("amount") String amount);


    /**
     * Landline bills identify the line by the mobile key in both the fetch call and the pay call,
     * not by consumer_no.
     */
    @POST("landline_amount_fetch.php")
    @FormUrlEncoded
    Call<String> landline_amount_fetch(@Field("operator_name") String operator_name, @Field("mobile") String mobile);

    @POST("landline_bil_pay.php")
    @FormUrlEncoded
    Call<String> landline_bil_pay(@Field("operator_name") String operator_name, @Field("mobile") String mobile, @Field("verify_ref_id") String verify_ref_id, @Field("amount") String amount);


    @POST("broadband_amount_fetch.php")
    @FormUrlEncoded
    Call<String> broadband_amount_fetch(@Field("operator_code") String operator_code, @Field("consumer_no") String consumer_no);

    @POST("broadband_bill_pay.php")
    @FormUrlEncoded
    Call<String> broadband_bill_pay(@Field("operator_name") String operator_name, @Field("consumer_no") String consumer_no, @Field("verify_ref_id") String verify_ref_id, @Field("amount") String amount);


    /**
     * Plans are looked up by operator_name together with region_name.
     */
    @POST("view_plan.php")
    @FormUrlEncoded
    Call<String> view_plan(@Field("operator_name") String operator_name, @Field("region_name") String region_name);
}
