/*
 * Binds a TimetableEntry to a dashboard card. setTimetableItem stores the entry, sets bit 0 and
 * requests a rebind; executeBindings copies and clears the flags under the lock and writes only
 * the subject into subjectText. The date, teacher and time views are located by id and left
 * untouched here. invalidateAll, called from the constructor, sets bit 1 so the subject is written
 * on the first pass even with no entry.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.talbevel.parent.ui.R;

import app.model.TimetableEntry;

public class TimetableDashboardItemBindingImpl extends TimetableDashboardItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views located by id are placed as time at slot 2, teacher at 3 and date at 4; the
        // subject text and root card fill slots 1 and 0.
        sViewsWithIds.put(R.id.timeId, 2);
        sViewsWithIds.put(R.id.teacherId, 3);
        sViewsWithIds.put(R.id.dateId, 4);
    }
    // bit 0: timetable item changed, bit 1: full rebind requested
    public long mDirtyFlags = -1L;
    public TimetableDashboardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TimetableDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots go into the base as 4 date, 0 root card, 1 subject, 3 teacher and 2 time,
        // following the constructor's parameter order.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (CardView) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Only the two views not found by id have their tags cleared.
        this.rootCard.setTag(null);
        this.subjectText.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 is the only accepted variable, and the setter announces the same number through
        // notifyPropertyChanged.
        if (8 == variableId) {
            setTimetableItem((TimetableEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTimetableItem(@Nullable TimetableEntry TimetableItem) {
        // The entry is stored before bit 0 is raised, so the rebind it triggers reads the new
        // entry.
        this.mTimetableItem = TimetableItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock lets a later setTimetableItem raise a fresh bit and trigger
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String timetableItemSubject = null;
        TimetableEntry timetableItem = mTimetableItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null entry leaves the subject null, which is still passed to setText on a
                // flagged pass.
                if (timetableItem != null) {
                    // read timetableItem.getSubject()
                    timetableItemSubject = timetableItem.getSubject();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, flags 0x1 after setTimetableItem give 0x1 & 0x3 = 1, so the subject is
            // written; a pass with flags 0 writes nothing.
            TextViewBindingAdapter.setText(this.subjectText, timetableItemSubject);
        }
    }
}
