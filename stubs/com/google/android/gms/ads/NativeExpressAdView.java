// Stand-in for the ad network's native ad view: no ad network is here. It is a plain empty View that
// layouts can hold, and a(ny) loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ny;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(ny adRequest) {
    }
}
