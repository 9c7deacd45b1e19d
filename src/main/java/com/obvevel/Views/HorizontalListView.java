package com.obvevel.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * One horizontally scrolling row of items from an adapter.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
