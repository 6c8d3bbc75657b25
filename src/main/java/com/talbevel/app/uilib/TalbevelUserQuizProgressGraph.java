/*
 * Reuses the course spinner and chart area of the activity progress screen, changing only the
 * title and the chart's "Type".
 */
package com.talbevel.app.uilib;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.course.topicchart.UserMarksChartFragment;

/**
 * Quiz progress: the chart of the user's quiz marks in the chosen course.
 */
public class TalbevelUserQuizProgressGraph extends TalbevelUserProgressGraph {

    public static TalbevelUserQuizProgressGraph newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelUserQuizProgressGraph(), fragmentName, parameters);
    }

    @Override
    public int titleId() {
        return R.string.progress_graph_quiz_title;
    }

    @Override
    public Fragment createChart(Bundle chartArguments) {
        // Everything else in the arguments matches the parent's chart; only "Type" differs.
        chartArguments.putString("Type", "Quiz");
        UserMarksChartFragment chart = new UserMarksChartFragment();
        chart.setArguments(chartArguments);
        return chart;
    }
}
