/*
 * Main menu with four buttons, each mapped to a number that the private startActivity(int) turns
 * into a screen launch, followed by an ad call. The first two buttons follow with
 * loadSecondInterstitial and the last two with showStartAppAd. A native express ad is requested
 * when the views are set up, and back returns to Start_page.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.obvevel.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.AdManager;

public class Category_page extends Activity {

    Button photoSuitButton,cutPasteButton,myPhotoSuitButton,myCutPhotosButton;
    AdManager adHelper=new AdManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adHelper.initStartApp(this);
        setContentView(R.layout.activity_select_categery);
        initViews();
        setListeners();
    }

    public void initViews() {
        photoSuitButton=(Button)findViewById(R.id.photo_suit_button);
        cutPasteButton=(Button)findViewById(R.id.cutpaste_suit_button);
        myPhotoSuitButton=(Button)findViewById(R.id.my_photo_suit_button);
        myCutPhotosButton=(Button)findViewById(R.id.my_cut_photos_button);

        // A fresh default AdRequest is loaded into the layout's NativeExpressAdView each time the
        // menu is created.
        NativeExpressAdView mAdView = (NativeExpressAdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void setListeners() {

        photoSuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is requested before the ad call runs.
                startActivity(1);
                adHelper.loadSecondInterstitial(Category_page.this);

            }
        });

        cutPasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(2);
                adHelper.loadSecondInterstitial(Category_page.this);

            }
        });

        myPhotoSuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(3);
                adHelper.showStartAppAd(Category_page.this);

            }
        });

        myCutPhotosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(4);
                adHelper.showStartAppAd(Category_page.this);

            }
        });
    }

    /**
     * Overloads Activity.startActivity by parameter type. 1 to 4 map to photo selection, cut-paste
     * selection, the saved photo suits and the saved cut photos, and any other number does
     * nothing. For example, 3 opens Activity_My_Photo_Suits_Creation.
     */
    private void startActivity(int number){

        switch (number)
        {
            // With CLEAR_TOP and SINGLE_TOP an instance already in the task is brought forward
            // with the screens above it closed, instead of a second copy being created.
            case 1: startActivity(new Intent(getApplicationContext(), Activity_Selelct_Photo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;

            case 2: startActivity(new Intent(getApplicationContext(), Activity_CutPaste_Selelct_Photo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;

            case 3: startActivity(new Intent(getApplicationContext(), Activity_My_Photo_Suits_Creation.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;

            case 4: startActivity(new Intent(getApplicationContext(), Activity_My_CutPhoto_Creation.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the menu first, then Start_page is brought forward the same
        // way.
        startActivity(new Intent(getApplicationContext(), Start_page.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }
}
