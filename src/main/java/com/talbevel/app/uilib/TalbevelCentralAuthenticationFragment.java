/*
 * Implements a sign-in screen that looks up a user's university on a central server by phone
 * number, email or enrollment number, then stores the returned server settings. A tap on the
 * button, an IME send action or an Enter key press each call authenticateUser, which validates the
 * input, shows a progress dialog, fills a DataResponse request and fires a network hit through
 * SyncEventManager. The result comes back through workerSucceed or workerFailed; success runs
 * updateConfig on a background thread, which then signals centralServerHandler to save preferences
 * and show the dialog. Failures go to centralServerErrorHandler instead. Both handlers are created
 * in onCreateView, so the screen must be inflated before any request is sent.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.api.model.UniversityResponse;
import app.model.DataResponse;

/**
 * Acts both as the screen and as a sync listener; of the subscriber callbacks, only workerSucceed
 * and workerFailed have bodies, and the rest are empty.
 */
public class TalbevelCentralAuthenticationFragment extends TalbevelModuleSearchImplActivity implements ISyncSubscriber, ISyncWorkerSubscriber{


    public View view;
    public CustomAlphaAnimatedButton userAuthenticateButton;
    public Context context;
    public CustomEditText valueInputTextEdit;
    public RadioGroup selectValue;
    /**
     * Search field name sent to the server; the radio listener sets it to "username", "email" or
     * "enrollmentnumber", and validatePhone branches on it.
     */
    public String selectedField = "username";
    public TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    public TalbevelProgressDialog progressDialog;
    /**
     * Selects which response field updateConfig stores as the login user: 1 means email, 2
     * enrollment number, 3 username. The default of 3 matches the default selectedField of
     * "username".
     */
    public int modeOfAuthentication =3;
    /**
     * Receives a message from the updateConfig thread once the database writes finish; its
     * callback does the UI work on success.
     */
    public Handler centralServerHandler;
    /**
     * Message what values: 3 shows the "user does not exist" text, while 0 and any other value
     * show the generic error.
     */
    public Handler centralServerErrorHandler;
    /**
     * Holds the outgoing request until workerSucceed replaces it with the server response, which
     * the success handler and setSharedPreference then read.
     */
    public DataResponse centralUserDTO;
    /**
     * Text shown by the alert when validation fails or the input is empty. onCreateView, the radio
     * listener and validatePhone each overwrite it, so the empty-input alert shows whichever
     * message was set last.
     */
    public String errorMessage = "";

    public TalbevelCentralAuthenticationFragment() {
        // Required empty public constructor
    }

    /**
     * Runs its checks in order: connectivity, non-empty input, then format. Only when all pass
     * does it build the request and start the service, so no progress dialog appears for rejected
     * input.
     */
    private void authenticateUser() {
        try {
            if (ApplicationUtil.checkInternetConn(context)) {
                if (!valueInputTextEdit.getText().toString().equals("")) {
                    if (validatePhone(selectedField, valueInputTextEdit.getText().toString())) {
                        String message = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.university_fetch);
                        // The dialog reference is kept so dismissLoader, which both handlers call,
                        // can close it later.
                        progressDialog = new TalbevelProgressDialog(context).show(context, "", message);
                        centralUserDTO = new DataResponse();
                        centralUserDTO.setData(new UniversityResponse());
                        centralUserDTO.getData().setSearchField(selectedField);
                        centralUserDTO.getData().setSearchValue(valueInputTextEdit.getText().toString());
                        // Subscribes before firing the hit so the worker callbacks reach this
                        // fragment; onStop and workerFailed remove the subscription.
                        SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
                        SyncEventManager.getInstance().subscribeSyncSubscriber(this);
                        INetworkService networkService = SyncManager.getInstance().createService(UserCentralSeverAuthenticationService.class);

                        // The service receives its context and the request DTO, and setInput is
                        // called only after the DTO is set, so it can read the search field and
                        // value.
                        if (networkService != null) {
                            networkService.setContext(context);
                            networkService.setEntityDTO(centralUserDTO);
                            networkService.setInput();
                        }
                        // Nothing returns here; the outcome arrives later through workerSucceed or
                        // workerFailed.
                        SyncEventManager.getInstance().fireStartNetworkHit(networkService);
                    } else {
                        ApplicationUtil.showAlertDialog(context, errorMessage).show();
                    }
                } else {
                    ApplicationUtil.showAlertDialog(context, errorMessage).show();
                }
            } else {
                ApplicationUtil.showAlertDialog(context, this.getString(R.string.settings_dialog_msg)).show();
            }

        } catch (Exception e) {
            // A progress dialog may already be showing if the failure came after it opened, so the
            // loader is closed before the alert appears.
            dismissLoader();
            ApplicationUtil.showAlertDialog(context, getString(R.string.unknown_error)).show();
            ApplicationUtil.loggerInfo(e);
        }
    }

    @SuppressLint("InlinedApi")
    public static boolean isImmersiveAvailable() {
        // True from API 19 onward; setFullscreen uses it to pick the immersive sticky flags.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Wraps the fragment name and an optional parameter bundle under the keys "fragmentname" and
     * "parameters".
     */
    public static TalbevelCentralAuthenticationFragment newInstance(String fname, Bundle params) {
        TalbevelCentralAuthenticationFragment fragment = new TalbevelCentralAuthenticationFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", fname);
        args.putBundle("parameters", params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Persists the server URL, support email, theme color and submission mode to the
     * "central_activtaed" preferences, then mirrors them into ApplicationConstantBase static
     * fields. It requires centralUserDTO to hold a response whose settings and theme are non-null.
     */
    private void setSharedPreference(String serverUrl, String emailId, String submissionMode) {
        SharedPreferences pref = context.getSharedPreferences("central_activtaed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("server_url", serverUrl);
        editor.putString("support_email", emailId);
        editor.putString("theme_color", centralUserDTO.getData().getSettings().getTheme().getColor());
        editor.putString("submissionMode",submissionMode);
        // apply writes asynchronously, so the static fields set below are what the rest of this
        // session sees immediately.
        editor.apply();
        MLog.warn("university url on Auth" + serverUrl);

        // SERVICE_URL is replaced only when the response carries a non-empty server URL; otherwise
        // the previous value is kept.
        if (!centralUserDTO.getData().getServerUrl().isEmpty()) {
            ApplicationConstantBase.SERVICE_URL = centralUserDTO.getData().getServerUrl();
        }
        ApplicationConstantBase.TO_EMAIL_ID = emailId;
        // The color is trimmed for the static field but stored untrimmed in preferences.
        ApplicationConstantBase.APPLICATION_COLOR_THEME = centralUserDTO.getData().getSettings().getTheme().getColor().trim();
        ApplicationConstantBase.SUBMISSION_MODE = submissionMode;
        if (ApplicationUtil.containsIgnoreCase(centralUserDTO.getData().getServerUrl(), "https")) {
            ApplicationConstantBase.SITE_URL_IS_HTTPS = true;
        } else {
            ApplicationConstantBase.SITE_URL_IS_HTTPS = false;
        }
    }

    /**
     * Runs the configuration writes on a new thread so the database work stays off the main
     * thread. It first stores the mode number as the login type, then stores the matching user
     * field as the login user.
     */
    private void updateConfig(UniversityResponse userDTO) {
        Thread createAndLoginTread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", modeOfAuthentication);
                    UserEntity userEntity = new UserEntity();
                    userEntity.updateConfigurationDataInDB(contentValues, "central_server_login_type");
                    // Only modes 1 to 3 write a login user; any other value stores just the login
                    // type.
                    if (modeOfAuthentication == 1) {
                        contentValues = new ContentValues();
                        contentValues.put("value", userDTO.getEmail());
                        userEntity.updateConfigurationDataInDB(contentValues, "central_server_login_user");
                    } else if (modeOfAuthentication == 2) {
                        contentValues = new ContentValues();
                        contentValues.put("value", userDTO.getEnrollmentNumber());
                        userEntity.updateConfigurationDataInDB(contentValues, "central_server_login_user");
                    } else if (modeOfAuthentication == 3) {
                        contentValues = new ContentValues();
                        contentValues.put("value", userDTO.getUsername());
                        userEntity.updateConfigurationDataInDB(contentValues, "central_server_login_user");
                    }

                    // The message content is not read; centralServerHandler reacts to any message.
                    // If an exception occurs above, no message is sent, and the success dialog
                    // does not appear.
                    centralServerHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        createAndLoginTread.start();
    }

    /**
     * Returns true unless the field is "username" or "email" and the value fails that check.
     * Example: "+15551234567" passes the username branch, while "5551234567" fails because it
     * lacks a leading "+". For "enrollmentnumber", no check runs and errorMessage is left
     * unchanged.
     */
    private boolean validatePhone(String selectedField, String data) {
        boolean valid = true;
        if (selectedField.equalsIgnoreCase("username")) {
            Pattern pattern = Patterns.PHONE;
            Matcher matcher = pattern.matcher(data);
            if (!data.startsWith("+") || !matcher.matches()) {
                valid = false;
            }
            // The error message is set even when the value is valid, which changes what a later
            // empty-input alert shows.
            errorMessage = context.getResources().getString(R.string.phoneFormatError);
        } else if (selectedField.equalsIgnoreCase("email")) {
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            Matcher matcher = pattern.matcher(data);
            valid = matcher.matches();
            errorMessage = context.getResources().getString(R.string.emailFormatError);
        }
        return valid;
    }

    /**
     * The field is cleared after dismissing, so repeated calls from both handlers and the catch
     * block do nothing extra.
     */
    public void dismissLoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Undoes setFullscreen: it shows the toolbar again and resets the system UI flags. On API 19
     * and above, LAYOUT_STABLE alone is left set.
     */
    public void exitFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Shows the system bars by removing all the flags
            if (isImmersiveAvailable()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity serves as the context for dialogs, resources and preferences
        // throughout the fragment.
        this.context = activity;
        ApplicationUtil.getInstance().setDrawerEnableDisable(false);
        // The host activity must implement GetSelected, or this cast throws ClassCastException.
        this.getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContext(context);
        checkInternet(context);
        MLog.info("oncreate called talbevel central server authentication screen");
        view = inflater.inflate(R.layout.talbevel_central_auth_page, container, false);
        userAuthenticateButton = (CustomAlphaAnimatedButton) view.findViewById(R.id.centralGo);
        userAuthenticateButton.setText(R.string.gotext);
        selectValue = (RadioGroup) view.findViewById(R.id.valueselect);
        valueInputTextEdit = (CustomEditText) view.findViewById(R.id.valueInput);
        // Matches the default "username" selection, so the empty-input alert is correct before any
        // radio change.
        errorMessage = context.getResources().getString(R.string.username_auth_error);
        CustomAnimatedImageButton searchImg = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        searchImg.setVisibility(View.GONE);
        RadioButton enrollmentRadio = (RadioButton) view.findViewById(R.id.enroll_number);
        // The enrollment option is hidden when checkApplicationPackage returns true, which leaves
        // only username and email to choose from.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            enrollmentRadio.setVisibility(View.GONE);
        } else {
            enrollmentRadio.setVisibility(View.VISIBLE);
        }
        View loginHeadrer = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header);
        loginHeadrer.setVisibility(View.VISIBLE);
        View allHeader = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header);
        allHeader.setVisibility(View.GONE);

        // Picks the branch by comparing the checked button's label with string resources rather
        // than by view id. Each branch sets the hint, keyboard type, search field, mode and error
        // text, and clears any typed value.
        selectValue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = selectValue.getCheckedRadioButtonId();
                RadioButton radioBtn = (RadioButton) selectValue.findViewById(selectedId);
                MLog.info(new StringBuilder("Authenticate central server").append(radioBtn.getText()).toString());
                if (radioBtn.getText().toString().equals(context.getResources().getString(R.string.username_auth))) {
                    MLog.info("username selected");
                    valueInputTextEdit.setHint(context.getResources().getString(R.string.username_auth_hint));
                    // A phone keyboard suits the username branch, which validatePhone checks as a
                    // phone number with a leading "+".
                    valueInputTextEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    valueInputTextEdit.setText("");
                    selectedField = "username";
                    modeOfAuthentication = 3;
                    errorMessage = context.getResources().getString(R.string.username_auth_error);
                }

                if (radioBtn.getText().toString().equals(context.getResources().getString(R.string.email_select))) {
                    MLog.info("email selected");
                    valueInputTextEdit.setHint(context.getResources().getString(R.string.email_select_hint));
                    selectedField = "email";
                    valueInputTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    valueInputTextEdit.setText("");
                    errorMessage = context.getResources().getString(R.string.email_select_error);
                    modeOfAuthentication = 1;
                }

                if (radioBtn.getText().toString().equals(context.getResources().getString(R.string.enroll_number))) {
                    MLog.info("username selected");
                    valueInputTextEdit.setHint(context.getResources().getString(R.string.enroll_number_hint));
                    valueInputTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    selectedField = "enrollmentnumber";
                    valueInputTextEdit.setText("");
                    modeOfAuthentication = 2;
                    errorMessage = context.getResources().getString(R.string.enroll_number_error);
                }
                // Returns focus to the input after the switch so the user can type the new value
                // at once.
                valueInputTextEdit.setFocusable(true);
                valueInputTextEdit.requestFocus();
            }
        });

        valueInputTextEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Handles only the send action and consumes it; other IME actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    authenticateUser();
                    handled = true;
                }
                return handled;
            }
        });
        valueInputTextEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts on ACTION_DOWN only, so one key press starts a single request rather than
                // one on down and another on up. It returns false so the key event still
                // propagates.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    authenticateUser();
                }
                return false;
            }
        });

        userAuthenticateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authenticateUser();
            }
        });

        // A Handler built without a Looper binds to the thread that creates it, here the main
        // thread running onCreateView. Messages from the updateConfig thread therefore run this UI
        // code on the main thread.
        centralServerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                // The submission mode is always saved as "1" on this path.
                setSharedPreference(centralUserDTO.getData().getServerUrl(), centralUserDTO.getData().getSupportEmail(),"1");
                // The university name from the response is substituted into the success text's
                // format placeholder.
                String message = String.format(getResources().getString(R.string.central_user_success), centralUserDTO.getData().getUniversityName());
                showDialog(context, message, false);
                return false;
            }
        });
        centralServerErrorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dismissLoader();
                switch (msg.what) {
                    case 0:
                        // Covers exceptions in workerSucceed and all workerFailed calls.
                        showDialog(context, getResources().getString(R.string.central_user_error).toString(), true);
                        break;
                    case 3:
                        showDialog(context, getResources().getString(R.string.central_user_notexits).toString(), true);
                        break;
                    default:
                        // Reached by message 2, which workerSucceed sends for any non-success
                        // status whose error code is not 3.
                        showDialog(context, getResources().getString(R.string.central_user_error).toString(), true);
                        break;
                }
                return false;
            }
        });
        checkInternet(context);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the host activity through GetSelected on every resume.
        getSelected.getSelectedFragmentName(157, false);
        // Subscribing again here restores the listeners removed in onStop when the screen comes
        // back.
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
        SyncEventManager.getInstance().subscribeSyncSubscriber(this);
        setFullscreen(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribed on stop, so a response that arrives while the screen is stopped is not
        // delivered here.
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
        SyncEventManager.getInstance().unsubscribeSyncSubscriber(this);
        exitFullscreen(getActivity());

    }

    /**
     * Hides the toolbar and the system bars. On API 16 to 18, only the fullscreen flags are set.
     * On API 19 and above, both checks are true, so layout-stable, hide-navigation and
     * immersive-sticky flags are added.
     */
    public void setFullscreen(Activity activity) {
        ApplicationUtil.getInstance().getToolBar().setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            int systemUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? (isImmersiveAvailable() ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | systemUIFlag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : systemUIFlag) : systemUIFlag);
        }
    }

    /**
     * Shows a non-cancelable message dialog with a single OK button. When failed is false, OK
     * moves on to the next screen; when failed is true, OK just closes the dialog so the user can
     * retry.
     */
    public void showDialog(final Context actvity, String message,
                           final boolean failed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                actvity);
        LayoutInflater factory = LayoutInflater.from(actvity);
        View view = factory.inflate(R.layout.open_attendance_alert_message, null);
        CustomAnimatedTextView tv = (CustomAnimatedTextView) view.findViewById(R.id.message_txt);
        CustomAnimatedButton attendBtn = (CustomAnimatedButton) view.findViewById(R.id.attendBtn);
        CustomAnimatedButton callButton = (CustomAnimatedButton) view.findViewById(R.id.callservice);
        // The message is parsed as HTML, so markup in the string resources is rendered.
        tv.setText(Html.fromHtml(message));
        builder.setView(view);
        builder.setCancelable(false);

        builder.setPositiveButton(actvity.getString(R.string.ok_text), new android.content.
                DialogInterface.
                OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog,
                    int which) {
                if (!failed) {
                    String registrationCompleted = "registationMode";
                    String registrationValue = "fromUtill";
                    Bundle ext = new Bundle();
                    ext.putString(registrationCompleted, registrationValue);
                    String mainActivity = "REgistation";
                    // When checkApplicationPackage is true, TalbevelMainActivity is added to
                    // fragment_container with the registration bundle. Otherwise the login screen
                    // fragment opens through ApplicationUtil with the same bundle.
                    if (ApplicationUtil.checkApplicationPackage(actvity)) {
                        FragmentManager fragmentManager = ApplicationUtil.getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction();
                        TalbevelMainActivity fragment = TalbevelMainActivity.newInstance(
                                mainActivity, ext);
                        fragmentTransaction.add(
                                R.id.fragment_container,
                                fragment, null);
                        fragmentTransaction.commit();
                    } else {
                        ApplicationUtil.openTeacherStudentNavigationFragment(actvity, "TalbevelLoginScreenFragment", ext);
                    }


                }

            }
        });
        final AlertDialog alertDialog = builder.create();
        // The positive button exists only once the dialog is shown, so its color is set in the
        // show listener rather than before show.
        alertDialog.setOnShowListener(new
                                              DialogInterface.OnShowListener() {
                                                  @Override
                                                  public void onShow(DialogInterface dialog) {
                                                      Button positiveButton = alertDialog
                                                              .getButton(
                                                                      DialogInterface.BUTTON_POSITIVE);
                                                      positiveButton.setTextColor(ApplicationUtil
                                                              .getApplicatioContext()
                                                              .getResources()
                                                              .getColor(
                                                                      R.color.green_text));
                                                  }
                                              });
        alertDialog.show();
    }

    /**
     * The callbacks from here to setSyncHighScheduleTime are intentionally empty; this screen
     * reacts only to worker success and failure.
     */
    @Override
    public void startWorker(ISyncWorkerService iSyncWorker, boolean fullSync) {

    }

    @Override
    public void syncStarted(boolean fullSync, Context context) {

    }

    @Override
    public void syncSucceed(boolean fullSync, Context context, String syncInfo) {

    }

    @Override
    public void syncInteruppted(boolean fullSync, Context context, String syncInfo) {

    }

    /**
     * Acts only on the central user check service, so other workers' results are ignored. The
     * service response replaces centralUserDTO, which the success handler later reads.
     */
    @Override
    public void workerSucceed(ISyncWorkerService iSyncWorker) {

        if (iSyncWorker.getWorkerServiceName().equals(ServerSetting.CENTRAL_USER_CHECK)) {
            centralUserDTO = (DataResponse) ((UserCentralSeverAuthenticationService) iSyncWorker).getServiceResponse();
            try {
                // Only the trimmed status "success" counts as success. Any other status is routed
                // by error code: 3 becomes message 3, and anything else becomes message 2.
                if (centralUserDTO.getStatus().trim().equals("success")) {
                    updateConfig(centralUserDTO.getData());
                } else {
                    if (centralUserDTO.getData().getErrorCode() == 3) {
                        centralServerErrorHandler.sendEmptyMessage(3);
                    } else {
                        centralServerErrorHandler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception e) {
                // A null status or null data lands here and is reported as generic error 0.
                MLog.warn("central service with exception "+e);
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                centralServerErrorHandler.sendEmptyMessage(0);
            }

        }
    }

    @Override
    public void workerFailed(ISyncWorkerService iSyncWorker) {
        if (iSyncWorker.getWorkerServiceName().equals(ServerSetting.CENTRAL_USER_CHECK)) {

            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
            SyncEventManager.getInstance().unsubscribeSyncSubscriber(this);
            MLog.warn("getting the failure response from open central check user service");
            try {
                centralServerErrorHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
                centralServerErrorHandler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Always returns 0; this fragment does no scheduled syncing.
     */
    public long getSyncScheduleTime() {
        return 0;
    }

    @Override
    public void setSyncScheduleTime(long scheduleTime) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }
}
