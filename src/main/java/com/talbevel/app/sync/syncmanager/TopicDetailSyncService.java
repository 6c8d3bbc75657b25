/*
 * Fetches the detail list of one topic from the topic-detail web service and parses it into a
 * TopicListDTOSerialized, which listeners read through getServiceResponse. run calls
 * processCommand, which makes one request and fires an internal-network succeeded or failed event.
 * The parsed list is stored before the success event fires.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class TopicDetailSyncService extends SyncNetworkBaseActivity {
    /**
     * Null until a processCommand call succeeds. A failed or throwing run leaves the previous
     * value in place.
     */
    public TopicListDTOSerialized topicList;

    public TopicDetailSyncService() {
        this.serviceName = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST;
    }

    @Override
    public void createRequestParams() {
        HashMap<String, String> inputParameters = new HashMap<>();
        inputParameters.put("wsfunction", ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST);
        inputParameters.put("topicid", this.entityId);
        StringBuilder bufferValues = TextHelpers.putPairAndNewBuilder(inputParameters, "timestamp", TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputParameters, "localdevicetoken", this.lgnDTO.localDeviceToken), this.lgnDTO.timestamp, ""));
        bufferValues.append(ApplicationConstantBase.SERVICE_URL);
        bufferValues.append("/webservice/rest/server.php?wstoken=");
        bufferValues.append(ApplicationUtil.accessToken);
        bufferValues.append("&moodlewsrestformat=json");
        // The query values in this URL are wrapped in single quotes, while the input parameter map
        // holds them unquoted.
        bufferValues.append("&wsfunction='");
        bufferValues.append(ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST);
        bufferValues.append("'&topicid='");
        bufferValues.append(this.entityId);
        bufferValues.append("'&localdevicetoken='");
        bufferValues.append(this.lgnDTO.localDeviceToken);
        bufferValues.append("'&timestamp='").append(this.lgnDTO.timestamp).append("'");
        setServiceURL(bufferValues.toString());
        setInputParameters(inputParameters);
    }

    @Override
    public Object getServiceResponse() {
        return this.topicList;
    }

    public void notifySyncComplete() {
        SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
    }

    public void processCommand() {
        try {
            SyncState syncStateList = getResponseFromServer();
            // A null response fires internal-network-failed. An exception from the request or from
            // the parser fires the same event and keeps the exception in exceptionMessage.
            if (syncStateList != null) {
                this.networkSuccessMessage = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST + this.serviceURL;
                this.topicList = ResponseParser.getInstance().parseTopicDetail(syncStateList, getContext(), this.entityId);
                notifySyncComplete();
            } else {
                this.networkFailedMessage = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST + this.serviceURL;
                SyncEventManager.getInstance().fireInternalNetworkFailed(this);
            }
        } catch (Exception ex) {
            this.exceptionMessage = ex;
            SyncEventManager.getInstance().fireInternalNetworkFailed(this);
            this.networkFailedMessage = ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST + this.serviceURL;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception ex) {
        this.exceptionMessage = ex;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
    }
}
