/*
 * Lets the user create a personal calendar event and shows or deletes an existing one. onAttach
 * stores the context, logger and date-time picker that onCreateView needs, and onCreateView wires
 * every field, spinner and button and picks a mode from the arguments bundle: new event, read-only
 * from bundle values, or read-only loaded from the database on a background thread. On save, the
 * typed date and time texts are parsed to seconds and checked, addEvent writes the
 * calendar-provider entries, and saveEvent stores a row in the local "event" table, dispatches a
 * notification and rebuilds the "events" preference list. The reference icons open other screens.
 * onResume then folds any returned "string_key" text into the description, and
 * ParseReferenceLinkMessage turns stored reference tokens into clickable spans.
 */
package com.talbevel.app.uilib;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbevel.app.activitywallactivity.PersonalEventActivity;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.EventListSerializedDTO;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.interfaces.OnDateSelectListener;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelDateTimePicker;

import app.model.InterlinkDto;
import app.model.PersonalEventDto;
import app.activity.ActivitySaver;
import app.activity.ActivityDispatcher;
import app.notification.ActivityNotification;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Registered as the click listener for the four date/time fields and the eight popup icons. As the
 * OnDateSelectListener it receives the results of the TalbevelDateTimePicker dialogs through
 * onDateSet and onTimeSet.
 */
public class TalbevelAddEventActivity extends TalbevelModuleSearchImplActivity implements
        View.OnClickListener, OnDateSelectListener {

    public EditText eventDescTxt;
    public CommonWebView eventDescWebview;
    public CustomAnimatedLinearLayout locDescLayout;
    public TextView eventFromDateTxt;
    public TextView eventToDateTxt;
    public TextView eventToTimeTxt;
    public TextView eventFromTimeTxt;
    public EditText eventNameTxt;
    public long currentDate;
    /**
     * Chooses the branch taken by onCreateDialog, onPrepareDialog, mDateSetListener,
     * timePickerListener and updateDisplay. The values 1 to 4 match FROMDATE_TEXT_ID,
     * TODATE_TEXT_ID, FROMTIME_TEXT_ID and TOTIME_TEXT_ID. At its initial 0 none of those branches
     * match, and onCreateDialog returns null.
     */
    public int DATE_DIALOG_ID = 0;
    /**
     * mYear, mMonth and mDay hold the start date for the platform date dialog; the mEnd* fields
     * hold the end date. onCreateView sets both sets to today. The month is zero-based, as
     * Calendar.MONTH returns it.
     */
    public int mDay;
    public int mYear;
    public int mMonth;
    public int mEndDay;
    public int mEndYear;
    public int mEndMonth;
    public Bundle bundle;
    /**
     * Seed values for the platform TimePickerDialog. onCreateView rounds them to a quarter hour,
     * and timePickerListener overwrites them with the chosen time.
     */
    public int hour;
    public int minute;
    public ArrayList<ArrayList<String>> listDBElemnt;
    public int listCounter = 0;
    public CustomAnimatedImageViewLayout referenceIcon;
    public EditText eventLocationTxt;
    public CustomAnimatedImageViewLayout imgAssignmnet;
    public CustomAnimatedImageViewLayout imgMyCourse;
    public CustomAnimatedImageViewLayout imgTopic;
    public CustomAnimatedImageViewLayout imgQuiz;
    public CustomAnimatedImageViewLayout imgForum;
    public CustomAnimatedImageViewLayout imgMyBookMark;
    public CustomAnimatedImageViewLayout imgTeacherNotes;
    public CustomAnimatedImageViewLayout imgTopicSection;
    public ProgressDialog progressDialog;
    public FrameLayout attachmentTopLayout;
    /**
     * Host context, stored in onAttach. Dialogs, resources, the calendar provider and the database
     * helpers all go through it, so it must be set before onCreateView runs.
     */
    public Context context;
    public CustomAnimatedButton saveEventBtn;
    public Spinner repeatSpinner;
    /**
     * Loaded in addEvent from R.array.event_list_txt and read at the repeat spinner's position.
     * This array must therefore keep the same order and length as R.array.event_list, which
     * supplies the spinner labels.
     */
    public String[] repeatArrayValues;
    public String[] reminderArray;
    public Spinner reminderSpinner;
    public TalbevelDateTimePicker talbevelDateTimePicker;
    public LinearLayout mRevealView;
    public CustomAnimatedTextView cancelBtn;

    /**
     * Result of the latest addEvent call. After a successful insert it holds the event URI, or "n"
     * if the reminder insert failed. Because addEvent returns this field even when it inserts
     * nothing, a call without permission returns whatever the previous call left, which is null on
     * the first call.
     */
    public String newEvent;

    public SupportAnimator animator;
    public SupportAnimator animator_reverse;
    public TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    public CustomAnimatedLinearLayout parentHeadingTop;
    public Logger MLog;
    /**
     * Created on the main thread in onCreateView. saveEvent sends message 0 to it when saving
     * finishes; the callback dismisses the progress dialog and leaves the screen.
     */
    public Handler saveprogressHandler;
    /**
     * Created by getPersonalEventDetailFromDB so the background query can hand eventListDTO back
     * to the main thread.
     */
    public Handler showEventDetailHandler;
    /**
     * Receives the message saveEvent sends from its catch block. The callback dismisses the
     * progress dialog and shows the general application error.
     */
    public Handler errorhandler;
    public String[] repeatArray;
    public int TODATE_TEXT_ID = 2;
    public int FROMDATE_TEXT_ID = 1;
    public int FROMTIME_TEXT_ID = 3;
    public int TOTIME_TEXT_ID = 4;
    /**
     * Today's date as a timestamp, built in onCreateView from the current Unix time. Here it is
     * only logged.
     */
    public String eventDefaultTimestamp;
    /**
     * Copies of endEventDateTime and startEventDateTime, made in saveEvent. They are in seconds:
     * addEvent multiplies by 1000 for the calendar provider.
     */
    public long eventToTimestamp;
    public long eventFromTimestamp;
    public long evenntEnteredTimestampValue;
    /**
     * Reminder offsets in minutes, indexed by the reminder spinner's position and written as
     * Reminders.MINUTES. The list needs at least as many entries as R.array.event_list_min has
     * labels. The default selection of 2 picks "5".
     */
    public String[] reminderArrayValues = {"0", "1", "5", "10", "15", "20",
            "25", "30", "45", "60", "120", "180", "720", "1440", "2880", "10080"};
    /**
     * Snapshots of the four date/time texts, taken in onPause. Because setRetainInstance keeps
     * this instance, onCreateView reuses them when it rebuilds the view instead of resetting the
     * fields to the current date and time.
     */
    public String selectedTimeStart = "";
    public String selectedDateStart = "";

    public String selectedTimeEnd = "";
    public String selectedDateEnd = "";
    public CustomAnimatedTextView deleteBtn;
    /**
     * Event loaded from the database by getPersonalEventDetailFromDB. The delete handler falls
     * back to its id, type and calendarUri when the bundle lacks them.
     */
    public PersonalEventDto eventListDTO;

    /**
     * Start and end of the event in seconds. The save button's click handler parses them from the
     * date and time texts, and saveEvent and the database row both use them.
     */
    public long startEventDateTime;
    public long endEventDateTime;
    public SimpleAlphaAnimatedTextView topHeaderText;
    /**
     * Times kept by addEvent when calendar permission is missing. onRequestPermissionsResult
     * retries addEvent with them only if both are non-zero.
     */
    public long globalStartDate = 0L;
    public long globalEndDate = 0L;
    /**
     * Set to true by ParseReferenceLinkMessage when it matches a reference token. That method only
     * ever sets it to true and later reads it to choose its return value.
     */
    public boolean interlinkFlag = false;
    /**
     * Collects the full text of every token that ParseReferenceLinkMessage matches, across all
     * calls.
     */
    public List<String> listMatches = new ArrayList<>();


    /**
     * Packs the class name under "fragmentname" and the caller's parameters under "parameters".
     * onCreate unwraps the nested bundle into bundle.
     */
    public static TalbevelAddEventActivity newInstance(String classname, Bundle parameters) {
        TalbevelAddEventActivity frag = new TalbevelAddEventActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", classname);
        args.putBundle("parameters", parameters);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance or otherwise given arguments before onCreate.
        Bundle getBundle = this.getArguments();
        bundle = getBundle.getBundle("parameters");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // When the application difference key equals 4, the talbevel_add_event_kid layout is
        // inflated. Otherwise talbevel_add_event is used. All the ids looked up below must exist
        // in both layouts.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            rootView = inflater.inflate(R.layout.talbevel_add_event_kid, container, false);

        } else {
            rootView = inflater.inflate(R.layout.talbevel_add_event, container, false);

        }

        // The popup that holds the reference icons. It is revealed or hidden with a circular
        // animation by referenceIcon and by onClick.
        mRevealView = (LinearLayout) rootView
                .findViewById(R.id.popUpViewtop_layout);
        setDynamicLabels(rootView);

        // Each popup icon sends its click to onClick, which opens the matching screen and then
        // closes the popup.
        imgAssignmnet = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_assignment);
        imgAssignmnet.setOnClickListener(this);

        imgMyCourse = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_mycourse);
        imgMyCourse.setOnClickListener(this);

        imgTopic = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_topic);
        imgTopic.setOnClickListener(this);

        imgTopicSection = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_topic_selection);
        imgTopicSection.setOnClickListener(this);

        imgQuiz = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_quiz);
        imgQuiz.setOnClickListener(this);

        imgForum = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_forum);
        imgForum.setOnClickListener(this);

        imgMyBookMark = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_bookmark);
        imgMyBookMark.setOnClickListener(this);

        imgTeacherNotes = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.img_popup_teacher_notes);
        imgTeacherNotes.setOnClickListener(this);

        // Everything from here to the cancel button runs in one try block. An exception logs and
        // skips the rest of the wiring, and the partially set-up view is still returned.
        try {
            currentDate = ApplicationUtil.getCurrentUnixTime();

            eventDefaultTimestamp = ApplicationUtil.getTimestampFromNumericDate(ApplicationUtil.getNumericDateString(currentDate));

            // MLog is created in onAttach, which the framework calls before onCreateView, so it is
            // not null here.
            MLog.info("calender add event on create date is--->" + eventDefaultTimestamp + "currentDate is--->" + currentDate);

            // The Handler is built on the thread running onCreateView, the main thread, so its
            // callback can safely touch the dialog and the fragment manager.
            saveprogressHandler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ApplicationUtil.getFragmentManager().popBackStack();
                    return false;
                }
            });

            errorhandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    MLog.info("error handler called");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    displayErrorMsg(getString(R.string.APPLICATION_ERROR));
                    return false;
                }
            });

            // Registers the keyboard-hiding behaviour on the main parent view of the screen.
            ApplicationUtil.setUpUIForHideKeyboard(rootView.findViewById(R.id.addeventMainParent), getActivity());

            repeatSpinner = (Spinner) rootView.findViewById(R.id.addrepeat);
            repeatArray = getResources().getStringArray(R.array.event_list);

            // The repeat spinner shows the R.array.event_list labels. addEvent maps the selected
            // position to the repeat rule string at the same index of R.array.event_list_txt.
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.talbevel_spinnertext_add, repeatArray);
            adapter.setDropDownViewResource(R.layout.dropdown);
            repeatSpinner.setAdapter(adapter);

            reminderSpinner = (Spinner) rootView.findViewById(R.id.addreminder);

            reminderArray = getResources().getStringArray(R.array.event_list_min);
            ArrayAdapter adapter1 = new ArrayAdapter(getActivity(), R.layout.talbevel_spinnertext_add, reminderArray);
            adapter1.setDropDownViewResource(R.layout.dropdown);
            reminderSpinner.setAdapter(adapter1);
            // Position 2 in reminderArrayValues is "5", so a new event defaults to a reminder 5
            // minutes ahead.
            reminderSpinner.setSelection(2);

            locDescLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.locationdrop);
            parentHeadingTop = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.parentheadingTop);
            attachmentTopLayout = (FrameLayout) rootView.findViewById(R.id.attachmentTopLayout);
            referenceIcon = (CustomAnimatedImageViewLayout) rootView.findViewById(R.id.referenceIcon);

            // Tapping the location/description header shows or hides the attachment area.
            locDescLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attachmentTopLayout.getVisibility() == View.VISIBLE) {
                        attachmentTopLayout.setVisibility(View.GONE);
                    } else {
                        attachmentTopLayout.setVisibility(View.VISIBLE);
                    }
                }
            });


            eventNameTxt = (EditText) rootView.findViewById(R.id.addeventname);
            eventDescTxt = (EditText) rootView.findViewById(R.id.addeventdesc);
            eventDescWebview = (CommonWebView) rootView.findViewById(R.id.addeventdescweb);
            eventLocationTxt = (EditText) rootView.findViewById(R.id.addeventlocation);
            // The date and time fields are CustomAnimatedTextView instances but are stored as
            // TextView. Clicks on them reach onClick, which opens TalbevelDateTimePicker.
            eventFromDateTxt = (CustomAnimatedTextView) rootView.findViewById(R.id.eventfrom_date);
            eventFromDateTxt.setOnClickListener(this);
            eventFromTimeTxt = (CustomAnimatedTextView) rootView.findViewById(R.id.eventfrom_time);
            eventFromTimeTxt.setOnClickListener(this);
            eventToDateTxt = (CustomAnimatedTextView) rootView.findViewById(R.id.eventto_date);
            eventToDateTxt.setOnClickListener(this);
            eventToTimeTxt = (CustomAnimatedTextView) rootView.findViewById(R.id.eventto_time);
            eventToTimeTxt.setOnClickListener(this);

            // Closes the soft keyboard and then opens or closes the icon popup with a circular
            // reveal over 500 ms.
            referenceIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Hide the app keyboard
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(eventDescTxt.getWindowToken(), 0);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) attachmentTopLayout.getLayoutParams();
                    int height = attachmentTopLayout.getHeight();
                    int width = attachmentTopLayout.getWidth();

                    int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
                    int cy = (mRevealView.getTop() + mRevealView.getBottom());

                    // create the reveal effect animator
                    int finalRadius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());

                    animator = ViewAnimationUtils.createCircularReveal(mRevealView,
                            cx, cy, 0, finalRadius);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(500);
                    // A popup that is GONE is revealed and made visible. Otherwise the animator
                    // just built is reversed, so the circle shrinks, and the view is set to GONE
                    // only in onAnimationEnd. Hiding it earlier would cut the animation short.
                    if (mRevealView.getVisibility() == View.GONE) {

                        animator.start();
                        animator.addListener(new SupportAnimator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel() {

                            }

                            @Override
                            public void onAnimationEnd() {

                            }

                            @Override
                            public void onAnimationRepeat() {

                            }

                            @Override
                            public void onAnimationStart() {

                            }

                        });
                        // make the view visible and start the animation
                        mRevealView.setVisibility(View.VISIBLE);
                    } else {
                        // create the animation (the final radius is zero)
                        animator_reverse = animator.reverse();

                        // make the view invisible when the animation is done
                        animator_reverse.start();
                        animator_reverse.addListener(new SupportAnimator.AnimatorListener() {

                            @Override
                            public Object clone() throws CloneNotSupportedException {
                                return super.clone();
                            }

                            @Override
                            public void onAnimationEnd() {
                                mRevealView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel() {

                            }

                            @Override
                            public void onAnimationRepeat() {

                            }

                            @Override
                            public void onAnimationStart() {

                            }
                        });
                    }

                }

            });

            // Get the current date
            Calendar date = Calendar.getInstance();
            int selYears = date.get(Calendar.YEAR);
            int selMonths = date.get(Calendar.MONTH);
            int selDays = date.get(Calendar.DAY_OF_MONTH);
            mYear = (selYears);
            mMonth = (selMonths);
            mDay = (selDays);

            MLog.info("Calendar Day---> " + mDay);

            mEndYear = (selYears);
            mEndMonth = (selMonths);
            mEndDay = (selDays);
            // selectedDateStart keeps its initial value until onPause has run. Until then the
            // picker's current date fills the field; after that, the text saved on pause is
            // restored.
            if (selectedDateStart != "") {
                eventFromDateTxt.setText(selectedDateStart);
            } else {
                eventFromDateTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "Date"));
            }


            if (selectedDateEnd != "") {
                eventToDateTxt.setText(selectedDateEnd);
            } else {
                eventToDateTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "Date"));
            }


            // These hour and minute values only seed the old time-picker dialogs. The text fields
            // below get their defaults from talbevelDateTimePicker. Minutes are pushed 15 ahead and
            // then snapped to the next quarter hour. For example, 10:07 becomes 22 and then 10:30;
            // 10:40 becomes 55 and then 11:00; 10:50 becomes 65 and then 11:15.
            Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            minute = minute + 15;

            if (minute >= 60) {
                hour = hour + 1;
                minute = 15;

            } else if (minute >= 15 && minute < 30) {
                minute = 30;
            } else if (minute >= 30 && minute < 45) {
                minute = 45;
            } else if (minute >= 45 && minute < 60) {
                minute = 0;
                hour = hour + 1;

            }

            // The same restore-or-default rule applies to the two time fields. Their default is
            // the picker's current time, not the quarter-hour value computed above.
            if (selectedTimeStart != "") {
                eventFromTimeTxt.setText(selectedTimeStart);
            } else {
                eventFromTimeTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "time"));
            }

            if (selectedTimeEnd != "") {
                eventToTimeTxt.setText(selectedTimeEnd);
            } else {
                eventToTimeTxt.setText(talbevelDateTimePicker.getCurrentDateAndTime(null, 0, "time"));

            }

            saveEventBtn = (CustomAnimatedButton) rootView.findViewById(R.id.saveEventButton);
            saveEventBtn
                    .setText(getResources().getString(R.string.savebtntxt));
            // set changable theme color
            try {
                // The theme colour string goes to Color.parseColor. An unparseable value throws
                // IllegalArgumentException, which is logged, and the button keeps its layout
                // background. An empty theme string uses color_green.
                if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
                    saveEventBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                }else {
                    saveEventBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

            // Save flow: parse the date and time texts into seconds, check that the name is not
            // blank, check that the start comes strictly before the end, then call saveEvent.
            saveEventBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        // Each timestamp is parsed from "date-text" + "-" + "time-text". If
                        // parsing throws, the previous values remain. On a first click both are
                        // still 0, 0 < 0 fails, and the date alert appears.
                        startEventDateTime = ApplicationUtil.getTimestampDate(eventFromDateTxt.getText().toString() + "-" + eventFromTimeTxt.getText().toString());
                        endEventDateTime = ApplicationUtil.getTimestampDate(eventToDateTxt.getText().toString() + "-" + eventToTimeTxt.getText().toString());

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    MLog.info("event save button is clicked");
                    if (eventNameTxt.getText().toString().trim().length() > 0) {
                        // Equal start and end times are rejected along with reversed ones. For
                        // example, 10:00 to 10:00 on the same day shows EVENT_ALERT_DATE.
                        if (startEventDateTime < endEventDateTime){
                            sendAnalyticEventDataFireBase("Personal Add Event", "", "", "", "action_performed");
                            saveEvent();
                        }
                        else{
                            displayEventAlertMessage(getString(R.string.EVENT_ALERT_DATE));

                        }
                    } else {
                        displayEventAlertMessage(getString(R.string.FILL_EVENT_NAME_ERROR));
                    }
                }
            });

            // Delete asks for confirmation first. Only the positive button removes the database
            // row and the calendar entries and then leaves the screen.
            deleteBtn = (CustomAnimatedTextView) rootView.findViewById(R.id.deleteBtn);
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(getString(R.string.DELETE_EVENT_ALERT_MESSAGE));
                    builder.setCancelable(false);
                    builder.setNegativeButton(getResources().getString(R.string.negativebtn_surveyActi),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.setPositiveButton(getResources().getString(R.string.positivebtn_surveyActi),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        sendAnalyticEventDataFireBase("Delete Event", "Event Deleted", "", "", "action_performed");
                                        EventsEntity eventsEntity = new EventsEntity();
                                        // Ids from the bundle take priority; otherwise the values
                                        // of the event loaded from the database are used. If
                                        // neither is available, the null dereference is caught and
                                        // logged and the screen stays open.
                                        if (bundle.getString("eventTypeSome") != null && bundle.getString("eventType") != null) {
                                            eventsEntity.deletePersonalEvent(bundle.getString("eventTypeSome"), bundle.getString("eventType"));
                                        } else {
                                            eventsEntity.deletePersonalEvent(eventListDTO.id, eventListDTO.eventType);
                                        }

                                        String deleteUri;
                                        // The calendar URI follows the same preference: the bundle
                                        // value first, then the loaded event's calendarUri. An
                                        // event of more than two minutes has two entries, their
                                        // URIs joined by "|||".
                                        if (bundle.getString("deletePersonalEvent") != null) {
                                            deleteUri = bundle.getString("deletePersonalEvent");
                                        } else {
                                            deleteUri = eventListDTO.calendarUri;
                                        }

                                        // split takes a regular expression, so each pipe is
                                        // escaped. A URI without the separator yields one element,
                                        // and a single entry is deleted.
                                        for (String entryUri : deleteUri.split("\\|\\|\\|")) {
                                            getActivity().getContentResolver().delete(Uri.parse(entryUri), null, null);
                                        }
                                        ApplicationUtil.getFragmentManager().popBackStack();

                                    } catch (Exception e) {
                                        printLog.logException(e);
                                    }
                                }
                            });

                    // The button colours are set in onShow because AlertDialog.getButton only
                    // returns the buttons after the dialog has been shown.
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_green));
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_green));
                        }
                    });
                    alertDialog.show();
                }
            });

            // Cancel clears the shared bundle info so that a pending reference result is not
            // applied later, then pops this screen.
            cancelBtn = (CustomAnimatedTextView) rootView.findViewById(R.id.cancelbtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MLog.info("add event is canceled");
                    ApplicationUtil.getInstance().setBundleInfo(null);
                    ApplicationUtil.getFragmentManager().popBackStack();
                }
            });

        } catch (Exception e) {
            printLog.logException(e);
        }


        // The header text lives in the shared toolbar, not in this fragment's layout. It is looked
        // up outside the try block, so a failure here is not caught.
        topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);

        // Mode selection: "displayPersonalEvent" fills a read-only view from bundle values;
        // "eventListAdd" keeps the add form with the add title; a "PersonalEventAddedActivity"
        // activity type with an eventId loads the event from the database and shows it read-only.
        if (bundle != null) {

            if (bundle.containsKey("addEventFrom") && bundle.getString("addEventFrom").equals("displayPersonalEvent")) {
                topHeaderText.setText(context.getResources().getString(R.string.detailevent));

                deletePersonalEventChangedView();

            } else if (bundle.containsKey("addEventFrom") && bundle.getString("addEventFrom").equals("eventListAdd")) {
                topHeaderText.setText(context.getResources().getString(R.string.addevent));

                try {
                    String from_time = bundle.getString("eventStartTime");
                    String to_time = bundle.getString("eventEndTime");

                    if (from_time != null && from_time.equalsIgnoreCase("0")) {
                    }

                    if (to_time != null && to_time.equalsIgnoreCase("0")) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            } else if (bundle.containsKey("activityType") && bundle.get("activityType").equals("PersonalEventAddedActivity")) {

                topHeaderText.setText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.detailevent));


                if (bundle.containsKey("eventId") && bundle.getString("eventId") != null) {

                    getPersonalEventDetailFromDB(bundle.getString("eventId"));
                }
            }
        }
        return rootView;
    }

    /**
     * Returns true only if WRITE_CALENDAR is already granted. Otherwise it starts the system
     * request with code 5 and returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean getCalenderPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(ApplicationUtil.context, Manifest.permission.WRITE_CALENDAR);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_CALENDAR},
                    5);
            return false;
        }
        return true;
    }


    /**
     * Inserts one calendar-provider event spanning timestart to timeend, both in seconds, and
     * attaches an alert reminder. It returns newEvent. Without permission nothing is inserted, and
     * the times are kept for a retry.
     */
    private String addEvent(long timestart, long timeend) {

        if (getCalenderPermission()) {
            // The reminder and repeat values are read by spinner position from arrays parallel to
            // the spinner labels.
            String noitificationDuration = reminderArrayValues[reminderSpinner
                    .getSelectedItemPosition()];
            repeatArrayValues = getResources().getStringArray(R.array.event_list_txt);
            String repeatValue = repeatArrayValues[repeatSpinner.getSelectedItemPosition()];
            Calendar cal = Calendar.getInstance();

            ContentValues event = new ContentValues();
            // Every event goes into calendar id 1.
            event.put("calendar_id", "1");

            event.put(CalendarContract.Events.TITLE, (eventNameTxt.getText()
                    .toString()));
            event.put(CalendarContract.Events.DESCRIPTION, eventDescTxt
                    .getText().toString());

            // The provider expects milliseconds, so seconds are multiplied by 1000: a start of
            // 1000 s becomes 1,000,000 ms.
            long startMillis = timestart * 1000;
            event.put(CalendarContract.Events.DTSTART, startMillis);

            long endMillis = timeend * 1000;
            event.put(CalendarContract.Events.DTEND, endMillis);

            // The start and end are absolute instants, and the event is tagged with the GMT time
            // zone.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
            event.put(CalendarContract.Events.HAS_ALARM, 1);

            // A blank or "0" repeat value keeps a one-off event. Any other value becomes an RRULE
            // that ends at the event's end time.
            if (repeatValue.trim().equals("") ||
                    repeatValue.trim().equals("0")) {
                event.put(CalendarContract.Events.DTEND, endMillis);
            } else {

                String untilDate = ApplicationUtil.changeDateTimeForEvent(timeend);
                // Turns the first 12 characters, shaped YYYYMMDDhhmm, into YYYYMMDDThhmm00Z. That
                // stamp is appended directly to the selected repeat string to form the rule.
                String untilDate1 = untilDate.substring(0, 8) + "T" + untilDate.substring(8, 12) + "00Z";
                MLog.info("UNTILL DATE IS---->" + untilDate);
                MLog.info("UNTILL DATE IS---->" + untilDate1);

                repeatValue = repeatValue + untilDate1;

                event.put(CalendarContract.Events.RRULE, repeatValue);

                if (event.get(CalendarContract.Events.DTEND).equals("")) {
                    event.put(CalendarContract.Events.DURATION, "P3600S");
                }
            }

            event.put(CalendarContract.Events.EVENT_LOCATION, eventLocationTxt
                    .getText().toString());

            event.put(CalendarContract.Events.STATUS, 1);

            TimeZone timeZone = TimeZone.getDefault();
            MLog.info("cal.getTimeInMillis() is---> "
                    + cal.getTimeInMillis() + "time zone----> " + timeZone.getID() + "cal.getTimeInMillis()+60*60*1000=====. " + cal.getTimeInMillis() + (60 * 60 * 1000));

            int version = Build.VERSION.SDK_INT;

            Uri uri1 = Uri.parse("content://com.android.calendar/events");
            ContentResolver cr = getActivity().getContentResolver();
            ContentValues v = new ContentValues();
            v.put(CalendarContract.Events.DTSTART, startMillis);
            v.put(CalendarContract.Events.DTEND, endMillis);
            v.put(CalendarContract.Events.CALENDAR_ID, 1);
            v.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
            v.put(CalendarContract.Events.STATUS, 1);
            v.put(CalendarContract.Events.HAS_ALARM, 1);
            v.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true);
            v.put("sync_events", true);

            // insert returns null on failure. In that case no reminder is written and newEvent is
            // left unchanged.
            Uri newUri = getActivity().getContentResolver().insert(
                    uri1, event);

            if (newUri != null) {
                // The provider's new event id is the last path segment of the returned URI, and
                // the reminder row is linked to it.
                long id = Long.parseLong(newUri.getLastPathSegment());

                MLog.info("id is--> " + id);
                v = new ContentValues();
                v.put(CalendarContract.Reminders.EVENT_ID, id);
                v.put(CalendarContract.Reminders.METHOD,
                        CalendarContract.Reminders.METHOD_ALERT);
                v.put(CalendarContract.Reminders.MINUTES,
                        noitificationDuration);

                // If the reminder insert throws, the event just inserted is deleted again and
                // newEvent becomes "n". Callers still store that value as the event's calendar
                // URI.
                try {
                    cr.insert(Uri.parse("content://com.android.calendar/reminders"), v);
                    newEvent = newUri.toString();

                    MLog.info("URI OF THE EVENT--->" + newEvent);

                } catch (Exception e) {
                    newEvent = "n";
                    context.getContentResolver().delete(newUri, null, null);
                    printLog.logException(e);
                }

            }
        } else {
            // remembered so the event can be added once the permission is granted
            globalStartDate = timestart;
            globalEndDate = timeend;
        }

        return newEvent;
    }


    /**
     * Shows an event from the bundle values ("eventTitle", "eventDescription", "eventStartTime",
     * "eventEndTime", "eventlocation") as read-only. It disables the inputs, hides save and
     * cancel, and shows delete.
     */
    private void deletePersonalEventChangedView() {
        Calendar cal = Calendar.getInstance();
        eventNameTxt.setText(bundle.getString("eventTitle"));
        eventNameTxt.setEnabled(false);

        String textDescription = bundle.getString("eventDescription");
        if (textDescription != null && !textDescription.equals("")) {
            // A description that contains the fixed training-join address is rendered as HTML in
            // the web view. Any other description is parsed for reference tokens and shown with
            // clickable spans.
            if (textDescription.contains("https://global.gototraining.com/join")) {
                eventDescTxt.setVisibility(View.GONE);
                eventDescWebview.setVisibility(View.VISIBLE);
                eventDescWebview.loadDataWithBaseURL(null, textDescription, "text/html", "utf-8", null);

            } else {
                eventDescWebview.setVisibility(View.GONE);
                eventDescTxt.setVisibility(View.VISIBLE);
                SpannableStringBuilder ref2 = ParseReferenceLinkMessage(textDescription, true, false);
                eventDescTxt.setMovementMethod(LinkMovementMethod.getInstance());
                eventDescTxt.setText(ref2);

            }


            eventDescTxt.setVisibility(View.VISIBLE);
            attachmentTopLayout.setVisibility(View.VISIBLE);
            eventDescTxt.setFocusable(false);
            locDescLayout.setEnabled(true);
            eventDescTxt.setClickable(true);
            referenceIcon.setVisibility(View.GONE);
        } else {
            locDescLayout.setEnabled(false);
            eventDescTxt.setHint("");
            attachmentTopLayout.setVisibility(View.GONE);
        }

        // The start and end values are timestamp strings. They are formatted with "EEE dd MMM
        // yyyy" for the date fields and "hh:mm a" for the time fields.
        eventFromDateTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(bundle.getString("eventStartTime"), "EEE dd MMM yyyy"));
        eventFromDateTxt.setEnabled(false);
        eventToDateTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(bundle.getString("eventEndTime"), "EEE dd MMM yyyy"));
        eventToDateTxt.setEnabled(false);
        eventToTimeTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(bundle.getString("eventEndTime"), "hh:mm a"));
        eventFromTimeTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(bundle.getString("eventStartTime"), "hh:mm a"));
        eventToTimeTxt.setEnabled(false);
        eventFromTimeTxt.setEnabled(false);
        eventLocationTxt.setEnabled(false);
        repeatSpinner.setEnabled(false);
        reminderSpinner.setEnabled(false);
        saveEventBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.VISIBLE);

        // The location heading is shown only when a non-empty location was passed; otherwise both
        // the heading and the hint are cleared.
        String location = bundle.getString("eventlocation");
        if (location != null && !location.equals("")) {
            parentHeadingTop.setVisibility(View.VISIBLE);
            eventLocationTxt.setText(bundle.getString("eventlocation"));
        } else {
            parentHeadingTop.setVisibility(View.GONE);
            eventLocationTxt.setHint("");
        }
    }

    /**
     * Runs the database lookup on a new thread and posts to a handler created on the caller's
     * thread, the main thread. showSavedValue therefore updates the views on the UI thread. If the
     * lookup returns null, nothing is shown.
     */
    private void getPersonalEventDetailFromDB(final String eventId) {
        showEventDetailHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (eventListDTO != null) {
                    showSavedValue(eventListDTO);
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                EventsEntity entity = new EventsEntity(context);
                eventListDTO = entity.getSinglePersonalEventDetail(eventId);
                showEventDetailHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Zero-pads to two digits for the HH:mm strings built in timePickerListener: 7 gives "07" and
     * 12 stays "12".
     */
    public static String pad(int c) {
        if (c >= 10) return String.valueOf(c);
        else
            return new StringBuilder("0").append(String.valueOf(c)).toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance across configuration changes. The fields, including the onPause
        // snapshots, therefore survive a rebuild of the view.
        setRetainInstance(true);
    }

    /**
     * Fills six popup icon captions from label templates, each with a single replacement word such
     * as "course" or "quiz".
     */
    private void setDynamicLabels(View viewLayout) {
        CustomAnimatedTextView myCourseTxt = (CustomAnimatedTextView) viewLayout.findViewById(R.id.courseText);
        myCourseTxt.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg__my_course, new String[]{"course"}, 1));
        CustomAnimatedTextView topicTxt = (CustomAnimatedTextView) viewLayout.findViewById(R.id.topicText);
        topicTxt.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic, new String[]{"topic"}, 1));
        CustomAnimatedTextView topicSectionTxt = (CustomAnimatedTextView) viewLayout.findViewById(R.id.contentText);
        topicSectionTxt.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_topic_section, new String[]{"topic"}, 1));
        CustomAnimatedTextView assignmentTxt = (CustomAnimatedTextView) viewLayout.findViewById(R.id.assignmentText);
        assignmentTxt.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_assigment, new String[]{"assignment"}, 1));
        CustomAnimatedTextView quizTxt = (CustomAnimatedTextView) viewLayout.findViewById(R.id.quizText);
        quizTxt.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_quiz, new String[]{"quiz"}, 1));
        CustomAnimatedTextView forumTxt = (CustomAnimatedTextView) viewLayout.findViewById(R.id.forumText);
        forumTxt.setText(ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1));
    }

    @Override
    public boolean onBackPressedFragment() {
        // Clears the shared bundle info before going back, so a reference result is not left
        // pending for a later screen.
        ApplicationUtil.getInstance().setBundleInfo(null);
        return super.onBackPressedFragment();
    }

    @Override
    public void onDestroy() {
        // Clears the shared bundle info, then hides the keyboard and updates the toolbar search
        // switcher.
        ApplicationUtil.getInstance().setBundleInfo(null);
        super.onDestroy();

        hideSoftKeyBoard();
        checkToolbarSearchViewSwitcher();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs before onCreateView. It stores the context, creates the logger and the date-time picker
     * used for default texts, and casts the host to GetSelected. A host that does not implement
     * GetSelected throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        MLog = Logger.getLogger(TalbevelAddEventActivity.class);

        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
        talbevelDateTimePicker = new TalbevelDateTimePicker(context);

    }

    /**
     * Database counterpart of deletePersonalEventChangedView. It fills the form from the loaded
     * DTO and makes everything read-only, leaving only delete visible.
     */
    private void showSavedValue(PersonalEventDto eventListDTO) {
        if (eventListDTO != null) {
            Calendar cal = Calendar.getInstance();
            eventNameTxt.setText(eventListDTO.name);
            eventNameTxt.setEnabled(false);
            // Unlike the bundle path, a description from the database always goes through
            // ParseReferenceLinkMessage into the EditText; the web view is not used.
            if (eventListDTO.description != null && !eventListDTO.description.equals("")) {
                SpannableStringBuilder ref2 = ParseReferenceLinkMessage(eventListDTO.description, true, false);
                eventDescTxt.setMovementMethod(LinkMovementMethod.getInstance());
                eventDescTxt.setText(ref2);
                eventDescTxt.setVisibility(View.VISIBLE);
                eventDescTxt.setFocusable(false);
                attachmentTopLayout.setVisibility(View.VISIBLE);
                locDescLayout.setEnabled(true);
                eventDescTxt.setClickable(true);
                referenceIcon.setVisibility(View.GONE);


            } else {
                locDescLayout.setEnabled(false);
                eventDescTxt.setHint("");
                attachmentTopLayout.setVisibility(View.GONE);
            }

            // timeStart and timeEnd must be numeric strings, since Long.parseLong throws
            // otherwise. They are formatted through the date-only and time-only patterns.
            eventFromDateTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
                    Long.parseLong(eventListDTO.timeStart), ApplicationConstant.CONVERT_TO_ONLY_DATE, 31));
            eventFromDateTxt.setEnabled(false);
            eventToDateTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
                    Long.parseLong(eventListDTO.timeEnd), ApplicationConstant.CONVERT_TO_ONLY_DATE, 31));
            eventToDateTxt.setEnabled(false);
            eventToTimeTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
                    Long.parseLong(eventListDTO.timeEnd), ApplicationConstant.CONVERT_TO_ONLY_TIME, 31));

            eventFromTimeTxt.setText(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(
                    Long.parseLong(eventListDTO.timeStart), ApplicationConstant.CONVERT_TO_ONLY_TIME, 31));
            eventToTimeTxt.setEnabled(false);
            eventFromTimeTxt.setEnabled(false);
            eventLocationTxt.setEnabled(false);
            repeatSpinner.setEnabled(false);
            reminderSpinner.setEnabled(false);
            saveEventBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);

            if (eventListDTO.location != null && !eventListDTO.location.equals("")) {
                eventLocationTxt.setText(eventListDTO.location);
            } else {
                eventLocationTxt.setHint("");
            }
        }
    }

    /*
     *  Handling click events for the date/time fields and the reference popup icons
     */
    @Override
    public void onClick(View v) {

        if (v instanceof TextView) {
            switch (v.getId()) {

                case R.id.eventfrom_time:
                    break;

                case R.id.eventfrom_date:
                    break;
                case R.id.eventto_time:
                    break;
                case R.id.eventto_date:
                    break;

            }

        }

        if (v.getId() == R.id.eventto_date) {

            // The due-date picker also gets the current start and end texts and the "ParseInDate"
            // mode. The type strings passed here ("Start Date", "Due Date", "Start Time", "Due
            // Time") must match the ones onDateSet and onTimeSet compare against.
            new TalbevelDateTimePicker(this,context, "Date",
                    "Due Date", null, null, eventFromDateTxt.getText().toString(),
                    eventToDateTxt.getText().toString(), "ParseInDate")
                    .show(getFragmentManager(), "DatePicker");
        } else if (v.getId() == R.id.eventfrom_date) {

            new TalbevelDateTimePicker(this,context, "Date",
                    "Start Date").show(getFragmentManager(), "DatePicker");

        } else if (v.getId() == R.id.eventfrom_time) {

            new TalbevelDateTimePicker(this,context, "Time",
                    "Start Time").show(getFragmentManager(), "TimePicker");

        } else if (v.getId() == R.id.eventto_time) {

            new TalbevelDateTimePicker(this,context, "Time",
                    "Due Time").show(getFragmentManager(), "TimePicker");
        }

        // Each icon opens a screen with a bundle that names the link kind. All icons except course
        // and quiz also set IS_REFRENCE_LINK_ACTIVE. onResume later looks for a "string_key" entry
        // in the shared bundle info.
        if (v.getId() == R.id.img_popup_mycourse) {
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "courseLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelAddEventActivty");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelAddEventActivty", bundle);

        } else if (v.getId() == R.id.img_popup_topic) {
            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "topicLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelAddEventActivty");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelAddEventActivty", bundle);

        } else if (v.getId() == R.id.img_popup_topic_selection) {

            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "blockLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelAddEventActivty");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelAddEventActivty", bundle);

        } else if (v.getId() == R.id.img_popup_assignment) {

            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            Bundle bundle = new Bundle();
            bundle.putString("TALBEVEL_FROM_LINK", "assignmentLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);

        } else if (v.getId() == R.id.img_popup_quiz) {


            Bundle bundle = new Bundle();
            bundle.putString("TALBEVEL_FROM_LINK", "quizLink");
            ApplicationUtil.openTeacherStudentNavigationFragmentFinish(context, "TalbevelQuizAssignmentGradeActivity", bundle);

        } else if (v.getId() == R.id.img_popup_forum) {

            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "forumLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelLauncherForumDiscussionListActivity");
            TalbevelLauncherForumDiscussionListActivity fragmentv2 = TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle);
            ApplicationUtil.openClassNotAdded(fragmentv2, "TalbevelLauncherForumDiscussionListActivity", bundle);

        } else if (v.getId() == R.id.img_popup_bookmark) {

            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "bookmarkLink");
            BookMarkListActivity fragmentv2 = BookMarkListActivity.newInstance(BookMarkListActivity.class.getName(), bundle);
            ApplicationUtil.openClass(fragmentv2, (AppCompatActivity) getActivity());

        } else if (v.getId() == R.id.img_popup_teacher_notes) {

            ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
            Bundle bundle = new Bundle();
            bundle.putString("fromLinkActivity", "notesLink");
            bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelAddEventActivty");
            ApplicationUtil.openTeacherStudentFragmentNotAdded(context, "TalbevelCourseListActivity", "TalbevelAddEventActivty", bundle);

        }

        // Runs after any click. An open popup is closed by reversing a reveal centred on its
        // midpoint: for left 0, right 400, top 100 and bottom 300 the centre is (200, 200). The
        // view is set to GONE when the reverse ends.
        if (mRevealView.getVisibility() == View.VISIBLE) {

            int x1 = mRevealView.getLeft();
            int x2 = mRevealView.getRight();
            int x = (x1 + x2) / 2;

            int y1 = mRevealView.getTop();
            int y2 = mRevealView.getBottom();
            int y = (y1 + y2) / 2;

            // get the final radius for the clipping circle
            int finalRadius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());

            animator = ViewAnimationUtils.createCircularReveal(mRevealView, x,
                    (y), 0f, finalRadius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);

            // reverse the reveal and hide the view when it ends
            animator_reverse = animator.reverse();
            animator_reverse.addListener(new SupportAnimator.AnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    mRevealView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel() {
                }

                @Override
                public void onAnimationRepeat() {
                }

                @Override
                public void onAnimationStart() {
                }
            });
            animator_reverse.start();
        }
    }


    /**
     * The platform date or time dialog is chosen from DATE_DIALOG_ID, not from the id argument.
     * Dialogs 1 and 2 start at the start or end date; 3 and 4 are 24-hour time dialogs seeded from
     * hour and minute.
     */
    public Dialog onCreateDialog(int id) {
        if (DATE_DIALOG_ID == 1) {
            MLog.info("click for dateDialog 1");
            return new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay);
        } else if (DATE_DIALOG_ID == 2) {
            MLog.info("click for dateDialog 2");
            return new DatePickerDialog(context, mDateSetListener, mEndYear, mEndMonth, mEndDay);
        } else if (DATE_DIALOG_ID == 3) {
            return new TimePickerDialog(context, timePickerListener, hour, minute, true);
        } else if (DATE_DIALOG_ID == 4) {
            return new TimePickerDialog(context, timePickerListener, hour, minute, true);
        }

        MLog.info("date Condition not match return null");
        return null;
    }


    /**
     * Populates a previously created date or time dialog with the values
     * currently shown in the text views.
     *
     * @param id     The integer ID of the dialog shown.
     * @param dialog The previously-created dialog shown.
     */
    public void onPrepareDialog(int id, Dialog dialog) {

        if (DATE_DIALOG_ID == 1) {

            MLog.info("date prepare picker dialog 1");
            // getMonthFromString returns the month, year and day in that order. If it returns
            // null, the dialog keeps the stored values.
            int[] dateFromString = ApplicationUtil.getMonthFromString(eventFromDateTxt.getText().toString());
            if (dateFromString != null) {
                mMonth = dateFromString[0];
                mYear = dateFromString[1];
                mDay = dateFromString[2];
            }
            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);

        } else if (DATE_DIALOG_ID == 2) {

            MLog.info("date prepare picker dialog 2");
            int[] dateFromString = ApplicationUtil.getMonthFromString(eventToDateTxt.getText().toString());
            if (dateFromString != null) {
                mEndMonth = dateFromString[0];
                mEndYear = dateFromString[1];
                mEndDay = dateFromString[2];
            }
            ((DatePickerDialog) dialog).updateDate(mEndYear, mEndMonth, mEndDay);
        } else if (DATE_DIALOG_ID == 3) {

            String selectedTimeFrom = eventFromTimeTxt.getText().toString();
            MLog.info("selected time for from event---> " + selectedTimeFrom);
            String[] timeArray = null;
            // The time text has to be "HH:mm" with plain integers on each side of the colon, as
            // timePickerListener writes it. Any other shape makes Integer.parseInt throw.
            if (selectedTimeFrom != null && selectedTimeFrom.contains(":")) {
                timeArray = selectedTimeFrom.split(":");
                MLog.info(new StringBuilder("from time hr is---> ").append(timeArray[0]).toString());
                MLog.info(new StringBuilder("from time min is---> ").append(timeArray[1]).toString());

                ((TimePickerDialog) dialog).updateTime(Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]));
            }

        } else if (DATE_DIALOG_ID == 4) {

            String selectedTimeEnd = eventToTimeTxt.getText().toString();
            MLog.info("selected time for to event---> " + selectedTimeEnd);

            String[] timeArray = null;
            if (selectedTimeEnd != null && selectedTimeEnd.contains(":")) {
                timeArray = selectedTimeEnd.split(":");
                MLog.info(new StringBuilder("to time hr is---> ").append(timeArray[0]).toString());
                MLog.info(new StringBuilder("to time min is---> ").append(timeArray[1]).toString());

                ((TimePickerDialog) dialog).updateTime(Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]));
            }
        }
    }


    /**
     * Start-date selection stores the date and updates the text. End-date selection is applied
     * only if the current start date is on or before the chosen end date; otherwise
     * TODATE_FORMAT_ERROR is shown and the field keeps its old text.
     */
    public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            if (DATE_DIALOG_ID == 1) {
                mYear = selectedYear;
                mMonth = selectedMonth;
                mDay = selectedDay;
                MLog.info("mDay----> " + mDay);

                String monthName = getMonthForInt(mMonth, mDay, mYear);
                try {

                    // The date text is built as "<month name>-<day>-<year> " with a trailing
                    // space, the same shape updateDisplay writes and convertStringToDatePattern
                    // reads back.
                    Date startDate = ApplicationUtil.convertStringToDatePattern(new StringBuilder().append(monthName).append("-").
                            append(mDay).append("-")
                            .append(mYear).append(" ").toString());

                    Date endDate = ApplicationUtil.convertStringToDatePattern(eventToDateTxt.getText().toString());

                    compareDateAndTime(startDate, endDate);
                    updateDisplay();
                } catch (Exception e) {
                    printLog.logException(e);
                    String errorMsg = getString(R.string.APPLICATION_ERROR);
                    displayErrorMsg(errorMsg);
                }
            } else if (DATE_DIALOG_ID == 2) {
                mEndYear = selectedYear;
                mEndMonth = selectedMonth;
                mEndDay = selectedDay;

                String monthName = getMonthForInt(mEndMonth, mEndDay, mEndYear);
                try {

                    Date startDate = ApplicationUtil.convertStringToDatePattern(eventFromDateTxt.getText().toString());
                    Date endDate = ApplicationUtil.convertStringToDatePattern(new StringBuilder().append(monthName).append("-").
                            append(mEndDay).append("-")
                            .append(mEndYear).append(" ").toString());

                    // compareTo returns zero or less when the end date is the same as or after the
                    // start date. Choosing the same day is therefore accepted.
                    if (startDate.compareTo(endDate) <= 0) {
                        updateDisplay();
                    } else {
                        String errorMsg = getString(R.string.TODATE_FORMAT_ERROR);
                        displayErrorMsg(errorMsg);
                    }
                } catch (Exception e) {
                    printLog.logException(e);
                    String errorMsg = getString(R.string.APPLICATION_ERROR);
                    displayErrorMsg(errorMsg);
                }
            }
        }

    };


    /**
     * Appends each time text to the Date's toString form, parses both strings to timestamps and
     * logs which one is earlier. It changes no field or view, and parse errors are only logged.
     */
    public void compareDateAndTime(Date date1, Date date2) {

        String date1AndTime = date1 + " " + eventFromTimeTxt.getText().toString();
        String date2AndTime = date2 + " " + eventToTimeTxt.getText().toString();
        MLog.info("event from in compare is----> " + date1AndTime);
        MLog.info("event To in compare is----> " + date2AndTime);

        try {
            long time1 = ApplicationUtil.getTimestampFromDate(date1AndTime);
            long time2 = ApplicationUtil.getTimestampFromDate(date2AndTime);

            if (time1 < time2) {
                MLog.info("from date is less ");
            } else {
                MLog.info("from date is greater");
            }

        } catch (Exception e) {
            printLog.logException(e);
        }

    }


    /**
     * A start-date selection writes the same date into both fields, so the end date follows the
     * start. Any other selection rewrites only the end date. For example, month 0, day 5 and year
     * Y give "<January name>-5-Y ".
     */
    private void updateDisplay() {
        if (DATE_DIALOG_ID == FROMDATE_TEXT_ID) {
            String monthName = getMonthForInt(mMonth, mDay, mYear);
            eventFromDateTxt.setText(new StringBuilder().append(monthName).append("-").
                    append(mDay).append("-").append(mYear).append(" ").toString());
            eventToDateTxt.setText(new StringBuilder().append(monthName).append("-").
                    append(mDay).append("-").append(mYear).append(" ").toString());

        } else {
            String monthName = getMonthForInt(mEndMonth, mEndDay, mEndYear);

            eventToDateTxt.setText(new StringBuilder().append(monthName).append("-").
                    append(mEndDay).append("-")
                    .append(mEndYear).append(" ").toString());
        }
    }

    /**
     * Stores the chosen hour and minute and writes the padded "HH:mm" text into the start or end
     * time field: 9 and 5 give "09:05". time1 and time2 are computed only for the log lines.
     * Because the text is set last, a parse exception leaves the field unchanged.
     */
    public TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

            hour = selectedHour;
            minute = selectedMinute;

            MLog.info("time change listener called------>");

            if (DATE_DIALOG_ID == 3) {
                try {
                    long time1 = ApplicationUtil.getTimestampFromDate(eventFromDateTxt.getText().toString().trim() + " " + (new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString()));
                    long time2 = ApplicationUtil.getTimestampFromDate(eventToDateTxt.getText().toString().trim() + " " + eventToTimeTxt.getText().toString().trim());

                    MLog.info("3 event fromdate------> " + time1 + "calender time from----> " + eventFromDateTxt.getText().toString().trim() + " " + (new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString()));
                    MLog.info("3 event fromdate------> " + time2 + "calender time to----> " + eventToDateTxt.getText().toString().trim() + " " + eventToTimeTxt.getText().toString().trim());

                    eventFromTimeTxt.setText((new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString()));

                } catch (Exception e) {
                    printLog.logException(e);
                }


            } else if (DATE_DIALOG_ID == 4) {
                try {
                    long time1 = ApplicationUtil.getTimestampFromDate(eventFromDateTxt.getText().toString().trim() + " " + eventFromTimeTxt.getText().toString().trim());
                    long time2 = ApplicationUtil.getTimestampFromDate(eventToDateTxt.getText().toString().trim() + " " + (new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString()));

                    System.out.println("4 event fromdate------> " + time1 + "calender time from----> " + eventFromDateTxt.getText().toString().trim() + " " + eventFromTimeTxt.getText().toString().trim());
                    System.out.println("4 event fromdate------> " + time2 + "calender time to----> " + eventToDateTxt.getText().toString().trim() + " " + (new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString()));

                    eventToTimeTxt.setText((new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).toString()));
                } catch (Exception e) {
                    printLog.logException(e);
                }

            }
        }
    };


    /**
     * Runs the whole save on the calling thread behind a progress dialog. Any exception sends
     * errorhandler its message; success sends saveprogressHandler its message. Both handlers
     * dismiss the dialog.
     */
    public void saveEvent() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.PROGRESS_MSG));

        try {
            MLog.info("save msg called");
            ContentValues values = new ContentValues();
            CharSequence charSequenceStart = null;
            CharSequence charSequenceEnd = null;

            if (eventFromTimeTxt != null) charSequenceStart = eventFromTimeTxt.getText();
            if (eventToTimeTxt != null) charSequenceEnd = eventToTimeTxt.getText();

            String timestart = (eventFromDateTxt.getText().toString() +
                    " " + charSequenceStart.toString());
            String timeend = (eventToDateTxt.getText().toString() + " " +
                    charSequenceEnd.toString());

            // The second values were already parsed by the save button's click handler; the time
            // strings built just above are not used for them.
            eventFromTimestamp = startEventDateTime;
            eventToTimestamp = endEventDateTime;

            String uri;

            // When the span is longer than 120 seconds, two short calendar entries are written
            // instead of one long one: a 120-second entry ending at the start time and a
            // 120-second entry ending at the end time. For example, start 1000 and end 4600 give
            // entries 880–1000 and 4480–4600. The URIs of both entries are stored as
            // "calender_uri", joined by "|||". Spans of 1 to 120 seconds fall through to a single
            // entry covering the whole span.
            if (eventToTimestamp > eventFromTimestamp && eventToTimestamp - eventFromTimestamp > 120) {

                uri = addEvent(eventFromTimestamp - 120, eventFromTimestamp);// start
                uri = uri + "|||" + addEvent(eventToTimestamp - 120, eventToTimestamp);// end
            } else {
                uri = addEvent(eventFromTimestamp, eventToTimestamp);
            }

            ActivityNotification activityNotification;
            // The database row keeps the start and end in seconds, the "local" event type, course
            // id "0" and the calendar URI string, which the delete handler splits again.
            values.put("name", (eventNameTxt.getText().toString()));
            values.put("description", eventDescTxt.getText()
                    .toString());
            values.put("userid", ApplicationUtil.userId);
            values.put("timestart", startEventDateTime);
            values.put("timeend", endEventDateTime);
            values.put("modulename", "0");
            values.put("eventtype", "local");
            values.put("courseid", "0");
            values.put("event_location", eventLocationTxt.getText().toString());
            values.put("calender_uri", uri);
            values.put("user_id", ApplicationUtil.userId);
            //save data in data base
            long eventId = ApplicationUtil.getInstance().saveCourseInDB("event", null, values, context);
            EventListSerializedDTO returnEventCal = new EventListSerializedDTO();
            returnEventCal.setId(eventId + "");
            returnEventCal.setName(eventNameTxt.getText().toString());
            returnEventCal.setTimestart(ApplicationUtil.getDateFromTime(eventFromTimestamp));


            //Send new event to Personal Event Added Activity
            activityNotification = ActivitySaver.getInstance().createActivity(PersonalEventActivity.class);
            // createActivity may return null. In that case no type or data is set, and
            // dispatchActivity is still called with the null value.
            if (activityNotification != null) {
                activityNotification.setType("PersonalEventAddedActivity");
                activityNotification.inputData(returnEventCal, context);
            }
            ActivityDispatcher.getInstance().dispatchActivity(activityNotification);
            // add events in shared preference
            String currentDate = "";
            ArrayList<String> innerList = null;
            ArrayList<ArrayList<String>> totalEventArrList = new ArrayList<>();

            // The "events" preference list is rebuilt for the rest of today. The window runs from
            // the current moment, formatted with the alert-list pattern, to 23:59:59 of today's
            // date. A save in the afternoon therefore lists only items between now and midnight.
            SimpleDateFormat df = new SimpleDateFormat(getString(R.string.simpledateformat_alertlist));
            currentDate = df.format(new Date());

            String events_date = "";

            df = new SimpleDateFormat(getString(R.string.simpleDate_addEvent));
            events_date = df.format(new Date());

            long leftDate = ApplicationUtil.getTimesFromDate(currentDate);
            long rightDate = ApplicationUtil.getTimesFromDate(events_date + " 23:59:59");

            // The conditions are built by string concatenation: event rows must start in the
            // window and belong to the current user id, while activity and quiz rows must have
            // available_from in the window.
            String condStmt = "timestart"
                    + " BETWEEN " + leftDate + " and" + " " + rightDate +
                    " AND " + "user_id" + " ='"
                    + ApplicationUtil.userId + "'";

            String assignCondStmt = "available_from" + " BETWEEN " + leftDate + " and" + " " + rightDate;

            String quizCondStatement = "available_from" + " BETWEEN " + leftDate + " and" + " " + rightDate;

            ArrayList<ArrayList<String>> currentEventArray = ApplicationUtil.getInstance()
                    .uploadListFromDB("event", new String[]{
                                    "timestart",
                                    "description",
                                    "timeend",
                                    "name"},
                            condStmt, context);

            ArrayList<ArrayList<String>> activityEventArray = ApplicationUtil.getInstance()
                    .uploadListFromDB("activities", new String[]{
                                    "available_from",
                                    "description",
                                    "available_till",
                                    "name"},
                            assignCondStmt, context);

            ArrayList<ArrayList<String>> quizActivityArray = ApplicationUtil.getInstance()
                    .uploadListFromDB("quiz", new String[]{
                                    "available_from",
                                    "description",
                                    "available_till",
                                    "name"},
                            quizCondStatement, context);
            MLog.info("events add quiz array ;ist size is---->" + quizActivityArray.size() + "array list is--->" + quizActivityArray);

            // Rows are appended in a fixed order: personal events, then activities, then quizzes.
            // Each row keeps the column order requested above, with the start time first and the
            // name last.
            if (currentEventArray != null) {
                for (int i = 0; i < currentEventArray.size(); i++) {
                    innerList = new ArrayList<>();
                    innerList = currentEventArray.get(i);
                    MLog.info("row sixe---> " + innerList.size() + "element---> " + (innerList.get(0)));
                    totalEventArrList.add(innerList);
                }
            }

            if (activityEventArray != null) {
                for (int i = 0; i < activityEventArray.size(); i++) {
                    innerList = new ArrayList<>();
                    innerList = activityEventArray.get(i);
                    MLog.info("row sixe---> " + innerList.size() + "element---> " + (innerList.get(0)));
                    totalEventArrList.add(innerList);
                }
            }

            for (int j = 0; j < quizActivityArray.size(); j++) {
                innerList = new ArrayList<>();
                innerList = quizActivityArray.get(j);
                totalEventArrList.add(innerList);
            }

            MLog.info("events add quiz , assignmnt,events total size is---->" + totalEventArrList.size() + "total array list is--->" + totalEventArrList);
            MLog.info("totalEventArrList add list sizse is---> " + " " + totalEventArrList.size());
            // Replaces the stored "events" list with the combined rows before the success message
            // is posted.
            ApplicationUtil.setStringArrayPref(context, "events", totalEventArrList);

            saveprogressHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            printLog.logException(e);
            errorhandler.sendEmptyMessage(0);
        }
    }


    /**
     * Shows a non-cancelable information dialog. The OK button only dismisses it, so the form
     * stays as it was.
     */
    public void displayEventAlertMessage(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        String title = context.getResources().getString(R.string.alertdi_info_addevent);


        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);//Tap back button will not work
        alertDialog.setPositiveButton(context.getResources().getString(R.string.oktext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialogFinal = alertDialog.create();
        alertDialogFinal.show();
    }

    /**
     * Sets the calendar to the given year, zero-based month and day and formats it with the
     * simpleDateTwo_addEvent pattern. The day matters: Calendar is lenient, so month 1 with day 30
     * rolls into the following month.
     */
    public String getMonthForInt(int num, int day, int year) {
        String month = "";
        Calendar c = Calendar.getInstance();
        c.set(year, num, day);
        java.util.Date d = new java.util.Date(c.getTimeInMillis());
        SimpleDateFormat month_date = new SimpleDateFormat(getString(R.string.simpleDateTwo_addEvent));
        month = month_date.format(d);
        return month;
    }

    /**
     * Returns null for a null view or when reading its screen location throws. Otherwise it
     * returns a Rect with top equal to the view's height, bottom 250 and left 240: a 48-pixel view
     * gives top 48, bottom 250, left 240, right 0.
     */
    public Rect locateLogoutViewLink(View view) {
        int[] location = new int[2];

        // An invalid view, should never happen in normal circumstances (view was clicked)
        if (view == null) {
            return null;
        }

        try {
            // Get the window location (x & y) of the given view
            view.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }

        final Rect rect = new Rect();
        rect.top += view.getHeight();
        rect.bottom = 250;
        rect.left = 240;
        return rect;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // These snapshots are what onCreateView puts back into the four fields when the retained
        // fragment rebuilds its view.
        selectedTimeStart = eventFromTimeTxt.getText().toString();
        selectedTimeEnd = eventToTimeTxt.getText().toString();
        selectedDateStart = eventFromDateTxt.getText().toString();
        selectedDateEnd = eventToDateTxt.getText().toString();
        MLog.info("on pause called ModdleDashboardActivity");
    }

    /**
     * Logs the screen view, reports this screen to the host through getSelected, then consumes the
     * shared bundle info. It is cleared before use, so a returned reference is applied only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticEventDataFireBase("Add New Personal event", "View Module", "events", "", "view_screen");

        currentClassName = TalbevelAddEventActivity.class.getName();
        getSelected.getSelectedFragmentName(31, false);

        Bundle bundle1 = ApplicationUtil.getInstance().getBundleInfo();
        ApplicationUtil.getInstance().setBundleInfo(null);
        if (bundle1 != null) {
            if (bundle1.getString("string_key") != null) {
                locDescLayout.setVisibility(View.GONE);
                attachmentTopLayout.setVisibility(View.VISIBLE);
                // The description template gets the current description and the returned
                // reference, each followed by a space. The cursor is then placed at the end and
                // the keyboard is requested.
                String labelName[] = new String[2];
                labelName[0] = eventDescTxt.getText().toString() + " ";
                labelName[1] = bundle1.getString("string_key") + " ";
                eventDescTxt.setText(ApplicationUtil.getStringFormat(context,
                        R.string.eventdeskTxt_addeventa, labelName));
                eventDescTxt.requestFocus();
                InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(eventDescTxt, InputMethodManager.SHOW_IMPLICIT);
                eventDescTxt.setSelection(eventDescTxt.getText().length());
            }
        } else {
            printLog.logMessage("event add screen == ", " event add screen onresume called bundle is null");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5, the one used by getCalenderPermission, with a granted first result
        // retries addEvent, and only when both kept times are non-zero.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            long globalStartDate = this.globalStartDate;
            if (globalStartDate != 0L) {
                long globalEndDate = this.globalEndDate;
                if (globalEndDate != 0L) {
                    addEvent(globalStartDate, globalEndDate);
                }
            }
        }
    }

    /**
     * A start time is copied into the end time too, so the end follows the start; a due time
     * changes only the end. Types are compared ignoring case, and any other type is ignored.
     */
    @Override
    public void onTimeSet(String _time, String type, long timestamp) {
        if (type.equalsIgnoreCase("Start Time")) {
            eventFromTimeTxt.setText(_time);
            eventToTimeTxt.setText(_time);
        } else if (type.equalsIgnoreCase("Due Time")) {
            eventToTimeTxt.setText(_time);
        }
    }

    @Override
    public void onTimeSet(String _time, String type) {
        if (type.equalsIgnoreCase("Start Time")) {
            eventFromTimeTxt.setText(_time);
            eventToTimeTxt.setText(_time);
        } else if (type.equalsIgnoreCase("Due Time")) {
            eventToTimeTxt.setText(_time);
        }
    }

    /**
     * Same rule for dates: "Start Date" sets both date fields, "Due Date" sets only the end date.
     */
    public void onDateSet(String _date, String type) {
        if (type.equalsIgnoreCase("Start Date")) {
            eventFromDateTxt.setText(_date);
            eventToDateTxt.setText(_date);
        } else if (type.equalsIgnoreCase("Due Date")) {
            eventToDateTxt.setText(_date);
        }
    }

    @Override
    public void onDateSet(String _date, String type, Calendar date2) {

        if (type.equalsIgnoreCase("Start Date")) {
            eventFromDateTxt.setText(_date);
            eventToDateTxt.setText(_date);
        } else if (type.equalsIgnoreCase("Due Date")) {
            eventToDateTxt.setText(_date);
        }
    }


    /**
     * Finds tokens shaped [entity:E##entityid:I##name:N##extraparams:X] and replaces each one in
     * the builder with "[E:N]". With isClickable that text carries a ClickableSpan that opens the
     * entity; with isReplace an HTML anchor text is used instead. While interlinkFlag is still
     * false and nothing matched, a plain builder of the input is returned.
     */
    public SpannableStringBuilder ParseReferenceLinkMessage(String string, boolean isClickable, boolean isReplace) {
        String originalString = string;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String enityString;
        builder.append(originalString);
        if (string.trim() == "") {
            return builder;
        } else {
            String regex2 = "\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]";
            String regex = "\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(string);
            // For example, "See [entity:Quiz##entityid:12##name:Q1##extraparams:]" becomes "See
            // [Quiz:Q1]", and the span's click opens quiz 12 named Q1.
            Boolean matchEntity = false;
            while (m.find()) {
                final InterlinkDto copiedinterDTO = new InterlinkDto();
                interlinkFlag = true;
                matchEntity = true;
                String replacedString;
                ArrayList<String> entityElementList = new ArrayList<String>();
                ArrayList<ArrayList<String>> listMsgList = new ArrayList<ArrayList<String>>();
                System.out.println(" matched is === " + m.group());
                enityString = m.group(1);
                String entityId = m.group(2);
                String nameValue = m.group(3);
                String extraParamsValue = m.group(4);
                entityElementList.add(0, enityString);
                entityElementList.add(1, entityId);
                entityElementList.add(2, nameValue);
                entityElementList.add(3, extraParamsValue);
                listMsgList.add(entityElementList);
                listMatches.add(m.group());
                copiedinterDTO.entityId = entityId;
                copiedinterDTO.entityType = enityString;
                copiedinterDTO.extraParams = extraParamsValue;
                copiedinterDTO.entityName = nameValue;

                String regexFind1 = "[" + enityString + ":" + nameValue + "]";

                StringBuilder tempSb = new StringBuilder();
                tempSb.append("[").append(enityString).append(":").append(nameValue);
                String regexFind2 = tempSb.append("]").toString();

                int startIndex = m.start();
                int endIndex = m.end();

                if (isReplace) {
                    StringBuilder tempsb1 = new StringBuilder().append("<a href=\"")
                            .append(entityId).append("|#|").append(enityString).append("|#|");
                    tempsb1.append(extraParamsValue).append("\">[").append(enityString).append(":");
                    tempsb1.append(nameValue).append("]</a>");
                    replacedString = tempsb1.toString();
                } else
                    replacedString = "[" + enityString + ":" + nameValue + "]";

                int index = m.start();


                SpannableStringBuilder spanabeleString;
                if (isClickable)
                    spanabeleString = addClickablePart(replacedString, copiedinterDTO);
                else {
                    String replacedString2 = regexFind2;
                    spanabeleString = new SpannableStringBuilder();
                    spanabeleString.append(replacedString2);
                }

                if (interlinkFlag)
                    matchEntity = true;

                // quoteReplacement keeps any "$" or "\" inside names literal. With isReplace
                // false, the same "[E:N]" text goes into both string and builder, so positions
                // found in the updated string stay aligned with the builder.
                string = string.replaceFirst(regex2, Matcher.quoteReplacement(replacedString));

                spannableStringBuilder = builder.replace(startIndex, endIndex, spanabeleString);

                // search again in the updated text so the indices stay in step with the builder
                m.reset(string);
            }

            if (!interlinkFlag) {
                spannableStringBuilder = new SpannableStringBuilder(string);

            }
        }
        return spannableStringBuilder;
    }


    /**
     * Spans each "[...]" section of the text with a ClickableSpan. For example, "[Quiz:Q1]" is
     * spanned from index 0 to 9. Each span's click chooses the screen by the entity type, compared
     * ignoring case, and passes the entity id and name; unknown types do nothing.
     */
    public SpannableStringBuilder addClickablePart(String clickableHTMLString, final InterlinkDto copiedinterDTO) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(clickableHTMLString);
        int idx1 = clickableHTMLString.indexOf("[");
        int idx2;
        while (idx1 != -1) {
            idx2 = clickableHTMLString.indexOf("]", idx1) + 1;

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    TextView tv = (TextView) widget;
                    Spanned s = (Spanned) tv.getText();
                    int start = s.getSpanStart(this);


                    String entityId = copiedinterDTO.entityId;
                    String entityName = copiedinterDTO.entityName;
                    String moduleType = copiedinterDTO.entityType;
                    if (moduleType != null && moduleType.equalsIgnoreCase("Quiz")) {

                        openQuizRefrenceModule(entityId, entityName);

                    } else if (moduleType != null && moduleType.equalsIgnoreCase("Assignment")) {
                        openAssignmentRefrenceModule(entityId, entityName, moduleType);


                    } else if (moduleType != null && moduleType.equalsIgnoreCase("Course")) {


                        openCourseRefrenceModule(entityId, entityName);


                    } else if (moduleType != null && moduleType.equalsIgnoreCase("Topic")) {

                        openTopicRefrenceModule(entityId, entityName);


                    } else if (moduleType != null && moduleType.equalsIgnoreCase("Bookmark")) {

                        openBookmarkRefrenceModule(entityId, entityName);


                    } else if (moduleType != null && moduleType.equalsIgnoreCase("TeacherNotes")) {


                        openNotesRefrenceModule(entityId, entityName);


                    } else if (moduleType != null && moduleType.equalsIgnoreCase("ForumDiscussion")) {


                        openForumRefrenceModule(entityId, entityName);


                    } else if (moduleType != null && moduleType.equalsIgnoreCase("TopicBlock")) {

                        // For "TopicBlock" the block id is the text after the first colon of the
                        // name: "Section:7" gives "7". A name without a colon makes index 1 go out
                        // of bounds.
                        String[] blockIdArray = entityName.split("\\:");
                        String blockId = blockIdArray[1];

                        openBlockRefrenceModule(entityId, entityName, blockId);

                    } else if (moduleType != null && moduleType.equalsIgnoreCase("AndroidApp")) {

                        // For "AndroidApp" only the extra parameters are passed to the launcher.
                        launchAndroidApp(copiedinterDTO.extraParams);

                    }

                }
            };
            ssb.setSpan(clickableSpan, idx1, idx2, 0);
            idx1 = clickableHTMLString.indexOf("[", idx2);
        }


        return ssb;
    }


}
