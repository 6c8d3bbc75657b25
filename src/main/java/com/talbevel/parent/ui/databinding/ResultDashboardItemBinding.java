/*
 * Declares the views and the AssessmentResult variable of a dashboard result card. A subclass
 * locates the four text views and passes them to the constructor. It also implements
 * setDashboardItem, which stores the item in mDashboardItem for its bindings to read.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.AssessmentResult;

public abstract class ResultDashboardItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Holds the item last passed to setDashboardItem and is read on each rebind; it stays null
     * until the first call.
     */
    public AssessmentResult mDashboardItem;
    public ResultDashboardItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dateText, TextView scoreText, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateText = dateText;
        this.scoreText = scoreText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    public abstract void setDashboardItem(@Nullable AssessmentResult DashboardItem);
}
