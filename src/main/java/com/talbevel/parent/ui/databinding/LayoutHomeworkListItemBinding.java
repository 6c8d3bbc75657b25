/*
 * Declares the binding type for a homework list item. It holds the date text view and the current
 * AssessmentResult, and leaves setHomework abstract; each subclass stores the value and refreshes
 * its views.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.AssessmentResult;

public abstract class LayoutHomeworkListItemBinding extends ViewDataBinding {
  public final TextView homeworkDate;

  /**
   * Subclasses assign this in setHomework and read it once per bind pass.
   */
  public AssessmentResult mHomework;

  public LayoutHomeworkListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView homeworkDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeworkDate = homeworkDate;
  }

  public abstract void setHomework(AssessmentResult homework);
}
