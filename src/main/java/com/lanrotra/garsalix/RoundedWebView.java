package com.lanrotra.garsalix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.webkit.WebView;

/**
 * A WebView whose page is drawn inside rounded corners, matching {@link RoundedRelativeLayout}.
 */
class RoundedWebView extends WebView {

    private final Path path = new Path();

    public RoundedWebView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // 12 dp is the same radius as RoundedRelativeLayout.
        float radius = PixelUtil.convertDpToPixel(12);
        path.reset();
        // The page scrolls under the canvas, so the clip follows the scroll position.
        path.addRoundRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), radius, radius, Path.Direction.CW);
        // Clipping before super.draw keeps the page content inside the rounded shape.
        canvas.clipPath(path);
        super.draw(canvas);
    }
}
