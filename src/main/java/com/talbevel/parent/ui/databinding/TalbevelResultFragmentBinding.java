/*
 * Declares the list view, the empty-result text and the view model slot shared by result fragment
 * bindings. Subclasses pass in the two views found in the layout and set mViewModel.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.parent.viewmodel.TalbevelResultViewModel;

public abstract class TalbevelResultFragmentBinding extends ViewDataBinding {
    public TalbevelResultViewModel mViewModel;
    public final RecyclerView resultList;
    public final TextView noResultText;

    public TalbevelResultFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView resultList, TextView noResultText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resultList = resultList;
        this.noResultText = noResultText;
    }
}
