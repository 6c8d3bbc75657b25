/*
 * Declares the binding type for a user list section header, holding one text view. The
 * constructor's headerView argument becomes textviewSectionHeader.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutUserListSectionHeaderBinding extends ViewDataBinding {
  public final TextView textviewSectionHeader;

  public LayoutUserListSectionHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView headerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewSectionHeader = headerView;
  }
}
