/*
 * Base binding for a university list row. It declares no view fields and holds only the
 * UniversityItemViewModel; the subclass locates the row's views itself and implements
 * setViewModel, which stores the model in mViewModel.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.viewmodel.UniversityItemViewModel;

public abstract class UniversityListItemBinding extends ViewDataBinding {
    public UniversityItemViewModel mViewModel;
    public UniversityListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable UniversityItemViewModel ViewModel);
}
