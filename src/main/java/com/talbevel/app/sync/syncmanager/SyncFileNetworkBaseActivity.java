/*
 * Downloads sync files, media attachments and images over OkHttp into folders under
 * DBAdapter.plibDirectory, and records each transfer in the sync_table, content, activity_wall and
 * sync_image tables. downloadFile and downloadMedia resume from the bytes already on disk and
 * request the rest in ranges of roughly 512 KiB. They loop until the byte count reaches the total
 * stored in sync_table. downloadImage fetches a whole image in one request. All three retry once
 * by calling themselves with a higher counter, and bump failed counts through the increment
 * helpers. Progress and counters are static fields shared by every instance, read back by
 * SyncEventManager listeners through the getters.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;
import android.os.StatFs;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.IImageDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.KeyStoreSocketFactory;
import app.sync.KeyStoreTrustManager;
import app.sync.TlsSocketFactory;
import app.model.SyncState;
import app.storage.FileSaver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SyncFileNetworkBaseActivity extends SyncBaseActivity implements IFileDownloadNetworkService,INetworkService,IImageDownloadNetworkService{
	/**
	 * These counters are static, so all instances and subclasses share one value. The setters
	 * write them through the class name and the getters read them back, so progress from one
	 * download is visible to every instance.
	 */
	public static int  totalSize;
	public static int  downloadedSize;
	public static int  errorCount;
	public static int  syncCount;
	public static int  progress;
	public static int  retryCount;
	public static int  timeoutValue;
	public static int  sessionCount;
	public static int  pendingCount;
	public static int  flagValue;
	public static int  imageWidth;
	public static int  cacheCount;
	/**
	 * Per-instance details of the item being downloaded, filled through the setters before a
	 * download method runs.
	 */
	public String fileName;
	public String fileUrlLocal;
	public String contentType;
	public String mimeType;
	public String fileSizeText;
	public String contentName;


	/**
	 * Reports the percentage that downloadFile stores through setDownloadLimit; downloadMedia and
	 * downloadImage never change it.
	 */
	@Override
	public int getProgress() {

		return progress;
	}


	/**
	 * Returns the shared downloadedSize counter, which downloadFile and downloadMedia raise by one
	 * per item on the first attempt, so it counts items started rather than bytes.
	 */
	@Override
	public int getDownloadedBytes() {
		
		return downloadedSize;
	}


	@Override
	public String getContentType() {
		
		return contentType;
	}


	@Override
	public String getFileName() {
		
		return fileName;
	}


	/**
	 * Resumable file download into the content folder. Data goes to a part file named with a
	 * trailing "1", one range request per loop pass. When the byte count reaches total_file_size,
	 * FileSaver is called and the content, activity_wall and sync_table rows are marked done.
	 * counter is 0 on the first call. A failed reply, missing connection or exception makes one
	 * recursive retry with counter 1. An exception on that retry is rethrown to the caller.
	 */
	public SyncState downloadFile(int counter) throws Exception {
		SyncState resState=new SyncState();
		// The URL up to "&token" is the key for sync_table.method and content.file_url. If
		// "&token" is absent, indexOf gives -1 and substring throws before the try, so no failure
		// is recorded.
		String method = getServiceURL().substring(0, getServiceURL().indexOf("&token"));
		boolean success = false; 
		InputStream input = null;
		long currentBytes = 0;  // Default start from beginning
		
		try{
			URL url = new URL(getServiceURL());
			MLog.debug("file download service url -= " + method);
			
			if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {

				// Only the first call counts the file, so a retry does not count it twice.
				if(counter == 0)
					setDownloadedSize(getDownloadedBytes() + 1);

				SyncEventManager syncEventManager = SyncEventManager.getInstance();
				syncEventManager.fireUpdateFileProgress(this, true);

				FileSaver utilityClass = new FileSaver();

				String strCurrentBytes  = getFileSizeText();
				// Non-numeric text makes parseInt throw, which lands in the catch as a failed
				// attempt. The value is replaced below by whatever is found on disk.
				if(strCurrentBytes != null && !strCurrentBytes.trim().equals(""))
					currentBytes = Integer.parseInt(strCurrentBytes);

				long totalBytes = 0;
				String status_str = null;

				setFileName(getFileName());
				String query = "SELECT total_file_size FROM sync_table where method="+sqlQuote(method);

				ArrayList<ArrayList<String>> synckDetailsList = ApplicationUtil.getInstance().selectListFromQuery(query,
						context);
				// When several rows match, the last non-empty one wins. With no row totalBytes
				// stays 0, so the loop goes straight to the branch that marks the file complete.
				if(null != synckDetailsList && synckDetailsList.size() > 0){

					for(int j = 0; j < synckDetailsList.size(); j++){
						status_str = synckDetailsList.get(j).get(0);
						if(status_str != null && !status_str.equals(""))
							totalBytes = Integer.parseInt(status_str);
					}

				}


				String contentFile  =  DBAdapter.plibDirectory+File.separator
						+ApplicationConstant.FOLDER_NAME+File.separator+"content"+
						File.separator + getFileName();

				// The resume point comes from disk, checked in order: the finished file under its
				// own name, then the partial file with "1" appended, else 0.
				File file = new File(contentFile);
				if(file.exists()){
					currentBytes =  file.length();
					MLog.warn("file exists in folder downloaded == "+ currentBytes);
				}else{		
					contentFile = DBAdapter.plibDirectory+File.separator
							+ApplicationConstant.FOLDER_NAME+File.separator+"content"+
							File.separator + getFileName()+"1";
					file = new File(contentFile);
					if(file.exists()){
						currentBytes = file.length();
						MLog.warn("file exists with one name == "+file.getAbsolutePath() + "downloaded ==  "+currentBytes);
					}else{
						MLog.warn("file does not exists in folder so marking download size 0");
						currentBytes = 0;
					}
				}

				StatFs stat = new StatFs(DBAdapter.plibDirectory);

				long blocksize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();

				boolean retrycheck  = true; 

				// Each pass downloads one range. A pass leaves only through continue, for the next
				// range, or break, so a retry happens by recursion, never by looping.
				while(retrycheck){

					// Checked on every pass, so losing the connection between ranges saves the
					// byte count and retries instead of throwing.
					if(ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)){

						ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = true;
						ApplicationConstantBase.FILE_SYNC_FLAG = true;

						if(currentBytes < totalBytes){

							// Percent done as a whole number, e.g. 262144 of 1048576 bytes gives
							// 26214400 / 1048576 = 25. The multiply is done in long before
							// dividing, and totalBytes is above currentBytes here, so it is never
							// zero.
							long byeseState = (100*currentBytes);
							int setDownloadLimit=(int) (byeseState/totalBytes);
							setDownloadLimit(setDownloadLimit);
							syncEventManager.fireUpdateFileProgress(this, true); 
							OkHttpClient client = DBAdapter.getHttpClient();
							String path  =  DBAdapter.plibDirectory+File.separator
									+ApplicationConstant.FOLDER_NAME+File.separator+"content"+
									File.separator +getFileName()+"1";
							file = new File(path);
							Request request; 

							// resume from the end of the partial file, one chunk per request
							if(file.exists()){
								// Asks for the range that follows the bytes already held, e.g.
								// 524289 bytes on disk gives "bytes=524289-1048577".
								long fileSize  = currentBytes + 512*1024;
								request = new Request.Builder()
										.url(getServiceURL())
										.header("Range", "bytes=" + currentBytes + "-" + fileSize)
										.header("Connection","Close")
										.build();
							}else{
								// No part file yet, so the request starts at currentBytes with a
								// fixed end of 524288, e.g. "bytes=0-524288" on a fresh start.
								request = new Request.Builder()
										.url(getServiceURL())
										.header("Range", "bytes=" + currentBytes + "-" + 512 * 1024)
										.header("Connection","Close")
										.build();
							}   	

							Response response = client.newCall(request).execute();
							input=response.body().byteStream();
							String contenttype = response.header("Content-Type", "");
							int responseCode=response.code();
							// A JSON body counts as an error reply even with an accepted status
							// code, so server error messages never get written into the file.
							if ((responseCode==200||responseCode==301||responseCode==302||responseCode==303||responseCode==304||responseCode==206)
									&& !(contenttype.toLowerCase().contains("application/json"))) 
							{
								String partFile = DBAdapter.plibDirectory+File.separator
										+ApplicationConstant.FOLDER_NAME+File.separator+"content"+
										File.separator + getFileName()+"1";

								FileOutputStream fos;
								// At offset 0 the part file is truncated so stale bytes cannot
								// come before the new data; otherwise the chunk is appended after
								// what is already there.
								if(currentBytes == 0){
									fos=new FileOutputStream(partFile);
								}
								else {
									fos = new FileOutputStream(partFile, true);
								}
								BufferedOutputStream bufferOutputStream = new BufferedOutputStream(fos, 8192);
								try {
									byte data[] = new byte[8192];
									int cnt;
									// currentBytes grows by the bytes actually read, not the bytes
									// requested, so the next Range starts right after the last
									// byte written.
									while ((cnt = input.read(data, 0, 8192)) >= 0) {
										currentBytes += cnt;
										MLog.warn("downloading"+ fileName + "== "+ currentBytes );
										bufferOutputStream.write(data, 0, cnt);
									}
									bufferOutputStream.flush();
								} finally {
									bufferOutputStream.close();
								}
								fos.close(); 
								if(input !=null)
									input.close();

								// more chunks left, request the next range
								if (currentBytes < totalBytes)
									continue;

								// The storage root gets a fallback before the final paths are
								// built from it.
								if (DBAdapter.plibDirectory == null || DBAdapter.plibDirectory.equals(""))
									DBAdapter.plibDirectory = ApplicationUtil.getInternalStoragePath();

								String contentDir = DBAdapter.plibDirectory+File.separator
										+ApplicationConstant.FOLDER_NAME+File.separator+"content"+
										File.separator;
								File source_file = new File(contentDir + getFileName());
								String dest_path = contentDir + getFileName() + "1";
								// The finished file path and the part file path go to
								// FileSaver.save. The database is marked done only when it returns
								// true; otherwise the failure is counted and the loop still ends.
								boolean testStatus = utilityClass.save(source_file,dest_path);
								if(testStatus){
									String query1 = "update content set status=1, file_url_local="+ sqlQuote(getFileUrlLocal()) +" where file_url="+sqlQuote(method);
									ApplicationUtil.getInstance().updateQuery(query1, context);
									// Unhides activity wall entries whose entity_id equals the
									// cmid of the content row for this URL, so the item appears
									// once its file is present.
									String query2 = "update activity_wall set hide_activity=0 where entity_id="
											+ sqlQuote(ApplicationUtil.getInstance().getColumnFormTable(context, "content",
													new String[]{"cmid"}, " file_url=" + sqlQuote(method) + " "));
									ApplicationUtil.getInstance().updateQuery(query2, context);
									String query3 = "update sync_table set status=1 , downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
									ApplicationUtil.getInstance().updateQuery(query3, context);     /*update status 1 on successful download*/
									// The part file is no longer needed once the save has
									// succeeded.
									File dest_file = new File(dest_path);
									if (dest_file.exists())
										dest_file.delete();
								}else{
									incrementFailedCount(method);
								}
								break;

							}else{

								// The reached byte count is saved before the retry so a later run
								// can resume from it.
								query = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
								ApplicationUtil.getInstance().updateQuery(query, context);

								//Adding the failed count for failed file download.
								incrementFailedCount(method);

								// The recursive call gets counter 1. Any further failure there
								// raises it to 2 and stops, so there is at most one retry. Its
								// result replaces resState, but its synced flag is overwritten
								// below.
								counter++;
								if(counter<2){
									MLog.debug("file download called from inside if counter== "+counter);
									resState =downloadFile(counter);
								}
								else{
									MLog.debug("file download called not from inside else counter== "+counter);
								}

								break ;
							}

						}else{
							// The file on disk already covers the total, so the content and
							// sync_table rows are marked done without any request.
							String query1 = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
							String query2 = "update content set status=1, file_url_local="+ sqlQuote(getFileUrlLocal()) +" where file_url="+sqlQuote(method);
							ApplicationUtil.getInstance().updateQuery(query2, context);
							ApplicationUtil.getInstance().updateQuery(query1, context);
							String query3 = "update sync_table set status=1 , downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
							ApplicationUtil.getInstance().updateQuery(query3, context);  /*update status 1 on successful download*/
							break;
						}

					}else{
						// No token or no connection: progress is saved and one retry is made, but
						// no failed count is added.
						query = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
						ApplicationUtil.getInstance().updateQuery(query, context);

						counter++;
						if(counter<2){
							MLog.debug("file download called from inside if else counter== "+counter);
							resState =downloadFile(counter);
						}
						else{
							MLog.debug("file download called not else from inside else counter== "+counter);
						}
						break;
					}
				}

				// success becomes true whenever this branch ends without an exception, including
				// after an error reply or a save that returned false.
				success = true;

			} 

			else {
				// Without an access token nothing is downloaded and the returned state reports not
				// synced.
				ApplicationConstantBase.FILE_SYNC_FLAG = false;
			}

		}catch(Exception ex){
			// The first exception records progress and a failure, then retries. The second is
			// rethrown. success stays false in this frame, so the state returned after a retry is
			// marked not synced.
			MLog.warn("Check if socket exception ="+ex);
			MLog.debug("file download catch exception");
			String query = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
			ApplicationUtil.getInstance().updateQuery(query, context);
			success = false;
			ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = false;
			incrementFailedCount(method);
			counter++;
			if (input != null)
				input.close();
			if(counter>=2)
				throw ex;
			MLog.debug("file download called inside counter== "+counter);
			resState = downloadFile(counter);
		}finally {
			MLog.warn("inside finally after socket connect NOSSLv3");
			if (input != null){
				input.close(); 
			}
			boolean useHttps = ApplicationConstantBase.SITE_URL_IS_HTTPS;
		}
		MLog.warn("ZORVEX\u00a0Networ Download Status "+success+" "+resState.getName());

		// The synced flag always reflects this frame's success, whatever a recursive retry set.
		resState.setSynced(success);
		if (input != null)
			input.close();
		return resState;
		
	}


	@Override
	public void setContentType(String contentType) {
		this.contentType = contentType;
		
	}


	@Override
	public void setFileSizeText(String fileSizeText) {
		this.fileSizeText = fileSizeText;
		
	}


	@Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
		
	}


	/**
	 * The whole-number percentage lands in the shared progress field that getProgress returns.
	 */
	public void setDownloadLimit(int byeseState) {
		SyncFileNetworkBaseActivity.progress = byeseState;
		
	}


	/**
	 * Writes the shared counter read by getDownloadedBytes.
	 */
	public void setDownloadedSize(int downSize) {
		SyncFileNetworkBaseActivity.downloadedSize = downSize;
		
	}


	@Override
	public int getFileSize() {
		
		return totalSize;
	}


	@Override
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
		
	}


	@Override
	public void setFileUrlLocal(String fileUrlLocal) {
		this.fileUrlLocal = fileUrlLocal;
		
	}


	/**
	 * Writes the shared total read by getFileSize.
	 */
	public void setTotalSize(int parseInt) {
		SyncFileNetworkBaseActivity.totalSize = parseInt;
		
	}

public void setSessionCount(int value) {
	SyncFileNetworkBaseActivity.sessionCount=value;
}
public void setCacheCountValue(int value)
{

	SyncFileNetworkBaseActivity.cacheCount=value;
}
	
	/**
	 * Resumable download of a media attachment, following the same range, retry and failure-count
	 * scheme as downloadFile. Bytes are written straight into the target file under media or
	 * media/sent rather than into a part file. Only sync_table is updated on completion, and no
	 * percentage is stored.
	 */
	public SyncState downloadMedia(int counter)throws Exception{
		
		SyncState resState=new SyncState();
		String method = getServiceURL().substring(0, getServiceURL().indexOf("&token"));
		InputStream input = null;
		boolean success = false; 
		long currentBytes = 0;

		try{
			URL url = new URL(getServiceURL());
			
			MLog.debug("file download service url -= " + method);
			
			
			if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("")) {
				ApplicationConstantBase.FILE_SYNC_FLAG = false;
				
			} else {

				if(counter == 0)
				setDownloadedSize(getDownloadedBytes() + 1);

				SyncEventManager syncEventManager = SyncEventManager.getInstance();
				syncEventManager.fireUpdateFileProgress(this, true);

				String strCurrentBytes = getFileSizeText();
				if(strCurrentBytes != null && !strCurrentBytes.trim().equals(""))
					currentBytes = Integer.parseInt(strCurrentBytes);

				long fileSize = 0;
				String tempSize = null;

				setFileName(getFileName());
				String query = "SELECT total_file_size FROM sync_table where method="+sqlQuote(method);

				ArrayList<ArrayList<String>> synckPendingFileList = ApplicationUtil.getInstance().selectListFromQuery(query,
						context);
				if(null != synckPendingFileList && synckPendingFileList.size() > 0){
					for(int j = 0; j < synckPendingFileList.size(); j++){
						tempSize = synckPendingFileList.get(j).get(0);
						if(tempSize != null && !tempSize.equals(""))
							fileSize = Integer.parseInt(tempSize);
					}
				}


				String testName;
				// Creates media/sent in advance so a later write into it does not fail for a
				// missing folder. A failed mkdirs is only logged.
				File testFile = new File(DBAdapter.plibDirectory + File.separator + ApplicationConstant.FOLDER_NAME   + File.separator + "media" + File.separator + "sent");
			    if (!testFile.exists()) {
			        if (testFile.mkdirs()) {
			        	 MLog.debug("Multiple directories are created! sync");
			        } else {
			        	 MLog.debug("Failed to create multiple directories! sync");
			        }
			    }
			    // For forum, chat and message attachments, the folder depends on who sent the
			    // entry identified by getEntityId.
			    if(getFilePath() != null && (getFilePath().equals("forumpost") || getFilePath().equals("chatpost") || getFilePath().equals("messagepost"))){
			    	String queryForSelect;
			    	

			    	if(getFilePath().equals("chatpost")){
			    		queryForSelect = "SELECT from_user_id FROM chatroom_messages where server_chat_id="+sqlQuote(getEntityId());

			    	}else if(getFilePath().equals("messagepost")){
			    		queryForSelect = "SELECT useridfrom FROM message_inbox where server_id="+sqlQuote(getEntityId());

			    	}else{
			    		queryForSelect = "SELECT from_user_id FROM forum_post where server_post_id="+sqlQuote(getEntityId());

			    	}
					
					 
					ArrayList<ArrayList<String>> synckDetailsList = ApplicationUtil.getInstance().selectListFromQuery(queryForSelect,
							context);
					if(null != synckDetailsList && synckDetailsList.size() > 0){
						testName = "";
						// files sent by the current user are kept in the "sent" folder
						for(int j = 0; j < synckDetailsList.size(); j++){
							String get = synckDetailsList.get(j).get(0);
							// When several rows match, the last one decides the path. An empty
							// result below falls back to the sent folder.
							if(get.equals(ApplicationUtil.userId)){

								testName = DBAdapter.plibDirectory + File.separator + ApplicationConstant.FOLDER_NAME   + File.separator + "media" + File.separator + "sent"+File.separator + getFileName();
							}
							else
								testName = DBAdapter.plibDirectory + File.separator + ApplicationConstant.FOLDER_NAME   + File.separator + "media" + File.separator + getFileName();
								
						}
					}else{
						testName = DBAdapter.plibDirectory + File.separator + ApplicationConstant.FOLDER_NAME    + File.separator + "media" + File.separator + "sent"+File.separator + getFileName();
					}

			    }else {
			    	// Other file paths leave the target name empty, so the existence check below
			    	// finds no file and counting starts at 0.
			    	testName = "";

			    }

			    
			    
			    File file = new File(testName);
				if(file.exists()){
					currentBytes = file.length();
					MLog.warn("file exists in folder downloaded == "+ currentBytes);
				}else{		
					MLog.warn("file does not exists in folder so marking download size 0");
					currentBytes = 0;
				}

				boolean retrycheck  = true; 
				while(retrycheck){

					if(ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)){
						ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = true;
						ApplicationConstantBase.FILE_SYNC_FLAG = true;
						

						if(currentBytes < fileSize){

							syncEventManager.fireUpdateFileProgress(this, true);

							// A separate client is built for each range, with a 60-second connect
							// timeout and TlsSocketFactory. Its trust manager wraps a key store
							// freshly loaded with no data.
							KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
							trustStore.load(null, null);
							new KeyStoreSocketFactory(trustStore);
							KeyStoreTrustManager trustManager = new KeyStoreTrustManager(trustStore);

							OkHttpClient client = new OkHttpClient.Builder()
									.connectTimeout(60000,TimeUnit.MILLISECONDS)
									.sslSocketFactory(new TlsSocketFactory(), trustManager)
									.build();

							Request request;

							File file1 = new File(testName);
							if (!file1.exists()) {
								request = new Request.Builder()
										.url(getServiceURL())
										.header("Range", "bytes=" + currentBytes + "-" + 512 * 1024)
										.header("Connection", "Close")
										.build();

							} else {
								long fileSizeNew = currentBytes + 512 * 1024;
								request = new Request.Builder()
										.url(getServiceURL())
										.header("Range", "bytes=" + currentBytes + "-" + fileSizeNew)
										.header("Connection", "Close")
										.build();

							}

							Response response = client.newCall(request).execute();
							input = response.body().byteStream();
							String contenttype = response.header("Content-Type", "");
							int responseCode = response.code();
							
							if ((responseCode==200||responseCode==301||responseCode==302||responseCode==303||responseCode==304||responseCode==206)
									&& !(contenttype.toLowerCase().contains("application/json")))
							{

								FileOutputStream fos;
								// The target file is truncated on a fresh start and appended to
								// when resuming, with no separate part file.
								if(currentBytes == 0)
									fos=new FileOutputStream(testName);
								else
									fos=new FileOutputStream(testName, true);

								BufferedOutputStream bufferOutputStream = new BufferedOutputStream(fos, 8192);
								try {
									byte data[] = new byte[8192];
									int cnt;
									while ((cnt = input.read(data, 0, 8192)) >= 0) {
										currentBytes += cnt;
										bufferOutputStream.write(data, 0, cnt);
										mLog.warn(" downloaded data "+getFileName()+" ------"+currentBytes);
									}

									bufferOutputStream.flush();
								} finally {
									bufferOutputStream.close();
								}
								fos.close();
								if(input !=null)
									input.close();

								// more chunks left, request the next range
								if(fileSize != currentBytes)
									continue;

								// Completion needs currentBytes to equal fileSize exactly; then
								// the storage root gets its fallback and the row is marked done.
								if (DBAdapter.plibDirectory == null || DBAdapter.plibDirectory.equals("")){
									DBAdapter.plibDirectory = ApplicationUtil.getInternalStoragePath();
									
								}

								query = "update sync_table set status=1 , downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
								ApplicationUtil.getInstance().updateQuery(query, context);
								break;

							}else{

								query = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
								ApplicationUtil.getInstance().updateQuery(query, context);
								incrementFailedCount(method);

								counter++;
								if(counter<2 ){
									MLog.debug("file download called from inside if counter== "+counter);
									resState =downloadMedia(counter);
								}
								else{
									MLog.debug("file download called not from inside else counter== "+counter);
								}

								break ;
							}

						}else{
							// What is on disk already reaches the total, so the row is marked done
							// without any request.
							query = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
							ApplicationUtil.getInstance().updateQuery(query, context);

							query = "update sync_table set status=1 , downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
							ApplicationUtil.getInstance().updateQuery(query, context);
							break;
						}


					}else{
						query = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
						ApplicationUtil.getInstance().updateQuery(query, context);

						counter++;
						if(counter<2 ){
							MLog.debug("file download called from inside if else counter== "+counter);
							resState =downloadMedia(counter);
						}
						else{
							MLog.debug("file download called not else from inside else counter== "+counter);
						}
						break;
					}
				}

				// As in downloadFile, success is true whenever this branch ends without an
				// exception.
				success = true;

			} 
		}catch(Exception ex){

			// First exception: record the failure and retry once; second exception: rethrow.
			MLog.debug("file download catch exception");

			String query = "update sync_table set downloaded_file_size = '" + currentBytes + "' where method="+sqlQuote(method);
			ApplicationUtil.getInstance().updateQuery(query, context);
			success = false;
			ApplicationConstantBase.FILE_DOWNLOAD_RUNNING = false;

			incrementFailedCount(method);

			counter++;
			if (input != null)
				input.close();
			if(counter>=2)
				throw ex;
			MLog.debug("file download called inside counter== "+counter);
			resState = downloadMedia(counter);
		}
		finally {
			if (input != null) 
				input.close();

			boolean useHttps = ApplicationConstantBase.SITE_URL_IS_HTTPS;
		}
		resState.setSynced(success);
		if (input != null)
			input.close();
		return resState;

	}


	/**
	 * Downloads an image whole, in one request, to getFileUrlLocal and sets sync_image.status to 1
	 * when FileSaver reports a verified save. Failures go to incrementImageFailedCount and get one
	 * recursive retry, and a second exception is rethrown. Unlike the other downloads, the token
	 * and connection are checked once, before any work.
	 */
	public SyncState downloadImage(int counter)throws Exception{

		SyncState resState=new SyncState();
		String strURL = getServiceURL();
		int tokenIndex = getServiceURL().indexOf("&token");
		boolean success = false; 
		String method = strURL.substring(0, tokenIndex);
		InputStream is = null;

		try{
			URL url = new URL(getServiceURL()); 
			if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {

				// The first attempt adds one to the shared session counter, so a retry does not
				// count twice.
				if(counter == 0)
				setSessionCount(getSessionCount() + 1);

				SyncEventManager syncEventManager = SyncEventManager.getInstance();
				syncEventManager.fireUpdateFileProgress(this, false);
				
				FileSaver utilityClass = new FileSaver();

				StatFs stat = new StatFs(DBAdapter.plibDirectory);
				// Free bytes are available blocks times block size. With getFreeSpace returning 0
				// here, the check passes whenever StatFs reports non-negative space.
				long blocksize = stat.getBlockSize();

				// only download when there is enough free space
				if(stat.getAvailableBlocks()*blocksize >= getFreeSpace()){

					ApplicationConstantBase.IMAGE_SYNC_FLAG = true; 

					syncEventManager.fireUpdateFileProgress(this,	 false);

					// No Range header: images are fetched in a single response using the shared
					// client from DBAdapter.
					Response response=DBAdapter.getHttpClient().newCall(new Request.Builder()
							.url(getServiceURL())
							.header("Connection", "Close")
							.build()).execute();					
					is=response.body().byteStream();
					String contenttype = response.header("Content-Type", "");
					int responseCode = response.code();
					
					if ((responseCode==200||responseCode==301||responseCode==302||responseCode==303||responseCode==304||responseCode==206)
							&& !(contenttype.toLowerCase().contains("application/json"))) {
						
						String DestinationPath = getFileUrlLocal();
						File f = new File(DestinationPath);
						
						// FileSaver writes the stream to the local path and reports whether the
						// save was verified.
						boolean verfiedSave = utilityClass.save(f,is);
						if (verfiedSave) {
							String query = "update sync_image set status=1 where method="+sqlQuote(method);
							ApplicationUtil.getInstance().updateQuery(query, context);
						}
						else{
							incrementImageFailedCount(method);
						}
						is.close();
					} else { 
						// An error reply counts a failure and retries once. Its result replaces
						// resState, but synced is set from this frame below.
						incrementImageFailedCount(method);
						counter++;
						if(counter<2 ){
							resState =downloadImage(counter);
						}

					}
				}

				// Also reached when there is too little space and nothing was fetched, so the
				// state still reports synced.
				success = true;

			} else {
				// No token or no connection: the image flag is cleared and the state reports not
				// synced.
				ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
			}
		} catch (Exception ex) { 
			incrementImageFailedCount(method);
			counter++;
			if (is != null)
				is.close();
			if(counter>=2)
				throw ex;
			resState = downloadImage(counter);
		} finally {
			if (is != null) {
				is.close();
			}
			boolean useHttps = ApplicationConstantBase.SITE_URL_IS_HTTPS;
		}

		resState.synced = success;
		return resState;
	}
public String getFileSizeText() {
		
		return fileSizeText;	

	}
public void setErrorCount(int i) { 
		SyncFileNetworkBaseActivity.errorCount = i;
	
}
public int getErrorCount() {
	
	return errorCount;
}
public void setFlagValue(int i) {

	SyncFileNetworkBaseActivity.flagValue = i;
}
@Override
public int getFlagValue() {
	
	return flagValue;
}
public void setPendingCount(int i) {

	SyncFileNetworkBaseActivity.pendingCount = i;
}
public int getPendingCount() {

	return pendingCount;
}
@Override
public int getRetryCount() {

	return retryCount;
}
public void setRetryCount(int count) {

	SyncFileNetworkBaseActivity.retryCount = count;
}

public void setTimeoutValue(int timeout) {

	SyncFileNetworkBaseActivity.timeoutValue = timeout;
}
@Override
public int getTimeoutValue() {
	return timeoutValue;
}
public void setSyncCount(int count) {
	
	SyncFileNetworkBaseActivity.syncCount = count;
}
@Override
public int getSyncCount() {
	return syncCount;
}
public int getCacheCount() {
    return  cacheCount;
}

@Override
public int getSessionCount() {
	return sessionCount;
}

public void setImageWidth(int width) {
	SyncFileNetworkBaseActivity.imageWidth = width;
}

public int getImageWidth() {
    return imageWidth;
}

/**
 * Bumps the failure count in both tables keyed by the same URL: sync_table.method and
 * content.file_url.
 */
public void incrementFailedCount(String method){
	String query1 = "update sync_table set failed_count= failed_count+1 where method="+sqlQuote(method);
	ApplicationUtil.getInstance().updateQuery(query1, context);
	query1 = "update content set failed_count= failed_count+1 where file_url="+sqlQuote(method);
	ApplicationUtil.getInstance().updateQuery(query1, context);
}

/**
 * Images only have a sync_image row, so only that count rises.
 */
public void incrementImageFailedCount(String method){
	String query1 = "update sync_image set failed_count= failed_count+1 where method="+sqlQuote(method);
	ApplicationUtil.getInstance().updateQuery(query1, context);
}

public String getMimeType() {
	
	return mimeType;
}

public String getFileUrlLocal() {
	
	return fileUrlLocal;
}

/**
 * The minimum free bytes downloadImage needs. Returning 0 lets any non-negative amount of space
 * pass.
 */
public long getFreeSpace() {
    return 0L;
}

/**
 * Wraps the value in single quotes and doubles any embedded quote, e.g. a'b becomes 'a''b'. A null
 * is turned into the text "null" first.
 */
private static String sqlQuote(Object value) {
	return DatabaseUtils.sqlEscapeString(String.valueOf(value));
}
}
