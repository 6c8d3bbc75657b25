/*
 * Declares the tab strip and view pager of the result tab layout, which subclasses fill from the
 * inflated view tree. This class holds no view model field.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TalbevelResultTabFragmentBinding extends ViewDataBinding {
    public final TabLayout tabs;
    public final ViewPager viewPager;

    public TalbevelResultTabFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TabLayout tabs, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
        this.viewPager = viewPager;
    }
}
