package com.lanrotra.garsalix;

import android.content.res.Resources;

class PixelUtil {

    /**
     * Converts dp to pixels for the display's density.
     */
    public static float convertDpToPixel(float dp) {
        // This uses the system density. For example, 12 dp at density 2.0 gives 24 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
