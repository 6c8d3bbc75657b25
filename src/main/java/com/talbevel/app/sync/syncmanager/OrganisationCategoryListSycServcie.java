/*
 * Fetches the organisation's category list in a single request and keeps the first parsed entry as
 * the service response. createRequestParams must run first, so that serviceURL and the input map
 * hold the current processed count and entityId as the organisation id. run then downloads, parses
 * the JSON body with Gson and reports the outcome once through SyncEventManager. The
 * workerFailedReported flag is set inside the download and read by run, so an early exception does
 * not produce both a worker-failed and a network-failed event.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.OrganisationCategoryDTO;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;

import java.util.HashMap;

public class OrganisationCategoryListSycServcie extends PageModuleBaseActivity implements Runnable {
    /**
     * Reset at the start of each download, so a reused instance does not carry a skip over from an
     * earlier run.
     */
    private boolean workerFailedReported = false;

    public OrganisationCategoryListSycServcie() {
        super();
        entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_list_organization_category";
        setIsPrior(true);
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
        inputParams.put("wsfunction", "talbevel_enrol_list_organization_category");
        inputParams.put("client_received", String.valueOf(getProcessedRecords()));
        // entityId must be set before this call; the URL below repeats the same three values plus
        // the JSON format flag, and sends no wstoken.
        inputParams.put("orgid", entityId);

        StringBuilder sb = new StringBuilder();
        sb.append(ApplicationConstantBase.SERVICE_URL);
        sb.append("/webservice/rest/server.php?wsfunction=").append("talbevel_enrol_list_organization_category").append("&client_received=")
                .append(getProcessedRecords()).append("&moodlewsrestformat=json&orgid=").append(entityId);
        setServiceURL(sb.toString());
        mLog.warn(getServiceURL());
        setInputParameters(inputParams);

    }

    public boolean downloadOrganisationCategories() {
        // an exception after the response has been parsed still counts as a completed download
        boolean responseParsed = false;
        workerFailedReported = false;
        try {
            SyncState responseStr = getResponseFromServer();
            // A null response returns false without setting networkFailedMessage, and run then
            // reports network-failed.
            if (responseStr == null) {
                return false;
            }

            networkSuccessMessage = "talbevel_enrol_list_organization_category" + serviceURL;
            // Gson returns null for a null body, which the check below turns into false; malformed
            // JSON throws and goes to the catch block.
            OrganisationCategoryDTO[] contentListArrayResponse = new Gson().fromJson(responseStr.name, OrganisationCategoryDTO[].class);
            if (contentListArrayResponse != null) {
                if (contentListArrayResponse.length > 0) {
                    if (contentListArrayResponse[0].getItems() != null) {
                        responseParsed = true;
                        // The page offset becomes the server's actual total category count, not
                        // the number of items in this page.
                        setPageOffset(contentListArrayResponse[0].getActualTotalCategory());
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
            // This fires worker-failed here, and run then skips reportDownloadResult.
            if (!responseParsed) {
                workerFailedReported = true;
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
            networkFailedMessage = "talbevel_enrol_list_organization"
                    + serviceURL;
        }
        // Reached only from the catch block: false if the exception came before parsing, true if
        // it came from the calls that follow parsing.
        return responseParsed;
    }

    @Override
    public void run() {
        boolean result = downloadOrganisationCategories();
        // Without this check, a failure before parsing would fire worker-failed and then
        // network-failed for the same run.
        if (!workerFailedReported) {
            reportDownloadResult(result);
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
