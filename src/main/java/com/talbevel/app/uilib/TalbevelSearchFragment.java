package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import app.model.TextBundle;

/**
 * The results of Home's global search (Home.searchDataMainList, from SearchEntity): one row per
 * hit with its module, title and course. A row opens the hit: a topic, course, quiz, assignment
 * or forum through the reference helpers, a survey's questions, or the message thread with a
 * participant or sender.
 */
public class TalbevelSearchFragment extends TalbevelModuleSearchImplActivity implements AdapterView.OnItemClickListener {

    public List<TextBundle> results = new ArrayList<TextBundle>();

    public static TalbevelSearchFragment newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelSearchFragment(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        if (getActivity() instanceof Home && ((Home) getActivity()).searchDataMainList != null) {
            results = new ArrayList<TextBundle>(((Home) getActivity()).searchDataMainList);
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (TextBundle hit : results) {
            rows.add(hit.text1 + ": " + (hit.text2 != null ? Html.fromHtml(hit.text2) : "") + (hit.text6 != null ? "\n" + hit.text6 : ""));
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(R.string.search_fragment_title);
    }

    /**
     * text1 is the module, text2 the title, text4 the id and text5 the course (for a message,
     * its sender).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextBundle hit = results.get(position);
        String module = hit.text1;
        if ("topic".equals(module)) {
            openTopicRefrenceModule(hit.text4, hit.text2);
        } else if ("course".equals(module)) {
            openCourseRefrenceModule(hit.text4, hit.text2);
        } else if ("quiz".equals(module)) {
            openQuizRefrenceModule(hit.text4, hit.text2);
        } else if ("assignment".equals(module)) {
            openAssignmentRefrenceModule(hit.text4, hit.text2, "assign");
        } else if ("forum".equals(module)) {
            openForumRefrenceModule(hit.text4, hit.text2);
        } else if ("survey".equals(module)) {
            Bundle parameters = new Bundle();
            parameters.putString("surveyId", hit.text4);
            parameters.putString("surveyName", hit.text2);
            ApplicationUtil.openClass(TalbevelSurveyAttemptActivity.newInstance(TalbevelSurveyAttemptActivity.class.getName(), parameters),
                    (AppCompatActivity) getActivity());
        } else {
            // A message names its sender in text5; a participant is the hit itself (text4).
            boolean message = module.endsWith("message");
            Bundle parameters = new Bundle();
            parameters.putString("userIdFrom", ApplicationUtil.userId);
            parameters.putString("userIdTo", message ? hit.text5 : hit.text4);
            parameters.putString("sendername", hit.text2);
            parameters.putString("screenUIFor", "messages");
            parameters.putString("modname", "message");
            ApplicationUtil.openTeacherStudentNavigationFragment(moduleContext, "TalbevelMessageCommentFragment", parameters);
        }
    }
}
