package com.obvevel.activities;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 * Editing screen over the suit image. It adds draggable text images and stickers, then captures
 * the whole final_draw_image layout to a JPEG.
 */
public class Activity_Cutphoto_TextStikers extends Activity {

    ImageView suitImage;
    HorizontalListView stickersList;
    RelativeLayout textViewLayout, stickerLayout,finalDrawLayout;
    Button textButton, textCancelButton, stickersButton, saveButton;
    Bitmap mergedBitmap;
    File savedImageFile;
    private StickerView mCurrentView;
    /**
     * Holds text ImageViews and StickerViews in the order they were added. removeLastText and
     * onTop rely on this order.
     */
    List<ImageView> stickerViews = new ArrayList<>();
    AdManager adHelper = new AdManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutphoto_text_stickes);
//sets the layout to this activity_cutphoto_text_stickes layout in xml
        init();
//initialize the views
        loadStickers();

        setupClickListeners();
    }

    private void init() {
        finalDrawLayout = (RelativeLayout) findViewById(R.id.final_draw_image);
        textViewLayout = (RelativeLayout) findViewById(R.id.text_view);
        stickerLayout = (RelativeLayout) findViewById(R.id.sticker_view);
        textButton = (Button) findViewById(R.id.text_button);
        textCancelButton = (Button) findViewById(R.id.text_cancle_button);
        stickersButton = (Button) findViewById(R.id.stickers_button);
        saveButton = (Button) findViewById(R.id.save_button);
        suitImage = (ImageView) findViewById(R.id.suit_image);
        stickersList = (HorizontalListView) findViewById(R.id.stickers_list);
        //Assigning the views with the resources that of actual views values
    }

    public void loadStickers() {
        suitImage.setImageBitmap(Assets.finalBitmap);

        ImageStripAdapter adapter = new ImageStripAdapter(this, Assets.stickerIds);
        stickersList.setAdapter(adapter);
//stickerlist of emoji's added loaded that list view from xml to list class
//add adapter to that list
    }

    public void setupClickListeners() {
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TextView_Tabs_Activity.class);
                // Request code 2 is never checked in onActivityResult; only the result code is.
                startActivityForResult(intent, 2);
                //Intent the Textview_Tab_Activity
            }
        });
        textCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeLastText();
            }
        });
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickersList.setVisibility(View.VISIBLE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit state is cleared before the capture, so the stickers are captured out of
                // edit mode. The save runs to the end before the share screen starts.
                clearEdit();
                saveCompositeImage();
                startActivity(new Intent(getApplicationContext(), Activity_CutPhoto_Share.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                adHelper.loadSecondInterstitial(Activity_Cutphoto_TextStikers.this);
            }
        });

        stickersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                addStickerView(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is handled. Any other result, a cancel included, adds nothing.
        if (resultCode == 1) {
            // Nothing is added while TextView_Tabs_Activity.textBitmaps is empty. Only its last
            // element is shown, so each result adds one view.
            if (TextView_Tabs_Activity.textBitmaps.size() > 0) {
                int index = TextView_Tabs_Activity.textBitmaps.size() - 1;
                //Index of the last text bitmap in textBitmaps
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //Layout params for the image of the created text
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
// so in parent layout those text should be centered
                ImageView textImage = new ImageView(this);
                // Creating the text view in form of image
                textImage.setLayoutParams(params);
                textImage.setMaxHeight(50);
                textImage.setMaxWidth(50);
                textImage.setImageBitmap(TextView_Tabs_Activity.textBitmaps.get(index));
//Using textBitmaps we set the latest text bitmap to the image
                textViewLayout.addView(textImage);
                // Using this the text is added to view

                stickerViews.add(textImage);
                //New text added here
                textImage.setOnTouchListener(new DragTouchListener());
          //   we set on touch listener for view for moving the image
            }
        }
    }

    /**
     * Undo for the latest entry. The view is hidden with GONE, so it is left out of the saved
     * capture. When it is a text, the last element of TextView_Tabs_Activity.textBitmaps is dropped
     * along with it.
     */
    public void removeLastText() {
        if (stickerViews.size() > 0) {
            ImageView textView = stickerViews.get(stickerViews.size() - 1);
//Here we get text views
            textView.setVisibility(View.GONE);
// textview is removed from last

            stickerViews.remove(stickerViews.size() - 1);
// Last text view was removed

            // A sticker has no entry in textBitmaps.
            if (!(textView instanceof StickerView))
                TextView_Tabs_Activity.textBitmaps.remove(TextView_Tabs_Activity.textBitmaps.size() - 1);
// Last Text from the array list is removed

        } else if (stickerViews.size() == 1) {

        }

    }

    /**
     * Captures final_draw_image as it is drawn now, stickers and text included, and writes it to
     * storage.
     */
    public void saveCompositeImage() {

        finalDrawLayout.setDrawingCacheEnabled(true);
        finalDrawLayout.buildDrawingCache(true);
        //Setting the drawing cache and using it to save the image
        mergedBitmap = Bitmap.createBitmap(finalDrawLayout.getDrawingCache());
        //Using this final draw layout after using the cache memory it can be said to be bitmapped
        finalDrawLayout.setDrawingCacheEnabled(false);

        // Kept in Assets.finalBitmap for other screens, in addition to the file written next.
        Assets.finalBitmap = mergedBitmap;
       myImage(mergedBitmap);


    }

    private void myImage(Bitmap bitmap) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        File mediaStorageDir = new File(extStorageDirectory + "/fancycutphotosuit");
        // mkdir makes only the last folder level and does nothing if the folder exists.
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdir();

        // A millisecond timestamp keeps names apart between saves. For example, 1234 gives
        // "Image1234.jpg".
        String fileName = "Image" + System.currentTimeMillis() + ".jpg";
        // File for the saved image
        savedImageFile = new File(mediaStorageDir, fileName);
        String filePath = savedImageFile.getAbsolutePath();
        try {
            OutputStream fOut = new FileOutputStream(savedImageFile);
            // JPEG quality 90. Any exception from here to the media insert shows the
            // "Image not saved" toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            Toast.makeText(getApplicationContext(), "saved" + filePath, Toast.LENGTH_SHORT).show();

            fOut.flush();
            fOut.close();

            ContentValues values = new ContentValues();
            // Registers the file with MediaStore so galleries list it. DATE_TAKEN takes
            // lastModified, which is already in milliseconds since the epoch, as the column
            // expects.
            values.put(MediaStore.Images.ImageColumns.DATA, savedImageFile.getPath());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,savedImageFile.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + savedImageFile.getPath()), null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * position indexes Assets.stickerIds, the same array given to the list adapter, so list rows
     * and sticker ids match.
     */
    private void addStickerView(int position) {

        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(Assets.stickerIds[position]);


        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(stickerView);
                stickerLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is set by setCurrentEdit whenever a sticker is added, so it is
                // non-null once any sticker exists.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of stickerViews, which removeLastText treats as the
                // newest entry. The drawing order in the layout is not changed here.
                int position = stickerViews.indexOf(stickerView);
                if (position == stickerViews.size() - 1) {
                    return;
                }
                ImageView stickerTemp = stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), stickerTemp);
            }
        });

        // MATCH_PARENT lets every sticker view span the whole sticker layer.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerLayout.addView(stickerView, params);
        stickerViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    public void clearEdit() {
        if (stickerViews.size() > 0 && mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    @Override
    public void onBackPressed() {

        // The first back press closes the sticker list. Only a second press leaves the screen and
        // returns to Category_page.
        if (stickersList.isShown()) {
            stickersList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            startActivity(new Intent(getApplicationContext(), Category_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }


    }
}
