/*
 * A TextView that applies a FontLoader typeface and reads help description and shape strings from
 * the font_small styleable. It dims itself to half opacity while pressed, through
 * drawableStateChanged. It also ignores clicks within ApplicationConstant.CLICK_TIME of the last
 * accepted one.
 */
package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;

import app.fonts.FontLoader;

public class SimpleAlphaAnimatedTextView extends TextView {
    public long    lastClickTime = 0;
    public Context context;
    public String  helpDescription;
    public String  shape;
    /**
     * The last pressed state worked out in drawableStateChanged, which reads it to pick the alpha.
     */
    public boolean pressed;

    public String getHelpDescription() {
        return helpDescription;
    }

    public void setHelpDescription(String str) {
        helpDescription = str;
    }

    public SimpleAlphaAnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (attrs != null) {
            FontLoader fontLoader = new FontLoader(this.context, attrs);
            final TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);

            try {
                helpDescription = styledAttrs.getString(R.styleable.font_small_help_description);
                setHelpDescription(helpDescription);
                shape = styledAttrs.getString(R.styleable.font_small_view_shape);
                setShape(shape);
                setTypeface(fontLoader.typeface);
            } finally {
                styledAttrs.recycle();
            }

        }
    }

    /**
     * This constructor applies no typeface and reads no attributes, so both strings stay null.
     */
    public SimpleAlphaAnimatedTextView(Context context) {
        super(context);
        this.context = context;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String name) {
        shape = name;

    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        try {
            // Each non-pressed entry sets pressed to false until state_pressed is found, which
            // sets it true and stops the loop. An empty state array runs no iteration and keeps
            // the previous value. For example, {enabled, pressed} ends true and {enabled, focused}
            // ends false.
            for (int state : getDrawableState()) {
                if (android.R.attr.state_pressed == state) {
                    pressed = true;
                    break;
                } else {
                    pressed = false;
                }
            }
        }

        catch (NullPointerException e) {

            Log.e("drawableStateChanged NullPointerException", e.toString());
        }
        // Alpha is 0.5 while pressed and 1.0 otherwise, so releasing the touch restores full
        // opacity on the next state change.
        if (pressed) {

            this.setAlpha(0.5f);

        }

        else {

            this.setAlpha(1.0f);
        }
    }

    @Override
    public boolean performClick() {
        // A refused click returns false and leaves lastClickTime untouched.
        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {

            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        return super.performClick();
    }
}
