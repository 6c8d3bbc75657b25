package app.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts downloaded files in place: a finished partial download is moved to its final name, and an
 * image stream is written to its file.
 */
public class FileSaver {

	/**
	 * Moves the completed download at partPath to target, replacing an older copy.
	 */
	public boolean save(File target, String partPath) {
		File part = new File(partPath);
		if (!part.exists()) {
			return false;
		}
		if (target.exists() && !target.delete()) {
			return false;
		}
		return part.renameTo(target);
	}

	/**
	 * Writes the stream to target, making its folder when needed. The stream is not closed.
	 */
	public boolean save(File target, InputStream input) {
		File folder = target.getParentFile();
		if (folder != null && !folder.exists() && !folder.mkdirs()) {
			return false;
		}
		try (OutputStream output = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			target.delete();
			return false;
		}
	}
}
