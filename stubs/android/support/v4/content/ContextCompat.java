package android.support.v4.content;

import android.content.Context;

/**
 * Replacement for the Android support library's ContextCompat (not served by any registry here):
 * only the member this project calls, handed on to the framework.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // This needs API 23, unlike the support library's version, which also works on older
        // versions.
        return context.checkSelfPermission(permission);
    }
}
