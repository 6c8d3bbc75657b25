/*
 * A LinearLayout that holds two strings, a help description and a shape, and drops repeat clicks
 * that come within ApplicationConstant.CLICK_TIME of the last accepted one. When inflated from
 * XML, both strings are read from the font_small styleable attributes. They are plain fields with
 * getters and setters and play no part in layout or drawing.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

public class CustomAnimatedLinearLayout extends LinearLayout {

    public long    lastClickTime    = 0;
    public String  helpDescription;
    public String  shape;

    public void setHelpDescription(String str) {
        helpDescription = str;
    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public CustomAnimatedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without an attribute set, both strings stay null. getString also returns null for any
        // attribute the XML leaves out.
        if (attrs != null) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.font_small);
            try {
                helpDescription = styledAttrs.getString(R.styleable.font_small_help_description);
                setHelpDescription(helpDescription);

                shape = styledAttrs.getString(R.styleable.font_small_view_shape);
                setShape(shape);

            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                styledAttrs.recycle();
            }
        }
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String name) {
        shape = name;
    }

    @SuppressLint("NewApi")
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        try {
            for (int state : getDrawableState()) {
                if (android.R.attr.state_pressed == state) {

                    break;
                }
            }
        } catch (NullPointerException e) {
            ApplicationUtil.loggerInfo(e);
        }

    }

    @Override
    public boolean performClick() {
        // A rejected click returns false and leaves lastClickTime unchanged. The window therefore
        // counts from the last click that went through, not from the last tap.
        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return super.performClick();
    }
}
