package com.talbevel.app.util;

import java.io.File;

/**
 * Storage checks of the app's internal storage.
 */
public class StorageUtils {

	/** Below this many free bytes the app warns that storage is low. */
	public static final long LOW_STORAGE_BYTES = 100L * 1024L * 1024L;

	/** Whether the app's storage has at least LOW_STORAGE_BYTES free. */
	public static boolean getAvailableStorageApp() {
		String path = ApplicationUtil.getInternalStoragePath();
		if (path == null || path.isEmpty()) {
			return true;
		}
		return new File(path).getUsableSpace() >= LOW_STORAGE_BYTES;
	}
}
