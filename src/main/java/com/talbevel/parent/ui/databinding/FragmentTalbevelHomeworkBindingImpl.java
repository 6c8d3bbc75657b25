/*
 * Binds the homework screen: a ScrollView root holds the RecyclerView at slot 1 and the TextView
 * at slot 2 of the array mapBindings returns. setHomework implements the abstract setter but binds
 * nothing. executeBindings therefore only resets the dirty flags that invalidateAll set to 2, and
 * hasPendingBindings reports true until that reset.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TalbevelHomeWorkViewModel;

public class FragmentTalbevelHomeworkBindingImpl extends FragmentTalbevelHomeworkBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycleview, 1);
        sViewsWithIds.put(R.id.textView2, 2);
    }
    // views
    public final ScrollView mboundView0;

    public FragmentTalbevelHomeworkBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentTalbevelHomeworkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (TextView) bindings[2]
            );
        // The root sits in slot 0 and is kept as mboundView0 because the base class has no field
        // for it.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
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
        // Id 12 is dispatched to setHomework; a non-null value of another type with this id fails
        // the cast with ClassCastException.
        if (12 == variableId) {
            setHomework((TalbevelHomeWorkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomework(TalbevelHomeWorkViewModel Homework) {
        // Nothing in the layout is bound to this variable.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every local field, since this binding observes none (its field count
        // is 0).
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
