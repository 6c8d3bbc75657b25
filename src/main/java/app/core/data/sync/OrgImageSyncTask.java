package app.core.data.sync;

import android.content.Context;

import com.talbevel.app.util.ApplicationUtil;

import app.sync.ImageDownloadTask;

/**
 * Downloads the organization's image named in the member's site info into the logo folder, named
 * after the last part of its address. An empty address downloads nothing.
 */
public class OrgImageSyncTask extends ImageDownloadTask {

	public String url;

	public OrgImageSyncTask(Context context, String url) {
		super(context, null, ApplicationUtil.getFileNameWithExt(url == null ? "" : url), null);
		this.url = url;
	}

	@Override
	public Boolean doInBackground(Object... ignored) {
		return url != null && !url.trim().isEmpty() && super.doInBackground(url);
	}
}
