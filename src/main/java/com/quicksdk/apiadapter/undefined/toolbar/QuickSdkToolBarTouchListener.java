package com.quicksdk.apiadapter.undefined.toolbar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the toolbar's window with the finger; a touch that does not move past the touch slop is a
 * tap and reaches the button's click listener.
 */
final class QuickSdkToolBarTouchListener implements View.OnTouchListener
{
	final QuickSdkToolBar toolBar;

	private float downRawX;
	private float downRawY;
	private boolean dragging;

	QuickSdkToolBarTouchListener(QuickSdkToolBar toolBar)
	{
		this.toolBar = toolBar;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		// This listener replaces the state button's own, so it applies the pressed and normal
		// looks as well.
		((QuickSdkStateButton) view).applyState(event.getAction());

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// This is the grab offset within the view. It is subtracted from raw positions so
				// the grabbed point stays under the finger.
				toolBar.touchX = event.getX();
				toolBar.touchY = event.getY();
				// Slop is measured in raw screen coordinates, because view-relative positions
				// shift as the window moves.
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				dragging = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
				// Once past the slop on either axis, the touch stays a drag until the next DOWN.
				if (Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop)
				{
					dragging = true;
				}
				if (dragging)
				{
					// Grabbed at x 20 in the view with the finger at raw x 300, the window moves
					// to x 280.
					toolBar.layoutParams.x = (int) (event.getRawX() - toolBar.touchX);
					toolBar.layoutParams.y = (int) (event.getRawY() - toolBar.touchY);
					toolBar.windowManager.updateViewLayout(toolBar.layout, toolBar.layoutParams);
				}
				break;

			case MotionEvent.ACTION_UP:
				if (!dragging)
				{
					// Every event is consumed, so a tap only becomes a click through this call.
					view.performClick();
				}
				break;
		}
		return true;
	}
}
