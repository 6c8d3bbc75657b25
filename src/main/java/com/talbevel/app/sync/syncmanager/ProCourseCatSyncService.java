/*
 * Fetches the professional course category list from the talbevel_enrol_get_category_list web
 * service and upserts it into the pro_course_category_list table. run calls processCommand, which
 * calls downloadCategories and hands its result to handleDownloadResult. downloadCategories sends
 * the request built by createRequestParams and parses the body with Gson as an array whose first
 * element holds the categories. It then advances processedRecords, stores that element as the
 * service response and saves it with saveCategories. A failure on the way fires a worker-failed
 * event, and handleDownloadResult fires network failed for every false result, so those paths
 * raise both events.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.CategoryListProCourse;
import com.talbevel.app.bean.CategoryListProCourseDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProCourseCatSyncService extends PageModuleBaseActivity implements Runnable {

    public ProCourseCatSyncService() {
        entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_get_category_list";
    }

    /**
     * Success fires worker succeed. Failure fires network failed, even when downloadCategories has
     * already fired worker failed.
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
        Map<String, String> param = TextHelpers.mapOfPair("wsfunction", "talbevel_enrol_get_category_list");
        // client_received carries the processed count, while localdevicetoken and timestamp are
        // always "0". The URL built below repeats wsfunction and these three values.
        param.put("client_received", TextHelpers.builderOf("").append(getProcessedRecords()).toString());
        param.put("localdevicetoken", "0");
        param.put("timestamp", "0");
        syncLog.logValue("localdevicetoken", "Progress");

        StringBuilder serviceURLQueryBuilder = new StringBuilder();
        TextHelpers.appendFourStrings(serviceURLQueryBuilder, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=",
                "talbevel_enrol_get_category_list", "&client_received=");
        serviceURLQueryBuilder.append(getProcessedRecords()).append("&timestamp=0").append("&localdevicetoken=0");
        setServiceURL(serviceURLQueryBuilder.toString());
        setInputParameters(param);
    }

    @Override
    public Object getServiceResponse() {
        return serviceResponse;
    }

    /**
     * Returns false when the first response is null, fails to parse, or has no category list on
     * its first element.
     */
    public boolean downloadCategories() {

        boolean downloaded = false;
        CategoryListProCourse[] cats = null;

        while (processedRecords < totalRecords) {
            SyncState responseFromServer;
            try {
                responseFromServer = getResponseFromServer();
                boolean downloadCat = false;
                if (responseFromServer != null) {
                    networkSuccessMessage = "talbevel_enrol_get_category_list" + serviceURL;
                    Gson gson = new Gson();
                    // Only the first element of the parsed array is used. A body that is not a
                    // JSON array of this shape throws, and the catch below fires worker failed and
                    // ends the loop, returning false on a first pass.
                    cats = gson.fromJson(responseFromServer.name, CategoryListProCourse[].class);
                    if (cats != null && cats.length > 0
                            && cats[0].getCategories() != null) {
                        downloadCat = true;
                    } else {
                        downloadCat = false;
                        downloaded = false;
                        // The raw body string becomes the service response in place of a parsed
                        // element, and downloaded stays false.
                        setServiceResponse(responseFromServer.name);
                        logger.warn("faq return value is null so do not download");
                        // a repeated request would bring the same answer
                        break;
                    }
                    if (downloadCat) {
                        downloaded = true;
                        // Nothing in this class raises totalRecords above its initial 1, so a
                        // first page with any category ends the loop. An empty but non-null list
                        // leaves processedRecords unchanged and ends the loop after its save, as
                        // the same request would bring the same answer.
                        processedRecords += cats[0].getCategories().size();
                        // setPageOffset stores the same count again through setProcessedRecords,
                        // so the next createRequestParams sends it as client_received.
                        setPageOffset(processedRecords);
                        setServiceResponse(cats[0]);

                        // The result becomes the return value of saveCategories, which is true for
                        // the non-null element passed here. A database error throws into the
                        // catch.
                        downloaded = saveCategories(cats[0], context);
                        logger.warn("Service Url response status" + cats[0].getCategories());
                        if (cats[0].getCategories().isEmpty()) {
                            break;
                        }
                    }

                } else {
                    networkFailedMessage = "talbevel_enrol_get_category_list" + serviceURL;
                    // A null response fires worker failed at once, and processCommand then adds
                    // network failed for the false result.
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                    break;
                }
            } catch (Exception localException) {
                // Any exception from the request, the parsing or the saving is logged, kept
                // through setException, and ends the loop.
                ApplicationUtil.loggerInfo(localException);
                setException(localException);
                SyncEventManager.getInstance().fireWorkerFailed(this);
                networkFailedMessage = "talbevel_enrol_get_category_list" + serviceURL;
                break;
            }
        }

        return downloaded;
    }

    public void processCommand() {
        boolean result = downloadCategories();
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

    /**
     * Upserts every category of one parsed page inside one non-exclusive transaction, and returns
     * false only for a null element. For each category a COUNT(*) on cat_server_id chooses UPDATE
     * when a row exists and INSERT otherwise, so a server id already stored is updated rather than
     * duplicated. Each value is bound as text built with "" + getter, so a null field is stored as
     * the string "null".
     */
    public synchronized boolean saveCategories(CategoryListProCourse cats, Context context) throws Exception {
        if (cats != null) {
            if (logger == null) {
                logger = Logger.getLogger(ApplicationUtil.class);
            }
            ArrayList<CategoryListProCourseDto> resArray = new ArrayList();
            resArray = cats.getCategories();
            try {
                DBAdapter.getInstance(context);
                // One transaction wraps all rows, so a failure partway leaves none of this page's
                // rows written.
                DBAdapter.database.beginTransactionNonExclusive();
                DBAdapter.getInstance(context);
                SQLiteStatement statement = DBAdapter.database.compileStatement("INSERT INTO pro_course_category_list"
                        + " ( cat_server_id, cat_name, cat_short_name, cat_id_number, cat_visible,cat_parent,cat_depth,cat_path) "
                        + "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)");
                DBAdapter.getInstance(context);
                SQLiteStatement updatestatement = DBAdapter.database.compileStatement("UPDATE pro_course_category_list SET "
                        + "cat_name= ?, cat_short_name= ?, cat_id_number= ?, cat_visible= ?, cat_parent= ? , cat_depth= ? , cat_path= ? where cat_server_id=?");
                DBAdapter.getInstance(context);
                SQLiteStatement existsStatement = DBAdapter.database.compileStatement("SELECT COUNT(*) FROM pro_course_category_list"
                        + " where cat_server_id=?");
                // Example: ids 5, 7 and 5 with none stored give INSERT, INSERT, then UPDATE for
                // the second 5, because the count query sees the row inserted earlier in the same
                // transaction.
                for (int i = 0; i < resArray.size(); i++) {
                    existsStatement.bindString(1, "" + resArray.get(i).getServerId());
                    long existingCount = existsStatement.simpleQueryForLong();
                    existsStatement.clearBindings();
                    if (existingCount > 0) {
                        updatestatement.bindString(1, "" + resArray.get(i).getName());
                        updatestatement.bindString(2, "" + resArray.get(i).getShortName());
                        updatestatement.bindString(3, "" + resArray.get(i).getIdNumber());
                        updatestatement.bindString(4, "" + resArray.get(i).getVisible());
                        updatestatement.bindString(5, "" + resArray.get(i).getParent());
                        updatestatement.bindString(6, "" + resArray.get(i).getDepth());
                        updatestatement.bindString(7, "" + resArray.get(i).getPath());
                        updatestatement.bindString(8, "" + resArray.get(i).getServerId());
                        updatestatement.execute();
                        updatestatement.clearBindings();
                    } else {
                        statement.bindString(1, "" + resArray.get(i).getServerId());
                        statement.bindString(2, "" + resArray.get(i).getName());
                        statement.bindString(3, "" + resArray.get(i).getShortName());
                        statement.bindString(4, "" + resArray.get(i).getIdNumber());
                        statement.bindString(5, "" + resArray.get(i).getVisible());
                        statement.bindString(6, "" + resArray.get(i).getParent());
                        statement.bindString(7, "" + resArray.get(i).getDepth());
                        statement.bindString(8, "" + resArray.get(i).getPath());
                        statement.execute();
                        statement.clearBindings();
                    }
                }
                DBAdapter.getInstance(context);
                // The transaction is marked successful only after every row has run. The finally
                // below ends it either way, committing here or rolling back when an exception is
                // rethrown.
                DBAdapter.database.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                DBAdapter.getInstance(context);
                DBAdapter.database.endTransaction();
            }
            return true;
        } else {
            return false;
        }
    }
}
