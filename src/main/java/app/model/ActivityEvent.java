package app.model;

import android.content.Context;

import com.talbevel.app.bean.SNSDataDTO;

import app.activity.ActivityDispatcher;

/**
 * An activity-wall item started by a push message. Running it for a notification syncs what the
 * message names and posts the notification.
 */
public interface ActivityEvent extends Runnable {

	public void setForNotification(boolean isForNotification);

	public boolean isForNotification();

	public void setMesssageData(SNSDataDTO dto, Context context);

	public String getEntityClassName();

	/**
	 * Hands the push message to this event and dispatches the event.
	 */
	public default void setData(Context context, SNSDataDTO dto) {
		setMesssageData(dto, context);
		ActivityDispatcher.getInstance().dispatchEvent(this);
	}
}
