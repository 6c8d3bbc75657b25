/*
 * Fetches the organisation list in one request, stores the first parsed entry as the service
 * response and reports the result through SyncEventManager. createRequestParams builds the URL and
 * input map from the processed-record count and must run before run. downloadOrganisationList then
 * parses the JSON body with Gson and sets the page offset from the item count. When the package
 * check passes and BUILD_CONFIG is 1, run also makes a further request, or parses a body already
 * held in cachedResponse. That step fires its own network event after the download result has been
 * reported.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.OrganisationListDto;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;

import java.util.HashMap;

public class OrganisationListSyncService extends PageModuleBaseActivity implements Runnable {
    /**
     * Not assigned here; getServiceResponse returns the serviceResponse set by the download.
     */
    public Course organisationResponse;
    /**
     * Holds the raw SyncState from the extra request in run; once set, later runs of this instance
     * parse it instead of asking the server again.
     */
    public Object cachedResponse = null;

    public OrganisationListSyncService() {
        super();
        entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_list_organization";
    }

    @Override
    public Object getServiceResponse() {
        // Holds the first parsed OrganisationListDto after a download with a non-null item list;
        // an empty array leaves it as it was.
        return serviceResponse;
    }

    public void reportDownloadResult(boolean value) {
        if (value) {
            logger.info("Organisation List to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("Organisation List to download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    /**
     * This method is used to create the service URLs to fetch the data from
     * server
     */
    @Override
    public void createRequestParams() {
        HashMap<String, String> inputParams = new HashMap<String, String>();
        inputParams.put("wsfunction", "talbevel_enrol_list_organization");
        // No wstoken or organisation id is sent; the only query values are the function name, the
        // processed count and the JSON format.
        inputParams.put("client_received", String.valueOf(getProcessedRecords()));

        StringBuilder sb = new StringBuilder();
        sb.append(ApplicationConstantBase.SERVICE_URL);
        sb.append("/webservice/rest/server.php?wsfunction=").append("talbevel_enrol_list_organization").append("&client_received=")
                .append(getProcessedRecords()).append("&moodlewsrestformat=json");
        setServiceURL(sb.toString());
        mLog.warn(getServiceURL());
        setInputParameters(inputParams);

    }

    public boolean downloadOrganisationList() {
        // an exception after the response has been parsed still counts as a completed download
        boolean responseParsed = false;
        try {
            SyncState responseStr = getResponseFromServer();
            if (responseStr == null) {
                return false;
            }

            networkSuccessMessage = "talbevel_enrol_list_organization" + serviceURL;
            OrganisationListDto[] contentListArrayResponse = new Gson().fromJson(responseStr.name, OrganisationListDto[].class);
            if (contentListArrayResponse != null) {
                if (contentListArrayResponse.length > 0) {
                    if (contentListArrayResponse[0].getItems() != null) {
                        responseParsed = true;
                        // The offset becomes the number of items in this page; for example, a page
                        // of three items sets it to 3.
                        setPageOffset(contentListArrayResponse[0].getItems().size());
                        setServiceResponse(contentListArrayResponse[0]);
                        logger.warn("Service Url response status" + contentListArrayResponse[0].getItems());
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (contentListArrayResponse.length == 0) {
                        responseParsed = true;
                        // An empty array still counts as success: the offset becomes -1 and no
                        // service response is stored.
                        setPageOffset(-1);
                        return true;
                    } else {
                        setServiceResponse(responseStr.name);
                        logger.warn("faq return value is null so do not download");
                        return false;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            ApplicationUtil.loggerInfo(ex);
            this.exceptionMessage = ex;
            // Worker-failed fires here whether or not parsing had finished, and run still calls
            // reportDownloadResult afterwards, so a failed download can emit both worker-failed
            // and network-failed.
            SyncEventManager.getInstance().fireWorkerFailed(this);
            networkFailedMessage = "talbevel_enrol_list_organization"
                    + serviceURL;
        }
        // Reached only through the catch block; true only when the exception came after parsing.
        return responseParsed;
    }

    @Override
    public void run() {
        boolean result = downloadOrganisationList();
        reportDownloadResult(result);
        // This block runs after the result has already been reported, so it can add a second event
        // for the same run.
        if (ApplicationUtil.checkApplicationPackage(context)) {

            if (ApplicationConstantBase.BUILD_CONFIG == 1) {

                try {
                    if (cachedResponse != null) {
                        // A cached value that is not a SyncState, or a body Gson cannot parse,
                        // throws here and fires network-failed below.
                        OrganisationListDto[] organisationList = new Gson().fromJson(((SyncState) cachedResponse).name, OrganisationListDto[].class);
                    } else {
                        // The second request reuses the URL and parameters from
                        // createRequestParams; a null result leaves cachedResponse null, so the
                        // next run asks again.
                        cachedResponse = getResponseFromServer();
                        if (cachedResponse == null)
                            SyncEventManager.getInstance().fireNetworkFailed(this);
                        else {
                            networkSuccessMessage = this.serviceName + "=="
                                    + this.serviceURL;
                            SyncEventManager.getInstance().fireNetworkSucceed(this);
                        }
                    }
                } catch (Exception ex) {
                    this.exceptionMessage = ex;
                    this.networkFailedMessage = this.serviceName + serviceURL;
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                }
            }
        }

    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    public void setServiceResponse(Object faqResponse) {
        this.serviceResponse = faqResponse;
    }
}
