package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.talbevel.app.util.ApplicationConstant;

/**
 * It is used to change the alpha to Light value when the Relative layout is pressed. 
 * When a user press any button its alpha value is reduced.  
 */
public class CustomAlphaAnimatedRelativeLayout extends RelativeLayout {
	/**
	 * The pressed flag persists between state changes and drives the alpha below.
	 */
	public boolean pressed;
	public String shape;
	public String helpDescription;
	public long lastClickTime = 0;
	
	/**
	 * @param context
	 * @param attrs
	 */
	public CustomAlphaAnimatedRelativeLayout(Context context, AttributeSet attrs) {
		// No attributes are read here, so help description and shape remain null until their
		// setters are called.
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.widget.RelativeLayout#performClick()
	 */
	@Override
	public boolean performClick() {
		// Ignores clicks that come too soon after the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		// Only accepted clicks update the timestamp, so the wait is measured from the last click
		// that went through.
		lastClickTime = SystemClock.elapsedRealtime();
		return super.performClick();
	}

	/* (non-Javadoc)
	 * @see android.widget.RelativeLayout#drawableStateChanged()
	 */
	@SuppressLint("NewApi")
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		try {
		// If the state array is empty, pressed keeps its earlier value.
		int[] myDrawableState = getDrawableState();
		for(int item:myDrawableState){
			if(android.R.attr.state_pressed==item){
				pressed=true;
				break;
			}else{
				pressed=false;
			}
		}
		}catch (NullPointerException e) {
			Log.e("drawableState NullPointerException", e.toString());

		}
		// Half opacity while pressed, full otherwise. This is applied again on every drawable
		// state change.
		if (pressed) {
			setAlpha(.5f);
		} else {
			setAlpha(1.0f);
		}
		

	}
	/**
	 * @return the help description for continues help.
	 */
	public String getHelpDescription() {
		return helpDescription;
	}

	/**
	 * @param helpDescription set the help description for continues help.
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
		
	}

	/**
	 * @return return the shape for continues help.
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * @param shape set the shape for continues help.
	 */
	public void setShape(String shape) {
		this.shape = shape;
		
	}

}
