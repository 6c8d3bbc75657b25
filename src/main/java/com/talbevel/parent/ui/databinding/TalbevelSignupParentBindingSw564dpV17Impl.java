/*
 * Binds the sign-up layout for the smallest-width 564dp, API 17 resource configuration, using the
 * same slot map as the other sign-up bindings. mapBindings fills 15 slots, the root at 0 and the
 * 14 mapped ids at 1 to 14. The private constructor hands them to the base class by position.
 * mDirtyFlags is the only state: invalidateAll sets it to 0x2 and executeBindings clears it under
 * the lock without touching any view. setViewModel ignores its argument.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.SignUpScreenViewModel;

public class TalbevelSignupParentBindingSw564dpV17Impl extends TalbevelSignupParentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the constructor's indices. For example, first_name maps to slot
        // 6, which becomes firstName.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layScroll, 1);
        sViewsWithIds.put(R.id.autoCompleteLayout, 2);
        sViewsWithIds.put(R.id.universityLogo, 3);
        sViewsWithIds.put(R.id.warningtext, 4);
        sViewsWithIds.put(R.id.mainLay, 5);
        sViewsWithIds.put(R.id.first_name, 6);
        sViewsWithIds.put(R.id.last_name, 7);
        sViewsWithIds.put(R.id.email_address, 8);
        sViewsWithIds.put(R.id.mobile_number, 9);
        sViewsWithIds.put(R.id.password, 10);
        sViewsWithIds.put(R.id.verify_password, 11);
        sViewsWithIds.put(R.id.click_terms, 12);
        sViewsWithIds.put(R.id.btn_register, 13);
        sViewsWithIds.put(R.id.already_user, 14);
    }

    public TalbevelSignupParentBindingSw564dpV17Impl(DataBindingComponent bindingComponent, View root) {
        // 15 slots: the root plus the 14 mapped ids. This count must grow with the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private TalbevelSignupParentBindingSw564dpV17Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observable is registered and onFieldChange never asks for a
        // rebind.
        super(bindingComponent, root, 0
            , (com.talbevel.app.animation.CustomAnimatedTextView) bindings[14]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[2]
            , (android.widget.Button) bindings[13]
            , (com.talbevel.app.animation.CustomAlphaAnimatedTextView) bindings[12]
            , (com.talbevel.app.animation.CustomEditText) bindings[8]
            , (com.talbevel.app.animation.CustomEditText) bindings[6]
            , (com.talbevel.app.animation.CustomEditText) bindings[7]
            , (android.widget.ScrollView) bindings[1]
            , (com.talbevel.app.animation.CustomAnimatedLinearLayout) bindings[5]
            , (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0]
            , (com.talbevel.app.animation.CustomEditText) bindings[9]
            , (com.talbevel.app.animation.CustomEditText) bindings[10]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (com.talbevel.app.animation.CustomEditText) bindings[11]
            , (android.widget.TextView) bindings[4]
            );
        // rootLayout is slot 0. Its layout tag is cleared before setRootTag attaches this binding
        // to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass. Until then mDirtyFlags holds all bits set, so hasPendingBindings
        // reports true.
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
            // Replaces rather than ORs the flags, leaving 0x2 as the only set bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void setViewModel(SignUpScreenViewModel ViewModel) {
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // True only for id 22. A value of another type throws ClassCastException at the cast, and
        // null passes it.
        boolean variableSet = true;
        // 22 is the id of the view model variable
        if (22 == variableId) {
            setViewModel((SignUpScreenViewModel) variable);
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
        // Clears every bit, so hasPendingBindings reports false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
