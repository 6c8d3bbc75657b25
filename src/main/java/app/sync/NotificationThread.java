/*
 * Keeps a sync notification and the login state in step with global flags by polling every five
 * seconds on the Looper of the thread that built the object. Each poll pass shows or cancels the
 * notification with id 1212 according to the access token and four sync flags. It then acts on the
 * password-changed, user-deleted, suspended and license-fail flags by updating the user table and
 * sending a message to one of three handlers, which drop the in-memory tokens and saved login
 * preferences. All the state it reads and resets sits in static fields of ApplicationUtil and
 * ApplicationConstantBase, which the rest of the app shares.
 */
package app.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.service.notification.StatusBarNotification;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;
import app.util.text.TextHelpers;

import org.apache.log4j.Logger;

public class NotificationThread implements Runnable {
	/**
	 * Created with the no-argument constructor, it binds to the Looper of the constructing thread,
	 * so that thread must have a Looper and all polling runs there, not on the thread that calls
	 * run.
	 */
	public Handler pollHandler = new Handler();
	public Context context;
	public NotificationManager notificationManager;
	public AppLogger logWriter;
	/**
	 * These are bound to the constructing thread's Looper too; pollRunnable only sends them empty
	 * messages, so their work runs on a later turn of that Looper rather than inside the poll
	 * pass.
	 */
	public Handler passwordHandler, userDeletedHandler, userSuspendedHandler;
	public Logger logger = Logger.getLogger(NotificationThread.class);

	public NotificationThread(Context context) {

		this.context = context;
		this.logWriter = TextHelpers.createSink();
		this.logWriter.logValue("", "NotificationThread called");
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Password change and license failure both land here. It wipes the access tokens and
		// stored password in memory and commits the cleared login preferences synchronously. It
		// routes to a login fragment only if the app is in the foreground; in the background the
		// preferences are simply found empty later.
		passwordHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				logWriter.logValue("central server ", " handler called login");
				ApplicationUtil.accessToken = "";
				ApplicationUtil.accessTokenParent = "";
				ApplicationUtil.password = "";
				context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit().clear().commit();
				if (ApplicationUtil.isAppOnForeground()) {
					logger.warn("user credientials changed app is in foreground check");
					// A difference key of exactly 2 picks the conference login fragment and any
					// other key the login screen fragment.
					if (!(ApplicationUtil.checkApplicationDifferenceKey(context) == 2)) {

						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
					} else {

						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
					}
				} else {
					logger.warn("user credientials changed app is not in foreground");
				}

				return false;
			}
		});
		// Unlike passwordHandler, it leaves ApplicationUtil.password untouched and clears the
		// login preferences only when the app is in the foreground; in the background only the
		// in-memory tokens are dropped.
		userDeletedHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				ApplicationUtil.accessToken = "";
				ApplicationUtil.accessTokenParent = "";
				if (ApplicationUtil.isAppOnForeground()) {

					context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit().clear().commit();
					if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
					} else {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
					}
				} else {
					logger.warn("user credientials delete handler changed app is not in foreground");
				}
				return false;
			}
		});
		// Same steps as userDeletedHandler, fed by the suspension flag; the fragment choice again
		// depends only on whether the difference key is 2.
		userSuspendedHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				ApplicationUtil.accessToken = "";
				ApplicationUtil.accessTokenParent = "";
				if (ApplicationUtil.isAppOnForeground()) {
					context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit().clear().commit();
					if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
					} else {
						ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
					}
				} else {
					logger.warn("user credientials delete handler changed app is not in foreground");
				}
				return false;
			}
		});

	}

	/**
	 * Any exception from the manager is logged and swallowed, so a poll pass is never cut short
	 * here.
	 */
	public void cancelNotification(int noticationId) {
		try {
			if (notificationManager != null) {
				notificationManager.cancel(noticationId);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Does no polling itself: it queues the first pass on pollHandler, and each pass re-queues the
	 * next. Calling run again starts a second, parallel chain, doubling the rate.
	 */
	public void run() {
		pollHandler.post(pollRunnable);

	}

	/**
	 * Builds and posts the sync notification under id 1212, replacing any earlier one with that
	 * id. On Android O and later the channel is created with low importance and no sound, and it
	 * is registered right before notify. The checkApplicationPackage result picks the title and
	 * icon set and the intent, and only the second branch makes the notification ongoing.
	 */
	public void showSyncNotification() {
		logger.warn("Check if notification iscoming ");
		String serviceStartedText = context.getResources().getString(R.string.foreground_service_started);
		NotificationChannel notificationChannel = null;
		androidx.core.app.NotificationCompat.Builder notificationBuilder = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			notificationChannel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID, ApplicationConstantBase.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setSound(null, null);
			notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context, ApplicationConstantBase.CHANNEL_ID);

		} else {
			notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context, null);
		}
		// This branch starts Home with CLEAR_TOP and NEW_TASK and the sync summary fragment extra,
		// with no action set.
		if (ApplicationUtil.checkApplicationPackage(context)) {
			Intent notificationIntent = new Intent(context, Home.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("fragmentname", "talbevel_syncsummary");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			// Order matters here: a SERVICE_URL containing MAVERICKS wins before the bundle is
			// checked; otherwise bundles 3 and 5 pick their own titles and anything else gets the
			// default for key 5. Every key other than 5 gets notification_teacher.
			if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
				if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_teacher_mav));
				} else if (ApplicationUtil.checkApplicationBundle(context) == 3) {
					notificationBuilder.setContentTitle(context.getString(R.string.live_sync_summary));
				} else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_teacher_vruksha));
				} else {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_teacher_fes));
				}
			} else {
				notificationBuilder.setContentTitle(context.getString(R.string.notification_teacher));
			}

			notificationBuilder.setContentText(serviceStartedText);

			// Icon choice repeats the title tests in the same order, so title and icon pair up by
			// case; for example key 5 with bundle 3 gets live_sync_summary and live_teach. Icons
			// are only set on Lollipop and later, where the small icon is also decoded as the
			// large icon.
			if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
				if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_teach);
						notificationBuilder.setSmallIcon(R.drawable.mav_teach);
						notificationBuilder.setLargeIcon(icon);
					}
				} else if (ApplicationUtil.checkApplicationBundle(context) == 3) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_teach);
						notificationBuilder.setSmallIcon(R.drawable.live_teach);
						notificationBuilder.setLargeIcon(icon);
					}
				} else if (ApplicationUtil.checkApplicationBundle(context) == 5) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.ruksha_noti);
						notificationBuilder.setSmallIcon(R.drawable.ruksha_noti);
						notificationBuilder.setLargeIcon(icon);
					}
				} else {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.teacher_kid_trans);
						notificationBuilder.setSmallIcon(R.drawable.teacher_kid_trans);
						notificationBuilder.setLargeIcon(icon);
					}
				}

			} else {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.talbevel_teacher_notification);
					notificationBuilder.setSmallIcon(R.drawable.talbevel_teacher_notification);
					notificationBuilder.setLargeIcon(icon);
				}
			}
			notificationBuilder.setContentIntent(pendingIntent);
			// notificationChannel is only built on O and later, and only there is it registered.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
			Notification notification = notificationBuilder.build();
			notificationManager.notify(1212, notification);
		} else {
			Intent notificationIntent = new Intent(context, Home.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Extras take no part in intent matching, so this action is what separates this
			// PendingIntent from the one built in the other branch, since both use request code 0
			// and target Home.
			notificationIntent.setAction("com.display.summary");
			notificationIntent.putExtra("fragmentname", "talbevel_syncsummary");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			// Key 4 mirrors the key-5 teacher logic with bundles 2 and 4, and
			// PARENT_DIFFERENCE_KEY has its own pair of titles; every other key falls back to
			// notification_student.
			if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
				if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_student_mav));

				} else if (ApplicationUtil.checkApplicationBundle(context) == 2) {
					notificationBuilder.setContentTitle(context.getString(R.string.live_sync_summary));
				} else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_student_vruksha));
				} else {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_student_fes));
				}
			} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
				if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_parent_mav));
				} else {
					notificationBuilder.setContentTitle(context.getString(R.string.notification_parent_vruksha));
				}
			} else {
				notificationBuilder.setContentTitle(context.getString(R.string.notification_student));
			}
			notificationBuilder.setContentText(serviceStartedText);
			// Only this branch marks the notification ongoing, so the user cannot swipe it away.
			// The other branch's notification can be dismissed, and on M and later pollRunnable
			// posts it again while a sync flag is set.
			notificationBuilder.setOngoing(true);
			if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
				if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_kids);
						notificationBuilder.setSmallIcon(R.drawable.mav_kids);
						notificationBuilder.setLargeIcon(icon);
					}
				} else if (ApplicationUtil.checkApplicationBundle(context) == 2) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_kid);
						notificationBuilder.setSmallIcon(R.drawable.live_kid);
						notificationBuilder.setLargeIcon(icon);
					}
				} else if (ApplicationUtil.checkApplicationBundle(context) == 4) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.ruksha_noti);
						notificationBuilder.setSmallIcon(R.drawable.ruksha_noti);
						notificationBuilder.setLargeIcon(icon);
					}
				} else {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.kid_transparent);
						notificationBuilder.setSmallIcon(R.drawable.kid_transparent);
						notificationBuilder.setLargeIcon(icon);
					}
				}

			} else if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
				if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_parent);
						notificationBuilder.setSmallIcon(R.drawable.mav_parent);
						notificationBuilder.setLargeIcon(icon);
					}
				} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.ruksha_noti);
					notificationBuilder.setSmallIcon(R.drawable.ruksha_noti);
					notificationBuilder.setLargeIcon(icon);
				}
			} else {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Bitmap icon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.notification_transparant);
					notificationBuilder.setSmallIcon(R.drawable.notification_transparant);
					notificationBuilder.setLargeIcon(icon);
				}
			}
			notificationBuilder.setContentIntent(pendingIntent);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
			Notification notification = notificationBuilder.build();
			notificationManager.notify(1212, notification);
		}
	}
	/**
	 * Returns false only if a notification with id 1212 is among the app's active notifications.
	 * getActiveNotifications exists from M on, so below M it returns true without looking.
	 */
	public final boolean isNotificationAbsent() {
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
			for (StatusBarNotification notification : notifications) {
				if (notification.getId() == 1212) {
					return false;
				}
			}
		}
		return true;
	}

	// Re-checks sync state and account flags every five seconds.
	public Runnable pollRunnable = new Runnable() {

		// A null, empty or blank access token means nobody is logged in: the notification is
		// cancelled and every account flag is left for a later pass.
		public void run() {
			String access_token = ApplicationUtil.accessToken;
			if ((access_token == null) || (access_token.trim().equals(""))) {
				cancelNotification(1212);
			} else {
				try {
					// Any of the four sync flags keeps the notification up, and when all are false
					// it is cancelled. On M and later it is posted only when missing, so a
					// dismissed one comes back within about five seconds; below M it is re-posted
					// on every pass, replacing itself.
					if ((ApplicationConstantBase.COURSE_SYNC_FLAG == true
							|| ApplicationConstantBase.FILE_SYNC_FLAG == true
							|| ApplicationConstantBase.IMAGE_SYNC_FLAG == true
							|| ApplicationConstantBase.SYNC_FLAG == true)) {
						logger.warn("Check if notification comes in runnable ");
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if(isNotificationAbsent()) {
								showSyncNotification();
							}
						}else{
							showSyncNotification();
						}
					} else {
						cancelNotification(1212);
					}
					// This flag is cleared before the update, so if updateQuery throws, the catch
					// logs it and this change is not handled again. The deleted and suspended
					// flags below are cleared after their steps and so are retried on the next
					// pass.
					if (ApplicationConstantBase.IS_PASSWORD_CHANGED) {
						ApplicationConstantBase.IS_PASSWORD_CHANGED = false;
						String sqquery = "update user set password=" + "''" + " where user_server_id=" + ApplicationUtil.userId;
						ApplicationUtil.getInstance().updateQuery(sqquery, context);
						passwordHandler.sendEmptyMessage(0);
					}
					if (ApplicationConstantBase.IS_USER_DELETED) {
						// Deletion also blanks user_name, which the suspension step does not.
						String sqquery = "update user set password=" + "''" + "," + "user_name=''" + " where user_server_id=" + ApplicationUtil.userId;
						ApplicationUtil.getInstance().updateQuery(sqquery, context);
						userDeletedHandler.sendEmptyMessage(0);
						ApplicationConstantBase.IS_USER_DELETED = false;
					}
					if (ApplicationConstantBase.IS_USER_SUSPENDED) {
						String sqquery = "update user set password=" + "''" + " where user_server_id=" + ApplicationUtil.userId;
						ApplicationUtil.getInstance().updateQuery(sqquery, context);
						userSuspendedHandler.sendEmptyMessage(0);
						ApplicationConstantBase.IS_USER_SUSPENDED = false;
					}
					// The license check is skipped when the difference key is 2, so for that key
					// LICENSE_FAIL stays set and is never consumed here.
					if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
						if (ApplicationConstantBase.LICENSE_FAIL) {
							// Instead of an empty value the password column gets a fixed marker
							// string, then the same passwordHandler used for password changes
							// clears the login.
							String sqquery = "update user set password=" + "'#LicenseFail-placeholder'" + " where user_server_id=" + ApplicationUtil.userId;
							ApplicationUtil.getInstance().updateQuery(sqquery, context);
							passwordHandler.sendEmptyMessage(0);
							ApplicationConstantBase.LICENSE_FAIL = false;
						}
					}

				} catch (Exception e) {
					// Catching here lets the re-post below still run, so one failing pass never
					// stops the polling.
					logWriter.logException(e);
				}
			}
			// Runs on every path, including the no-token case, so once started the loop repeats
			// every 5000 ms for as long as the Looper runs.
			pollHandler.postDelayed(pollRunnable, 5000L);
		}
	};
}
