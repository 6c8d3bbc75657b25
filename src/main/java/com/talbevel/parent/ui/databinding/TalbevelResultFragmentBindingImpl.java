/*
 * Binds the result fragment layout and ties the empty-result text's visibility to the view model's
 * succeeded flag. setViewModel stores the model, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the flags under the lock, reads getSucceeded when bit 0x1
 * or the invalidate bit 0x4 is set, and applies the visibility.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TalbevelResultViewModel;

public class TalbevelResultFragmentBindingImpl extends TalbevelResultFragmentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list needs an id entry. The text view in slot 1 is a bound view, which is why
        // the constructor clears its tag.
        sViewsWithIds.put(R.id.listresult, 2);
    }
    public final com.talbevel.app.animation.CustomAnimatedRelativeLayout mboundView0;

    public TalbevelResultFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the bound text at 1 and the list at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TalbevelResultFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.talbevel.app.animation.CustomAnimatedRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the bound text's layout tag, as was done for the root, before setRootTag attaches
        // this binding.
        this.noResultText.setTag(null);
        setRootTag(root);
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
            // executeBindings tests the mask 0x5, so either this invalidate bit or the model bit
            // 0x1 triggers the visibility update.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    public void setViewModel(TalbevelResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with id 6, the view model variable, before scheduling the
        // rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 6 is the id of the view model variable, 18 the id of the empty state variable
        if (6 == variableId) {
            setViewModel((TalbevelResultViewModel) variable);
        }
        else if (18 == variableId) {
            // Unboxes the value, so null throws NullPointerException and a non-Boolean throws
            // ClassCastException. The value itself is not kept.
            setEmptyState((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmptyState(boolean EmptyState) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags inside the lock, so a setter that runs during this
            // pass sets fresh bits and causes a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSucceeded = false;
        int noResultVisibility = 0;
        com.talbevel.parent.viewmodel.TalbevelResultViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x5L) != 0) {

                // With a null model the flag stays false, so the text ends up GONE.
                if (viewModel != null) {
                    // read viewModel.succeeded
                    viewModelSucceeded = viewModel.getSucceeded();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelSucceeded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // Example: getSucceeded returns true, so the text is VISIBLE; false or a null
                // model gives GONE.
                noResultVisibility = ((viewModelSucceeded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // When neither bit 0x1 nor bit 0x4 was set, the text's visibility is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            this.noResultText.setVisibility(noResultVisibility);
        }
    }
}
