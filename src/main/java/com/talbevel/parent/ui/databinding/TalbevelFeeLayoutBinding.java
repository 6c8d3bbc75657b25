/*
 * Declares the binding type for a layout with one RecyclerView, exposed as recycleview, plus an
 * abstract setter through which implementations accept a FeeViewModel.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.parent.viewmodel.FeeViewModel;

public abstract class TalbevelFeeLayoutBinding extends ViewDataBinding {
    public final RecyclerView recycleview;
    public TalbevelFeeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycleview = recyclerView;
    }
    public abstract void setViewModel(FeeViewModel viewModel);
}
