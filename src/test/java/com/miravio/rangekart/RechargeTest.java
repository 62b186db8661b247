/*
 * Tests the mobile and DTH recharge screens: the operator found from the number, plans by area,
 * filling the amount from a plan, and paying. Payment is made to succeed through
 * PaidCheckout.paid, and a successful payment must say so and open the home screen.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

public class RechargeTest extends ShopTest {

    /**
     * Lays the list out so that its first row exists, then reads a text view from that row.
     */
    private String row(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private void paidGoesHome() {
        assertEquals("Recharge successful..", toast());
        assertEquals(MainActivity.class.getName(),
                started());
    }

    @Test
    public void mobileFindsOperatorShowsPlansAndRecharges() {
        SingleRechargeActivity screen = open(SingleRechargeActivity.class, null);
        type(screen, R.id.mobile, "9876543210");
        // The detected operator appears as the spinner's hint, not its text.
        assertEquals("AIRTEL", ((TextView) screen.findViewById(R.id.spinner)).getHint().toString());
        type(screen, R.id.area, "Delhi NCR");
        click(screen.findViewById(R.id.view_plan));
        RecyclerView talktime = screen.findViewById(R.id.talktime_list);
        assertEquals(2, talktime.getAdapter().getItemCount());
        assertEquals("199", row(talktime, R.id.price));
        assertEquals("28 days", row(talktime, R.id.validity));
        assertEquals("Talktime 81.75", row(screen.findViewById(R.id.topup_list), R.id.desc));
        assertEquals("98", row(screen.findViewById(R.id.recharge_list), R.id.price));
        type(screen, R.id.area, "Karnataka");
        click(screen.findViewById(R.id.view_plan));
        // Viewing plans again after changing the area replaces the talktime plans with Karnataka's
        // single 249 plan.
        assertEquals(1, talktime.getAdapter().getItemCount());
        assertEquals("249", row(talktime, R.id.price));

        click(screen.findViewById(R.id.pay));
        assertEquals("Amount is require", ((TextView) screen.findViewById(R.id.amount)).getError().toString());
        // Buying a plan copies its price into the amount.
        click(talktime.getChildAt(0).findViewById(R.id.buy));
        assertEquals("249", text(screen, R.id.amount));
        PaidCheckout.paid = true;
        click(screen.findViewById(R.id.pay));
        paidGoesHome();
    }

    @Test
    public void numberOfNoKnownOperatorIsNotRecharged() {
        SingleRechargeActivity screen = open(SingleRechargeActivity.class, null);
        type(screen, R.id.mobile, "9876543210");
        // A number with no known operator must clear the operator found for the previous number,
        // so paying is refused.
        type(screen, R.id.mobile, "5555555555");
        assertEquals("Operator not found", toast());
        type(screen, R.id.amount, "199");
        PaidCheckout.paid = true;
        click(screen.findViewById(R.id.pay));
        assertEquals("Please select a operator", toast());
    }

    @Test
    public void dthRecharges() {
        DTHRechargeActivity screen = open(DTHRechargeActivity.class, null);
        // The DTH operator field is typed into like a text box.
        type(screen, R.id.spinner, "TATA SKY");
        type(screen, R.id.mobile, "1020304050");
        type(screen, R.id.amount, "300");
        PaidCheckout.paid = true;
        click(screen.findViewById(R.id.pay));
        paidGoesHome();
    }
}
