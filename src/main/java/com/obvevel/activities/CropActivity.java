/*
 * Lets the user trace a freehand outline over the shared photo and cuts that outline out of it.
 * The photo from Assets.photoBitmap is drawn centred on a screen-sized bitmap, cropBitmap, through
 * drawCanvas. onTouch starts the outline on a press and extends and redraws it on each move. On
 * release it either resets everything for a short tap or closes the path and computes its bounding
 * box. The OK button then erases everything outside the closed path, cuts out the bounding box,
 * stores the result back in Assets.photoBitmap and opens the next screen from a worker thread. The
 * touch handlers, computeCropBounds and save share cropPath, touchPoints and the min and max
 * fields, so save only crops after a long release has run computeCropBounds.
 */
package com.obvevel.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvevel.R;
import com.obvevel.Views.ZoomView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import unnamed.Assets;
import unnamed.FloatPoint;

public class CropActivity extends Activity implements View.OnClickListener,View.OnTouchListener {

    ImageView cropImageView;
    /**
     * Points of every move since the last press, in view coordinates; the press point itself is
     * kept only in startX and startY.
     */
    ArrayList<FloatPoint> touchPoints;
    Paint dotPaint;
    Canvas drawCanvas;
    /**
     * cropBitmap is the screen-sized working image that drawCanvas paints into and the ImageView
     * shows; sourceBitmap is the shared photo, drawn without scaling.
     */
    Bitmap cropBitmap,sourceBitmap;
    Button okButton;
    Display display;
    Point screenSize;
    private ProgressDialog pDialog;
    int screenWidth;
    int screenHeight;
    /**
     * Previous touch position, used as the start of the final segment drawn on release.
     */
    float lastX=0;
    float lastY=0;
    /**
     * Where the outline began; every rebuilt path starts here and close returns to it.
     */
    float startX=0;
    float startY=0;
    Path cropPath;
    private Paint paint = new Paint(Color.YELLOW);

    /**
     * Bounding box of the outline, seeded from the press point and widened only by
     * computeCropBounds.
     */
    float minX ;
    float minY ;
    float maxX ;
    float maxY;
    PointF touchPoint;
    /**
     * Press time in milliseconds; a release less than tapTimeout milliseconds after it counts as a
     * tap and resets the crop.
     */
    long touchDownTime = 0;
    int tapTimeout = 100;

    ImageView zoomView;
    BitmapShader shader;
    /**
     * Paint whose shader samples displayBitmap, used to paint the magnified disc.
     */
    Paint shaderPaint;
    public Bitmap displayBitmap;
    Matrix matrix;

    Paint redPaint;
    boolean touching;


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Toast.makeText(getApplicationContext(),"Double touch to reset croping", Toast.LENGTH_SHORT).show();
        init();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Centres the photo: a 1080-pixel-wide screen and an 800-pixel-wide photo give x = 140,
        // while a photo larger than the screen gets a negative offset and is clipped evenly on
        // both sides.
        int x = (screenWidth - sourceBitmap.getWidth()) >>1;
        int y = (screenHeight - sourceBitmap.getHeight()) >>1;
        drawCanvas.drawBitmap(sourceBitmap, x, y, null);
        cropImageView.setImageBitmap(cropBitmap);
        cropImageView.setOnTouchListener(this);


        // Setup our touchable and zoomable ImageView
        final String path = new File(Environment.getExternalStorageDirectory()
                + "/Pictures/boxes.jpg").getPath();

        zoomView = (ZoomView) findViewById(R.id.imageView1);
        sourceBitmap = Assets.photoBitmap;
        // An ARGB_8888 copy of the photo feeds both the zoom view and the magnifier shader.
        displayBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        zoomView.setImageBitmap(displayBitmap);

        // The matrix is going to be used to map the touched point with the local
        // coordinates of the shader

        matrix = new Matrix();

        // This shader is going to be used to display a zoomed image
        shader = new BitmapShader(displayBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
        touchPoint = new PointF();

        redPaint = new Paint(Color.RED);

        dotPaint = new Paint(Color.YELLOW);
    }
    private void init() {
        pDialog = new ProgressDialog(this);
        cropImageView=(ImageView)findViewById(R.id.im_crop_image_view);
        touchPoints = new ArrayList<FloatPoint>();
        okButton=(Button)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        setupCanvas();
    }
    public void setupCanvas() {
        sourceBitmap = Assets.photoBitmap;
        // A fresh bitmap the size of the screen, so each call discards the outline and magnifier
        // drawn so far; the caller must redraw the photo and hand the new bitmap to the ImageView.
        cropBitmap = Bitmap.createBitmap(screenWidth, screenHeight, sourceBitmap.getConfig());
        drawCanvas = new Canvas(cropBitmap);
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        // Dashed stroke 5 pixels wide, with 15 pixels drawn and 15 skipped.
        paint.setPathEffect(new DashPathEffect(new float[] { 15, 15}, 0));

        Toast.makeText(getApplicationContext(),"Double touch to reset croping", Toast.LENGTH_SHORT).show();
    }
    public boolean onTouch(View v, MotionEvent event) {
        // A new point, matrix, shader and paints are built on every event, so the ones set up in
        // onCreate are replaced before they are used.
        touchPoint = new PointF();
        touchPoint.x= event.getX();
        touchPoint.y=event.getY();

        matrix = new Matrix();
        shader = new BitmapShader(displayBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
        dotPaint = new Paint();
        dotPaint.setColor(Color.YELLOW);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                matrix.reset();

                // The magnifier is a disc of radius 120 in the top-left corner with a yellow dot
                // of radius 10 at its centre, painted into cropBitmap itself, so it stays in those
                // pixels until setupCanvas replaces the bitmap.
                drawCanvas.drawCircle(120, 120, 120, shaderPaint);
                drawCanvas.drawCircle(120, 120, 10, dotPaint);

                  // Two 100-by-100 rectangles make setRectToRect a pure translation: a touch at
                  // (300, 400) moves the square starting at (250, 350) to the origin, and
                  // postScale then doubles that about (touch x + 100, touch y + 230).
                  RectF rectA = new RectF(touchPoint.x-50, touchPoint.y-50, touchPoint.x+50, touchPoint.y+50);
                  RectF rectB = new RectF(0, 0, 100, 100);
                  matrix.setRectToRect(rectA, rectB, Matrix.ScaleToFit.CENTER);
                  matrix.postScale(2, 2, touchPoint.x + 100 ,touchPoint.y+230 );
                  shaderPaint.getShader().setLocalMatrix(matrix);
                lastX = event.getX();
                lastY = event.getY();
                // A press starts a new outline: old points are dropped and the bounds collapse to
                // the press point.
                touchPoints.clear();
                cropPath = new Path();
                cropPath.moveTo(lastX, lastY);
                startX = lastX;
                startY = lastY;

                minX =lastX;
                minY =lastY;
                 maxX =lastX;
                 maxY=lastY;


                touchDownTime = System.currentTimeMillis();



                break;


            case MotionEvent.ACTION_MOVE:
                touching = true;
                matrix.reset();

                matrix.postScale(1, 1, touchPoint.x + 50, touchPoint.y + 150);
                shaderPaint.getShader().setLocalMatrix(matrix);


                matrix.postScale(2, 2, touchPoint.x + 100, touchPoint.y + 230);
                shaderPaint.getShader().setLocalMatrix(matrix);

                drawCanvas.drawCircle(120, 120, 120, shaderPaint);
                drawCanvas.drawCircle(120, 120, 10, dotPaint);
                float curX = event.getX();
                float curY = event.getY();
                // The path is rebuilt from the start point through every stored point and drawn
                // again without clearing, so each move redraws all earlier segments over
                // themselves and the work grows with the outline's length.
                touchPoints.add(new FloatPoint(curX, curY));
                cropPath = new Path();
                cropPath.moveTo(startX, startY);
                for(int i=0;i<touchPoints.size();i++)
                {
                    cropPath.lineTo(touchPoints.get(i).getX(), touchPoints.get(i).getY());

                }
                drawCanvas.drawPath(cropPath, paint);
                // Only the bitmap's pixels changed, so the view has to be told to redraw.
                cropImageView.invalidate();
                // Kept for the closing segment drawn on release.
                lastX = curX;
                lastY = curY;
                break;

            case MotionEvent.ACTION_UP:
                touching = false;
                // Measured from press to release regardless of movement: a 60 ms press is a tap
                // even if the finger moved, while 150 ms takes the other branch.
                long touchDuration = System.currentTimeMillis() - touchDownTime;
                if (touchDuration < tapTimeout) {

                    // tap detected, reset the crop path
                    cropPath = null;
                    touchPoints.clear();
                    // setupCanvas swaps in a new cropBitmap, so the photo is drawn again and the
                    // ImageView is pointed at the new object; with cropPath null, save passes the
                    // bitmap on uncropped.
                    setupCanvas();
                    int x = (screenWidth - sourceBitmap.getWidth()) >>1;
                    int y = (screenHeight - sourceBitmap.getHeight()) >>1;
                    drawCanvas.drawBitmap(sourceBitmap, x, y, null);
                    cropImageView.setImageBitmap(cropBitmap);

                }
                else{
                    /** for longer touch  */
                    currentX = event.getX();
                    currentY = event.getY();
                    // The last segment runs from the last move to the release point; that point
                    // joins the path but not touchPoints, so it does not widen the bounds.
                    drawCanvas.drawLine(lastX, lastY, currentX, currentY, paint);
                    cropPath.lineTo(currentX, currentY);
                    cropImageView.invalidate();
                    // Every long release closes the outline, after the final segment to the release
                    // point has been added.
                    computeCropBounds();
                }

                break;
        }
        return true;
    }
    
    /**
     * Release position, read only in the long-release branch.
     */
    float currentX=0;
    float currentY=0;
    public void computeCropBounds(){
        // close adds the segment back to the start point, and INVERSE_WINDING makes the path's
        // fill cover everything outside the outline, which save uses to erase the surroundings.
        cropPath.close();
        cropPath.setFillType(Path.FillType.INVERSE_WINDING);

        // Example: a press at (100, 200) and moves to (150, 180) and (300, 400) give min (100,
        // 180) and max (300, 400).
        for(int i=0;i<touchPoints.size();i++){

            if(touchPoints.get(i).getX() < minX) {
                minX = touchPoints.get(i).getX();
            }
            if(touchPoints.get(i).getY() < minY) {
                minY = touchPoints.get(i).getY();
            }
            if(touchPoints.get(i).getX() > maxX) {
                maxX = touchPoints.get(i).getX();
            }
            if(touchPoints.get(i).getY() > maxY) {
                maxY = touchPoints.get(i).getY();
            }
        }
    }
    public void onClick(View view) {
        // Only the OK button is handled; other ids do nothing.
        switch(view.getId()){
            case R.id.btn_ok:
                save();
                break;
        }
    }
    private void save() {

        // cropPath stays null until the first touch, and then the unmodified cropBitmap is passed
        // on. So is it when the outline has no area, as after a press that did not move.
        if (cropPath != null && maxX - minX >= 1 && maxY - minY >= 1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            drawCanvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // CLEAR with the inverse-filled path turns every pixel outside the outline
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawCanvas.drawPath(cropPath, paint);
            // SRC_IN keeps source pixels only where the destination is still opaque, so the
            // cleared surroundings stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            drawCanvas.drawBitmap(cropBitmap, 0, 0, paint);
            float width = maxX-minX;
            float height = maxY-minY;
            // The float bounds are truncated: minX 100.7 and maxX 400.2 give x = 100 and width
            // 299. createBitmap throws if the region runs past the bitmap.
            cropBitmap = Bitmap.createBitmap(cropBitmap, (int) minX, (int) minY, (int) width, (int) height);
        }

        // Compression and the screen change run on a new thread while the progress dialog shows.
        pDialog.show();
        new Thread() {
            public void run() {

                Bitmap bitmap = cropBitmap;
                // The result is handed on through the shared Assets.photoBitmap field rather than
                // through the intent.
                Assets.photoBitmap=cropBitmap;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 90 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                byte[] byteArray = stream.toByteArray();


                pDialog.dismiss();
                Intent intent = new Intent(CropActivity.this,  Activity_CutPhoto_Crop.class);
                startActivity(intent);
            }
        }.start();


    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the flags then reuse an existing Category_page in the task
        // and close any screens above it instead of stacking a new copy.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Category_page.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
      Toast.makeText(getApplicationContext(),"Please choose the image captured using this mobile only",Toast.LENGTH_LONG).show();

    }
}
