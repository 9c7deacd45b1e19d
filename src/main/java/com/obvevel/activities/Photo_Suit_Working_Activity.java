/*
 * Composes the final picture: the photo chosen on the selection screen sits under a suit overlay
 * whose opacity follows a seek bar, with draggable text images and stickers layered on top. Suits
 * and stickers come from horizontal strips backed by Assets.suitImages and Assets.stickerIds, and
 * each tap uses its position to index the same array its adapter shows. Text arrives from
 * TextView_Tabs_Activity through its static textBitmaps list, which textViews mirrors so
 * removeLastText can drop the newest entry from both. Saving renders mainLayout to a bitmap, puts
 * it in Assets.finalBitmap, writes it to external storage and opens the share screen. onCreate
 * must run init first, because every later step reads the view fields it fills.
 */
package com.obvevel.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obvevel.R;
import com.obvevel.Views.HorizontalListView;
import com.obvevel.Views.StickerView;
import com.obvevel.text.TextView_Tabs_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.Assets;
import unnamed.DragTouchListener;
import unnamed.ImageStripAdapter;

public class Photo_Suit_Working_Activity extends Activity {
    ImageView selectedImageView;
    Button galleryButton, opacityButton, textButton, textCancelButton, stickersButton, saveButton;
    SeekBar opacitySeekBar;
    Bitmap composedBitmap;
    HorizontalListView suitsList;
    HorizontalListView stickersList;
    ImageView suitImage;
    RelativeLayout textLayout;
    RelativeLayout mainLayout;
    /**
     * Text images added from TextView_Tabs_Activity, in the same order as the tail of its
     * textBitmaps list.
     */
    List<ImageView> textViews = new ArrayList<ImageView>();
    Animation slideInAnimation;
    /**
     * Stickers in the order they were added; onTop moves one to the end.
     */
    List<ImageView> stickerViews = new ArrayList<ImageView>();
    /**
     * The sticker currently in edit mode, or null before the first one is added.
     */
    private StickerView mCurrentView;
    RelativeLayout stickerLayout;

    File savedFile;
    AdManager adHelper = new AdManager();

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {


        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // The progress goes straight into the 0 to 255 alpha of ImageView.setAlpha(int), so
            // the bar's maximum sets how opaque the suit can become.
            suitImage.setAlpha(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }


        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_photo_suit_layout);
        init();
        setupAdapters();
        clickEvents();
    }

    private void init() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_working_layout);
        textLayout = (RelativeLayout) findViewById(R.id.text_view);
        stickerLayout = (RelativeLayout) findViewById(R.id.sticker_view);
        galleryButton = (Button) findViewById(R.id.gallary_button);
        opacityButton = (Button) findViewById(R.id.opacity_button);
        textButton = (Button) findViewById(R.id.text_button);
        textCancelButton = (Button) findViewById(R.id.text_cancle_button);
        stickersButton = (Button) findViewById(R.id.stickers_button);
        saveButton = (Button) findViewById(R.id.save_button);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBar1);
        selectedImageView = (ImageView) findViewById(R.id.selected_cropimage);
        suitImage = (ImageView) findViewById(R.id.suit_image);
        suitsList = (HorizontalListView) findViewById(R.id.suits_list);
        stickersList = (HorizontalListView) findViewById(R.id.stickers_list);
    }

    private void clickEvents() {

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each toolbar action first hides the opacity bar that the opacity button opens.
                opacitySeekBar.setVisibility(View.GONE);
                startActivity(new Intent(getApplicationContext(), Activity_Selelct_Photo.class));

            }
        });
        opacityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.VISIBLE);
                // slideInAnimation is loaded in setupAdapters, which onCreate runs before any
                // click can arrive.
                opacitySeekBar.startAnimation(slideInAnimation);

            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), TextView_Tabs_Activity.class);
                // The request code is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(intent, 2);


            }
        });
        textCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                removeLastText();


            }
        });
        stickersButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                stickersList.setVisibility(View.VISIBLE);
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                // The selected sticker leaves edit mode before the layout is captured.
                deselectSticker();

                // The capture and the file write run on the UI thread, before the share screen is
                // started.
                captureScreen();

                // CLEAR_TOP with SINGLE_TOP reuses an existing share screen in the task and closes
                // the screens above it.
                startActivity(new Intent(getApplicationContext(), Activity_Share.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                adHelper.loadSecondInterstitial(Photo_Suit_Working_Activity.this);


            }
        });

        suitsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // position indexes the same array the suits adapter was built from, so the tapped
                // thumbnail and the overlay match.
                suitImage.setImageResource(Assets.suitImages[position]);
            }
        });

        stickersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Each tap adds a new sticker, so tapping the same thumbnail twice gives two
                // stickers.
                addStickerView(position);
            }
        });
    }

    public void setupAdapters() {
        // The photo comes from the static mainBitmap of the selection screen, so that screen must
        // have set it before this one starts.
        selectedImageView.setImageBitmap(Activity_Selelct_Photo.mainBitmap);
        // The overlay's starting alpha is taken from the bar's initial progress, because the
        // listener only fires on later changes.
        int value = opacitySeekBar.getProgress();
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        suitImage.setAlpha(value);
        // Each dragged view gets its own DragTouchListener instance.
        selectedImageView.setOnTouchListener(new DragTouchListener());
        slideInAnimation = AnimationUtils.loadAnimation(Photo_Suit_Working_Activity.this,
                R.anim.slideinright);

        ImageStripAdapter adapter = new ImageStripAdapter(this, Assets.suitImages);
        suitsList.setAdapter(adapter);
        ImageStripAdapter stickerAdapter = new ImageStripAdapter(this, Assets.stickerIds);
        stickersList.setAdapter(stickerAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1, Activity.RESULT_FIRST_USER, adds text, and the newest bitmap is the
        // last one in textBitmaps.
        if (resultCode == 1) {
            if (TextView_Tabs_Activity.textBitmaps.size() > 0) {
                int index = TextView_Tabs_Activity.textBitmaps.size() - 1;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // New text starts centred in textLayout and can then be dragged.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView image = new ImageView(this);
                image.setLayoutParams(lp);
                image.setMaxHeight(50);
                image.setMaxWidth(50);
                image.setImageBitmap(TextView_Tabs_Activity.textBitmaps.get(index));
                textLayout.addView(image);
                // Kept in step with textBitmaps so removeLastText can remove the last entry of
                // both.
                textViews.add(image);
                image.setOnTouchListener(new DragTouchListener());
            }

        }
    }

    public void removeLastText() {
        if (textViews.size() > 0) {
            // The view is hidden rather than detached, so it stays a child of textLayout; removing
            // the last entry of both lists assumes they end with the same text.
            textViews.get(textViews.size() - 1).setVisibility(View.GONE);
            textViews.remove(textViews.size() - 1);
            TextView_Tabs_Activity.textBitmaps.remove(TextView_Tabs_Activity.textBitmaps.size() - 1);
        } else if (textViews.size() == 1) {

        }
    }

    public void captureScreen() {

        // The drawing cache renders the whole layout, with photo, suit, text and stickers, at its
        // on-screen size.
        mainLayout.setDrawingCacheEnabled(true);
        mainLayout.buildDrawingCache(true);
        // The bitmap is taken from the cache before the cache is disabled, because turning it off
        // destroys the cached bitmap.
        composedBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
        mainLayout.setDrawingCacheEnabled(false);


        // Shared with later screens through the static Assets field.
        Assets.finalBitmap = composedBitmap;

        myImage(composedBitmap);


    }

    /**
     * Writes the image as JPEG at quality 90 into a folder on external storage and registers it in
     * MediaStore. Any exception is caught here and shown in a toast, so the caller moves on to the
     * share screen either way.
     */
    private void myImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        // mkdir creates only this one folder, so its parent, the storage root, must already exist.
        File directoryFile = new File(root + "/Fancyshirtphotsuit");
        if (!directoryFile.exists()) {
            directoryFile.mkdir();
        }

        // The millisecond timestamp gives each save its own file name.
        String fname = "Image" + System.currentTimeMillis() + ".jpg";


        savedFile = new File(directoryFile, fname);
        String savedImagePath = savedFile.getAbsolutePath();
        try {
            OutputStream out = new FileOutputStream(savedFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(getApplicationContext(), "saved" + savedImagePath, Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();
            ContentValues values = new ContentValues();

            // DATA holds the file path, and DATE_TAKEN uses the file's modification time in
            // milliseconds.
            values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, savedFile.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            // Observers of the file's URI are notified after the MediaStore row is inserted.
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + savedFile.getPath()), null);


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
        }
    }

    private void addStickerView(final int i) {


        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(Assets.stickerIds[i]);
        // The sticker's callbacks keep stickerViews, stickerLayout and mCurrentView in step.
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting drops the sticker from both the list and the layer.
                stickerViews.remove(sticker);
                stickerLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is not null here, because the sticker raising this was made current
                // when it was added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of the list, so [A, B, C] with A sent to the top
                // becomes [B, C, A]; the order of views inside stickerLayout is not changed here.
                int position = stickerViews.indexOf(stickerView);
                if (position == stickerViews.size() - 1) {
                    return;
                }
                ImageView stickerTemp = stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), stickerTemp);
            }
        });

        // Each sticker view fills the whole sticker layer.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        stickerLayout.addView(sticker, lp);

        stickerViews.add(sticker);
        // The newest sticker becomes the one being edited.
        setCurrentEdit(sticker);
    }

    private void setCurrentEdit(StickerView stickerView) {
        // Null only before the first sticker is added.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    public void deselectSticker() {
        // mCurrentView is set by every add, so a non-empty list means it is not null.
        if (stickerViews.size() > 0)
            mCurrentView.setInEdit(false);
    }

    @Override
    public void onBackPressed() {

        // The first back press only hides an open sticker strip, and the next one leaves the
        // screen.
        if (stickersList.isShown()) {
            stickersList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            // After finishing, an existing Category_page in the task is reused and the screens
            // above it are closed.
            startActivity(new Intent(getApplicationContext(), Category_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            );
        }

    }
}
