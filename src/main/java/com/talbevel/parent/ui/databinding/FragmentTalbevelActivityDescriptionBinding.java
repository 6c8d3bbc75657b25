/*
 * Base binding for the activity description screen. It keeps the included user-list-item binding
 * and a WebView, and registers the included binding with setContainedBinding so ViewDataBinding
 * treats it as a child of this one.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentTalbevelActivityDescriptionBinding extends ViewDataBinding {
  public final LayoutUserListItemBinding layoutUserListItem;

  public final WebView webView;

  public FragmentTalbevelActivityDescriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutUserListItemBinding layoutUserListItem, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutUserListItem = layoutUserListItem;
    setContainedBinding(this.layoutUserListItem);
    this.webView = webView;
  }
}
