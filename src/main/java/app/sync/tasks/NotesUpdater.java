/*
 * Sends an edited sticky note to the server, then flags the local note row as done once the server
 * confirms it. createRequestParams builds a parameter map and a full request URL that carries the
 * same values. The two must be kept in step when either changes. run() works in two phases keyed
 * on serverResponse: while it is null it fetches a response, and on a later call it processes that
 * response.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.net.Uri;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SendingListManager;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class NotesUpdater extends SyncBaseActivity implements Runnable {
    public Object serverResponse = null;

    public NotesUpdater() {

        entityClassName = NotesUpdater.class.getSimpleName();
        serviceName = ApplicationConstantBase.UPDATE_STICKY_NOTES;
        initializeLogger();
        setIsPrior(true);

    }

    @Override
    public void createRequestParams() {
        SendingListManager sendingListManager = SendingListManager
                .getInstance();
        // The note is skipped only when a sending list exists and already holds this id under
        // "updatenotes".
        boolean isSend = true;
        if (sendingListManager.getSendingList() != null)
            isSend = !(sendingListManager.isInSendingList(
                    "updatenotes", this.getEntityId()));
        if (isSend) {
            HashMap<String, String> updateNoteParams = new HashMap<>();
            NotesListDTO dto = (NotesListDTO) getEntityDTO();
            // The keys take their values from differently named DTO fields. stickyID comes from
            // description, description from pageNo, subject from content and timestamp from
            // courseName. The URL below uses the same mapping.
            updateNoteParams.put("wsfunction",
                    ApplicationConstantBase.UPDATE_STICKY_NOTES);
            updateNoteParams.put("stickyID", dto.description);
            updateNoteParams.put("description", dto.pageNo);
            updateNoteParams.put("subject", dto.content);

            updateNoteParams.put("localdevicetoken", lgnDTO.localDeviceToken);
            updateNoteParams.put(
                    "timestamp",
                    dto.courseName + "");
            // The token comes from the stored settings of the current user. Only the description
            // and subject values are Uri-encoded; the sticky id, timestamp and device token are
            // appended as they are.
            serviceURL = ApplicationConstantBase.SERVICE_URL
                            + "/webservice/rest/server.php?wsfunction="
                            + context.getString(R.string.UPDATE_STICKY_NOTES)
                            + "&wstoken="
                            + new UserEntity(context).getUserSettings("token", ApplicationUtil.userId)
                            + "&stickyID="
                            + dto.description
                            + "&description="
                            + Uri.encode(dto.pageNo)
                            + "&subject="
                            + Uri.encode(dto.content)
                            + "&timestamp="
                            + dto.courseName
                            + "&localdevicetoken="
                            + lgnDTO.localDeviceToken
                            + "&moodlewsrestformat=json";

            // Parameters are set only for a note that is not skipped.
            setInputParameters(updateNoteParams);

        }
    }


    public void processResponse() {
        try {
            if (serverResponse != null) {
                // The response is cast to SyncState, so any other type throws and is reported as a
                // worker failure. Only a result code of "1" updates the local row.
                if (ResponseParser.getInstance().parseNoteResponse((SyncState) serverResponse, "update").resultCode.equals("1")) {

                    ContentValues values = new ContentValues();
                    values.put("flag", "done");
                    printLog.logValue("course finder high ", "update note is done in server successfully now update it in localDB");
                    // The update matches both the note id and the current user id. A note with the
                    // same id held by another user is left unchanged.
                    ApplicationUtil
                            .getInstance()
                            .updateDataInDB(
                                    "notes",
                                    values,
                                    context,
                                    " id='"
                                            + getEntityId()
                                            + "' AND user_id= '"
                                            + ApplicationUtil.userId
                                            + "'", null);
                }

                // Worker success fires for any non-null response, including one whose result code
                // is not "1".
                SyncEventManager syncEventManager = SyncEventManager
                        .getInstance();
                syncEventManager.fireWorkerSucceed(this);
            } else {
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                syncEventManager.fireWorkerFailed(this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {
            if (serverResponse != null)
            {
                processResponse();

            } else {

                if (getInputParameters() != null
                        && !getInputParameters().equals("")) {
                    // A null response fires only network failure; the worker is not failed here.
                    serverResponse = getResponseFromServer();
                    if (serverResponse == null) {
                        SyncEventManager syncEventManager = SyncEventManager
                                .getInstance();
                        syncEventManager.fireNetworkFailed(this);
                    } else {
                        networkSuccessMessage = (serviceName + "==" + serviceURL);
                        SyncEventManager syncEventManager = SyncEventManager
                                .getInstance();
                        syncEventManager.fireNetworkSucceed(this);
                    }
                } else {
                    // With no parameters, for example a skipped note, the worker is reported as
                    // succeeded without any request being made.
                    networkSuccessMessage = (serviceName + "==" + serviceURL);
                    SyncEventManager syncEventManager = SyncEventManager
                            .getInstance();
                    syncEventManager.fireWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            // An exception during the request or the processing is reported as a network failure.
            exceptionMessage = e;
            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireNetworkFailed(this);
        }
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    @Override
    public Object getServiceResponse() {
        // not implemented
        return null;
    }
}
