package unnamed;

import android.app.Activity;

/**
 * Base of the screens that edit a picture in a PaintView.
 */
public class BaseActivity extends Activity {
}
