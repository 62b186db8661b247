// Stand-in for Razorpay's PaymentResultListener (see Checkout in this folder).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
