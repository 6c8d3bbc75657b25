package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.util.text.WallTextEscaper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Common part of the wall items that show one line with an open and a hide button. Run for the
 * wall, an item is stored through ActivitySaver. Run for a push message, it first starts the sync
 * the message asks for, when it asks for one, and posts the notification once that sync's worker
 * has succeeded.
 */
public abstract class WallItemActivity extends ActivityWallBaseActivity implements Runnable, ISyncWorkerSubscriber {

	public static final String ACTION_OPEN = "0";
	public static final String ACTION_HIDE = "1";

	public WallItemActivity() {
		entityClassName = getClass().getSimpleName();
	}

	/** Name of the worker whose success ends the sync a push message asks for, null for none. */
	public abstract String getSyncedServiceName();

	/** Starts the sync whose worker getSyncedServiceName names. */
	public abstract void startItemSync();

	/** Text of the notification for the current push message. */
	public abstract String getNotificationText();

	/** Screen the open button shows, with the arguments it needs for the given entity. */
	public abstract void openItem(String entityId, String activityType, Activity context);

	/** A push event alone has no wall line to fill; the wall entries override this. */
	@Override
	public void parseJson(Object data) {
	}

	@Override
	public void inputData(Object data, Context context) {
		this.activityContext = context;
		parseJson(data);
	}

	@Override
	public void setType(String type) {
		entity_type = type;
	}

	@Override
	public void run() {
		if (!isForNotification) {
			ActivitySaver.getInstance().saveActivity(this);
		} else if (messsageData.isSyncRequired() && getSyncedServiceName() != null) {
			startSync();
		} else {
			postNotification();
		}
	}

	@Override
	public void startSync() {
		SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
		startItemSync();
	}

	public void postNotification() {
		if (messsageData.isShowNotification()) {
			generateNotification(activityContext, getNotificationText(), ApplicationConstant.APPLICATION_LABEL_NAME, null);
		}
	}

	/**
	 * Fills the wall line: the message (format filled with params), its date, one row per
	 * module-label key and value pair, and the open and hide buttons; then writes the JSON.
	 */
	public void buildWallMessage(String id, String date, String symbolText, String format, String[] params, String openTitle, String... labelsAndValues) {
		mapActionButtonString = new LinkedHashMap<String, String>();
		arrayListMap = new ArrayList<TreeMap<String, String>>();
		entityId = id;
		hideActivity = "0";
		symbol = symbolText;
		mDate = date;
		modifiedDate = date;
		msgformat = format;
		arrMsgParams = new String[params.length];
		for (int i = 0; i < params.length; i++) {
			arrMsgParams[i] = WallTextEscaper.sanitize(params[i]);
		}
		if (openTitle != null) {
			mapActionButtonString.put(ACTION_OPEN, openTitle);
		}
		mapActionButtonString.put(ACTION_HIDE, activityContext.getString(R.string.hide));
		for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
			TreeMap<String, String> row = new TreeMap<String, String>();
			row.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get(labelsAndValues[i]));
			row.put("message", WallTextEscaper.sanitize(labelsAndValues[i + 1]));
			arrayListMap.add(row);
		}
		createJsonString();
	}

	/** The first column of the first row a query gives, or "". */
	public String queryValue(String sql, String value) {
		if (value == null) {
			return "";
		}
		DBAdapter.getInstance(activityContext);
		Cursor cursor = DBAdapter.getDatabase().rawQuery(sql, new String[]{value});
		try {
			return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public String getCourseName(String courseServerId) {
		return queryValue("select full_name from course where course_server_id=?", courseServerId);
	}

	public String getTopicName(String topicServerId) {
		return queryValue("select topic_name from topic where topic_server_id=?", topicServerId);
	}

	@Override
	public void actionListener(final String id, String eventId, String action, String type, final WebView webView, final Activity context) {
		if (ACTION_OPEN.equals(action)) {
			openItem(eventId, type, context);
		} else if (ACTION_HIDE.equals(action)) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ContentValues values = new ContentValues();
					values.put("hide_activity", "1");
					ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id=?", new String[]{id});
					webView.loadUrl("javascript:hideRow(\"" + id + "\")");
				}
			});
		}
	}

	/** Opens a screen with the entity and its type as arguments. */
	public void openScreen(Activity context, String screenName, String idKey, String entityId, String activityType) {
		Bundle bundle = new Bundle();
		bundle.putString(idKey, entityId);
		bundle.putString("activityType", activityType);
		bundle.putBoolean("isRecentActivity", true);
		ApplicationUtil.openTeacherStudentNavigationFragment(context, screenName, bundle);
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
	}

	@Override
	public void workerSucceed(ISyncWorkerService service) {
		if (service.getWorkerServiceName().equals(getSyncedServiceName())) {
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
			postNotification();
		}
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		if (service.getWorkerServiceName().equals(getSyncedServiceName())) {
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
		}
	}

	/** The format filled with the push message's activity and course names. */
	public String formatPushText(String format) {
		return String.format(format, messsageData.getActivityName(), messsageData.getCourseName());
	}
}
