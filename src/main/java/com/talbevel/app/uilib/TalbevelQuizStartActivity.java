/*
 * Shows the start page of one quiz and decides whether the Start button may open an attempt.
 * onCreateView builds a text view and a button, and onResume calls loadQuiz each time the page
 * shows. loadQuiz reads the quiz and its questions from the database, writes the details as HTML
 * and enables Start only when the quiz is open, attempts remain and questions exist. When
 * questions are missing and the device is online, it subscribes to sync events and requests the
 * question download once. A successful "quizquestion" worker re-runs loadQuiz, and onDestroyView
 * or a failed download ends the subscription.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.AssignmentQuizDetailEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

/**
 * The start page of a quiz ("quizid"): name, description, when it is open, attempts used and
 * allowed, time limit. Start opens the attempt (TalbevelQuizActivity) while the quiz is open,
 * attempts are left and its questions are on the device; missing questions are downloaded first.
 */
public class TalbevelQuizStartActivity extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    /**
     * Both views are created in onCreateView and filled in loadQuiz, so loadQuiz may only run
     * after the view exists; onResume gives that order.
     */
    public TextView detailText;
    public Button startButton;
    /**
     * Replaced by every loadQuiz call; the Start button hands the current bundle, with the
     * quiz_type that loadQuiz adds, to the attempt screen.
     */
    public Bundle quiz = new Bundle();
    /**
     * Set once and not reset in this class, so one fragment instance requests the question
     * download at most once, even when that download fails.
     */
    public boolean questionsRequested;

    public static TalbevelQuizStartActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelQuizStartActivity(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        // The nested "parameters" bundle, or null without arguments; loadQuiz guards each read of
        // it.
        bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        detailText = new TextView(context);
        startButton = new Button(context);
        startButton.setText(R.string.quiz_start_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelQuizActivity.newInstance(TalbevelQuizActivity.class.getName(), quiz), (AppCompatActivity) getActivity());
            }
        });
        layout.addView(detailText);
        layout.addView(startButton);
        return scrolling(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the page re-read attempts and questions from the
        // database each time it comes back into view.
        loadQuiz();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscription that loadQuiz may have made, so worker callbacks stop once the
        // view is gone.
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
    }

    /**
     * Reads the quiz and the user's attempts from the database, the arguments standing in for a
     * quiz not stored, and decides whether it can be started.
     */
    public void loadQuiz() {
        String quizId = bundle != null ? bundle.getString("quizid") : null;
        quiz = new AssignmentQuizDetailEntity().getSingleQuizAssignmentDetail(bundle != null ? bundle.getString("courseId") : null,
                bundle != null ? bundle.getString("topicId") : null, quizId, "quiz");
        // An empty result from the database falls back to a copy of the arguments, so name and
        // times come from whatever the caller passed.
        if (quiz.isEmpty() && bundle != null) {
            quiz = new Bundle(bundle);
        }
        quiz.putString("quiz_type", DBAdapter.selectValue("SELECT type FROM quiz WHERE quiz_server_id=?", quizId));
        long now = ApplicationUtil.getCurrentUnixTime();
        // A missing or non-numeric value becomes 0, and below a 0 for opens, closes or allowed
        // means no bound.
        long opens = number(quiz.getString("quiz_start_time"));
        long closes = number(quiz.getString("quiz_end_time"));
        long allowed = number(quiz.getString("allow_attempt"));
        long used = number(quiz.getString("myattempt"));
        long duration = number(quiz.getString("duration"));
        int questions = Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM question WHERE quiz_id=?", quizId));

        StringBuilder text = new StringBuilder();
        // The name is HTML-escaped, while the description is appended as markup and rendered by
        // Html.fromHtml.
        text.append("<b>").append(TextUtils.htmlEncode(quiz.getString("quiz_name", ""))).append("</b><br/>");
        if (quiz.getString("quiz_desc") != null) {
            text.append(quiz.getString("quiz_desc")).append("<br/>");
        }
        if (opens > 0) {
            text.append(getString(R.string.quiz_start_opens, ApplicationUtil.getDateFromTime(opens))).append("<br/>");
        }
        if (closes > 0) {
            text.append(getString(R.string.quiz_start_closes, ApplicationUtil.getDateFromTime(closes))).append("<br/>");
        }
        // An allowed count of 0 shows "-" because 0 means unlimited attempts.
        text.append(getString(R.string.quiz_start_attempts, used, allowed > 0 ? String.valueOf(allowed) : "-")).append("<br/>");
        if (duration > 0) {
            // Divides by 60 and rounds up, so 90 gives 2, 120 gives 2 and 1 gives 1.
            text.append(getString(R.string.quiz_start_time_limit, (duration + 59) / 60)).append("<br/>");
        }
        // Both bounds are inclusive. With opens 0, closes 1000 and now 1000 the quiz is open; with
        // now 1001 it is closed.
        boolean open = (opens == 0 || now >= opens) && (closes == 0 || now <= closes);
        // With used 3 and allowed 3 no attempts are left; with allowed 0 there is no limit.
        boolean attemptsLeft = allowed == 0 || used < allowed;
        // Only the first failing reason is shown, checked in this order: the open window, then
        // attempts, then questions.
        if (!open) {
            text.append(getString(R.string.quiz_start_not_open));
        } else if (!attemptsLeft) {
            text.append(getString(R.string.quiz_start_no_attempts));
        } else if (questions == 0) {
            text.append(getString(R.string.quiz_start_no_questions));
            // The subscription is made before the sync starts so its success callback is not
            // missed.
            if (!questionsRequested && ApplicationUtil.checkInternetConn(moduleContext)) {
                questionsRequested = true;
                SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
                SyncManager.getInstance().syncQuizQuestions(moduleContext);
            }
        }
        detailText.setText(Html.fromHtml(text.toString()));
        // Enabled exactly in the case where none of the three reasons above was appended.
        startButton.setEnabled(open && attemptsLeft && questions > 0);

        setHeaderTitle(quiz.getString("quiz_name"));
    }

    public static long number(String value) {
        // Accepts only plain digit strings, so null, "", "-5" and " 12" all give 0.
        return value != null && value.matches("\\d+") ? Long.parseLong(value) : 0;
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        if ("quizquestion".equals(service.getWorkerModuleType())) {
            // Reloads after the questions arrive; because questionsRequested stays true, a count
            // that is still 0 does not request again.
            stopListeningThen(this, this::loadQuiz);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // A failed download only stops listening, and the page keeps its no-questions message.
        if ("quizquestion".equals(service.getWorkerModuleType())) {
            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
        }
    }
}
