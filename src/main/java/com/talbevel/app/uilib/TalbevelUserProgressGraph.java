/*
 * Shows a spinner of course names with a chart area below it. Choosing a course replaces the chart
 * fragment in that area. onCreateView loads the courses, fills the spinner from them in the same
 * order and registers this class as the selection listener. onItemSelected builds the chart
 * arguments and asks createChart for the fragment. Subclasses change only titleId and createChart.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevel.app.entities.CoursesEntity;

import java.util.ArrayList;

import app.course.topicchart.UserMarksChartFragment;

/**
 * Activity progress: pick a course and the chart of the user's assignment marks in it
 * (UserMarksChartFragment) is shown below. The quiz and topic progress screens extend this one
 * with their own chart.
 */
public class TalbevelUserProgressGraph extends TalbevelModuleSearchImplActivity implements AdapterView.OnItemSelectedListener {

    /**
     * These views are created in onCreateView and are not set before it runs.
     */
    public Spinner courseSpinner;
    public FrameLayout chartContainer;
    public TextView emptyText;
    /**
     * Each course row has its name at index 0 and its id at index 1. Positions match the spinner's
     * entries because the names are added in this list's order.
     */
    public ArrayList<ArrayList<String>> courses = new ArrayList<ArrayList<String>>();

    public static TalbevelUserProgressGraph newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelUserProgressGraph(), fragmentName, parameters);
    }

    /**
     * Read on each resume to set the header, so an override changes the title.
     */
    public int titleId() {
        return R.string.progress_graph_activity_title;
    }

    /**
     * The chart of one course, given "course_Id" and "course".
     */
    public Fragment createChart(Bundle chartArguments) {
        // Receives the Bundle built in onItemSelected and adds "Type" to it. The quiz subclass
        // puts "Quiz" here instead.
        chartArguments.putString("Type", "Assignment");
        UserMarksChartFragment chart = new UserMarksChartFragment();
        chart.setArguments(chartArguments);
        return chart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        courseSpinner = new Spinner(context);
        emptyText = emptyNotice(context, R.string.progress_graph_no_course);
        chartContainer = new FrameLayout(context);
        // The fragment transaction in onItemSelected finds the container by id, so the container
        // needs a unique one.
        chartContainer.setId(View.generateViewId());
        layout.addView(courseSpinner);
        layout.addView(emptyText);
        // Zero height with weight 1 gives the chart all the height left below the spinner and the
        // notice.
        layout.addView(chartContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        courses = new CoursesEntity(context).getAllCoursesName();
        ArrayList<String> names = new ArrayList<String>();
        for (ArrayList<String> course : courses) {
            names.add(course.get(0));
        }
        // With no courses, the notice shows and nothing can be selected, so no chart is created.
        emptyText.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        courseSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, names));
        // A Spinner also reports its initial selection, so the first course's chart appears
        // without a tap.
        courseSpinner.setOnItemSelectedListener(this);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(titleId());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Bundle chartArguments = new Bundle();
        // The position is passed as well, e.g. 2 for the third course.
        chartArguments.putInt("current_page", position);
        chartArguments.putString("course_Id", courses.get(position).get(1));
        chartArguments.putString("course", courses.get(position).get(0));
        // replace drops the previous course's chart. commitAllowingStateLoss lets the swap go
        // through even after state is saved, but then it may not survive a restore.
        getChildFragmentManager().beginTransaction().replace(chartContainer.getId(), createChart(chartArguments)).commitAllowingStateLoss();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
