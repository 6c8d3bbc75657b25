package com.talbevel.app.uilib.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holder for talbevel_popup_dialog_university, the welcome-back popup of the university package.
 * No view of it is used by id.
 */
public abstract class TalbevelPopupDialogUniversityBinding extends ViewDataBinding {
  public TalbevelPopupDialogUniversityBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
