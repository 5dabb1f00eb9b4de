/*
 * A Button that swaps its background and text colours while it is pressed, with an optional
 * rounded GradientDrawable background. Its touch listener passes each raw MotionEvent action to
 * applyState: DOWN applies the pressed settings, and UP or CANCEL restores the normal ones. Each
 * look can be given as an int colour, a hex string parsed with Color.parseColor, or a background
 * resource. An int colour of 0 counts as unset, so the hex string is used in its place. When
 * rounded is true, colours go into the shared drawable; otherwise they go straight to the view
 * background.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;

class QuickSdkStateButton extends Button
{


	/**
	 * Each look has a hex and an int pair. A non-zero int wins, and an empty string together with
	 * 0 means unset. Because 0 is also Color.TRANSPARENT, the int form cannot choose full
	 * transparency.
	 */
	String normalBackgroundColorHex = "";
	int normalBackgroundColor = 0;

	String pressedBackgroundColorHex = "";
	int pressedBackgroundColor = 0;

	/**
	 * Resources are applied after the colours in applyState, so a non-zero resource replaces the
	 * colour background for that state.
	 */
	int normalBackgroundRes = 0;
	int pressedBackgroundRes = 0;

	String normalTextColorHex = "";
	int normalTextColor = 0;

	String pressedTextColorHex = "";
	int pressedTextColor = 0;


	/**
	 * Radius is in pixels and shape is a GradientDrawable shape constant; setRounded copies both
	 * into the drawable when it installs it.
	 */
	private float cornerRadius = 8;
	private int shape = GradientDrawable.RECTANGLE;
	Boolean rounded = false;
	/**
	 * The drawable is created lazily by whichever setter first needs it, but it becomes the
	 * background only when setRounded(true) is called.
	 */
	GradientDrawable drawable;
	
	private QuickSdkStateButton(Context context)
	{
		super(context, null, 0);
		initDefaults();
	}

	private QuickSdkStateButton(Context context, byte flag)
	{
		this(context);
	}

	/**
	 * Only this constructor is public; it chains through the byte one to the Context one, which
	 * applies the defaults.
	 */
	public QuickSdkStateButton(Context context, char flag)
	{
		this(context, (byte) 0);
	}
	 
	/**
	 * rounded is still false during construction, so the transparent-background branch runs here.
	 */
	private void initDefaults()
	{
		// set some defaults
		if(rounded){
			if(drawable == null) drawable = new GradientDrawable();
			drawable.setColor(0);
		}else{
			setBackgroundColor(Color.TRANSPARENT);
		}

		setGravity(Gravity.CENTER);
		
		// apply button appearance to touch event
		setOnTouchListener(new QuickSdkStateButtonTouchListener(this));
		
	}

	/**
	 * state is the raw MotionEvent action. Only DOWN, UP and CANCEL change the look; CANCEL
	 * restores the normal colours as UP does.
	 */
	void applyState(int state)
	{
		Log.d("quicksdk button","state:"+state);

		// On DOWN, a state with neither an int nor a hex value set leaves that part of the look
		// unchanged.
		if(state == MotionEvent.ACTION_DOWN)
		{

			if(pressedBackgroundColor != 0)
			{
				if(rounded){
					if(drawable == null) drawable = new GradientDrawable();
					drawable.setColor(pressedBackgroundColor);
				}else{
					setBackgroundColor(pressedBackgroundColor);
				}
			}
			else
			{
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// for example one without a leading '#'.
				if(!pressedBackgroundColorHex.equals(""))
				{
					if(rounded){
						if(drawable == null) drawable = new GradientDrawable();
						drawable.setColor(Color.parseColor(pressedBackgroundColorHex));
					}else{
						setBackgroundColor(Color.parseColor(pressedBackgroundColorHex));
					}
				}
			}

			if(pressedTextColor != 0)
			{
				setTextColor(pressedTextColor);
			}
			else
			{
				if(!pressedTextColorHex.equals(""))
				{
					setTextColor(Color.parseColor(pressedTextColorHex));
				}
			}

			if(pressedBackgroundRes != 0)
			{
				setBackgroundResource(pressedBackgroundRes);
			}
		}
		
		if(state == MotionEvent.ACTION_UP || state == MotionEvent.ACTION_CANCEL)
		{
			

			// With no normal background given, UP or CANCEL resets the background to transparent
			// rather than leaving the pressed colour.
			if(normalBackgroundColor == 0
			   && normalBackgroundColorHex.equals(""))
			{
				if(rounded){
					if(drawable == null) drawable = new GradientDrawable();
					drawable.setColor(Color.TRANSPARENT);
				}else{
					setBackgroundColor(Color.TRANSPARENT);
				}
			}
			else
			{
				if(normalBackgroundColor != 0)
				{
					if(rounded){
						if(drawable == null) drawable = new GradientDrawable();
						drawable.setColor(normalBackgroundColor);
					}else{
						setBackgroundColor(normalBackgroundColor);
					}
				}
				else
				{
					if(rounded){
						if(drawable == null) drawable = new GradientDrawable();
						drawable.setColor(Color.parseColor(normalBackgroundColorHex));
					}else{
						setBackgroundColor(Color.parseColor(normalBackgroundColorHex));
					}
				}
			}

	
			// With no normal text colour given, the text falls back to black.
			if(normalTextColor == 0
			   && normalTextColorHex.equals(""))
			{
				setTextColor(Color.BLACK);
			}
			else
			{
				if(normalTextColor != 0)
				{
					setTextColor(normalTextColor);
				}
				else
				{
					setTextColor(Color.parseColor(normalTextColorHex));
				}
			}
			
			if(normalBackgroundRes != 0)
			{
				setBackgroundResource(normalBackgroundRes);
			}
			
		}
		
	}
	
	/**
	 * Updates both the stored radius and the drawable, so it takes effect whether or not rounded
	 * is already on.
	 */
	public void setCornerRadius(float radius){
		this.cornerRadius = radius;
		if(drawable == null) drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
	}

	/**
	 * 0 clears the background to transparent, which matches how applyState treats an unset normal
	 * colour.
	 */
	public void setNormalBackgroundColor(int color)
	{
		this.normalBackgroundColor = color;
		if(this.normalBackgroundColor == 0){
			if(rounded){
				if(drawable == null) drawable = new GradientDrawable();
				drawable.setColor(Color.TRANSPARENT);
			}else{
				setBackgroundColor(Color.TRANSPARENT);
			}
		}else{
			if(rounded){
				if(drawable == null) drawable = new GradientDrawable();
				drawable.setColor(color);
			}else{
				setBackgroundColor(color);
			}
		}
		

	}

	/**
	 * Installs the drawable with the shape and radius stored at this moment, so setShape must be
	 * called before this to take effect.
	 */
	public void setRounded(Boolean rounded)
	{
		this.rounded = rounded;
		if(rounded){
			if(drawable == null) drawable = new GradientDrawable();
			drawable.setShape(this.shape);
			drawable.setCornerRadius(this.cornerRadius);
			setBackgroundDrawable(drawable);
		}
	}

	/**
	 * An empty string clears the background to transparent; any other string is parsed and applied
	 * at once.
	 */
	public void setNormalBackgroundColorHex(String color)
	{
		this.normalBackgroundColorHex = color;
		if(color.equals("")){
			if(rounded){
				if(drawable == null) drawable = new GradientDrawable();
				drawable.setColor(Color.TRANSPARENT);
			}else{
				setBackgroundColor(Color.TRANSPARENT);
			}
			
		}else{
			if(rounded){
				if(drawable == null) drawable = new GradientDrawable();
				drawable.setColor(Color.parseColor(color));
			}else{
				setBackgroundColor(Color.parseColor(color));
			}
		}
	}

	/**
	 * The pressed setters only store their values; they show on the next ACTION_DOWN.
	 */
	public void setPressedBackgroundColor(int color)
	{
		this.pressedBackgroundColor = color;
	}

	public void setPressedBackgroundColorHex(String color)
	{
		this.pressedBackgroundColorHex = color;
	}

	/**
	 * 0 stores "no resource" and leaves the current background in place.
	 */
	public void setNormalBackgroundRes(int res)
	{
		this.normalBackgroundRes = res;
		if(res != 0)
		{
			this.setBackgroundResource(res);
		}
	}
	
	/**
	 * Applied at once, so the string must be parseable, for example "#FF0000".
	 */
	public void setNormalTextColorHex(String color)
	{
		this.normalTextColorHex = color;
		this.setTextColor(Color.parseColor(color));
	}

	public void setPressedBackgroundRes(int res)
	{
		this.pressedBackgroundRes = res;
	}

	public void setPressedTextColorHex(String color)
	{
		this.pressedTextColorHex = color;
	}

	public void setNormalTextColor(int color)
	{
		this.normalTextColor = color;
		this.setTextColor(color);
	}

	public void setPressedTextColor(int color)
	{
		this.pressedTextColor = color;
	}

	/**
	 * Only stores the shape; it reaches the drawable when setRounded(true) is called afterwards.
	 */
	public void setShape(int shape)
	{
		this.shape = shape;
	}
}
