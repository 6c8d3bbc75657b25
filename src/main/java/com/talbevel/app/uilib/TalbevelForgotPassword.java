/*
 * Builds a form with one text field and a send button that asks the server for a password reset.
 * onCreate takes the country value from the arguments, and onCreateView builds the views in code.
 * The button passes the trimmed input to requestReset, which calls WebServiceClient on a worker
 * thread and posts the server's answer back to the main thread as a message.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.StringPair;
import app.webservice.WebServiceClient;

/**
 * Forgot password: the user gives a username or e-mail and the server is asked to send a reset.
 * The request goes out with the token of that user stored on this device.
 */
public class TalbevelForgotPassword extends TalbevelModuleSearchImplActivity {

    public EditText usernameOrEmail;
    public Button sendButton;
    /**
     * Country code passed by the login screen ("countryValue").
     */
    public String countryValue = "";

    public static TalbevelForgotPassword newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelForgotPassword(), fragmentName, parameters);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmnetName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            // countryValue keeps its empty default unless the parameters carry one.
            if (bundle != null && bundle.getString("countryValue") != null) {
                countryValue = bundle.getString("countryValue");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px of padding on each
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        usernameOrEmail = new EditText(context);
        usernameOrEmail.setHint(R.string.forgot_password_hint);
        // Uses a text input with the e-mail variation, because either a username or an address may
        // be typed.
        usernameOrEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(usernameOrEmail);
        sendButton = new Button(context);
        sendButton.setText(R.string.forgot_password_send);
        layout.addView(sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReset(usernameOrEmail.getText().toString().trim());
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back returns to the login screen, as from the sign-up screen (210)
        ((TalbevelDirectionHelpImplActivity.GetSelected) getActivity()).getSelectedFragmentName(210, false);
        setHeaderTitle(R.string.forgot_password_title);
    }

    /**
     * Sends the reset request off the main thread and shows the server's answer.
     */
    public void requestReset(final String value) {
        // Blank input, including input that was only spaces before the trim, shows an error and
        // sends nothing.
        if (value.isEmpty()) {
            displayErrorMsg(getString(R.string.user_email_blank));
            return;
        }
        // With no connection nothing is sent, and the button stays enabled.
        if (!checkInternet(moduleContext)) {
            return;
        }
        final Context context = moduleContext;
        final Handler handler = new Handler(Looper.getMainLooper());
        // The button stays disabled until the answer is posted back, so further taps cannot start
        // another request in the meantime.
        sendButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = null;
                try {
                    Course course = new Course();
                    course.timestamp = ApplicationUtil.getCurrentUnixTime();
                    course.localtokenId = ApplicationUtil.fetchDeviceIMEI(context);
                    String type = value.contains("@") ? "email" : "username";
                    StringPair answer = new WebServiceClient().requestPasswordReset(type, value, course, context);
                    if (answer != null) {
                        // The answer's second part is shown when it is non-empty; otherwise its
                        // first part is shown.
                        message = answer.second != null && !answer.second.isEmpty() ? answer.second : answer.first;
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                // A null answer and a caught exception both end with the unknown-error text.
                final String shown = message != null ? message : context.getString(R.string.unknown_error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment is no longer added when the answer arrives, neither the
                        // button nor the message is touched.
                        if (isAdded()) {
                            sendButton.setEnabled(true);
                            displayErrorMsg(shown);
                        }
                    }
                });
            }
        }).start();
    }
}
