package com.talbevel.app.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.lms.core.executor.NetworkExecutorPool;
import app.lms.core.executor.WorkerExecutorPool;
import app.log.AppLogger;
import app.shared.core.threadpool.HandlerServiceThreadPool;
import app.sync.ApkUpdateNotifier;
import app.sync.HighFrequencySyncTask;
import app.sync.NotificationTask;
import app.sync.NotificationThread;
import app.sync.RegularSyncChecker;
import app.sync.ServerConfigLoader;
import app.sync.SyncStarter;
import app.sync.SyncStatusResetter;
import app.sync.SyncTimerScheduler;
import app.util.text.TextHelpers;

import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * The background sync service. Started, it loads the stored token and server settings, resets the
 * download statuses, then subscribes to the sync events and starts a sync (SyncStarter), whose
 * chain SyncManager runs; it also runs the notification thread. It ends a run when the run's last
 * service has finished, schedules the next one and keeps the sync strip (the Messenger in
 * "SYNC_STRIP_MESSANGER") informed. Stopped, it stops the notification thread, the timers and the
 * sync pools. It also runs the local reminders (NotificationTask, every minute) and the hourly
 * update check (ApkUpdateNotifier).
 */
public class BGNotificationService extends Service implements ISyncSubscriber, ISyncWorkerSubscriber {

	public Context context;
	public Logger logger = Logger.getLogger(BGNotificationService.class);
	public AppLogger appLogger = TextHelpers.createSink();
	/** The sync strip reminders (SyncTimerScheduler) and the next scheduled sync. */
	public Timer syncTimer;
	public java.util.TimerTask syncTimerTask;
	public Timer highFrequencyTimer;
	/** Whether a sync manager existed when the service started. */
	public boolean syncManagerCreated;
	public Messenger syncStripMessenger;
	public NotificationThread notificationThread;
	/** Runs NotificationTask every minute, its shortest gate. */
	public Timer notificationTimer;
	public ApkUpdateNotifier apkUpdateNotifier;
	/** Gets message 0 from SyncStatusResetter once the statuses are reset: the sync starts then. */
	public Handler handler;
	/** Whether the run's login token has answered: the services of its chain are counted from then on. */
	public boolean tokenAnswered;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				new SyncStarter(BGNotificationService.this, "SyncStarter").start();
				return true;
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getParcelableExtra("SYNC_STRIP_MESSANGER") != null) {
			syncStripMessenger = intent.getParcelableExtra("SYNC_STRIP_MESSANGER");
		}
		syncManagerCreated = SyncManager.instance != null;
		new ServerConfigLoader(this).run();
		new RegularSyncChecker(this, "RegularSyncChecker").start();
		if (notificationThread == null) {
			notificationThread = new NotificationThread(this);
			notificationThread.run();
		}
		if (notificationTimer == null) {
			notificationTimer = new Timer();
			notificationTimer.schedule(new NotificationTask(this), 0, 60 * 1000);
			apkUpdateNotifier = new ApkUpdateNotifier(this);
			apkUpdateNotifier.run();
		}
		new SyncStatusResetter(this, "SyncStatusResetter").start();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (notificationThread != null) {
			// a run the server refused ends the service: the poll looks once more, so its logout still comes
			notificationThread.pollRunnable.run();
			notificationThread.pollHandler.removeCallbacksAndMessages(null);
			notificationThread.cancelNotification(1212);
			notificationThread = null;
		}
		if (notificationTimer != null) {
			notificationTimer.cancel();
			notificationTimer = null;
			apkUpdateNotifier.handler.removeCallbacksAndMessages(null);
		}
		if (syncTimer != null) {
			syncTimer.cancel();
			syncTimer = null;
		}
		if (highFrequencyTimer != null) {
			highFrequencyTimer.cancel();
			highFrequencyTimer = null;
		}
		SyncEventManager.getInstance().unsubscribeSyncSubscriber(this);
		SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
		// the running sync ends with the service; a new start begins a new run
		NetworkExecutorPool.getInstance().executor.shutdownNow();
		WorkerExecutorPool.getInstance().executor.shutdownNow();
		HandlerServiceThreadPool.getInstance().threadPool.shutdownNow();
		SyncNetworkBaseActivity.totalServiceNameList.clear();
		ApplicationConstantBase.SYNC_FLAG = false;
		ApplicationConstantBase.COURSE_SYNC_FLAG = false;
		ApplicationConstantBase.FILE_SYNC_FLAG = false;
		ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
		super.onDestroy();
	}

	public static void notifySyncStrip(BGNotificationService service, int what) {
		service.sendSyncStripMessage(what);
	}

	/** Sends the message to the sync strip, when a screen gave one. */
	public void sendSyncStripMessage(int what) {
		if (syncStripMessenger != null) {
			try {
				syncStripMessenger.send(Message.obtain(null, what));
			} catch (Exception e) {
				appLogger.logException(e);
			}
		}
	}

	@Override
	public void syncStarted(boolean isPriorSync, Context context) {
		// a new run counts only the services it starts; a start that SyncManager ignores while a run
		// is going leaves that run's count as it is
		if (!ApplicationConstantBase.SYNC_FLAG || ApplicationUtil.IS_FIRST.equals("yes")) {
			SyncNetworkBaseActivity.totalServiceNameList.clear();
			tokenAnswered = false;
		}
		sendSyncStripMessage(1);
	}

	@Override
	public void syncSucceed(boolean isPriorSync, Context context, String message) {
		// the finished run's event manager is replaced by a new one; the next run reports there
		SyncEventManager.getInstance().subscribeSyncSubscriber(this);
		SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
		// SyncManager's end of run has cleared the course flag: the run's own flag goes with it, so
		// 1212 goes and a later start runs again
		if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
			ApplicationConstantBase.SYNC_FLAG = false;
		}
		new Thread(new SyncTimerScheduler(this, true, 7)).start();
	}

	@Override
	public void syncInteruppted(boolean isPriorSync, Context context, String message) {
		sendSyncStripMessage(11);
	}

	/** Schedules the next sync (HighFrequencySyncTask) in the given number of seconds. */
	@Override
	public void setSyncScheduleTime(long time) {
		if (highFrequencyTimer != null) {
			highFrequencyTimer.cancel();
		}
		highFrequencyTimer = new Timer();
		highFrequencyTimer.schedule(new HighFrequencySyncTask(this.context), time * 1000);
	}

	@Override
	public void setSyncHighScheduleTime(Context context) {
		setSyncScheduleTime(8 * 60 * 60);
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
	}

	@Override
	public void workerSucceed(ISyncWorkerService service) {
		finishRunIfDone(service);
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		finishRunIfDone(service);
	}

	/**
	 * The course sync of a run is over when its login token has answered and none of its services
	 * is left: the run succeeds. A service that ends before the token's answer (the stylesheet, a
	 * screen's own request) ends no run. In the parent app a success moves on to the next child,
	 * whose services start at once; when none did, the success is reported once more. The last
	 * child's success ends the run.
	 */
	public synchronized void finishRunIfDone(ISyncWorkerService service) {
		tokenAnswered |= ApplicationConstantBase.GET_USER_TOKEN.equals(service.getWorkerServiceName());
		for (int report = 0; report < 2 && tokenAnswered && ApplicationConstantBase.COURSE_SYNC_FLAG
				&& SyncNetworkBaseActivity.totalServiceNameList.isEmpty(); report++) {
			SyncEventManager.getInstance().fireSyncSucceed(ApplicationConstantBase.MANUAL_SYNC_FLAG, context,
					SyncManager.getInstance().getSyncId());
		}
	}
}
