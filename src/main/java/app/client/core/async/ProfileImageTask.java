/*
 * Runs off the main thread. It fetches the address with DBAdapter's shared OkHttp client and
 * writes the raw response bytes into the image column of the user row whose user_server_id is
 * ApplicationUtil.userId. It returns true only when at least one row was updated.
 */
package app.client.core.async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the signed-in user's profile picture from the address in the site info and stores it
 * in the user's row (column image).
 */
public class ProfileImageTask extends AsyncTask<Object, Void, Boolean> {

	public Context context;
	public String url;

	public ProfileImageTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public Boolean doInBackground(Object... ignored) {
		// A null or blank address returns false before any request is made.
		if (url == null || url.trim().isEmpty()) {
			return false;
		}
		try (Response response = DBAdapter.getHttpClient().newCall(new Request.Builder().url(url.trim()).build()).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put("image", response.body().bytes());
			return DBAdapter.update("user", values, "user_server_id=?", ApplicationUtil.userId) > 0;
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			return false;
		}
	}
}
