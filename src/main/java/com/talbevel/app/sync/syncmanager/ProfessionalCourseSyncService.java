/*
 * Fetches the list of professional courses in one category for the current user from
 * talbevel_enrol_get_professional_courses_list, one request per run. run calls processCommand,
 * which calls downloadProfessionalCourses and passes its result to handleDownloadResult.
 * createRequestParams takes the category from the entity id and the offset from processedRecords.
 * A successful parse stores the first array element as the service response and sets the offset to
 * that page's course count.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.ProCourseListDto;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.util.text.TextHelpers;

import java.util.Map;

public class ProfessionalCourseSyncService extends PageModuleBaseActivity
        implements Runnable {
    public Course courseResponse;

    public ProfessionalCourseSyncService() {
        entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_get_professional_courses_list";
    }

    /**
     * Success fires worker succeed. A false result fires network failed, on top of the
     * worker-failed event the download fires on null, error-text and exception paths.
     */
    public void handleDownloadResult(boolean downloadResult) {
        if (downloadResult) {
            super.logger.info("topic blocks to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            super.logger.info("topic blocks to download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void createRequestParams() {

        Map<String, String> param = TextHelpers.mapOfPair("wsfunction", "talbevel_enrol_get_professional_courses_list");
        param.put("client_received", TextHelpers.builderOf("").append(getProcessedRecords()).toString());
        param.put("category", getEntityId() == null ? "0" : getEntityId());
        param.put("localdevicetoken", "0");
        // userid becomes "0" when ApplicationUtil.userId is empty or "1", so "1" sends "0" and
        // "57" sends "57". A null userId is passed through as is.
        param.put("userid", (ApplicationUtil.userId != null && (ApplicationUtil.userId.equalsIgnoreCase("") || ApplicationUtil.userId.equalsIgnoreCase("1"))) ? "0" : ApplicationUtil.userId);
        syncLog.logValue("category", getEntityId() == null ? "0" : getEntityId());

        StringBuilder serviceURLQueryBuilder = new StringBuilder();
        // A null entity id sends category 0, the same rule the map above uses.
        String category = getEntityId() != null ? getEntityId() : "0";
        String userId = (ApplicationUtil.userId != null && (ApplicationUtil.userId.equalsIgnoreCase("") || ApplicationUtil.userId.equalsIgnoreCase("1"))) ? "0" : ApplicationUtil.userId;
        TextHelpers.appendFourStrings(serviceURLQueryBuilder, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=",
                "talbevel_enrol_get_professional_courses_list", "&client_received=");
        serviceURLQueryBuilder.append(getProcessedRecords()).append("&category=").append(category).append("&localdevicetoken=0").append("&userid=").append(userId);
        setServiceURL(serviceURLQueryBuilder.toString());
        mLog.warn(getServiceURL());
        setInputParameters(param);
    }

    @Override
    public Object getServiceResponse() {
        return this.serviceResponse;
    }

    public boolean downloadProfessionalCourses() {

        boolean downloaded = false;
        ProCourseListDto[] courses = null;
        try {
            SyncState responseFromServer = getResponseFromServer();
            if (responseFromServer != null) {
                // A body starting with either exception-object prefix counts as failure without
                // being parsed.
                if (responseFromServer.name.startsWith("{\"exception:") ||
                        responseFromServer.name.startsWith("{exception:")) {
                    networkFailedMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                } else {
                    networkSuccessMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
                    Gson gson = new Gson();
                    // Any other body must parse as an array. A non-array body throws into the
                    // catch, which fires worker failed and returns false.
                    courses = gson.fromJson(responseFromServer.name, ProCourseListDto[].class);
                    if (courses != null && courses.length > 0
                            && courses[0].getCourses() != null) {
                        downloaded = true;
                    } else {
                        downloaded = false;
                        // Without a course list on the first element, the raw body is kept as the
                        // service response and the result is false.
                        setServiceResponse(responseFromServer.name);
                        logger.warn("faq return value is null so do not download");
                    }
                    if (downloaded) {
                        downloaded = true;
                        // Sets processedRecords to this page's course count, replacing any earlier
                        // count, so a 20-course reply makes the next request send
                        // client_received=20. An empty list still counts as success, with offset
                        // 0.
                        setPageOffset(courses[0].getCourses().size());
                        setServiceResponse(courses[0]);
                        logger.warn("Service Url response status" + courses[0].getCourses());
                        downloaded = true;
                    }
                }

            } else {
                this.networkFailedMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception localException) {
            ApplicationUtil.loggerInfo(localException);
            setException(localException);
            SyncEventManager.getInstance().fireWorkerFailed(this);
            this.networkFailedMessage = "talbevel_enrol_get_professional_courses_list" + serviceURL;
        }
        return downloaded;
    }

    public void processCommand() {
        boolean result = downloadProfessionalCourses();
        handleDownloadResult(result);
    }

    @Override
    public void run() {
        processCommand();

    }

    @Override
    public void setEntityID(String entity) {
        this.entityId = entity;
    }

    @Override
    public void setException(Exception localException) {
        this.exceptionMessage = localException;
    }

    @Override
    public void setServiceResponse(Object objServiceResponse) {
        super.setServiceResponse(objServiceResponse);
    }

    public void setServiceURL(String url) {
        this.serviceURL = TextHelpers.concatPair(" ", url);
    }

}
