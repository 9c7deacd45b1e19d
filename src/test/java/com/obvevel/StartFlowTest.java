/*
 * Checks the start-up screens under Robolectric: the splash timing, the buttons on the start,
 * about and menu pages, the preview screen's swipes, and back on the menu returning to the start
 * page. Navigation checks reuse started from PhotoSuitFlowTest, which takes the next started
 * activity from the shadow queue, so each button click is checked before the next one.
 */
package com.obvevel;

import static com.obvevel.PhotoSuitFlowTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvevel.activities.About_Page;
import com.obvevel.activities.Activity_CutPaste_Selelct_Photo;
import com.obvevel.activities.Activity_My_CutPhoto_Creation;
import com.obvevel.activities.Activity_My_Photo_Suits_Creation;
import com.obvevel.activities.Activity_Selelct_Photo;
import com.obvevel.activities.Activity_Splash_Screen;
import com.obvevel.activities.Category_page;
import com.obvevel.activities.PreviewScreen;
import com.obvevel.activities.Start_page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Clicks and then checks the very next started activity, so calls must follow the order of
     * clicks.
     */
    private static void assertOpens(Activity from, int buttonId, Class<?> expected) {
        from.findViewById(buttonId).performClick();
        started(from, expected);
    }

    @Test
    public void splashOpensStartPageAfterThreeSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup().get();
        // Waits on the wall clock: nothing may be started after 2 seconds, then the loop polls up
        // to 40 times 100 ms, so the switch must happen between about 2 and 6 seconds after setup.
        Thread.sleep(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The splash finishes right after it starts the next screen.
        for (int i = 0; !splash.isFinishing() && i < 40; i++) {
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        started(splash, Start_page.class);
    }

    @Test
    public void startPageOpensAboutAndPreview() {
        Activity start = Robolectric.buildActivity(Start_page.class).setup().get();
        assertOpens(start, R.id.about_button, About_Page.class);
        assertOpens(start, R.id.preview_button, PreviewScreen.class);
    }

    @Test
    public void aboutShowsAdSlotOnlineAndNextOpensMenu() {
        Activity about = Robolectric.buildActivity(About_Page.class).setup().get();
        // The ad1 container must hold exactly one child view once the page is set up.
        assertEquals(1, ((LinearLayout) about.findViewById(R.id.ad1)).getChildCount());
        assertOpens(about, R.id.about_next_button_id, Category_page.class);
    }

    /**
     * A down at fromX and an up at toX 50 ms later, both at y 200, dispatched to the activity so
     * its gesture handling sees a horizontal swipe.
     */
    private static void swipe(Activity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /**
     * The preview shows its image as the background of imageView1; this gives that drawable's
     * resource id.
     */
    private static int shownImage(Activity preview) {
        return shadowOf(((ImageView) preview.findViewById(R.id.imageView1)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void previewSwipesThroughImagesAndStopsAtEnds() {
        Activity preview = Robolectric.buildActivity(PreviewScreen.class).setup().get();
        assertEquals(R.drawable.splash, shownImage(preview));
        // A right-to-left swipe steps forward through splash, screen 1 and screen 2; at either end
        // a toast appears and the image stays.
        swipe(preview, 300, 100);
        assertEquals(R.drawable.preview_screen_1, shownImage(preview));
        swipe(preview, 300, 100);
        assertEquals(R.drawable.preview_screen_2, shownImage(preview));
        swipe(preview, 300, 100);
        assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.preview_screen_2, shownImage(preview));
        swipe(preview, 100, 300);
        assertEquals(R.drawable.preview_screen_1, shownImage(preview));
        // A swipe with no horizontal travel also steps back, here from screen 1 to the splash.
        swipe(preview, 200, 200);
        assertEquals(R.drawable.splash, shownImage(preview));
        // Cleared so the next check sees a new toast and not the earlier one with the same text.
        ShadowToast.reset();
        swipe(preview, 100, 300);
        assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.splash, shownImage(preview));
    }

    @Test
    public void menuButtonsOpenTheirScreensAndBackReturnsHome() {
        Activity menu = Robolectric.buildActivity(Category_page.class).setup().get();
        // Runs pending layout so the buttons have on-screen positions.
        shadowOf(Looper.getMainLooper()).idle();
        int[] buttons = {R.id.photo_suit_button, R.id.cutpaste_suit_button, R.id.my_photo_suit_button, R.id.my_cut_photos_button};
        // Starts at -1 so a first button at top 0 still passes; each next button must sit strictly
        // lower, in the listed order.
        int top = -1;
        for (int id : buttons) {
            Rect onScreen = new Rect();
            assertTrue(menu.findViewById(id).getGlobalVisibleRect(onScreen));
            assertTrue(onScreen.top > top);
            top = onScreen.top;
        }
        assertOpens(menu, R.id.photo_suit_button, Activity_Selelct_Photo.class);
        assertOpens(menu, R.id.cutpaste_suit_button, Activity_CutPaste_Selelct_Photo.class);
        assertOpens(menu, R.id.my_photo_suit_button, Activity_My_Photo_Suits_Creation.class);
        assertOpens(menu, R.id.my_cut_photos_button, Activity_My_CutPhoto_Creation.class);
        // Back on the menu must start the start page.
        menu.onBackPressed();
        started(menu, Start_page.class);
    }
}
