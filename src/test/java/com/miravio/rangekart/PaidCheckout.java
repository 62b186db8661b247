/*
 * Robolectric shadow for Checkout.open that, while paid is set, reports a payment success with id
 * pay_test instead of opening the checkout.
 */
package com.miravio.rangekart;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Test code alone sets the payment stand-in to paid; otherwise it answers as it does in the app. */
@Implements(Checkout.class)
public class PaidCheckout {
    static boolean paid;
    @RealObject Checkout real;

    @Implementation
    protected void open(Activity activity, JSONObject options) {
        if (!paid) {
            // @Direct calls the real Checkout.open past this shadow, so the unpaid path behaves as
            // the library does.
            reflector(CheckoutReflector.class, real).open(activity, options);
            return;
        }
        // Posted to the main looper so success arrives after open returns; the activity must
        // implement PaymentResultListener or the cast throws.
        new Handler(Looper.getMainLooper()).post(() -> ((PaymentResultListener) activity).onPaymentSuccess("pay_test"));
    }

    @ForType(Checkout.class)
    interface CheckoutReflector {
        @Direct
        void open(Activity activity, JSONObject options);
    }
}
