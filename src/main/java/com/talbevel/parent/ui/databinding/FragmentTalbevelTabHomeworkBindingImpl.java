/*
 * Binds the tabbed homework screen with the same layout shape as the tab activity screen: root
 * LinearLayout in slot 0, TabLayout (tabs_main) in slot 1 and ViewPager (viewpager_main) in slot
 * 2. Its one variable, a TalbevelTabHomeWorkViewModel, reaches no view. executeBindings only
 * clears the dirty flags that the constructor's invalidateAll set to 2.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TalbevelTabHomeWorkViewModel;

public class FragmentTalbevelTabHomeworkBindingImpl extends FragmentTalbevelTabHomeworkBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These indexes must match the casts of bindings[1] and bindings[2] in the private
        // constructor.
        sViewsWithIds.put(R.id.tabs_main, 1);
        sViewsWithIds.put(R.id.viewpager_main, 2);
    }
    // views
    public final LinearLayout mboundView0;

    public FragmentTalbevelTabHomeworkBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentTalbevelTabHomeworkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (ViewPager) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so hasPendingBindings is true until the first
        // executeBindings.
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
        // Id 20 goes to setTabHomework; for any other id the method returns false without touching
        // state.
        if (20 == variableId) {
            setTabHomework((TalbevelTabHomeWorkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTabHomework(TalbevelTabHomeWorkViewModel TabHomework) {
        // Nothing in the layout is bound to this variable.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
