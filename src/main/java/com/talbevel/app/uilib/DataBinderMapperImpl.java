/*
 * Turns this module's layout resource ids into binding objects, turns root-view tags back into
 * layout ids, and turns BR ids into property names. getDataBinder maps a layout id to a local code
 * from 1 to 7 through layoutCodes, then checks that the root view carries the expected tag before
 * it builds the matching binding class. getLayoutId does the reverse lookup through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. The three tables and the
 * switch cases must stay in step: a new layout needs a layoutCodes entry, a case with its tag
 * string, and an InnerLayoutIdLookup entry with the same tag.
 */
package com.talbevel.app.uilib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.databinding.StickyNotesListItemBindingImpl;
import com.talbevel.app.uilib.databinding.StudentattendanceListItemBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelCommonattendanceEditdialogBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogStudentBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogUniversityBindingImpl;
import com.talbevel.app.uilib.databinding.TalbevelPromotionalFragmentBindingImpl;
import com.talbevel.app.uilib.databinding.TeacherattendanceListItemBindingImpl;

import java.util.HashMap;

/**
 * Maps this module's layout resource ids and root view tags to binding classes, and BR ids to
 * property names. A lookup that misses returns null or 0, so callers can try other mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a key it does not hold, so the codes start at 1 and 0 means
   * the layout is not one of this module's; the 7 is only the starting capacity.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(7);

  static {
    layoutCodes.put(R.layout.sticky_notes_list_item, 1);
    layoutCodes.put(R.layout.studentattendance_list_item, 2);
    layoutCodes.put(R.layout.talbevel_commonattendance_editdialog, 3);
    layoutCodes.put(R.layout.talbevel_popup_dialog_student, 4);
    layoutCodes.put(R.layout.talbevel_popup_dialog_university, 5);
    layoutCodes.put(R.layout.talbevel_promotional_fragment, 6);
    layoutCodes.put(R.layout.teacherattendance_list_item, 7);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View view, int layoutId) {
    // For example, a layout id from another module gives 0, skips the whole block and ends in
    // null, so the caller can try a different mapper.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The layout is known to belong to this module here, so a root view with no tag is an error
      // and throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag string; any other tag throws with the received value.
      // For example, a view tagged "layout/studentattendance_list_item_0" that arrives with the
      // sticky_notes_list_item layout id fails case 1.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/sticky_notes_list_item_0".equals(tag)) {
            return new StickyNotesListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sticky_notes_list_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/studentattendance_list_item_0".equals(tag)) {
            return new StudentattendanceListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for studentattendance_list_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/talbevel_commonattendance_editdialog_0".equals(tag)) {
            return new TalbevelCommonattendanceEditdialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_commonattendance_editdialog is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/talbevel_popup_dialog_student_0".equals(tag)) {
            return new TalbevelPopupDialogStudentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_popup_dialog_student is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/talbevel_popup_dialog_university_0".equals(tag)) {
            return new TalbevelPopupDialogUniversityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_popup_dialog_university is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/talbevel_promotional_fragment_0".equals(tag)) {
            return new TalbevelPromotionalFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_promotional_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/teacherattendance_list_item_0".equals(tag)) {
            return new TeacherattendanceListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for teacherattendance_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in layoutCodes, because codes 1 to 7 each either
    // return a binding or throw.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // None of this module's layouts has a merge root, so none binds several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same miss value that layoutCodes uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test keeps a missing entry from being unboxed, so an unknown tag gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
    return InnerBrLookup.sKeys.get(localId);
  }

  public static class InnerBrLookup {
    /**
     * Keys are the generated BR ids, and the values are the property names the layouts bind.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.student, "student");
      sKeys.put(BR.sticky, "sticky");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys must be the same tag strings that getDataBinder compares against; otherwise getLayoutId
     * and getDataBinder disagree about a layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/sticky_notes_list_item_0", R.layout.sticky_notes_list_item);
      sKeys.put("layout/studentattendance_list_item_0", R.layout.studentattendance_list_item);
      sKeys.put("layout/talbevel_commonattendance_editdialog_0", R.layout.talbevel_commonattendance_editdialog);
      sKeys.put("layout/talbevel_popup_dialog_student_0", R.layout.talbevel_popup_dialog_student);
      sKeys.put("layout/talbevel_popup_dialog_university_0", R.layout.talbevel_popup_dialog_university);
      sKeys.put("layout/talbevel_promotional_fragment_0", R.layout.talbevel_promotional_fragment);
      sKeys.put("layout/teacherattendance_list_item_0", R.layout.teacherattendance_list_item);
    }
  }
}
