/*
 * Holds the welcome text view of the student welcome-back popup.
 */
package com.talbevel.app.uilib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Typed holder for the views of talbevel_popup_dialog_student, the welcome-back popup.
 */
public abstract class TalbevelPopupDialogStudentBinding extends ViewDataBinding {
  public final TextView welcomeTextId;

  public TalbevelPopupDialogStudentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView welcomeTextId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.welcomeTextId = welcomeTextId;
  }
}
