// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar:horizontalcalendar, vendored by the app
// under this package), which no registry serves: the horizontal strip of dates in the layout; HorizontalCalendar fills it.
package com.talbevel.app.customcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalCalendarView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /** The calendar last built on this view; the day it centres after a scroll becomes selected. */
    HorizontalCalendar calendar;

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View centred = snapHelper.findSnapView(getLayoutManager());
                if (newState == SCROLL_STATE_IDLE && centred != null && calendar != null) {
                    calendar.select(getChildAdapterPosition(centred));
                }
            }
        });
    }
}
