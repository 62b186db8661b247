/*
 * Opens the product screen for one product with a chosen check value, then tests what it shows,
 * adding to cart, buy now, the wish list, reviews, and where back leads for each check value.
 * Another test checks the message shown when no product id is given. Rows of lists are read after
 * forcing a layout pass.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProductTest extends ShopTest {

    /**
     * Signs in first; p_id picks the product and check decides where back leads, while category_id
     * is always 1.
     */
    private Single_Product_Activity product(String id, String check) {
        signIn("asha@example.com", "Asha");
        Bundle b = new Bundle();
        b.putString("p_id", id);
        b.putString("check", check);
        b.putString("category_id", "1");
        return open(Single_Product_Activity.class, b);
    }

    /** The text of view id in row of a list. */
    private String row(Activity activity, int list, int row, int id) {
        RecyclerView rv = activity.findViewById(list);
        // Measuring and laying out at 1000 by 2000 makes the layout manager create views for the
        // visible positions, so findViewByPosition can return the row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return ((TextView) rv.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsProductAndAddsItToCart() throws Exception {
        Single_Product_Activity p = product("101", "home");
        assertEquals("Nova X2 Phone", text(p, R.id.product_name));
        assertEquals("₹15999", text(p, R.id.actual_price));
        assertEquals("₹12999", text(p, R.id.product_price));
        // 3000 off 15999 is 18.75%, shown as 18.
        assertEquals("18% off", text(p, R.id.percent_off));
        assertEquals("6.5 inch screen, 64 GB storage, dual camera", text(p, R.id.description));
        assertEquals(2, ((RecyclerView) p.findViewById(R.id.related_list)).getAdapter().getItemCount());
        assertEquals("Pixa 5 Phone", row(p, R.id.related_list, 0, R.id.product_name));

        click(p.findViewById(R.id.add_cart));
        assertEquals("Product added to cart", toast());
        assertEquals("1", p.cartcount.getText().toString());
        click(p.cartcount);
        assertEquals("Nova X2 Phone", row(next(), R.id.list, 0, R.id.product_name));
    }

    @Test
    public void buyNowOpensCartWithProduct() throws Exception {
        Single_Product_Activity p = product("201", "home");
        click(p.findViewById(R.id.buy_now));
        // Buy now finishes this screen, and the cart read through next() lists the product.
        assertTrue(p.isFinishing());
        assertEquals("AirBook 14 Laptop", row(next(), R.id.list, 0, R.id.product_name));
    }

    @Test
    public void wishListTwiceSaysAlreadyThere() {
        Single_Product_Activity p = product("401", "home");
        click(p.findViewById(R.id.add_wish));
        assertEquals("Product added to wish list", toast());
        click(p.findViewById(R.id.add_wish));
        assertEquals("Product already in wish list", toast());
    }

    @Test
    public void reviewFromOrderIsListed() {
        // The review panel is hidden for check home and shown for check order.
        assertEquals(View.GONE, product("102", "home").findViewById(R.id.review_panel).getVisibility());
        Single_Product_Activity p = product("102", "order");
        assertEquals(View.VISIBLE, p.findViewById(R.id.review_panel).getVisibility());
        ((RatingBar) p.findViewById(R.id.rating)).setRating(4);
        type(p, R.id.comment, "Good value");
        click(p.findViewById(R.id.submit));
        assertEquals("Thanks for your review", toast());
        // A submitted review clears the comment box and appears as the first row of the review
        // list with the user's name.
        assertEquals("", text(p, R.id.comment));
        assertEquals("Asha", row(p, R.id.review_list, 0, R.id.user_name));
        assertEquals("4 ★", row(p, R.id.review_list, 0, R.id.ratting));
        assertEquals("Good value", row(p, R.id.review_list, 0, R.id.review));
    }

    @Test
    public void backGoesWhereCheckSays() {
        // Each pair is a check value and the short class name that back should start; null means
        // back starts nothing.
        String[][] cases = {{"home", "MainActivity"}, {"all", "All_Category_Activity"}, {"cart", "MyCart"}, {"order", null}};
        for (String[] c : cases) {
            Single_Product_Activity p = product("101", c[0]);
            p.onBackPressed();
            assertTrue(p.isFinishing());
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (c[1] == null) {
                assertNull(started);
            } else {
                // getShortClassName returns a name such as .MainActivity inside the app package,
                // and dropping the dot gives the bare class name.
                assertEquals(c[1], started.getComponent().getShortClassName().replace(".", ""));
            }
            if (c[0].equals("all")) {
                // Back to a category carries the category_id the screen was opened with.
                assertEquals("1", started.getStringExtra("category_id"));
            }
        }
    }

    @Test
    public void bannerWithoutProductSaysNoneFound() {
        // Opened with no extras, so there is no product id.
        Single_Product_Activity p = open(Single_Product_Activity.class, null);
        assertEquals("No product found", toast());
        assertTrue(p.isFinishing());
    }
}
