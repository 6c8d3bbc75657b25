/*
 * Binds another parent dashboard layout, this one rooted at a CustomAnimatedRelativeLayout, and
 * maps twenty-six ids to slots 1 to 26 of a 27-slot array. This layout has no kids_name,
 * kids_course or relativeTimetable view, so null is passed for those base parameters, and the root
 * itself becomes animatedRelativeLayout. Otherwise it works like
 * TalbevelParentDashboardBindingImpl: no observable fields, one scheduled pass that only clears
 * mDirtyFlags, and a view model setter that ignores its argument.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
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

public class TalbevelParentDashboardBindingSw564dpV17Impl extends TalbevelParentDashboardBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers differ from TalbevelParentDashboardBindingImpl; here pieReadProgress is
        // slot 6 and pieAttendance is slot 7, so the two slot tables cannot be swapped.
        sViewsWithIds.put(R.id.tabParent, 1);
        sViewsWithIds.put(R.id.noKidsId, 2);
        sViewsWithIds.put(R.id.picker, 3);
        sViewsWithIds.put(R.id.parentGraph, 4);
        sViewsWithIds.put(R.id.progressViewLayout, 5);
        sViewsWithIds.put(R.id.pieReadProgress, 6);
        sViewsWithIds.put(R.id.pieAttendance, 7);
        sViewsWithIds.put(R.id.pieFees, 8);
        sViewsWithIds.put(R.id.teacherName, 9);
        sViewsWithIds.put(R.id.nodatalayout, 10);
        sViewsWithIds.put(R.id.nodata, 11);
        sViewsWithIds.put(R.id.noTimeTableId, 12);
        sViewsWithIds.put(R.id.timeTableLayout, 13);
        sViewsWithIds.put(R.id.timetable_list, 14);
        sViewsWithIds.put(R.id.homeworkLayoutRelative, 15);
        sViewsWithIds.put(R.id.noHoeWorkId, 16);
        sViewsWithIds.put(R.id.homeworkLayout, 17);
        sViewsWithIds.put(R.id.homwork_list, 18);
        sViewsWithIds.put(R.id.resultRelativeLayout, 19);
        sViewsWithIds.put(R.id.noResultId, 20);
        sViewsWithIds.put(R.id.resultLayout, 21);
        sViewsWithIds.put(R.id.result_list, 22);
        sViewsWithIds.put(R.id.upcomeingActivitiesRelative, 23);
        sViewsWithIds.put(R.id.noUpcomingActivitiesId, 24);
        sViewsWithIds.put(R.id.activtiesLayout, 25);
        sViewsWithIds.put(R.id.activity_list, 26);
    }

    public TalbevelParentDashboardBindingSw564dpV17Impl(DataBindingComponent bindingComponent, View root) {
        // 27 is the root plus the twenty-six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private TalbevelParentDashboardBindingSw564dpV17Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The null arguments fill kidsCourse, kidsName and relativeTimetable, so the inherited
        // relativeTimetable field is null with this layout and code using it must check for null
        // first.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[26]
            , (CustomAnimatedLinearLayout) bindings[25]
            , (CustomAnimatedLinearLayout) bindings[17]
            , (RelativeLayout) bindings[15]
            , (RecyclerView) bindings[18]
            , null
            , null
            , (CustomAnimatedRelativeLayout) bindings[0]
            , (TextView) bindings[16]
            , (TextView) bindings[2]
            , (TextView) bindings[20]
            , (TextView) bindings[12]
            , (TextView) bindings[24]
            , (CustomAnimatedTextView) bindings[11]
            , (CustomAnimatedLinearLayout) bindings[10]
            , (CustomAnimatedLinearLayout) bindings[4]
            , (DiscreteScrollView) bindings[3]
            , (PieChart) bindings[7]
            , (PieChart) bindings[8]
            , (PieChart) bindings[6]
            , (CustomAnimatedLinearLayout) bindings[5]
            , null
            , (CustomAnimatedLinearLayout) bindings[21]
            , (RecyclerView) bindings[22]
            , (RelativeLayout) bindings[19]
            , (CustomAnimatedLinearLayout) bindings[1]
            , (TextView) bindings[9]
            , (CustomAnimatedLinearLayout) bindings[13]
            , (RecyclerView) bindings[14]
            , (RelativeLayout) bindings[23]
            );
        // animatedRelativeLayout is bindings[0], the root, so this clears the tag used to find the
        // root.
        this.animatedRelativeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses the same single flag, 0x2, as the other dashboard binding.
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
        // Uses the same variable id 9 as the other dashboard binding, so either one accepts the
        // same view model.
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
        // Only resets the flags; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
