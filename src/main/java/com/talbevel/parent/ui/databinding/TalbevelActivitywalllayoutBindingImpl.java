/*
 * Binds the activity wall layout: a ConstraintLayout root in slot 0, the RecyclerView in slot 1
 * and the floating action button in slot 2, the last two found by id. No expression is bound, so
 * setVariable routes id 16 to a setViewModel that keeps nothing, and executeBindings just zeroes
 * dirtyFlags. The only state is that flag word, guarded by the instance lock and set to the
 * full-rebind bit by invalidateAll.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talbevel.parent.viewmodel.ActivityWallViewModel;

public class TalbevelActivitywalllayoutBindingImpl extends TalbevelActivitywalllayoutBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;

        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.talbevel.parent.ui.R.id.recycleview, 1);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.floating_action_button, 2);
    }

    // views
    public final ConstraintLayout rootLayout;

    // bit 1: full rebind requested
    public long dirtyFlags;

    public TalbevelActivitywalllayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private TalbevelActivitywalllayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes first because the base constructor takes the button before the RecyclerView;
        // swapping the two would make the casts throw a ClassCastException at runtime.
        super(bindingComponent, root, 0
                , (FloatingActionButton) bindings[2]
                , (RecyclerView) bindings[1]
        );
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; hasPendingBindings reports true until executeBindings
            // resets it.
            TalbevelActivitywalllayoutBindingImpl.this.dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (TalbevelActivitywalllayoutBindingImpl.this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 16 is this layout's viewModel variable id; other bindings in this package use 11, 15 and
        // 23 for their own variables.
        if (16 == variableId) {
            setViewModel((ActivityWallViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ActivityWallViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            TalbevelActivitywalllayoutBindingImpl.this.dirtyFlags = 0;
        }
    }
}
