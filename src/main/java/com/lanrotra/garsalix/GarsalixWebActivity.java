/*
 * Shows a Garsalix page full screen in a WebView and turns the JSON the page hands back into this
 * activity's result. newIntent packs the game code, service id, screen type and back-button flag
 * into extras. onCreate reads them back, builds the page address through GarsalixApiUrl.Builder
 * and exposes a JavaScript bridge named Android. The bridge's returnJsonResult sets RESULT_OK with
 * the JSON and finishes. The optional close button finishes with no result, which
 * GarsalixActionHelper treats as nothing to pass on.
 */
package com.lanrotra.garsalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Full screen counterpart of {@link GarsalixWebDialogFragment}: the page's JSON result becomes this
 * activity's result, under {@link GarsalixWebDialogFragment#RETURN_RESULT_KEY}.
 */
public class GarsalixWebActivity extends Activity {

    private static final String TAG = "GarsalixWebActivity";

    private static final String CODE_NAME_KEY = "CodeName";
    private static final String SERVICES_ID_KEY = "ServicesID";
    private static final String ACTION_TYPE_KEY = "ACTION_TYPE_KEY";
    private static final String BACK_BUTTON_ENABLED = "BackButtonEnabled";

    /**
     * The type travels as its constant name and is turned back with valueOf, so an intent lacking
     * that extra makes onCreate throw.
     */
    static Intent newIntent(Context context, GarsalixApiUrl.Type actionType, String gameCode, int serviceId, boolean enableBackButton) {
        return new Intent(context, GarsalixWebActivity.class)
                .putExtra(CODE_NAME_KEY, gameCode)
                .putExtra(SERVICES_ID_KEY, serviceId)
                .putExtra(ACTION_TYPE_KEY, actionType.name())
                .putExtra(BACK_BUTTON_ENABLED, enableBackButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        RelativeLayout relativeLayout = new RelativeLayout(this);
        WebView webView = new WebView(this);
        relativeLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A plain WebViewClient keeps the pages the WebView navigates to inside this WebView
        // rather than handing them to another app.
        webView.setWebViewClient(new WebViewClient());

        // Because it is added after the WebView, the close button is the second child and draws on
        // top of the page.
        if (intent.getBooleanExtra(BACK_BUTTON_ENABLED, false)) {
            ImageView ivClose = ViewHelper.getCloseButton(this);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing without setResult leaves the result as RESULT_CANCELED, so the
                    // host's callback is not called.
                    finish();
                }
            });
            relativeLayout.addView(ivClose);
        }

        String url = new GarsalixApiUrl.Builder(this)
                .gameCode(intent.getStringExtra(CODE_NAME_KEY))
                .serviceId(intent.getIntExtra(SERVICES_ID_KEY, 0))
                .type(GarsalixApiUrl.Type.valueOf(intent.getStringExtra(ACTION_TYPE_KEY)))
                .build().getUrl();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(), "Android");
        webView.loadUrl(url);
        Log.d(TAG, "webView.loadUrl(); url:" + url);
        setContentView(relativeLayout);
    }

    class WebViewJavaScriptInterface {

        /**
         * Called from the page's JavaScript to hand back the JSON result.
         */
        @JavascriptInterface
        public void returnJsonResult(final String jsonResult) {
            Log.d(TAG, jsonResult);
            setResult(RESULT_OK, new Intent().putExtra(GarsalixWebDialogFragment.RETURN_RESULT_KEY, jsonResult));
            finish();
        }

        @JavascriptInterface
        public void showMessage(final String title, final String message) {
            // Bridge methods run on a WebView thread rather than the UI thread, so the dialog is
            // built and shown through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(GarsalixWebActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .show();
                }
            });
        }
    }
}
