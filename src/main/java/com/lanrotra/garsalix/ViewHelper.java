/*
 * Builds the close button for the web dialog. It is a 48 dp square ImageView with 8 dp padding on
 * each side, aligned to the right of its RelativeLayout parent, and its icon is read as a
 * classpath resource rather than an Android resource.
 */
package com.lanrotra.garsalix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helper to generate general views for Garsalix {@link DialogFragment}.
 */
class ViewHelper {

    public static ImageView getCloseButton(Activity activity) {
        ImageView imageView = new ImageView(activity);
        // Sizes are converted from dp and then truncated to whole pixels by the int casts.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) PixelUtil.convertDpToPixel(48), (int) PixelUtil.convertDpToPixel(48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding((int) PixelUtil.convertDpToPixel(8), (int) PixelUtil.convertDpToPixel(8), (int) PixelUtil.convertDpToPixel(8), (int) PixelUtil.convertDpToPixel(8));

        try {
            // The icon must be packaged at images/ic_cancel.png on the class loader's path; if
            // reading it throws IOException, the button is returned without an image.
            URL url = activity.getClassLoader().getResource("images/ic_cancel.png");
            InputStream stream = url.openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, null);
            stream.close();
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageView;
    }

}
