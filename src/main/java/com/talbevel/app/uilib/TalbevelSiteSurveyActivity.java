package com.talbevel.app.uilib;

import android.os.Bundle;

/**
 * The site surveys: the survey rows of the site course (course 1), listed and opened as the
 * course surveys are.
 */
public class TalbevelSiteSurveyActivity extends TalbevelSurveyActivity {

    public static TalbevelSiteSurveyActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelSiteSurveyActivity(), fragmentName, parameters);
    }

    @Override
    public String courseCondition() {
        return "s.course_server_id = 1";
    }

    @Override
    public int titleId() {
        return R.string.site_survey_list_title;
    }
}
