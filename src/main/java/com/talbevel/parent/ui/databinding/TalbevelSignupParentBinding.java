/*
 * Holds the sign-up screen's form views for the binding classes that extend it. The constructor
 * takes fifteen views in slot order and keeps eleven of them as public final fields. The scroll
 * view, the two linear layouts and the terms text are accepted but not stored. Subclasses must
 * implement setViewModel for SignUpScreenViewModel.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.parent.viewmodel.SignUpScreenViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class TalbevelSignupParentBinding extends ViewDataBinding {
    public final CustomAnimatedTextView alreadyUser;
    public final Button registerButton;
    public final CustomEditText emailAddress;
    public final CustomEditText firstName;
    public final CustomEditText lastName;
    public final CustomAnimatedRelativeLayout rootLayout;
    public final CustomEditText mobileNumber;
    public final CustomEditText password;
    public final CircleImageView univLogo;
    public final CustomEditText verifyPassword;
    public final TextView warningtext;

    /**
     * Views are passed by position, so swapping two arguments of the same type, such as two
     * CustomEditText fields, would bind the wrong view with no error.
     */
    public TalbevelSignupParentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomAnimatedTextView alreadyUser, CustomAnimatedLinearLayout autoCompleteLayout,
         Button registerButton, CustomAlphaAnimatedTextView clickTerms, CustomEditText emailAddress,
         CustomEditText firstName, CustomEditText lastName, ScrollView layScroll,
         CustomAnimatedLinearLayout mainLay, CustomAnimatedRelativeLayout rootLayout,
         CustomEditText mobileNumber, CustomEditText password, CircleImageView universityLogo,
         CustomEditText verifyPassword, TextView warningText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alreadyUser = alreadyUser;
        this.registerButton = registerButton;
        this.emailAddress = emailAddress;
        this.firstName = firstName;
        this.lastName = lastName;
        this.rootLayout = rootLayout;
        this.mobileNumber = mobileNumber;
        this.password = password;
        // The field name differs from the parameter name, so callers reach the logo as univLogo.
        this.univLogo = universityLogo;
        this.verifyPassword = verifyPassword;
        // The warning text is stored as warningtext, matching the layout id rather than the
        // parameter name.
        this.warningtext = warningText;
    }
    public abstract void setViewModel(SignUpScreenViewModel viewModel);
}
