/*
 * Declares the binding type for an activity wall item. It holds description and footer text views
 * and the current KeyValuePair, and leaves setActivitywall abstract.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.KeyValuePair;

public abstract class ListActivitywallBinding extends ViewDataBinding {
  public final TextView descriptionView;

  public final TextView footerView;

  /**
   * Subclasses assign this in setActivitywall and read it when binding.
   */
  public KeyValuePair mActivitywall;

  public ListActivitywallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionView, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionView = descriptionView;
    this.footerView = footerView;
  }

  public abstract void setActivitywall(KeyValuePair activitywall);
}
