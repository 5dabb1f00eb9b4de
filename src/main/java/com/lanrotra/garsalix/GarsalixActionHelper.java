/*
 * Launches each Garsalix screen either as a dialog fragment or as a full-screen activity started
 * for result, and routes the returned JSON back to the matching GarsalixActionCallback method.
 * Every public start method funnels into startScreen, which derives the request code from the
 * screen type. onActivityResult then recovers the type by subtracting the same base. For
 * full-screen results to reach the callback, the host activity must forward its own
 * onActivityResult calls here.
 */
package com.lanrotra.garsalix;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the Garsalix screens, as a {@link GarsalixWebDialogFragment} or full screen in a
 * {@link GarsalixWebActivity}, and hands their results to a {@link GarsalixActionCallback}.
 */
public class GarsalixActionHelper {

    /**
     * Each screen's request code is this plus the ordinal of its {@link GarsalixApiUrl.Type}.
     */
    private static final int REQUEST_CODE_BASE = 0x6A10;

    public static void startLoginScreen(Activity activity, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        startScreen(activity, GarsalixApiUrl.Type.LOGIN, gameCode, serviceId, enableBackButton, isDialog, callback);
    }

    public static void startLogoutScreen(Activity activity, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        startScreen(activity, GarsalixApiUrl.Type.LOGOUT, gameCode, serviceId, enableBackButton, isDialog, callback);
    }

    public static void startBindAccountScreen(Activity activity, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        startScreen(activity, GarsalixApiUrl.Type.BIND_ACCOUNT, gameCode, serviceId, enableBackButton, isDialog, callback);
    }

    public static void startNewsOfTodayScreen(Activity activity, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        startScreen(activity, GarsalixApiUrl.Type.NEWS_OF_TODAY, gameCode, serviceId, enableBackButton, isDialog, callback);
    }

    public static void startPromoOfTodayScreen(Activity activity, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        startScreen(activity, GarsalixApiUrl.Type.PROMO_OF_TODAY, gameCode, serviceId, enableBackButton, isDialog, callback);
    }

    public static void startReminderScreen(Activity activity, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        startScreen(activity, GarsalixApiUrl.Type.REMINDER, gameCode, serviceId, enableBackButton, isDialog, callback);
    }

    public static void startReservedScreen(Activity activity, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        startScreen(activity, GarsalixApiUrl.Type.RESERVED, gameCode, serviceId, enableBackButton, isDialog, callback);
    }

    private static void startScreen(Activity activity, GarsalixApiUrl.Type type, String gameCode, int serviceId, boolean enableBackButton, boolean isDialog, GarsalixActionCallback callback) {
        // With seven Type constants the codes run from 0x6A10 for LOGIN to 0x6A16 for RESERVED;
        // NEWS_OF_TODAY, ordinal 3, gets 0x6A13.
        int requestCode = REQUEST_CODE_BASE + type.ordinal();
        if (isDialog) {
            // Dialog mode passes the request code and the callback on to the fragment instead of
            // starting an activity.
            GarsalixWebDialogFragment.showDialog(activity, type, gameCode, serviceId, enableBackButton, requestCode, callback);
        } else {
            // Full-screen mode delivers its result to the activity's onActivityResult under
            // requestCode, and the callback is not kept here, so the host must supply one again to
            // onActivityResult below.
            activity.startActivityForResult(GarsalixWebActivity.newIntent(activity, type, gameCode, serviceId, enableBackButton), requestCode);
        }
    }

    /**
     * Passes the JSON of a returned result to the callback method of the screen that requestCode
     * belongs to. Returns false for a request code that is not a Garsalix screen's.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, GarsalixActionCallback callback) {
        // Undoes the offset from startScreen: 0x6A13 gives index 3, NEWS_OF_TODAY, while an
        // unrelated code such as 112 gives a negative index and fails the range check.
        int index = requestCode - REQUEST_CODE_BASE;
        if (index < 0 || index >= GarsalixApiUrl.Type.values().length) {
            return false;
        }
        // A screen closed without a result is still Garsalix's, but has nothing to pass on.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return true;
        }
        // Reads the extra under the key the web screens write it with; if it is absent, the
        // callback receives null.
        String json = data.getStringExtra(GarsalixWebDialogFragment.RETURN_RESULT_KEY);
        // values() follows declaration order, the same order ordinal() used when the code was
        // made, so each index selects the type that opened the screen.
        switch (GarsalixApiUrl.Type.values()[index]) {
            case LOGIN:
                callback.onLoginResultReturned(json);
                break;
            case LOGOUT:
                callback.onLogoutResultReturned(json);
                break;
            case BIND_ACCOUNT:
                callback.onBindAccountResultReturned(json);
                break;
            case NEWS_OF_TODAY:
                callback.onNewsOfTodayResultReturned(json);
                break;
            case PROMO_OF_TODAY:
                callback.onPromoOfTodayResultReturned(json);
                break;
            case REMINDER:
                callback.onReminderResultReturned(json);
                break;
            case RESERVED:
                callback.onReservedResultReturned(json);
                break;
        }
        return true;
    }
}
