/*
 * Binds a card layout. mapBindings pulls the root CardView and the tvTitle view out of the
 * inflated tree into a two-slot array. No variable drives any view, so a rebind only changes the
 * dirty-flag word. The constructor's invalidateAll sets it to 2 and requests a rebind,
 * executeBindings resets it to 0, and hasPendingBindings reports true while it is non-zero.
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

public class ActivitiesDashboardItemBindingImpl extends ActivitiesDashboardItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the tvTitle view id to slot 1 of the bindings array; slot 0 holds the root card.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvTitle, 1);
    }
    // views
    public final CardView mboundView0;

    public ActivitiesDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivitiesDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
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
        // Only variable id 14 is accepted; any other id returns false so the caller knows this
        // binding did not take it.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
