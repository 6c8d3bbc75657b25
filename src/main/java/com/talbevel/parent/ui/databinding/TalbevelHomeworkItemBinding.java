/*
 * Declares the binding type for a card item layout and keeps a public reference only to its root
 * CardView.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class TalbevelHomeworkItemBinding extends ViewDataBinding {
    public final CardView cardView;
    public TalbevelHomeworkItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView
        , ImageView imageviewProfile
        , TextView textviewLocation
        , TextView textviewName
        , TextView textviewTime
        ) {
        // The image view and the three text views are accepted but not stored, so this binding
        // gives no access to them.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
    }
}
