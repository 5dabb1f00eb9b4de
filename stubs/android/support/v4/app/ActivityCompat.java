package android.support.v4.app;

import android.app.Activity;

/**
 * Replacement for the Android support library's ActivityCompat (not served by any registry here):
 * only the members this project calls, handed on to the framework's own permission calls.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This calls the API 23 framework method on every version, unlike the support library,
        // which handles older versions itself.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
