/*
 * Lists surveys from the local survey table, joined to the user's attempts and to the course name.
 * The filter comes from courseCondition, which subclasses override to pick another set of courses.
 * When the device is online, opening the view subscribes to sync events and asks SyncManager for a
 * fresh survey list. A successful worker of module type "survey" reloads the list, and a failed
 * one only unsubscribes. onResume reads the database again each time. A tap opens the attempt
 * screen, but only for a survey whose opening window includes the present time.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The course surveys (survey rows of courses other than the site, course 1) with their course,
 * closing date and whether the user answered them; "surveyId" narrows the list to one. The
 * survey list is downloaded again on opening when online. A survey open now opens its questions
 * (TalbevelSurveyAttemptActivity).
 */
public class TalbevelSurveyActivity extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber, AdapterView.OnItemClickListener {

    public ListView surveyListView;
    public TextView emptyText;
    /**
     * Rows in the same order as the list items, so the tapped position indexes this list directly.
     */
    public ArrayList<ArrayList<String>> surveys = new ArrayList<ArrayList<String>>();

    public static TalbevelSurveyActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelSurveyActivity(), fragmentName, parameters);
    }

    /**
     * The condition on course_server_id that picks this screen's surveys.
     */
    public String courseCondition() {
        // Pasted into the SQL as text, so an override must return a condition on the alias s.
        return "s.course_server_id != 1";
    }

    public int titleId() {
        return R.string.survey_list_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        // Null when no parameters were passed; loadSurveys allows for that.
        bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        emptyText = emptyNotice(context, R.string.survey_list_empty);
        surveyListView = new ListView(context);
        surveyListView.setOnItemClickListener(this);
        layout.addView(emptyText);
        layout.addView(surveyListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Subscribes only when it starts a sync; onDestroyView unsubscribes in every case.
        if (ApplicationUtil.checkInternetConn(context)) {
            SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
            SyncManager.getInstance().syncSurveyList(context);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(titleId());
        // Reloading on every resume makes a survey answered on the attempt screen show as answered
        // on return.
        loadSurveys();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
    }

    /**
     * Rows: [id, name, opening time, closing time, the user's answers, course name].
     */
    public void loadSurveys() {
        // An empty surveyId makes the "? = ''" test true, so no single survey is picked.
        String surveyId = bundle != null && bundle.getString("surveyId") != null ? bundle.getString("surveyId") : "";
        // The LEFT JOINs keep surveys with no attempts or no course row. A NULL visible counts as
        // shown. GROUP BY gives one row per survey, and MAX picks the highest attempt, which is 0
        // when there is none.
        surveys = DBAdapter.selectRows("SELECT s.questionnaire_survey_id, s.survey_name, IFNULL(s.start_time, 0), IFNULL(s.closed_time, 0),"
                + " IFNULL(MAX(su.my_attempt), 0), c.full_name FROM survey s LEFT JOIN survey_user su"
                + " ON su.questionnaire_survey_id = s.questionnaire_survey_id AND su.user_id = ?"
                + " LEFT JOIN course c ON c.course_server_id = s.course_server_id"
                + " WHERE IFNULL(s.visible, 1) != 0 AND " + courseCondition() + " AND (? = '' OR s.questionnaire_survey_id = ?)"
                + " GROUP BY s.questionnaire_survey_id ORDER BY s.survey_name", ApplicationUtil.userId, surveyId, surveyId);
        ArrayList<String> rows = new ArrayList<String>();
        for (ArrayList<String> survey : surveys) {
            StringBuilder row = new StringBuilder(survey.get(1) != null ? survey.get(1) : "");
            if (survey.get(5) != null) {
                row.append('\n').append(survey.get(5));
            }
            // A closing time of 0 (NULL in the table) adds no closing line.
            long closes = TalbevelQuizStartActivity.number(survey.get(3));
            if (closes > 0) {
                row.append('\n').append(getString(R.string.quiz_start_closes, ApplicationUtil.getDateFromTime(closes)));
            }
            // The survey counts as answered when its highest attempt is above 0.
            if (TalbevelQuizStartActivity.number(survey.get(4)) > 0) {
                row.append('\n').append(getString(R.string.survey_list_answered));
            }
            rows.add(row.toString());
        }
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        surveyListView.setAdapter(new ArrayAdapter<String>(moduleContext, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> survey = surveys.get(position);
        long now = ApplicationUtil.getCurrentUnixTime();
        long opens = TalbevelQuizStartActivity.number(survey.get(2));
        long closes = TalbevelQuizStartActivity.number(survey.get(3));
        // 0 means no limit on that side. With opens 1000, closes 2000 and now 2500, the survey is
        // not open; at now equal to 2000 it is still open.
        if ((opens > 0 && now < opens) || (closes > 0 && now > closes)) {
            displayErrorMsg(getString(R.string.survey_list_not_open));
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString("surveyId", survey.get(0));
        parameters.putString("surveyName", survey.get(1));
        ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), parameters),
                (AppCompatActivity) getActivity());
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // Other workers of the shared sync are ignored; only the survey module type triggers a
        // reload.
        if ("survey".equals(service.getWorkerModuleType())) {
            stopListeningThen(this, this::loadSurveys);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        if ("survey".equals(service.getWorkerModuleType())) {
            // On failure the screen stops listening and keeps the list already read from the
            // database.
            SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
        }
    }
}
