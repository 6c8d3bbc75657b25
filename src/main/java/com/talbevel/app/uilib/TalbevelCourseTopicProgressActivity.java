/*
 * Fills the progress-graph screen for topics: titleId gives the topic progress title, and
 * createChart returns a TopicChartFragment built from the chart arguments the screen passes in.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.course.topicchart.TopicChartFragment;

/**
 * Topic progress: the chart of the user's completion of each topic of the chosen course.
 */
public class TalbevelCourseTopicProgressActivity extends TalbevelUserProgressGraph {

    public static TalbevelCourseTopicProgressActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelCourseTopicProgressActivity(), fragmentName, parameters);
    }

    @Override
    public int titleId() {
        return R.string.progress_graph_topic_title;
    }

    @Override
    public Fragment createChart(Bundle chartArguments) {
        TopicChartFragment chart = new TopicChartFragment();
        // The arguments are attached to the chart before it is returned and shown.
        chart.setArguments(chartArguments);
        return chart;
    }
}
