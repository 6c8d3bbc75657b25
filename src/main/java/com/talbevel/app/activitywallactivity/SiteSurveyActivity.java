/*
 * Builds one activity-wall card for a site survey event and handles taps on it. The caller sets
 * entity_type through setType, then calls inputData. inputData stores the context and calls
 * parseJson, which reads a SurveyDTO and looks up the course's teacher and name. parseJson then
 * picks the message format and buttons from entity_type and calls createJsonString, whose result
 * outputData returns. actionListener answers button "0" by opening the survey screen and button
 * "1" by hiding the card. run saves the card through ActivitySaver.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.uilib.TalbevelSiteSurveyActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.model.SurveyDTO;
import app.util.text.TextHelpers;
import app.util.text.WallTextEscaper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Site Survey Activity class
 *
 */
public class SiteSurveyActivity extends ActivityWallBaseActivity implements
		Runnable {

	/**
	 * Constructor for SiteSurveyActivity sets Entity Class Name and
	 * initialize the logger
	 */
	public SiteSurveyActivity() {
		entityClassName = SiteSurveyActivity.class.getSimpleName();
		initializeLogger();
	}

	/**
	 * Called only from run, so a thread started on this object does the save.
	 */
	private void processCommand() {
		ActivitySaver.getInstance().saveActivity(this);
	}

	/**
	 * Turns any value into a quoted SQL literal with its quotes escaped, for building where
	 * clauses; for example 5 becomes '5', and null becomes 'null'.
	 */
	private static String quoted(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Interface method to handle action performed on particular object
	 * 
	 * @param activityId
	 * @param entityId
	 * @param actionId
	 * @param entityType
	 * @param webView
	 * @param activity
	 */
	@Override
	public void actionListener(final String activityId, final String entityId,
			String actionId, String entityType, final WebView webView,
			final Activity activity) {
		// A null or "0" entity id means there is no survey to act on, so nothing happens.
		if (entityId != null && !entityId.equalsIgnoreCase("0")) {
			if (actionId != null && actionId.equalsIgnoreCase("0")) {
				if (actionId.equalsIgnoreCase("0")) {
					// The survey screen gets the entity type, a recent-activity flag and the
					// entity id as its surveyId.
					Bundle bundle = new Bundle();
					bundle.putString("activityType", entityType);
					bundle.putBoolean("isRecentActivity", true);
					bundle.putString("surveyId", entityId);

					// The context set by inputData is cast to AppCompatActivity, so it must be one
					// or this throws ClassCastException.
					ApplicationUtil.openClass(TalbevelSiteSurveyActivity.newInstance(TalbevelSiteSurveyActivity.class.getName(), bundle),
							(AppCompatActivity) getActivityContext());

				}
			} else if (actionId != null && actionId.equalsIgnoreCase("1")) {
				// On the given activity's UI thread, sets hide_activity to 1 in the activity_wall
				// row whose id is activityId. It then removes the row from the page.
				activity.runOnUiThread(new Runnable() {

					public void run() {
						ContentValues values = TextHelpers.toContentValues(
								"hide_activity",
								"1");
						ApplicationUtil
								.getInstance()
								.updateDataInDB(
										"activity_wall",
										values,
										activity,
										TextHelpers.appendTwoStrings(
												TextHelpers.builderOf("id="), quoted(activityId), ""),
										null);
						// Builds and loads the URL javascript:hideRow("<activityId>") in the
						// WebView.
						TextHelpers.loadBuilderUrl(
								TextHelpers.builderOf("javascript:hideRow(\""),
								activityId, "\")", webView);

					}
				});
			}
		}
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public void inputData(Object data, Context activityContext) {
		this.activityContext = activityContext;
		parseJson(data);
	}

	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
	}

	@Override
	public String outputData() {
		printLog.logMessage("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	public void parseJson(Object data) {

		if (data != null) {
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<>();
			// data must be a SurveyDTO, or the cast throws ClassCastException.
			SurveyDTO surveyDto = (SurveyDTO) data;

			entityId = surveyDto.surveyId;
			bottomMessage = "";
			hideActivity = "0";
			symbol = "SS";
			// Looks up the course by course_id; the first row holds teacher, then full_name. An
			// empty result leaves both names null.
			ArrayList<ArrayList<String>> courseArrayList = ApplicationUtil
					.getInstance().uploadListFromDB(
							"course",
							new String[] {
									"teacher",
									"full_name" },
									TextHelpers.appendTwoStrings(TextHelpers.builderOf("course_id="), quoted(surveyDto.courseId), ""),
									activityContext);
			String teacherName = null;
			String courseName = null;
			if (courseArrayList != null && !courseArrayList.isEmpty()) {
				ArrayList<String> arrayList = courseArrayList.get(0);
				teacherName = arrayList.get(0);
				courseName = arrayList.get(1);
			}
			// A missing or empty teacher name falls back to the literal "Teacher".
			if (teacherName == null || teacherName.equalsIgnoreCase("")) {
				teacherName = "Teacher";
			}
			// By default the message takes the teacher name and the survey name; the branches
			// below may replace these.
			arrMsgParams = new String[2];
			arrMsgParams[0] = WallTextEscaper.formatText(teacherName);
			arrMsgParams[1] = WallTextEscaper.formatText(surveyDto.surveyName);
			// With no entity_type set, no message format is chosen here.
			if (this.entity_type != null) {
				if (this.entity_type
						.equalsIgnoreCase("SiteSurveyUpdationActivity")) {
					msgformat = activityContext
							.getString(R.string.txtActivitySiteSurveyUpdate);
				} else if (this.entity_type
						.equalsIgnoreCase("SiteSurveyDeletionActivity")) {
					msgformat = activityContext
							.getString(R.string.txtActivitySiteSurveyDel);
				} else if (this.entity_type
						.equalsIgnoreCase("SiteSurveySubmitActivity")) {

					// A submit card uses only the survey name, and it is not passed through
					// formatText.
					arrMsgParams = new String[1];
					arrMsgParams[0] = surveyDto.surveyName;
					msgformat = activityContext
							.getString(R.string.txtActivitySurveySubmit);
				} else {
					// Any other type is treated as an added survey: the survey name takes the
					// first slot, and hideActivity becomes "1".
					arrMsgParams[0] = WallTextEscaper.formatText(surveyDto.surveyName);
					msgformat = activityContext
							.getString(R.string.txtActivitySiteSurveyAdd);
					hideActivity = "1";
				}
			}
			// The card's date comes from the DTO, not from the current time.
			modifiedDate = surveyDto.modifiedDate;
			mDate = modifiedDate;

			// Keys "0" and "1" match the actionIds that actionListener handles. A submit card
			// labels "0" Resubmit, a deletion card gets no "0" button, and every other type gets
			// View.
			if (this.entity_type
					.equalsIgnoreCase("SiteSurveySubmitActivity")) {
				mapActionButtonString.put("0", activityContext
						.getResources().getString(R.string.resubmit));
			} else if (!this.entity_type
					.equalsIgnoreCase("SiteSurveyDeletionActivity")) {
				mapActionButtonString.put("0", activityContext.getResources()
						.getString(R.string.view));
			} else {
				modifiedDate = surveyDto.modifiedDate;
				mDate = modifiedDate;
			}

			mapActionButtonString.put("1", activityContext.getResources()
					.getString(R.string.hide));

			// Adds a line showing the course name under the module label for "course".
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("message", WallTextEscaper.formatText(courseName));
			map.put("label",
					ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			arrayListMap.add(map);
			// Builds the output string from the fields set above; outputData returns it.
			createJsonString();
		}

	}

	@Override
	public void run() {
		processCommand();
	}

	/**
	 * interface overrided method to set event type
	 * 
	 * @param event_type
	 */
	@Override
	public void setEventType(String event_type) {
		super.setEventType(event_type);
	}

	/**
	 * interface overrided method to set showAsNotification
	 * 
	 * @param showAsNotification
	 */
	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	/**
	 * Sets entity type
	 * 
	 * @param entity_type
	 *            Entity Type
	 */
	@Override
	public void setType(String entity_type) {
		// parseJson reads this value, so it must be set before inputData.
		this.entity_type = entity_type;
	}
}
