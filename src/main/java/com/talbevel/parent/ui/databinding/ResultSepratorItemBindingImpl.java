/*
 * Binds the separator row layout by locating the root LinearLayout and the date text view. It
 * accepts a view model (id 21) and a separator flag (id 18) through setVariable, but the setters
 * keep nothing. executeBindings therefore only clears the dirty flags and never writes to a view,
 * so the date text receives no text from this binding.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TalbevelResultViewModel;

public class ResultSepratorItemBindingImpl extends ResultSepratorItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The date view is found by its id and placed at slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.resultTextDate, 1);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    public ResultSepratorItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 2 slots: 0 for the root layout and 1 for the date text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ResultSepratorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the date view, found by id, is left alone.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // zeroes the flags.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setViewModel((TalbevelResultViewModel) variable);
        }
        else if (18 == variableId) {
            // The cast to boolean unboxes a Boolean, so a null value throws a NullPointerException
            // and a non-Boolean throws a ClassCastException here.
            setSeparatorVisible((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the layout binds no expression to these variables
    public void setViewModel(@Nullable TalbevelResultViewModel ViewModel) {
    }
    public void setSeparatorVisible(boolean SeparatorVisible) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is read or written, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
