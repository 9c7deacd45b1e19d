/*
 * onCreate initialises the tracker with "PS", then builds the views and any ad layout. It reads
 * the RATEME flag from the default shared preferences, may open the rating dialog, then shows the
 * bitmap and wires the buttons. Dialog.show returns at once, so the rest of onCreate runs while
 * the dialog is open. Home, like back, leads to Category_page.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvevel.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AdInitializer;
import unnamed.AdManager;
import unnamed.Assets;
import unnamed.ConnectivityChecker;

/**
 * Shows Assets.finalBitmap, shares it through a temporary JPEG on external storage, and asks for
 * a rating until the user accepts.
 */
public class Activity_Share extends Activity {
    Button shareButton,homeButton;

    ImageView finalImage;
    LinearLayout adContainer;
    LinearLayout adView;

    AdManager adHelper=new AdManager();
    SharedPreferences prefs;

    /**
     * Read from preferences in onCreate; true until the user accepts the rating dialog.
     */
    boolean rateMe=true;

    AdInitializer tracker=new AdInitializer();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_layout);

        // Runs before init(), which asks the same tracker for the ad layout.
        tracker.initialize(this,"PS");

        init();
        // Default preferences, not the "MyPref" file used when selecting a photo; a missing RATEME
        // key reads as true, so the dialog appears on the first visit.
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        rateMe=prefs.getBoolean("RATEME", true);
        if(rateMe)
            showRateDialog();
        mainWoringFun();
        clickEvents();
    }

    private void init() {
        finalImage= (ImageView) findViewById(R.id.final_suit_image);
        shareButton= (Button) findViewById(R.id.share_button);
        homeButton= (Button) findViewById(R.id.home_button);
        // The ad layout is added only when the device is online.
        if(ConnectivityChecker.getInstance(this).isOnline()){

            adContainer = (LinearLayout) findViewById(R.id.recyclerView_layout);



            adView = tracker.createAdLayout(this);
            adContainer.addView(adView);

        }

    }
    private void clickEvents() {


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareImage();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Category_page.class));
            }
        });
    }


    private void mainWoringFun() {

        // A null Assets.finalBitmap leaves the view without an image.
        finalImage.setImageBitmap(Assets.finalBitmap);
    }

    void shareImage() {
        // The shared image is the view as drawn, at the view's size, not the full-size
        // Assets.finalBitmap.
        finalImage.setDrawingCacheEnabled(true);
        finalImage.buildDrawingCache(true);
        Bitmap bm = finalImage.getDrawingCache();

        FileOutputStream fOut = null;
        File imageFile = new File(Environment.getExternalStorageDirectory()
                + File.separator + "temporary_file.jpg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compressed at quality 100 into memory first, so the file is written in a single call.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // An earlier share's file is removed before the new one is created under the same name.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            imageFile.createNewFile();
            fOut = new FileOutputStream(imageFile);
            fOut.write(bytes.toByteArray());
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // A concrete JPEG type, matching the compression above.
        intent.setType("image/jpeg");
        // If the task is later reset, the activity opened from this intent is cleared from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile));
        intent.putExtra(Intent.EXTRA_TEXT, "Fancy Shirt Photo Suit" + "\n"
                + "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

        try {
            startActivity(Intent.createChooser(intent, "Share with"));
        } catch (ActivityNotFoundException ex) {
            // Shown whenever no activity can take the chooser intent, whichever app the text
            // names.
            Toast.makeText(getApplicationContext(), " Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }




    /**
     * Builds a title-less dialog on a transparent window from the yes/no layout. No only dismisses
     * it, so it returns on the next visit; yes calls rateApp and stores RATEME false so later
     * visits skip it.
     */
    public void showRateDialog() {

        final Dialog dialog = new Dialog(this,R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.yes_no_dialogfragment);




        // Repeats the caller's check; when reached from onCreate it is always true.
        if(rateMe) {
            TextView title = (TextView) dialog.findViewById(R.id.exit);
            TextView text = (TextView) dialog.findViewById(R.id.text);
            text.setTextColor(Color.BLACK);

            TextView yes = (TextView) dialog.findViewById(R.id.btnYes);
            TextView no = (TextView) dialog.findViewById(R.id.btnNo);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    adHelper.rateApp(Activity_Share.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("RATEME", false);
                    // commit is synchronous, so the flag is persisted before the dialog closes.
                    editor.commit();


                    dialog.dismiss();
                }
            });
            dialog.show();
            // Back and outside touches no longer dismiss it, so the user must press yes or no;
            // setting this after show still takes effect.
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen before Category_page is brought forward,
        // reusing an existing instance through CLEAR_TOP and SINGLE_TOP.
        startActivity(new Intent(getApplicationContext(), Category_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }
}
