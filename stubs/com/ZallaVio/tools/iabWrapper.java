package com.ZallaVio.tools;

import android.content.Intent;

/**
 * Stand-in for the in-app billing wrapper, which is not rebuilt here: nothing is paid, so it
 * handles no activity result.
 */
public class iabWrapper {
    public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
