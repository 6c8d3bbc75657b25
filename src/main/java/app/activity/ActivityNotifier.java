package app.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.notification.ActivityNotification;

import org.json.JSONObject;

/**
 * Posts the reminders that the notification task builds while the device is offline: a reminder
 * to sync, and one per wall item (an assignment saved offline, a quiz not submitted), which is
 * also dispatched so that it is stored on the activity wall.
 */
public class ActivityNotifier {

	public static final int REMINDER_ID = 1121224;

	public static ActivityNotifier instance;

	public Context context;

	public ActivityNotifier(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ActivityNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityNotifier(context);
		}
		return instance;
	}

	/**
	 * Reminds the user that the device has not synced for a long time.
	 */
	public void send() {
		post(REMINDER_ID, context.getString(R.string.sync_due_for_more_than_eight_hour));
	}

	/**
	 * Stores the item on the wall and shows its wall message as a notification.
	 */
	public void send(ActivityNotification activityNotification) {
		if (activityNotification == null) {
			return;
		}
		ActivityDispatcher.getInstance().dispatchActivity(activityNotification);
		String message = null;
		try {
			message = new JSONObject(activityNotification.outputData()).optString("topmessage", null);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		if (message != null && !message.isEmpty()) {
			String entityId = activityNotification.getEntityId();
			post(REMINDER_ID + 1 + (entityId == null ? 0 : entityId.hashCode() & 0xffff), message);
		}
	}

	public void post(int id, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(ApplicationConstantBase.CHANNEL_ID,
					ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = new Intent(context, Home.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID)
				.setSmallIcon(R.drawable.notification_transparant)
				.setContentTitle(ApplicationConstant.APPLICATION_LABEL_NAME)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(id, builder.build());
	}
}
