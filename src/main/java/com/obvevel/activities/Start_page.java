/*
 * Home screen with two buttons, each starting another screen on top of this one, which is not
 * finished and so stays behind it.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.obvevel.R;

/**
 * Home screen that the splash opens: one button opens About_Page, the other PreviewScreen.
 */
public class Start_page extends Activity {

    Button aboutButton, previewButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        aboutButton = (Button) findViewById(R.id.about_button);
        previewButton = (Button) findViewById(R.id.preview_button);

        // Both intents are built with the application context and carry no extras.
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), About_Page.class));
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PreviewScreen.class));
            }
        });
    }
}
