/*
 * Robolectric tests that drive Garsalix screens through ZallaVioActivity in both dialog and
 * full-screen form. They check the loaded page address, the JavaScript bridge's message and result
 * methods, and the close button. They also check the dispatch from request code to callback method
 * and the delivery of a dialog's result to a host fragment. Results sent to Unity are read back
 * from the UnityPlayer log tag, and bridge calls are made from a separate thread, as a WebView
 * would make them.
 */
package com.lanrotra.garsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ZallaVio.Aurora7.ZallaVioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GarsalixScreensTest {
    private ZallaVioActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        activity.initParameter("GAME", 77, "Daemon", "OnResult");
    }

    private GarsalixWebDialogFragment shownDialog() {
        // Idling first lets pending fragment transactions such as a show or a dismiss finish, so
        // the lookup returns null once the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        return (GarsalixWebDialogFragment) activity.getFragmentManager().findFragmentByTag("GarsalixWebDFragment");
    }

    private static WebView webView(ViewGroup page) {
        return (WebView) page.getChildAt(0);
    }

    /** Calls the page's bridge the way the WebView does, from a thread of its own. */
    private static void fromBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        // join waits for the call itself, and idling then runs the work it posted to the main
        // thread, such as showing an alert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String unityMessage() {
        return ShadowLog.getLogsForTag("UnityPlayer").get(0).msg;
    }

    @Test
    public void dialogScreenLoadsPageAndSendsItsResultToUnity() throws Exception {
        activity.startLoginScreen(false, true);
        WebView webView = webView((ViewGroup) shownDialog().getView());
        // The address is the app's garsalix_api_url resource with the lowercased type as its path,
        // followed by gameCode and serviceId from initParameter: GAME and 77 give
        // ?gameCode=GAME&serviceId=77.
        assertEquals("http://localhost:8080/garsalix/login?gameCode=GAME&serviceId=77", shadowOf(webView).getLastLoadedUrl());

        GarsalixWebDialogFragment.WebViewJavaScriptInterface js =
                (GarsalixWebDialogFragment.WebViewJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");
        fromBridgeThread(() -> js.showMessage("Notice", "Maintenance at noon"));
        assertEquals("Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        fromBridgeThread(() -> js.returnJsonResult("{\"token\":\"t\"}"));
        assertEquals("UnitySendMessage Daemon.OnResult: {\"token\":\"t\"}", unityMessage());
        assertNull(shownDialog());
    }

    @Test
    public void fullScreenResultComesBackThroughOnActivityResult() throws Exception {
        activity.startNewsOfTodayScreen(true, false);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        GarsalixWebActivity page = Robolectric.buildActivity(GarsalixWebActivity.class, started.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8080/garsalix/news_of_today?gameCode=GAME&serviceId=77",
                shadowOf(webView(layout)).getLastLoadedUrl());
        // The first argument true asks for the back button, so a close image sits beside the
        // WebView.
        assertNotNull(((ImageView) layout.getChildAt(1)).getDrawable());

        GarsalixWebActivity.WebViewJavaScriptInterface js =
                (GarsalixWebActivity.WebViewJavaScriptInterface) shadowOf(webView(layout)).getJavascriptInterface("Android");
        fromBridgeThread(() -> js.showMessage("Notice", "Maintenance at noon"));
        assertEquals("Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // returnJsonResult sets the result and finishes, so this call is made straight from the
        // test thread.
        js.returnJsonResult("{\"news\":[]}");
        assertTrue(page.isFinishing());
        // The page's result is handed to the host by hand, as the system would on return, and
        // reaches Unity as the OnResult message.
        shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("UnitySendMessage Daemon.OnResult: {\"news\":[]}", unityMessage());
    }

    @Test
    public void eachScreenReachesItsOwnCallback() throws Exception {
        final List<String> called = new ArrayList<String>();
        // A dynamic proxy records each callback call as the method name plus its JSON, so one list
        // covers all seven methods.
        GarsalixActionCallback callback = (GarsalixActionCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {GarsalixActionCallback.class}, (proxy, method, args) -> called.add(method.getName() + " " + args[0]));
        for (String screen : new String[] {"Login", "Logout", "BindAccount", "NewsOfToday", "PromoOfToday", "Reminder", "Reserved"}) {
            // Each screen opens full screen through reflection on its start method, and its real
            // request code is fed to the helper with the screen name as the JSON.
            ZallaVioActivity.class.getMethod("start" + screen + "Screen", boolean.class, boolean.class).invoke(activity, false, false);
            int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
            Intent data = new Intent().putExtra(GarsalixWebDialogFragment.RETURN_RESULT_KEY, screen);
            assertTrue(GarsalixActionHelper.onActivityResult(requestCode, Activity.RESULT_OK, data, callback));
            assertEquals("on" + screen + "ResultReturned " + screen, called.get(called.size() - 1));
        }
        // 112 lies below the Garsalix base, so the helper reports it as not its own.
        assertFalse(GarsalixActionHelper.onActivityResult(112, Activity.RESULT_OK, new Intent(), callback));
    }

    @Test
    public void closeButtonDismissesDialog() {
        activity.startReminderScreen(true, true);
        // Child 1 is the close image added when the back button is enabled.
        ImageView close = (ImageView) ((ViewGroup) shownDialog().getView()).getChildAt(1);
        assertNotNull(close.getDrawable());
        close.performClick();
        assertNull(shownDialog());
    }

    public static class HostFragment extends Fragment {
        final List<String> results = new ArrayList<String>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The suffix would appear if the result arrived on the bridge thread instead of the
            // main thread.
            results.add(requestCode + " " + data.getStringExtra(GarsalixWebDialogFragment.RETURN_RESULT_KEY)
                    + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        }
    }

    @Test
    public void fragmentGetsResultAndNoSecondDialogOpens() throws Exception {
        HostFragment host = new HostFragment();
        // commitNow attaches the host at once, so showDialog can use it as the target without
        // idling.
        activity.getFragmentManager().beginTransaction().add(host, "host").commitNow();
        GarsalixWebDialogFragment.showDialog(host, GarsalixApiUrl.Type.PROMO_OF_TODAY, "GAME", 77, false, 5);
        GarsalixWebDialogFragment first = shownDialog();
        // A second showDialog while one is up does not replace it: the same fragment is still
        // found.
        GarsalixWebDialogFragment.showDialog(host, GarsalixApiUrl.Type.LOGIN, "GAME", 77, false, 6);
        assertSame(first, shownDialog());

        GarsalixWebDialogFragment.WebViewJavaScriptInterface js = (GarsalixWebDialogFragment.WebViewJavaScriptInterface)
                shadowOf(webView((ViewGroup) first.getView())).getJavascriptInterface("Android");
        fromBridgeThread(() -> js.returnJsonResult("{}"));
        // The host gets request code 5 and the JSON on the main thread, with no suffix.
        assertEquals("[5 {}]", host.results.toString());
    }
}
