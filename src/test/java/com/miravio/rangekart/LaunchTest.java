package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends ShopTest {

    @Test
    public void splashOpensLogin() throws Exception {
        Splash_Activity splash = open(Splash_Activity.class, null);
        // The splash waits a second on a thread of its own.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertEquals(LoginActivity.class, next().getClass());
        assertTrue(splash.isFinishing());
    }
}
