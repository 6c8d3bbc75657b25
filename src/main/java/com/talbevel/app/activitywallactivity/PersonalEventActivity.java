/*
 * PersonalEventActivity builds activity-wall entries for personal events that are added or
 * deleted, and opens or hides them from the wall. setType must run before inputData, which stores
 * the context and calls parseJson to fill the event name, message format, date and actions before
 * createJsonString. run saves the entry through ActivitySaver. The View action counts the stored
 * events for the id on a background thread, and a Handler then opens the add-event screen or shows
 * a dialog; the two share countPersonal and openPersonalHandler.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.ActivitySaver;
import app.util.text.WallTextEscaper;
import app.util.text.TextHelpers;

import com.talbevel.app.bean.EventListSerializedDTO;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.uilib.TalbevelAddEventActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 *  This activity will do operation on personal event activities.
 */
public class PersonalEventActivity extends ActivityWallBaseActivity implements
		Runnable{
    /**
     * Written by the background thread in openPersonalActivityWallModule and read in the handler;
     * a value above zero opens the event screen.
     */
    public int countPersonal = 0;
    /**
     * Replaced on every View action; created on the thread that calls actionListener, so that
     * thread needs a Looper.
     */
    public Handler openPersonalHandler;

	/**
	 * super() calls ActivityWallBaseActivity
	 */
	public PersonalEventActivity() {
		super();
		entityClassName = PersonalEventActivity.class.getSimpleName();
		initializeLogger();
	}

	@Override
	public String outputData() {
		// Returns outPutString as createJsonString last built it.
		String outputString = outPutString;
		printLog.debug("Json Object as Output -->", outputString);
		return outputString;
	}

	@Override
	public String getType() {
		return super.getType();
	}

	@Override
	public void inputData(Object prototypeObj, Context baseActivity) {
		// The context is stored first because parseJson reads string resources through it.
		activityContext = baseActivity;
		parseJson(prototypeObj);
	}

	@Override
	public void setType(String type) {
		entity_type = type;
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
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public void isSeen(boolean isSeen) {
		super.isSeen(isSeen);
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
	public void parseJson(Object prototypeObj) {
		// With a null entity_type nothing is filled in, but createJsonString still runs on the
		// existing fields.
		if (prototypeObj != null) {
			if (entity_type != null) {
				mapActionButtonString = new LinkedHashMap<>();
				arrayListMap = new ArrayList<>();
				EventListSerializedDTO eventListSerializedDTO = (EventListSerializedDTO) prototypeObj;

				entityId = eventListSerializedDTO.getId();
				bottomMessage = "";
				hideActivity = "0";
				symbol = "PE";
				arrMsgParams = new String[2];
				String eventname = eventListSerializedDTO.getName(); // Event Name
				eventname = WallTextEscaper.formatText(eventname);
				arrMsgParams[0] = eventname;

				// Matched case-insensitively; any other type leaves msgformat unchanged.
				if (entity_type.equalsIgnoreCase("PersonalEventAddedActivity")) {
					msgformat = activityContext
							.getString(R.string.txtActivityPersonalEventAdded);
				} else if (entity_type.equalsIgnoreCase("PersonalEventDeletedActivity")) {
					msgformat = activityContext
							.getString(R.string.txtActivityPersonalEventDel);
				}

				long in_date = ApplicationUtil.getCurrentUnixTime();
				// The unbraced if guards only the modifiedDate assignment, so mDate copies
				// modifiedDate either way; a zero time keeps the earlier date.
				if (in_date != 0)

					modifiedDate = (in_date + "");
				mDate = modifiedDate;
					
				// Deleted events get only the Hide action (key "1"); other types also get View
				// under key "0".
				if (!entity_type.equalsIgnoreCase("PersonalEventDeletedActivity")){
					mapActionButtonString
							.put("0", activityContext.getResources().getString(R.string.view));
				}
				
				mapActionButtonString
						.put("1", activityContext.getResources().getString(R.string.hide));
			}
			createJsonString();
		}
	}
	

	@Override
	public void actionListener(final String activity_id, final String entity_id,
			String actionValue, final String entity_type, final WebView mwebView,
			final android.app.Activity activityContext) {
		// Nothing happens when entity_id is null or "0". Action "0" opens the event through
		// openPersonalActivityWallModule, and action "1" hides the row.
		if (entity_id != null
				&& !entity_id.equalsIgnoreCase("0")) {
			if (actionValue != null && actionValue.equalsIgnoreCase("0")) {

				if (actionValue.equalsIgnoreCase("0")) {
                    openPersonalActivityWallModule(entity_id, activityContext, entity_type);
				}
			} else if (actionValue != null && actionValue.equalsIgnoreCase("1")) {
				// On the UI thread this sets hide_activity to 1 on the matching activity_wall row,
				// then calls hideRow(id) in the WebView.
				activityContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ContentValues cv = TextHelpers.toContentValues("hide_activity", "1");
						// using activity_id, set cv value to 1.
						ApplicationUtil
								.getInstance()
								.updateDataInDB(
										"activity_wall",
										cv, activityContext,
										TextHelpers.appendTwoStrings(TextHelpers.builderOf("id='"), String.valueOf(activity_id).replace("'", "''"), "'"), null);
						TextHelpers.loadBuilderUrl(TextHelpers.builderOf("javascript:hideRow(\""), activity_id, "\")", mwebView);
					}
				});
			}
		}
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public void setShowAsNotification(int i) {
		super.setShowAsNotification(i);
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public void run() {
		processCommand();
	}

	private void processCommand() {
        // Always saves the entry; this class has no notification branch.
        ActivitySaver.getInstance().saveActivity(this);
    }

    private void openPersonalActivityWallModule(final String entityId, final Context context, final String activityType){
        // The callback runs after the count thread posts message 0. With a count above zero it
        // opens the add-event screen with the activityType and eventId arguments; with a count of
        // zero it shows a dialog. Returning false leaves the message to any other handler.
        openPersonalHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (countPersonal > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityType", activityType);
                    bundle.putString("eventId", entityId);
                    ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance(TalbevelAddEventActivity.class.getName(), bundle),
                            (AppCompatActivity) getActivityContext());
                } else {
                    ApplicationUtil.getInstance().showDialog(context);
                }
                return false;
            }
        });

        // The database count runs off the calling thread, and its result reaches the UI through
        // openPersonalHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventsEntity eventsEntity = new EventsEntity(context);
                countPersonal = eventsEntity.getEventCount(entityId);
                openPersonalHandler.sendEmptyMessage(0);
            }
        }).start();
    }
}
