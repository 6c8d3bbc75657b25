package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Local store access for the surveys (survey, keyed by questionnaire_survey_id) the sync stores.
 */
public class SurveyEntity {

	public Context context;

	public SurveyEntity() {
		this.context = ApplicationUtil.getApplicatioContext();
	}

	public SurveyEntity(Context context) {
		this.context = context;
	}

	/**
	 * [visible (1 shown, 0 hidden), closing time] of a survey, or null when it is not stored.
	 */
	public ArrayList<String> getSurveyHidden(String surveyId) {
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT IFNULL(visible, 1), IFNULL(closed_time, 0) FROM survey"
				+ " WHERE questionnaire_survey_id=? LIMIT 1", surveyId);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public int getSurveyCount(String surveyId) {
		return Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM survey WHERE questionnaire_survey_id=?", surveyId));
	}

	/**
	 * The ids of the surveys stored for the signed-in user.
	 */
	public ArrayList<String> surveyIdList() {
		ArrayList<String> ids = new ArrayList<String>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT DISTINCT questionnaire_survey_id FROM survey"
				+ " WHERE user_id=? OR user_id IS NULL", ApplicationUtil.userId)) {
			ids.add(row.get(0));
		}
		return ids;
	}
}
