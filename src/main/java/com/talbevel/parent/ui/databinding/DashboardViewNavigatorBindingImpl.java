/*
 * Wires the navigator screen. mapBindings fills a three-slot array with the root ConstraintLayout,
 * the fragment container and the navigation bar, and the private constructor casts each slot for
 * the base binding. The navigator variable feeds no view, so binding work is only a dirty-flag
 * word that invalidateAll sets to 2 and executeBindings clears to 0.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talbevel.parent.ui.TalbevelDashBoardNavigator;
import com.talbevel.parent.ui.R;

public class DashboardViewNavigatorBindingImpl extends DashboardViewNavigatorBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The fragment_container and navigation ids map to slots 1 and 2 and the root takes slot
        // 0, so these indexes must match the casts in the private constructor.
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.navigation, 2);
    }

    public DashboardViewNavigatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DashboardViewNavigatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[1]
            , (BottomNavigationView) bindings[2]
            );
        // Clears the root's tag, reached here through the constraintLayout field that holds
        // bindings[0].
        this.constraintLayout.setTag(null);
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
        // Variable id 5 is routed to setNavigator; the return value tells the caller whether this
        // binding took the variable.
        if (5 == variableId) {
            setNavigator((TalbevelDashBoardNavigator) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNavigator(TalbevelDashBoardNavigator Navigator) {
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
