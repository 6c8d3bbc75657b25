package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

/**
 * This custom animation layout for image button it changes the help description and shape active.  
 *  
 */
public class CustomAnimatedImageButton extends AppCompatImageButton {
	 /**
	  * Starts at zero, so the first click passes unless it comes within CLICK_TIME of boot.
	  */
	 public long lastClickTime = 0;
	 public boolean pressed;
		public String helpDescription;
		public String shape;
		
		/**
		 * @param context
		 * @param attrs
		 */
		public CustomAnimatedImageButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Without attrs, help description and shape stay null.
			if(attrs!=null){
			// Attributes not set in XML read as null. The finally block recycles the array even if
			// a read throws.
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

	@Override
	  public boolean performClick() {
	      // Ignores clicks that come too soon after the previous one
	      if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
	          return false;
	      }
	      // A rejected click leaves the timestamp unchanged, so the window counts from the last
	      // accepted click.
	      lastClickTime = SystemClock.elapsedRealtime();

	      return super.performClick();
	  }

	
	@SuppressLint("NewApi")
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
	    	 ApplicationUtil.loggerInfo(e);

		}
		 // Half opacity while pressed and full otherwise, reapplied on every state change.
		 if (pressed){

	     	this.setAlpha(.5f);
	   } else {
	     	this.setAlpha(1.0f);
	   }

	}
	/**
	 * @return the help description for continue help.
	 */
	public String getHelpDescription() {
		return helpDescription;
	}

	/**
	 * @param helpDescription set help description for  continue help.
	 */
	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
	}

	/**
	 * @return the shape  like rect, circular etc for continue help.
	 */
	public String getShape() {
		return shape;
	}

	/**
	 * @param shape set shape for continue help.
	 */
	public void setShape(String shape) {
		this.shape = shape;
		
	}

}
