/*
 * Base binding for a homework dashboard card with date, title and subtitle text views. mItem holds
 * the AssessmentResult last passed to setItem, which the concrete binding reads when it rebinds
 * the texts.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.AssessmentResult;

public abstract class HomeworkDashboardItemBinding extends ViewDataBinding {
  public final TextView dateView;

  public final TextView titleView;

  public final TextView subtitleView;

  public AssessmentResult mItem;

  public HomeworkDashboardItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dateView, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateView = dateView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setItem(AssessmentResult item);
}
