package com.quicksdk.apiadapter.undefined;

import com.quicksdk.apiadapter.undefined.toolbar.TestRecordViewer;

/**
 * Stand-in for the test channel's SDK adapter, which can't be had here: it keeps the channel's
 * exit-dialog setting and records each call for the toolbar's test records.
 */
public class SdkAdapter {
    public static boolean channelHasExitDialog = false;

    public static void setChannelHasExitDialog(boolean hasExitDialog) {
        channelHasExitDialog = hasExitDialog;
        TestRecordViewer.instance.record("setChannelHasExitDialog(" + hasExitDialog + ")");
    }
}
