/*
 * Base binding for the homework list screen. It holds a RecyclerView and a TextView as public
 * final fields set in the constructor, and it declares setHomework so callers can pass a
 * TalbevelHomeWorkViewModel without knowing the concrete class.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.parent.viewmodel.TalbevelHomeWorkViewModel;

public abstract class FragmentTalbevelHomeworkBinding extends ViewDataBinding {
  public final RecyclerView recycleview;

  public final TextView textView2;

  public FragmentTalbevelHomeworkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleview = recyclerView;
    this.textView2 = textView;
  }

  public abstract void setHomework(TalbevelHomeWorkViewModel homework);
}
