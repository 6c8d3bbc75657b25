/*
 * Binds a login layout's views to a LoginScreenViewModel by copying two of its observable strings,
 * the university id and the university name, into the edit fields at slots 1 and 2. The
 * constructor collects the views into a 17-slot array, hands them to the base class and schedules
 * a first full bind. setViewModel, the observable-field callbacks and invalidateAll each set bits
 * in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * re-registers listeners on the fields it reads, and writes only the texts whose bits were set.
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

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.LoginScreenViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class TalbevelCommonLoginBindingXlargeImpl extends TalbevelCommonLoginBinding {

    /**
     * Null because this layout pulls in no included layouts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id that is looked up by id to its slot in the bindings array; slots 0 to 2
     * are not listed and are found by their tags instead.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layScroll, 3);
        sViewsWithIds.put(R.id.autoCompleteLayout, 4);
        sViewsWithIds.put(R.id.universityLogo, 5);
        sViewsWithIds.put(R.id.spinner_layout, 6);
        sViewsWithIds.put(R.id.warningMessage, 7);
        sViewsWithIds.put(R.id.universityAutoCompleteTextView, 8);
        sViewsWithIds.put(R.id.mainLay, 9);
        sViewsWithIds.put(R.id.login_info, 10);
        sViewsWithIds.put(R.id.showPass, 11);
        sViewsWithIds.put(R.id.forgotpassword, 12);
        sViewsWithIds.put(R.id.btn_login, 13);
        sViewsWithIds.put(R.id.loginSupport, 14);
        sViewsWithIds.put(R.id.account, 15);
        sViewsWithIds.put(R.id.poweredTalbevel, 16);
    }

    public TalbevelCommonLoginBindingXlargeImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: 0 is the root layout, 1 and 2 are the two edit fields, and 3 to 16 are
        // the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private TalbevelCommonLoginBindingXlargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields watched, matching listener slots 0 and 1
        // in updateRegistration; array entries are cast in the base constructor's parameter order,
        // not in slot order.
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
        // Clears the tags that were used to find these three views once they are mapped.
        this.usernameEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes both texts, even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3 (0x8); because 0x8 lies inside both the 0xd and 0xe masks in
                // executeBindings, one pass rebinds both texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including flag 3 after invalidateAll, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 23 is the variable id this binding treats as the view model; any other id is ignored and
        // reported with false.
        if (23 == variableId) {
            setViewModel((LoginScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(LoginScreenViewModel ViewModel) {
        // A null view model is accepted; executeBindings then drops both field listeners and
        // passes null text to the adapter.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 (0x4) is in both the 0xd and 0xe masks, so replacing the view model refreshes
            // both edit texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the university id field, 1
        // for the name field; true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                ObservableField universityIdField = (ObservableField) object;
                return onChangeViewModelUniversityIdField(fieldId);
            case 1 :
                ObservableField universityNameField = (ObservableField) object;
                return onChangeViewModelUniversityNameField(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelUniversityIdField(int fieldId) {
        // Only a change reported with field id 0 sets flag 0, which is the id an ObservableField
        // uses when its value is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelUniversityNameField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step keeps changes that arrive during
            // the bind for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelUniversityIdFieldGet = null;
        LoginScreenViewModel viewModel = mViewModel;
        String viewModelUniversityNameFieldGet = null;

        // 0xf covers all four flags; with none set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is flags 0, 2 and 3: the id field changed, the view model was replaced, or all
            // was invalidated. After setViewModel alone the flags are 0x4, and 0x4 & 0xd = 0x4, so
            // the id field is re-read.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> viewModelUniversityIdField = null;
                if (viewModel != null) {
                    // read viewModel.universityIdField
                    viewModelUniversityIdField = viewModel.getUniversityIdField();
                }
                // Moves listener slot 0 onto the current field, or drops it when the field or view
                // model is null, so later sets on that field reach onFieldChange.
                updateRegistration(0, viewModelUniversityIdField);

                if (viewModelUniversityIdField != null) {
                    // read viewModel.universityIdField.get()
                    viewModelUniversityIdFieldGet = viewModelUniversityIdField.get();
                }
            }
            // 0xe is flags 1, 2 and 3; a change to the id field alone (0x1) fails this test and
            // leaves the name text untouched.
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> viewModelUniversityNameField = null;
                if (viewModel != null) {
                    // read viewModel.universityNameField
                    viewModelUniversityNameField = viewModel.getUniversityNameField();
                }
                updateRegistration(1, viewModelUniversityNameField);

                if (viewModelUniversityNameField != null) {
                    // read viewModel.universityNameField.get()
                    viewModelUniversityNameFieldGet = viewModelUniversityNameField.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The username edit gets the university id string, and the password edit below gets
            // the university name string.
            TextViewBindingAdapter.setText(this.usernameEdit, viewModelUniversityIdFieldGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, viewModelUniversityNameFieldGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.universityIdField
        flag 1 (0x2L): viewModel.universityNameField
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
