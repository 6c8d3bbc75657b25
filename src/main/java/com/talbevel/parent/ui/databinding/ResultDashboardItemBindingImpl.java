/*
 * Binds an AssessmentResult to a dashboard card. setDashboardItem stores the item, sets bit 0 of
 * mDirtyFlags and requests a rebind; executeBindings later copies and clears the flags under the
 * object lock, then writes the marks, name and teacher into the score, title and subtitle texts.
 * invalidateAll sets bit 1 to force the same writes without a new item, and the constructor calls
 * it so the first pass runs even before any item arrives. mDirtyFlags is guarded by
 * synchronized(this), while mDashboardItem is read without the lock.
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

import app.model.AssessmentResult;

import app.util.text.TextHelpers;

public class ResultDashboardItemBindingImpl extends ResultDashboardItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dateId, 4);
    }
    // bit 0: dashboard item changed, bit 1: full rebind requested
    public long mDirtyFlags = -1L;
    @NonNull
    public final CardView rootCard;
    public ResultDashboardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 sizes the bindings array as slots 0 to 4, matching the indices cast in
        // the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ResultDashboardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map as 4 date, 2 score, 1 title, 3 subtitle and 0 root card. The local field
        // count of 0 means no observable is watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // Tags are cleared on the three expression views and the root card once they sit in the
        // array; dateText, found by id, is not touched.
        this.scoreText.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2 so the first executeBindings writes all three texts even with no
        // item set.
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
        // Only variable id 8 belongs to this layout; any other id returns false so the caller can
        // tell it was not applied, and a value of the wrong type fails the cast.
        if (8 == variableId) {
            setDashboardItem((AssessmentResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDashboardItem(@Nullable AssessmentResult DashboardItem) {
        // The field is written before the dirty bit, so the rebind that the bit triggers reads the
        // new item.
        this.mDashboardItem = DashboardItem;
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
            // Copying and then zeroing under the lock means a setDashboardItem during the writes
            // below sets a fresh bit and earns another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String scoreTextJavaLangStringNull = null;
        AssessmentResult dashboardItem = mDashboardItem;
        java.lang.String dashboardItemGetMarks = null;
        java.lang.String dashboardItemName = null;
        java.lang.String dashboardItemTeacher = null;

        // The mask 0x3 covers both bits. For example, flags 0x1 after setDashboardItem or 0x2
        // after invalidateAll both enter, while flags 0 skip every read.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the three strings stay null, and concatPair is still called
                // with a null marks value.
                if (dashboardItem != null) {
                    // read dashboardItem.getMarks()
                    dashboardItemGetMarks = dashboardItem.getMarks();
                    // read dashboardItem.getName()
                    dashboardItemName = dashboardItem.getName();
                    // read dashboardItem.getTeacher()
                    dashboardItemTeacher = dashboardItem.getTeacher();
                }

                // marks shown out of 100
                scoreTextJavaLangStringNull = TextHelpers.concatPair(dashboardItemGetMarks, "/100");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // dateText is not written here, so its text comes only from the layout or from code
            // outside this binding.
            TextViewBindingAdapter.setText(this.scoreText, scoreTextJavaLangStringNull);
            TextViewBindingAdapter.setText(this.titleText, dashboardItemName);
            TextViewBindingAdapter.setText(this.subtitleText, dashboardItemTeacher);
        }
    }
}
