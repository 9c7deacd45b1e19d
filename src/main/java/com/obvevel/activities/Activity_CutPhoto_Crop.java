/*
 * Lets the user edit the photo in Assets.photoBitmap on a PaintView added to rootView, then
 * captures what rootView shows into Assets.cutoutBitmap and opens Activity_CutPhoto_Working. The
 * zoom and erase buttons switch the PaintView between modes through seterase, and the cursor-size
 * seek bar is shown only in erase mode. Reset throws the edits away by replacing the view with a
 * new PaintView built from the same source bitmap.
 */
package com.obvevel.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obvevel.R;

import unnamed.Assets;
import unnamed.BaseActivity;
import unnamed.PaintView;

public class Activity_CutPhoto_Crop extends BaseActivity {

    ViewGroup rootView;
    PaintView cropView;
    Button zoomButton, eraseButton, resetButton, doneButton;
    RelativeLayout seekBarLayout;
    AppCompatSeekBar seekBar;
    /**
     * Mode last sent to cropView.seterase; it starts false.
     */
    boolean eraseMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_cutphoto_croping);
        init();
        clickEvents();
    }

    private void init() {
        rootView = (ViewGroup) findViewById(R.id.rootview);
        zoomButton = (Button) findViewById(R.id.zome_button);
        eraseButton = (Button) findViewById(R.id.earase_button);
        resetButton = (Button) findViewById(R.id.reset_button);
        doneButton = (Button) findViewById(R.id.done_button);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekBar_cursor);
        seekBarLayout = (RelativeLayout) findViewById(R.id.relSeekBarcursor);
        cropView = new PaintView(Activity_CutPhoto_Crop.this, Assets.photoBitmap, rootView);
        rootView.addView(cropView);
    }

    private void clickEvents() {
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseMode = false;
                cropView.seterase(eraseMode);
                seekBarLayout.setVisibility(View.GONE);
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseMode = true;
                cropView.seterase(eraseMode);
                seekBarLayout.setVisibility(View.VISIBLE);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseMode = true;
                // Removing every child drops the old PaintView together with its strokes; the
                // alpha reset makes rootView fully opaque again.
                rootView.removeAllViews();
                rootView.setAlpha(1f);
                seekBar.setProgress(60);
                cropView = new PaintView(Activity_CutPhoto_Crop.this, Assets.photoBitmap, rootView);
                rootView.addView(cropView);

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cutout holds the on-screen pixels of rootView, so it has the view's size
                // rather than the source bitmap's.
                Assets.cutoutBitmap = generateBitmap();
                Intent intent = new Intent(Activity_CutPhoto_Crop.this, Activity_CutPhoto_Working.class);
                startActivity(intent);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress goes straight to the PaintView as the cursor size, so a progress of 60
                // calls set_cursor_size(60).
                cropView.set_cursor_size(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private Bitmap generateBitmap() {
        // createBitmap needs a positive width and height, so this relies on rootView being laid
        // out, which holds by the time Done can be tapped; ARGB_8888 keeps an alpha channel for
        // any transparent pixels that rootView draws.
        Bitmap bmp = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        rootView.draw(canvas);
        return bmp;
    }
}
