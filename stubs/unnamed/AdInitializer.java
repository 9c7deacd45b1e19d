// Stand-in for an ad network's initializer: no ad network is here. initialize does nothing, and
// createAdLayout gives an empty slot where an ad would be shown.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class AdInitializer {

    public void initialize(Activity activity, String placement) {
    }

    public LinearLayout createAdLayout(Context context) {
        return new LinearLayout(context);
    }
}
