/*
 * Binds the activity description screen: a LinearLayout root that includes the user list item
 * layout as a nested binding beside a WebView. Each lifecycle call passes on to the nested
 * binding. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all reach it
 * after handling local state. The nested binding is observed as local field 0, so a change it
 * reports with field id 0 marks bit 0x1 dirty here.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TalbevelActivityDescriptionViewModel;

public class FragmentTalbevelActivityDescriptionBindingImpl extends FragmentTalbevelActivityDescriptionBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // the root (index 0) includes layout_user_list_item as binding 1
        sIncludes.layouts[0] = new String[] {"layout_user_list_item"};
        sIncludes.indexes[0] = new int[] {1};
        sIncludes.layoutIds[0] = new int[] {R.layout.layout_user_list_item};
        // The WebView is found by id into slot 2, after the included layout in slot 1.
        sViewsWithIds.put(R.id.webview, 2);
    }
    // views
    public final LinearLayout mboundView0;

    public FragmentTalbevelActivityDescriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentTalbevelActivityDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one observed local field, which the nested layoutUserListItem
        // binding fills as local field 0.
        super(bindingComponent, root, 1
            , (LayoutUserListItemBinding) bindings[1]
            , (WebView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is set rather than 0x1, which stays reserved for changes reported by the
                // nested binding.
                mDirtyFlags = 4;
        }
        layoutUserListItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutUserListItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setActivityDescription((TalbevelActivityDescriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivityDescription(TalbevelActivityDescriptionViewModel ActivityDescription) {
        // Nothing in the layout is bound to this variable.
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutUserListItem(fieldId);
        }
        return false;
    }
    public final boolean onChangeLayoutUserListItem(int fieldId) {
        // Only field id 0 from the nested binding marks it dirty. For example, fieldId 0 turns
        // flags 0 into 0x1 and returns true, while fieldId 3 returns false and leaves the flags as
        // they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutUserListItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The nested binding's pending work runs after this binding's flags are reset; this class
        // has no views of its own to set.
        executeBindingsOn(layoutUserListItem);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutUserListItem
    flag mapping end*/
}
