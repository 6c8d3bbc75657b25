/*
 * Fetches the course compliance JSON page by page, parses each reply into a CourseList and saves
 * each page through DBAdapter.saveCourseList. createRequestParams must run first, because
 * syncAllPages fetches nothing when the input parameters are null or empty. run calls
 * processCommand, which runs syncAllPages and reports the overall result to SyncEventManager.
 * Paging relies on the base class counters processedRecords and totalRecords, which each recursive
 * call of syncAllPages advances and reads back.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.Course;
import app.model.CourseList;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class GetCourseComplianceData extends PageModuleBaseActivity implements Runnable {

    /**
     * Last reply fetched from the server; each pass of the loop overwrites it before parsing.
     */
    public SyncState response = null;
    /**
     * Parsed form of the latest reply, cleared to null before each parse; only element 0 is read.
     */
    public CourseList[] parsedResults;

    /**
     * Maps the sync result to an event: true fires worker succeeded and false fires network
     * failed, so a parse or save failure is also reported as a network failure.
     */
    public void notifyPageResult(boolean isResult) {

        if (isResult) {
            logger.info("on page success called on get attendance teacher");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("on page failed called on get attendance teacher");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    public GetCourseComplianceData() {

        super();
        entityClassName = TextHelpers.getSimpleNameList(GetCommunityListService.class);
        serviceName = "/local/mobile_files/json/course_comp.json";
        setISUIThread(true);
        this.initializeLogger();
    }

    public void createRequestParams() {

        this.syncLog.log("live class recording", "data check recording  list is--> " + dataString);
        HashMap<String, String> map = new HashMap<String, String>();
        // The URL is the builder returned by putPairAndNewBuilder for the wsfunction pair,
        // followed by the base service URL and the JSON path. The same map becomes the input
        // parameters that syncAllPages checks before it fetches anything.
        setServiceURL(TextHelpers.putPairAndNewBuilder(map, "wsfunction", "/local/mobile_files/json/course_comp.json").append(ApplicationConstantBase.SERVICE_URL).append("/local/mobile_files/json/course_comp.json").toString());
        setInputParameters(map);
    }

    /**
     * Returns true when the input parameters are null or empty, since no fetch happens. If
     * processedRecords does not start below totalRecords, the loop never runs and the result is
     * the initial saved value, false. Any exception, including an empty parsed array failing on
     * index 0, is stored in exceptionMessage and the method returns false.
     */
    public boolean syncAllPages() {

        boolean status = true;

        new LiveClassEntity(context);
        if (getInputParameters() != null && !getInputParameters().equals("")) {

            boolean saved = false;
            try {
                while (processedRecords < totalRecords) {
                    response = getResponseFromServer();

                    if (response == null) {
                        networkFailedMessage = "/local/mobile_files/json/course_comp.json"
                                + serviceURL;
                    } else {
                        networkSuccessMessage = "/local/mobile_files/json/course_comp.json"
                                + serviceURL;
                    }
                    // Parsing and saving happen only with a non-empty access token and a live
                    // connection; otherwise, while records remain, the method returns false.
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                            && ApplicationUtil.checkInternetConn(context)) {
                        parsedResults = null;
                        // parse response
                        getContext();
                        parsedResults = ResponseParser.getInstance()
                                .parseCompliance(response);
                        if (parsedResults != null) {
                            if (parsedResults[0].getTotalCount().trim()
                                    .equals("success")) {
                                int thistotalRecords = parsedResults[0]
                                        .getTitle();
                                // A reported total of 0 keeps the earlier total, so a reply whose
                                // title is 0 does not reset paging.
                                if (thistotalRecords != 0) {
                                    totalRecords = thistotalRecords;
                                }

                                // Worked example: a reported total of 25 with pages of 10, 10 and
                                // 5 courses moves processedRecords to 10 and then 20, each time
                                // recursing with that offset, and at 25 the innermost call returns
                                // its save result.
                                processedRecords = processedRecords
                                        + parsedResults[0].getCourses()
                                        .size();

                                if (totalRecords > 0) {
                                    // save in DB
                                    saved = DBAdapter.getInstance(context).saveCourseList(parsedResults[0], context);

                                    // Once every record is counted, the method returns the result
                                    // of the last save.
                                    if (totalRecords == processedRecords) {
                                        return saved;

                                    } else if (totalRecords == processedRecords) {
                                        return status;
                                    } else if (processedRecords > totalRecords) {
                                        return status;
                                    } else {

                                        // fetch the next page
                                        setPageOffset(processedRecords);
                                        // The next request carries the offset just reached and the
                                        // current total; setInput rebuilds the request from them
                                        // before the recursive fetch.
                                        setPageId(totalRecords);
                                        setInput();
                                        // The next page is fetched by a recursive call that
                                        // updates the shared counters. Its return value, combined
                                        // with this page's save, is returned.
                                        return syncAllPages() && saved;
                                    }

                                } else {
                                    this.syncLog.log("attendance student sync ", "attendance list  have Blank Value");
                                    return status;
                                }
                            } else {
                                // A non-success reply with a title of 0 returns false, as the same
                                // request would bring the same reply. Any other non-success reply
                                // sets the total to -1 and returns true.
                                if (parsedResults[0].getTitle() == 0) {
                                    return false;
                                }
                                totalRecords = -1;
                                return status;
                            }

                        } else {
                            // A null parse result ends the sync with false.
                            return false;
                        }

                    } else if (totalRecords != processedRecords) {

                        return false;

                    } else {

                        return saved;

                    }

                }

                return saved;

            } catch (Exception e) {
                exceptionMessage = e;
                status = false;
                networkFailedMessage = "/local/mobile_files/json/course_comp.json"
                        + serviceURL;

            }
        }

        return status;

    }

    public void processCommand() {

        // The whole paged sync runs on the calling thread before any event is fired.
        boolean resultFlag = syncAllPages();

        notifyPageResult(resultFlag);
    }

    public Object getServiceResponse() {
        return serviceResponse;
    }

    public String getServiceURL() {
        return this.serviceURL;
    }

    public void setServiceURL(String url) {
        this.serviceURL = url;
    }

    @Override
    public Course getServiceAuthParams() {
        return lgnDTO;
    }

    @Override
    public void setException(Exception ex) {
        this.exceptionMessage = ex;
    }

    @Override
    public void setEntityID(String entityID) {

        this.entityId = entityID;

    }

    @Override
    public String getServiceName() {
        return this.serviceName;
    }

    @Override
    public void run() {

        // Runnable entry point; the sync runs entirely within this call.
        processCommand();
    }

}
