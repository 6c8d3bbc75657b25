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

import app.model.TextRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Worker that reads pending downloads from sync_table, starts one ResourceFileDetailSyncService
 * request per file, and ends when every started request has been marked received in topics.
 */
public class ResourceFileSyncService extends
		FileImageDownloadModuleBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Stays null until a queue is prepared; processCommand uses null versus non-null to choose
	 * between preparing the queue and starting downloads.
	 */
	public ArrayList<String> fileUrls = null;
	/**
	 * This list and the ones below run parallel to fileUrls: index i always describes the same
	 * file, because prepareDownloadQueue appends to all of them together.
	 */
	public ArrayList<String> fileNames = new ArrayList<>();
	public ArrayList<String> fileSizes = new ArrayList<>();
	public ArrayList<String> serverIds = new ArrayList<>();
	public ArrayList<String> localPaths = new ArrayList<>();
	public ArrayList<String> moduleNames = new ArrayList<>();
	public ArrayList<String> baseNames = new ArrayList<>();

	/**
	 * Holds one entry per detail request started. A topic whose received flag is the string "true"
	 * counts as finished, whether that request succeeded or failed.
	 */
	public ArrayList<EntityIdArrDTOTopic> topics = new ArrayList<EntityIdArrDTOTopic>();

	/**
	 * Initializes the service name and subscribes to internal network events.
	 */
	public ResourceFileSyncService() {
		entityClassName = ResourceFileSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY;
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * Looking for file which has been downloaded and mark the received detail
	 * response as true.
	 * 
	 * @param service
	 *            the detail service whose response was received
	 * @return index of the newly marked topic, or -1
	 */
	public final int markDetailReceived(INetworkService service) {
		// Only the first topic whose entity id matches is examined. A topic that is already marked
		// returns -1, so a repeated callback for the same entity is counted once.
		int index = -1;
		if (topics != null) {
			for (int i = 0; i < topics.size(); i++) {
				EntityIdArrDTOTopic topic = topics.get(i);
				if (service.getEntityId().equals(topic.getEntityid())) {
					if (topics.get(i).getDetailResponseReceived() != null
							&& topics.get(i).getDetailResponseReceived()
									.equals("true")) {
						break;
					} else {
						topics.get(i).setDetailResponseReceived("true");
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}

	/**
	 * checks the object and its underlying class are equal or not
	 */
	@Override
	public boolean equals(Object obj) {
		// Any two instances of this exact class compare equal, whatever their state.
		return obj.getClass() == ResourceFileSyncService.class;
	}

	/**
	 * Getting the file path.
	 */
	@Override
	public String getFilePath() {
		return tempPath;
	}

	/**
	 * Uses the hash code of this class, matching equals.
	 */
	@Override
	public int hashCode() {
		return ResourceFileSyncService.class.hashCode();
	}

	/**
	 * It is called when internal network request is failed.
	 * 
	 * @param service
	 *            It is an abstract layer of internal network request.
	 */
	@Override
	synchronized public void internalNetworkFailed(INetworkService service) {
		try {
			if (service.getServiceName() != null
					&& service.getServiceName().equals(
							ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {
				networkFailedMessage = service.getServiceName()
						+ service.getServiceURL();

				// calling method to check which file has been downloaded
				int detailReceivedIndex = markDetailReceived(service);

				logger.warn("file download internal network failed for index "
						+ detailReceivedIndex + "entityId == "
						+ service.getEntityId());

				// A failed file still counts toward progress so the batch can finish. Example:
				// after the first of 4 files fails, the flag value is 1 and the download limit is
				// 1 * 100 / 4 = 25.
				if (detailReceivedIndex != -1) {
					setFlagValue(getFlagValue() + 1);
					// changing the stored value of current download and total
					// download here
					setDownloadLimit(getFlagValue() * 100 / getFileSize());
					setSyncCount(getSyncCount() - 1);
					setDownloadedSize(getDownloadedBytes() - 1);
				}

				// firing the event for updating the file
				SyncEventManager.getInstance().fireUpdateFileProgress(this, true);
				// When every topic is marked, the worker reports success even if some files
				// failed.
				if (allDetailsReceived()) {
					// setting the flag to stop the file downloading
					ApplicationConstantBase.FILE_SYNC_FLAG = false;
					// firing the event for notifying that file has been
					// successfully downloaded
					SyncEventManager.getInstance().fireUpdateFileProgress(this, true);
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(
							this);
					SyncEventManager.getInstance().fireWorkerSucceed(
							this);
				}
			}
		}

		catch (Exception e) {
			// Any error while handling the failure stops file sync and fails the whole worker.
			ApplicationConstantBase.FILE_SYNC_FLAG = false;
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);

		}
	}

	/**
	 * It is called when internal network request is completed successfully.
	 * 
	 * @param service
	 *            It is an abstract layer of internal network request.
	 */
	@Override
	synchronized public void internalNetworkSucceed(INetworkService service) {
		try {
			if (service.getServiceName() != null
					&& service.getServiceName().equals(
							ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)
					&& topics != null && topics.size() > 0) {
				// The callback is ignored when topics is empty or the service is not a detail
				// download.
				int detailReceivedIndex = markDetailReceived(service);

				logger.warn("file download internal network succeed -- "
						+ service.getEntityId() + " index == "
						+ detailReceivedIndex);

				if (detailReceivedIndex > -1) {
					ResourceFileDetailSyncService fileSync = null;
					if (detailReceivedIndex != -1) {
						fileSync = (ResourceFileDetailSyncService) service;
						if (fileSync.getFilePath() != null
								&& fileSync.getFilePath().equals(
										"instantDownload")) {

						}
					}
					SyncEventManager.getInstance().fireUpdateFileProgress(this, true);

					// Counters are reset to zero so the next run starts from a clean state.
					if (allDetailsReceived()) {
						setSyncCount(0);
						setDownloadLimit(0);
						setDownloadedSize(0);
						setTotalSize(0);
						setFlagValue(0);
						setTotalSize(0);
						// For an instant download, and also when the module type is null,
						// FILE_SYNC_FLAG is left unchanged; only a queued sync clears it here.
						if (getModuleType() != null
								&& !getModuleType().equals(
										"instantDownload")) {
							ApplicationConstantBase.FILE_SYNC_FLAG = false;
						}
						// removing listener
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(
								this);
						// firing the event for generating the event for
						// completed download
						SyncEventManager.getInstance().fireWorkerSucceed(
								this);
					} else {
						fileDownloader.logValue(
								"course file sync detail sync ",
								"else network succeed status is false");
					}
				} else if (detailReceivedIndex == -1) {
					logger.warn("survey response detail received index is -1 so marking it failed");
					// removing listener
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(
							this);
					// firing the event for a failed download
					SyncEventManager.getInstance().fireWorkerFailed(
							this);
				}
			}
		}

		catch (Exception e) {
			// An error here is passed on as an internal network failure for the same service.
			ApplicationConstantBase.FILE_SYNC_FLAG = false;
			networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}
	}

	@Override
	public void createRequestParams() {

	}

	/**
	 * Preparing the download queue by reading the database if particular record
	 * needs to be downloaded.
	 */
	public void processCommand() {
		// If fileUrls is already set, the queue exists and downloads are started. Otherwise the
		// queue is built first and a network success event is fired.
		try {
			if (fileUrls != null) {
				if (getModuleType() != null
						&& getModuleType().equals(
								"instantDownload")) {
					logger.debug("file download instantly called ");
					// if instant download is requested
					fireInstantDownload();
				} else {
					logger.debug("file download not instantly called else ");
					// if download is requested from the sync service
					startQueuedDownloads();
				}
			} else {
				if (getModuleType() != null
						&& getModuleType().equals(
								"instantDownload")) {
					// For an instant download, the record's name field holds the file URL; an
					// empty or null name fails the request.
					TextRecord dto = (TextRecord) getEntityDTO();
					if (dto.name != null && !dto.name.equals("")) {
						logger.debug("file download from UI is not null so proceed ==  URL == "
								+ dto.name);

						this.fileUrls = new ArrayList<>();
						this.fileUrls.add(dto.name);

						SyncEventManager.getInstance().fireNetworkSucceed(
								this);

					} else {
						logger.debug("file download from UI is null so marking it failed");
						SyncEventManager.getInstance().fireNetworkFailed(
								this);
					}
				} else {
					// reading the database to prepare the download queue
					prepareDownloadQueue();

					if (this.fileUrls == null) {

						SyncEventManager.getInstance().fireNetworkFailed(
								this);
					}
					// An empty list means nothing is waiting to download, so the worker finishes
					// at once. This also happens when every row was skipped by the folder check.
					if (this.fileUrls != null && this.fileUrls.isEmpty()) {
						SyncEventManager.getInstance().fireWorkerSucceed(
								this);
					} else {
						networkSuccessMessage = serviceName + "=="
								+ serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(
								this);
					}
				}
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Forwards internal network hits of file download detail services to the
	 * queue manager.
	 */

	@Override
	public void startInternalNetworkHit(INetworkService service) {

		if (service.getServiceName() != null
				&& service.getServiceName().equals(
						ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL)) {
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	public void updateFileProgress(INetworkService networkservice,
			boolean isComplete) {
	}

	/**
	 * Checks whether the files for every item in topics are downloaded or not
	 * 
	 * @return true if every topic has received its detail response, false if
	 *         any has not or there are no topics
	 */
	public final boolean allDetailsReceived() {
		boolean isalldetailreceived = false;
		for (int i = 0; i < topics.size(); i++) {
			EntityIdArrDTOTopic topic = topics.get(i);
			if (topic.getDetailResponseReceived() != null
					&& topic.getDetailResponseReceived().equals("true")) {
				isalldetailreceived = true;
			} else {
				isalldetailreceived = false;
				break;
			}
		}
		return isalldetailreceived;
	}

	/**
	 * Gives class name
	 */
	@Override
	public String toString() {
		return ResourceFileSyncService.class.getName();
	}

	/**
	 * Prepare files to be downloaded.
	 * Query sync_table and get items not downloaded yet and add them
	 * to the download queue handled by the worker.
	 * 
	 * @throws Exception
	 * 		If files couldn't be downloaded
	 */
	public void prepareDownloadQueue() throws Exception
	{
        fileDownloader.logValue("", "file download service download called");
        // Content rows that are not yet downloaded have their sync_table status set back to 0, so
        // the query below selects them again.
        String queryT ="SELECT s.server_id FROM content s WHERE  s.status=0 and s.mod_name!='resource'";
        ArrayList<ArrayList<String>> table1=ApplicationUtil.getInstance().executeQuery(queryT,context);
        if(table1!=null && !table1.isEmpty())
        {
            fileDownloader.logValue("file download"," file download there are remaning files to download in content table");
            for(int i=0;i<table1.size();i++)
            {
                String query="update sync_table set status = '0' where server_id='" + table1.get(i).get(0) + "'";
                ApplicationUtil.getInstance().executeQuery(query,context);
			}
			
		}else
		{
			fileDownloader.logValue("file download"," file download there are no file in content to download");
		}
		// Column order is server_id, method (the base URL), file name, downloaded size, module
		// name, content name. Because of the left join, content name is null when there is no
		// content row.
		String query3="SELECT s.server_id,s.method,s.name,s.downloaded_file_size,s.module_name,c.name FROM sync_table s left join content c on s.server_id=c.server_id  WHERE s.is_upload='D' and  ( s.status=0) and s.module_name!='resource'";
        final ArrayList<ArrayList<String>> table=ApplicationUtil.getInstance().executeQuery(query3,context);

        if(table!=null && !table.isEmpty())
        {
            // file_download status "0" marks the user as having downloads pending; the empty
            // branch sets it to "1".
            new UserEntity().updateUserSyncStatus("file_download", "0");

            fileUrls = new ArrayList<>();

            for(int i=0;i<table.size();i++)
            {
                final ArrayList<String> row=table.get(i);
                final String serverId = row.get(0);
                String serviceURL =  row.get(1);
                final String fileName = row.get(2);
                final String downloadedSize = row.get(3);
                String accessToken = ApplicationUtil.accessToken;
                // The method is expected to already contain a query string. Example: "X?id=5"
                // becomes "X?id=5&token=T".
                String fileUrl=new StringBuilder().append(serviceURL).append("&token=")
                        .append(accessToken)
                        .toString();
                String moduleName = "";
                if (row.size() > 4) {
                    moduleName = row.get(4);
                }
                String fileBaseName = row.get(5);
                // Examples: "notes.pdf" gives "notes" and "a.b.pdf" gives "a.b". A name without a
                // dot, or one whose only dot is the first character (".pdf"), gives "".
                if (fileBaseName == null && row.get(2) != null && !row.get(2).isEmpty()) { // no content name: use the file name without extension
                    if (row.get(2).indexOf(".") > 0)
                        fileBaseName = row.get(2).substring(0, row.get(2).lastIndexOf("."));
                    else
                        fileBaseName = "";
                }
                final String localPath = DBAdapter.basePath
                                + File.separator + ApplicationConstant.FOLDER_NAME
                                + File.separator + "content"
                                + File.separator + fileName;
                fileDownloader.logValue("service local path--->", localPath);
                File lp = new File(localPath);
                File contentDir = new File(DBAdapter.basePath
                                + File.separator + ApplicationConstant.FOLDER_NAME
                                + File.separator + "content");
                // Rows whose name resolves outside the content folder (for example "../x") are
                // left out of every list. An IOException from canonical resolution ends the whole
                // preparation.
                if (!isInsideFolder(contentDir, lp)) {
                    fileDownloader.logValue("service local path--->", "not inside content folder, skipped: " + localPath);
                    continue;
                }
                // Any existing file at the target path is removed before the new download; the
                // result of delete is not checked.
                if (lp.exists()) {
                    lp.delete();
                }

                this.fileUrls.add(fileUrl);
                this.fileNames.add(fileName);
                this.fileSizes.add(downloadedSize);
                this.serverIds.add(serverId);
                this.localPaths.add(localPath);
                this.moduleNames.add(moduleName);
                this.baseNames.add(fileBaseName);
            }
            fileDownloader
                        .logValue(
                                "file download sync summary",
                                "content query is--> "
                                        + "SELECT s.* FROM sync_table s WHERE s.is_upload='D' and s.module_name!='resource' and (s.failed_count >= 4 AND  (s.status = 0 OR s.status=1)) OR (s.status=1)");

            // The image limit is set to the number of rows this query matches.
            ArrayList<ArrayList<String>> itemList = ApplicationUtil
                    .getInstance()
                    .selectListFromQuery("SELECT s.* FROM sync_table s WHERE s.is_upload='D' and s.module_name!='resource' and (s.failed_count >= 4 AND  (s.status = 0 OR s.status=1)) OR (s.status=1)",
                            context);
                setTotalSize(itemList.size());
        }else
		{
			fileDownloader.logValue( "file download"," file download there are no files to download");
            new UserEntity().updateUserSyncStatus("file_download", "1");
            // With nothing to download, sync is stopped and an empty list is set, so
            // processCommand reports success instead of failure.
            ApplicationConstantBase.FILE_SYNC_FLAG = false;
         	fileUrls = new ArrayList<>();
        }

	}

	/**
	 * A separator is added to the prefix so that a sibling such as ".../content2/x" does not match
	 * ".../content". The base folder itself also returns false.
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	/**
	 * checks for the items for any particular record is available or not if
	 * data is present in the record then fires internal network request
	 */
	public final void fireInstantDownload() {
		if (getEntityDTO() != null) {
			TextRecord dto = (TextRecord) getEntityDTO();
			String url = dto.name;
			if (null != url && !url.equals("")) {
				logger.debug("file download instant started fire event");

				// directory
				File dir = new File(DBAdapter.basePath
						+ File.separator + ApplicationConstant.FOLDER_NAME
						+ File.separator + "content"
						+ File.separator);

				if (!dir.exists()) {
					dir.mkdirs();
				}

				IFileDownloadNetworkService networkService = 
						(IFileDownloadNetworkService) 
						SyncManager.getInstance().createService(ResourceFileDetailSyncService.class);
				if (networkService != null) {

					// The topic is added before the request starts, so the callback can find it by
					// entity id.
					EntityIdArrDTOTopic topic = new EntityIdArrDTOTopic();
					topic.setEntityid(dto.id);
					topics.add(topic);

					// The slots match startQueuedDownloads: URL goes to setMimeType, name to
					// setFileName, the record's type to setFileUrl, and extra to setFileChecksum.
					networkService.setEntityID(dto.id);
					networkService.setMimeType(dto.name);
					networkService.setFileName(dto.value);
					networkService.setFileUrl(dto.type);
					networkService.setFileChecksum(dto.extra);
					networkService.setContext(getContext());
					networkService.setInput();
				}

				// booting the internal network service
				SyncEventManager.getInstance().fireStartInternalNetworkHit(networkService);
				SyncEventManager.getInstance().fireUpdateFileProgress(this, true);
			} else {
				logger.debug("file download instant started fire event worker failed");
				SyncEventManager.getInstance().fireWorkerFailed(
						this);
			}
		} else {
			logger.debug("file download instant started fire event worker failed");
			SyncEventManager.getInstance()
					.fireWorkerFailed(this);
		}
	}

	/**
	 * Starting the download service if required data is available
	 * 
	 * @throws Exception
	 */
	public void startQueuedDownloads() throws Exception {
		// starting the service only if there is data to be downloaded
		if (this.fileUrls != null && !this.fileUrls.isEmpty()) {

			// setting the flag to start download service
			setSyncCount(this.fileUrls.size());
			// The total size is the file count; internalNetworkFailed uses it as the divisor for
			// the percentage.
			setDownloadLimit(0);
			setDownloadedSize(0);
			setTotalSize(this.fileUrls.size());
			setFlagValue(0);
			// FILE_SYNC_FLAG stays true while downloads run and is cleared once all detail
			// responses are marked.
			ApplicationConstantBase.FILE_SYNC_FLAG = true;

			for (int i = 0; i < this.fileUrls.size(); i++) {
				fileDownloader.logValue("file download ",
						"fire event for file download file name is---> " + this.fileNames.get(i));
				try {

					// directory
					File dir = new File(
							DBAdapter.basePath
									+ File.separator
									+ ApplicationConstant.FOLDER_NAME
									+ File.separator
									+ "content"
									+ File.separator);

					if (!dir.exists()) {
						dir.mkdirs();
					}

					IFileDownloadNetworkService networkService = 
							(IFileDownloadNetworkService) 
							SyncManager.getInstance().createService(ResourceFileDetailSyncService.class);
					if (networkService != null) {

						EntityIdArrDTOTopic topic = new EntityIdArrDTOTopic();
						topic.setEntityid(this.serverIds.get(i));
						topics.add(topic);

						// Values are passed by slot, not by setter name: URL to setMimeType, size
						// to setFileUrl, local path to setFileChecksum, module name to
						// setDownloadDirectory, base name to setFilePath.
						networkService.setEntityID(this.serverIds.get(i));
						networkService.setMimeType(this.fileUrls.get(i));
						networkService.setFileName(this.fileNames.get(i));
						networkService.setFileUrl(this.fileSizes.get(i));
						networkService.setFileChecksum(this.localPaths.get(i));
						networkService.setDownloadDirectory(this.moduleNames.get(i));
						networkService.setFilePath(this.baseNames.get(i));
						networkService.setContext(getContext());
						networkService.setInput();
					}

					// booting the internal network service
					SyncEventManager.getInstance().fireStartInternalNetworkHit(networkService);
					SyncEventManager.getInstance().fireUpdateFileProgress(this, true);

				} catch (Exception ex) {
					exceptionMessage = ex;
					networkFailedMessage = serviceName + serviceURL;
					// Rethrowing stops the loop, so the remaining files are never started, while
					// topics already added stay in place; processCommand then reports a network
					// failure.
					throw ex;
				}
			}
		} else {
			// if data not present
			// firing a event to unregister the network event
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			// firing the event for completion
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		}
	}

	@Override
	public void setDownloadDirectory(String directory) {

	}
}
