/*
 * Binds one fee list row: its three text views show the due-date string, the getSecretIdentity
 * value and the fees-due value of a DataModelContent. setFeeContent stores the content, sets dirty
 * bit 0 and schedules a rebind, while invalidateAll sets bit 1. executeBindings later takes and
 * clears the flags under the instance lock and, if either bit was set, reads the content and
 * writes all three texts. dirtyFlags is the state shared between callers that set content and the
 * pass that applies it.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.parent.model.DataModelContent;

public class ListFeeBindingImpl extends ListFeeBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Null, so mapBindings finds every view through the binding tags the layout carries rather
     * than by id.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;

        viewsWithIds = null;
    }

    // views
    public final RelativeLayout rootLayout;
    public final TextView firstText;
    public final TextView secondText;

    // bit 0: feeContent changed, bit 1: full rebind requested
    public long dirtyFlags;

    public ListFeeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, 1 firstText, 2 feeView (handed to the base class) and 3
        // secondText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private ListFeeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
        );
        // Every bit is dirty until invalidateAll, just below, narrows the word to the full-rebind
        // bit.
        this.dirtyFlags = -1;

        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the view, now that the view is held in a field.
        this.rootLayout.setTag(null);
        this.firstText = (TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (TextView) bindings[3];
        this.secondText.setTag(null);
        this.feeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            ListFeeBindingImpl.this.dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (ListFeeBindingImpl.this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setFeeContent((DataModelContent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFeeContent(DataModelContent FeeContent) {
        this.mFeeContent = FeeContent;
        synchronized (this) {
            ListFeeBindingImpl.this.dirtyFlags |= 0x1;
        }
        // Tells observers of this binding that variable id 15 changed, the same id setVariable
        // accepts.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing in one locked step means a setFeeContent that arrives during
            // this pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = ListFeeBindingImpl.this.dirtyFlags;
            ListFeeBindingImpl.this.dirtyFlags = 0;
        }
        DataModelContent feeContent = ListFeeBindingImpl.this.mFeeContent;
        String dateString = null;
        String senderName = null;
        String senderText = null;

        // 0x3 covers bit 0 (content set) and bit 1 (full rebind), so either one refreshes all
        // three views.
        if ((dirtyFlags & 0x3) != 0) {
            // read the texts shown in the three views
            if (feeContent != null) {
                dateString = feeContent.getDueDateString();
                senderName = feeContent.getSecretIdentity();
                senderText = feeContent.getFeesDue();
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            // With null content the three strings stay null, and each view is given null text.
            TextViewBindingAdapter.setText(this.firstText, dateString);
            TextViewBindingAdapter.setText(this.secondText, senderName);
            TextViewBindingAdapter.setText(this.feeView, senderText);
        }
    }
}
