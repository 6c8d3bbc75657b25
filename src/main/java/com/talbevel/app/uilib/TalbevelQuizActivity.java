/*
 * Builds the quiz as a scrolling column with one answer view per question, reading the questions
 * and their choices from the local database. questionIds and answerViews are kept as parallel
 * lists so that submit can pair each answer with its question. fromQuiz marks an open attempt:
 * onCreateView sets it, submit and onDestroyView clear it, and onStop uses it to flag that the
 * user left mid-attempt. The time limit posts submitOnTimeout on the main thread, and both submit
 * and onDestroyView cancel it. submit stores the answers under the current attempt number, raises
 * the stored count by one, uploads live answers when online, then opens the review.
 */
package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.model.ProfileDetail;
import app.sync.tasks.QuizAnswersSync;

/**
 * One attempt at a quiz ("quizid"): every question with its choices (a text box when it has
 * none). Submit, or the end of the time limit ("duration", seconds), stores the answers as the
 * next attempt (my_answer, or practice_answer for a practice quiz), counts the attempt, for a live
 * quiz uploads the answers (QuizAnswersSync), and opens the attempt's review.
 */
public class TalbevelQuizActivity extends TalbevelModuleSearchImplActivity {

    /**
     * True while an attempt is open; Home clears it when the user acknowledges leaving a quiz.
     */
    public static boolean fromQuiz;

    /**
     * answerTable is practice_answer for a quiz whose type is "practice" and my_answer otherwise;
     * attempt is the user's stored attempt count at the moment the screen opened.
     */
    public String quizId, answerTable;
    public int attempt;
    /**
     * Both lists share indexes: entry i of answerViews answers the question questionIds.get(i).
     */
    public ArrayList<String> questionIds = new ArrayList<String>();
    public ArrayList<View> answerViews = new ArrayList<View>();
    public Handler timeLimit = new Handler(Looper.getMainLooper());
    /**
     * Posted with the time limit on the main looper, so submit runs where it can touch the views.
     */
    public Runnable submitOnTimeout = new Runnable() {
        @Override
        public void run() {
            submit();
        }
    };

    public static TalbevelQuizActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelQuizActivity(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        // Missing arguments give an empty bundle, so bundle is never null below.
        bundle = getArguments() != null && getArguments().getBundle("parameters") != null ? getArguments().getBundle("parameters") : new Bundle();
        quizId = bundle.getString("quizid");
        // Any type other than "practice", including none, counts as a live quiz.
        answerTable = "practice".equals(DBAdapter.selectValue("SELECT type FROM quiz WHERE quiz_server_id=?", quizId)) ? "practice_answer" : "my_answer";
        attempt = (int) TalbevelQuizStartActivity.number(DBAdapter.selectValue("SELECT my_attempt FROM quiz_user WHERE quiz_server_id=? AND user_id=?",
                quizId, ApplicationUtil.userId));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        // Cleared because the fragment can build its view again, and the lists must match only the
        // new views.
        questionIds.clear();
        answerViews.clear();
        // Questions come in sequence order, with ties broken by id, and show their description or,
        // if that is null, their name.
        for (ArrayList<String> question : DBAdapter.selectRows("SELECT q_server_id, IFNULL(description, name) FROM question"
                + " WHERE quiz_id=? ORDER BY sequence, id", quizId)) {
            // Numbers count from 1, so the third question is shown as "3.".
            layout.addView(questionText(context, questionIds.size() + 1, question.get(1)));
            View answer;
            ArrayList<ArrayList<String>> choices = DBAdapter.selectRows("SELECT ans_server_id, choiceanswer FROM answer WHERE q_server_id=?", question.get(0));
            // A question with no stored choices takes a typed answer.
            if (choices.isEmpty()) {
                answer = new EditText(context);
            } else {
                RadioGroup group = new RadioGroup(context);
                for (ArrayList<String> choice : choices) {
                    RadioButton button = new RadioButton(context);
                    // Each button needs its own id for the group to track the checked one; its tag
                    // keeps the choice's server id, which answerOf returns.
                    button.setId(View.generateViewId());
                    button.setTag(choice.get(0));
                    button.setText(Html.fromHtml(choice.get(1) != null ? choice.get(1) : ""));
                    group.addView(button);
                }
                answer = group;
            }
            layout.addView(answer);
            questionIds.add(question.get(0));
            answerViews.add(answer);
        }
        layout.addView(submitButton(context, v -> submit()));
        // duration is in seconds: "600" posts the submit 600000 ms later; zero or less sets no
        // limit.
        long duration = TalbevelQuizStartActivity.number(bundle.getString("duration"));
        if (duration > 0) {
            timeLimit.postDelayed(submitOnTimeout, duration * 1000);
        }
        fromQuiz = true;
        return scrolling(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(bundle.getString("quiz_name"));
    }

    /**
     * Leaving the app in the middle of an attempt makes Home warn about it on return.
     */
    @Override
    public void onStop() {
        super.onStop();
        // isRemoving is false when the fragment stops without being removed, as when the app goes
        // to the background, so only that case raises the home-pressed event.
        if (fromQuiz && !isRemoving()) {
            ApplicationConstantBase.quizHomePressedEvent = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer keeps it from submitting after the view is gone.
        timeLimit.removeCallbacks(submitOnTimeout);
        fromQuiz = false;
    }

    /**
     * The question's number and text (HTML).
     */
    public static TextView questionText(Context context, int number, String text) {
        TextView questionText = new TextView(context);
        questionText.setPadding(0, 24, 0, 8);
        questionText.setText(Html.fromHtml(number + ". " + (text != null ? text : "")));
        return questionText;
    }

    public static Button submitButton(Context context, View.OnClickListener onSubmit) {
        Button submitButton = new Button(context);
        submitButton.setText(R.string.quiz_attempt_submit);
        submitButton.setOnClickListener(onSubmit);
        return submitButton;
    }

    /**
     * The chosen answer id, or the typed text, of each question.
     */
    public String answerOf(View answer) {
        if (answer instanceof RadioGroup) {
            // With nothing checked the id is View.NO_ID, findViewById gives null, and the answer
            // is an empty string.
            View checked = answer.findViewById(((RadioGroup) answer).getCheckedRadioButtonId());
            return checked != null ? (String) checked.getTag() : "";
        }
        // Any view that is not a group is the typed-answer EditText built in onCreateView.
        return ((EditText) answer).getText().toString().trim();
    }

    public void submit() {
        // Once the first submit clears fromQuiz, a second click or the timer does nothing, so each
        // attempt is stored only once.
        if (!fromQuiz || questionIds.isEmpty()) {
            return;
        }
        timeLimit.removeCallbacks(submitOnTimeout);
        Context context = moduleContext;
        try {
            QuizEntity quizEntity = new QuizEntity(context);
            // Answers are stored under the current attempt number; for example, with my_attempt 2
            // they go under attempt "2" and my_attempt becomes 3.
            for (int i = 0; i < questionIds.size(); i++) {
                quizEntity.saveAttemptAnswer(answerTable, questionIds.get(i), quizId, answerOf(answerViews.get(i)), String.valueOf(attempt), context);
            }
            ContentValues values = new ContentValues();
            values.put("quiz_server_id", quizId);
            values.put("my_attempt", attempt + 1);
            values.put("user_id", ApplicationUtil.userId);
            DBAdapter.upsert("quiz_user", values, "quiz_server_id=? AND user_id=?", quizId, ApplicationUtil.userId);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // Practice answers stay local; live answers are uploaded only when there is a connection.
        if ("my_answer".equals(answerTable) && ApplicationUtil.checkInternetConn(context)) {
            INetworkService upload = SyncManager.getInstance().createService(QuizAnswersSync.class);
            if (upload != null) {
                ProfileDetail attemptDetail = new ProfileDetail();
                // The detail object carries the quiz id in firstName and the new attempt count in
                // email for the upload.
                attemptDetail.firstName = quizId;
                attemptDetail.email = String.valueOf(attempt + 1);
                upload.setEntityDTO(attemptDetail);
                upload.setContext(context);
                upload.setInput();
                SyncEventManager.getInstance().fireStartNetworkHit(upload);
            }
        }
        // Both flags are cleared so that onStop and Home no longer treat the quiz as open.
        fromQuiz = false;
        ApplicationConstantBase.quizHomePressedEvent = false;
        displayErrorMsg(getString(R.string.quiz_attempt_saved));
        // The review gets all the quiz parameters, plus the attempt just stored as attempt + 1,
        // the allowed attempts defaulting to "0", and the end time as a number.
        Bundle review = new Bundle(bundle);
        review.putString("is_practice", "practice_answer".equals(answerTable) ? "practice" : "live");
        review.putString("attempt", String.valueOf(attempt + 1));
        review.putString("attempt_allowed", bundle.getString("allow_attempt", "0"));
        review.putLong("quiz_endDate", TalbevelQuizStartActivity.number(bundle.getString("quiz_end_time")));
        review.putString("previousScreen", "TalbevelQuizActivity");
        ApplicationUtil.openClass(TalbevelQuizPracticeReviewActivity.newInstance(TalbevelQuizPracticeReviewActivity.class.getName(), review),
                (AppCompatActivity) getActivity());
    }
}
