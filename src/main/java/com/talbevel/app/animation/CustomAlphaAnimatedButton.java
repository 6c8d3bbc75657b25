package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;

import app.fonts.FontLoader;

/**
 * It is used to change the alpha to Light value when the button is pressed. 
 * When a user press any button its alpha value is reduced.  
 */
public class CustomAlphaAnimatedButton extends Button {
	public Context context;
	public long lastClickTime = 0;
	public boolean pressed;
	public String helpDescription;
	public String shape;
	/**
	 * Without attrs, no font or help attributes are read. If any read fails, the exception is
	 * printed and the remaining setup, including the typeface, is skipped.
	 */
	public CustomAlphaAnimatedButton(final Context context,final AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		if(attrs!=null){
		try {
			FontLoader fontLoader = new FontLoader(this.context, attrs);
			TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
			int count = arr.getIndexCount();

			// Only attributes set in XML are visited, so unset ones leave their fields null.
			for (int i = 0; i < count; ++i) {
				int attr = arr.getIndex(i);
				if(attr == R.styleable.font_small_help_description) {
					helpDescription = arr.getString(attr);
					setHelpDescription(helpDescription);
				}else if (attr == R.styleable.font_small_view_shape) {
					shape = arr.getString(attr);
					setShape(shape);
				}
			}

			// The array is recycled once reading is done. The typeface comes from the loader built
			// earlier.
			arr.recycle();
			this.setTypeface(fontLoader.typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.TextView#performClick()
	 */
	@Override
	public boolean performClick() {
		// Ignores clicks that come too soon after the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		// Only accepted clicks move the timestamp, so the window is measured from the last click
		// that went through.
		lastClickTime = SystemClock.elapsedRealtime();

		return super.performClick();
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#drawableStateChanged()
	 */
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		try {
		// If the state array is empty, pressed keeps its previous value.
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
			Log.e("d NullPointerException", e.toString());

		}
		// Alpha is reapplied on every state change, so the button returns to full opacity as soon
		// as the press ends.
		if (pressed) {
			setAlpha(.5f);
		} else {
			setAlpha(1.0f);
		}
		

	}


	/**
	 * @return help description for continuous help
	 */
	public String getHelpDescription() {
		return helpDescription;
	}

	/**
	 * set help description for continuous help
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
		// Setting a listener makes the button clickable. A listener set later by a caller replaces
		// this empty one.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * @return shape like circle, rect for continuous help.
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * Set shape like circle, rect for continuous help.
	 * @param shape
	 */
	public void setShape(String shape) {
		this.shape = shape;
		
	}

}
