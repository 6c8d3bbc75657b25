package app.core.common.sync;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;

import app.core.common.model.DownloadState;
import app.sync.ImageDownloadTask;

import java.io.File;

/**
 * Downloads a conference's banner (the address passed to execute) into the conference folder,
 * counted in the DownloadState it shares with the organizer's logo.
 */
public class LogoDownloadTask extends ImageDownloadTask {

	public LogoDownloadTask(Context context, DownloadState state, String fileName, OnTaskCompleted listener) {
		super(context, state, fileName, listener);
	}

	@Override
	public File folder() {
		return new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME, "conference");
	}
}
