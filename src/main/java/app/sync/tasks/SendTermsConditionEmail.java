/*
 * Asks the server, for the current user, to send the terms-and-conditions email for the action
 * returned by getModuleType. createRequestParams puts the action, user id, device token and
 * timestamp into a parameter map and an equivalent request URL. run fetches the reply on its first
 * pass while response is null. On a later pass, processResponse reports worker success for any
 * non-null reply.
 */
package app.sync.tasks;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class SendTermsConditionEmail extends SyncBaseActivity implements Runnable {
    /**
     * Keeps the reply between run's fetching pass and its processing pass.
     */
    public Object response = null;

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    public SendTermsConditionEmail() {
        this.entityClassName = SendTermsConditionEmail.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER;
        initializeLogger();
        setIsPrior(true);
    }

    @Override
    public void createRequestParams() {

        String urlString;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("wsfunction", ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER);
        // getModuleType is read twice, here and in the URL, so the map and the URL carry the same
        // action only while it returns the same value.
        hashMap.put("action", getModuleType());
        hashMap.put("userid", ApplicationUtil.userId);

        StringBuilder tokenBuilder = TextHelpers.putPairAndNewBuilder(hashMap, "localdevicetoken", lgnDTO.localDeviceToken);

        String timestamp = TextHelpers.appendLongAndString(tokenBuilder, lgnDTO.timestamp, "");

        StringBuilder urlBuilder = TextHelpers.putPairAndNewBuilder(hashMap, "timestamp", timestamp);
        urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
        urlBuilder.append("/webservice/rest/server.php?wsfunction=");
        urlBuilder.append(ApplicationConstantBase.SEND_EMAIL_TERMSCONDITION_SERVER);
        urlBuilder.append("&wstoken=");
        urlBuilder.append(ApplicationUtil.accessToken);
        urlBuilder.append("&action=");
        urlBuilder.append(getModuleType());
        urlBuilder.append("&userid=");
        urlBuilder.append(ApplicationUtil.userId);
        urlBuilder.append("&timestamp=");
        urlBuilder.append(lgnDTO.timestamp);
        urlBuilder.append("&localdevicetoken=");
        urlString = TextHelpers.appendTwoStrings(urlBuilder, lgnDTO.localDeviceToken, "&moodlewsrestformat=json");
        this.serviceURL = urlString;
        // The map is always set here, so run's empty-parameter branch is reached only if run
        // starts before this method.
        setInputParameters(hashMap);

    }

    public final void processResponse() {
        try {
            if (this.response != null) {
                // The local name hides the response field for the rest of this block; only a parse
                // exception or a null field leads to worker failure.
                String response = ResponseParser.getInstance().parseTermsResponse((SyncState) this.response);
                if (null != response) {
                    // the result is read but does not change the outcome
                    response.equals("1");
                }
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }

        } catch (Exception e) {
            super.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {
            if (response != null) {
                processResponse();
            } else {
                if (this.getInputParameters() == null || this.getInputParameters().equals("")) {
                    this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                } else {
                    this.response = getResponseFromServer();
                    // A null reply fires a network failure and keeps response null, so a later run
                    // fetches again; unlike SendAttachmentReadCount, no success message is set on
                    // this path.
                    if (this.response == null)
                        SyncEventManager.getInstance().fireNetworkFailed(this);
                    else SyncEventManager.getInstance().fireNetworkSucceed(this);
                }
            }

        } catch (Exception e) {
            exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }
}
