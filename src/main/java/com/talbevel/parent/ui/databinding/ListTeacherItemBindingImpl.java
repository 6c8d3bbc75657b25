/*
 * Binds the teacher item layout, which has no expressions. mapBindings locates the card and name
 * views by id, the constructor stores them through the base class, and executeBindings only clears
 * the dirty flags. setVariable accepts variable id 15 and forwards it to setContent, which keeps
 * nothing, so no value reaches the views.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.model.DataModelContent;

public class ListTeacherItemBindingImpl extends ListTeacherItemBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;

        // Maps teacherCardLayout to slot 1 and teacherName to slot 2; slot 0 is the root, hence
        // the count of 3 below.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.talbevel.parent.ui.R.id.teacherCardLayout, 1);
        viewsWithIds.put(com.talbevel.parent.ui.R.id.teacherName, 2);
    }

    // views
    public final LinearLayout rootLayout;

    // bit 1: full rebind requested
    public long dirtyFlags;

    public ListTeacherItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ListTeacherItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardView) bindings[1], (TextView) bindings[2]);
        // The -1 is replaced at once by invalidateAll, which keeps only the full-rebind bit.
        dirtyFlags = -1;
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setContent((DataModelContent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setContent(DataModelContent variable) {
        // no expression of the layout reads this variable
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so the pass consists only of clearing the flags so
            // that hasPendingBindings returns false.
            dirtyFlags = 0;
        }
    }
}
