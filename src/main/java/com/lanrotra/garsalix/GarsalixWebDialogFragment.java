/*
 * Shows a web page in a dialog fragment and sends a JSON result from the page's JavaScript back to
 * the caller. A static showDialog packs the action type, game code, service id, back-button flag
 * and request code into the fragment arguments, and onCreate reads them back. onCreateView builds
 * a rounded layout holding a WebView and an optional close button, then loads the URL that
 * GarsalixApiUrl.Builder builds from those values. The page calls returnJsonResult through the
 * "Android" bridge; the result goes to the target fragment if one is set, otherwise to the
 * callback through GarsalixActionHelper, and the dialog then dismisses itself.
 */
package com.lanrotra.garsalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Web based DialogFragment that serves Garsalix actions such as login.
 */
public class GarsalixWebDialogFragment extends DialogFragment {

    private static final String TAG = "GarsalixWebDFragment";

    /**
     * Intent extra key under which the raw JSON string from the page is handed to the target
     * fragment or the callback.
     */
    public static final String RETURN_RESULT_KEY = "result";

    /**
     * Argument keys written by newInstance and read by onCreate; both sides must use the same
     * constants.
     */
    private static final String CODE_NAME_KEY = "CodeName";
    private static final String SERVICES_ID_KEY = "ServicesID";
    private static final String ACTION_TYPE_KEY = "ACTION_TYPE_KEY";
    private static final String REQUEST_CODE = "RequestCode";
    private static final String BACK_BUTTON_ENABLED = "BackButtonEnabled";

    /**
     * Defaults that stay in force when the fragment has no arguments bundle; onCreate overwrites
     * them from the arguments.
     */
    GarsalixApiUrl.Type actionType = GarsalixApiUrl.Type.LOGIN;
    String gameCode = "";
    int serviceId = 0;
    int requestCode = 0;
    boolean enableBackButton = false;

    /**
     * Held only in this field and never written to the arguments, so it lasts only as long as this
     * fragment instance.
     */
    private GarsalixActionCallback garsalixActionCallback;

    /**
     * Shows the web dialog for an activity and sends the result to garsalixActionCallback. Does
     * nothing if a dialog with this tag is already attached.
     */
    public static void showDialog(Activity activity, GarsalixApiUrl.Type actionType, String gameCode, int serviceId, boolean enableBackButton, int requestCode,
                                  GarsalixActionCallback garsalixActionCallback) {
        // show() commits the transaction, which throws IllegalStateException once the activity has
        // saved its state; the exception is only printed, and no dialog appears.
        try {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // Looking up TAG keeps two dialogs from stacking, because show() below registers each
            // new dialog under that same tag.
            Fragment prev = activity.getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                Log.d(TAG, "Not showing DialogFragment because previous fragment is not dismissed.");
            } else {
                ft.addToBackStack(null);
                // Create and show the dialog.
                GarsalixWebDialogFragment newFragment = GarsalixWebDialogFragment.newInstance(actionType, gameCode, serviceId, enableBackButton, requestCode);
                // Activity variant: no target fragment is set, so the result reaches the caller
                // only through this callback.
                newFragment.setGarsalixActionCallback(garsalixActionCallback);
                newFragment.show(ft, TAG);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment variant: no callback is set; the calling fragment becomes the target and gets the
     * result in its onActivityResult under this requestCode.
     */
    public static void showDialog(Fragment fragment, GarsalixApiUrl.Type actionType, String gameCode, int serviceId, boolean enableBackButton, int requestCode) {
        try {
            FragmentTransaction ft = fragment.getActivity().getFragmentManager().beginTransaction();
            Fragment prev = fragment.getActivity().getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                Log.d(TAG, "Not showing DialogFragment because previous fragment is not dismissed.");
            } else {
                ft.addToBackStack(null);
                // Create and show the dialog.
                GarsalixWebDialogFragment newFragment = GarsalixWebDialogFragment.newInstance(actionType, gameCode, serviceId, enableBackButton, requestCode);
                newFragment.setTargetFragment(fragment, requestCode);
                newFragment.show(ft, TAG);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private static GarsalixWebDialogFragment newInstance(GarsalixApiUrl.Type actionType, String gameCode, int serviceId, boolean enableBackButton, int requestCode) {
        GarsalixWebDialogFragment dialogFragment = new GarsalixWebDialogFragment();
        Bundle data = new Bundle();
        data.putString(CODE_NAME_KEY, gameCode);
        data.putInt(SERVICES_ID_KEY, serviceId);
        // The enum travels as its name and is turned back into a constant with valueOf in
        // onCreate.
        data.putString(ACTION_TYPE_KEY, actionType.name());
        data.putBoolean(BACK_BUTTON_ENABLED, enableBackButton);
        data.putInt(REQUEST_CODE, requestCode);
        dialogFragment.setArguments(data);
        return dialogFragment;
    }

    public GarsalixActionCallback getGarsalixActionCallback() {
        return garsalixActionCallback;
    }

    public void setGarsalixActionCallback(GarsalixActionCallback garsalixActionCallback) {
        this.garsalixActionCallback = garsalixActionCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            gameCode = data.getString(CODE_NAME_KEY);
            serviceId = data.getInt(SERVICES_ID_KEY);
            requestCode = data.getInt(REQUEST_CODE);
            String actionTypeName = data.getString(ACTION_TYPE_KEY);
            // A missing or empty name keeps the LOGIN default; a name that matches no constant
            // makes valueOf throw IllegalArgumentException.
            if (!TextUtils.isEmpty(actionTypeName)) {
                actionType = GarsalixApiUrl.Type.valueOf(actionTypeName);
            }
            enableBackButton = data.getBoolean(BACK_BUTTON_ENABLED, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built in code. The web view fills the rounded layout, and the close button is
        // added after it so it draws on top at the right edge.
        RoundedRelativeLayout relativeLayout = new RoundedRelativeLayout(this.getActivity());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        RoundedWebView webView = new RoundedWebView(this.getActivity());
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayoutParams);
        relativeLayout.addView(webView);

        // Disable opening to default browser.
        webView.setWebViewClient(new WebViewClient());
        // ADJUST_NOTHING: the dialog window is neither resized nor panned when the soft keyboard
        // opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (enableBackButton) {
            // The close button only dismisses the dialog; no result is sent to the target or the
            // callback.
            ImageView ivClose = ViewHelper.getCloseButton(this.getActivity());
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GarsalixWebDialogFragment.this.dismiss();
                }
            });
            relativeLayout.addView(ivClose);
        }

        // Build Garsalix API URL and load the URL into WebView.
        GarsalixApiUrl garsalixApiUrl = new GarsalixApiUrl.Builder(getActivity()).gameCode(gameCode).serviceId(serviceId).type(actionType).build();

        // JavaScript is enabled and the bridge registered before loadUrl, so the page can call the
        // bridge's annotated methods under the name "Android" as soon as it loads.
        webView.getSettings().setJavaScriptEnabled(true);
        Log.d(TAG, "webView.getSettings().setJavaScriptEnabled(true);");
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this.getActivity()), "Android");
        Log.d(TAG, "webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), \"Android\");");
        webView.loadUrl(garsalixApiUrl.getUrl());
        Log.d(TAG, "webView.loadUrl(); url:" + garsalixApiUrl.getUrl());
        return relativeLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Done in onResume, when the dialog window exists. Example: a 1080x1920 screen gives a
        // 972x1728 window, since 1080*0.9=972 and 1920*0.9=1728.
        int width = (int) (getResources()
                .getDisplayMetrics().widthPixels * 0.9F);
        int height = (int) (getResources()
                .getDisplayMetrics().heightPixels * 0.9F);
        getDialog().getWindow().setLayout(width,height);
        // A transparent window background means only the rounded layout's own drawing is visible,
        // not the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

    }

    class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from the page's JavaScript to hand back the JSON result.
         */
        @JavascriptInterface
        public void returnJsonResult(final String jsonResult) {
            Log.d(TAG, jsonResult);
            // The bridge calls in on a thread of its own; receivers and the dismissal run on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON goes into an Intent under RETURN_RESULT_KEY with RESULT_OK. A
                    // target fragment takes priority over the callback.
                    Intent data = new Intent();
                    data.putExtra(RETURN_RESULT_KEY, jsonResult);
                    Fragment targetFragment = getTargetFragment();
                    // The target path uses the request code stored by setTargetFragment; the
                    // callback path uses the requestCode read from the arguments.
                    if (targetFragment != null) {
                        targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    } else if (garsalixActionCallback != null) {
                        GarsalixActionHelper.onActivityResult(requestCode, Activity.RESULT_OK, data, garsalixActionCallback);
                    } else {
                        Log.e(TAG, "GarsalixActionCallback is NULL");
                    }
                    // Dismissal runs on every branch, including when nobody received the result.
                    GarsalixWebDialogFragment.this.dismiss();
                }
            });
        }

        /**
         * Lets the page show a plain alert with a title and message; it has no buttons, so the
         * user closes it with back or by touching outside it.
         */
        @JavascriptInterface
        public void showMessage(final String title, final String message) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(title)
                        .setMessage(message)
                        .show();
                }
            });
        }

    }

}
