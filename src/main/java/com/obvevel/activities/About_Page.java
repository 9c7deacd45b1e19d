/*
 * Shows an about screen with a next button and, when the device is online, a banner ad. Next opens
 * Category_page and back leaves for Start_page; both add CLEAR_TOP with SINGLE_TOP, so an existing
 * instance of the target in the task is brought forward and the activities above it are closed
 * rather than a second copy being stacked.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvevel.R;

import unnamed.AdManager;
import unnamed.ConnectivityChecker;

public class About_Page extends Activity {

    Button nextButton;
    LinearLayout adView,adLayout;
    AdManager adHelper = new AdManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        init();
        clickEvents();
    }

    private void init() {
        nextButton = (Button) findViewById(R.id.about_next_button_id);
        adLayout = (LinearLayout) findViewById(R.id.ad1);
        // The ad container is filled only when online; offline, adLayout stays empty and adView
        // stays null.
        ConnectivityChecker myConnection = ConnectivityChecker.getInstance(About_Page.this);
        if (myConnection.isOnline()) {
            adView = adHelper.createLayout(About_Page.this);
            adLayout.addView(adView);
            adHelper.loadTopBanner(About_Page.this);
        }
    }

    private void clickEvents() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 startActivity();
            }
        });
    }

    private void startActivity() {
        Intent home_intent = new Intent(getApplicationContext(), Category_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home_intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before Start_page is started.
        super.onBackPressed();
        Intent home_intent = new Intent(getApplicationContext(), Start_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home_intent);
    }

}
