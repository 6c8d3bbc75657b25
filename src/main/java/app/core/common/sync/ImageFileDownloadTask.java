package app.core.common.sync;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;

import app.sync.ImageDownloadTask;

import java.io.File;

/**
 * Downloads an organization's logo from the given address into the conference folder under the
 * given file name.
 */
public class ImageFileDownloadTask extends ImageDownloadTask {

	public String url;

	public ImageFileDownloadTask(Context context, String url, String fileName, OnTaskCompleted listener) {
		super(context, null, fileName, listener);
		this.url = url;
	}

	@Override
	public File folder() {
		return new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME, "conference");
	}

	@Override
	public Boolean doInBackground(Object... ignored) {
		return super.doInBackground(url);
	}
}
