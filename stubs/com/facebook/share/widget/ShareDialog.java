package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for Facebook's share dialog, which can't be had here: Facebook's screen is not
 * rebuilt. Content can be shown when it has photos and each has a bitmap; show logs what it
 * would share.
 */
public class ShareDialog {
    /**
     * This has only AUTOMATIC, unlike Facebook's Mode, which also has NATIVE, WEB and FEED.
     */
    public enum Mode { AUTOMATIC }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * No check is made for the Facebook app, which Facebook's dialog needs before it can share
     * photos.
     */
    public boolean canShow(SharePhotoContent content) {
        if (content.getPhotos().isEmpty()) {
            return false;
        }
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                return false;
            }
        }
        return true;
    }

    public void show(SharePhotoContent content, Mode mode) {
        StringBuilder sizes = new StringBuilder();
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            sizes.append(' ').append(bitmap.getWidth()).append('x').append(bitmap.getHeight());
        }
        Log.i("ShareDialog", activity.getLocalClassName() + " shares " + content.getPhotos().size()
                + " photo(s)," + sizes + " (" + mode + ")");
    }
}
