/*
 * Turns a teacher note record into an activity-wall entry and handles the entry's buttons.
 * inputData stores the context and calls parseJson. When an entity type is set, parseJson looks up
 * the course and topic names, picks the add or delete message, sets the buttons and two info rows,
 * and createJsonString serialises the result. Running it as a Runnable saves the entry through the
 * activity saver. actionListener opens the note or its topic by looking up the note's course and
 * topic ids, or hides the wall row.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.NotesListSerializedDTO;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.util.text.WallTextEscaper;
import app.activity.ActivitySaver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class TeacherNoteActivity extends ActivityWallBaseActivity implements Runnable {

	public TeacherNoteActivity() {
		entityClassName=TeacherNoteActivity.class.getSimpleName();
		initializeLogger();
	}

	@Override
	public void inputData(Object data, Context activityContext) {
		// Must come before parseJson, which uses this context for the database lookups and string
		// resources.
		this.activityContext=activityContext;
		parseJson(data);
	}

	@Override
	public String getInDate() {
		return modifiedDate;

	}

	@Override
	public void run() {
		processCommand();
	}

	private void processCommand() {
		//Save activity
		ActivitySaver.getInstance().saveActivity(this);
	}

	@Override
	public void parseJson(Object serviceData)
	{
		if(serviceData!=null)
		{
			mapActionButtonString=new LinkedHashMap<String, String>();
			arrayListMap=new ArrayList<TreeMap<String, String>>();
			NotesListSerializedDTO noteDTO=(NotesListSerializedDTO)serviceData;
			// The sticky id becomes the entity id even when no entity type is set.
			entityId=noteDTO.getStickyid();
			// Without an entity type, no message, buttons or rows are built. createJsonString
			// still runs with only the entity id and empty maps.
			if (entity_type!=null)
			{
				hideActivity="0";
				mDate=noteDTO.getTimemodified();
				symbol="TN";
				String coursename=null;
				// Only the first matching course row is used. A missing course leaves coursename
				// null before it is escaped.
				ArrayList<ArrayList<String>> coursenameList=ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"full_name"}, new StringBuilder("course_server_id=").append(DatabaseUtils.sqlEscapeString(String.valueOf(noteDTO.getCourseid()))).toString(), activityContext);
				if(coursenameList !=null && !coursenameList.isEmpty()){
					coursename=coursenameList.get(0).get(0);
				}
				String topicname=ApplicationUtil.getInstance()
						.getColumnFormTable(activityContext, "topic", new String[]{"topic_name"},
								new StringBuilder(" topic_server_id=")
										.append(DatabaseUtils.sqlEscapeString(String.valueOf(noteDTO.getTopicid()))).append(" ").toString());
				String teachername = noteDTO.getFullname();
				// A missing or empty author name falls back to "Teacher".
				if(teachername==null || teachername.equalsIgnoreCase("")){
					teachername="Teacher";
				}
				arrMsgParams=new String[1];
				arrMsgParams[0]=WallTextEscaper.sanitize(teachername);
				// Only "TeacherNoteDeletedActivity" gets the delete text; every other type gets
				// the add text.
				if (entity_type
						.equalsIgnoreCase("TeacherNoteDeletedActivity")){
					msgformat = activityContext
							.getString(R.string.txtActivityTeacherNoteDel);
				}else {
					msgformat = activityContext
							.getString(R.string.txtActivityTeacherNoteAdd);
				}
				// Deleted notes keep only the hide button "2". Other notes also get "0" to open
				// the note and "1" to open its topic, matching actionListener.
				if (!entity_type
						.equalsIgnoreCase("TeacherNoteDeletedActivity")){
					mapActionButtonString.put("0", activityContext.getResources()
							.getString(R.string.view_note));
					mapActionButtonString.put("1", activityContext.getResources()
							.getString(R.string.view_topic));
				}
				mapActionButtonString.put("2", activityContext.getResources()
						.getString(R.string.hide));
				// modifiedDate changes only when a time is present, so a null time leaves it at
				// its previous value while mDate is already null.
				if (noteDTO.getTimemodified()!=null){
					mDate=noteDTO.getTimemodified();
					modifiedDate=mDate;
				}
				TreeMap<String,String> resourceMap = new TreeMap<String, String>();
				resourceMap.put("message",WallTextEscaper.sanitize(topicname));
				resourceMap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));

				TreeMap<String,String> coursemap = new TreeMap<String, String>();
				coursemap.put("message",WallTextEscaper.sanitize(coursename));
				coursemap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));

				// The course row is added before the topic row, which sets their order in
				// arrayListMap.
				arrayListMap.add(coursemap);
				arrayListMap.add(resourceMap);
			}createJsonString();
		}
	}
	
	
	
	@Override
	public void actionListener(String moduleIp, final String moduleId, String actionName, String activityType, WebView webView, Activity context) {
		// Runs for every action, including hide, and uses the stored activityContext rather than
		// the context argument.
		ArrayList<ArrayList<String>> notedetailsList = ApplicationUtil.getInstance()
				.uploadListFromDB("notes",
						new String[]{"course_id", "topic_id"},
						"server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(moduleId)),
						activityContext);
		if (actionName!=null && (actionName.equalsIgnoreCase("0") || actionName.equalsIgnoreCase("1")))
		{
			// Action "0" opens the notes discussion screen. The course and topic ids are added
			// only when the note row exists, and the bundle is also stored through setBundleInfo.
			if(actionName.equalsIgnoreCase("0")){
                Bundle bundle = new Bundle();
                bundle.putString("noteIdString", moduleId);
                bundle.putString("activityType", activityType);
				bundle.putString("screenUIFor", "notes");
				if (notedetailsList!=null && notedetailsList.size()>0){
                    bundle.putString("topicIdString", notedetailsList.get(0).get(1));
                    bundle.putString("courserIdString", notedetailsList.get(0).get(0));
				}
				ApplicationUtil.getInstance().setBundleInfo(bundle);
				ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelNotesDiscussionFragment", bundle);
			}else if (actionName.equalsIgnoreCase("1")){
				// Action "1" opens the topic content screen for the same note, marked as coming
				// from the topic list.
				Bundle bundle=new Bundle();
				bundle.putBoolean("fromTopicList", true);
				bundle.putString("noteIdString", moduleId);
				bundle.putString("activityType", activityType);
				bundle.putBoolean("isRecentActivity", false);
				bundle.putString("screenUIFor","topic");
				if (notedetailsList!=null && notedetailsList.size()>0){
					bundle.putString("courserIdString",notedetailsList.get(0).get(0));
					bundle.putString("topicIdString",notedetailsList.get(0).get(1));
				}
				ApplicationUtil.openTeacherStudentNavigationFragment(context,
						"TalbevelTopicContentActivity",
						bundle);
			}
		}else if((actionName!=null && actionName.equalsIgnoreCase("2")))
		{
			// Marks the wall row hidden in activity_wall by moduleIp, then removes it from the
			// page through the hideRow script on the UI thread.
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ContentValues cv=new ContentValues();
					cv.put("hide_activity", "1");
					ApplicationUtil.getInstance().updateDataInDB("activity_wall", cv, context, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(moduleIp)), null);
					webView.loadUrl("javascript:hideRow(\"" + moduleIp + "\")");
				}
			});
		}
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public void setType(String type) {
		entity_type=type;
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public void setEventType(String eventType) {
		super.setEventType(eventType);
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public void isSeen(boolean flag) {
		super.isSeen(flag);
	}
}
