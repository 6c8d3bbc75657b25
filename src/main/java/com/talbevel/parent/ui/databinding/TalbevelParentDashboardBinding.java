/*
 * Declares the binding type for a parent dashboard layout with a child picker, pie charts, and
 * list sections with empty-state texts for timetable, homework, results and activities.
 * Implementations for different layouts pass thirty views to the one constructor, which keeps only
 * thirteen of them as public fields. Implementations must also provide setViewModel for a
 * ParentDashboardViewModel.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.discretescrollview.DiscreteScrollView;
import com.talbevel.parent.viewmodel.ParentDashboardViewModel;

public abstract class TalbevelParentDashboardBinding extends ViewDataBinding {
    /**
     * Receives the constructor's homwork argument.
     */
    public final RecyclerView homworkList;
    public final CustomAnimatedRelativeLayout animatedRelativeLayout;
    public final TextView noHoeWorkId;
    public final TextView noKidsId;
    public final TextView noResultId;
    public final TextView noTimeTableId;
    public final DiscreteScrollView picker;
    public final PieChart pieReadProgress;
    /**
     * Null when built by TalbevelParentDashboardBindingSw564dpV17Impl, which passes null for this
     * view.
     */
    public final RelativeLayout relativeTimetable;
    public final RecyclerView resultList;
    public final CustomAnimatedLinearLayout tabParent;
    public final TextView teacherName;
    /**
     * Receives the constructor's timetable argument.
     */
    public final RecyclerView timetableList;
    /**
     * Views such as activityList, pieAttendance, pieFees, kidsName and kidsCourse are accepted but
     * not kept, so callers cannot reach them through this type.
     */
    public TalbevelParentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView activityList
        , CustomAnimatedLinearLayout activtiesLayout
        , CustomAnimatedLinearLayout homeworkLayout
        , RelativeLayout homeworkLayoutRelative
        , RecyclerView homwork
        , CustomAnimatedTextView kidsCourse
        , TextView kidsName
        , CustomAnimatedRelativeLayout animatedRelativeLayout
        , TextView noHoeWorkId
        , TextView noKidsId
        , TextView noResultId
        , TextView noTimeTableId
        , TextView noUpcomingActivitiesId
        , CustomAnimatedTextView nodata
        , CustomAnimatedLinearLayout nodatalayout
        , CustomAnimatedLinearLayout parentGraph
        , DiscreteScrollView picker
        , PieChart pieAttendance
        , PieChart pieFees
        , PieChart pieReadProgress
        , CustomAnimatedLinearLayout progressViewLayout
        , RelativeLayout relativeTimetable
        , CustomAnimatedLinearLayout resultLayout
        , RecyclerView resultList
        , RelativeLayout resultRelativeLayout
        , CustomAnimatedLinearLayout tabParent
        , TextView teacherName
        , CustomAnimatedLinearLayout timeTableLayout
        , RecyclerView timetable
        , RelativeLayout upcomeingActivitiesRelative
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homworkList = homwork;
        this.animatedRelativeLayout = animatedRelativeLayout;
        this.noHoeWorkId = noHoeWorkId;
        this.noKidsId = noKidsId;
        this.noResultId = noResultId;
        this.noTimeTableId = noTimeTableId;
        this.picker = picker;
        this.pieReadProgress = pieReadProgress;
        this.relativeTimetable = relativeTimetable;
        this.resultList = resultList;
        this.tabParent = tabParent;
        this.teacherName = teacherName;
        this.timetableList = timetable;
    }
    public abstract void setViewModel(ParentDashboardViewModel viewModel);
}
