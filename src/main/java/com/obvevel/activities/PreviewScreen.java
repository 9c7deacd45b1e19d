/*
 * Shows a swipeable preview of three images, set in turn as the background of imageView and
 * stepped with the activity's own touch events. A release to the left of the press point moves
 * forward and any other release moves back. position stays between 0 and totalimg, and a toast
 * appears at either end.
 */
package com.obvevel.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvevel.R;

import unnamed.AdManager;

public class PreviewScreen extends Activity{

    ImageSwitcher imageSwitcher;
    ImageView imageView;
    float touchDownX;
    private static int[] imageIDs = {
            R.drawable.splash, R.drawable.preview_screen_1,
            R.drawable.preview_screen_2
    };
    AdManager helper=new AdManager();
    private int position = 0;
    /**
     * Last valid index, 2 for the three images.
     */
    private int totalimg = imageIDs.length - 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);

        imageView = (ImageView) findViewById(R.id.imageView1);


        imageView.setBackgroundResource(this.imageIDs[position]);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch(event.getAction()){


            case MotionEvent.ACTION_DOWN:
                // Only the x of the press is kept; vertical movement is ignored.
                touchDownX = event.getX();
                break;

            case MotionEvent.ACTION_UP:

                float lastX = event.getX();

                // Moving the finger left goes forward, and an equal x counts as a move back, so a
                // plain tap at position 1 steps back to 0.
                if (touchDownX > lastX) {

                    /** next image */

                    if (position < totalimg) {


                        imageSwitcher.showNext();

                        // The index advances only after the bounds check, which keeps
                        // imageIDs[position] in range.
                        position ++;

                        imageView
                                .setBackgroundResource(imageIDs[position]);
                    }

                    else {

                        Toast.makeText(getApplicationContext(),
                                "No More Images To Swipe", Toast.LENGTH_SHORT)
                                .show();

                    }

                } else {

                    /** previous image */

                    if (position > 0) {


                        imageSwitcher.showPrevious();

                        position-- ;

                        imageView
                                .setBackgroundResource(imageIDs[position]);
                    }

                    else {

                        Toast.makeText(getApplicationContext(),
                                "No More Images To Swipe", Toast.LENGTH_SHORT)
                                .show();
                    }

                }

                break;
        }

        return false;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen, and Start_page is then started.
        startActivity(new Intent(this,Start_page.class));
    }
}
