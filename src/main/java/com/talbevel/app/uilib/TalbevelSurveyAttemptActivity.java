/*
 * Builds the questions of one survey from the database and collects the answers into
 * survey_answer. Three lists are kept in step by question index: questionIds, requiredFlags and
 * answerViews. answerViews holds the container of each question's answer views, and answerOf reads
 * its answer back from that container. The static survey_attempt_on is set whenever the view is
 * created and cleared on submit or when the view is destroyed. When no questions are stored, a
 * single question sync is requested, and loadQuestions runs again if it succeeds. submit checks
 * the required answers, works out the next attempt number and replaces any unsent response. It
 * then records the attempt in survey_user, asks for an upload when online and leaves the screen.
 */
package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Answering one survey ("surveyId"): its questions (survey_question) with their choices as radio
 * buttons, check boxes or a 1-5 rating per choice, or a text box. Submit stores the answers in
 * survey_answer in the form SurveyAnswerUploader sends (check boxes joined by "|||", ratings as
 * "choice|#|stars" joined by "!") and uploads them. While the screen is open the sync leaves the
 * survey answers alone. Questions not on the device yet are downloaded first.
 */
public class TalbevelSurveyAttemptActivity extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    /**
     * True while a survey is being answered; the sync then holds back the survey uploads.
     */
    public static boolean survey_attempt_on;

    public String surveyId;
    public LinearLayout questionLayout;
    /**
     * questionIds, requiredFlags and answerViews share one index per question shown.
     */
    public ArrayList<String> questionIds = new ArrayList<String>();
    public ArrayList<Boolean> requiredFlags = new ArrayList<Boolean>();
    public ArrayList<View> answerViews = new ArrayList<View>();
    /**
     * Keeps the question sync to one request per screen, even when a reload still finds no
     * questions.
     */
    public boolean questionsRequested;

    public static TalbevelSurveyAttemptActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelSurveyAttemptActivity(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        // Falls back to an empty Bundle so the getString calls do not fail; surveyId can still be
        // null.
        bundle = getArguments() != null && getArguments().getBundle("parameters") != null ? getArguments().getBundle("parameters") : new Bundle();
        surveyId = bundle.getString("surveyId");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        questionLayout = new LinearLayout(context);
        questionLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(questionLayout);
        layout.addView(TalbevelQuizActivity.submitButton(context, v -> submit()));
        loadQuestions();
        // Set on every creation of the view.
        survey_attempt_on = true;
        return scrolling(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(bundle.getString("surveyName"));
    }

    /**
     * Leaving the app in the middle of a survey makes Home warn about it on return.
     */
    @Override
    public void onStop() {
        super.onStop();
        // isRemoving is false when the fragment stays in place while stopped, for example when the
        // app goes to the background. Only then is the Home flag set.
        if (survey_attempt_on && !isRemoving()) {
            ApplicationConstantBase.surveyHomePressedEvent = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        survey_attempt_on = false;
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
    }

    public void loadQuestions() {
        Context context = moduleContext;
        // Clearing everything before a reload keeps the three lists in step with the views shown.
        questionLayout.removeAllViews();
        questionIds.clear();
        requiredFlags.clear();
        answerViews.clear();
        // The text falls back to question_name, and the type is lowercased for the contains tests.
        // Ties in position are ordered by id.
        for (ArrayList<String> question : DBAdapter.selectRows("SELECT questionnaire_id, IFNULL(question_content, question_name),"
                + " LOWER(IFNULL(question_type, '')), question_required FROM survey_question WHERE questionnaire_survey_id=?"
                + " ORDER BY question_position, id", surveyId)) {
            // Numbered from 1: the first question gets questionIds.size() + 1 = 1.
            questionLayout.addView(TalbevelQuizActivity.questionText(context, questionIds.size() + 1, question.get(1)));
            String type = question.get(2);
            LinearLayout answer = new LinearLayout(context);
            answer.setOrientation(LinearLayout.VERTICAL);
            ArrayList<ArrayList<String>> choices = DBAdapter.selectRows("SELECT choice_id, choice_content FROM survey_question_choice"
                    + " WHERE questionnaire_id=? AND questionnaire_survey_id=?", question.get(0), surveyId);
            RadioGroup group = new RadioGroup(context);
            for (ArrayList<String> choice : choices) {
                CharSequence label = Html.fromHtml(choice.get(1) != null ? choice.get(1) : "");
                View choiceView;
                // The type is matched by substring. "check" gives one check box per choice, "rate"
                // gives a label and a 5-star bar per choice, and anything else gives radio
                // buttons.
                if (type.contains("check")) {
                    choiceView = new CheckBox(context);
                    ((CheckBox) choiceView).setText(label);
                } else if (type.contains("rate")) {
                    TextView rateLabel = new TextView(context);
                    rateLabel.setText(label);
                    answer.addView(rateLabel);
                    choiceView = new RatingBar(context);
                    ((RatingBar) choiceView).setNumStars(5);
                    ((RatingBar) choiceView).setStepSize(1);
                } else {
                    choiceView = new RadioButton(context);
                    // RadioGroup tracks the checked button by id, so each button needs its own id
                    // for answerOf to find it.
                    choiceView.setId(View.generateViewId());
                    ((RadioButton) choiceView).setText(label);
                    choiceView.setTag(choice.get(0));
                    group.addView(choiceView);
                    // Radio buttons go into the group, not straight into answer; the group is
                    // added after the loop.
                    continue;
                }
                choiceView.setTag(choice.get(0));
                answer.addView(choiceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The group is added only when it holds buttons. A question with no choices gets a
            // text box instead, and a check or rate question gets neither.
            if (group.getChildCount() > 0) {
                answer.addView(group);
            } else if (choices.isEmpty()) {
                answer.addView(new EditText(context));
            }
            questionLayout.addView(answer);
            questionIds.add(question.get(0));
            // Required when the column is "1" or "true" in any case; null or any other value is
            // optional.
            requiredFlags.add("1".equals(question.get(3)) || "true".equalsIgnoreCase(question.get(3)));
            answerViews.add(answer);
        }
        if (questionIds.isEmpty()) {
            TextView emptyText = new TextView(context);
            emptyText.setText(R.string.survey_attempt_no_questions);
            questionLayout.addView(emptyText);
            // The request is made only online and only once; the empty notice stays until a reload
            // finds questions.
            if (!questionsRequested && ApplicationUtil.checkInternetConn(context)) {
                questionsRequested = true;
                SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
                SyncManager.getInstance().syncSurveyQuestions(context);
            }
        }
    }

    /**
     * The answer of one question in the stored form; "" when it is not answered.
     */
    public String answerOf(LinearLayout answer) {
        // A radio group or text box returns at once. Check boxes and ratings are collected
        // instead. Checked boxes tagged 4 and 7 give "4|||7". Choice 4 rated 3 stars and choice 7
        // rated 5 give "4|#|3!7|#|5". Unchecked boxes and unrated bars are skipped, and nothing
        // chosen gives "".
        ArrayList<String> parts = new ArrayList<String>();
        String separator = "|||";
        for (int i = 0; i < answer.getChildCount(); i++) {
            View child = answer.getChildAt(i);
            if (child instanceof RadioGroup) {
                View checked = child.findViewById(((RadioGroup) child).getCheckedRadioButtonId());
                return checked != null ? (String) checked.getTag() : "";
            } else if (child instanceof EditText) {
                return ((EditText) child).getText().toString().trim();
            } else if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                parts.add((String) child.getTag());
            } else if (child instanceof RatingBar && ((RatingBar) child).getRating() > 0) {
                // A question holds only check boxes or only ratings, so the switch to "!" applies
                // to the whole question.
                separator = "!";
                parts.add(child.getTag() + "|#|" + (int) ((RatingBar) child).getRating());
            }
        }
        return TextUtils.join(separator, parts);
    }

    public void submit() {
        // With no questions shown there is nothing to submit.
        if (questionIds.isEmpty()) {
            return;
        }
        ArrayList<String> answers = new ArrayList<String>();
        for (int i = 0; i < questionIds.size(); i++) {
            answers.add(answerOf((LinearLayout) answerViews.get(i)));
            // Stops at the first required question left empty and names its 1-based number;
            // nothing has been written yet.
            if (requiredFlags.get(i) && answers.get(i).isEmpty()) {
                displayErrorMsg(getString(R.string.survey_attempt_required, i + 1));
                return;
            }
        }
        // The next attempt is one above the highest one stored, so a highest of 2 gives 3.
        int attempt = (int) TalbevelQuizStartActivity.number(DBAdapter.selectValue("SELECT MAX(my_attempt) FROM survey_user"
                + " WHERE questionnaire_survey_id=? AND user_id=?", surveyId, ApplicationUtil.userId)) + 1;
        long now = ApplicationUtil.getCurrentUnixTime();
        try {
            // An earlier response not sent yet is replaced by this one.
            DBAdapter.getDatabase().delete("survey_answer", "survey_id=? AND user_id=? AND server_is_response IN ('n', 'N')",
                    DBAdapter.bindArgs(surveyId, ApplicationUtil.userId));
            for (int i = 0; i < questionIds.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("questionnaire_id", questionIds.get(i));
                values.put("choice_id", answers.get(i));
                // Marked "n" so the delete above can replace this response if it is submitted
                // again before it is sent.
                values.put("server_is_response", "n");
                values.put("survey_id", surveyId);
                values.put("my_attempt", attempt);
                values.put("survey_response_timestamp", now);
                values.put("user_id", ApplicationUtil.userId);
                DBAdapter.getDatabase().insert("survey_answer", null, values);
            }
            ContentValues attemptValues = new ContentValues();
            attemptValues.put("questionnaire_survey_id", surveyId);
            attemptValues.put("user_id", ApplicationUtil.userId);
            attemptValues.put("my_attempt", attempt);
            // Keeps one survey_user row per survey and user with the latest attempt, which the
            // survey list reads to mark the survey answered.
            DBAdapter.upsert("survey_user", attemptValues, "questionnaire_survey_id=? AND user_id=?", surveyId, ApplicationUtil.userId);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            // The error is shown and the screen stays open, so the user can submit again.
            displayErrorMsg(e.toString());
            return;
        }
        // Both flags are cleared so Home gives no warning and the sync stops holding back survey
        // uploads.
        survey_attempt_on = false;
        ApplicationConstantBase.surveyHomePressedEvent = false;
        // The upload is asked for only when online; otherwise the answers stay stored with "n".
        if (ApplicationUtil.checkInternetConn(moduleContext)) {
            SyncManager.getInstance().syncSurveySubmissions(moduleContext);
        }
        leaveWithMessage(getString(R.string.survey_attempt_saved));
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // The question sync is matched by its service name; other workers are ignored.
        if ("local_melimucourse_get_survey_questions_List".equals(service.getWorkerServiceName())) {
            stopListeningThen(this, this::loadQuestions);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        if ("local_melimucourse_get_survey_questions_List".equals(service.getWorkerServiceName())) {
            // On failure the screen only stops listening, and the empty notice stays.
            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
        }
    }
}
