package com.talbevel.app.uilib.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Typed holder for the views of talbevel_promotional_fragment: the pager of promotional cards.
 */
public abstract class TalbevelPromotionalFragmentBinding extends ViewDataBinding {
  public final ViewPager viewPager;

  public TalbevelPromotionalFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }
}
