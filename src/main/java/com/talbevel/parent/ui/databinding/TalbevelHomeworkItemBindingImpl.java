/*
 * Binds an item layout rooted at a CardView that holds a profile image and three text views. It
 * watches no observable fields and binds no values. The constructor finds the views through a
 * five-slot array and schedules one bind, after which executeBindings only clears the dirty flags.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;
import com.talbevel.parent.viewmodel.TalbevelActivityDescriptionViewModel;

public class TalbevelHomeworkItemBindingImpl extends TalbevelHomeworkItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are found by id; slot 0, the CardView root, is found by its tag.
        sViewsWithIds.put(R.id.textviewTime, 1);
        sViewsWithIds.put(R.id.textview_name, 2);
        sViewsWithIds.put(R.id.textviewLocation, 3);
        sViewsWithIds.put(R.id.imageview_profile, 4);
    }

    public TalbevelHomeworkItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TalbevelHomeworkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order (card, image, location, name, time), so
        // the slot numbers appear reversed here.
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Only the root carried a tag that needs clearing.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 13 is matched to a TalbevelActivityDescriptionViewModel; other ids return false.
        if (13 == variableId) {
            setViewModel((TalbevelActivityDescriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Not an override, because the base type declares no setter; the value is discarded and no
     * rebind follows.
     */
    public void setViewModel(TalbevelActivityDescriptionViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
