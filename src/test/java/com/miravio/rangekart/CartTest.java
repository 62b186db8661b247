/*
 * Exercises the cart screen against the test server: quantity changes and their totals, removing
 * and moving items, wallet use with failed and paid checkouts, cashback credited to the wallet,
 * the address filled from the phone's location, and an unserved pin code. Most tests sign in as
 * one user through cart(), which seeds the server cart before the screen opens, and they read the
 * wallet back through the API rather than the screen.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import rangekart.device.DeviceGeocoder;

public class CartTest extends ShopTest {
    static final String ASHA = "asha@example.com";

    /**
     * Items go in through the API before the screen opens, so the screen shows them on its first
     * load.
     */
    MyCart cart(String... ids) throws Exception {
        signIn(ASHA, "Asha");
        for (String id : ids) {
            api().add_to_cart(ASHA, id).execute();
        }
        return open(MyCart.class, null);
    }

    static String wallet() throws Exception {
        // Reads wallet_balance from the data2 object of the cart response; throws if the body is
        // not JSON or either key is missing.
        return new JSONObject(api().fetchCart(ASHA).execute().body()).getJSONObject("data2").getString("wallet_balance");
    }

    @Test
    public void quantityRemoveAndMoveToWishList() throws Exception {
        MyCart cart = cart("101", "401");
        // 13898 = 12999 for item 101 + 899 for item 401.
        assertEquals("₹ 13898", text(cart, R.id.g_total));
        RecyclerView rv = rows(cart, R.id.list);
        View first = rv.getChildAt(0);
        // The third child of the quantity buttons raises the first row to quantity 2: 2 × 12999 =
        // 25998.
        click(((ViewGroup) first.findViewById(R.id.qty_btn)).getChildAt(2));
        assertEquals("₹25998", ShopListsTest.text(first, R.id.current_price));
        // 26897 = 25998 + 899, and the GST and pre-GST figures below add up to it: 4102 + 22795.
        assertEquals("₹ 26897", text(cart, R.id.g_total));
        assertEquals("₹ 4102", text(cart, R.id.gst));
        assertEquals("₹ 22795", text(cart, R.id.p_gst));

        // The result of the removal is read from the screen next() returns, where only item 101 at
        // quantity 2 is left.
        click(rv.getChildAt(1).findViewById(R.id.remove));
        assertEquals("₹ 25998", text(next(), R.id.g_total));

        // first still refers to a row of the screen opened before the removal.
        click(first.findViewById(R.id.move));
        assertEquals("Product move to wish list", toast());
        assertEquals(MyCart.class.getName(), started());
        assertTrue(api().wishList(ASHA).execute().body().contains("Nova X2 Phone"));
    }

    @Test
    public void placeOrderWithPartOfTheWalletAndPayment() throws Exception {
        MyCart cart = cart("101");
        click(cart.findViewById(R.id.apply));
        // A second apply must not take the wallet again: the total stays 12999 − 100.
        click(cart.findViewById(R.id.apply));
        assertEquals("₹ 12899", text(cart, R.id.g_total));
        assertEquals("-₹ 100", text(cart, R.id.pay_wallet));
        assertEquals("0", text(cart, R.id.wallet));

        View place = cart.findViewById(R.id.place_order);
        click(place);
        assertEquals("Sorry payment failed", toast());
        // After a declined payment the button stays clickable so the order can be placed again.
        assertTrue("place order again", place.isClickable());

        PaidCheckout.paid = true;
        click(place);
        // The cashback shows on the next screen and is the whole new balance, since the wallet was
        // emptied; 649 matches 5% of 12999 rounded down.
        assertEquals("₹ 649", text(next(), R.id.cash));
        assertEquals("649", wallet());
    }

    @Test
    public void walletCoveringTheTotalSkipsPayment() throws Exception {
        api().add_to_cart(ASHA, "101").execute();
        // Places a first order outside the screen so that its cashback tops up the wallet before
        // the cart is opened.
        String invoice = new JSONObject(api().checkout(ASHA, null, "12999", "0", "").execute().body()).getString("invoice");
        api().cashBack(ASHA, invoice).execute();
        MyCart cart = cart("801");
        click(cart.findViewById(R.id.apply));
        assertEquals("₹ 0", text(cart, R.id.g_total));
        // The balance covers item 801 at 299 with 450 left, so it was 749 before apply.
        assertEquals("450", text(cart, R.id.wallet));

        click(cart.findViewById(R.id.place_order));
        // 14 matches 5% of 299 rounded down, and 464 = 450 + 14.
        assertEquals("₹ 14", text(next(), R.id.cash));
        assertEquals("464", wallet());
    }

    @Test
    public void quantityWithAnEmptyWalletAndOfAnItemNoLongerInTheCart() throws Exception {
        signIn("ravi@example.com", "Ravi");
        api().add_to_cart("ravi@example.com", "801").execute();
        MyCart cart = open(MyCart.class, null);
        View plus = ((ViewGroup) rows(cart, R.id.list).getChildAt(0).findViewById(R.id.qty_btn)).getChildAt(2);
        click(plus);
        assertEquals("₹ 598", text(cart, R.id.g_total));
        // The item is deleted on the server behind the open screen, so the next plus refers to a
        // row the server no longer has.
        api().delete_cart("ravi@example.com", "801").execute();
        click(plus);
        assertEquals("Quantity not updated", toast());
        assertFalse("progress closed", ShadowDialog.getLatestDialog().isShowing());
    }

    /** The phone's network location moves to a place with this address. */
    static void locate(MyCart cart, double latitude, String line, String pin) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(72.87);
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Replaces DeviceGeocoder.address with an Address at the same coordinates, carrying the
        // given line and postal code.
        DeviceGeocoder.address = new Address(Locale.getDefault());
        DeviceGeocoder.address.setLatitude(latitude);
        DeviceGeocoder.address.setLongitude(72.87);
        DeviceGeocoder.address.setAddressLine(0, line);
        DeviceGeocoder.address.setPostalCode(pin);
        shadowOf((LocationManager) cart.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void phoneLocationFillsAddressAndPinOnce() throws Exception {
        MyCart cart = cart("801");
        locate(cart, 19.07, "7 Marine Drive", "400001");
        settle();
        assertEquals("7 Marine Drive", text(cart, R.id.address));
        assertEquals("400001", text(cart, R.id.pin));
        // Once the user has edited the address, a later fix must not overwrite it or the pin.
        type(cart, R.id.address, "Flat 4, 7 Marine Drive");
        // Ten seconds of main-looper time pass so the second fix arrives well after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        locate(cart, 19.08, "9 Marine Drive", "400002");
        settle();
        assertEquals("Flat 4, 7 Marine Drive", text(cart, R.id.address));
        assertEquals("400001", text(cart, R.id.pin));
    }

    @Test
    public void closedCartStopsAskingForLocation() {
        signIn(ASHA, "Asha");
        ActivityController<MyCart> screen = Robolectric.buildActivity(MyCart.class).setup();
        settle();
        LocationManager location = (LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE);
        // Opening the screen registers exactly one location listener, and destroying it must
        // remove that listener.
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void unservedPinCodeSaysSo() throws Exception {
        // Saves a profile whose pin 999999 is expected to be unserved, before the cart screen
        // opens.
        api().update_ac_details(ASHA, "Asha", "9876543210", "1 Hill Road", "Leh", "Ladakh", "999999", "India").execute();
        MyCart cart = cart("101");
        click(cart.findViewById(R.id.place_order));
        assertEquals("Delivery not available this pin/zip code", toast());
        assertNull(started());
    }
}
