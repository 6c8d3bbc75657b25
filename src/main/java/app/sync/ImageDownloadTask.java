package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.core.common.model.DownloadState;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one image (the address passed to execute) into the app's logo folder under the given
 * file name, then counts it in the shared DownloadState, if any, and tells the listener on the UI
 * thread.
 */
public class ImageDownloadTask extends AsyncTask<Object, Void, Boolean> {

	public Context context;
	/** Whose image it is: the university reply, or the DownloadState shared with other downloads. */
	public Object owner;
	public String fileName;
	public String filePath;
	public OnTaskCompleted listener;

	public ImageDownloadTask(Context context, Object owner, String fileName, OnTaskCompleted listener) {
		this.context = context;
		this.owner = owner;
		this.fileName = fileName;
		this.listener = listener;
	}

	/** The folder the image goes to. */
	public File folder() {
		return new File(new File(ApplicationUtil.getInternalStoragePath(), ApplicationConstant.FOLDER_NAME), ApplicationUtil.LOGO_FOLDER);
	}

	@Override
	public Boolean doInBackground(Object... urls) {
		File target = new File(folder(), fileName);
		filePath = target.getPath();
		return download(String.valueOf(urls[0]), target);
	}

	@Override
	public void onPostExecute(Boolean downloaded) {
		if (owner instanceof DownloadState) {
			if (downloaded) {
				((DownloadState) owner).completed++;
			} else {
				((DownloadState) owner).failed++;
			}
		}
		if (listener != null) {
			listener.onTaskCompleted(downloaded, fileName, filePath, downloaded);
		}
	}

	/** Fetches the address into the file, replacing it; false when the server gives no file. */
	public static boolean download(String url, File target) {
		try (Response response = DBAdapter.getHttpClient().newCall(new Request.Builder().url(url.trim()).build()).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				return false;
			}
			target.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(target)) {
				out.write(response.body().bytes());
			}
			return true;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		}
	}
}
