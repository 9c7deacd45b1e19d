/*
 * Composes the final picture. The cutout from Assets.cutoutBitmap sits in a PaintView inside
 * rootView, a suit chosen from one horizontal list fills overlayImage, and a background chosen
 * from the other list is set on drawLayout. Seek bars drive the eraser cursor size, rootView's
 * alpha and the PaintView's contrast. Done draws drawLayout into Assets.finalBitmap, opens the
 * text and sticker screen and then asks the ad helper for an ad. The zoom and erase buttons act as
 * one toggle: only one is visible at a time, zoom first, and each click hands over to the other.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obvevel.R;
import com.obvevel.Views.HorizontalListView;

import unnamed.AdManager;
import unnamed.Assets;
import unnamed.BaseActivity;
import unnamed.ImageStripAdapter;
import unnamed.PaintView;

public class Activity_CutPhoto_Working extends BaseActivity {
    HorizontalListView suitsList, backgroundsList;
    ViewGroup rootView;
    PaintView drawView;
    ImageView overlayImage;
    AppCompatSeekBar cursorBar, opacityBar, contrastBar;
    RelativeLayout opacityContrastLayout, cursorLayout, drawLayout;
    Button zoomButton, eraseButton, resetButton, doneButton, opacityButton, backgroundButton;
    /**
     * Mode last sent to drawView.seterase: true after a zoom click, false after an erase or reset
     * click.
     */
    boolean eraseMode = false;
    AdManager adHelper = new AdManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_cutphoto_working);
        init();
        populateLists();
        clickEvents();
    }

    private void init() {
        rootView = (ViewGroup) findViewById(R.id.rootview);
        overlayImage = (ImageView) findViewById(R.id.img_overlay);
        cursorBar = (AppCompatSeekBar) findViewById(R.id.seekBar_cursor);
        cursorLayout = (RelativeLayout) findViewById(R.id.relSeekBarcursor);
        opacityBar = (AppCompatSeekBar) findViewById(R.id.sb_opacity);
        contrastBar = (AppCompatSeekBar) findViewById(R.id.sb_contrast);
        drawLayout = (RelativeLayout) findViewById(R.id.relAllDraw);
        opacityContrastLayout = (RelativeLayout) findViewById(R.id.rl_opacity_contrast);
        zoomButton = (Button) findViewById(R.id.zome_button);
        eraseButton = (Button) findViewById(R.id.earase_button);
        resetButton = (Button) findViewById(R.id.reset_button);
        doneButton = (Button) findViewById(R.id.done_button);
        opacityButton = (Button) findViewById(R.id.opacity_button);
        backgroundButton = (Button) findViewById(R.id.background_button);
        suitsList = (HorizontalListView) findViewById(R.id.suits_list);
        backgroundsList = (HorizontalListView) findViewById(R.id.backgrounds_list);
        // The background list starts hidden and is shown only by the background button.
        backgroundsList.setVisibility(View.GONE);
        drawView = new PaintView(Activity_CutPhoto_Working.this, Assets.cutoutBitmap, rootView);
        rootView.addView(drawView);
        zoomButton.setVisibility(View.VISIBLE);
        // Starts in the non-erase state, with only the zoom button showing.
        eraseButton.setVisibility(View.GONE);
    }

    public void populateLists() {
        // Both strips take their images from the Assets arrays, and the item click handlers below
        // index those same arrays by position, so list positions and array indexes line up.
        ImageStripAdapter stripAdapter = new ImageStripAdapter(this, Assets.suitImages);
        suitsList.setAdapter(stripAdapter);
        ImageStripAdapter imageListAdapter = new ImageStripAdapter(this, Assets.backgroundImages);
        backgroundsList.setAdapter(imageListAdapter);
    }

    private void clickEvents() {
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns erase mode on for drawView, shows the cursor bar and swaps this button for
                // the erase button; the opacity panel and the background list are closed.
                eraseMode = true;
                drawView.seterase(eraseMode);
                zoomButton.setVisibility(View.GONE);
                cursorLayout.setVisibility(View.VISIBLE);
                eraseButton.setVisibility(View.VISIBLE);
                backgroundsList.setVisibility(View.GONE);
                opacityContrastLayout.setVisibility(View.GONE);
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns erase mode off, hides the cursor bar and brings the zoom button back.
                eraseMode = false;
                drawView.seterase(eraseMode);
                cursorLayout.setVisibility(View.GONE);
                eraseButton.setVisibility(View.GONE);
                zoomButton.setVisibility(View.VISIBLE);
                backgroundsList.setVisibility(View.GONE);
                opacityContrastLayout.setVisibility(View.GONE);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseMode = true;
                // performClick runs the erase button's handler, which sets eraseMode back to false
                // and restores the zoom-only toolbar before the view is rebuilt.
                eraseButton.performClick();
                rootView.removeAllViews();
                rootView.setAlpha(1f);
                // Opacity 100 maps to alpha 1.0 through the opacity listener, and the cursor bar
                // goes back to 60.
                opacityBar.setProgress(100);
                cursorBar.setProgress(60);
                // The new PaintView is built from Assets.cutoutBitmap again and replaces the view
                // that held the edits.
                drawView = new PaintView(Activity_CutPhoto_Working.this, Assets.cutoutBitmap, rootView);
                rootView.addView(drawView);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundsList.setVisibility(View.GONE);
                Assets.finalBitmap = generateBitmap();
                // CLEAR_TOP with SINGLE_TOP reuses an existing text and sticker screen in the task
                // instead of stacking another one.
                Intent intent = new Intent(Activity_CutPhoto_Working.this, Activity_Cutphoto_TextStikers.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                adHelper.showStartAppAd(Activity_CutPhoto_Working.this);
            }
        });

        cursorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                drawView.set_cursor_size(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is divided by 100, so 60 gives an alpha of 0.6 and 100 gives full
                // opacity.
                rootView.setAlpha((float) i / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Contrast progress is passed to the PaintView unchanged.
                drawView.set_contrast(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the opacity and contrast panel; the background list is closed either
                // way.
                if (opacityContrastLayout.getVisibility() == View.VISIBLE) {
                    opacityContrastLayout.setVisibility(View.GONE);
                } else {
                    opacityContrastLayout.setVisibility(View.VISIBLE);
                }
                backgroundsList.setVisibility(View.GONE);
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundsList.setVisibility(View.VISIBLE);
            }
        });

        suitsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a suit replaces the overlay image, so only one suit shows at a time.
                overlayImage.setImageResource(Assets.suitImages[i]);

            }
        });

        backgroundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The background is set on drawLayout itself, so generateBitmap includes it in the
                // capture.
                drawLayout.setBackgroundResource(Assets.backgroundImages[i]);
            }
        });
    }

    private Bitmap generateBitmap() {
        // Captures drawLayout at its laid-out size; createBitmap needs a positive width and
        // height, which holds once the screen has been laid out and Done can be tapped.
        Bitmap bmp = Bitmap.createBitmap(drawLayout.getWidth(), drawLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawLayout.draw(canvas);
        return bmp;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the background list if it is showing. Only when the list is hidden
        // does back finish this screen and return to Category_page, reusing an existing instance
        // through CLEAR_TOP with SINGLE_TOP.
        if (backgroundsList.isShown()) {
            backgroundsList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            Intent home_intent = new Intent(getApplicationContext(), Category_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home_intent);
        }
    }
}
