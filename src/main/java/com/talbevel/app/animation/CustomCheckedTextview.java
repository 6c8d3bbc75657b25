/*
 * A CheckedTextView that applies a FontLoader typeface and discards clicks that arrive within
 * ApplicationConstant.CLICK_TIME of the last accepted one. When inflated, it picks up help
 * description and shape strings from the font_small styleable.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.fonts.FontLoader;

public class CustomCheckedTextview extends CheckedTextView {
    public long lastClickTime = 0;
	public Context context;
	public String helpDescription;
	public String shape;
	 
	public String getHelpDescription() {
        return helpDescription;
    }
	public void setHelpDescription(String str) {
        helpDescription = str;
    }
	
	 public CustomCheckedTextview(Context context, AttributeSet attrs) {
	        super(context, attrs);  
	        // This is stored before the FontLoader is built, since the loader receives this field.
	        this.context=context;
	        
	        
	        if (attrs != null) {
	        	FontLoader fontLoader = new FontLoader(this.context, attrs);
	            final TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
	    		// getIndexCount covers only attributes actually present in the XML, so the loop
	    		// visits just those and any omitted attribute leaves its field null. For example,
	    		// XML that sets only the shape gives N of 1, and helpDescription stays null.
	    		final int N = styledAttrs.getIndexCount();
                for (int i = 0; i < N; i++) {
                    final int index = styledAttrs.getIndex(i);
                    if (index == R.styleable.font_small_help_description) {
                    	
                        helpDescription = styledAttrs.getString(index);
                        setHelpDescription(helpDescription);
                    }
                    else if(index == R.styleable.font_small_view_shape)
                    {
                    	shape = styledAttrs.getString(index);
                        setShape(shape);
                   }
                   
                }
    			styledAttrs.recycle();
    			// The typeface comes from the FontLoader rather than the styled array, so applying
    			// it after recycle does not depend on the recycled array.
    			setTypeface(fontLoader.typeface );
	        }
	 }
	 public String getShape() {
	        return shape;
	    }
	 public void setShape(String name) {
 		 shape=name;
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
	        // A click inside the window returns false without updating lastClickTime.
	        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {


	            return false;
	        }
	        lastClickTime = SystemClock.elapsedRealtime();

	        return super.performClick();
	    }
}
