/*
 * Declares the binding type for a fee list item. It holds one fee text view and a DataModelContent
 * field, and leaves setFeeContent abstract.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.model.DataModelContent;

public abstract class ListFeeBinding extends ViewDataBinding {
  public final TextView feeView;

  public DataModelContent mFeeContent;

  public ListFeeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView feeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feeView = feeView;
  }

  public abstract void setFeeContent(DataModelContent feeContent);
}
