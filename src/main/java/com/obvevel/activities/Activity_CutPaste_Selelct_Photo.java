/*
 * The camera and the gallery are started with startActivityForResult under separate request codes,
 * and onActivityResult sends each code to its own handler. The camera path writes to a fixed file
 * whose Uri is kept in outputUri and saved across recreation, while the gallery path takes its Uri
 * from the result. Each handler resolves the Uri to a file path, stores the decoded bitmap in the
 * static selectedBitmap and in Assets.photoBitmap, previews it in imageHome and then starts the
 * next screen.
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

import com.obvevel.R;

import java.io.File;
import java.io.IOException;

import unnamed.Assets;

/**
 * Picks a source photo from the camera or the gallery, decodes it at half size into
 * Assets.photoBitmap, and opens CropActivity.
 */
public class Activity_CutPaste_Selelct_Photo extends Activity {

    Button cameraButton, galleryButton;
    SharedPreferences prefs;
    /**
     * Request code for the camera; the gallery uses the literal 188, and onActivityResult must
     * match both values.
     */
    private static final int IMAGE_CAPTURE = 208;
    Uri outputUri;
    /**
     * Static, so these belong to the class rather than to one instance of the screen.
     */
    public static ImageView imageHome;
    public static Bitmap selectedBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_select_photo);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        findViews();
        setClickListeners();
    }

    public void findViews() {
        cameraButton = (Button) findViewById(R.id.camera_button);
        galleryButton = (Button) findViewById(R.id.gallary_button);
        imageHome = (ImageView) findViewById(R.id.image_home);
    }

    public void setClickListeners() {
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is fixed in the external storage root, so each capture overwrites
                // the previous one. The camera app receives a FileProvider content Uri, while
                // outputUri keeps the plain file Uri that is used later to decode the photo.
                File photo = new File(Environment.getExternalStorageDirectory(), "UPF.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photo));
                outputUri = Uri.fromFile(photo);
                startActivityForResult(intent, IMAGE_CAPTURE);

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, 188);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture Uri in case the activity was recreated while the camera was in
        // front; otherwise outputUri would be null when the result arrives.
        outputUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", outputUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera result is handled only on RESULT_OK, so a cancelled capture is ignored.
        if (requestCode == IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                handleCameraResult(resultCode, data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The gallery branch checks only that data is present, not resultCode.
        if (requestCode == 188 && data != null) {
            try {
                handleGalleryResult(resultCode, data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleCameraResult(int resultCode, Intent data) throws IOException {
        String realPath = getPathFromUri(outputUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each dimension: a 4000x3000 photo decodes to 2000x1500, a quarter
        // of the pixels.
        options.inSampleSize = 2;
        selectedBitmap = BitmapFactory.decodeFile(realPath, options);
        Assets.photoBitmap = selectedBitmap;
        imageHome.setImageBitmap(selectedBitmap);
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        startActivity(intent);
    }

    public String getPathFromUri(Uri uri) {
        // For a content Uri the path comes from the DATA column of the first row; when the query
        // returns no cursor, the Uri's own path is used as it stands.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String realPath = cursor.getString(idx);
            cursor.close();
            return realPath;
        }
    }

    public void handleGalleryResult(int resultCode, Intent data) throws IOException {
        outputUri = data.getData();
        String realPath = getPathFromUri(outputUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        selectedBitmap = BitmapFactory.decodeFile(realPath, options);
        Assets.photoBitmap = selectedBitmap;
        // The preview is set from the Uri rather than from the decoded bitmap, unlike the camera
        // path.
        imageHome.setImageURI(outputUri);
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
