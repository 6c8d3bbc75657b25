package com.talbevel.app.interfaces;

/**
 * Told when a file download task ends: whether it succeeded, the file name, the file path and
 * whether the server's response was valid.
 */
public interface OnTaskCompleted {

	public void onTaskCompleted(boolean downloaded, String fileName, String filePath, boolean responseValid);
}
