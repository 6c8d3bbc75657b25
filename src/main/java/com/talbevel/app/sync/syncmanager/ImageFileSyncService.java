/*
 * Downloads pending images in two passes over processCommand. While downloadUrls is null,
 * loadDownloadQueue reads pending sync_image rows into five parallel lists, and the method then
 * reports network success, or worker success when nothing is queued. Once downloadUrls is set,
 * startDownloads creates one ImageDetailSyncService per entry, adds a topic for its file id to
 * detailTopics and fires an internal network hit. The constructor subscribes this instance for
 * internal network events. Each detail success or failure marks its topic once and moves the
 * progress counters. When every topic is marked, the counters are reset, the instance unsubscribes
 * and worker success is fired.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.IFileDownloadNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageFileSyncService extends FileImageDownloadModuleBaseActivity implements Runnable,ISyncInternalNetworkSubscriber {
	
    private ArrayList<String> downLoadManager = new ArrayList<String>();
	/**
	 * Null means the queue has not been loaded yet; processCommand branches on this to choose
	 * between loading and starting downloads.
	 */
	public ArrayList<String> downloadUrls    = null;
	/**
	 * fileNames, totalSizes, fileIds and localPaths are filled together with downloadUrls, so
	 * index i describes the same record in every list.
	 */
	public ArrayList<String> fileNames   = new ArrayList<String>();
	public ArrayList<String> totalSizes	  = new ArrayList<String>();
	public ArrayList<String> fileIds   	  = new ArrayList<String>();
    public ArrayList<String> localPaths      = new ArrayList<String>();
    /**
     * Holds one topic per started download, keyed by file id; markTopicReceived sets its received
     * flag.
     */
    public ArrayList<EntityIdArrDTOTopic> detailTopics = new ArrayList<EntityIdArrDTOTopic>();
    private final String TASK_FINISHED = "true";
	
	/**
	 * Constructor
	 */
	public ImageFileSyncService(){
		entityClassName = ImageFileSyncService.class.getSimpleName();
		serviceName     = ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY;
	    // Subscribing here is what lets internalNetworkSucceed and internalNetworkFailed be called
	    // on this instance; it unsubscribes once all topics are received, or when there is nothing
	    // to download.
	    SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
	    initializeLogger();
	}//end constructor 
	
	@Override
	public void updateFileProgress(INetworkService networkService, boolean isProgressPending) {
	}
	
	@Override
	public void setDownloadDirectory(String direcPath) {
	}
	
	@Override
	public void createRequestParams() {
		
		
	}
	
	/**
	 * Marks the detail response of the given service as received.
	 * @param topic INetworkService of detail response
	 * @return index of the topic, or -1 if it was already received or is not found
	 */
	public final int markTopicReceived(INetworkService topic) {
		// Stays -1 when no topic has the service's entity id, so an unknown callback changes no
		// counters.
		int topicRecivedIndex=-1;
		if(detailTopics!=null){
			for(int i=0; i<detailTopics.size(); i++){
				EntityIdArrDTOTopic entityTopic=detailTopics.get(i);
				if(topic.getEntityId().equals(entityTopic.getEntityid())){
					// A topic already marked returns -1, so a second callback for the same entity
					// is not counted twice; for topics [a, b], the first b callback returns 1 and
					// the next returns -1.
					if(detailTopics.get(i).getDetailResponseReceived()!=null && 
							detailTopics.get(i).getDetailResponseReceived().equals(TASK_FINISHED)){
						return -1;
					}
					detailTopics.get(i).setDetailResponseReceived(TASK_FINISHED);
					return i;
				}
			}
		}
		return topicRecivedIndex;
	}
	
	@Override
	public synchronized void internalNetworkFailed(INetworkService internalNetworkService) {
		try{
			// Only events from detail download services are handled; any other service name falls
			// through untouched.
			if(internalNetworkService.getServiceName()!=null && 
					  internalNetworkService.getServiceName().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)){
				networkFailedMessage = internalNetworkService.getServiceName() + internalNetworkService.getServiceURL();
                int index=markTopicReceived(internalNetworkService);
            	if(index!=-1){
	            	// A failed download still counts as done: the timeout value counts
	            	// completions, and the cache count is that count as a percentage of the error
	            	// count set in startDownloads. With 4 downloads, the third completion gives
	            	// 100*3/4 = 75.
	            	setTimeoutValue(getTimeoutValue()+1);
					setCacheCountValue(100*getTimeoutValue()/getErrorCount());
					setImageWidth(getImageWidth()-1);
					setSessionCount(getSessionCount()-1);
	            	networkFailedMessage=ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL +serviceURL;
            	}
            	// Progress is fired even for a duplicate or unknown callback, where the counters
            	// did not change.
            	SyncEventManager.getInstance().fireUpdateFileProgress(this, false);
				boolean allDetailReceived=allDetailsReceived();
				if(allDetailReceived){
					ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
					setImageWidth(0);
					setCacheCountValue(0);
					setSessionCount(0);
					setErrorCount(0);
					setTimeoutValue(0);
					setPendingCount(0);
					SyncEventManager.getInstance().fireUpdateFileProgress(this, false);
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		}
		catch(Exception e){
			// Any exception while handling the failure ends the image sync and reports the whole
			// worker as failed.
			ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
			networkFailedMessage = internalNetworkService.getServiceName() + internalNetworkService.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService internalNetworkService) {
		try{
			if(internalNetworkService.getServiceName()!=null &&
				 (internalNetworkService.getServiceName().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)) && 
				  detailTopics!=null && detailTopics.size()>0){
				int index=markTopicReceived(internalNetworkService);
            	if(index!=-1){
				setTimeoutValue(getTimeoutValue()+1);
				setCacheCountValue(100*getTimeoutValue()/getErrorCount());
				setImageWidth(getImageWidth()-1);
				setSessionCount(getSessionCount()-1);
				// Only a successful download raises the pending count; the failure path leaves it
				// alone.
				setPendingCount(getPendingCount()+1);
				}
				SyncEventManager.getInstance().fireUpdateFileProgress(this, false);
				boolean allDetailReceived=allDetailsReceived();
				if(allDetailReceived){
					setImageWidth(0);
					setCacheCountValue(0);
					setSessionCount(0);
					setErrorCount(0);
					setTimeoutValue(0);
					setPendingCount(0);
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
					ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
				}
				else{
					fileDownloader.logValue("image download sync detail sync ","else network succeed");
				}
			}
		}
		catch(Exception e){
			ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
			networkFailedMessage = internalNetworkService.getServiceName() + internalNetworkService.getServiceURL();
			exceptionMessage  = e;
			// An exception here is passed on as an internal network failure for the same service
			// rather than as a worker failure.
			SyncEventManager.getInstance().fireInternalNetworkFailed(internalNetworkService);
		}
	}
	
	

	public void processCommand() {
		try {
			// A set downloadUrls, even an empty one, means the queue is already loaded, so this
			// run starts the downloads.
			if(downloadUrls!=null){
				startDownloads();
			}
			else {
				loadDownloadQueue();
			
			
			if(downloadUrls==null){
				SyncEventManager.getInstance().fireNetworkFailed(this);
			}
			
			// An empty queue finishes the worker at once; otherwise network success is fired so
			// the download pass can follow.
			if(downloadUrls!=null && downloadUrls.isEmpty()){
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
			else{					
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireNetworkSucceed(this);
			}
			}
			
		} 
		catch (Exception exception) {
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}

	}

	@Override
	public void run() {
		processCommand();
	}
	
	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public String getFilePath() {
		return null;
	}
	
	@Override
	public void setException(Exception exception) {
		
		exceptionMessage = exception;
	}

	@Override
	public void startInternalNetworkHit(INetworkService internalNetworkService) {
		// Only hits for detail download services are forwarded to SyncQueueManager; others are
		// ignored here.
		if(internalNetworkService.getServiceName()!=null && internalNetworkService.getServiceName().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL) ){			
			SyncQueueManager.getInstance().startInternalNetworkHit(internalNetworkService);
		}
	}
	

	/**
	 * Verify if all detail responses are received
	 * @return true/false
	 */
	public final boolean allDetailsReceived() {
		// Starts false, so an empty topic list returns false. The loop stops at the first topic
		// not marked finished, so true needs every topic marked.
		boolean allTopicFinished=false;
		for(int i=0; i<detailTopics.size(); i++){
			EntityIdArrDTOTopic entityTopic=detailTopics.get(i);
			if(entityTopic.getDetailResponseReceived()==null || !entityTopic.getDetailResponseReceived().equals(TASK_FINISHED)){
				allTopicFinished=false;
				break;
			}
			else {
				allTopicFinished=true;
			}
		}
		return allTopicFinished;
	}


	
	public void loadDownloadQueue() throws Exception {
		fileDownloader.logValue("", "image download service download called");
			
		ArrayList<ArrayList<String>> downloadRecords			= null;
		String tableName="sync_image";
		// Selects rows with status 0 and fewer than four failures. Columns come back in this
		// order, so index 0 is the URL, 1 the size, 2 the id and 3 the file name.
		downloadRecords = ApplicationUtil.getInstance().uploadListFromDB(tableName, new String[] { "method", "total_size", "id","file_name" },  "status=0 and failed_count < 4", context);
		
		if(downloadRecords!=null && (!downloadRecords.isEmpty())){			
			UserEntity userEntity=new UserEntity();
			userEntity.updateUserSyncStatus("image_download","0");
			
			downloadUrls  = new ArrayList<String>();
			for (int i = 0; i < downloadRecords.size(); i++) {
				
				ArrayList<String> array = downloadRecords.get(i);
				 String fileId		= array.get(2);
				 String downloadUrl	= array.get(0);
				 String fileName	= array.get(3);
				 String size	    = array.get(1);
				 // Each URL gets the current access token appended as a query parameter.
				 downloadUrl+="&token="+ApplicationUtil.accessToken;
				String local_path = File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator+"image"+File.separator;
				fileDownloader.logValue("image service local path--->", local_path);
				File folder=new File(DBAdapter.storagePath, local_path);
				if(!folder.exists())
				folder.mkdirs();
				local_path=DBAdapter.storagePath+local_path+fileName;
				fileDownloader.logValue("image service local path--->", local_path);
				// A file name that resolves outside the image folder, such as one containing
				// "../", skips the whole record, so all five lists stay aligned.
				if(!isInsideFolder(folder, new File(local_path))){
					continue;
				}
				// Any existing file at the target path is deleted before it is queued.
				folder=new File(local_path);
				if(folder.exists()){
					folder.delete();
				}
				downloadUrls.add(downloadUrl);
				fileNames.add(fileName);
				totalSizes.add(size);
				fileIds.add(fileId);
				localPaths.add(local_path);
			}
			fileDownloader.logValue("image download sync summary", "content query is--> "+"SELECT s.* FROM sync_image s WHERE s.is_upload='D' and  (s.failed_count >= 4 AND  (s.status = 0 OR s.status=1)) OR (s.status=1)");
			// The pending count is taken from the number of rows returned by this separate query,
			// not from the size of the queue just built.
			ArrayList<ArrayList<String>> totalPendingImage = ApplicationUtil.getInstance().selectListFromQuery("SELECT s.* FROM sync_image s WHERE s.is_upload='D' and  (s.failed_count >= 4 AND  (s.status = 0 OR s.status=1)) OR (s.status=1)", context);
			setPendingCount(totalPendingImage.size());
			
		} else {
			// No pending rows sets the user's image_download status to "1", clears the sync flag
			// and leaves an empty list, so processCommand reports worker success.
			UserEntity userEntity=new UserEntity();
			userEntity.updateUserSyncStatus("image_download","1");
			ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
			downloadUrls  = new ArrayList<String>();
		}
	}
	
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		// Appending the separator stops a sibling such as ".../image2/x" from passing a prefix
		// check against ".../image".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		// Both paths are canonical, so "/s/app/content/image/../x.png" becomes
		// "/s/app/content/x.png" and fails the check.
		return file.getCanonicalPath().startsWith(base);
	}
	
	public synchronized void startDownloads() throws Exception {
		if (downloadUrls != null && (! downloadUrls.isEmpty())) {
			// The error count is set to the number of downloads because the callbacks divide by it
			// to get the completion percentage.
			setImageWidth(downloadUrls.size());
			setCacheCountValue(0);
			setSessionCount(0);
			setErrorCount(downloadUrls.size());
			setTimeoutValue(0);
			for (int i = 0; i < downloadUrls.size(); i++) {
					fileDownloader.logValue("image download ", "fire event for image download URL is---> " + downloadUrls.get(i));
					try {
						File folder=new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator);
						if(!folder.exists())
						folder.mkdirs();
						IFileDownloadNetworkService networkService = (IFileDownloadNetworkService) SyncManager.getInstance().createService(ImageDetailSyncService.class);
						if (networkService != null) {
							EntityIdArrDTOTopic entityIdArrDTOTopic = new EntityIdArrDTOTopic();
							// The topic is added before the hit is fired, so a callback for this
							// id can find it in detailTopics.
							entityIdArrDTOTopic.setEntityid(fileIds.get(i));
							detailTopics.add(entityIdArrDTOTopic);
							networkService.setEntityID(fileIds.get(i));
							// Values go through these setters in this mapping: URL via
							// setMimeType, size via setFileUrl and local path via setFileChecksum.
							// ImageDetailSyncService has to read them back the same way.
							networkService.setMimeType( downloadUrls.get(i));
							networkService.setFileName(fileNames.get(i));
							networkService.setFileUrl(totalSizes.get(i));
							networkService.setFileChecksum(localPaths.get(i));
							networkService.setContext(getContext());
							networkService.setInput();
						}
						SyncEventManager.getInstance().fireStartInternalNetworkHit(networkService);
						SyncEventManager.getInstance().fireUpdateFileProgress(this, false);
					} catch (Exception exception) {
						exceptionMessage = exception;
						networkFailedMessage = serviceName + serviceURL;
						// The first failure stops the loop and is rethrown, so processCommand
						// reports a network failure.
						throw exception;
					}
				}	

		} else {
			// Nothing to download, so the worker finishes at once without starting any detail
			// services.
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		}
	}


}
