package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;

import app.fonts.FontLoader;

/**
 *It is used to change the alpha to Light value when the textview is pressed. 
 * When a user press any textView its alpha value is reduced.  
 */
public class CustomAlphaAnimatedTextView extends TextView {
	 /**
	  * Starts at zero, so the first click is accepted unless it comes within CLICK_TIME of boot.
	  */
	 public long lastClickTime = 0;
	 public Context context;
	 public boolean pressed;
		public String helpDescription;
		public String shape;
		
		/**
		 * @param context
		 * @param attrs
		 */
		public CustomAlphaAnimatedTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context=context;
			// Without attrs, no font is loaded, and help description and shape stay null.
			if(attrs!=null){
			FontLoader fontLoader = new FontLoader(this.context, attrs);
			// Attributes not set in XML read as null. The finally block recycles the array even if
			// setting the typeface throws.
			TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
			try {
				helpDescription = arr.getString(R.styleable.font_small_help_description);
				setHelpDescription(helpDescription);
				shape = arr.getString(R.styleable.font_small_view_shape);
				setShape(shape);
				setTypeface(fontLoader.typeface);
				
			} finally {
				arr.recycle();
			}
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
	      // A rejected click leaves the timestamp as it was, so the window runs from the last
	      // accepted click.
	      lastClickTime = SystemClock.elapsedRealtime();

	      return super.performClick();
	  }

	
	 /* (non-Javadoc)
	 * @see android.widget.TextView#drawableStateChanged()
	 */
	@SuppressLint({ "NewApi", "LongLogTag" })
	@Override
	public void drawableStateChanged(){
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
	    	Log.e("drawableStateChanged NullPointerException", e.toString());

		}
		 // Alpha is set on every state change, so the text returns to full opacity once the press
		 // ends.
		 if (pressed){

	     	this.setAlpha(.5f);
	   } else {
	     	this.setAlpha(1.0f);
	   }

	}
	/**
	 * @return the help description for continues help.
	 */
	public String getHelpDescription() {
		return helpDescription;
	}

	/**
	 * @param helpDescription as String formate set the help description for continues help. 
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
	}

	/**
	 * @return the shape of the view like oval, circular, rect, etc.
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * @param shape set the shape of the view like oval, circular, rect, etc.
	 */
	public void setShape(String shape) {
		this.shape = shape;
		
	}

}
