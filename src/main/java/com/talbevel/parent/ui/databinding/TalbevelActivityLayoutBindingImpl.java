/*
 * Binds the activities layout, a RelativeLayout root with one RecyclerView found by id into slot
 * 1. The layout has no binding expressions: setViewModel, reached through setVariable with id 11,
 * stores nothing, and executeBindings only resets dirtyFlags to zero. invalidateAll sets the
 * full-rebind bit and requests a pass, so hasPendingBindings is true from construction until that
 * pass runs.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.parent.viewmodel.AppActivitiesFragmentViewModel;

public class TalbevelActivityLayoutBindingImpl extends TalbevelActivityLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;

        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.talbevel.parent.ui.R.id.recycleview, 1);
    }

    // views
    public final RelativeLayout rootLayout;

    // bit 1: full rebind requested
    public long dirtyFlags;

    public TalbevelActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root and 1 for the RecyclerView named in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private TalbevelActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to identify the root, now that the view is held in a
        // field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            TalbevelActivityLayoutBindingImpl.this.dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (TalbevelActivityLayoutBindingImpl.this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller this layout has no such variable.
        if (11 == variableId) {
            setViewModel((AppActivitiesFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(AppActivitiesFragmentViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, since nothing else is bound.
            TalbevelActivityLayoutBindingImpl.this.dirtyFlags = 0;
        }
    }
}
