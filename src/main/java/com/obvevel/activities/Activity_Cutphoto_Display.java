/*
 * Shows one saved photo full screen, with a top banner ad above it. The photo comes from the
 * fancycutphotosuit folder on external storage: the POSITION extra is used as an index into that
 * folder's file listing. onCreate decodes the chosen file into the bitmap field. The share button
 * compresses that bitmap to a temporary JPEG and offers it to other apps through the FileProvider.
 * The delete button removes the file at currentIndex; both delete and back then return to the
 * creation grid, Activity_My_CutPhoto_Creation.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvevel.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AdManager;

public class Activity_Cutphoto_Display extends Activity {

    ImageView imageView;

    /**
     * Starts as the launcher icon and is replaced by the decoded photo only when the folder
     * exists, so share sends the icon if the folder is missing.
     */
    Bitmap bitmap;
    File photoDirectory;
    File imageFile;
    int position;
    File[] photoFiles;
    /**
     * Sized to the whole folder listing, but onCreate fills only the slot at position.
     */
    String[] photoPaths;
    FileOutputStream outputStream;
    AdManager adHelper = new AdManager();
    int currentIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_image_vertical);

        ((LinearLayout)findViewById(R.id.Ad)).addView(adHelper.createLayout(this));
        adHelper.loadTopBanner(this);

        // The creation grid lists this same folder, so the POSITION it sends indexes this listing.
        photoDirectory = new File(Environment.getExternalStorageDirectory(), "fancycutphotosuit");
//        Initializing photodirectory for path

        imageFile = new File(Environment.getExternalStorageDirectory().toString() + "/", "fancycutphotosuit.jpg");
//        Initializing imageFile

        Intent intent = getIntent();

        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Defaults to 0 when the extra is absent, which opens the first file of the listing.
        position = intent.getIntExtra("POSITION", 0);
//Getting the position of the image which was clicked.

        imageView = (ImageView) findViewById(R.id.image1);
//Initializing imageview in it full screen layout using an another layout

        if (photoDirectory.isDirectory()) {

            photoFiles = photoDirectory.listFiles();
// This list of files are in fancycutphotosuit
            photoPaths = new String[photoFiles.length];
            currentIndex = position;
            // Example: with 5 files and POSITION 3, photoPaths[3] holds that file's path and the
            // other four slots stay null.
            photoPaths[position] = photoFiles[position].getAbsolutePath();
// Gettting the absolute path of the image clicked
            bitmap = BitmapFactory.decodeFile(photoPaths[position]);
// At that absolute path we are taking bitmap image so that we can set that image
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);

            } else {
                // decodeFile returns null for a file it cannot decode, so the launcher icon is set
                // as background and the image stays empty.
                imageView.setBackgroundResource(R.mipmap.ic_launcher);
            }

        }
        findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // photoPaths stays null when the folder does not exist: there is nothing to delete.
                if (photoPaths != null) {
                    // currentIndex is set once in onCreate and never changes, so this is always
                    // the file that was opened.
                    String filePath = photoPaths[currentIndex];
                    File del = new File(filePath);
//Get the file at current path of  image
                    del.delete();
//delete the file
                    Toast.makeText(getApplicationContext(), "File Deleted", Toast.LENGTH_LONG).show();
//Toast message
                }

                // CLEAR_TOP drops activities above an existing grid instance, and NO_HISTORY keeps
                // the grid off the back stack after the user leaves it; a newly started grid lists
                // the folder again, so the deleted file is not shown.
                startActivity(new Intent(getApplicationContext(), Activity_My_CutPhoto_Creation.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));


            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
//Click listener to share button
            @Override
            public void onClick(View view) {
                // The outer try catches only ActivityNotFoundException from starting the chooser;
                // file errors are handled by the inner try.
                try {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Quality 100 re-encodes the bitmap in memory, not the original file bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // One fixed name at the storage root, so each share overwrites the previous
                    // temp file.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");
                    try {
                        // createNewFile returns false when the file already exists; that is
                        // harmless because the stream below truncates and rewrites it.
                        f.createNewFile();
                        outputStream = new FileOutputStream(f);
                        outputStream.write(bytes.toByteArray());
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
                        // Returning here keeps an intent without a written stream from being sent.
                        return;
                    }

                    // The authority must match a FileProvider declared for this package under the
                    // .fileprovider suffix, or getUriForFile throws.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", f));
                    intent.putExtra(Intent.EXTRA_TEXT, " \n This image is edited using .. \nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();

                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first, then the grid is started; SINGLE_TOP
        // reuses a grid instance only if one is already on top.
        startActivity(new Intent(getApplicationContext(), Activity_My_CutPhoto_Creation.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }
}
