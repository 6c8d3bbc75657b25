/*
 * Fills a teacher attendance row from a Student: name and code joined by a space, present and
 * absent labels toggled by type, a switch that follows type, and a check box that reflects present
 * and is locked once checked. setStudent and invalidateAll set bits in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings snapshots and clears those bits, derives
 * every value, and then writes the views only if bit 0x1 or 0x2 was set.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.talbevel.app.uilib.BR;

import app.model.Student;

public class TeacherattendanceListItemBindingImpl extends TeacherattendanceListItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout mboundView0;
    public final TextView mboundView1;

    public TeacherattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root layout, 1 is the name-and-code text, and 2 to 5 are the views
        // handed to the superclass in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public TeacherattendanceListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Switch) bindings[3]
            );
        this.absentStatus.setTag(null);
        this.checkbox1.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.presentStatus.setTag(null);
        this.switch1.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the row is filled even before a student is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x2 alone is enough to force a full refresh.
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
        // The field is set before the flag so the requested rebind reads the new student; null is
        // accepted and binds the zero defaults.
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
            // Snapshot and clear under the lock, so a change made while the views are written sets
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Student student = mStudent;
        java.lang.String studentGetCode = null;
        java.lang.String studentGetStudentName = null;
        java.lang.String studentGetCodeextractCodeStudentGetCodeS = null;
        int studentType = 0;
        int studentPresent = 0;
        int isPresentViewGONEViewVISIBLE = 0;
        boolean isBoxCheckedNegated = false;
        boolean isPresent = false;
        int isPresentViewVISIBLEViewGONE = 0;
        boolean isBoxChecked = false;

        // Either the student bit 0x1 or the invalidate bit 0x2 makes every value below recompute.
        if ((dirtyFlags & 0x3L) != 0) {

                if (student != null) {
                    // read student.code
                    studentGetCode = student.getCode();
                    // read student.type
                    studentType = student.getType();
                    // read student.present
                    studentPresent = student.getPresent();
                    // read student.studentName
                    studentGetStudentName = student.getStudentName();
                }
            // read student.present == 1
            isBoxChecked = studentPresent == 1;
            // read student.type == 1
            isPresent = studentType == 1;
            // read student.studentName + " "
            java.lang.String studentGetStudentNameSpace = studentGetStudentName + " ";
            if ((dirtyFlags & 0x3L) != 0) {
                if (isPresent) {
                    dirtyFlags |= 0x8L | 0x20L | 0x200L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L | 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isBoxChecked) {
                    dirtyFlags |= 0x80L | 0x800L;
                } else {
                    dirtyFlags |= 0x40L | 0x400L;
                }
            }
            // read isPresent ? View.GONE : View.VISIBLE
            isPresentViewGONEViewVISIBLE = (((isPresent) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
            // read isPresent ? View.VISIBLE : View.GONE
            isPresentViewVISIBLEViewGONE = (((isPresent) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            // read !isBoxChecked
            isBoxCheckedNegated = !isBoxChecked;
            // read student.studentName + " " + student.code
            studentGetCodeextractCodeStudentGetCodeS = (studentGetStudentNameSpace + studentGetCode);

        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Type 1 hides the absent label and shows the present one; any other type does the
            // reverse.
            this.absentStatus.setVisibility(isPresentViewGONEViewVISIBLE);
            this.checkbox1.setClickable(isBoxCheckedNegated);
            CompoundButtonBindingAdapter.setChecked(this.checkbox1, isBoxChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, studentGetCodeextractCodeStudentGetCodeS);
            this.presentStatus.setVisibility(isPresentViewVISIBLEViewGONE);
            // The switch follows type rather than present, so type 1 turns it on.
            CompoundButtonBindingAdapter.setChecked(this.switch1, isPresent);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
