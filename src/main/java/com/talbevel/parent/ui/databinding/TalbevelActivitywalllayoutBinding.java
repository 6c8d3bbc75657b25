/*
 * Abstract binding for the activity wall screen, holding its floating action button and
 * RecyclerView as public final fields set once by the subclass constructor. setViewModel takes an
 * ActivityWallViewModel. The constructor takes the button first and then the list, and subclasses
 * must pass them in that order.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talbevel.parent.viewmodel.ActivityWallViewModel;

public abstract class TalbevelActivitywalllayoutBinding extends ViewDataBinding {
    public final FloatingActionButton floatingActionButton;
    public final RecyclerView recycleview;

    public TalbevelActivitywalllayoutBinding(Object bindingComponent, View root, int localFieldCount, FloatingActionButton floatingActionButton, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.floatingActionButton = floatingActionButton;
        this.recycleview = recyclerView;
    }

    public abstract void setViewModel(ActivityWallViewModel viewModel);
}
