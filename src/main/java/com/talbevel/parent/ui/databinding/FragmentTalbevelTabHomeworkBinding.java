/*
 * Base binding for a tabbed homework screen that stores the TabLayout and ViewPager passed to its
 * constructor in public final fields after ViewDataBinding setup.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentTalbevelTabHomeworkBinding extends ViewDataBinding {
  public final TabLayout tabLayout;

  public final ViewPager viewpagerMain;

  public FragmentTalbevelTabHomeworkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewpagerMain = viewPager;
  }
}
