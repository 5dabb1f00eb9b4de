/*
 * Clips a white RelativeLayout, its background and children alike, to a rectangle with 12dp
 * corners by setting the canvas clip before the normal drawing runs.
 */
package com.lanrotra.garsalix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.widget.RelativeLayout;

/**
 * A white RelativeLayout whose background and children are drawn inside rounded corners.
 */
class RoundedRelativeLayout extends RelativeLayout {

    private final Path path = new Path();

    public RoundedRelativeLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is recomputed on each draw from the display density; for example, density 2
        // gives 24 px.
        float radius = PixelUtil.convertDpToPixel(12);
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);
    }
}
