/*
 * Binds the result tab layout. mapBindings fills three slots, the root, the tab strip and the
 * pager, and the last two are handed to the base class. The only state is mDirtyFlags, which
 * invalidateAll sets to 0x2 and executeBindings clears under the instance lock. No view is written
 * during a pass, and the view model passed to setViewModel is ignored.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TalbevelResultViewModel;

public class TalbevelResultTabFragmentBindingImpl extends TalbevelResultTabFragmentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indices the private constructor reads: 1 for the tabs, 2 for
        // the pager.
        sViewsWithIds.put(R.id.tabs_main, 1);
        sViewsWithIds.put(R.id.viewpager_main, 2);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TalbevelResultTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TalbevelResultTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public void setViewModel(TalbevelResultViewModel ViewModel) {
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only id 23 is accepted. Other ids return false, and a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        // 23 is the id of the view model variable
        if (23 == variableId) {
            setViewModel((TalbevelResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flags, so hasPendingBindings reports false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
