/*
 * Wires the teacher list screen layout. It locates the root RelativeLayout, the blank-state
 * layout, the list status text and the RecyclerView, and passes the last three to the base type.
 * The view model (id 11) is accepted but not stored, and executeBindings only zeroes the flags, so
 * the views get their content from code outside this binding.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TeacherListViewModel;

public class TalbevelTeacherLayoutBindingImpl extends TalbevelTeacherLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // All three children are located by id into slots 1 to 3, and slot 0 holds the root.
        sViewsWithIds.put(R.id.blanklayout, 1);
        sViewsWithIds.put(R.id.liststatus, 2);
        sViewsWithIds.put(R.id.recycleview, 3);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;
    public TalbevelTeacherLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 sizes the array as slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TalbevelTeacherLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the order blank layout, status text, recycler view. The local
        // field count of 0 means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (CustomAnimatedLinearLayout) bindings[1]
            , (CustomAnimatedTextView) bindings[2]
            , (RecyclerView) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only bit set, so hasPendingBindings stays true until the next
                // executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 11 is the only variable accepted; a value of another type fails the cast before
        // setViewModel is reached.
        if (11 == variableId) {
            setViewModel((TeacherListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TeacherListViewModel ViewModel) {
        // the layout binds no expression to the view model
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is written, so the pass consists of clearing the flags.
            mDirtyFlags = 0;
        }
    }
}
