/*
 * An AppCompatEditText that fixes its own layout and input limits at construction: wrap-content
 * LinearLayout params with margins, at most 11 lines, a 150-character filter and a FontLoader
 * typeface. It also reads help description and shape strings from the font_small styleable. On
 * each text change it clears any error, forwards the change with the view's id to an optional
 * listener, and disables the field with a toast at 10 lines. Clicks within
 * ApplicationConstant.CLICK_TIME of the last accepted one are ignored.
 */
package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.talbevel.app.interfaces.CustomEditTextChange;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;

import app.fonts.FontLoader;

public class CustomEditText extends AppCompatEditText{

	public long lastClickTime = 0;
	  /**
	   * Optional. While it is null, onTextChanged simply skips forwarding.
	   */
	  public CustomEditTextChange changeListener;
	  public String shape;
	  public String helpDescription;
	  public Context context;
	  public CustomEditText(Context context, AttributeSet attrs, int defStyle)
	    {
	        super(context, attrs, defStyle);
	        // Set before applyAttributes, which hands this field to FontLoader.
	        this.context=context;
	        applyAttributes(attrs);
	    }
	   
	    public CustomEditText(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);
	        this.context=context;
	        applyAttributes(attrs);
	    }
	        public void applyAttributes( AttributeSet attrs)
	        {
	        		  // These params assume a LinearLayout parent. The margins of 120 and 60 are
	        		  // raw pixel values, since LayoutParams takes pixels.
	        		  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									   LinearLayout.LayoutParams.WRAP_CONTENT, // width
									   LinearLayout.LayoutParams.WRAP_CONTENT // height
									   );

	        		  FontLoader fontLoader = new FontLoader(context, attrs);
	        		  lp.topMargin = 120;
	        		  lp.bottomMargin = 60;
	        		  this.setLayoutParams(lp);
	        		  this.setMaxLines(11);
	        		  // setFilters replaces the whole filter list, so this single LengthFilter
	        		  // becomes the only one. Pasting 200 characters, for example, keeps just the
	        		  // first 150.
	        		  InputFilter[] FilterArray = new InputFilter[1];

	        		  FilterArray[0] = new InputFilter.LengthFilter(150);
	        		  this.setFilters(FilterArray);
	        		  setTypeface(fontLoader.typeface );

	        		 TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
	        		  // Only attributes present in the XML are indexed, so an omitted attribute
	        		  // leaves its field null.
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
	                            this.setShape(shape);
	                       }
	                       
	                    }
	                    styledAttrs.recycle();
			}
	        
	        
	        
	        @Override
		  public void setOnKeyListener(OnKeyListener l) {
		      super.setOnKeyListener(l);
		  }
	        @Override
			public void addTextChangedListener(TextWatcher watcher) {

	        	super.addTextChangedListener(watcher);
			}
	    
	    @Override
	   
	    public boolean performClick() {
	        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {


	            return false;
	        }
	        lastClickTime = SystemClock.elapsedRealtime();

	        return super.performClick();
	    }

	    
	    @Override
	    public void onTextChanged(CharSequence text, int start,
	            int lengthBefore, int lengthAfter) {
	        
	        super.onTextChanged(text, start, lengthBefore, lengthAfter);
	        // Clearing the error on every edit drops any validation message as soon as the text
	        // changes.
	        this.setError(null);
	        if(changeListener!=null)
	        changeListener.onTextChanged(this.getId(), text, start, lengthBefore, lengthAfter);
	        // The threshold of 10 sits below the setMaxLines value of 11, so the field is disabled
	        // once text reaches its tenth line. A later change that brings the count back under
	        // 10, such as a programmatic setText, enables it again.
	        if(this.getLineCount()>=10){
	        	  Toast toast = Toast.makeText(context, "Maximum Line Limit Reached.", Toast.LENGTH_SHORT);
                  toast.show();
                  this.setEnabled(false);
	        }else
	        {
	        	this.setEnabled(true);
	        }
	    }
	    public String getHelpDescription() {
	        return helpDescription;
	    }
	    public void setHelpDescription(String str) {
	        helpDescription = str;
	    }
	    public void setShape(String str) {
	    	shape=str;
	    }
	    public String getShape() {
	        return shape;
	    }
	   
}
