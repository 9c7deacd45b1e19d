/*
 * Walks the cut-paste screens one at a time: picking a photo, tracing a cutout on CropActivity,
 * erasing on the PaintView screen, dressing it with suits and backgrounds, adding text and
 * stickers, saving, and sharing with a rating prompt. Screens pass pictures through the static
 * fields of Assets and TextView_Tabs_Activity, so reset puts known bitmaps there and each test can
 * start its screen alone. Checks read Robolectric canvas descriptions, started intents and files
 * under external storage.
 */
package com.obvevel;

import static com.obvevel.PhotoSuitFlowTest.freshFileProvider;
import static com.obvevel.PhotoSuitFlowTest.streams;
import static com.obvevel.PhotoSuitFlowTest.takePicture;
import static com.obvevel.PhotoSuitFlowTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obvevel.activities.Activity_CutPaste_Selelct_Photo;
import com.obvevel.activities.Activity_CutPhoto_Crop;
import com.obvevel.activities.Activity_CutPhoto_Share;
import com.obvevel.activities.Activity_CutPhoto_Working;
import com.obvevel.activities.Activity_Cutphoto_TextStikers;
import com.obvevel.activities.Category_page;
import com.obvevel.activities.CropActivity;
import com.obvevel.text.TextView_Tabs_Activity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Assets;

/** The cut-paste flow. App code reads the real clock, so a trace really lasts 150 ms. */
@RunWith(RobolectricTestRunner.class)
public class CutPasteFlowTest {
    /**
     * Root under which the app writes its files and the checks look for them.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private Activity a;

    @Before
    public void reset() {
        freshFileProvider();
        // One 200x100 bitmap for all three, so any screen started alone has input; its size
        // appears in the crop test's drawn description.
        Assets.photoBitmap = Assets.cutoutBitmap = Assets.finalBitmap = bmp(200, 100);
        // Empties the static text list left over from earlier tests.
        TextView_Tabs_Activity.textBitmaps.clear();
    }

    @Test
    public void pickedPhotoIsHalvedAndOpensCrop() throws Exception {
        ActivityController<Activity_CutPaste_Selelct_Photo> controller = Robolectric.buildActivity(Activity_CutPaste_Selelct_Photo.class).setup();
        a = controller.get();
        click(R.id.gallary_button);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // setImageURI(file:// Uri) crashes under Robolectric on Java 17.
        File f = image(new File(storage, "p.png"), 400, 300);
        // A content Uri backed by the stream registered below, so the screen decodes the PNG
        // through its content resolver.
        Uri uri = Uri.parse("content://gallery" + f.getPath());
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(f));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // 400x300 halves to 200x150; the camera's 600x420 below halves to 300x210.
        assertSize(200, 150, Assets.photoBitmap);
        next(CropActivity.class);
        click(R.id.camera_button);
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        takePicture(cam.intent, 600, 420);
        a = controller.recreate().get(); // the system may rebuild it while the camera is open
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        assertSize(300, 210, Assets.photoBitmap);
        next(CropActivity.class);
    }

    @Test
    public void okCutsOutTracedBounds() throws Exception {
        start(CropActivity.class);
        String drawn = shadowOf(trace()).getDescription(); // 320x470 screen
        // The 200x100 bitmap is centred on a 320x470 screen: (320-200)/2 = 60 and (470-100)/2 =
        // 185.
        assertTrue(drawn.contains("(200 x 100) at (60,185)\n"));
        // The outline ends at the last move; the up at (250,300) adds no point.
        assertTrue(drawn.endsWith("Point(150.0,200.0,LINE_TO), Point(100.0,40.0,LINE_TO)]"));
        trace(60, 60, 80, 90, 70, 100); // a second trace, with no tap between, replaces the first
        click(R.id.btn_ok);
        next(Activity_CutPhoto_Crop.class);
        assertSize(20, 40, Assets.photoBitmap); // down and moves only: x 60..80, y 60..100
    }

    @Test
    public void tapResetsTraceToWholeCanvas() throws Exception {
        start(CropActivity.class);
        Bitmap traced = trace();
        // A quick tap after a trace drops the outline.
        touch(v(R.id.im_crop_image_view), MotionEvent.ACTION_DOWN, 70, 70);
        touch(v(R.id.im_crop_image_view), MotionEvent.ACTION_UP, 70, 70);
        assertFalse(shadowOf(shown(R.id.im_crop_image_view)).getDescription().contains("Path"));
        touch(v(R.id.im_crop_image_view), MotionEvent.ACTION_DOWN, 70, 70);
        Thread.sleep(150); // a slow press that does not move outlines nothing
        touch(v(R.id.im_crop_image_view), MotionEvent.ACTION_UP, 70, 70);
        click(R.id.btn_ok);
        next(Activity_CutPhoto_Crop.class);
        // With no outline, OK keeps the whole canvas, the same size as the shown picture.
        assertSize(traced.getWidth(), traced.getHeight(), Assets.photoBitmap);
    }

    @Test
    public void eraseScreenMovesErasesResetsAndSnapshots() throws Exception {
        start(Activity_CutPhoto_Crop.class);
        ViewGroup root = v(R.id.rootview);
        View pv = root.getChildAt(0);
        // The draw description right after fitting, compared again after reset.
        String fitted = drawn(pv);
        drag(pv, 30, 50);
        assertTrue(drawn(pv).contains("translate 30.0 50.0"));
        click(R.id.earase_button);
        assertTrue(shows(R.id.relSeekBarcursor));
        drag(pv, 40, 0);
        // In erase mode the same drag moves nothing: the down draws a point and the move exactly
        // one line on the picture's own canvas.
        assertFalse(drawn(pv).contains("translate 40.0 0.0"));
        assertEquals(1, shadowOf((Canvas) ReflectionHelpers.getField(pv, "pictureCanvas")).getLinePaintHistoryCount());
        // zome_button leaves erase mode and hides the cursor-size bar.
        click(R.id.zome_button);
        assertFalse(shows(R.id.relSeekBarcursor));
        click(R.id.reset_button);
        // The view made by reset is drawn only after the looper runs; it must match the first
        // fitted draw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fitted, drawn(root.getChildAt(0)));
        click(R.id.done_button);
        next(Activity_CutPhoto_Working.class);
        // Done snapshots the whole root at its laid-out size.
        assertSize(root.getWidth(), root.getHeight(), Assets.cutoutBitmap);
    }

    @Test
    public void composeScreenDressesAndSnapshots() throws Exception {
        start(Activity_CutPhoto_Working.class);
        ViewGroup root = v(R.id.rootview), all = v(R.id.relAllDraw);
        // Item 1 of the suits strip sets the overlay from Assets.suitImages[1].
        itemClick(R.id.suits_list, 1);
        assertEquals(Assets.suitImages[1], shadowOf(((ImageView) v(R.id.img_overlay)).getDrawable()).getCreatedFromResId());
        click(R.id.background_button);
        itemClick(R.id.backgrounds_list, 2);
        assertEquals(Assets.backgroundImages[2], shadowOf(all.getBackground()).getCreatedFromResId());
        click(R.id.opacity_button);
        assertTrue(shows(R.id.rl_opacity_contrast));
        ((SeekBar) v(R.id.sb_opacity)).setProgress(40);
        // Opacity acts on the whole root, as progress divided by 100.
        assertEquals(0.4f, root.getAlpha(), 1e-6);
        ((SeekBar) v(R.id.sb_contrast)).setProgress(150);
        // Contrast 150 reaches PaintView.set_contrast, whose filter shows up in the draw
        // description.
        assertTrue(drawn(root.getChildAt(0)).contains("ColorMatrixColorFilter"));
        click(R.id.done_button);
        next(Activity_Cutphoto_TextStikers.class);
        assertSize(all.getWidth(), all.getHeight(), Assets.finalBitmap);
    }

    @Test
    public void textStickersAndSave() throws Exception {
        start(Activity_Cutphoto_TextStikers.class);
        // The screen shows the static bitmap itself, not a copy.
        assertSame(Assets.finalBitmap, shown(R.id.suit_image));
        click(R.id.text_button);
        Intent text = shadowOf(a).getNextStartedActivityForResult().intent;
        // The bitmap the text screen would append is added by hand before result code 1 arrives.
        TextView_Tabs_Activity.textBitmaps.add(bmp(9, 9));
        shadowOf(a).receiveResult(text, 1, null);
        ImageView added = (ImageView) ((ViewGroup) v(R.id.text_view)).getChildAt(0);
        assertSame(TextView_Tabs_Activity.textBitmaps.get(0), ((BitmapDrawable) added.getDrawable()).getBitmap());
        click(R.id.text_cancle_button);
        // Cancel hides the added text and empties the shared list.
        assertTrue(added.getVisibility() == View.GONE && TextView_Tabs_Activity.textBitmaps.isEmpty());
        click(R.id.stickers_button);
        itemClick(R.id.stickers_list, 0);
        assertEquals(1, ((ViewGroup) v(R.id.sticker_view)).getChildCount());
        click(R.id.text_cancle_button); // undoes the sticker; there is no text to drop
        assertEquals(View.GONE, ((ViewGroup) v(R.id.sticker_view)).getChildAt(0).getVisibility());
        click(R.id.save_button);
        String[] saved = new File(storage, "fancycutphotosuit").list();
        // Save writes exactly one JPEG, named Image plus 13 digits, into the cut folder.
        assertTrue(saved.length == 1 && saved[0].matches("Image\\d{13}\\.jpg"));
        View all = v(R.id.final_draw_image);
        // finalBitmap is replaced by a snapshot of final_draw_image.
        assertSize(all.getWidth(), all.getHeight(), Assets.finalBitmap);
        next(Activity_CutPhoto_Share.class);
    }

    @Test
    public void shareAndRateUntilYes() throws Exception {
        start(Activity_CutPhoto_Share.class);
        assertSame(Assets.finalBitmap, shown(R.id.final_suit_image));
        // The rating dialog opens as the screen starts.
        Dialog rate = ShadowDialog.getLatestDialog();
        // No only closes it; the next visit shows it again.
        rate.findViewById(R.id.btnNo).performClick();
        assertFalse(rate.isShowing());
        click(R.id.share_button);
        // Sharing writes temporary_file.jpg under external storage first.
        assertTrue(new File(storage, "temporary_file.jpg").exists());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joined so one assertion checks both the chooser and the wrapped send action.
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        streams(send, new File(storage, "temporary_file.jpg"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.obvevel"));
        click(R.id.home_button);
        next(Category_page.class);
        start(Activity_CutPhoto_Share.class);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.obvevel", store.getAction() + " " + store.getDataString());
        // Yes opens the store page and stores RATEME as false; true is the value read when it is
        // unset.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("RATEME", true));
    }

    private static Bitmap bmp(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    private static File image(File f, int w, int h) throws IOException {
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private void start(Class<? extends Activity> c) {
        a = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
    }

    private boolean shows(int id) {
        return v(id).getVisibility() == View.VISIBLE;
    }

    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap();
    }

    private void itemClick(int id, int pos) {
        AdapterView<?> list = v(id);
        // performItemClick is given the child view, so the list must already have laid out
        // children.
        list.performItemClick(list.getChildAt(pos), pos, pos);
    }

    private static void assertSize(int w, int h, Bitmap b) {
        // Compared as one WxH string so a failure shows both sizes.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    // CropActivity's OK starts the next screen from a thread.
    private void next(Class<?> c) throws InterruptedException {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Polls every 20 ms, up to 200 times (about 4 s), for the screen started from a thread; if
        // none comes, i stays null and the next line fails.
        for (int n = 0; i == null && n < 200; n++) {
            Thread.sleep(20);
            i = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    private Bitmap trace(float... p) throws InterruptedException {
        // Default outline: down at (50,60), then moves to (30,80), (150,200) and (100,40).
        p = p.length > 0 ? p : new float[] {50, 60, 30, 80, 150, 200, 100, 40};
        for (int i = 0; i < p.length; i += 2) {
            touch(v(R.id.im_crop_image_view), i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p[i], p[i + 1]);
        }
        // Holds the press long enough for it to count as a trace and not a tap.
        Thread.sleep(150);
        touch(v(R.id.im_crop_image_view), MotionEvent.ACTION_UP, 250, 300);
        return shown(R.id.im_crop_image_view);
    }

    private static void drag(View v, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(v, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    private static String drawn(View v) {
        // Draws the view into a bitmap of its size so the shadow canvas records what was drawn.
        Canvas c = new Canvas(bmp(v.getWidth(), v.getHeight()));
        v.draw(c);
        return shadowOf(c).getDescription();
    }
}
