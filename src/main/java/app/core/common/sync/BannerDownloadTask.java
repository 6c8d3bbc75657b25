package app.core.common.sync;

import android.content.Context;

import com.talbevel.app.util.ApplicationUtil;

/**
 * Downloads the organizer's image shown as the conference banner into the conference folder,
 * named after the last part of its address.
 */
public class BannerDownloadTask extends ImageFileDownloadTask {

	public BannerDownloadTask(Context context, String url) {
		super(context, url, ApplicationUtil.getFileNameWithExt(url), null);
	}
}
