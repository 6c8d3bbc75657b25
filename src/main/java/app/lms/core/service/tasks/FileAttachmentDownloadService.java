/*
 * Takes the course given as entity id, reads its pending resource files from sync_table and saves
 * each one under the content folder. For every file it records the outcome in sync_table and
 * content, then reports the worker once to SyncEventManager. The query, each download and its
 * updates all run in one try block. An exception stops the loop: files handled before it keep
 * their updates, and the rest stay pending for a later run.
 */
package app.lms.core.service.tasks;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.ImageDownloadTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Sync worker that downloads the resource files (the attachments the topic resource sync queued
 * in sync_table) of one course, the entity id, into the app's content folder and marks them
 * downloaded. It succeeds when every file arrived.
 */
public class FileAttachmentDownloadService extends SyncBaseActivity implements Runnable {

	/**
	 * serviceName also goes into the failure message that run builds.
	 */
	public FileAttachmentDownloadService() {
		entityClassName = FileAttachmentDownloadService.class.getSimpleName();
		serviceName = "course_file_attachments";
	}

	@Override
	public void createRequestParams() {
		// serviceURL holds a label rather than a request address, and run puts it in
		// networkFailedMessage, e.g. "course_file_attachments course 42".
		serviceURL = "course " + entityId;
	}

	@Override
	public void run() {
		// Starts true, so a course with no pending files, an empty result, reports success.
		boolean allDownloaded = true;
		try {
			// The joins tie each file to the course through content and topic. GROUP BY server_id,
			// name collapses the duplicate rows those joins can yield, so each file is fetched
			// once. Column 0 is the server id, 1 the download address (the method column) and 2
			// the file name.
			ArrayList<ArrayList<String>> files = DBAdapter.selectRows("SELECT s.server_id, s.method, s.name FROM sync_table s"
					+ " JOIN content c ON c.server_id = s.server_id JOIN topic t ON t.topic_server_id = c.topic_id"
					+ " WHERE s.is_upload='D' AND s.status=0 AND s.module_name='resource' AND t.course_server_id=?"
					+ " GROUP BY s.server_id, s.name", entityId);
			File folder = new File(DBAdapter.basePath + File.separator + ApplicationConstant.FOLDER_NAME, "content");
			for (ArrayList<String> file : files) {
				File target = new File(folder, file.get(2));
				// The token is joined with '&', which only extends a query that the stored address
				// already opened with '?'.
				if (ImageDownloadTask.download(file.get(1) + "&token=" + ApplicationUtil.accessToken, target)) {
					ContentValues synced = new ContentValues();
					synced.put("status", 1);
					// The size is read from the file on disk after the download.
					synced.put("downloaded_file_size", target.length());
					DBAdapter.update("sync_table", synced, "server_id=? AND name=?", file.get(0), file.get(2));
					ContentValues content = new ContentValues();
					content.put("status", 1);
					content.put("file_url_local", target.getPath());
					// Keyed only by server_id, so every content row with that server id gets the
					// local path.
					DBAdapter.update("content", content, "server_id=?", file.get(0));
				} else {
					allDownloaded = false;
					// status stays 0, so the next run's query picks the file up again. IFNULL
					// makes a null count start at 0, so null becomes 1, then 2.
					DBAdapter.getDatabase().execSQL("UPDATE sync_table SET failed_count = IFNULL(failed_count, 0) + 1 WHERE server_id=? AND name=?",
							new Object[]{file.get(0), file.get(2)});
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			allDownloaded = false;
		}
		if (allDownloaded) {
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} else {
			networkFailedMessage = serviceName + " " + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}
}
