/*
 * Base binding for a screen with a ConstraintLayout root and a BottomNavigationView. The
 * constructor hands the binding component, root and field count to ViewDataBinding and keeps both
 * views as public final fields that callers reach directly.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class DashboardViewNavigatorBinding extends ViewDataBinding {
  public final ConstraintLayout constraintLayout;

  public final BottomNavigationView navigation;

  public DashboardViewNavigatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, FrameLayout fragmentContainer,
      BottomNavigationView navigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.navigation = navigation;
  }
}
