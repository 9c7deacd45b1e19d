/*
 * Robolectric tests of the two saved-creation lists and their display screens, run on PNG files
 * written into the folders that SUITS and CUTS name. Each test writes files first, builds an
 * activity, lays out its RecyclerView by hand where needed, then clicks cells, share or delete and
 * checks the started intent, the toasts and the files left. File locations come from sd, imported
 * with other helpers from PhotoSuitFlowTest.
 */
package com.obvevel;

import static com.obvevel.PhotoSuitFlowTest.freshFileProvider;
import static com.obvevel.PhotoSuitFlowTest.sd;
import static com.obvevel.PhotoSuitFlowTest.started;
import static com.obvevel.PhotoSuitFlowTest.streams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obvevel.activities.Activity_Cutphoto_Display;
import com.obvevel.activities.Activity_My_CutPhoto_Creation;
import com.obvevel.activities.Activity_My_Photo_Suits_Creation;
import com.obvevel.activities.Activity_PhotoSuit_Display;
import com.obvevel.activities.Category_page;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * The folder names under which tests write pictures; the suit screens and the cut screens are
     * each expected to see only their own.
     */
    private static final String SUITS = "Fancyshirtphotsuit", CUTS = "fancycutphotosuit";

    @Before
    public void mount() {
        freshFileProvider();
        // Storage reads as mounted for every test; the one test about missing storage switches it
        // to removed itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Creates the folder if it is missing so ImageIO can write into it.
     */
    private static File dir(String name) {
        File d = sd(name);
        d.mkdirs();
        return d;
    }

    /**
     * An RGB PNG w pixels wide and 20 high; the width is what later checks use to tell pictures
     * apart.
     */
    private static File png(String folder, String name, int w) throws Exception {
        File f = new File(dir(folder), name);
        ImageIO.write(new BufferedImage(w, 20, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Width of the bitmap an ImageView shows; it expects a BitmapDrawable.
     */
    private static int shownWidth(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
    }

    private static RecyclerView grid(Activity list) {
        // Idles the main looper so posted work has run, then measures and lays out at 480x800 so
        // the RecyclerView creates child views that getChildAt can return.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static Activity display(Class<? extends Activity> c, int position) {
        // Display screens get the chosen item through the POSITION extra.
        return Robolectric.buildActivity(c, new Intent().putExtra("POSITION", position)).setup().get();
    }

    // Deletes the shown picture and returns the screen opened after it.
    private static Intent delete(Activity display) {
        // Every delete must show the 'File Deleted' toast; the returned intent is null if no
        // screen was started.
        display.findViewById(R.id.text_delete).performClick();
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        return shadowOf(display).getNextStartedActivity();
    }

    @Test
    public void suitsListShowsFolderInTwoColumnsAndTapOpensThatPicture() throws Exception {
        png(SUITS, "a.png", 30);
        png(SUITS, "b.png", 50);
        png(SUITS, "c.png", 70);
        Activity list = Robolectric.buildActivity(Activity_My_Photo_Suits_Creation.class).setup().get();
        // A filled folder shows rl and hides relative_layout1, the reverse of the empty cases
        // further down.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.relative_layout1).getVisibility());
        RecyclerView rv = grid(list);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(3, rv.getAdapter().getItemCount());
        // Any cell would do; its shown width tells which file it holds and is read before the
        // click.
        View cell = rv.getChildAt(2);
        int cellWidth = shownWidth((ImageView) cell.findViewById(R.id.country_photo));
        cell.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_PhotoSuit_Display.class.getName(), next.getComponent().getClassName());
        assertEquals(rv.getChildAdapterPosition(cell), next.getIntExtra("POSITION", -1));
        assertTrue(list.isFinishing());
        Activity shown = Robolectric.buildActivity(Activity_PhotoSuit_Display.class, next).setup().get();
        // Equal widths mean the display opened the same file the tapped cell showed.
        assertEquals(cellWidth, shownWidth((ImageView) shown.findViewById(R.id.image1)));
    }

    @Test
    public void suitDisplayShowsPositionSharesAndDeletes() throws Exception {
        png(SUITS, "a.png", 30);
        png(SUITS, "b.png", 50);
        // The listFiles order is taken as the order the display indexes by POSITION.
        File[] listed = dir(SUITS).listFiles();
        Activity shown = display(Activity_PhotoSuit_Display.class, 1);
        assertEquals(ImageIO.read(listed[1]).getWidth(), shownWidth((ImageView) shown.findViewById(R.id.image1)));

        shown.findViewById(R.id.share).performClick();
        // Sharing first writes the shown picture to temp.jpg.
        assertTrue(sd("temp.jpg").length() > 0);
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        streams(send, sd("temp.jpg"));
        // The share text must carry the app's store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.obvevel"));

        Intent next = delete(shown);
        // Only the shown file is removed.
        assertFalse(listed[1].exists());
        assertTrue(listed[0].exists());
        assertEquals(Activity_My_Photo_Suits_Creation.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cutListShowsCutFolderAndTapOpensCutDisplay() throws Exception {
        png(CUTS, "a.png", 40);
        Activity list = Robolectric.buildActivity(Activity_My_CutPhoto_Creation.class).setup().get();
        RecyclerView rv = grid(list);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_Cutphoto_Display.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("POSITION", -1));
    }

    @Test
    public void cutDisplayShowsCutPictureAndDeleteReturnsToCutList() throws Exception {
        File f = png(CUTS, "a.png", 40);
        Activity shown = display(Activity_Cutphoto_Display.class, 0);
        assertEquals(40, shownWidth((ImageView) shown.findViewById(R.id.image1)));
        shown.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        streams(chooser.getParcelableExtra(Intent.EXTRA_INTENT), sd("temp.jpg"));
        Intent next = delete(shown);
        assertFalse(f.exists());
        assertEquals(Activity_My_CutPhoto_Creation.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutFolderOrStorageScreensStayUsable() {
        // No folder exists here, so both displays open with nothing to show at position 0.
        Activity suit = display(Activity_PhotoSuit_Display.class, 0), cut = display(Activity_Cutphoto_Display.class, 0);
        suit.findViewById(R.id.text_delete).performClick();
        started(suit, Activity_My_Photo_Suits_Creation.class);
        cut.findViewById(R.id.text_delete).performClick();
        started(cut, Activity_My_CutPhoto_Creation.class);
        assertNull(ShadowToast.getTextOfLatestToast()); // nothing was deleted
        // With storage gone, both list screens must show their empty-state layout.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity suits = Robolectric.buildActivity(Activity_My_Photo_Suits_Creation.class).setup().get();
        Activity cuts = Robolectric.buildActivity(Activity_My_CutPhoto_Creation.class).setup().get();
        for (Activity list : new Activity[] {suits, cuts}) {
            assertEquals(View.VISIBLE, list.findViewById(R.id.relative_layout1).getVisibility());
        }
    }

    @Test
    public void eachListSeesOnlyItsOwnFolderAndEmptyOneLeadsToCategoryPage() throws Exception {
        // cut.png exists while the suit list is built and is gone before the cut list is built,
        // while suit.png appears in between, so each list meets a folder holding only the other
        // kind and must show empty.
        png(CUTS, "cut.png", 40);
        Activity suits = Robolectric.buildActivity(Activity_My_Photo_Suits_Creation.class).setup().get();
        png(SUITS, "suit.png", 40);
        new File(dir(CUTS), "cut.png").delete();
        Activity cuts = Robolectric.buildActivity(Activity_My_CutPhoto_Creation.class).setup().get();
        for (Activity list : new Activity[] {suits, cuts}) {
            assertEquals(View.VISIBLE, list.findViewById(R.id.relative_layout1).getVisibility());
            assertEquals(View.INVISIBLE, list.findViewById(R.id.rl).getVisibility());
            // lets is the empty-state button, which opens Category_page.
            list.findViewById(R.id.lets).performClick();
            started(list, Category_page.class);
        }
    }
}
