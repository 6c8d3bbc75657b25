/*
 * Binds one sticky-note row. mapBindings collects the row's views into four slots, and the
 * constructor passes them up. Flag 0x1 means the note changed; 0x2, set by invalidateAll, means
 * rebind everything. executeBindings copies and clears the flags under the lock, then rewrites
 * noteText when either bit is set.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.uilib.BR;
import com.talbevel.app.uilib.R;

/**
 * Binds one sticky note to its row: the note's content goes to noteText.
 */
public class StickyNotesListItemBindingImpl extends StickyNotesListItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Edit and delete are found by id into slots 2 and 3. Slot 1, noteText, is not in this map.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.delete, 3);
    }

    public StickyNotesListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StickyNotesListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are cast in the order the parent constructor expects: 3 is delete, 2 is edit,
        // 1 is noteText.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tag on noteText is cleared once mapping is done.
        this.noteText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces the next executeBindings to rewrite the text even if the note was
                // never set.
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
        // Only BR.sticky is accepted; any other id returns false and changes nothing.
        if (BR.sticky == variableId) {
            setSticky((MessagesAdapaterEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSticky(MessagesAdapaterEntity Sticky) {
        this.mSticky = Sticky;
        synchronized(this) {
            // The flag is OR-ed in, so a pending 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sticky);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessagesAdapaterEntity sticky = mSticky;
        java.lang.String stickyContent = null;

        // Mask 0x3 covers both bits. After invalidateAll, for example, flags are 0x2, the test
        // passes, and the text is rewritten; a null note writes null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (sticky != null) {
                    // read sticky.content
                    stickyContent = sticky.getContent();
                }
            TextViewBindingAdapter.setText(this.noteText, stickyContent);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
