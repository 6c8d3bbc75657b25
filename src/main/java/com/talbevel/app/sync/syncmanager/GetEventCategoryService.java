/*
 * Downloads the course category list from the web service and stores it in the local category
 * table, inserting new ids and updating the names of existing ones. It works in two runs that
 * share cachedResponse: the first run fetches the reply and fires network succeeded or failed, and
 * a later run with the cached reply parses and saves it, firing worker succeeded or failed.
 * createRequestParams must run before the first run, because without input parameters run skips
 * the fetch and reports success at once.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.CourseCategory;
import app.model.SyncState;

import java.util.ArrayList;
import java.util.HashMap;

public class GetEventCategoryService extends SyncBaseActivity implements
        Runnable, ISyncInternalNetworkSubscriber {

    /**
     * Reply kept between the fetching run and the parsing run; once set, run parses it instead of
     * fetching again.
     */
    public Object cachedResponse = null;

    public GetEventCategoryService() {
        super();
        entityClassName = TextHelpers.getSimpleNameList(GetEventCategoryService.class);
        serviceName = "local_melimucourse_category_listing";
        this.initializeLogger();
    }

    /**
     * Upserts every category in one transaction: for each entry it looks up rows with the same
     * category_id, inserts when none exist and otherwise updates the name. Example: with ids 5 and
     * 7 where only 5 is stored, row 5 gets the new name and 7 is inserted. Values are bound as
     * strings, so a null name is stored as the text null.
     */
    public final void saveCategories(CourseCategory[] results) {
        SQLiteStatement credSt = null, updStatement = null;
        try {
            DBAdapter.database.beginTransactionNonExclusive();
            credSt = DBAdapter.database.compileStatement("INSERT INTO category" + " ( category_id, category_name" + " ) VALUES " + "( ?,?)");
            updStatement = DBAdapter.database.compileStatement(" UPDATE category " + " SET category_name=? "
                    + " where category_id = ?");
            for (int j = 0; j < results.length; j++) {
                // Single quotes in the id are doubled so the value stays inside the quoted SQL
                // literal.
                ArrayList<ArrayList<String>> res = ApplicationUtil.getInstance()
                        .uploadListFromDB("category", new String[]{"category_id"},
                                "category_id ='" + String.valueOf(results[j].getCategoryId()).replace("'", "''") + "'", this.context);
                if (res == null || res.isEmpty()) {
                    CourseCategory result = results[j];
                    credSt.bindString(1, ""
                            + result.getCategoryId());
                    credSt.bindString(2, ""
                            + result.getCategoryName());
                    credSt.execute();
                    credSt.clearBindings();

                } else {

                    CourseCategory result = results[j];
                    updStatement.bindString(1, ""
                            + result.getCategoryName());
                    updStatement.bindString(2, ""
                            + result.getCategoryId());

                    updStatement.execute();
                    updStatement.clearBindings();

                }
            }

            // Marked successful only after every row; if any statement throws, endTransaction in
            // finally rolls all rows back and the exception reaches the caller.
            DBAdapter.database.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;
        } finally {
            DBAdapter.database.endTransaction();
            if (credSt != null) {
                credSt.close();
            }
            if (updStatement != null) {
                updStatement.close();
            }
        }

    }

    /**
     * The internal network callbacks have empty bodies, so these events change nothing here.
     */
    @Override
    public void internalNetworkFailed(INetworkService service) {

    }

    @Override
    public void internalNetworkSucceed(INetworkService service) {

    }

    @Override
    public void startInternalNetworkHit(INetworkService service) {

    }

    @Override
    public void updateFileProgress(INetworkService service, boolean isProgress) {

    }

    public void prepareRequest() {

    }

    @Override
    public void createRequestParams() {

        printLog.log("event category detail", "data check forum list is--> " + dataString);

        HashMap<String, String> map = new HashMap<String, String>();
        // The URL carries the access token as read when this method runs, plus the JSON format,
        // the function name and cohortid 2; the map given to putTwoPairs holds the wsfunction and
        // cohortid pairs that become the input parameters.
        serviceURL = TextHelpers.putTwoPairs(map, "wsfunction", "local_melimucourse_category_listing", "cohortid", "2")
                .append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=")
                .append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction=")
                .append("local_melimucourse_category_listing").append("&cohortid=2")
                .toString();

        prepareRequest();
        setInputParameters(map);
    }

    public final void parseCategories() {

        try {
            if (cachedResponse != null) {

                Gson gS = new Gson();
                // The cached reply's name field holds the JSON array text that Gson turns into
                // categories.
                CourseCategory[] response = gS.fromJson(
                        ((SyncState) cachedResponse).name, CourseCategory[].class);

                // Save this response
                saveCategories(response);
                SyncEventManager.getInstance().fireWorkerSucceed(this);

            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }

        } catch (Exception e) {
            // A parse or save failure records the exception and the service name with URL, then
            // reports a worker failure.
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + this.serviceURL;
            SyncEventManager.getInstance()
                    .fireWorkerFailed(this);
        }
    }

    /**
     * Always returns null; the reply is kept only in cachedResponse.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Ignores its argument; exceptions are recorded only by the catch blocks in run and
     * parseCategories.
     */
    @Override
    public void setException(Exception ex) {
    }

    @Override
    public void run() {
        try {
            if (cachedResponse != null) {
                parseCategories();

            } else if ((this.getInputParameters() != null)
                    && (!this.getInputParameters().equals(""))) {
                cachedResponse = getResponseFromServer();
                if (cachedResponse == null) {
                    SyncEventManager.getInstance()
                            .fireNetworkFailed(this);

                } else {
                    this.networkSuccessMessage = serviceName + "=="
                            + this.serviceURL;
                    SyncEventManager.getInstance()
                            .fireNetworkSucceed(this);

                }

            } else {
                this.networkSuccessMessage = serviceName + "=="
                        + this.serviceURL;
                SyncEventManager.getInstance()
                        .fireWorkerSucceed(this);
            }

        } catch (Exception e) {
            // Any exception during the fetch is reported as a network failure.
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + this.serviceURL;
            SyncEventManager.getInstance()
                    .fireNetworkFailed(this);
        }

    }

}
