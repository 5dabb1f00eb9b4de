package com.quicksdk.apiadapter.undefined;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.undefined.toolbar.TestRecordViewer;

/**
 * Stand-in for the test channel's user adapter; the channel's sign-in is not rebuilt here. Each
 * call is logged and recorded for the toolbar's test records.
 */
public class UserAdapter {
    private static final UserAdapter instance = new UserAdapter();

    public static UserAdapter getInstance() {
        return instance;
    }

    public void logout(Activity activity) {
        record("logout");
    }

    public void switchAccount(Activity activity) {
        record("switchAccount");
    }

    private void record(String call) {
        Log.d("UserAdapter", call);
        TestRecordViewer.instance.record(call);
    }
}
