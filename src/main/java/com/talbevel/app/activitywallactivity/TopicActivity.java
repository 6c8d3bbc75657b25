/*
 * Turns a topic record into an activity-wall entry and handles taps on that entry's buttons. A
 * caller sets the event type with setType, then passes the record and a Context to inputData,
 * which stores the context and runs parseJson. parseJson looks up the topic's course, picks a
 * message format from the event type, fills the button map and detail list, then calls
 * createJsonString; outputData returns outPutString. actionListener maps the button keys "0", "1"
 * and "2" back to view, add-note and hide actions. run hands this whole object to ActivitySaver,
 * so the entry can be saved from a thread.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.util.text.WallTextEscaper;
import app.activity.ActivitySaver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Activity wall entry for topic events; builds its message and action buttons and handles their clicks.
 */
public class TopicActivity extends ActivityWallBaseActivity implements
		Runnable  {

	public TopicActivity() {
		initializeLogger();
		entityClassName = TopicActivity.class.getSimpleName();
	}



	@Override
	public void run() {
		processCommand();
	}

	private void processCommand() {
		ActivitySaver.getInstance().saveActivity(this);
	}
	@Override
	public void parseJson(final Object dataObject) {
		// A null record changes nothing and builds no new JSON, so earlier output stays in place.
		if (dataObject != null) {
			// Fresh collections on each call keep a repeated parse from adding to old buttons. The
			// LinkedHashMap keeps the insertion order "0", "1", "2".
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap =new ArrayList<TreeMap<String, String>>();
			TopicListDTOSerialized topicListDTOSerialized = ((TopicListDTOSerialized) dataObject);
			entityId = topicListDTOSerialized.getId();
			String courseName = null;
			String teacherOnCourse = null;
			 // The columns array fixes the row layout, so index 0 is the teacher and index 1 is
			 // the full name. The course id is quoted as an SQL string literal.
			 ArrayList<ArrayList<String>> course_programresultSet =ApplicationUtil.getInstance().uploadListFromDB("course", new String[] {"teacher","full_name"}, "course_server_id="+DatabaseUtils.sqlEscapeString(String.valueOf(topicListDTOSerialized.getCourseId())),activityContext);
		 		// With no matching course row, teacherOnCourse and courseName stay null and are
		 		// still passed to sanitize.
		 		if(course_programresultSet!=null&& !course_programresultSet.isEmpty()){
		 			ArrayList<String> course_programresultRow = course_programresultSet.get(0);
		 			teacherOnCourse=course_programresultRow.get(0);
		 			courseName=course_programresultRow.get(1);
		 		}
			
				String topicName= topicListDTOSerialized.getName();
				topicName=ApplicationUtil.updateHtmltxt(topicName);
			// If setType was never called, no message, buttons or details are built, but
			// createJsonString at the end still runs.
			if(entity_type!=null){
				arrMsgParams=new String[] {WallTextEscaper.sanitize(teacherOnCourse),WallTextEscaper.sanitize(topicName)};
				// Type names are matched without regard to case. Any other value, including an
				// unknown one, gets the "added" format.
				if(entity_type.equalsIgnoreCase("HideTopicActivity")){
					msgformat=activityContext.getString(R.string.txtActivityTopicHidden);
				}else if(entity_type.equalsIgnoreCase("ShowTopicActivity")){
					msgformat=activityContext.getString(R.string.txtActivityTopicVisible);
				}else if(entity_type.equalsIgnoreCase("TopicUpdatedActivity")){
					msgformat=activityContext.getString(R.string.txtActivityTopicUpdated);
				}
				else{
					msgformat=activityContext.getString(R.string.txtActivityTopicAdded);
				}
				// A hidden topic gets only the Hide button, so the map is {"2"}. Every other type
				// gets {"0", "1", "2"}.
				if(!entity_type.equalsIgnoreCase("HideTopicActivity")){
					mapActionButtonString.put("0",activityContext.getResources().getString(R.string.view));
					mapActionButtonString.put("1",activityContext.getResources().getString(R.string.add_note));
				}
				mapActionButtonString.put("2",activityContext.getResources().getString(R.string.hide));
				hideActivity="0";
				 symbol = "TO";
				// A null modified time leaves modifiedDate and mDate at their previous values.
				if(topicListDTOSerialized.getModifiedTime()!=null){
					modifiedDate=topicListDTOSerialized.getModifiedTime();
					mDate=modifiedDate;
				}
				TreeMap<String, String> treeMapValue = new TreeMap<String, String>();
				treeMapValue.put("message",WallTextEscaper.sanitize(courseName));
				treeMapValue.put("label",ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
				arrayListMap.add(treeMapValue);
			}					
			createJsonString();
		}
	}

	@Override
	public void setType(String entityType) {
	
		entity_type =entityType;
		
	}

	

	@Override
	public void inputData(Object dataObject, Context context) {
		// The context must be set before parsing, because parseJson uses it for the database query
		// and the string resources.
		activityContext=context;
		parseJson(dataObject);
	}

	@Override
	public String outputData() {
		printLog.log("Json Object as Output -->", this.outPutString);
		return outPutString;
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public void setEventType(String eventType) {
				super.setEventType(eventType);
		
	}

	@Override
	public String getEventType() {
	return	super.getEventType();
		
	}

	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
		
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public void actionListener(final String activityId, final String argument,
			String navigateToScreen,String activityType, final WebView webView, final Activity context) {
		// The argument is used as the topic server id. Null or "0" skips every branch, including
		// Hide.
		if(argument!=null&&!argument.equalsIgnoreCase("0")){
			String courseNameString="";
			String courseIdString="";
			// The course is found in two steps, topic to course_server_id and then course to its
			// id and name. Either lookup may miss, which leaves both strings empty for the notes
			// screen.
			ArrayList<ArrayList<String>> course_topicresultList =ApplicationUtil.getInstance().uploadListFromDB("topic", new String[] {"course_server_id"}, "topic_server_id="+DatabaseUtils.sqlEscapeString(argument),activityContext);
	 		if(course_topicresultList!=null&& course_topicresultList.size()>0){
	 			ArrayList<String> course_teacherresultRow = course_topicresultList.get(0);
	 			ArrayList<ArrayList<String>> courseresultList =ApplicationUtil.getInstance().uploadListFromDB("course", new String[] {"course_server_id","full_name"}, "course_server_id="+DatabaseUtils.sqlEscapeString(String.valueOf(course_teacherresultRow.get(0))),activityContext);
	 	 		if(courseresultList!=null&& courseresultList .size()>0){
	 	 			ArrayList<String> courseresultRow = courseresultList.get(0);
	 	 			courseIdString=courseresultRow.get(0);
	 	 			courseNameString=courseresultRow.get(1);
	 	 		}
	 		}
		if(navigateToScreen!=null&&(navigateToScreen.equalsIgnoreCase("0")||navigateToScreen.equalsIgnoreCase("1"))){
			//view button clickListener
			if(navigateToScreen.equalsIgnoreCase("0")){
				
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromTopicList", true);
				bundle.putString("topicIdString", argument);
				bundle.putString("activityType", activityType);
				bundle.putBoolean("isRecentActivity", false);
				ApplicationUtil.openTeacherStudentNavigationFragment(context,	"TalbevelTopicContentActivity",bundle);
			}else if(navigateToScreen.equalsIgnoreCase("1")){
			
				Bundle bundle =new Bundle();
		 		bundle.putString("courseIdString", courseIdString);
		 		bundle.putString("topicIdString",argument );
		 		bundle.putString("activityType", activityType);
		        bundle.putString("courseNameString", courseNameString);
		        bundle.putString("screenUIFor", "notes");
		 		bundle.putString(context.getResources().getString(R.string.previous_fragment), "TopicActivity");
		 		ApplicationUtil.openTeacherStudentNavigationFragment(context,	"TalbevelNotesDiscussionFragment",	bundle);
			}
		
		}else if(navigateToScreen!=null&&navigateToScreen.equalsIgnoreCase("2")){
			// The code switches to the UI thread so the WebView call runs there. The database
			// update also runs on that thread.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					values.put("hide_activity", "1");
					// The hide flag is stored first, then the JavaScript function hideRow removes
					// the row from the page using the quoted activity id.
					ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context,"id="+DatabaseUtils.sqlEscapeString(String.valueOf(activityId)), null);
					webView.loadUrl("javascript:hideRow(\""+activityId+"\")");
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
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
		
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}
}
