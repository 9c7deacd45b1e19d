/*
 * onCreate sets up the ad helper, wires the views and shows the image, then reads the RATEME flag
 * from the default SharedPreferences. showRateDialog is called on each creation while that flag is
 * true, and only the Yes button writes it false. Sharing copies the ImageView's drawing cache,
 * writes it as a JPEG to a fixed file in external storage and hands a FileProvider Uri to a
 * chooser. Home and back both lead to Category_page, but only back adds CLEAR_TOP and SINGLE_TOP.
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
import android.net.Uri;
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
 * Final screen. It shows Assets.finalBitmap, shares it through a chooser, and keeps offering a
 * rate prompt until the user taps Yes.
 */
public class Activity_CutPhoto_Share extends Activity {

    ImageView finalImage;
    Button shareButton, homeButton;
    LinearLayout recyclerLayout, adView;
    AdInitializer adManager = new AdInitializer();
    /**
     * Starts true, but onCreate overwrites it from the stored preference before the dialog check.
     */
    boolean rateMe = true;
    AdManager rateManager = new AdManager();
    SharedPreferences prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_layout);
        adManager.initialize(this, "PS");
        init();
        mainWoringFun();
        clickEvents();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        rateMe = prefs.getBoolean("RATEME", true);
        if (rateMe) {
            showRateDialog();
        }
    }

    private void init() {
        finalImage = (ImageView) findViewById(R.id.final_suit_image);
        shareButton = (Button) findViewById(R.id.share_button);
        homeButton = (Button) findViewById(R.id.home_button);
        // The ad layout is looked up and filled only when online, so recyclerLayout and adView
        // stay null offline.
        ConnectivityChecker myConnection = ConnectivityChecker.getInstance(Activity_CutPhoto_Share.this);
        if (myConnection.isOnline()) {
            recyclerLayout = (LinearLayout) findViewById(R.id.recyclerView_layout);
            adView = adManager.createAdLayout(Activity_CutPhoto_Share.this);
            recyclerLayout.addView(adView);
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
                Intent intent = new Intent(getApplicationContext(), Category_page.class);
                startActivity(intent);
            }
        });

    }

    private void mainWoringFun() {
        finalImage.setImageBitmap(Assets.finalBitmap);

    }

    void shareImage() {
        Bitmap bm;

         finalImage.setDrawingCacheEnabled(true);
         finalImage.buildDrawingCache(true);

         // Taken from the view's drawing cache, the bitmap has the ImageView's rendered size and
         // scaling rather than the pixels of Assets.finalBitmap.
         bm = finalImage.getDrawingCache();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 gives the least lossy JPEG; the whole encoded image is held in bos before it
        // is written.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
        // Because the file name is fixed, the previous share's file is removed and replaced.
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            // write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bos.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, the user sees a message and no chooser is shown.
            Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // Marks the receiving activity to be cleared from this task the next time the task is
        // reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The stream Uri is the app's FileProvider Uri for the file written above.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", f);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Ramadan Suit Photo Editor" + "\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        try {
            // The chooser lists the apps that accept an image/jpeg send; the catch runs only if no
            // activity can be started.
            startActivity(Intent.createChooser(share, "Share with"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), " Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    public void showRateDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.yes_no_dialogfragment);
        // Checked again here, so a call made while rateMe is false builds the dialog but never
        // shows it.
        if (rateMe) {
            TextView btnExit = (TextView) dialog.findViewById(R.id.exit);
            TextView text = (TextView) dialog.findViewById(R.id.text);
            text.setTextColor(Color.BLACK);
            TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
            TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No leaves RATEME as it is, so the prompt comes back the next time this
                    // screen is created.
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateManager.rateApp(Activity_CutPhoto_Share.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("RATEME", false);
                    // commit writes synchronously, so the stored flag is false before the dialog
                    // closes.
                    editor.commit();
                    dialog.dismiss();


                }
            });
            dialog.show();
            // Not cancelable, so back or a tap outside cannot close it; only Yes or No dismiss it.
            dialog.setCancelable(false);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed finishes this screen first; CLEAR_TOP with SINGLE_TOP then reuses an
        // existing Category_page in the task and closes what sits above it.
        Intent home_intent = new Intent(getApplicationContext(), Category_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home_intent);
    }

}
