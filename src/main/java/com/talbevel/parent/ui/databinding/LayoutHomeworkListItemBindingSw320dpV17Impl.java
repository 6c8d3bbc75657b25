/*
 * Binds one AssessmentResult to a card of four text views showing name, topic, marks with a "/100"
 * suffix, and teacher. setHomework stores the value, sets dirty bit 0x1 and asks for a rebind, and
 * invalidateAll sets bit 0x2. executeBindings then takes and clears those bits under the object
 * lock, and writes the views only if either bit was set. When marks is null, including when
 * homework itself is null, the marks view is GONE.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

public class LayoutHomeworkListItemBindingSw320dpV17Impl extends LayoutHomeworkListItemBinding  {

    /**
     * There are no included layouts, so mapBindings looks only at this layout's own views.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The date view is located by id into slot 5. The root card sits in slot 0 and the four
        // tagged text views in slots 1 to 4, which is why mapBindings is given a count of 6.
        sViewsWithIds.put(com.talbevel.parent.ui.R.id.homeworkdate, 5);
    }
    // views
    public final androidx.cardview.widget.CardView mboundView0;
    public final android.widget.TextView mboundView1;
    public final android.widget.TextView mboundView2;
    public final android.widget.TextView mboundView3;
    public final android.widget.TextView mboundView4;

    public LayoutHomeworkListItemBindingSw320dpV17Impl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutHomeworkListItemBindingSw320dpV17Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            );
        // Each tagged view is already resolved by mapBindings, so its tag is cleared.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, so this call narrows it
        // to 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1, and that changes nothing, because
                // executeBindings handles both bits alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reports pending work from construction until a bind pass zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 8 is the only variable accepted and other ids return false. A non-AssessmentResult
        // value for id 8 fails at the cast with ClassCastException.
        if (8 == variableId) {
            setHomework((app.model.AssessmentResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomework(app.model.AssessmentResult Homework) {
        this.mHomework = Homework;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 8 listeners are notified, then requestRebind schedules executeBindings rather
        // than updating the views on the spot.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed field exists, so this never asks for a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under one lock means a setHomework call made mid-pass
            // raises a new bit and produces another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // homework
        app.model.AssessmentResult homework = mHomework;
        // homeworkTopicName
        java.lang.String homeworkTopicName = null;
        // TextHelpers.concatPair(homeworkMarks, "/100")
        java.lang.String textHelpersConcatPairHomeworkMarks100 = null;
        // homework.getName()
        java.lang.String homeworkGetName = null;
        // TextHelpers.concatPair(" ", homeworkTeacher)
        java.lang.String textHelpersConcatPairHomeworkTeacher = null;
        // homeworkMarks != null
        boolean homeworkMarksJavaLangObjectNull = false;
        // homeworkTeacher
        java.lang.String homeworkTeacher = null;
        // homeworkMarks
        java.lang.String homeworkMarks = null;
        // homeworkMarks != null ? View.VISIBLE : View.GONE
        int homeworkMarksJavaLangObjectNullViewVISIBLEViewGONE = 0;



        // The mask 0x3 matches either the homework bit or the invalidate bit. With flags 0x2, 0x2
        // & 0x3 is 2 and the values are refreshed; with flags 0, the views are left untouched.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null homework leaves all four strings null, so each text is cleared and the
                // marks view becomes GONE.
                if (homework != null) {
                    // read homework.getName()
                    homeworkGetName = homework.getName();
                    // read homework.getMarks()
                    homeworkMarks = homework.getMarks();
                    // read homework.getTopicName()
                    homeworkTopicName = homework.getTopicName();
                    // read homework.getTeacher()
                    homeworkTeacher = homework.getTeacher();
                }


                // read homeworkMarks != null
                homeworkMarksJavaLangObjectNull = (homeworkMarks) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(homeworkMarksJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }



                // read TextHelpers.concatPair(homeworkMarks, "/100")
                textHelpersConcatPairHomeworkMarks100 = app.util.text.TextHelpers.concatPair(homeworkMarks, "/100");
                // read TextHelpers.concatPair(" ", homeworkTeacher)
                textHelpersConcatPairHomeworkTeacher = app.util.text.TextHelpers.concatPair(" ", homeworkTeacher);
            // read homeworkMarks != null ? View.VISIBLE : View.GONE
            homeworkMarksJavaLangObjectNullViewVISIBLEViewGONE = ((homeworkMarksJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Every write uses values from the one mHomework read made at the start of this pass,
            // so the views cannot mix two homework objects.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, homeworkGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, homeworkTopicName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, textHelpersConcatPairHomeworkMarks100);
            // The marks text is still assigned when hidden, and GONE takes the view out of the
            // layout as well.
            this.mboundView3.setVisibility(homeworkMarksJavaLangObjectNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, textHelpersConcatPairHomeworkTeacher);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homework
        flag 1 (0x2L): null
        flag 2 (0x4L): homeworkMarks != null ? View.VISIBLE : View.GONE
        flag 3 (0x8L): homeworkMarks != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
