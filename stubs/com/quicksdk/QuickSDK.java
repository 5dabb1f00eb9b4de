package com.quicksdk;

import com.quicksdk.apiadapter.undefined.SdkAdapter;

/**
 * Stand-in for the channel SDK's entry point, which can't be had here: called members only.
 */
public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();

    public static QuickSDK getInstance() {
        return instance;
    }

    public boolean isShowExitDialog() {
        return SdkAdapter.channelHasExitDialog;
    }
}
