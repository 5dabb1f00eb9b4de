/*
 * Opens the toolbar's exit dialog, creating it on first use, each time the floating button is
 * clicked.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.view.View;

final class QuickSdkToolBarClickListener implements View.OnClickListener
{
	final QuickSdkToolBar toolBar;

	QuickSdkToolBarClickListener(QuickSdkToolBar toolBar)
	{
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view)
	{
		this.toolBar.showExitDialog();
	}
}
