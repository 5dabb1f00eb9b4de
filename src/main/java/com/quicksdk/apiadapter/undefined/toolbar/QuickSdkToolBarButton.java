package com.quicksdk.apiadapter.undefined.toolbar;

import android.content.Context;
import android.graphics.Color;

/**
 * The toolbar's floating button: white on blue, yellow on dark blue while pressed.
 */
final class QuickSdkToolBarButton extends QuickSdkStateButton
{
	QuickSdkToolBarButton(Context context)
	{
		super(context, 'b');
		setText("测试");
		// Both colour pairs are opaque ARGB. The pressed pair shows while the button is touched.
		setNormalBackgroundColor(0xFF1E88E5);
		setPressedBackgroundColor(0xFF0D2C6B);
		setNormalTextColor(Color.WHITE);
		setPressedTextColor(Color.YELLOW);
	}
}
