/*
 * Drives the account and order screens end to end through helpers from ShopTest. Each test calls
 * signIn with an email and a name, seeds the server with api() calls where needed, opens a screen,
 * clicks through it and checks what the next activity shows. The two local helpers read the first
 * row of a list and the text of a TextView.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;

public class AccountOrdersTest extends ShopTest {

    @Test
    public void addressSetFromTheCartShowsItsPinThere() throws Exception {
        signIn("ravi@example.com", "Ravi");
        api().add_to_cart("ravi@example.com", "801").execute();
        MyCart cart = open(MyCart.class, null);
        click(cart.findViewById(R.id.place_order));
        Activity account = next();
        assertEquals(MyAccount.class, account.getClass());
        assertEquals("Ravi", text(account, R.id.name));
        type(account, R.id.address, "4 Park Street");
        type(account, R.id.city, "Delhi");
        type(account, R.id.state, "Delhi");
        type(account, R.id.country, "India");
        click(account.findViewById(R.id.save));
        // Saving while the pin code is still empty must set this error on the pin field and leave
        // startedName() null.
        assertEquals("Pin code is require", ((EditText) account.findViewById(R.id.pincode)).getError().toString());
        assertNull(startedName());
        type(account, R.id.pincode, "110001");
        click(account.findViewById(R.id.save));
        // With every field filled, the account screen finishes, and the next activity must be the
        // cart, now showing the saved pin.
        assertTrue(account.isFinishing());
        cart = (MyCart) next();
        assertEquals("110001", text(cart, R.id.pin));
    }

    @Test
    public void walletOrderIsListedOpensAndAnItemCancels() throws Exception {
        signIn("asha@example.com", "Asha");
        api().add_to_cart("asha@example.com", "801").execute();
        api().checkout("asha@example.com", null, "199", "100", "12 MG Road").execute();
        MyOrders orders = open(MyOrders.class, null);
        // The first order row must carry the invoice number and total that result from the seeded
        // checkout.
        View row = row(orders, R.id.order_list);
        assertEquals("INV1001", text(row, R.id.text_invoice));
        assertEquals("₹ 299", text(row, R.id.total));
        click(row.findViewById(R.id.order));
        Activity details = next();
        View item = row(details, R.id.list);
        assertEquals("Face Cream", text(item, R.id.product_name));
        click(item.findViewById(R.id.cancel));
        rows(details, R.id.list).getAdapter().notifyDataSetChanged(); // bound again, as a scroll does
        // The row is looked up again because the View taken before rebinding need not be the one
        // now showing the item.
        item = row(details, R.id.list);
        assertEquals("Canceled By You", text(item, R.id.cancel_status));
        assertEquals(View.GONE, item.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void sellerCancelIsShownAndNoOrdersIsSaid() throws Exception {
        signIn("ravi@example.com", "Ravi");
        click(row(open(MyOrders.class, null), R.id.order_list).findViewById(R.id.order));
        View item = row(next(), R.id.list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.liner_cancel_status).getVisibility());
        assertEquals("Canceled By Seller", text(item, R.id.cancel_status));
        // Signing in as a second user covers the empty case, where opening the order list must
        // toast "No order found".
        signIn("asha@example.com", "Asha");
        open(MyOrders.class, null);
        assertEquals("No order found", toast());
    }

    @Test
    public void deliveredItemShowsItsDateAndNoCancel() throws Exception {
        signIn("meera@example.com", "Meera");
        click(row(open(MyOrders.class, null), R.id.order_list).findViewById(R.id.order));
        View item = row(next(), R.id.list);
        assertEquals("Delivered on: ", text(item, R.id.status));
        // The expected date is computed as two days before today, so the check does not depend on
        // the day the test runs.
        assertEquals(LocalDate.now().minusDays(2).toString(), text(item, R.id.date));
        assertEquals(View.VISIBLE, item.findViewById(R.id.deliverd).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.cancel).getVisibility());
    }

    /**
     * Returns the list's first attached child view, which is the first item while the list is
     * scrolled to its top.
     */
    View row(Activity activity, int list) {
        return rows(activity, list).getChildAt(0);
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
