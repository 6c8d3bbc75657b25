package app.notification;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * An activity-wall item. It is filled from a sync result with inputData, which builds its wall
 * message; running it stores the message on the wall. On the wall page, actionListener handles
 * a tap on one of its buttons.
 */
public interface ActivityNotification extends Runnable {

	public void inputData(Object data, Context context);

	public void actionListener(String id, String eventId, String action, String type, WebView webView, Activity context);

	public void setType(String type);

	public String getType();

	public void setEventType(String eventType);

	public String getEventType();

	public void isSeen(boolean isSeen);

	public boolean getSeen();

	public void setShowAsNotification(int showAsNotification);

	public int getShowAsNotification();

	public void setShowAsSummary(int showAsSummary);

	public int getShowAsSummary();

	public String getEntityId();

	public String getInDate();

	/** The wall message as JSON. */
	public String outputData();

	public void setOutPutData(String outPutString);

	public Context getActivityContext();

	public String getEntityClassName();
}
