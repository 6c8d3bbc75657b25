/*
 * Abstract binding for a teacher list item that holds the card and the name text view, both handed
 * in by the implementing constructor, next to the root kept by ViewDataBinding.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ListTeacherItemBinding extends ViewDataBinding {
    public final CardView cardView;
    public final TextView teacherName;

    public ListTeacherItemBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, TextView teacherName) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.teacherName = teacherName;
    }
}
