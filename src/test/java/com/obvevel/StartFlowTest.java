package com.obvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvevel.activities.Activity_Splash_Screen;
import com.obvevel.activities.Start_page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void splashOpensStartPageAfterThreeSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup().get();
        Thread.sleep(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        for (int i = 0; next == null && i < 40; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Start_page.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
