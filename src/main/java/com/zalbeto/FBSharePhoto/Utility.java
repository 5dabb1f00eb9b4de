/*
 * Shares a local image file through Facebook's ShareDialog. It decodes the file into a bitmap,
 * wraps it as single-photo content, and shows the dialog in automatic mode.
 */
package com.zalbeto.FBSharePhoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class Utility {
    public static boolean SharePhoto(Activity context, String filename, String name, String caption, String description){
        Log.d("FBSharePhoto","FBSharePhoto call");
        // decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap image = BitmapFactory.decodeFile(filename);

        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();

        ShareDialog shareDialog = new ShareDialog(context);
        // If canShow rejects the content, nothing is shown and false is returned; true means the
        // dialog was asked to show.
        if (shareDialog.canShow(content)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            return true;
        }
        return false;
    }
}
