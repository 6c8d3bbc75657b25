/*
 * Base binding for an event dashboard item that only forwards the binding component, root view and
 * field count to ViewDataBinding.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EventDashboardItemBinding extends ViewDataBinding {
  public EventDashboardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
