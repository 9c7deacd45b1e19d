package unnamed;

import android.graphics.Bitmap;

import com.obvevel.R;

/**
 * Pictures handed from one screen to the next, and the art of the suit, background and sticker
 * strips.
 */
public class Assets {

    /** The picked photo of the cut-paste flow, then its freehand cutout. */
    public static Bitmap photoBitmap;
    /** The cutout after the erase step. */
    public static Bitmap cutoutBitmap;
    /** The composed picture that the save and share screens show. */
    public static Bitmap finalBitmap;

    public static int[] suitImages = {R.drawable.suit_1, R.drawable.suit_2, R.drawable.suit_3};
    public static int[] backgroundImages = {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3};
    public static int[] stickerIds = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
}
