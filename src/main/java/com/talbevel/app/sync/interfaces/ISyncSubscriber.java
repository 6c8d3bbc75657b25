package com.talbevel.app.sync.interfaces;

import android.content.Context;

/**
 * Receives the start and the end of a whole sync run and the scheduling of the next one.
 */
public interface ISyncSubscriber {

	public void syncStarted(boolean isPriorSync, Context context);

	public void syncSucceed(boolean isPriorSync, Context context, String message);

	public void syncInteruppted(boolean isPriorSync, Context context, String message);

	public void setSyncScheduleTime(long time);

	public void setSyncHighScheduleTime(Context context);
}
