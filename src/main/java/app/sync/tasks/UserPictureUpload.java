/*
 * Uploads the locally stored profile image of the current user, or of the parent account in parent
 * mode, to imageFile.php, and saves the picture URL from the reply locally. createRequestParams
 * picks the user id, builds the multipart body and sets serviceURL. run() uploads on its first
 * pass and keeps the reply in uploadResponse. On a later pass with a stored reply it calls
 * handleProfilePictureResponse, which parses the JSON and reports worker success or failure.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>UserPictureUpload</h1>
 * <p>
 * upload the user profile picture on server
 * </p>
 **/
public class UserPictureUpload extends SyncBaseActivity implements Runnable {
    /**
     * Raw upload reply; null means the upload has not happened yet, which steers run() to upload
     * rather than parse.
     */
    public Object uploadResponse = null;

    public UserPictureUpload () {
        entityClassName = UserPictureUpload.class.getSimpleName();
        serviceName = ApplicationConstantBase.UPLOAD_USER_PROFILE_PICTURE;
        initializeLogger();
    }

    @Override
    public void createRequestParams() {
        try {
            MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            StringBuilder sbPath = new StringBuilder();
            String uid = ApplicationUtil.userId;
            // The parent id replaces the user id only when the app reports the parent difference
            // key, a parent name is set, and the parent id is not "1".
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !ApplicationUtil.userIdParent.equals("1")) {
                uid = ApplicationUtil.userIdParent;
            }

            // The image is read from storagePath/FOLDER_NAME/uid/user.PNG, with a separator
            // prepended before storagePath.
            sbPath.append(File.separator).append(DBAdapter.storagePath).append(File.separator).append(ApplicationConstant.FOLDER_NAME).append(File.separator).append(uid).append(File.separator).append("user.PNG");
            File path = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + uid + File.separator);
            File file = new File(path, "user.PNG");
            FileBody fileBody = new FileBody(new File(sbPath.toString()));
            StringBody uid_Body = new StringBody(uid, Charset.forName("UTF-8"));
            StringBody apiToken_Body = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));
            // The image goes in the part imagefiletemp and the chosen id in the part userid.
            multipart.addPart("imagefiletemp", fileBody);
            multipart.addPart("userid", uid_Body);
            setMultipartRequestParameter(multipart);
            serviceURL = ApplicationConstantBase.SERVICE_URL + "/imageFile.php";
        } catch (Exception e) {
            // A failure while building the body is only logged; no sync event is fired here.
            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Process upload result.
     */
    public final void handleProfilePictureResponse() {
        try {
            // The reply must be a JSON array whose first object holds userpictureurl; a non-array
            // reply or a missing key throws and is reported as worker failure.
            JSONArray jsonArray = new JSONArray(uploadResponse.toString());
            JSONObject json_data = jsonArray.getJSONObject(0);
            String pictureUrl = json_data.getString("userpictureurl");
            if (pictureUrl != null && !pictureUrl.equals("")) {
                ContentValues insertValue = new ContentValues();
                // The flag is reset only when a non-empty URL came back, so a failed upload leaves
                // the stored row unchanged.
                insertValue.put("image_updated_flag", "0");
                insertValue.put("photo_url", pictureUrl);
                UserEntity userEntity = new UserEntity();
                userEntity.updateUserDataInDB(insertValue);
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            } else {
                printLog.log("", "user picture url is null");
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {
            if (uploadResponse != null) {
                handleProfilePictureResponse();
            } else {
                uploadResponse = getUploadONServer();
                // A null reply is a network failure; a non-null one is kept for the next pass.
                if (uploadResponse == null) {
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public Object getServiceResponse() {
        // Returns null; the reply is held in uploadResponse instead.
        return null;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    /**
     * The id is ignored; the uploader is chosen from ApplicationUtil in createRequestParams.
     */
    @Override
    public void setEntityID(String entityId) {

    }

    @Override
    public void setEntityTime(String entityTime) {

    }
}
