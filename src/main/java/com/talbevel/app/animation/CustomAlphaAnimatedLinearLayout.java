package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

/**
 * It is used to change the alpha to Light value when the LinearLayout is pressed. 
 * When a user press any button its alpha value is reduced.  
 */
public class CustomAlphaAnimatedLinearLayout extends LinearLayout {
	/**
	 * Starts at zero, so the first click is accepted unless it comes within CLICK_TIME of boot.
	 */
	public long lastClickTime = 0;
	public boolean pressed;
	public String helpDescription;
	public String shape;
	
	/**
	 * @param context
	 * @param attrs
	 */
	public CustomAlphaAnimatedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without attrs, help description and shape stay null.
		if(attrs!=null){
		// Attributes missing from XML read as null. The finally block recycles the array even if a
		// read throws.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.font_small);
		try {
			helpDescription = arr.getString(R.styleable.font_small_help_description);
			setHelpDescription(helpDescription);
			shape = arr.getString(R.styleable.font_small_view_shape);
			setShape(shape);
			
		} finally {
			arr.recycle();
		}
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.LinearLayout#performClick()
	 * It prevent the multiple click on LinearLayout 
	 */
	@Override
	public boolean performClick() {
		// Ignores clicks that come too soon after the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		// Only a click that passes the check resets the timestamp, so the interval counts from the
		// last accepted click.
		lastClickTime = SystemClock.elapsedRealtime();

		return super.performClick();
	}

	/* (non-Javadoc)
	 * @see android.widget.LinearLayout#drawableStateChanged()
	 */
	@SuppressLint("NewApi")
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		try {
		// A pressed state anywhere in the array sets the flag. If the array is empty, the earlier
		// value is kept.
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
			ApplicationUtil.loggerInfo(e);
		}
		// Dims the whole layout to half while pressed and restores full opacity otherwise.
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
	 * @param helpDescription set description in the string format.
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
		
	}

	/**
	 * @return the shape of view.
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * @param shape set the shape of view as oval,circular,rect.
	 */
	public void setShape(String shape) {
		this.shape = shape;
		
	}

}
