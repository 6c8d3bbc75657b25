/*
 * Fetches the details of one professional course for a student from
 * talbevel_enrol_get_for_student_course_detail, with no paging. Before createRequestParams runs,
 * the caller must put courseid and categoryid in the input parameters; that method reads them into
 * the URL and stores a merged map back. run calls processCommand, which parses the body with Gson
 * as an array and hands the first element to setServiceResponse. That setter also fires the
 * worker-succeed event, while every other path fires worker failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.ProCourseDetailDTO;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;

import java.util.Map;

public class ProCourseDetailSyncService extends SyncBaseActivity implements Runnable {
    public Object cachedResponse = null;

    public ProCourseDetailSyncService() {
        entityClassName = TextHelpers.getSimpleNameList(CourseTypeSyncService.class);
        serviceName = "talbevel_enrol_get_for_student_course_detail";
        setIsPrior(false);
        initializeLogger();
    }

    @Override
    public Object getServiceResponse() {
        return this.serviceResponse;
    }

    /**
     * Storing a response is also the success signal: it fires worker succeed, and processCommand
     * reports success only by calling this setter.
     */
    public void setServiceResponse(Object objServiceResponse) {
        this.serviceResponse = objServiceResponse;
        networkFailedMessage = TextHelpers.builderOf("talbevel_enrol_get_for_student_course_detail").append(serviceURL).toString();
        SyncEventManager.getInstance().fireWorkerSucceed(this);
    }

    public void setServiceURL(String url) {
        this.serviceURL = url;
    }

    @Override
    public void createRequestParams() {
        Map<String, String> param = TextHelpers.mapOfPair("wsfunction", "talbevel_enrol_get_for_student_course_detail");
        // The incoming input parameters are merged after wsfunction, so a wsfunction already
        // present in them replaces this one in the stored map.
        param.putAll(getInputParameters());
        printLog.logValue("TALBEVEL_PRO_COURSE_DETAIL_SYNC_SERVICE", "TALBEVEL_PRO_COURSE_DETAIL_SYNC_SERVICE");
        StringBuilder serviceURLQueryBuilder = new StringBuilder();
        TextHelpers.appendFourStrings(serviceURLQueryBuilder, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=",
                "talbevel_enrol_get_for_student_course_detail", "&courseid=");
        // A missing courseid or categoryid is appended as the text "null".
        serviceURLQueryBuilder.append(getInputParameters().get("courseid")).append("&categoryid=");
        serviceURLQueryBuilder.append(getInputParameters().get("categoryid"));
        setServiceURL(serviceURLQueryBuilder.toString());
        mLog.warn(serviceName + serviceURL);
        setInputParameters(param);
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    public void processCommand() {
        boolean downloadCourseDetail = true;
        try {
            SyncState responseFromServer = getResponseFromServer();
            if (responseFromServer != null) {
                Gson gson = new Gson();
                ProCourseDetailDTO[] proCourses = gson.fromJson(responseFromServer.name, ProCourseDetailDTO[].class);
                // An empty array counts as failure. A null parse result throws on length, and the
                // catch fires worker failed.
                if (!(proCourses.length > 0)) {
                    downloadCourseDetail = false;
                }
                if (downloadCourseDetail) {
                    networkSuccessMessage = "talbevel_enrol_get_for_student_course_detail" + serviceURL;
                    this.setServiceResponse(proCourses[0]);
                } else {
                    this.networkFailedMessage = "talbevel_enrol_get_for_student_course_detail" + serviceURL;
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                }
            } else {
                this.networkFailedMessage = "talbevel_enrol_get_for_student_course_detail" + serviceURL;
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception localException) {
            ApplicationUtil.loggerInfo(localException);
            setException(localException);
            this.networkFailedMessage = TextHelpers.builderOf("talbevel_enrol_get_for_student_course_detail").append(serviceURL).toString();
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    /**
     * Entity ids are ignored, and the course is chosen only by the input parameters.
     */
    @Override
    public void setEntityID(String entity) {
    }

    @Override
    public void setException(Exception localException) {
        exceptionMessage = localException;
    }

}
