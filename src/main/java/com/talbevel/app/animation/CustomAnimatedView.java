/*
 * A LinearLayout with help description and shape strings, plus a click guard that refuses clicks
 * closer together than ApplicationConstant.CLICK_TIME. The constructor reads no custom attributes,
 * so the strings are set only through the setters.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.talbevel.app.util.ApplicationConstant;

public class CustomAnimatedView extends LinearLayout {
	public long	lastClickTime	= 0;
	public String	helpDescription;
	public String	shape;

	/**
	 * Both strings start null, because no styleable attributes are read here, unlike in the
	 * sibling layouts.
	 */
	public CustomAnimatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return the helpDescription
	 */
	public String getHelpDescription() {
		return helpDescription;
	}

	public String getShape() {
		return shape;
	}

	@Override
	@SuppressLint("NewApi")
	public void drawableStateChanged() {
		super.drawableStateChanged();
		try {
			for (int state : getDrawableState()) {
				if (android.R.attr.state_pressed == state) {

					break;
				}
			}
		} catch (NullPointerException e) {
			Log.e("drawableStateChanged NullPointerException", e.toString());
		}
	}

	@Override
	public boolean performClick() {
		// A refused click returns false and leaves lastClickTime as it is, so timing starts from
		// the last accepted click.
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		return super.performClick();
	}

	/**
	 * @param helpDescription
	 *            the helpDescription to set
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
	}

	public void setShape(String name) {
		shape = name;
	}

}
