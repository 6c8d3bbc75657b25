/*
 * Registers a new parent account by posting a multipart form to the registration page, then copies
 * the server's status, message and user id onto the Draft entity. createRequestParams builds the
 * form from the entity and sets serviceURL. run uploads it and reports the network result, and a
 * later run with the reply kept calls processResponse to report the worker result.
 */
package app.sync.tasks;

import android.util.Log;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Draft;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import static app.util.text.TextHelpers.appendThreeStr2;
import static app.util.text.TextHelpers.appendTwoStrings;

public class SignupSyncService extends SyncBaseActivity implements Runnable {

    public Object response = null;
    /**
     * Draft fields carry the form: author is the first name, body the last name, recipient the
     * email, folder the password and subject the phone number; processResponse later writes the
     * reply into status, subject and priority.
     */
    public Draft signupEntity;

    public SignupSyncService() {
        super.entityClassName = SignupSyncService.class.getSimpleName();
        // Here the service name is the full registration URL, so failure messages built from
        // serviceName plus serviceURL repeat the address.
        super.serviceName = appendTwoStrings(new StringBuilder(), ApplicationConstantBase.SERVICE_URL, "/user/registration.php");
        super.setISUIThread(true);
        super.initializeLogger();
    }

    @Override
    public void createRequestParams() {
        try {
            MultipartEntity multiPart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            signupEntity = (Draft)this.getEntityDTO();

            StringBody usFname = new StringBody(signupEntity.author, Charset.forName("UTF-8"));
            StringBody usLname = new StringBody(signupEntity.body, Charset.forName("UTF-8"));
            // recipient is joined with an empty string, so a null value is sent as the text
            // "null".
            StringBody usEmail = new StringBody(signupEntity.recipient+"", Charset.forName("UTF-8"));
            StringBody usPass = new StringBody(signupEntity.folder, Charset.forName("UTF-8"));
            StringBody usContact = new StringBody(signupEntity.subject, Charset.forName("UTF-8"));
            StringBody usRole = new StringBody("parent", Charset.forName("UTF-8"));

            // Attach the form fields to the multipart entity
            multiPart.addPart("firstname", usFname);
            multiPart.addPart("lastname", usLname);
            multiPart.addPart("email", usEmail);
            multiPart.addPart("mobileno_1", usContact);
            multiPart.addPart("role", usRole);
            multiPart.addPart("password", usPass);
            this.setMultipartRequestParameter(multiPart);
            this.serviceURL = ApplicationConstantBase.SERVICE_URL + "/user/registration.php";
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }

        StringBuilder sb2 = new StringBuilder();
        appendThreeStr2(sb2, ApplicationConstantBase.SERVICE_URL, "/user/registration.php", "?firstname=");
        // The logged copy shows the password key with no value.
        Log.e("Signup Service", sb2.append(signupEntity.author).append("&lastname=")
                .append(signupEntity.body).append("&email=")
                .append(signupEntity.recipient).append("&password=")
                .append("&mobileno_1=")
                .append(signupEntity.subject).append("&role=parent")
                .append("&moodlewsrestformat=json").toString());
    }

    public final void processResponse() {
        try {
            if (this.response != null) {
                // The reply is read through toString(), since response is held as a plain Object.
                String string = this.response.toString();
                JSONObject signUpObject = new JSONObject(string);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                int error = signUpObject.getInt("status");
                signupEntity.status = error;
                // status, message and userid are all read before the branch; a missing userid
                // throws and fails the worker even when status is 0, 1 or 2. The message replaces
                // the phone number held in subject.
                signupEntity.setSubject(signUpObject.getString("message"));
                signupEntity.setPriority(signUpObject.getInt("userid"));
                // Statuses 0, 1 and 2 all count as success and differ only in signupEntity.status.
                if(error == 1 || error == 0 || error == 2){
                    syncEventManager.fireWorkerSucceed(this);

                } else{
                    syncEventManager.fireWorkerFailed(this);

                }
            }
        } catch (Exception e) {
            super.exceptionMessage = e;
            super.networkFailedMessage = serviceName + super.serviceURL;
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {
            if (this.response != null) {
                // Process the response fetched on an earlier run
                this.processResponse();
            } else {
                // Upload the form to the server
                this.response = getUploadONServer();
                if (this.response == null) {
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkFailed(this);
                } else {
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            super.exceptionMessage = e;
            super.networkFailedMessage = serviceName + super.serviceURL;
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireNetworkFailed(this);
        }
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }
}
