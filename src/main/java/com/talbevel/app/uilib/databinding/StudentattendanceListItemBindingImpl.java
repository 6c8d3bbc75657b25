/*
 * Keeps one attendance row's views in step with a Student. Setting the student or calling
 * invalidateAll marks the binding dirty and asks for a rebind. executeBindings later reads the
 * student's code, time stamp, type and present values and pushes them into the row's views.
 * Pending work lives in mDirtyFlags, guarded by synchronizing on the instance: bit 0x1 means the
 * student changed, 0x2 means refresh everything, and either bit causes a full refresh. The flags
 * are copied and cleared under the lock, so a setStudent during a pass queues another pass instead
 * of being lost.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.talbevel.app.uilib.BR;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Student;

public class StudentattendanceListItemBindingImpl extends StudentattendanceListItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the edit button's id to slot 7 so mapBindings can find it; executeBindings never writes
     * to that view, it is only handed to the superclass.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editBtn, 7);
    }
    public final CardView mboundView0;

    public StudentattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the number of view slots, 0 to 7, that mapBindings fills; the next constructor
        // reads the slots by index, so the layout and these indexes must stay in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public StudentattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked locally, which fits onFieldChange returning
        // false for every change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Switch) bindings[5]
            , (android.widget.ImageView) bindings[1]
            );
        this.absentStatus.setTag(null);
        this.codeText.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.presentStatus.setTag(null);
        this.studentName.setTag(null);
        this.switchId.setTag(null);
        this.validationImageId.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the row is filled even before a student is set; with no
        // student the zero defaults show the absent label and the remove drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone already passes the 0x3 test in
                // executeBindings, so earlier bits add nothing to a full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones starting value, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports true only for the student id; any other id is ignored and returned as unhandled
        // so the caller can tell.
        boolean variableSet = true;
        if (BR.student == variableId) {
            setStudent((Student) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(Student Student) {
        // The field is set before the flag so the rebind that the flag triggers reads the new
        // student; a null student is accepted and binds the zero defaults.
        this.mStudent = Student;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.student);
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
            // Snapshot and clear under the lock, so changes that arrive while the views are being
            // written set fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Student student = mStudent;
        java.lang.String studentGetStudentCodeString = null;
        java.lang.String studentAttendanceEventGetTimeDateStampString = null;
        int studentType = 0;
        int studentPresent = 0;
        boolean typeIsPresent = false;
        boolean presentIsChecked = false;
        int typeIsPresentViewVISIBLEViewGONE = 0;
        java.lang.String applicationUtilgetStringTimeOnlyOUTStudentAttendanceEventGetTimeDateStampString = null;
        int typeIsPresentViewGONEViewVISIBLE = 0;
        android.graphics.drawable.Drawable validationImageIdAndroidDrawableIcCheckBoxValidationImageIdAndroidDrawableIcRemove = null;

        // 0x3 covers both the student bit and the invalidate bit; with either one set, every value
        // below is recomputed from the current student.
        if ((dirtyFlags & 0x3L) != 0) {

                if (student != null) {
                    // read student.studentCode
                    studentGetStudentCodeString = student.getStudentCode();
                    // read student.timeDateStamp
                    studentAttendanceEventGetTimeDateStampString = student.getTimeDateStamp();
                    // read student.type
                    studentType = student.getType();
                    // read student.present
                    studentPresent = student.getPresent();
                }
            // read Long.parseLong(student.timeDateStamp)
            java.lang.Long longLongParseLongstudentAttendanceEventGetTimeDateStamp = null;
            try {
                // A stamp such as "12345" parses to a Long and is then formatted; when parsing
                // fails the Long stays null and the formatting call is skipped.
                longLongParseLongstudentAttendanceEventGetTimeDateStamp = java.lang.Long.parseLong(studentAttendanceEventGetTimeDateStampString);
            } catch (NumberFormatException e) {
                // An absent or non-numeric time stamp leaves the time text empty.
            }
            // read student.type == 1
            typeIsPresent = studentType == 1;
            // read student.present == 1
            presentIsChecked = studentPresent == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (typeIsPresent) {
                    dirtyFlags |= 0x8L | 0x20L | 0x200L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L | 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= presentIsChecked ? 0x80L : 0x40L;
            }
            // read ApplicationUtil.getStringTimeOnlyOUT(Long.parseLong(student.timeDateStamp))
            if (longLongParseLongstudentAttendanceEventGetTimeDateStamp != null) {
                applicationUtilgetStringTimeOnlyOUTStudentAttendanceEventGetTimeDateStampString = ApplicationUtil.getStringTimeOnlyOUT(longLongParseLongstudentAttendanceEventGetTimeDateStamp);
            }
            // read typeIsPresent ? View.VISIBLE : View.GONE
            typeIsPresentViewVISIBLEViewGONE = ((typeIsPresent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read typeIsPresent ? View.GONE : View.VISIBLE
            typeIsPresentViewGONEViewVISIBLE = ((typeIsPresent) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read presentIsChecked ? R.drawable.ic_check_box : R.drawable.ic_remove
            validationImageIdAndroidDrawableIcCheckBoxValidationImageIdAndroidDrawableIcRemove = presentIsChecked ? getDrawableFromResource(validationImageId, R.drawable.ic_check_box) : getDrawableFromResource(validationImageId, R.drawable.ic_remove);

        }
        // Views are written only when a relevant bit was set, so a pass without one leaves them as
        // they were.
        if ((dirtyFlags & 0x3L) != 0) {

            this.absentStatus.setVisibility(typeIsPresentViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.codeText, studentGetStudentCodeString);
            this.presentStatus.setVisibility(typeIsPresentViewVISIBLEViewGONE);
            // This view gets the formatted time of the stamp, or null text when the stamp did not
            // parse.
            TextViewBindingAdapter.setText(this.studentName, applicationUtilgetStringTimeOnlyOUTStudentAttendanceEventGetTimeDateStampString);
            // The switch follows type, not present: type 1 turns it on.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchId, typeIsPresent);
            this.validationImageId.setImageDrawable(validationImageIdAndroidDrawableIcCheckBoxValidationImageIdAndroidDrawableIcRemove);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
