package com.obvevel.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that shows the photo being cut.
 */
public class ZoomView extends ImageView {

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
