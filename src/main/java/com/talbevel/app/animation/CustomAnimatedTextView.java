/*
 * A TextView that, when inflated with attributes, applies a typeface from FontLoader and reads
 * help description and shape strings from the font_small styleable. Both constructors store the
 * context and then call applyAttributes. performClick ignores clicks that arrive within
 * ApplicationConstant.CLICK_TIME of the previous accepted one.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.fonts.FontLoader;

public class CustomAnimatedTextView extends TextView
{
	
	public String shape;
	public String helpDescription;
	public long lastClickTime = 0;
	public Context context;
	
	public CustomAnimatedTextView(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		// This is assigned before applyAttributes because the FontLoader built there takes this
		// field. Set later, the loader would receive null.
		this.context = context;
		applyAttributes(attributeSet);
	}

	public CustomAnimatedTextView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		this.context = context;
		applyAttributes(attributeSet);
	}

	/**
	 * Final because constructors call it, so a subclass cannot override it and run before its own
	 * fields are initialised. A null attribute set leaves the default typeface and both strings
	 * null.
	 */
	public final void applyAttributes(AttributeSet attrs) {
		if (attrs != null) {
			FontLoader fontLoader = new FontLoader(context, attrs);
			final TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
			try {
				helpDescription = styledAttrs.getString(R.styleable.font_small_help_description);
				setHelpDescription(helpDescription);
				shape = styledAttrs.getString(R.styleable.font_small_view_shape);
				setShape(shape);
				setTypeface(fontLoader.typeface);
			} finally {
				// Recycling in finally releases the array even if a lookup or setTypeface throws.
				styledAttrs.recycle();
			}
		}
	}
	
	public void setHelpDescription(String str) {
        helpDescription = str;
    }
	public String getHelpDescription() {
        return helpDescription;
    }
	public String getShape() {
        return shape;
    }
    public void setShape(String str) {
    	shape = str;
    }
    @SuppressLint({ "NewApi", "LongLogTag" })
	@Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        try {
		        for (int state : getDrawableState()) {
		            if (android.R.attr.state_pressed == state) {
		            	
		            	 break;
		            }
		        }
           }
        catch (NullPointerException e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
    @Override
    public boolean performClick() {
    	// A click inside the window returns false and does not move lastClickTime, so the window
    	// is measured from the last accepted click.
    	if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return super.performClick();
    }
}
