package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;

import app.model.SyncState;

/**
 * Downloads one file or media item and reports through internal network events.
 */
public class ResourceFileDetailSyncService extends SyncFileNetworkBaseActivity {

    public ResourceFileDetailSyncService() {
        serviceName = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL;
    }

    /**
     * Construct the url string used for downloading the file.
     */
    @Override
    public void createRequestParams() {
        // The address given through setMimeType is the download URL.
        setServiceURL(getMimeType());
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Treats every instance of this class as equal.
     * @param obj Object of the calling instance.
     * @return boolean Returns true if the object is of this class else false.
     */
    @Override
    public boolean equals(Object obj) {
        // Every instance of exactly this class compares equal; subclasses do not. A null argument
        // throws NullPointerException.
        return obj.getClass() == ResourceFileDetailSyncService.class;
    }


    @Override
    public void setDownloadDirectory(String directory) {
        // The value does two jobs. It is the file path, and "forumpost", "chatpost" or
        // "messagepost" switch the download to media.
        this.tempPath = directory;
    }


    /**
     * Returns Application context with respect to current instance.
     */
    @Override
    public Context getContext() {
        return context;
    }


    /**
     * Returns the value set through setDownloadDirectory.
     */
    @Override
    public String getFilePath() {
        return tempPath;
    }


    /**
     * Returns hash code of parent class.
     * @return int value of instances hashcode
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Downloads the file; forum, chat and message posts are downloaded as media.
     * If the download succeeds then fire for SUCCESS else fire for FAILURE.
     */
    public void processCommand() {
        try {
            MLog.debug("file download called from resource detail class");
            SyncState loginResponse;
            // getFilePath is checked for null first, so a missing directory takes the plain file
            // download.
            if (getFilePath() != null && (getFilePath().equals("forumpost")||getFilePath().equals("chatpost")||getFilePath().equals("messagepost"))) {
                loginResponse = downloadMedia(0);
            } else {
                loginResponse = downloadFile(0);
            }
            // The download counts only when a response exists and is marked synced. Otherwise an
            // internal network failure fires.
            if (loginResponse != null && loginResponse.synced) {
                networkSuccessMessage = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL + serviceURL;
                onDownloadSucceeded();
            } else {
                networkFailedMessage = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL + serviceURL;
                SyncEventManager.getInstance().fireInternalNetworkFailed((INetworkService) ResourceFileDetailSyncService.this);
            }

        } catch (Exception e) {
            exceptionMessage = e;
            SyncEventManager.getInstance().fireInternalNetworkFailed((INetworkService) ResourceFileDetailSyncService.this);
            networkFailedMessage = ApplicationConstantBase.FILE_DOWNLOAD_DUMMY_DETAIL + serviceURL;
        }
    }

    /**
     * Runs the request command.
     */
    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }


    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }


    /**
     * Called when download is succeeded.
     * Updates the flag value, sync count, downloaded size and image limit, then fires for success.
     * Marks FILE_SYNC_FLAG to false
     */
    public void onDownloadSucceeded() {
        SyncEventManager eventInstance = SyncEventManager.getInstance();
        // For example, flag 2 becomes 3, a sync count of 10 becomes 9, the count of running
        // downloads drops by one (3 becomes 2) and the total of 10 files stays 10.
        setFlagValue( getFlagValue() + 1);
        setSyncCount( getSyncCount() - 1);
        setDownloadedSize( getDownloadedBytes() - 1);
        setTotalSize(getFileSize());
        eventInstance.fireInternalNetworkSucceed((INetworkService) ResourceFileDetailSyncService.this);
        // The flag is cleared only after the success event has been fired.
        ApplicationConstantBase.FILE_SYNC_FLAG = false;
    }


    /**
     * Returns the name of file class.
     * @return String class name
     */
    @Override
    public String toString() {
        // Returns the fully qualified class name, not a per-instance description.
        return ResourceFileDetailSyncService.class.getName();
    }


}
