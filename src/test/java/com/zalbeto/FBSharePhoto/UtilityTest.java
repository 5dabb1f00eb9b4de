/*
 * Robolectric test that Utility.SharePhoto returns true for a real PNG file and false for a path
 * where no file exists.
 */
package com.zalbeto.FBSharePhoto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ZallaVio.Aurora7.ZallaVioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native graphics make compress write real PNG bytes, so the saved file is an actual image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {
    @Test
    public void sharesAnImageFileOnly() throws IOException {
        Activity activity = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4×3 ARGB_8888 bitmap is saved as a PNG at quality 100, and the stream is closed
            // before sharing starts.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(Utility.SharePhoto(activity, image.getPath(), "shot", "caption", "description"));
        // none.png is never written, so this path names no file.
        assertFalse(Utility.SharePhoto(activity, new File(activity.getCacheDir(), "none.png").getPath(), "none", "", ""));
    }
}
