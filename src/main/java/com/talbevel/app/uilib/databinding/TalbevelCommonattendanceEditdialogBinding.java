package com.talbevel.app.uilib.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

/**
 * Typed holder for the views of talbevel_commonattendance_editdialog, where the security code is
 * typed.
 */
public abstract class TalbevelCommonattendanceEditdialogBinding extends ViewDataBinding {
  public final EditText securityCodeId;

  public TalbevelCommonattendanceEditdialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText securityCodeId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.securityCodeId = securityCodeId;
  }
}
