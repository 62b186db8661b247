/*
 * Tests the category list, the deals list with its countdown timers, the wish list and the
 * notification list. Server data is seeded through the API before each screen opens. The deals
 * tests advance the main looper clock to end a deal, and to check that no timer work stays queued
 * once the screen is destroyed.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ShopListsTest extends ShopTest {
    /**
     * Text of a view in a row; CartTest uses it too.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListsProductsWithDiscountAndCartBadge() throws Exception {
        signIn("asha@example.com", "Asha");
        api().add_to_cart("asha@example.com", "402").execute();
        Bundle extras = new Bundle();
        extras.putString("category_id", "1");
        All_Category_Activity category = open(All_Category_Activity.class, extras);
        // The badge counts product 402, added to the cart above.
        assertEquals("1", category.cartcount.getText().toString());
        RecyclerView rv = rows(category, R.id.all_laptop_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = rv.getChildAt(0);
        assertEquals("Nova X2 Phone", text(first, R.id.product_name));
        assertEquals("₹12999", text(first, R.id.product_price));
        assertEquals("₹15999", text(first, R.id.actual_price));
        // The percentage is shown without decimals: 3000 off 15999 is 18.75%.
        assertEquals("18%", text(first, R.id.percent_off));
        extras.putString("category_id", "8");
        rv = rows(open(All_Category_Activity.class, extras), R.id.all_laptop_view);
        assertEquals("Hand Wash", text(rv.getChildAt(2), R.id.product_name));
        // A product with no discount shows 0%.
        assertEquals("0%", text(rv.getChildAt(2), R.id.percent_off));
    }

    @Test
    public void dealsCountDownAndEndedOneIsDropped() {
        signIn("asha@example.com", "Asha");
        Deal_Activity deals = open(Deal_Activity.class, null);
        RecyclerView rv = rows(deals, R.id.deal_recycler);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Three seconds of main-looper time pass, enough for one deal to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Lays the list out again so its children match the shrunk adapter.
        rows(deals, R.id.deal_recycler);
        assertEquals(2, rv.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = rv.getChildAt(i);
            // Each timer reads days, then hours, minutes and seconds, as in 3Days 04:05:06, and
            // Football must not be among the remaining deals.
            assertTrue(text(row, R.id.timer), text(row, R.id.timer).matches("\\d+Days \\d\\d:\\d\\d:\\d\\d"));
            assertNotEquals("Football", text(row, R.id.product_name));
        }
    }

    @Test
    public void closedDealsStopTheirTimers() {
        signIn("asha@example.com", "Asha");
        ActivityController<Deal_Activity> deals = Robolectric.buildActivity(Deal_Activity.class).setup();
        settle();
        // Rebinding and laying out binds each visible row before the screen is destroyed.
        rows(deals.get(), R.id.deal_recycler).getAdapter().notifyDataSetChanged();
        rows(deals.get(), R.id.deal_recycler);
        deals.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Duration.ZERO here means no task is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void wishListListsAndDeletes() throws Exception {
        signIn("asha@example.com", "Asha");
        api().add_wish_list("asha@example.com", "101").execute();
        api().add_wish_list("asha@example.com", "401").execute();
        RecyclerView rv = rows(open(MyWishList.class, null), R.id.wish_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = rv.getChildAt(0);
        assertEquals("Nova X2 Phone", text(first, R.id.product_name));
        assertEquals("₹12999", text(first, R.id.product_price));
        // The remaining list is read from the screen next() returns.
        click(first.findViewById(R.id.delete_btn));
        assertEquals("Remove from wish list", toast());
        rv = rows(next(), R.id.wish_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Cotton Shirt", text(rv.getChildAt(0), R.id.product_name));
        // first belongs to the old screen and its product is already deleted, yet the loading
        // dialog must still close.
        click(first.findViewById(R.id.delete_btn));
        assertFalse("loading closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationsListed() throws Exception {
        signIn("asha@example.com", "Asha");
        api().add_to_cart("asha@example.com", "401").execute();
        api().checkout("asha@example.com", null, "899", null, "12 MG Road").execute();
        RecyclerView rv = rows(open(Notifications.class, null), R.id.notification);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Your order INV1001 of Rs 899 is placed", text(rv.getChildAt(0), R.id.noti));
        // The delivery date is expected to equal today's ISO date.
        assertEquals(LocalDate.now().toString(), text(rv.getChildAt(0), R.id.delivery_date));
    }
}
