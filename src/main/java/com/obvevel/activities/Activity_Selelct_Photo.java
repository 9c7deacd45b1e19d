/*
 * Gets a source photo from the camera or the gallery, decodes it at half size into the static
 * mainBitmap and passes it to Croping_Activity with request code 5. When a result comes back with
 * result code 5 and Croping_Activity.croppedBitmap is set, that bitmap replaces mainBitmap,
 * Photo_Suit_Working_Activity opens and this screen finishes. The camera output Uri is kept in
 * imageUri and carried through saved instance state, because onCameraResult needs it after the
 * camera returns. Both picking paths store 3 under "imgpos" in the "MyPref" preferences before
 * cropping.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvevel.R;

import java.io.File;
import java.io.IOException;

import unnamed.AdManager;
import unnamed.ConnectivityChecker;

public class Activity_Selelct_Photo extends Activity {
    Button cameraButton, galleryButton;
    /**
     * Static, and reassigned each time initViews runs.
     */
    public static ImageView homeImage;
    Uri imageUri;
    SharedPreferences prefs;
    public static Bitmap mainBitmap;
    LinearLayout adView;
    AdManager adHelper = new AdManager();
    LinearLayout addLayout;
    /**
     * Request codes: 208 for the camera, 188 for the gallery and 5 for cropping.
     */
    private static final int IMAGE_CAPTURE = 208;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activitiy_select_photo);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);


        initViews();
        setListeners();
    }


    public void initViews() {

        cameraButton = (Button) findViewById(R.id.camera_button);
        galleryButton = (Button) findViewById(R.id.gallary_button);
        homeImage = (ImageView) findViewById(R.id.image_home);
        addLayout = (LinearLayout) findViewById(R.id.ad1);
        addLayout = (LinearLayout) findViewById(R.id.ad2);
        // Ad layouts are created and the banner loaded only when ConnectivityChecker reports the
        // device online.
        if (ConnectivityChecker.getInstance(this).isOnline()) {

            adView = adHelper.createLayout(this);
            addLayout.addView(adView);
            adHelper.loadTopBanner(this);
            adView = adHelper.createLayout(this);
            addLayout.addView(adView);
            adHelper.startRevMob(this);

        }

    }

    public void setListeners() {

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Fixed name at the storage root, so every capture overwrites the last one.
                File photo = new File(Environment.getExternalStorageDirectory(), "UPF.jpg");

                // The camera app receives a FileProvider content Uri it can write to, while
                // imageUri keeps a plain file Uri to the same file for reading it back here.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photo));
                imageUri = Uri.fromFile(photo);
                startActivityForResult(takePictureIntent, IMAGE_CAPTURE);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, 188);
            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri saved below, so a capture finishing after this activity was recreated
        // still finds its file.
        imageUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("file_uri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Tests the result code only, so any returning screen that reports 5 is treated as a
        // finished crop.
        if (resultCode == 5) {
            if (Croping_Activity.croppedBitmap != null) {
                mainBitmap = Croping_Activity.croppedBitmap;
                startActivity(new Intent(getApplicationContext(), Photo_Suit_Working_Activity.class));
                finish();
            }
        }

        // A cancelled capture returns RESULT_CANCELED and leaves everything unchanged.
        if (requestCode == IMAGE_CAPTURE && resultCode == RESULT_OK) {

            try {
                onCameraResult(resultCode, data);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        // The gallery's choice arrives as data.getData(), so a null intent is skipped.
        if (requestCode == 188 && resultCode == RESULT_OK && null != data) {

            try {
                onGalleryResult(resultCode, data);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public void onCameraResult(int resultCode, Intent data) throws IOException {

        // imageUri has the file scheme here; ContentResolver.query finds no provider for it and
        // returns null, so getPathFromUri falls back to the Uri's own path.
        String imagePath = getPathFromUri(imageUri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Halves width and height, keeping a quarter of the pixels: a 4000x3000 photo decodes to
        // 2000x1500.
        options.inSampleSize = 2;
        mainBitmap = BitmapFactory.decodeFile(imagePath, options);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("imgpos", 3);
        // commit writes synchronously, so the value is stored before the crop screen starts.
        editor.commit();

        startActivityForResult(new Intent(getApplicationContext(), Croping_Activity.class), 5);


    }

    /**
     * Turns a gallery content Uri into a file path through the MediaStore DATA column of the first
     * row; when the query yields no cursor, the Uri's path is returned as is.
     */
    public String getPathFromUri(Uri uri) {
        String path = "";
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
            cursor.close();
        }
        return path;
    }

    public void onGalleryResult(int resultCode, Intent data) throws IOException {


        // The picked Uri replaces the camera Uri, so the saved state afterwards holds the gallery
        // choice.
        imageUri = data.getData();

        String imagePath = getPathFromUri(imageUri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        mainBitmap = BitmapFactory.decodeFile(imagePath, options);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("imgpos", 3);
        editor.commit();

        startActivityForResult(new Intent(getApplicationContext(), Croping_Activity.class), 5);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen before Category_page is brought forward,
        // reusing an existing instance through CLEAR_TOP and SINGLE_TOP.
        startActivity(new Intent(getApplicationContext(), Category_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
