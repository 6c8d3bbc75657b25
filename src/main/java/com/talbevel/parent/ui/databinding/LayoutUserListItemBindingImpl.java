/*
 * Binds the user list item layout. The constructor finds the root card, the profile image and
 * three text views and passes them to the base class. A user data variable is accepted but changes
 * no view, and executeBindings only clears the dirty flags, so a bind pass does no view work.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

public class LayoutUserListItemBindingImpl extends LayoutUserListItemBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The four ids fill slots 1 to 4 and the root card takes slot 0, so mapBindings is told 5
        // slots.
        sViewsWithIds.put(com.talbevel.parent.ui.R.id.textviewTime, 1);
        sViewsWithIds.put(com.talbevel.parent.ui.R.id.textview_name, 2);
        sViewsWithIds.put(com.talbevel.parent.ui.R.id.textviewLocation, 3);
        sViewsWithIds.put(com.talbevel.parent.ui.R.id.imageview_profile, 4);
    }

    public LayoutUserListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutUserListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map to fields as follows: slot 4 is profileImage, slot 3 is locationView, slot
        // 2 is nameView and slot 1 is timeView.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Only the root card was found by its tag rather than by id, so only its tag is cleared.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 7 is the only accepted variable, and the call still returns true even though
        // setUserData keeps nothing.
        if (7 == variableId) {
            setUserData((com.talbevel.parent.model.UserData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserData(com.talbevel.parent.model.UserData UserData) {
        // the layout binds nothing from the user data
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a bind pass does, and it makes hasPendingBindings return
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
