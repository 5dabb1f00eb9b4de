/*
 * Robolectric tests for the launcher that gates the game on permission to write external storage.
 * When the permission is held, the launcher starts ZallaVioActivity and finishes. Otherwise it
 * shows an explanation dialog and then makes a system request. After a denial it shows a retry
 * dialog while the system still allows asking, or a settings dialog once it does not, and it
 * rechecks when it resumes.
 */
package com.ZallaVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ZallaVio.Aurora7.ZallaVioActivity;
import com.garsalix.aurora.resources.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Idling the main looper runs whatever the click posted, such as the permission request or the
     * started activity, before the test inspects it.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsGameWhenGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        PermissionChecker checker = Robolectric.buildActivity(PermissionChecker.class).setup().get();

        Intent next = shadowOf(checker).getNextStartedActivity();
        assertEquals(ZallaVioActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(checker.isFinishing());
        // Going on as Android would: the Unity host starts from that intent.
        ZallaVioActivity game = Robolectric.buildActivity(ZallaVioActivity.class, next).setup().get();
        assertSame(game, UnityPlayer.currentActivity);
    }

    @Test
    public void asksForPermissionThenAgainOrInSettings() {
        ActivityController<PermissionChecker> controller = Robolectric.buildActivity(PermissionChecker.class).setup();
        PermissionChecker checker = controller.get();

        // Exactly one dialog is up right after setup: the explanation, whose title and message
        // come from the library's string resources.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(checker.getString(R.string.pchecker_permission_deny_title), shadowOf(tips).getTitle());
        assertEquals(checker.getString(R.string.pchecker_permission_deny_write_external), shadowOf(tips).getMessage());
        clickPositive(tips);
        ShadowActivity.PermissionsRequest asked = shadowOf(checker).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, asked.requestedPermissions);

        // Denied, but the system still lets the app ask: the follow-up dialog asks again.
        shadowOf(checker.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // The test delivers the denial itself by calling the result callback directly.
        checker.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(checker.getString(R.string.pchecker_resetting), shadowOf(retry).getTitle());
        clickPositive(retry);
        // A different request object shows that the retry click asked the system again.
        assertNotSame(asked, shadowOf(checker).getLastRequestedPermission());

        // Denied for good: the follow-up dialog opens the app's settings screen.
        shadowOf(checker.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        checker.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(checker.getString(R.string.pchecker_tips_title), shadowOf(settings).getTitle());
        clickPositive(settings);
        Intent opened = shadowOf(checker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The settings screen opens for this app through a package: URI built from its own package
        // name.
        assertEquals("package:" + checker.getPackageName(), opened.getDataString());

        // Granted there: back in the app, the re-check starts the game.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Pausing and resuming makes the checker look at the permission again and start the game.
        controller.pause().resume();
        assertEquals(ZallaVioActivity.class.getName(), shadowOf(checker).getNextStartedActivity().getComponent().getClassName());
    }
}
