/*
 * An EditText that only holds help description and shape strings through getters and setters. It
 * reads no attributes, so both strings start null.
 */
package com.talbevel.app.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MessageViewEditText   extends EditText {
	public String shape;
	public String helpDescription;
	public MessageViewEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }
   
    public MessageViewEditText(Context context, AttributeSet attrs)
    {
        // Both constructors defer entirely to EditText and add no setup of their own.
        super(context, attrs);
    }
    public String getHelpDescription() {
        return helpDescription;
    }
        public void setHelpDescription(String str) {
        	helpDescription= str;
	       	 helpDescription= str;
	       }
		public void setShape(String str) {
	    	shape=str;
	    }
	    public String getShape() {
	        return shape;
	    }
		
	    
}
