/*
 * Binds a kids list row whose LinearLayout root, kidsImage and kidsName views come from slots 0, 1
 * and 2 of the array mapBindings fills. The KidsItemViewModel variable feeds no view. Rebinding
 * only cycles the dirty flags from 2, set by invalidateAll, back to 0 in executeBindings.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.KidsItemViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class KidsListItemBindingImpl extends KidsListItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.kidsImage, 1);
        sViewsWithIds.put(R.id.kidsName, 2);
    }

    public KidsListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private KidsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (CircleImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // The root is held by the base linearLayout field, so its tag is cleared there rather than
        // through a separate mboundView0.
        this.linearLayout.setTag(null);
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
        // Id 14 goes to setKidsItem, the same id the dashboard item bindings accept for their
        // KidsItemViewModel.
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
        // With a local field count of 0 nothing is observed, so this always reports no change.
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
