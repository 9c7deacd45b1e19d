/*
 * Displays one image from the "Fancyshirtphotsuit" folder on external storage and lets the user
 * delete or share it. The image is picked by the "POSITION" extra as an index into that folder's
 * listFiles() result. onCreate adds a banner ad, decodes the chosen file into mImage and fills
 * only the matching slot of pathArray. The delete handler reads that slot and the share handler
 * re-encodes mImage. Deleting, like pressing back, returns to Activity_My_Photo_Suits_Creation.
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

public class Activity_PhotoSuit_Display extends Activity {

    FileOutputStream out;
    File jpgFile;


    ImageView image;
    AdManager adHelper = new AdManager();
    /**
     * Starts as the decoded launcher icon, so if the folder does not exist the share action sends
     * that icon.
     */
    Bitmap mImage;

    File mydir ;
    File[] fileArray;
    /**
     * Sized to the folder's entry count, but only the entry at clickedPosition is ever filled.
     */
    String[] pathArray;
    int clickedPosition;
    int position ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_image_vertical);
        LinearLayout adlayout = (LinearLayout) findViewById(R.id.Ad);
        LinearLayout adView = adHelper.createLayout(this);
        adlayout.addView(adView);
        adHelper.loadTopBanner(this);

        mydir = new File(Environment.getExternalStorageDirectory(), "Fancyshirtphotsuit");
        jpgFile = new File(Environment.getExternalStorageDirectory().toString() + "/",
                "Fancyshirtphotsuit" + ".jpg");

        Intent mIntent = getIntent();
        mImage= BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        // Defaults to 0 when the extra is absent; for example POSITION 2 selects the third entry
        // of listFiles().
        position = mIntent.getIntExtra("POSITION", 0);
        image = (ImageView) findViewById(R.id.image1);

        // False when the folder is missing or is a plain file, which leaves the layout's default
        // image and no delete target.
        if (mydir.isDirectory()) {
            fileArray = mydir.listFiles();
            pathArray = new String[fileArray.length];

            clickedPosition = position;

            pathArray[clickedPosition] = fileArray[position].getAbsolutePath();

            mImage   = BitmapFactory.decodeFile(pathArray[position]);

            // decodeFile returns null for a file it cannot decode, so the launcher icon is shown
            // as the background instead.
            if(mImage!=null){
                image.setImageBitmap(mImage);
            }else{
                image.setBackgroundResource(R.mipmap.ic_launcher);
            }

        }



        findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pathArray stays null when the folder does not exist: there is nothing to delete.
                if (pathArray != null) {
                    String file_path_varible = pathArray[clickedPosition];
                    File file = new File(file_path_varible);
                    file.delete();
                    Toast.makeText(getApplicationContext(),
                            "File Deleted", Toast.LENGTH_LONG).show();
                }

                // CLEAR_TOP reuses an existing list screen by closing whatever sits above it, and
                // NO_HISTORY drops the list from the back stack once the user leaves it.
                startActivity(new Intent(getApplicationContext(), Activity_My_Photo_Suits_Creation.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));

            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Re-encodes the decoded bitmap at quality 100 rather than copying the saved
                // file's bytes.
                mImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // A fixed name at the storage root, so each share overwrites the previous
                // temp.jpg; createNewFile returns false for an existing file and the stream then
                // truncates it.
                File f = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "temp.jpg");
                try {
                    f.createNewFile();
                    out = new FileOutputStream(f);
                    out.write(bytes.toByteArray());
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
                    return;
                }
                // getUriForFile throws IllegalArgumentException unless the path lies under a root
                // configured for the provider with this authority.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", f));
                share.putExtra(Intent.EXTRA_TEXT, " \n This image is edited using .. \nhttps://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                try {
                    startActivity(Intent.createChooser(share, "Share via"));
                }
                catch (ActivityNotFoundException e) {
                    // Thrown when no installed activity can take the chooser intent.
                    Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen; with CLEAR_TOP and SINGLE_TOP an existing list
        // instance receives the intent instead of a new one being created.
        startActivity(new Intent(getApplicationContext(), Activity_My_Photo_Suits_Creation.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

}
