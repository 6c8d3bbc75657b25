/*
 * Binds a homework card to an AssessmentResult. setItem stores the item, sets dirty bit 0x1 and
 * requests a rebind; executeBindings then copies the item's name into titleView and its teacher
 * into subtitleView. Bit 0x2, set by invalidateAll, forces the same copy, so both triggers share
 * the 0x3 mask.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;

import app.model.AssessmentResult;

public class HomeworkDashboardItemBindingImpl extends HomeworkDashboardItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only dateId is mapped by id, into slot 3; the title and subtitle views fill slots 1 and
        // 2 without an id entry here.
        sViewsWithIds.put(R.id.dateId, 3);
    }
    // views
    public final CardView mboundView0;

    public HomeworkDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeworkDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setItem((AssessmentResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(AssessmentResult Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the property with id 8 changed, the same id that
        // setVariable accepts for the item.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared inside the lock. A setItem arriving during this pass
        // sets a fresh bit and requests another rebind rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        java.lang.String itemTeacher = null;
        AssessmentResult item = mItem;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2, so the texts are
        // read. After only setItem they are 0x1, and 0x1 & 0x3 = 0x1. With 0, nothing is read or
        // written.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both strings null, so the setText calls below receive null
                // for both views.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.teacher
                    itemTeacher = item.getTeacher();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, itemName);
            TextViewBindingAdapter.setText(this.subtitleView, itemTeacher);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
    flag mapping end*/
}
