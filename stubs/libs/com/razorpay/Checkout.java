// Stand-in for Razorpay's Checkout, a payment service that is not rebuilt here: it takes no payment and
// always answers unpaid, through the activity's onPaymentError on the main thread.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public void setImage(int image) {
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(() ->
                ((PaymentResultListener) activity).onPaymentError(0, "Payment is not available here"));
    }
}
