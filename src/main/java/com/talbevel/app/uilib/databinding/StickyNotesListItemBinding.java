/*
 * Holds the row's delete, edit and text views, plus the note last given to setSticky. The
 * implementing class turns that note into the text shown.
 */
package com.talbevel.app.uilib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

/**
 * Typed holder for the views of sticky_notes_list_item. Subclasses store the note in mSticky and
 * show its content.
 */
public abstract class StickyNotesListItemBinding extends ViewDataBinding {
  public final ImageView delete;

  public final ImageView edit;

  public final TextView noteText;

  /**
   * The implementation's setSticky sets this and requests a rebind, and executeBindings reads it;
   * it may be null.
   */
  public MessagesAdapaterEntity mSticky;

  public StickyNotesListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView delete, ImageView edit, TextView noteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.edit = edit;
    this.noteText = noteText;
  }

  public abstract void setSticky(MessagesAdapaterEntity sticky);
}
