/*
 * Binds the default login layout. setViewModel stores the model and sets bit 2. executeBindings
 * reads the model's universityIdField and universityNameField and registers each ObservableField
 * in local slots 0 and 1, so later changes come back through onFieldChange. It then writes their
 * strings into usernameEdit and passwordEdit. A change in either field sets bit 0 or bit 1, and
 * the library schedules a new pass that refreshes only that view. dirtyFlags is the state these
 * paths share, and it is read and written under the instance lock.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.parent.viewmodel.LoginScreenViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class TalbevelCommonLoginBindingImpl extends TalbevelCommonLoginBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;

        viewsWithIds = new SparseIntArray();
        // Slots 0 to 2 are absent: the root and the two edit texts carry binding expressions, so
        // mapBindings finds them by their binding tags instead of by id.
        viewsWithIds.put(com.talbevel.parent.ui.R.id.layScroll, 3);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.autoCompleteLayout, 4);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.universityLogo, 5);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.spinner_layout, 6);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.warningMessage, 7);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.universityAutoCompleteTextView, 8);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.mainLay, 9);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.login_info, 10);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.showPass, 11);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.forgotpassword, 12);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.btn_login, 13);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.loginSupport, 14);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.account, 15);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.poweredTalbevel, 16);
    }

    // bit 0: username field, bit 1: password field, bit 2: viewModel, bit 3: full rebind
    public long dirtyFlags;

    public TalbevelCommonLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 slots, 0 through 16, matching the highest slot in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewsWithIds));
    }

    private TalbevelCommonLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 sizes the two observable slots used by updateRegistration; the casts follow the
        // base constructor's parameter order, so slot 2 becomes usernameEdit and slot 1
        // passwordEdit.
        super(bindingComponent, root, 2
                , (TextView) bindings[15]
                , (CustomAnimatedLinearLayout) bindings[4]
                , (Button) bindings[13]
                , (CustomAlphaAnimatedTextView) bindings[12]
                , (ScrollView) bindings[3]
                , (ImageView) bindings[10]
                , (CustomEditText) bindings[2]
                , (CustomAnimatedTextView) bindings[14]
                , (CustomEditText) bindings[1]
                , (CustomAnimatedLinearLayout) bindings[9]
                , (CustomAnimatedRelativeLayout) bindings[0]
                , (CustomAnimatedLinearLayout) bindings[16]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[6]
                , (AutoCompleteTextView) bindings[8]
                , (CircleImageView) bindings[5]
                , (TextView) bindings[7]
        );
        this.dirtyFlags = -1;
        // Only the three views found by binding tag have their tags cleared; views found by id
        // keep theirs.
        this.usernameEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-rebind bit; it is in both masks 0xd and 0xe, so the next pass
            // rereads both fields.
            TalbevelCommonLoginBindingImpl.this.dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (TalbevelCommonLoginBindingImpl.this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setViewModel((LoginScreenViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(LoginScreenViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            TalbevelCommonLoginBindingImpl.this.dirtyFlags |= 0x4;
        }
        // Observers of this binding see variable id 23 change, the id setVariable accepts.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the slot registered for universityIdField and 1 the slot for
        // universityNameField; returning true makes the library request a rebind.
        switch (localFieldId) {
            case 0:
                return onUsernameChanged(fieldId);
            case 1:
                return onPasswordChanged(fieldId);
        }
        return false;
    }

    // field id 0 means the whole observable changed
    public final boolean onUsernameChanged(int fieldId) {
        // Any fieldId other than 0 returns false, so no dirty bit is set and no pass follows.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    TalbevelCommonLoginBindingImpl.this.dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onPasswordChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    TalbevelCommonLoginBindingImpl.this.dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step keeps a change that arrives
            // mid-pass for the next pass.
            dirtyFlags = TalbevelCommonLoginBindingImpl.this.dirtyFlags;
            TalbevelCommonLoginBindingImpl.this.dirtyFlags = 0;
        }
        LoginScreenViewModel viewModel = TalbevelCommonLoginBindingImpl.this.mViewModel;
        ObservableField<String> viewModelPassword = null;
        String viewModelPasswordGet = null;
        ObservableField<String> viewModelUsername = null;
        String viewModelUsernameGet = null;

        if (((dirtyFlags & 0xf) != 0)) {

            // 0xd is the full-rebind, viewModel and username bits. Example: after only
            // onPasswordChanged the flags are 0x2; 0x2 & 0xd is 0, so this block and the
            // usernameEdit update are skipped, while 0x2 & 0xe is 2, so only passwordEdit is
            // refreshed.
            if (((dirtyFlags & 0xd) != 0)) {

                    // read viewModel.universityIdField
                    viewModelUsername = (viewModel != null) ? viewModel.getUniversityIdField():null;
                    // Registering null, as when there is no view model, drops any earlier
                    // observable in slot 0, so a replaced model stops triggering rebinds.
                    updateRegistration(0, viewModelUsername);
                    if((viewModelUsername) != (null)) {
                        // read viewModel.universityIdField.get()
                        viewModelUsernameGet = viewModelUsername.get();
                    }
            }
            if (((dirtyFlags & 0xe) != 0)) {

                    // read viewModel.universityNameField
                    viewModelPassword = (viewModel != null) ? viewModel.getUniversityNameField():null;
                    updateRegistration(1, viewModelPassword);
                    if((viewModelPassword) != (null)) {
                        // read viewModel.universityNameField.get()
                        viewModelPasswordGet = viewModelPassword.get();
                    }
            }
        }
        if ((dirtyFlags & 0xd) != 0) {
            // With no model or a null field, the text is set to null.
            TextViewBindingAdapter.setText(this.usernameEdit, viewModelUsernameGet);
        }
        if ((dirtyFlags & 0xe) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, viewModelPasswordGet);
        }
    }
}
