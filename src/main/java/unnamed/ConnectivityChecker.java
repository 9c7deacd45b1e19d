/*
 * Lazily builds one shared instance around the system connectivity service and answers online
 * checks from the active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One shared instance that tells whether the device is online now.
 */
public class ConnectivityChecker {

    private static ConnectivityChecker instance;
    private final ConnectivityManager connectivityManager;

    private ConnectivityChecker(Context context) {
        // Keeps the service from the application context, not from the context passed in.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized so concurrent first calls make a single instance; the context of later calls is
     * ignored.
     */
    public static synchronized ConnectivityChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityChecker(context);
        }
        return instance;
    }

    /**
     * True while the active network is connected.
     */
    public boolean isOnline() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
