package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

/**
 * Ads and rating. No ad network is here: the ad calls are plain stand-ins and createLayout gives an
 * empty slot. rateApp opens the app's page in the store.
 */
public class AdManager {

    public LinearLayout createLayout(Context context) {
        return new LinearLayout(context);
    }

    public void initStartApp(Context context) {
    }

    public void loadTopBanner(Context context) {
    }

    public void loadBottomBanner(Context context) {
    }

    public void loadSecondInterstitial(Context context) {
    }

    public void showStartAppAd(Context context) {
    }

    public void startRevMob(Context context) {
    }

    public void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
