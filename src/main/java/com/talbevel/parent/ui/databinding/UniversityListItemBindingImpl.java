/*
 * Shows a university's full name in a list row and keeps it current by observing the
 * UniversityItemViewModel. setViewModel registers the model as observed field 0, stores it, sets
 * bit 0 and requests a rebind. Later change notifications reach onFieldChange, and
 * onChangeViewModel sets bit 0 again when the notified field id is 0. executeBindings takes and
 * clears the flags under the lock and writes getUniversityFullName() into nameText.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.talbevel.app.animation.CustomAlphaAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.parent.viewmodel.UniversityItemViewModel;

public class UniversityListItemBindingImpl extends UniversityListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings fills both slots, 0 for the root and 1 for the name, from
        // the layout alone.
        sViewsWithIds = null;
    }
    // bit 0: view model changed, bit 1: full rebind requested
    public long mDirtyFlags = -1L;
    @NonNull
    public final CustomAlphaAnimatedLinearLayout rootLayout;
    @NonNull
    public final CustomAnimatedTextView nameText;
    public UniversityListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private UniversityListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observed slot that updateRegistration(0,
        // ...) uses in setViewModel.
        super(bindingComponent, root, 1);
        this.rootLayout = (CustomAlphaAnimatedLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (CustomAnimatedTextView) bindings[1];
        this.nameText.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setViewModel((UniversityItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UniversityItemViewModel ViewModel) {
        // Registration in slot 0 comes before the model is stored, so notifications from the new
        // model reach onFieldChange with local field id 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other local field id falls through to false.
        switch (localFieldId) {
            case 0 : {
                UniversityItemViewModel ViewModel = (UniversityItemViewModel) object;
                return onChangeViewModel(fieldId);
            }
        }
        return false;
    }
    // field id 0 means every property of the view model changed
    public final boolean onChangeViewModel(int fieldId) {
        // For example, a notification with fieldId 0 sets bit 0 and returns true, reporting the
        // change to the base class. Any other fieldId returns false and leaves the flags as they
        // are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing together under the lock keeps a notification that arrives during
            // the write from being dropped; it sets a new bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetUniversityFullName = null;
        UniversityItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the name null, and nameText is then given null.
                if (viewModel != null) {
                    // read viewModel.getUniversityFullName()
                    viewModelGetUniversityFullName = viewModel.getUniversityFullName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs whenever either bit was set. For example, flags 0x1 from a notification or 0x2
            // from invalidateAll both rewrite the name.
            TextViewBindingAdapter.setText(this.nameText, viewModelGetUniversityFullName);
        }
    }
}
