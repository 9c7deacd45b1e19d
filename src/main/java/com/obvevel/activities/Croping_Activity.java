/*
 * Lets the user pick part of the shared picture and hands it back through a static field. onCreate
 * takes the shared bitmap, shows a writable copy of it and listens to touches on that image. Each
 * touch is mapped from view to picture pixels, and a drag updates cropRect and redraws the copy
 * with a yellow frame. OK cuts cropRect out of the unframed source.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvevel.R;

/**
 * Shows Activity_Selelct_Photo.mainBitmap; one finger drags a rectangle over it. OK copies that part
 * of the picture, or the whole picture when nothing was dragged, into croppedBitmap and finishes
 * with result 5.
 */
public class Croping_Activity extends Activity implements View.OnTouchListener {

    /**
     * Static, so it outlives this activity; each OK replaces it.
     */
    public static Bitmap croppedBitmap;

    ImageView cropImage;
    Button okButton;
    Bitmap sourceBitmap, shownBitmap;
    Canvas shownCanvas;
    Paint framePaint = new Paint();
    /** The dragged rectangle in picture coordinates; the whole picture until a drag. */
    Rect cropRect;
    float startX, startY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceBitmap = Activity_Selelct_Photo.mainBitmap;
        if (sourceBitmap == null) {
            Toast.makeText(getApplicationContext(), "This picture could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_croping);
        cropImage = (ImageView) findViewById(R.id.crop_image);
        okButton = (Button) findViewById(R.id.crop_ok_button);

        framePaint.setColor(Color.YELLOW);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        cropRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // The mutable copy takes the frame, while sourceBitmap stays unframed for redrawing and
        // cutting.
        shownBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        shownCanvas = new Canvas(shownBitmap);
        cropImage.setImageBitmap(shownBitmap);
        cropImage.setOnTouchListener(this);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                croppedBitmap = Bitmap.createBitmap(sourceBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                setResult(5);
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view shows the picture scaled: map the finger back onto the picture, inside its edges.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        cropImage.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // Clamped to 0..width and 0..height so cropRect stays a valid area for createBitmap; on an
        // 800-wide picture a point mapped to 850 becomes 800 and one at -20 becomes 0.
        float x = Math.max(0, Math.min(point[0], sourceBitmap.getWidth()));
        float y = Math.max(0, Math.min(point[1], sourceBitmap.getHeight()));

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
        } else {
            // Every event after the down, moves and the up alike, rebuilds the rectangle; min and
            // max order the corners, so a drag from (300,200) to (100,50) gives (100,50,300,200).
            Rect dragged = new Rect((int) Math.min(startX, x), (int) Math.min(startY, y), (int) Math.max(startX, x), (int) Math.max(startY, y));
            // A tap or a straight line has no area and keeps the previous rectangle, as
            // createBitmap needs a positive width and height.
            if (dragged.width() > 0 && dragged.height() > 0) {
                cropRect = dragged;
                // Painting the source again first wipes the earlier frame off the copy.
                shownCanvas.drawBitmap(sourceBitmap, 0, 0, null);
                shownCanvas.drawRect(cropRect, framePaint);
                cropImage.invalidate();
            }
        }
        return true;
    }
}
