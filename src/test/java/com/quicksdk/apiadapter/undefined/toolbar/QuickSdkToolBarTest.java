/*
 * Robolectric tests for the floating toolbar that QuickSdkToolBar drives through static calls.
 * Each test starts with the toolbar shown, finds its window among the views added to the
 * application's window manager, and sends touches straight into its button. The tests cover the
 * show, hide and destroy cycle, drag and press colours, corner rounding, and the menu a tap opens.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ZallaVio.Aurora7.ZallaVioActivity;
import com.quicksdk.QuickSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickSdkToolBarTest {
    private Activity activity;

    /**
     * Runs before each test, so every test starts with one toolbar window already shown.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        QuickSdkToolBar.init(activity);
        QuickSdkToolBar.show();
    }

    /**
     * Toolbar state is static, so each test ends with destroy.
     */
    @After
    public void tearDown() {
        QuickSdkToolBar.destroy();
    }

    /**
     * A toolbar window is a LinearLayout whose first child is the toolbar button; dialogs and
     * other windows are skipped.
     */
    private List<LinearLayout> toolBarWindows() {
        WindowManager windowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<LinearLayout> found = new ArrayList<LinearLayout>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(0) instanceof QuickSdkToolBarButton) {
                found.add((LinearLayout) view);
            }
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when no toolbar window is shown.
     */
    private QuickSdkToolBarButton button() {
        return (QuickSdkToolBarButton) toolBarWindows().get(0).getChildAt(0);
    }

    /**
     * Sends one event, with down time equal to event time and no meta state, straight to the view
     * rather than through its window.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Requires a ColorDrawable background; any other drawable throws ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void showHideAndDestroyPutTheWindowUpOnce() {
        // A second init and show after the ones in setUp must still leave one window, not two.
        QuickSdkToolBar.init(activity);
        QuickSdkToolBar.show();
        assertEquals(1, toolBarWindows().size());
        QuickSdkToolBar.hide();
        assertEquals(0, toolBarWindows().size());
        QuickSdkToolBar.show();
        // A show after destroy must add no window.
        QuickSdkToolBar.destroy();
        QuickSdkToolBar.show();
        assertEquals(0, toolBarWindows().size());
    }

    @Test
    public void dragMovesWindowAndPressShowsItsColours() {
        QuickSdkToolBarButton button = button();
        int normal = background(button);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(background(button) != normal);
        touch(button, MotionEvent.ACTION_MOVE, 60, 90);
        // The window must move by the finger's travel: 60 − 10 = 50 across and 90 − 10 = 80 down.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) toolBarWindows().get(0).getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(80, params.y);
        touch(button, MotionEvent.ACTION_UP, 60, 90);
        assertEquals(normal, background(button));
        // A drag must end without opening the menu.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void roundingKeepsTheCornerRadiusSet() {
        QuickSdkStateButton button = new QuickSdkStateButton(activity, 'b');
        // The radius is set before rounding is switched on, and rounding must keep it.
        button.setCornerRadius(20);
        button.setRounded(true);
        assertEquals(20f, ((GradientDrawable) button.getBackground()).getCornerRadius(), 0f);
    }

    @Test
    public void tapOpensMenuWhoseEntriesDoTheirPart() {
        // A down and an up at the same point, with no move between them, must open the menu.
        touch(button(), MotionEvent.ACTION_DOWN, 10, 10);
        touch(button(), MotionEvent.ACTION_UP, 10, 10);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof QuickSdkExitDialog);
        // The menu's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);

        list.performItemClick(null, 0, 0);
        assertEquals("还没有测试记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        // SdkAdapter keeps this setting in a static field, so its starting value is read here;
        // entry 3 must flip it and choose the toast from the old value.
        boolean before = QuickSDK.getInstance().isShowExitDialog();
        list.performItemClick(null, 3, 3);
        assertEquals(!before, QuickSDK.getInstance().isShowExitDialog());
        assertEquals(before ? "设置为渠道没有退出框" : "设置为渠道有退出框", ShadowToast.getTextOfLatestToast());

        // Entry 0 must now list the calls in order, so entries 1, 2 and 3 must have reached
        // logout, switchAccount and setChannelHasExitDialog.
        list.performItemClick(null, 0, 0);
        assertEquals("logout\nswitchAccount\nsetChannelHasExitDialog(" + !before + ")",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
