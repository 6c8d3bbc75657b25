/*
 * Declares a timetable dashboard card's views (the date, subject, teacher and time texts and the
 * root CardView) plus the TimetableEntry slot. A subclass passes the located views to the
 * constructor and implements setTimetableItem, which stores the entry in mTimetableItem for the
 * rebind to read.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.model.TimetableEntry;

public abstract class TimetableDashboardItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView dateText;
    @NonNull
    public final CardView rootCard;
    @NonNull
    public final TextView subjectText;
    @NonNull
    public final TextView teacherText;
    @NonNull
    public final TextView timeText;
    /**
     * Holds the entry from the last setTimetableItem call; it stays null until then.
     */
    public TimetableEntry mTimetableItem;
    public TimetableDashboardItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dateText, CardView rootCard, TextView subjectText
        , TextView teacherText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateText = dateText;
        this.rootCard = rootCard;
        this.subjectText = subjectText;
        this.teacherText = teacherText;
        this.timeText = timeText;
    }
    public abstract void setTimetableItem(@Nullable TimetableEntry TimetableItem);
}
