/*
 * Binds the parent dashboard layout for the xlarge configuration. The public constructor has
 * mapBindings walk the inflated root and fill a 27-slot array: the root goes to slot 0 and each
 * view id listed in sViewsWithIds goes to its mapped slot from 1 to 26. The private constructor
 * then casts each slot into the base class's view fields. The only binding state is mDirtyFlags,
 * read and written under the instance lock. invalidateAll sets it and executeBindings clears it
 * without writing to any view, and setViewModel keeps nothing.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.ParentDashboardViewModel;

public class TalbevelParentDashboardBindingXlargeImpl extends TalbevelParentDashboardBinding  {

    /**
     * Null means this layout binds no included layouts, so mapBindings finds every view in this
     * layout's own hierarchy.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view's resource id to its slot in the bindings array. A slot number here must
        // equal the index the private constructor reads for that view, or the cast there gets the
        // wrong view or fails.
        sViewsWithIds = new SparseIntArray();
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

    public TalbevelParentDashboardBindingXlargeImpl(DataBindingComponent bindingComponent, View root) {
        // 27 is the array size, the root at slot 0 plus the 26 ids above, so it must grow whenever
        // an id is added to the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private TalbevelParentDashboardBindingXlargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because no observable is tracked. The three null arguments fill
        // base-class fields that have no view in this layout, so code reading those fields on this
        // binding gets null.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[25]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , null
            , null
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[11]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[10]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[4]
            , (com.talbevel.app.discretescrollview.DiscreteScrollView) bindings[3]
            , (com.github.mikephil.charting.charts.PieChart) bindings[7]
            , (com.github.mikephil.charting.charts.PieChart) bindings[8]
            , (com.github.mikephil.charting.charts.PieChart) bindings[6]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[5]
            , null
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.RelativeLayout) bindings[19]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.RelativeLayout) bindings[23]
            );
        // Removes the layout tag from the root, which is slot 0, before setRootTag attaches this
        // binding to the root view.
        this.animatedRelativeLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, so executeBindings runs at least once after construction.
        invalidateAll();
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces the value with 0x2.
     * Any nonzero value means a pass is pending.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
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
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any earlier bits are dropped. 0x2 is the only bit this
            // class ever sets.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void setViewModel(ParentDashboardViewModel ViewModel) {
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true only for variable id 9. Any other id returns false, telling the caller this
        // layout has no such variable.
        boolean variableSet = true;
        // 9 is the id of the view model variable
        if (9 == variableId) {
            // A value that is not a ParentDashboardViewModel throws ClassCastException here, while
            // null passes the cast.
            setViewModel((ParentDashboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flags and updates no view, so hasPendingBindings returns false until the
        // next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
