/*
 * Binds a ResultModel to a result row. setResult stores the model, sets bit 0 of mDirtyFlags,
 * announces property 17 and requests a rebind; executeBindings then takes and clears the flags
 * under the lock and writes the title, score and date into their animated text views.
 * invalidateAll sets bit 1 instead, so the texts are rewritten from whatever mResult holds, and
 * the constructor calls it so the first pass runs before any model arrives.
 */
package com.talbevel.parent.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.parent.model.ResultModel;
import com.talbevel.parent.ui.R;

public class ResultListItemBindingImpl extends ResultListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The three layouts located by id fill slots 4 to 6, and slots 0 to 3 hold the root card
        // and the three text views.
        sViewsWithIds.put(R.id.topresultlayout, 4);
        sViewsWithIds.put(R.id.resultHeader, 5);
        sViewsWithIds.put(R.id.markesHeader, 6);
    }
    // bit 0: result changed, bit 1: full rebind requested
    public long mDirtyFlags = -1L;
    @NonNull
    public final CardView rootCard;
    public ResultListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 7 sizes the array as slots 0 to 6, matching the highest index cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ResultListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map as 3 title, 6 marks header, 2 score, 5 result header, 1 date and 4 frame;
        // slot 0 is the root card, kept in this class.
        super(bindingComponent, root, 0
            , (CustomAnimatedTextView) bindings[3]
            , (CustomAnimatedLinearLayout) bindings[6]
            , (CustomAnimatedTextView) bindings[2]
            , (CustomAnimatedLinearLayout) bindings[5]
            , (CustomAnimatedTextView) bindings[1]
            , (CustomAnimatedLinearLayout) bindings[4]
            );
        // Tags are cleared only on the four views that carry bindings or form the root; the
        // id-located layouts are left as they are.
        this.titleText.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.scoreText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2, so hasPendingBindings reports true and the first pass writes
        // the texts from a still-null model.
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
        // Id 17 is the only variable handled; any other id returns false without touching state,
        // and a value of the wrong type fails the cast.
        if (17 == variableId) {
            setResult((ResultModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResult(@Nullable ResultModel Result) {
        // The model is stored before the bit is raised, so the pass the bit triggers sees it.
        this.mResult = Result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 17 is announced so callbacks registered on this binding learn of the change
        // before the texts are redrawn.
        notifyPropertyChanged(17);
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
            // Zeroing inside the same lock as the copy means a setResult during the writes raises
            // a new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResultModel result = mResult;
        java.lang.String resultScore = null;
        java.lang.String resultTitle = null;
        java.lang.String resultDate = null;

        // With a null result, the score, title and date all stay null and are still passed to setText.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is read once per pass. A model changed in place, without setResult
                // or invalidateAll, is not read again, since no observer is registered.
                if (result != null) {
                    // read result.getScore()
                    resultScore = result.getScore();
                    // read result.getTitle()
                    resultTitle = result.getTitle();
                    // read result.getDate()
                    resultDate = result.getDate();
                }
        }
        // This runs on the same condition as the read block, so the three texts are written
        // together or not at all.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, resultTitle);
            TextViewBindingAdapter.setText(this.scoreText, resultScore);
            TextViewBindingAdapter.setText(this.dateText, resultDate);
        }
    }
}
