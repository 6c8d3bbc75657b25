package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;

/**
 * It is used to change the alpha to Light value when the Imageview is pressed. 
 * When a user press any Imageview its alpha value is reduced.  
 */
public class CustomAlphaAnimatedImageViewLayout extends ImageView {
	/**
	 * Starts at zero. Because elapsedRealtime counts from boot, the first click passes unless it
	 * comes within CLICK_TIME of boot.
	 */
	public long lastClickTime = 0;
	public boolean pressed;
	public String helpDescription;
	public String shape;
	
	/**
	 * @param context
	 * @param attrs
	 */
	public CustomAlphaAnimatedImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without attrs, help description and shape stay null.
		if(attrs!=null){
		// getString gives null for an attribute not set in XML. The finally block recycles the
		// array even if a read throws.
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
	 * @see android.widget.ImageView#performClick()
	 * It prevented the multiple click on imageview. 
	 */
	@Override
	public boolean performClick() {
		// Ignores clicks that come too soon after the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		// A rejected click leaves the timestamp unchanged, so quick repeated taps do not extend
		// the window.
		lastClickTime = SystemClock.elapsedRealtime();

		return super.performClick();
	}

	/* (non-Javadoc)
	 * @see android.widget.ImageView#drawableStateChanged()
	 */
	@SuppressLint("NewApi")
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		try {
			// If the state array is empty, pressed keeps whatever value it had before.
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
			Log.e("NullPointerException", e.toString());

		}
		// Alpha follows the pressed flag on every state change: half while pressed, full
		// otherwise.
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
	 * @param helpDescription as the string format set this description. 
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
		
	}

	/**
	 * @return the shape of view like circle, oval for continuous help.
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * @param shape on the top of screen according to shape show the highlight in continuous help.
	 */
	public void setShape(String shape) {
		this.shape = shape;
		
	}

}
