/*
 * Drives the photo-suit screens end to end under Robolectric: picking or shooting a photo,
 * cropping it, composing suit, text and stickers on the working screen, saving, sharing and the
 * rate dialog. The screens hand pictures to each other through static fields (mainBitmap,
 * croppedBitmap, finalBitmap, textBitmaps), so each test starts from a known state set in reset,
 * and the steps inside a test must run in order because each reads what the previous screen left.
 * Results between screens are played by taking the intent a screen started for a result and
 * feeding a result back with receiveResult.
 */
package com.obvevel;

import static android.content.Intent.ACTION_CHOOSER;
import static android.content.Intent.ACTION_SEND;
import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.EXTRA_INTENT;
import static android.content.Intent.EXTRA_TEXT;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static com.obvevel.activities.Activity_Selelct_Photo.mainBitmap;
import static com.obvevel.activities.Croping_Activity.croppedBitmap;
import static com.obvevel.text.TextView_Tabs_Activity.textBitmaps;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Assets.finalBitmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obvevel.Views.StickerView;
import com.obvevel.activities.Activity_Selelct_Photo;
import com.obvevel.activities.Activity_Share;
import com.obvevel.activities.Category_page;
import com.obvevel.activities.Croping_Activity;
import com.obvevel.activities.Photo_Suit_Working_Activity;
import com.obvevel.text.TextView_Tabs_Activity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Assets;

@RunWith(RobolectricTestRunner.class)
public class PhotoSuitFlowTest {
    @Before
    public void reset() {
        // Runs first so that every content Uri resolved later in the test reaches this test's
        // storage folder.
        freshFileProvider();
        // A 200x100 photo, so a crop that halves it gives the 100x50 the tests expect.
        mainBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Nulled so that a test can tell whether cropping or saving actually set them.
        croppedBitmap = finalBitmap = null;
        // The static list outlives each test; clearing it keeps the "only one added" check true.
        textBitmaps.clear();
    }

    // FileProvider keeps the first storage folder that it sees, and each test has its own.
    static void freshFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Registers a provider for the authority after the cache is emptied, so reads and writes
        // on its Uris go to the current test's files.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("com.obvevel.fileprovider", 0));
    }

    /**
     * Files the app saves and shares live under external storage, and the tests look them up here.
     */
    static File sd(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /**
     * setup takes the activity through create, start and resume, so its views exist when the test
     * touches them; the intent may be null.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Returns whether the view consumed the event, which lets a test check that a touch passes
     * through.
     */
    static boolean touch(View v, int action, float x, float y) {
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Calls the Gallery's item-click handling with a null view and the position as id, as a tap on
     * that item would.
     */
    static void pick(Activity a, int list, int position) {
        ((Gallery) a.findViewById(list)).performItemClick(null, position, position);
    }

    /**
     * Expects an ImageView holding a BitmapDrawable; anything else fails with a cast error.
     */
    static Bitmap shown(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /**
     * Gives "width x height" with no spaces, e.g. "100x50".
     */
    static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    /**
     * Takes the next started activity off the shadow queue, so repeated calls check the starts in
     * the order they happened.
     */
    static void started(Activity a, Class<?> c) {
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Also consumes the queued intent, and fails if the request code differs.
     */
    static Intent forResult(Activity a, int request) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, r.requestCode);
        return r.intent;
    }

    // The shared stream opens to the bytes of the file that share wrote.
    static void streams(Intent send, File written) throws Exception {
        // Opening through the content resolver goes through the FileProvider rebuilt in reset.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(written.toPath()), in.readAllBytes());
        }
    }

    // Plays the camera app: it writes a w x h picture through the Uri that the capture intent gives.
    static void takePicture(Intent shot, int w, int h) throws Exception {
        Uri uri = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        }
    }

    /**
     * Writes a 200x100 PNG into storage and returns its file Uri, as a gallery pick would.
     */
    static Uri image(String name) throws Exception {
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", sd(name));
        return Uri.fromFile(sd(name));
    }

    /**
     * The selector must have shrunk the 200x100 photo to 100x50 before opening the crop screen
     * with request code 5.
     */
    static Intent cropAtHalfSize(Activity select) {
        started(select, Croping_Activity.class);
        assertEquals("100x50", size(mainBitmap));
        return forResult(select, 5);
    }

    @Test
    public void galleryPhotoIsCroppedThenOpensWorkingScreen() throws Exception {
        Activity select = start(Activity_Selelct_Photo.class, null);
        click(select, R.id.gallary_button);
        // Answers the gallery request 188 with result -1 (RESULT_OK) and the picked file's Uri.
        shadowOf(select).receiveResult(forResult(select, 188), -1, new Intent().setData(image("p.png")));
        Intent cropIntent = cropAtHalfSize(select);
        Activity crop = start(Croping_Activity.class, cropIntent);
        click(crop, R.id.crop_ok_button);
        assertTrue(crop.isFinishing());
        // The crop screen closes with result code 5, not RESULT_OK, and the selector reacts to
        // that code.
        assertEquals(5, shadowOf(crop).getResultCode());
        assertEquals("100x50", size(croppedBitmap));
        // Feeding code 5 back makes the selector adopt the cropped picture as mainBitmap and open
        // the working screen.
        shadowOf(select).receiveResult(cropIntent, 5, null);
        assertSame(croppedBitmap, mainBitmap);
        started(select, Photo_Suit_Working_Activity.class);
    }

    @Test
    public void cameraResultReadsTheFixedFileWithoutResultData() throws Exception {
        ActivityController<Activity_Selelct_Photo> controller = Robolectric.buildActivity(Activity_Selelct_Photo.class).setup();
        click(controller.get(), R.id.camera_button);
        Intent shot = forResult(controller.get(), 208);
        takePicture(shot, 200, 100);
        Activity select = controller.recreate().get(); // the system may rebuild it while the camera is open
        // -1 is RESULT_OK with no data, as the camera app returns it.
        shadowOf(select).receiveResult(shot, -1, null);
        cropAtHalfSize(select);
    }

    @Test
    public void cropKeepsTheDraggedRectangleAndClosesWithoutPicture() {
        Activity crop = start(Croping_Activity.class, null);
        ImageView image = crop.findViewById(R.id.crop_image);
        // Bitmap corners (50,25) and (150,75) of the 200x100 photo, mapped through the image
        // matrix into view coordinates, so the drag covers exactly a 100x50 region.
        float[] p = {50, 25, 150, 75};
        image.getImageMatrix().mapPoints(p);
        touch(image, ACTION_DOWN, p[0], p[1]);
        touch(image, ACTION_MOVE, p[2], p[3]);
        click(crop, R.id.crop_ok_button);
        assertEquals("100x50", size(croppedBitmap));

        // With no photo, the crop screen must close at once as cancelled and show a toast.
        mainBitmap = null;
        Activity empty = start(Croping_Activity.class, null);
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workingScreenComposesSuitTextStickerAndSaves() {
        Activity work = start(Photo_Suit_Working_Activity.class, null);
        View photo = work.findViewById(R.id.selected_cropimage);
        assertSame(mainBitmap, shown(photo));
        // Dragging the photo 30 pixels right must move its view by the same 30 pixels.
        float x0 = photo.getX();
        touch(photo, ACTION_DOWN, 10, 10);
        touch(photo, ACTION_MOVE, 40, 10);
        assertEquals(x0 + 30, photo.getX(), 0.01);

        ImageView suit = work.findViewById(R.id.suit_image);
        pick(work, R.id.suits_list, 1);
        assertEquals(Assets.suitImages[1], shadowOf(suit.getDrawable()).getCreatedFromResId());
        click(work, R.id.opacity_button);
        SeekBar bar = work.findViewById(R.id.seekBar1);
        assertTrue(bar.isShown());
        // Progress 100 gives image alpha 100, so the bar's progress is used as the alpha
        // unchanged.
        bar.setProgress(100);
        assertEquals(100, suit.getImageAlpha());

        click(work, R.id.text_button);
        Intent textReq = forResult(work, 2);
        Activity text = start(TextView_Tabs_Activity.class, textReq);
        click(text, R.id.text_done_button); // empty: a toast, nothing added, stays open
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.text_input)).setText("Hi");
        click(text, R.id.text_done_button);
        assertTrue(text.isFinishing());
        // The text screen's own result code is passed back with null data; the added text comes
        // from textBitmaps.
        shadowOf(work).receiveResult(textReq, shadowOf(text).getResultCode(), null);
        ViewGroup texts = work.findViewById(R.id.text_view);
        assertSame(textBitmaps.get(0), shown(texts.getChildAt(0))); // only one added
        // Cancel hides the text view and empties textBitmaps.
        click(work, R.id.text_cancle_button);
        assertEquals(View.GONE, texts.getChildAt(0).getVisibility());
        assertTrue(textBitmaps.isEmpty());

        click(work, R.id.stickers_button);
        assertTrue(work.findViewById(R.id.stickers_list).isShown());
        pick(work, R.id.stickers_list, 0);
        assertTrue(((ViewGroup) work.findViewById(R.id.sticker_view)).getChildAt(0) instanceof StickerView);

        click(work, R.id.save_button);
        // The saved picture takes the working layout's width, and exactly one file named Image
        // plus digits with .jpg ends up in the folder.
        assertEquals(work.findViewById(R.id.main_working_layout).getWidth(), finalBitmap.getWidth());
        String[] saved = sd("Fancyshirtphotsuit").list();
        assertTrue(saved.length == 1 && saved[0].matches("Image\\d+\\.jpg"));
        started(work, Activity_Share.class);
    }

    @Test
    public void shareScreenSharesLinkAndGoesHome() throws Exception {
        // Set directly, so the share screen can be tested without running the save flow.
        finalBitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Activity share = start(Activity_Share.class, null);
        assertSame(finalBitmap, shown(share.findViewById(R.id.final_suit_image)));
        click(share, R.id.share_button);
        // Sharing writes the picture to temporary_file.jpg, then wraps an ACTION_SEND in a chooser
        // whose stream opens to the same bytes.
        assertTrue(sd("temporary_file.jpg").exists());
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND, send.getAction());
        streams(send, sd("temporary_file.jpg"));
        assertTrue(send.getStringExtra(EXTRA_TEXT).endsWith("store/apps/details?id=com.obvevel"));
        click(share, R.id.home_button);
        started(share, Category_page.class);
    }

    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        assertTrue(sd("Fancyshirtphotsuit").createNewFile()); // a file where the folder goes
        // With a plain file in the folder's place, saving cannot write, and the toast must say so.
        Activity work = start(Photo_Suit_Working_Activity.class, null);
        click(work, R.id.save_button);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the latest dialog only while it is showing, so a dismissed dialog reads as null.
     */
    static Dialog rateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void rateDialogReturnsAfterNoAndStopsAfterYes() {
        start(Activity_Share.class, null);
        rateDialog().findViewById(R.id.btnNo).performClick();
        assertNull(rateDialog());
        Activity again = start(Activity_Share.class, null);
        rateDialog().findViewById(R.id.btnYes).performClick();
        assertNull(rateDialog());
        Intent market = shadowOf(again).getNextStartedActivity();
        // Joins action and data so that one assertion checks both.
        assertEquals(ACTION_VIEW + " market://details?id=com.obvevel", market.getAction() + " " + market.getData());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(again).getBoolean("RATEME", true));
        start(Activity_Share.class, null);
        assertNull(rateDialog());
    }

    @Test
    public void stickerTapsEditDeleteAndPassOutside() {
        Activity work = start(Photo_Suit_Working_Activity.class, null);
        pick(work, R.id.stickers_list, 0);
        pick(work, R.id.stickers_list, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // lays the stickers out
        ViewGroup layer = work.findViewById(R.id.sticker_view);
        StickerView a = (StickerView) layer.getChildAt(0), b = (StickerView) layer.getChildAt(1);
        // Offset of the drawable's top-left corner when centred in the sticker view; touches there
        // land on the sticker image.
        float left = (a.getWidth() - a.getDrawable().getIntrinsicWidth()) / 2f;
        float top = (a.getHeight() - a.getDrawable().getIntrinsicHeight()) / 2f;
        // A point outside the drawable is not consumed, so the touch can reach the views below.
        assertFalse(touch(b, ACTION_DOWN, 1, 1));
        touch(a, ACTION_DOWN, left, top); // a takes edit from b
        touch(b, ACTION_DOWN, left, top); // so b takes it back
        // Taking edit back deletes nothing: both stickers remain.
        assertEquals(2, layer.getChildCount());
        touch(b, ACTION_DOWN, left, top); // b in edit: deleted
        assertEquals(1, layer.getChildCount());
    }
}
