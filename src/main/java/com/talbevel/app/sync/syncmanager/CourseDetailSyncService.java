/*
 * Fetches the detail of one enrolled course for the id given through setEntityID and keeps the
 * parsed result for callers. setEntityID must come before createRequestParams, which picks one of
 * two web service functions and builds both the parameter map and the matching URL. run makes a
 * single request, parses the reply with ResponseParser and reports through the internal network
 * events of SyncEventManager. getServiceResponse then returns the parsed detail.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailSyncService extends SyncNetworkBaseActivity implements INetworkService, Runnable {
    /**
     * Null until a successful processCommand parses the reply.
     */
    public CourseListDTOSerialized courseDetail;

    public CourseDetailSyncService() {
        this.serviceName = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL;
    }

    public void setServiceURL(String serviceURL)
	{
		// Stores the URL with a single leading space added.
		this.serviceURL = " " + serviceURL;
	}

	@Override
	public void createRequestParams() {
        Map<String, String> inputParams = new HashMap<String, String>();
        // When the difference key is 2, the session detail function is called with the user id.
        // Otherwise the course detail function is called with the device token, the timestamp and
        // service version v2.
        if (ApplicationUtil.checkApplicationDifferenceKey(context)==2) {
            inputParams.put("wsfunction", ApplicationConstantBase.GET_SESSION_ENROLLED_DETAIL);
            inputParams.put("courseid", entityId);


            StringBuilder serviceURL = new StringBuilder();
            inputParams.put("userid",ApplicationUtil.userId);
            serviceURL.append(ApplicationConstantBase.SERVICE_URL)
                    .append("/webservice/rest/server.php?")
                    .append("wsfunction").append("=")
                    .append(ApplicationConstantBase.GET_SESSION_ENROLLED_DETAIL)
                    .append("&wstoken").append("=")
                    .append(ApplicationUtil.accessToken)
                    .append("&")
                    .append("courseid").append("=")
                    .append(entityId)
                    .append("&")
                    .append("userid").append("=")
                    .append(ApplicationUtil.userId)
                    .append("&moodlewsrestformat=json");
            setServiceURL(serviceURL.toString());
        }else {
            inputParams.put("wsfunction", ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL);
            inputParams.put("courseid", entityId);

            inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
            inputParams.put("timestamp", lgnDTO.timestamp + "");
            inputParams.put("wsmelimuserviceversion", "v2");

            StringBuilder serviceURL = new StringBuilder();

            serviceURL
                    .append(ApplicationConstantBase.SERVICE_URL)
                    .append("/webservice/rest/server.php?")
                    .append("wstoken").append("=")
                    .append(ApplicationUtil.accessToken)
                    .append("&moodlewsrestformat=json")
                    .append("&wsfunction").append("=")
                    .append(ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL)

                    .append("&")

                    .append("courseid").append("=")
                    .append(entityId)
                    .append("&")

                    .append("localdevicetoken").append("=")
                    .append(lgnDTO.localDeviceToken)
                    .append("&")

                    .append("timestamp").append("=")
                    .append(lgnDTO.timestamp)
                    .append("&")

                    .append("wsmelimuserviceversion").append("=")
                    .append("v2");

            setServiceURL(serviceURL.toString());
        }
		setInputParameters(inputParams);
	}
	
	public void processCommand(){
		try {
			
			// Fetching and parsing happen in the same call, so one run is enough here.
			SyncState response = getResponseFromServer();

			if (response != null) {
                networkSuccessMessage = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL + serviceURL;
                this.courseDetail = ResponseParser.getInstance().parseCourseDetail(response);
                notifySuccess();
            }
			else
			{
				// A null reply and a thrown exception both end in fireInternalNetworkFailed, with
				// the message built from the course detail function name and URL even when the
				// session function was used.
				networkFailedMessage = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL + serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL + serviceURL;
            
		}
	}
	
	public void notifySuccess()
	{
		
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}
	
	@Override
	public void run() {
		
		processCommand();
		
	}
	
	@Override
	public void setEntityID(String id) {
		
		entityId = id;
		
	}



	@Override
	public void setException(Exception exception) {
		
		exceptionMessage = exception;
		
	}
	@Override
	public Object getServiceResponse() {
		// Returns null if the request failed or has not yet run.
		return courseDetail;
	}
}
