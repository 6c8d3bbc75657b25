/*
 * Abstract binding for an activities screen whose only held view is the RecyclerView in field
 * recycleview; subclasses supply it and must implement setViewModel for
 * AppActivitiesFragmentViewModel.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.parent.viewmodel.AppActivitiesFragmentViewModel;

public abstract class TalbevelActivityLayoutBinding extends ViewDataBinding {
    public final RecyclerView recycleview;

    public TalbevelActivityLayoutBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recycleview = recyclerView;
    }

    public abstract void setViewModel(AppActivitiesFragmentViewModel viewModel);
}
