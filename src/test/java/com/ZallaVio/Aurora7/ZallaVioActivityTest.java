/*
 * Robolectric tests for the Unity host activity. They cover its window flag and storage permission
 * request on start, the order in which an activity result reaches a registered handler and the
 * Garsalix helper, and the language and country it reports. Results sent to Unity are observed as
 * messages under the UnityPlayer log tag.
 */
package com.ZallaVio.Aurora7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.lanrotra.garsalix.GarsalixWebDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ZallaVioActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void keepsScreenOnAndAsksForStorageWhenMissing() {
        ZallaVioActivity activity = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Without the two storage permissions, setup alone triggers one request for both, under
        // request code 112.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertArrayEquals(new String[] {READ, WRITE}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        // A fresh activity is built after granting, since the request happens during setup.
        ZallaVioActivity granted = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void keyZeroHandlerComesBeforeGarsalix() {
        ZallaVioActivity activity = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        activity.initParameter("GAME", 7, "Daemon", "OnResult");
        activity.startLoginScreen(false, false);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra(GarsalixWebDialogFragment.RETURN_RESULT_KEY, "{\"user\":1}");
        final List<Integer> handled = new ArrayList<Integer>();

        // A handler under key 0 that returns true, as handled.add does, consumes the result, so
        // nothing is sent to Unity.
        ZallaVioActivity.registerOnActivityResultCBFunc(0, (requestCode, resultCode, intent) -> handled.add(requestCode));
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, data);
        assertEquals(1, handled.size());
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());

        // Registering again under key 0 replaces the first handler, since only one entry is added
        // on the next result. Returning false lets the JSON go on to Unity as Daemon.OnResult, the
        // names given to initParameter.
        ZallaVioActivity.registerOnActivityResultCBFunc(0, (requestCode, resultCode, intent) -> !handled.add(requestCode));
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, data);
        assertEquals(2, handled.size());
        assertEquals("UnitySendMessage Daemon.OnResult: {\"user\":1}", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
    }

    @Test
    public void languageAndLocaleFollowDefaultLocale() {
        ZallaVioActivity activity = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        Locale saved = Locale.getDefault();
        // The default is changed after the activity exists, so both values must be read from the
        // current default at call time; the finally block restores it so other tests keep their
        // locale.
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            assertEquals("pt", activity.GetLanguage());
            assertEquals("BR", activity.GetLocale());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
