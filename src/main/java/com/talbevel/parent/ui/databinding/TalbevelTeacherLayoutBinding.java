/*
 * Declares the teacher list layout's container and list views for subclasses, which must implement
 * setViewModel for TeacherListViewModel. The constructor takes three views but stores two: the
 * name text is not kept, and the list parameter is stored as recycleview.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.parent.viewmodel.TeacherListViewModel;

public abstract class TalbevelTeacherLayoutBinding extends ViewDataBinding {
    public final CustomAnimatedLinearLayout teacherLayout;
    public final RecyclerView recycleview;

    public TalbevelTeacherLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomAnimatedLinearLayout teacherLayout, CustomAnimatedTextView teacherName,
                                         RecyclerView teacherList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.teacherLayout = teacherLayout;
        this.recycleview = teacherList;
    }
    public abstract void setViewModel(TeacherListViewModel viewModel);
}
