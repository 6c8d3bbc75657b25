/*
 * Extends INetworkService with properties for downloading one file: source URL, local name, path
 * and directory, MIME and content type, checksum and size text. It also adds read-only progress
 * figures.
 */
package com.talbevel.app.sync.interfaces;

public interface IFileDownloadNetworkService extends INetworkService {

	public String getFileUrl();

	public void setFileUrl(String a_fileUrl);

	/**
	 * Sizes and byte counts are int, so they cannot exceed Integer.MAX_VALUE bytes.
	 */
	public int getFileSize();

	public void setFileName(String a_name);

	public void setFilePath(String filePath);

	public void setMimeType(String a_mimeType);

	public void setDownloadDirectory(String path);

	public String getFileName();

	public String getFilePath();

	public void setFileChecksum(String fileChecksum);

	public int getProgress();

	public int getDownloadedBytes();

	public int getTotalBytes();

	public String getContentType();

	public void setContentType(String contentType);

	public void setFileSizeText(String fileSizeText);

	public void setFileUrlLocal(String fileUrlLocal);

}
