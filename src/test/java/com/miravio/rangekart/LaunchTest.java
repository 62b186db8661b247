package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends ShopTest {

    @Test
    public void splashOpensLogin() throws Exception {
        Splash_Activity splash = open(Splash_Activity.class, null);
        Thread.sleep(1500);
        settle();
        assertEquals(LoginActivity.class, next().getClass());
        assertTrue(splash.isFinishing());
    }
}
