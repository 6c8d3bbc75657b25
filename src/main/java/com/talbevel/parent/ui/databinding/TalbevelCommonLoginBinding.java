/*
 * Base binding for the login screen: it holds fourteen of the layout's views as public final
 * fields, plus the mViewModel that the subclasses read when binding. Both implementations, one per
 * layout variant, call the long constructor with views cast from the same mapBindings slots and
 * must keep its parameter order. setViewModel is abstract; the implementations store the model,
 * mark it dirty and bind two of its ObservableField values into the two edit texts.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.parent.viewmodel.LoginScreenViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base binding for the login screen. The constructor receives layScroll, poweredTalbevel and
 * spinnerLayout but keeps no field for them. Those views are reachable only through the root.
 */
public abstract class TalbevelCommonLoginBinding extends ViewDataBinding {
    public final TextView accountText;
    public final CustomAnimatedLinearLayout autoCompleteLayout;
    public final Button loginButton;
    public final CustomAlphaAnimatedTextView forgotPasswordText;
    public final ImageView loginInfo;
    /**
     * Both implementations fill this view with the value of the view model's universityIdField.
     */
    public final CustomEditText usernameEdit;
    public final CustomAnimatedTextView loginSupportText;
    /**
     * Both implementations fill this view with the value of the view model's universityNameField.
     */
    public final CustomEditText passwordEdit;
    public final CustomAnimatedLinearLayout mainLayout;
    /**
     * The layout root, taken from binding slot 0.
     */
    public final CustomAnimatedRelativeLayout rootLayout;
    public final ImageView showPassImage;
    public final AutoCompleteTextView universityAutoComplete;
    public final CircleImageView universityLogo;
    public final TextView warningText;
    // bindings
    public LoginScreenViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass registers; the login
     * implementations pass 2, one per bound ObservableField.
     */
    public TalbevelCommonLoginBinding(Object bindingComponent, View root, int localFieldCount, TextView accountText, CustomAnimatedLinearLayout autoCompleteLayout, Button loginButton, CustomAlphaAnimatedTextView forgotPasswordText, ScrollView layScroll, ImageView loginInfo, CustomEditText usernameEdit, CustomAnimatedTextView loginSupportText, CustomEditText passwordEdit, CustomAnimatedLinearLayout mainLayout, CustomAnimatedRelativeLayout rootLayout, CustomAnimatedLinearLayout poweredTalbevel, ImageView showPassImage, LinearLayout spinnerLayout, AutoCompleteTextView universityAutoComplete, CircleImageView universityLogo, TextView warningText) {
        super(bindingComponent, root, localFieldCount);
        this.accountText = accountText;
        this.autoCompleteLayout = autoCompleteLayout;
        this.loginButton = loginButton;
        this.forgotPasswordText = forgotPasswordText;
        this.loginInfo = loginInfo;
        this.usernameEdit = usernameEdit;
        this.loginSupportText = loginSupportText;
        this.passwordEdit = passwordEdit;
        this.mainLayout = mainLayout;
        this.rootLayout = rootLayout;
        this.showPassImage = showPassImage;
        this.universityAutoComplete = universityAutoComplete;
        this.universityLogo = universityLogo;
        this.warningText = warningText;
    }

    /**
     * Implementations also request a rebind, so the new model's fields reach the edit texts on the
     * next pass.
     */
    public abstract void setViewModel(LoginScreenViewModel viewModel);
}
