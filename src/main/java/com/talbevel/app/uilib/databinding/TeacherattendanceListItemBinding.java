/*
 * Declares the view fields and Student slot for a teacher attendance row, plus static helpers that
 * create one by inflating the teacherattendance_list_item layout or by binding an existing view of
 * it. The overloads without a component pass DataBindingUtil's default component to the overloads
 * that take one, and those do the work through ViewDataBinding. setStudent is left to a subclass.
 */
package com.talbevel.app.uilib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.talbevel.app.uilib.R;

import app.model.Student;

public abstract class TeacherattendanceListItemBinding extends ViewDataBinding {
  public final TextView absentStatus;

  public final CheckBox checkbox1;

  public final TextView presentStatus;

  public final Switch switch1;

  /**
   * Only subclasses assign this; getStudent returns it as is, and it is null until a student is
   * set.
   */
  public Student mStudent;

  public TeacherattendanceListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView absentStatus, CheckBox checkbox1, TextView presentStatus,
      Switch switch1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.absentStatus = absentStatus;
    this.checkbox1 = checkbox1;
    this.presentStatus = presentStatus;
    this.switch1 = switch1;
  }

  public abstract void setStudent(Student student);

  public Student getStudent() {
    return mStudent;
  }

  public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the row is added to root; with false, root only supplies layout
   * parameters and the row is left detached.
   */
  public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<TeacherattendanceListItemBinding>inflateInternal(inflater, R.layout.teacherattendance_list_item, root, attachToRoot, component);
  }

  @Deprecated
  public static TeacherattendanceListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<TeacherattendanceListItemBinding>inflateInternal(inflater, R.layout.teacherattendance_list_item, null, false, component);
  }

  public static TeacherattendanceListItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeacherattendanceListItemBinding bind(View view,
      Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (TeacherattendanceListItemBinding)bind(component, view, R.layout.teacherattendance_list_item);
  }
}
