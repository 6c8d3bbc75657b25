package com.talbevel.app.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Removes from the app folder the attachment files of deleted notes and messages: the uploaded
 * ones ("UploadedFile", by their local name in media/sent) and the downloaded ones
 * ("DownloadedFile", by the name in their address, in media). Stops when done.
 */
public class DeleteFileFromTalbevel extends Service {

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String media = ApplicationConstant.FOLDER_NAME + File.separator + "media";
				for (MessagesAdapaterEntity entry : entries(intent, "UploadedFile")) {
					delete(new File(DBAdapter.basePath + File.separator + media + File.separator + "sent", String.valueOf(entry.getLocalMessageId())));
				}
				for (MessagesAdapaterEntity entry : entries(intent, "DownloadedFile")) {
					String url = entry.getAttachmentUrl();
					if (url != null && !url.isEmpty()) {
						delete(new File(DBAdapter.plibDirectory + File.separator + media, ApplicationUtil.getFileNameWithExt(url)));
					}
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@SuppressWarnings("unchecked")
	public static List<MessagesAdapaterEntity> entries(Intent intent, String name) {
		Serializable list = intent == null ? null : intent.getSerializableExtra(name);
		return list instanceof List ? (List<MessagesAdapaterEntity>) list : java.util.Collections.<MessagesAdapaterEntity>emptyList();
	}

	public static void delete(File file) {
		if (file.isFile() && !file.delete()) {
			ApplicationUtil.log.warn("could not delete " + file);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
