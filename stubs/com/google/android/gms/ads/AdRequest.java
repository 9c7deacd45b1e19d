// Stand-in for the ad network's ad request: no ad network is here. `new AdRequest.Builder().build()`
// builds an empty request that NativeExpressAdView.loadAd takes and ignores.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
