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
 * This custom animation layout for Imageview it changes the help description and shape active.  
 *  
 */
public class CustomAnimatedImageViewLayout extends ImageView {
	/**
	 * Starts at zero, so the first click passes unless it comes within CLICK_TIME of boot.
	 */
	public long lastClickTime = 0;
	public String helpDescription;
	public String shape;
	
	/**
	 * @param context
	 * @param attrs
	 */
	public CustomAnimatedImageViewLayout(Context context, AttributeSet attrs) {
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
	 * @see android.widget.ImageView#performClick()
	 */
	@Override
	public boolean performClick() {
		// Ignores clicks that come too soon after the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		// Only a click that passes the check resets the timestamp.
		lastClickTime = SystemClock.elapsedRealtime();

		return super.performClick();
	}

	/* (non-Javadoc)
	 * @see android.widget.ImageView#drawableStateChanged()
	 */
	@SuppressLint("NewApi")
	@Override
	public void drawableStateChanged() {
		// Alpha is never changed here, so this view keeps its opacity while pressed.
		super.drawableStateChanged();
		try {
			int[] myDrawableState = getDrawableState();
			for(int item:myDrawableState){
				if(android.R.attr.state_pressed==item){
					break;
				}
			}
		}catch (NullPointerException e) {
			Log.e("drawableStateChanged NullPointerException", e.toString());

		}
		

	}
	/**
	 * @return the help description for continues help.
	 */
	public String getHelpDescription() {
		return helpDescription;
	}

	/**
	 * @param helpDescription set the description for continues help.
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
	 * @param shape set the shape of the view.
	 */
	public void setShape(String shape) {
		this.shape = shape;
		
	}

}
