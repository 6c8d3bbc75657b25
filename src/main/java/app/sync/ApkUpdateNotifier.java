/*
 * Periodically checks whether a newer build of the app has been recorded and, if so, posts a
 * notification that opens the home screen. The constructor fills the static context, logger and
 * notification manager that the static methods read, so it must run before checkForUpdate or
 * showUpdateNotification is called. run posts updateRunnable to the handler, which calls
 * checkForUpdate and then reposts itself an hour later. checkForUpdate compares the stored
 * available build with the installed one, shows the notification and records the time it was shown
 * in the configuration table.
 */
package app.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;
import app.util.text.TextHelpers;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public  class ApkUpdateNotifier implements Runnable{


	public static  Context context = null;

	public static AppLogger logger;
	public static NotificationManager notificationManager;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this object, and updateRunnable runs on that thread.
	 */
	public Handler handler = new Handler();
	public Runnable updateRunnable = new Runnable() {
			@Override
			public void run() {
			checkForUpdate();
			// Reposting after each check keeps the cycle going once per hour (3600*1000 ms) for as
			// long as the callback stays queued on the handler.
			handler.postDelayed(updateRunnable, 3600*1000);
		}
	};

	public ApkUpdateNotifier(Context appcontext) {
		Logger.getLogger(ApkUpdateNotifier.class);
		// Assigns static fields, so a newer instance replaces the context and logger for every
		// caller of the static methods.
		this.context = appcontext;
		this.logger = TextHelpers.createSink();

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}


	public static void showUpdateNotification() {

		logger.logValue("", "updated version is available show notification apk");
		String message=new String(context.getResources().getString(R.string.apk_update_message));
		// On O and later a notification is not shown unless its channel exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(ApplicationConstantBase.CHANNEL_ID, ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
		}
		// Both branches build the same intent, title and text; they differ only in the icons and
		// colour set on the builder.
		if(ApplicationUtil.checkApplicationPackage(context)) {
			PendingIntent contentIntent;
			Bundle extras = new Bundle();
			Intent notificationIntent = new Intent(context, Home.class);
			notificationIntent.putExtra("apkNotificationFlag", true);
			notificationIntent.putExtra("fragmentname", "setting_fragment");
			// CLEAR_TOP with SINGLE_TOP brings an existing Home to the top instead of starting
			// another one on the stack.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_ONE_SHOT lets this pending intent fire only once.
			contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID);

			mBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
			mBuilder.setContentTitle("talbeVel update available");
			mBuilder.setContentText(message);
			mBuilder.setContentIntent( contentIntent );
			mBuilder.setAutoCancel(true);
			Notification notification = mBuilder.build();
			// The fixed id 1515, used in both branches, makes a later update notification replace
			// the earlier one instead of adding another.
			notificationManager.notify(1515, notification);
		}else{
		PendingIntent contentIntent;
		Bundle extras = new Bundle();
		Intent notificationIntent = new Intent(context, Home.class);
		notificationIntent.putExtra("apkNotificationFlag", true);
		notificationIntent.putExtra("fragmentname", "setting_fragment");
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID);

		mBuilder.setContentTitle("talbeVel update available");
		mBuilder.setContentText(message);

			final int currentapiVersion = Build.VERSION.SDK_INT;
			// Set large icon, small icon and color for the notification
			Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(),
					R.drawable.notification_transparant);
			mBuilder.setSmallIcon(R.drawable.notification_transparant);
			mBuilder.setLargeIcon(notificationLargeIconBitmap);
			mBuilder.setColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));

		mBuilder.setContentIntent( contentIntent );
		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.build();
			notificationManager.notify(1515, notification);
		}

	}

	public static void checkForUpdate(){
				// Check server update exist or not
				try {
					// A missing available_build key and a stored 0 are treated alike, and then
					// nothing is shown.
					int currentBuild = ApplicationUtil.getCurrentIntsallVersion(context);
					SharedPreferences settings = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
					int available_build = 0;
					if (settings.contains("available_build")) {
						available_build = settings.getInt("available_build", 0);
					}
					if(available_build!=0){
						// Only a strictly newer build triggers the notification; an equal or older
						// build does nothing.
						if(available_build > currentBuild){
							// Get timestamp of last apk update notification, then show the update notification
							try {
								String last_notification_timestamp = "0";
								ArrayList<ArrayList<String>> lastnotificationtimestamp = ApplicationUtil.getInstance()
										.fetchServiceTimestamp("configuration", context, "key='apk_update_notification_lasttime'");
								if (lastnotificationtimestamp != null && lastnotificationtimestamp.size() > 0) {
									// When several rows match, the value in column 2 of the last
									// row wins; with no rows the timestamp stays "0".
									for (int i = 0; i < lastnotificationtimestamp.size(); i++) {
										last_notification_timestamp = lastnotificationtimestamp.get(i).get(2);
										logger.logValue("apk last notification shown timestamp----> ",last_notification_timestamp);
									}
								}
								// The elapsed time is only logged, and the notification below is
								// shown whatever its value. A non-numeric timestamp makes
								// parseLong throw; the inner catch logs it, so neither the
								// notification nor the new timestamp is produced.
								long apkNotificationcheck = ApplicationUtil.getCurrentUnixTime() - Long.parseLong(last_notification_timestamp);
								logger.logValue("update apk notification not shown yet---> ", "" +apkNotificationcheck);
								ApplicationConstantBase.APK_NOTIFICATION_FLAG = true;
								showUpdateNotification();
								// Remember when the update notification was last shown
								ContentValues updateVal = new ContentValues();
								// The current time is stored after showing, so the next check
								// reads when the notification was last shown.
								updateVal.put("value", ApplicationUtil.getCurrentUnixTime());
								ApplicationUtil.getInstance().updateDataInDB("configuration",
										updateVal, context, "key='apk_update_notification_lasttime'",null);

							}catch (Exception e){
								logger.logException(e);
							}
						}
					}
				} catch (Exception e) {
					logger.logException(e);
				}

	}




	@Override
	public void run() {

		logger.logValue("","notification thread run when to check update");
		try{
			// Posting, rather than calling checkForUpdate directly, runs the check on the
			// handler's thread whichever thread calls run.
			handler.post(updateRunnable);

		} catch (Exception e){
			logger.logException(e);
		}


	}


}
