/*
 * Binds the parent dashboard layout whose root is a ScrollView. It matches thirty ids to slots 1
 * to 30 of a 31-slot view array and hands the views to the base constructor. It has no observable
 * fields and binds no values: the constructor schedules one pass, executeBindings only clears
 * mDirtyFlags, and setViewModel ignores its argument. The root ScrollView is kept in its own field
 * because the base type has no parameter for it.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import com.github.mikephil.charting.charts.PieChart;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.discretescrollview.DiscreteScrollView;
import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.ParentDashboardViewModel;

public class TalbevelParentDashboardBindingImpl extends TalbevelParentDashboardBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // main_parent is slot 1 and is passed to the base as animatedRelativeLayout; the
        // ScrollView root at slot 0 is found by its tag.
        sViewsWithIds.put(R.id.main_parent, 1);
        sViewsWithIds.put(R.id.tabParent, 2);
        sViewsWithIds.put(R.id.noKidsId, 3);
        sViewsWithIds.put(R.id.picker, 4);
        sViewsWithIds.put(R.id.parentGraph, 5);
        sViewsWithIds.put(R.id.progressViewLayout, 6);
        sViewsWithIds.put(R.id.pieAttendance, 7);
        sViewsWithIds.put(R.id.pieReadProgress, 8);
        sViewsWithIds.put(R.id.pieFees, 9);
        sViewsWithIds.put(R.id.kids_name, 10);
        sViewsWithIds.put(R.id.kids_course, 11);
        sViewsWithIds.put(R.id.teacherName, 12);
        sViewsWithIds.put(R.id.nodatalayout, 13);
        sViewsWithIds.put(R.id.nodata, 14);
        sViewsWithIds.put(R.id.relativeTimetable, 15);
        sViewsWithIds.put(R.id.noTimeTableId, 16);
        sViewsWithIds.put(R.id.timeTableLayout, 17);
        sViewsWithIds.put(R.id.timetable_list, 18);
        sViewsWithIds.put(R.id.homeworkLayoutRelative, 19);
        sViewsWithIds.put(R.id.noHoeWorkId, 20);
        sViewsWithIds.put(R.id.homeworkLayout, 21);
        sViewsWithIds.put(R.id.homwork_list, 22);
        sViewsWithIds.put(R.id.resultRelativeLayout, 23);
        sViewsWithIds.put(R.id.noResultId, 24);
        sViewsWithIds.put(R.id.resultLayout, 25);
        sViewsWithIds.put(R.id.result_list, 26);
        sViewsWithIds.put(R.id.upcomeingActivitiesRelative, 27);
        sViewsWithIds.put(R.id.noUpcomingActivitiesId, 28);
        sViewsWithIds.put(R.id.activtiesLayout, 29);
        sViewsWithIds.put(R.id.activity_list, 30);
    }
    // views
    public final ScrollView mboundView0;

    public TalbevelParentDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 31 is the root plus the thirty ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private TalbevelParentDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked. Arguments follow the base parameter order, not slot
        // order; for example, the charts are read from slots 7, 9 and 8 so that pieAttendance,
        // pieFees and pieReadProgress match the ids mapped to 7, 9 and 8.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[30]
            , (CustomAnimatedLinearLayout) bindings[29]
            , (CustomAnimatedLinearLayout) bindings[21]
            , (RelativeLayout) bindings[19]
            , (RecyclerView) bindings[22]
            , (CustomAnimatedTextView) bindings[11]
            , (TextView) bindings[10]
            , (CustomAnimatedRelativeLayout) bindings[1]
            , (TextView) bindings[20]
            , (TextView) bindings[3]
            , (TextView) bindings[24]
            , (TextView) bindings[16]
            , (TextView) bindings[28]
            , (CustomAnimatedTextView) bindings[14]
            , (CustomAnimatedLinearLayout) bindings[13]
            , (CustomAnimatedLinearLayout) bindings[5]
            , (DiscreteScrollView) bindings[4]
            , (PieChart) bindings[7]
            , (PieChart) bindings[9]
            , (PieChart) bindings[8]
            , (CustomAnimatedLinearLayout) bindings[6]
            , (RelativeLayout) bindings[15]
            , (CustomAnimatedLinearLayout) bindings[25]
            , (RecyclerView) bindings[26]
            , (RelativeLayout) bindings[23]
            , (CustomAnimatedLinearLayout) bindings[2]
            , (TextView) bindings[12]
            , (CustomAnimatedLinearLayout) bindings[17]
            , (RecyclerView) bindings[18]
            , (RelativeLayout) bindings[27]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag used to find the root once it is mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this class uses; any non-zero value counts as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 9 is the dashboard view model; other ids return false.
        if (9 == variableId) {
            setViewModel((ParentDashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ParentDashboardViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        // Nothing is written to the views; clearing the flags is the whole bind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
