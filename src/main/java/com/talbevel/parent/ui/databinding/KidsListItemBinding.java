/*
 * Base binding for a kids list row that keeps the root LinearLayout, the CircleImageView kidsImage
 * and the TextView kidsName as public final fields assigned in the constructor.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class KidsListItemBinding extends ViewDataBinding {
  public final LinearLayout linearLayout;

  public final CircleImageView kidsImage;

  public final TextView kidsName;

  public KidsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, CircleImageView kidsImage, TextView kidsName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.kidsImage = kidsImage;
    this.kidsName = kidsName;
  }
}
