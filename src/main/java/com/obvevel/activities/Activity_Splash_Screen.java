/*
 * Shows the splash drawable full screen for three seconds from a background thread, then opens
 * Start_page and finishes itself.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.obvevel.R;

public class Activity_Splash_Screen extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ImageView imageView = new ImageView(this);

        imageView.setImageResource(R.drawable.splash);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(imageView);
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    sleep(3000);

                    // Back during the sleep finishes the splash, and then nothing is opened.
                    if (!isFinishing())
                        startActivity(new Intent(getApplicationContext(), Start_page.class));

                } catch (Exception e) {

                } finally {
                    // Runs even when the sleep is interrupted, so the splash always closes.
                    finish();
                }
            }
        };
        thread.start();
    }
}
