/*
 * Keeps its own writable ARGB copy of the source and a matrix from picture to view. The first draw
 * with a measured container fits the picture into it, centred. Touches then either erase on the
 * copy, mapping each point through the inverted matrix, or change the matrix. set_contrast only
 * swaps the colour filter used when drawing, so the stored pixels are not changed by it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a mutable copy of a picture, fitted into its container. In erase mode a finger erases the
 * picture to transparent along its path with a round brush of the cursor size; out of it one finger
 * moves the picture and two fingers scale it.
 */
public class PaintView extends View {

    private final Bitmap picture;
    private final Canvas pictureCanvas;
    private final ViewGroup container;
    private final Matrix pictureMatrix = new Matrix();
    private final Paint picturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean erase;
    /**
     * Fitting happens once; later moves and scales are kept.
     */
    private boolean fitted;
    private int cursorSize = 60;
    private float lastX, lastY, lastSpan;

    public PaintView(Context context, Bitmap source, ViewGroup container) {
        super(context);
        this.container = container;
        picture = source.copy(Bitmap.Config.ARGB_8888, true);
        pictureCanvas = new Canvas(picture);
        // CLEAR makes the stroke's pixels fully transparent instead of painting a colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void seterase(boolean erase) {
        this.erase = erase;
    }

    public void set_cursor_size(int size) {
        cursorSize = size;
    }

    /**
     * 100 leaves the picture as it is; below it flattens the colours towards grey, above it
     * spreads them.
     */
    public void set_contrast(int contrast) {
        float scale = contrast / 100f;
        // Contrast 150 gives scale 1.5 and shift -64, so grey 128 stays 128 and 200 goes to 236;
        // contrast 50 gives 0.5 and 64, taking 200 to 164. Alpha is left alone.
        float shift = 128 * (1 - scale);
        picturePaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!fitted && container.getWidth() > 0 && container.getHeight() > 0) {
            // A 400x600 container and an 800x400 picture give scale min(0.5, 1.5) = 0.5, a 400x200
            // picture and a shift of (0, 200).
            float scale = Math.min((float) container.getWidth() / picture.getWidth(), (float) container.getHeight() / picture.getHeight());
            pictureMatrix.setScale(scale, scale);
            pictureMatrix.postTranslate((container.getWidth() - picture.getWidth() * scale) / 2, (container.getHeight() - picture.getHeight() * scale) / 2);
            fitted = true;
        }
        canvas.drawBitmap(picture, pictureMatrix, picturePaint);
    }

    /** Maps a point of this view onto the picture. */
    private float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        pictureMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (erase) {
                    float[] point = toPicture(x, y);
                    // mapRadius(1) is the current scale, so dividing keeps the brush cursorSize
                    // pixels wide on screen; at scale 0.5 a size of 60 becomes 120 picture pixels.
                    // Set only on down, so a size change shows from the next stroke.
                    erasePaint.setStrokeWidth(cursorSize / pictureMatrix.mapRadius(1));
                    pictureCanvas.drawPoint(point[0], point[1], erasePaint);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Gives the first pinch move a base span.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (erase) {
                    // Erasing follows the first pointer even with two fingers down.
                    float[] from = toPicture(lastX, lastY);
                    float[] to = toPicture(x, y);
                    pictureCanvas.drawLine(from[0], from[1], to[0], to[1], erasePaint);
                } else if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Skips scaling while there is no base span, such as a zero one.
                    if (lastSpan > 0) {
                        // Scales by the span ratio around the view centre; a span going from 200
                        // to 300 px enlarges by 1.5.
                        pictureMatrix.postScale(span / lastSpan, span / lastSpan, getWidth() / 2f, getHeight() / 2f);
                    }
                    lastSpan = span;
                } else {
                    pictureMatrix.postTranslate(x - lastX, y - lastY);
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Only called with at least two pointers down, from the pointer-down case or a move with more
     * than one pointer.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
