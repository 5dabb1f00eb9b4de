/*
 * Keeps one floating toolbar: a horizontal LinearLayout with one button, added to and removed from
 * the application's WindowManager as a system-alert window. init must run first; it builds the
 * single instance and its views once and ignores later calls. show and hide attach or detach the
 * layout, guarded by attached so neither acts twice in a row. destroy hides the toolbar and drops
 * the instance, so the next init builds a fresh one. Tapping the button opens a
 * QuickSdkExitDialog, whose item clicks go to QuickSdkToolBarItemListener.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public final class QuickSdkToolBar {


    private final String logTag = "quicksdk ToolBar";
    Activity activity;


    /**
     * Does nothing before init. The attached check matters because WindowManager.removeView throws
     * for a view that is not attached.
     */
    public static void hide() {


        if (instance == null) {
            return;
        }

        final QuickSdkToolBar toolBar = instance;

        if (toolBar.attached) {
            toolBar.windowManager.removeView(toolBar.layout);
            toolBar.attached = false;
        }

    }

    /**
     * The toolbar stays tied to the activity passed to the first init until destroy clears this.
     */
    private static QuickSdkToolBar instance = null;

    public static void init(Activity activity) {

        if (instance == null) {
            instance = new QuickSdkToolBar(activity);

            final QuickSdkToolBar toolBar = instance;

            toolBar.layoutParams = new WindowManager.LayoutParams();
            // The window manager comes from the Application context, not the activity.
            toolBar.windowManager = (WindowManager) toolBar.activity.getApplication().getSystemService(Context.WINDOW_SERVICE);

            // A system-alert window floats above other windows. FLAG_NOT_FOCUSABLE sends key input
            // to the windows behind it, and LEFT|TOP gravity makes x=0,y=0 the top-left corner.
            toolBar.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            toolBar.layoutParams.format = PixelFormat.RGBA_8888;
            toolBar.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            toolBar.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            toolBar.layoutParams.x = 0;
            toolBar.layoutParams.y = 0;

            toolBar.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            toolBar.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            toolBar.layout = new LinearLayout(toolBar.activity);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            toolBar.layout.setLayoutParams(linearLayoutParams);
            toolBar.layout.setOrientation(LinearLayout.HORIZONTAL);

            Button button = new QuickSdkToolBarButton(toolBar.activity);

            toolBar.layout.addView(button);

            // Both listeners keep a reference to this toolbar so they can reach its dialog and
            // fields.
            button.setOnTouchListener(new QuickSdkToolBarTouchListener(toolBar));
            button.setOnClickListener(new QuickSdkToolBarClickListener(toolBar));
        }

    }


    public static void show() {

        if (instance == null) {
            return;
        }

        final QuickSdkToolBar toolBar = instance;

        if (!toolBar.attached) {
            toolBar.windowManager.addView(toolBar.layout, toolBar.layoutParams);
            toolBar.attached = true;
        }
    }

    /**
     * hide must run before instance is cleared, because hide finds the toolbar through instance.
     */
    public static void destroy() {
        QuickSdkToolBar.hide();
        QuickSdkToolBar.instance = null;
    }


    /**
     * Created on the first tap and reused afterwards, which keeps its item listener.
     */
    QuickSdkExitDialog dialog;

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    LinearLayout layout;

    float touchX;
    float touchY;


    private boolean attached = false;


    private QuickSdkToolBar(Activity activity) {
        this.activity = activity;
    }

    private void initViews(){

        this.layoutParams = new WindowManager.LayoutParams();
        this.windowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);

        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        this.layoutParams.x = 0;
        this.layoutParams.y = 0;

        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        this.layout = new LinearLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.layout.setLayoutParams(linearLayoutParams);
        this.layout.setOrientation(LinearLayout.HORIZONTAL);

        Button button = new QuickSdkToolBarButton(activity);

        this.layout.addView(button);

        button.setOnTouchListener(new QuickSdkToolBarTouchListener(this));
        button.setOnClickListener(new QuickSdkToolBarClickListener(this));

    }

    /**
     * On the first call the dialog is shown once; isShowing is then true, so the second check does
     * not show it again. Later calls show it again only if it was closed.
     */
    void showExitDialog(){
        if (dialog == null) {
            dialog = new QuickSdkExitDialog(activity);

            dialog.setOnItemClickListener(new QuickSdkToolBarItemListener(this));
            dialog.show();
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideView(){
        if (attached) {
            windowManager.removeView(layout);
            attached = false;
        }
    }

    private void showView(){
        if (!attached) {
            windowManager.addView(layout, layoutParams);
            attached = true;
        }
    }

    /**
     * The toast runnable is posted to the activity's UI thread.
     */
    void showToast(String text) {
        activity.runOnUiThread(new QuickSdkToolBarToastRunnable(this, text));
    }
}
