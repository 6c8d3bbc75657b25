/*
 * Declares the binding type for a user list item. It holds the root card, a profile image and
 * three text views as final fields, each assigned once in the constructor. It has no data variable
 * or setter.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutUserListItemBinding extends ViewDataBinding {
  public final CardView cardView;

  public final ImageView profileImage;

  public final TextView locationView;

  public final TextView nameView;

  public final TextView timeView;

  /**
   * Each view argument is stored exactly as given, with no null check, so the caller's argument
   * order decides which field gets which view.
   */
  public LayoutUserListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView profileImage, TextView locationView, TextView nameView,
      TextView timeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.profileImage = profileImage;
    this.locationView = locationView;
    this.nameView = nameView;
    this.timeView = timeView;
  }
}
