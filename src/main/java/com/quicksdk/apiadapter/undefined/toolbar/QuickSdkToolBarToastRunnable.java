/*
 * When run, shows the given text as a short toast over the toolbar's activity; the caller chooses
 * the thread that runs it.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.widget.Toast;

final class QuickSdkToolBarToastRunnable implements Runnable
{
	final QuickSdkToolBar toolBar;
	final String text;

	QuickSdkToolBarToastRunnable(QuickSdkToolBar toolBar, String text)
	{
		this.toolBar = toolBar;
		this.text = text;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.toolBar.activity, this.text, Toast.LENGTH_SHORT).show();
	}
}
