/*
 * Base binding for a separator row that holds only the TextView for the result date and declares
 * no variables; the subclass adds the setters.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ResultSepratorItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView resultDateText;
    public ResultSepratorItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView resultDateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resultDateText = resultDateText;
    }
}
