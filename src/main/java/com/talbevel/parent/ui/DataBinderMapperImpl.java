/*
 * Resolves Android data-binding objects for this module's layouts. An inflated root view arrives
 * with its layout resource id; getDataBinder turns that id into a small code through layoutCodes,
 * then compares the root view's string tag against the folder-qualified names of that layout and
 * builds the matching binding class. getLayoutId works the other way, from such a tag back to a
 * resource id, through InnerLayoutIdLookup. convertBrIdToString turns numeric bindable-property
 * ids into names through InnerBrLookup. collectDependencies names two further mappers, and all
 * lookup tables are static and filled once in static initializers.
 */
package com.talbevel.parent.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.parent.ui.databinding.ActivitiesDashboardItemBindingImpl;
import com.talbevel.parent.ui.databinding.DashboardViewNavigatorBindingImpl;
import com.talbevel.parent.ui.databinding.EventDashboardItemBindingImpl;
import com.talbevel.parent.ui.databinding.FragmentTalbevelActivityDescriptionBindingImpl;
import com.talbevel.parent.ui.databinding.FragmentTalbevelHomeworkBindingImpl;
import com.talbevel.parent.ui.databinding.FragmentTalbevelTabActivityBindingImpl;
import com.talbevel.parent.ui.databinding.FragmentTalbevelTabHomeworkBindingImpl;
import com.talbevel.parent.ui.databinding.HomeworkDashboardItemBindingImpl;
import com.talbevel.parent.ui.databinding.KidsListItemBindingImpl;
import com.talbevel.parent.ui.databinding.LayoutHomeworkListItemBindingImpl;
import com.talbevel.parent.ui.databinding.LayoutHomeworkListItemBindingSw320dpV17Impl;
import com.talbevel.parent.ui.databinding.LayoutHomeworkListItemBindingSw564dpV17Impl;
import com.talbevel.parent.ui.databinding.LayoutHomeworkListItemBindingXlargeImpl;
import com.talbevel.parent.ui.databinding.LayoutUserListItemBindingImpl;
import com.talbevel.parent.ui.databinding.LayoutUserListSectionHeaderBindingImpl;
import com.talbevel.parent.ui.databinding.ListActivitywallBindingImpl;
import com.talbevel.parent.ui.databinding.ListFeeBindingImpl;
import com.talbevel.parent.ui.databinding.ListTeacherItemBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelActivityLayoutBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelActivitywalllayoutBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBindingSw564dpV17Impl;
import com.talbevel.parent.ui.databinding.TalbevelCommonLoginBindingXlargeImpl;
import com.talbevel.parent.ui.databinding.TalbevelFeeLayoutBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelHomeworkItemBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelParentDashboardBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelParentDashboardBindingSw564dpV17Impl;
import com.talbevel.parent.ui.databinding.TalbevelParentDashboardBindingXlargeImpl;
import com.talbevel.parent.ui.databinding.TalbevelResultFragmentBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelResultTabFragmentBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelSignupParentBindingImpl;
import com.talbevel.parent.ui.databinding.TalbevelSignupParentBindingSw564dpV17Impl;
import com.talbevel.parent.ui.databinding.TalbevelSignupParentBindingXlargeImpl;
import com.talbevel.parent.ui.databinding.TalbevelTeacherLayoutBindingImpl;
import com.talbevel.parent.ui.databinding.ResultDashboardItemBindingImpl;
import com.talbevel.parent.ui.databinding.ResultListItemBindingImpl;
import com.talbevel.parent.ui.databinding.ResultSepratorItemBindingImpl;
import com.talbevel.parent.ui.databinding.TimetableDashboardItemBindingImpl;
import com.talbevel.parent.ui.databinding.UniversityListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class keeps no instance state; every method reads only the static tables, so separate
 * instances behave alike.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id of this module to a code from 1 to 30 that getDataBinder switches on.
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means "not one
   * of these layouts". The constructor argument is only an initial capacity, sized to the 30
   * entries below.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(30);

  static {
    // Each layout has one code even when it has several resource variants; the variants are told
    // apart later by the view tag, not here. A new layout needs a code here, a case in
    // getDataBinder and one entry per variant in InnerLayoutIdLookup.
    layoutCodes.put(R.layout.activities_dashboard_item, 1);
    layoutCodes.put(R.layout.dashboard_view_navigator, 2);
    layoutCodes.put(R.layout.event_dashboard_item, 3);
    layoutCodes.put(R.layout.fragment_talbevel_activity_description, 4);
    layoutCodes.put(R.layout.fragment_talbevel_homework, 5);
    layoutCodes.put(R.layout.fragment_talbevel_tab_activity, 6);
    layoutCodes.put(R.layout.fragment_talbevel_tab_homework, 7);
    layoutCodes.put(R.layout.homework_dashboard_item, 8);
    layoutCodes.put(R.layout.kids_list_item, 9);
    layoutCodes.put(R.layout.layout_homework_list_item, 10);
    layoutCodes.put(R.layout.layout_user_list_item, 11);
    layoutCodes.put(R.layout.layout_user_list_section_header, 12);
    layoutCodes.put(R.layout.list_activitywall, 13);
    layoutCodes.put(R.layout.list_fee, 14);
    layoutCodes.put(R.layout.list_teacher_item, 15);
    layoutCodes.put(R.layout.talbevel_activity_layout, 16);
    layoutCodes.put(R.layout.talbevel_activitywalllayout, 17);
    layoutCodes.put(R.layout.talbevel_common_login, 18);
    layoutCodes.put(R.layout.talbevel_fee_layout, 19);
    layoutCodes.put(R.layout.talbevel_homework_item, 20);
    layoutCodes.put(R.layout.talbevel_parent_dashboard, 21);
    layoutCodes.put(R.layout.talbevel_result_fragment, 22);
    layoutCodes.put(R.layout.talbevel_result_tab_fragment, 23);
    layoutCodes.put(R.layout.talbevel_signup_parent, 24);
    layoutCodes.put(R.layout.talbevel_teacher_layout, 25);
    layoutCodes.put(R.layout.result_dashboard_item, 26);
    layoutCodes.put(R.layout.result_list_item, 27);
    layoutCodes.put(R.layout.result_seprator_item, 28);
    layoutCodes.put(R.layout.timetable_dashboard_item, 29);
    layoutCodes.put(R.layout.university_list_item, 30);
  }

  /**
   * Returns the mappers this one depends on: the base adapter mapper from the AndroidX
   * data-binding library and the mapper of the uilib package. Each call builds a new list holding
   * new mapper instances, and nothing in this class consults them itself.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talbevel.app.uilib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. It returns null when layoutId is not in
   * layoutCodes, throws RuntimeException when the view has no tag, and throws
   * IllegalArgumentException when the tag matches none of the variant names of a known layout.
   * Otherwise it returns a new binding built over the view and bindingComponent.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View view, int layoutId) {
    // An unknown id yields 0 here rather than an exception, so ids from other modules fall through
    // to the final return null. For example, R.layout.list_fee gives 14.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag names the folder and file that were inflated, e.g.
      // "layout-xlarge/talbevel_common_login_0". It is what picks the binding class when a layout
      // has variants.
      final Object tag = view.getTag();
      // Without this check a null tag would still fail, but as an IllegalArgumentException from
      // the case below reading "Received: null". Checking first gives a distinct error for
      // untagged roots.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every code placed in layoutCodes above has a case here, and each case either returns a
      // binding or throws. So only a code with no case would leave the switch and reach the final
      // null.
      switch(localizedLayoutId) {
        // A single-variant layout accepts exactly one tag: the default layout folder, the file
        // name and the suffix _0. equals is called on the literal, so a tag of any non-String type
        // simply fails to match.
        case  1: {
          if("layout/activities_dashboard_item_0".equals(tag)) {
            return new ActivitiesDashboardItemBindingImpl(bindingComponent, view);
          }
          // A view whose tag belongs to another layout lands here. For example, a root tagged
          // "layout/list_fee_0" passed with R.layout.activities_dashboard_item reaches code 1,
          // fails the equals and throws with that tag in the message.
          throw new IllegalArgumentException("The tag for activities_dashboard_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/dashboard_view_navigator_0".equals(tag)) {
            return new DashboardViewNavigatorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_view_navigator is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/event_dashboard_item_0".equals(tag)) {
            return new EventDashboardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_dashboard_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_talbevel_activity_description_0".equals(tag)) {
            return new FragmentTalbevelActivityDescriptionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_talbevel_activity_description is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_talbevel_homework_0".equals(tag)) {
            return new FragmentTalbevelHomeworkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_talbevel_homework is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_talbevel_tab_activity_0".equals(tag)) {
            return new FragmentTalbevelTabActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_talbevel_tab_activity is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_talbevel_tab_homework_0".equals(tag)) {
            return new FragmentTalbevelTabHomeworkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_talbevel_tab_homework is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/homework_dashboard_item_0".equals(tag)) {
            return new HomeworkDashboardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for homework_dashboard_item is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/kids_list_item_0".equals(tag)) {
            return new KidsListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for kids_list_item is invalid. Received: " + tag);
        }
        // Four variants share code 10, one per resource folder. Each tag is an exact string, so at
        // most one test can match and their order does not matter. A tag from a folder not listed
        // here falls through to the exception.
        case  10: {
          if("layout-sw564dp-v17/layout_homework_list_item_0".equals(tag)) {
            return new LayoutHomeworkListItemBindingSw564dpV17Impl(bindingComponent, view);
          }
          if("layout-sw320dp-v17/layout_homework_list_item_0".equals(tag)) {
            return new LayoutHomeworkListItemBindingSw320dpV17Impl(bindingComponent, view);
          }
          if("layout-xlarge/layout_homework_list_item_0".equals(tag)) {
            return new LayoutHomeworkListItemBindingXlargeImpl(bindingComponent, view);
          }
          if("layout/layout_homework_list_item_0".equals(tag)) {
            return new LayoutHomeworkListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_homework_list_item is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/layout_user_list_item_0".equals(tag)) {
            return new LayoutUserListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_list_item is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/layout_user_list_section_header_0".equals(tag)) {
            return new LayoutUserListSectionHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_list_section_header is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/list_activitywall_0".equals(tag)) {
            return new ListActivitywallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_activitywall is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/list_fee_0".equals(tag)) {
            return new ListFeeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_fee is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/list_teacher_item_0".equals(tag)) {
            return new ListTeacherItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_teacher_item is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/talbevel_activity_layout_0".equals(tag)) {
            return new TalbevelActivityLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_activity_layout is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/talbevel_activitywalllayout_0".equals(tag)) {
            return new TalbevelActivitywalllayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_activitywalllayout is invalid. Received: " + tag);
        }
        // Code 18 has three variants. A root inflated from the xlarge folder carries the
        // layout-xlarge tag and gets the Xlarge binding class. The same layout id inflated from
        // the default folder gets the plain binding class.
        case  18: {
          if("layout-xlarge/talbevel_common_login_0".equals(tag)) {
            return new TalbevelCommonLoginBindingXlargeImpl(bindingComponent, view);
          }
          if("layout/talbevel_common_login_0".equals(tag)) {
            return new TalbevelCommonLoginBindingImpl(bindingComponent, view);
          }
          if("layout-sw564dp-v17/talbevel_common_login_0".equals(tag)) {
            return new TalbevelCommonLoginBindingSw564dpV17Impl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_common_login is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/talbevel_fee_layout_0".equals(tag)) {
            return new TalbevelFeeLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_fee_layout is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/talbevel_homework_item_0".equals(tag)) {
            return new TalbevelHomeworkItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_homework_item is invalid. Received: " + tag);
        }
        // Codes 21 and 24 follow the same three-folder pattern as 18: default, xlarge and
        // sw564dp-v17, each mapped to its own binding class.
        case  21: {
          if("layout-sw564dp-v17/talbevel_parent_dashboard_0".equals(tag)) {
            return new TalbevelParentDashboardBindingSw564dpV17Impl(bindingComponent, view);
          }
          if("layout/talbevel_parent_dashboard_0".equals(tag)) {
            return new TalbevelParentDashboardBindingImpl(bindingComponent, view);
          }
          if("layout-xlarge/talbevel_parent_dashboard_0".equals(tag)) {
            return new TalbevelParentDashboardBindingXlargeImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_parent_dashboard is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/talbevel_result_fragment_0".equals(tag)) {
            return new TalbevelResultFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_result_fragment is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/talbevel_result_tab_fragment_0".equals(tag)) {
            return new TalbevelResultTabFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_result_tab_fragment is invalid. Received: " + tag);
        }
        case  24: {
          if("layout-xlarge/talbevel_signup_parent_0".equals(tag)) {
            return new TalbevelSignupParentBindingXlargeImpl(bindingComponent, view);
          }
          if("layout/talbevel_signup_parent_0".equals(tag)) {
            return new TalbevelSignupParentBindingImpl(bindingComponent, view);
          }
          if("layout-sw564dp-v17/talbevel_signup_parent_0".equals(tag)) {
            return new TalbevelSignupParentBindingSw564dpV17Impl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_signup_parent is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/talbevel_teacher_layout_0".equals(tag)) {
            return new TalbevelTeacherLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for talbevel_teacher_layout is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/result_dashboard_item_0".equals(tag)) {
            return new ResultDashboardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for result_dashboard_item is invalid. Received: " + tag);
        }
        case  27: {
          if("layout/result_list_item_0".equals(tag)) {
            return new ResultListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for result_list_item is invalid. Received: " + tag);
        }
        case  28: {
          if("layout/result_seprator_item_0".equals(tag)) {
            return new ResultSepratorItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for result_seprator_item is invalid. Received: " + tag);
        }
        case  29: {
          if("layout/timetable_dashboard_item_0".equals(tag)) {
            return new TimetableDashboardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timetable_dashboard_item is invalid. Received: " + tag);
        }
        case  30: {
          if("layout/university_list_item_0".equals(tag)) {
            return new UniversityListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for university_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no code in layoutCodes, which tells the caller this mapper
    // has no binding for it.
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its layout resource id. Null and unknown tags both give
   * 0, the same value layoutCodes uses for "absent". All variant tags of one layout give the same
   * id: the xlarge, default and sw564dp-v17 tags of the common login layout all return the common
   * login layout id, which getDataBinder then maps to code 18.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers; the null test avoids unboxing a missing entry, which would
    // throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name for a bindable property id from InnerBrLookup; for example, 18 becomes
   * "isLoading" and 0 becomes "_all". Ids with no entry, such as negative ids or 24 and above,
   * return null because SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Handles layouts whose binding spans several root views. It returns null for a null or empty
   * array and for a layoutId outside layoutCodes. For a known layout it only requires the first
   * view to carry a tag, throwing RuntimeException if it does not, and then returns null as well,
   * since no case here builds a multi-root binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // Checked first so that views[0] below cannot index an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Table from bindable property ids to names, read by convertBrIdToString. Keys run from 0 to 23
   * with no gaps, giving 24 entries in a SparseArray with initial capacity 25.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "student");
      // Names are case-sensitive: "dataModel" at 2 and "datamodel" at 8 are separate properties
      // with separate ids.
      sKeys.put(2, "dataModel");
      sKeys.put(3, "sticky");
      sKeys.put(4, "activityWallDTO");
      sKeys.put(5, "handler");
      sKeys.put(6, "resultviewmodel");
      sKeys.put(7, "UserData");
      sKeys.put(8, "datamodel");
      sKeys.put(9, "parentViewModel");
      sKeys.put(10, "universityListModel");
      sKeys.put(11, "sampleviewmodel");
      sKeys.put(12, "talbevelHomeWorkViewModel");
      sKeys.put(13, "talbevelActivityDescriptionViewModel");
      sKeys.put(14, "kidsListModel");
      sKeys.put(15, "datamodelcontent");
      sKeys.put(16, "activityWallviewmodel");
      sKeys.put(17, "result");
      sKeys.put(18, "isLoading");
      sKeys.put(19, "talbevelTabActivityViewModel");
      sKeys.put(20, "talbevelTabHomeWorkViewModel");
      sKeys.put(21, "header");
      sKeys.put(22, "signViewModel");
      sKeys.put(23, "loginViewModel");
    }
  }

  /**
   * Tag-to-layout-id table read by getLayoutId. It has one key per resource variant, 39 in all,
   * against 30 layouts in layoutCodes. The variant layouts add nine extra keys: three for code 10
   * and two each for codes 18, 21 and 24.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The constructor argument is an initial capacity equal to the entry count; it does not limit
     * how many keys the map can hold.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      sKeys.put("layout/activities_dashboard_item_0", R.layout.activities_dashboard_item);
      sKeys.put("layout/dashboard_view_navigator_0", R.layout.dashboard_view_navigator);
      sKeys.put("layout/event_dashboard_item_0", R.layout.event_dashboard_item);
      sKeys.put("layout/fragment_talbevel_activity_description_0", R.layout.fragment_talbevel_activity_description);
      sKeys.put("layout/fragment_talbevel_homework_0", R.layout.fragment_talbevel_homework);
      sKeys.put("layout/fragment_talbevel_tab_activity_0", R.layout.fragment_talbevel_tab_activity);
      sKeys.put("layout/fragment_talbevel_tab_homework_0", R.layout.fragment_talbevel_tab_homework);
      sKeys.put("layout/homework_dashboard_item_0", R.layout.homework_dashboard_item);
      sKeys.put("layout/kids_list_item_0", R.layout.kids_list_item);
      // These keys must match the tag strings compared in getDataBinder exactly, including folder,
      // file name and the _0 suffix. A tag present here but missing from the matching case would
      // give a layout id whose binding then fails with IllegalArgumentException.
      sKeys.put("layout-sw564dp-v17/layout_homework_list_item_0", R.layout.layout_homework_list_item);
      sKeys.put("layout-sw320dp-v17/layout_homework_list_item_0", R.layout.layout_homework_list_item);
      sKeys.put("layout-xlarge/layout_homework_list_item_0", R.layout.layout_homework_list_item);
      sKeys.put("layout/layout_homework_list_item_0", R.layout.layout_homework_list_item);
      sKeys.put("layout/layout_user_list_item_0", R.layout.layout_user_list_item);
      sKeys.put("layout/layout_user_list_section_header_0", R.layout.layout_user_list_section_header);
      sKeys.put("layout/list_activitywall_0", R.layout.list_activitywall);
      sKeys.put("layout/list_fee_0", R.layout.list_fee);
      sKeys.put("layout/list_teacher_item_0", R.layout.list_teacher_item);
      sKeys.put("layout/talbevel_activity_layout_0", R.layout.talbevel_activity_layout);
      sKeys.put("layout/talbevel_activitywalllayout_0", R.layout.talbevel_activitywalllayout);
      sKeys.put("layout-xlarge/talbevel_common_login_0", R.layout.talbevel_common_login);
      sKeys.put("layout/talbevel_common_login_0", R.layout.talbevel_common_login);
      sKeys.put("layout-sw564dp-v17/talbevel_common_login_0", R.layout.talbevel_common_login);
      sKeys.put("layout/talbevel_fee_layout_0", R.layout.talbevel_fee_layout);
      sKeys.put("layout/talbevel_homework_item_0", R.layout.talbevel_homework_item);
      sKeys.put("layout-sw564dp-v17/talbevel_parent_dashboard_0", R.layout.talbevel_parent_dashboard);
      sKeys.put("layout/talbevel_parent_dashboard_0", R.layout.talbevel_parent_dashboard);
      sKeys.put("layout-xlarge/talbevel_parent_dashboard_0", R.layout.talbevel_parent_dashboard);
      sKeys.put("layout/talbevel_result_fragment_0", R.layout.talbevel_result_fragment);
      sKeys.put("layout/talbevel_result_tab_fragment_0", R.layout.talbevel_result_tab_fragment);
      sKeys.put("layout-xlarge/talbevel_signup_parent_0", R.layout.talbevel_signup_parent);
      sKeys.put("layout/talbevel_signup_parent_0", R.layout.talbevel_signup_parent);
      sKeys.put("layout-sw564dp-v17/talbevel_signup_parent_0", R.layout.talbevel_signup_parent);
      sKeys.put("layout/talbevel_teacher_layout_0", R.layout.talbevel_teacher_layout);
      sKeys.put("layout/result_dashboard_item_0", R.layout.result_dashboard_item);
      sKeys.put("layout/result_list_item_0", R.layout.result_list_item);
      sKeys.put("layout/result_seprator_item_0", R.layout.result_seprator_item);
      sKeys.put("layout/timetable_dashboard_item_0", R.layout.timetable_dashboard_item);
      sKeys.put("layout/university_list_item_0", R.layout.university_list_item);
    }
  }
}
