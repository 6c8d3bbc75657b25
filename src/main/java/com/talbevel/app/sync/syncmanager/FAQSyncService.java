package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * FAQ sync service
 */
public class FAQSyncService extends SyncBaseActivity implements Runnable{

    /** FAQData instance is used to hold FAQ data */
    public Course faqData;

    public FAQSyncService() {

        this.entityClassName =  FAQSyncService.class.getSimpleName();
        /** Store service name in serviceName variable to get the name at every point of communication */
        this.serviceName = "local_melimucourse_faqs";

    }

    /** This method creates the request parameters for faq service and store that input parameters in inputParameters
     * variable to Send to base architecture to run the webservice
     */
    @Override
    public void createRequestParams() {

        Map<String,String> inputParameters = new HashMap<>();

        inputParameters.put("wsfunction", "local_melimucourse_faqs");
        /** An empty user id or user id "1" is sent as "0" */
        String uid;
        // A null user id is passed through unchanged as uid.
        if (ApplicationUtil.userId != null && (ApplicationUtil.userId.equalsIgnoreCase("") || ApplicationUtil.userId.equalsIgnoreCase("1"))) {
            uid = "0";
        } else {
            uid = ApplicationUtil.userId;
        }
        inputParameters.put("uid", uid);
        inputParameters.put("isStudent", ApplicationConstant.APP_NAME);
        printLog.log("FAQSyncService", "FAQSyncService");

        StringBuilder serviceurl = new StringBuilder();
        serviceurl.append(ApplicationConstantBase.SERVICE_URL);
        serviceurl.append("/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=");
        serviceurl.append("local_melimucourse_faqs").append("&uid=");
        serviceurl.append(uid).append("&isStudent=").append(ApplicationConstant.APP_NAME).append("");

        setServiceURL(serviceurl.toString());
        // The module type is set before the input parameters, together with the URL.
        setModuleType("faq");
        /** Store User input parameters for webservice in global variable to get the data in execute async task thread */
        setInputParameters(inputParameters);
    }

    @Override
    public Object getServiceResponse() {return faqData;}

    /**
     * Writes the whole response body to content/faq.php under the storage path and replaces any
     * earlier file. Returns true only when the copy completes; any exception is logged and
     * rethrown.
     */
    public final boolean downloadFile(String urlOfServer) throws Exception {
        InputStream inputStream = null;
        try {
            String file="faq";

            URL url = new URL(urlOfServer);
            url.openConnection().connect();

            // Reads through an 8192-byte buffer.
            inputStream = new BufferedInputStream(url.openStream(), 8192);

            File outputFile = new File(DBAdapter.storagePath+File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+file+".php");


            File dir = new File(DBAdapter.storagePath+File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"content");

            // mkdir creates only the last folder, so the storage path and FOLDER_NAME folder must
            // already exist.
            if (!dir.exists()) {
                printLog.log("FAQ FILE PATH", "directory creating");
                dir.mkdir();
            } else {
                printLog.log("FAQ FILE PATH", "directory already exits");
            }
            printLog.log("FAQ FILE PATH", "directory path is "+dir);

            // FileOutputStream truncates an existing file, so old content never survives a new
            // download.
            if(!outputFile.exists()){
                printLog.log("FAQ FILE PATH", "file creating");
                outputFile.createNewFile();
            }else{
                printLog.log("FAQ FILE PATH", "file already exits");
            }

            printLog.log("FAQ FILE PATH", ""+outputFile);

            OutputStream outputStream = new FileOutputStream(outputFile);

            printLog.log("FAQ FILE output Stream", ""+outputStream);
            // Copies until read returns -1 at the end of the stream, then closes both streams.
            ApplicationUtil.copy(inputStream, outputStream);

        } catch (Exception e) {
            printLog.log("exception in faq download FAQ ", "faq download FAQ");
            ApplicationUtil.loggerInfo(e);
            throw e;
        } finally {
            // Also closes the input when the output could not be opened.
            if (inputStream != null) inputStream.close();
        }

        return true;
    }

    /** This method processes the FAQ sync service to get data from faq webservice through api call */
    public void processCommand() {

        try {
            SyncState serviceResponse = getResponseFromServer();

            if(serviceResponse != null){

                 /* Store Network true message in global variable to log on database */
                networkSuccessMessage = "local_melimucourse_faqs" + serviceURL;

                // With no URL in the response, nothing is downloaded, but the response is still
                // set and the worker is notified.
                String url = ResponseParser.getInstance().parseFaq(serviceResponse).url;
                if(url!=null)
                    downloadFile(url);
                else
                    MLog.warn("faq return value is null so do not download");

                // Stores the response name and notifies SyncEventManager that the work is done.
                setServiceResponse(serviceResponse.name);
            }else {

				 /* Store Network false message in global variable to log on database */
                networkFailedMessage = "local_melimucourse_faqs" + serviceURL;
                /** It notify sync Manager object that work is done */
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        }catch (Exception ex) {
            // A request, parse or download failure reports the worker as failed, and the response
            // is not set.
            ApplicationUtil.loggerInfo(ex);
            this.exceptionMessage = ex;
            /** It notify sync Manager object that work is done */
            SyncEventManager.getInstance().fireWorkerFailed(this);
            /** Store Network false message in global variable to log on database */
            networkFailedMessage = "local_melimucourse_faqs" + serviceURL;
        }
    }

    /** sets the service response of this service */
    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;

        /** notify the SyncEventManager that this service has its response */
        SyncEventManager.getInstance().fireWorkerSucceed((ISyncWorkerService)FAQSyncService.this);
    }

    /** implementing the run method of runnable interface and creating thread to work in the background */
    @Override
    public void run() {
        processCommand();
    }

    /** set the exception globally to identify message on log */
    @Override
    public void setException(Exception ex) {
        exceptionMessage = ex;
    }

    @Override
    public void setEntityID(String id) {
        entityId= id;
    }

    public void setServiceURL(String serviceURL) {
        // serviceURL is stored with a leading space, so the messages built from it read as the
        // service name, a space, then the URL.
        this.serviceURL = " " + serviceURL;
    }
}
