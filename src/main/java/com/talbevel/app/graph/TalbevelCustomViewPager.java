/*
 * A ViewPager whose touch swiping stays off until it is enabled. Both touch hooks defer to
 * ViewPager only while pagingEnabled is true. Otherwise they return false, so the pager neither
 * intercepts nor consumes touches.
 */
package com.talbevel.app.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TalbevelCustomViewPager extends ViewPager {

    /**
     * Starts false, so a freshly inflated pager ignores swipes.
     */
    public boolean pagingEnabled = false;

    public TalbevelCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
