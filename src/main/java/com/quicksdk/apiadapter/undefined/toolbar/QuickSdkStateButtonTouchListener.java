/*
 * Forwards every touch action on a state button to applyState. It returns true, which consumes the
 * event, so the button's own touch handling, including click listeners, does not run.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.view.MotionEvent;
import android.view.View;

final class QuickSdkStateButtonTouchListener implements View.OnTouchListener
{
	final QuickSdkStateButton stateButton;

	QuickSdkStateButtonTouchListener(QuickSdkStateButton button)
	{
		this.stateButton = button;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		this.stateButton.applyState(event.getAction());
		
		return true;
	}

}
