package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.fonts.FontLoader;

/**
 * CustomAnimatedButton is extends the android Button it used to setup the font and help description.  
 */
public class CustomAnimatedButton extends Button {
	/**
	 * Starts at zero, so the first click passes unless it comes within CLICK_TIME of boot.
	 */
	public long lastClickTime = 0;
	public Context context;
	public String helpDescription;
	public String shape;
	public CustomAnimatedButton(final Context context,final AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// Without attrs, help description and shape stay null. There is no try here, so an
		// exception while reading leaves this constructor.
		if(attrs!=null){
			FontLoader fontLoader = new FontLoader(this.context, attrs);
			TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
			int count = arr.getIndexCount();

			// Only attributes set in XML are visited. Unset ones leave their fields null.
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

			// The array is recycled before the typeface from the loader is applied.
			arr.recycle();
			this.setTypeface(fontLoader.typeface);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#performClick()
	 */
	@Override
	public boolean performClick() {
		// Ignores clicks that come too soon after the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		// Only accepted clicks move the timestamp.
		lastClickTime = SystemClock.elapsedRealtime();

		return super.performClick();
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#drawableStateChanged()
	 */
	@Override
	public void drawableStateChanged() {
		// Alpha is never changed here, so this button does not dim while pressed.
		super.drawableStateChanged();
		try {
		int[] myDrawableState = getDrawableState();
		for(int item:myDrawableState){
			if(android.R.attr.state_pressed==item){
				break;
				
			}
		}
		} catch (NullPointerException e) {
			ApplicationUtil.loggerInfo(e);

		}
	}

	/**
	 * @return the help description for continue help.
	 */
	public String getHelpDescription() {
		return helpDescription;
	}

	/**
	 * @param helpDescription set the description for continue help.
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
	}

	/**
	 * @return the shape like oval, circular, rectangle, etc.
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * @param shape set the shape like oval, circular, rectangle, etc.
	 */
	public void setShape(String shape) {
		this.shape = shape;
	}
}
