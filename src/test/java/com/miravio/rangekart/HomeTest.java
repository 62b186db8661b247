/*
 * Checks the home screen built from server data, the cart badge and its empty-cart message, the
 * drawer entries, logout, the recharge tiles, and a pushed message turned into a notification.
 * home() signs in one user before opening the screen, so a test that needs another user signs in
 * first and then calls it.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends ShopTest {

    private MainActivity home() {
        signIn("asha@example.com", "Asha");
        return open(MainActivity.class, null);
    }

    private String rowText(Activity activity, int list, int row, int view) {
        return ((TextView) rows(activity, list).getChildAt(row).findViewById(view)).getText().toString();
    }

    @Test
    public void homeShowsBannerCategoriesAndProductRowsFromServer() {
        MainActivity home = home();
        assertEquals(3, home.viewPager.getAdapter().getCount());
        assertEquals(8, rows(home, R.id.category_list).getAdapter().getItemCount());
        assertEquals("Laptop", rowText(home, R.id.category_list, 1, R.id.category_txt));
        assertEquals("Pixa 5 Phone", rowText(home, R.id.mobile_list, 1, R.id.product_name));
        assertEquals("₹449", rowText(home, R.id.beauty_list, 1, R.id.product_price));
    }

    @Test
    public void cartBadgeShowsServerCountAndEmptyBadgeAsksForProducts() throws Exception {
        // Ravi has nothing in his cart, so clicking the cart icon only shows a message.
        signIn("ravi@example.com", "Ravi");
        MainActivity empty = open(MainActivity.class, null);
        click(empty.cart_img);
        assertEquals("Add Product to Cart", toast());
        assertNull(started());

        api().add_to_cart("asha@example.com", "101").execute();
        api().add_to_cart("asha@example.com", "402").execute();
        // home() then signs in Asha, whose two server items make the badge read 2.
        MainActivity home = home();
        assertEquals("2", home.cartcount.getText().toString());
        click(home.cart_img);
        assertEquals(MyCart.class.getName(), started());
    }

    @Test
    public void drawerOpensPlainEntriesAndBillScreens() {
        MainActivity home = home();
        // Positions are flat positions in the drawer's ExpandableListView; with nothing expanded,
        // 1 is the second entry.
        home.expandableListView.performItemClick(null, 1, 0);
        assertEquals(MyCart.class.getName(), started());
        home.expandableListView.performItemClick(null, 6, 0); // Recharge and bills expands
        assertNull(started());
        // With group 6 expanded its children take positions 7 onward, so 9 is its third child.
        home.expandableListView.performItemClick(null, 9, 0); // its Electricity
        assertEquals(ElectircBillActivity.class.getName(), started());
    }

    @Test
    public void logOutForgetsUserAndOpensLogin() {
        MainActivity home = home();
        // Position 7 is the logout entry only while no group is expanded.
        home.expandableListView.performItemClick(null, 7, 0);
        assertEquals(LoginActivity.class.getName(), started());
        // Logout leaves User with an empty email.
        assertEquals("", new User(home).getEmail());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rechargeTilesOpenTheirOwnScreens() {
        RecyclerView tiles = rows(home(), R.id.recharge_list);
        // Tiles are matched by position; the first two open the same screen.
        Class<?>[] screens = {SingleRechargeActivity.class, SingleRechargeActivity.class,
                DTHRechargeActivity.class, ElectircBillActivity.class, WaterBillActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tiles.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), started());
        }
    }

    @Test
    public void pushedMessageBecomesNotificationOnItsChannel() {
        home();
        // Builds and creates the app's messaging service and hands it a data message whose message
        // key holds the notification text.
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Your order is shipped")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted, on the MyNotification channel, and that channel
        // must itself have been created.
        assertEquals(1, all.size());
        assertEquals("MyNotification", all.get(0).getChannelId());
        assertNotNull(manager.getNotificationChannel("MyNotification"));
        assertEquals("Your order is shipped", shadowOf(all.get(0)).getContentText());
    }
}
