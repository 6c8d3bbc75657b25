/*
 * Binds an event card layout, taking the CardView root and the tvTitle view from a two-slot array
 * built by mapBindings. The KidsItemViewModel variable reaches no view, so the class only tracks
 * whether a rebind is pending. invalidateAll writes 2 to the dirty flags and asks for a rebind,
 * executeBindings writes 0, and hasPendingBindings tests for non-zero.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.KidsItemViewModel;

public class EventDashboardItemBindingImpl extends EventDashboardItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvTitle, 1);
    }
    // views
    public final CardView mboundView0;

    public EventDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings is told to expect 2 bound views, matching slot 0 for the root and slot 1 for
        // tvTitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EventDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (CardView) bindings[0];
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
        // Id 14 goes to setKidsItem; any other id gives false and leaves the binding unchanged.
        if (14 == variableId) {
            setKidsItem((KidsItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setKidsItem(KidsItemViewModel KidsItem) {
        // Nothing in the layout is bound to this variable.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags under the lock makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
