/*
 * Holds the seven views of one student attendance row and the Student they show. setStudent is
 * left to subclasses, and getStudent returns whatever they stored.
 */
package com.talbevel.app.uilib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.Student;

/**
 * Typed holder for the views of studentattendance_list_item. Subclasses store the Student in
 * mStudent and fill these views from it.
 */
public abstract class StudentattendanceListItemBinding extends ViewDataBinding {
  public final TextView absentStatus;

  public final TextView codeText;

  public final ImageView editBtn;

  public final TextView presentStatus;

  public final TextView studentName;

  public final Switch switchId;

  public final ImageView validationImageId;

  /**
   * Null until a subclass's setStudent stores a Student; getStudent returns it as is.
   */
  public Student mStudent;

  public StudentattendanceListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView absentStatus, TextView codeText, ImageView editBtn,
      TextView presentStatus, TextView studentName, Switch switchId, ImageView validationImageId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.absentStatus = absentStatus;
    this.codeText = codeText;
    this.editBtn = editBtn;
    this.presentStatus = presentStatus;
    this.studentName = studentName;
    this.switchId = switchId;
    this.validationImageId = validationImageId;
  }

  /**
   * Implementations are expected to store the student in mStudent, since getStudent reads only
   * that field.
   */
  public abstract void setStudent(Student student);

  public Student getStudent() {
    return mStudent;
  }
}
