/*
 * Uploads one shared file kept offline to the server and, on a later run, writes the server's
 * reply into local tables. createRequestParams reads a FileShareDTO from getEntityDTO and builds a
 * multipart body with the file and its user, topic, resource and optional block fields. run
 * branches on the response field. While it is null, run uploads and reports network success or
 * failure. Once it is set, run calls processShareResponse, which marks the file_share row,
 * re-points related rows from the old server id to the new one, and reports worker success or
 * failure.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.FileShareDTO;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 
 * Uploads a shared file stored offline to the remote server with a multipart POST.
 *
 */
public class FileShareUploadTask extends SyncBaseActivity implements Runnable{
	
	/**
	 * Raw reply from the upload; null until getUploadONServer returns, and being non-null is what
	 * makes run process instead of uploading again.
	 */
	public Object response = null;
	/**
	 * Set in createRequestParams and read by processShareResponse and updateRelatedRecords, so
	 * createRequestParams must run before either of them or they hit a null DTO.
	 */
	public FileShareDTO fileShare = null;
	public FileShareUploadTask() {
		super();
		// Used as the log tag; serviceName is also the first half of the failure message built as
		// serviceName plus serviceURL.
		entityClassName = FileShareUploadTask.class.getSimpleName();
		serviceName = ApplicationConstantTeacher.serverShareFileURL;
		initializeLogger();
	}

	/*
	 * Update server_id for related records when uploaded on server
	 */
	
	public final void updateRelatedRecords(Course course, String oldServerID)
	{
		ContentValues values = new ContentValues();

		ApplicationUtil.getInstance().updateDataInDB("file_share",values,context,"id='"+fileShare.fileId+"' and user_id ='"+ApplicationUtil.userId+"'", null);
		
		// Rows in content and content_user that still carry oldServerID get the id the server
		// returned; e.g. oldServerID 42 and course.serverId 97 turn server_id=42 rows into
		// server_id=97.
		ContentValues updatestatus = new ContentValues();
		updatestatus.put("server_id", course.serverId);
		// oldServerID is concatenated unquoted into the where clause, so a null value gives
		// server_id=null, which matches no rows.
		ApplicationUtil.getInstance().updateDataInDB("content", updatestatus,context,"server_id="+oldServerID,null);
		
		ContentValues sumbitstatus = new ContentValues();

		ContentValues contValues = new ContentValues();
		contValues.put("server_id", course.serverId);
		ApplicationUtil.getInstance().updateDataInDB("content_user",contValues,context,"server_id="+oldServerID,null);
		
		ContentValues activityvalues = new ContentValues();
		// block_module keeps the same id under activity_id rather than server_id, so it is matched
		// and rewritten on that column.
		activityvalues.put("activity_id",course.serverId);
		ApplicationUtil.getInstance().updateDataInDB("block_module",activityvalues,context,"activity_id="+oldServerID,null);
		
	}

	@Override
	public void createRequestParams() {
		
		try {
			MultipartEntity multipartRequestParameter = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// A DTO of any other type makes this cast throw, which the catch below reports as a
			// network failure.
			fileShare = (FileShareDTO)getEntityDTO();
			
			// If the file is gone, only a log line is written: no multipart parameter is set for
			// this task and no event fires here.
			if (new File(fileShare.filePath).exists())
			{
				FileBody fileBody = new FileBody(new File(fileShare.filePath));
				printLog.logInfo("course finder high ", "upload assignment assignment file body to upload----------> " + fileBody);
				StringBody userId = new StringBody(ApplicationUtil.userId, Charset.forName("UTF-8"));
				StringBody topicID = new StringBody(fileShare.topicId, Charset.forName("UTF-8"));
				StringBody rName = new StringBody(fileShare.resourceName, Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("filename",fileBody);
				multipartRequestParameter.addPart("userid",userId);
				multipartRequestParameter.addPart("topicID",topicID);
				multipartRequestParameter.addPart("resourceName",rName);
				
				
				// blockid is sent when the build config constant equals 1 or when the DTO has a
				// block id; in the first case a missing id goes out as an empty string.
				if(ApplicationConstantBase.BUILD_CONFIG == 1 || fileShare.blockId != null)
				{
					StringBody blockID = new StringBody(fileShare.blockId != null ? fileShare.blockId : "",Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("blockid",blockID);
				}

				// serviceURL is assigned only on this path; failure messages that concatenate it
				// before it is set show "null" in its place.
				setMultipartRequestParameter(multipartRequestParameter);
				serviceURL =  ApplicationConstantTeacher.serverShareFileURL;
		}
		else
		{
			printLog.logInfo(entityClassName + "","share file doesnt exist in dir");
		}
		
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			// Any exception while building the body is reported as a network failure rather than
			// rethrown.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
		
	}

	public final void processShareResponse()
	{
		try {
			if(response.toString() != null)
			{
				Course course = ResponseParser.getInstance().parseCourse(response.toString());
				// Only status "1" writes local data; any other value fires worker failure, and a
				// null status throws into the catch, which does the same.
				if(course.status.equals("1"))
				{
					ContentValues values = new ContentValues();
					values.put("status", course.status);
					// submit_id on the file_share row receives the server id from the reply,
					// matched by file id and the logged-in user id.
					values.put("submit_id", course.serverId);

					ApplicationUtil.getInstance().updateDataInDB("file_share",values,context,"id='"+fileShare.fileId+"' and user_id ='"+ApplicationUtil.userId+"'", null);
					
					updateRelatedRecords(course,fileShare.oldServerId);
					
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
				else 
				{
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public void run() {
		try {
			
			if(response != null){
				processShareResponse();
			}
			else{
				// getUploadONServer sends the multipart body prepared in createRequestParams; the
				// reply is kept for the next run, and null counts as a network failure.
				response = getUploadONServer();
				
				if(response == null){
				SyncEventManager.getInstance().fireNetworkFailed(this);
				}
				else{
				SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}  		
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public Object getServiceResponse() {
		// Always null; this task's result lives in the database updates, not in a returned object.
		return null;
	}
	
	@Override
	public void setEntityID(String id) {
	}



	@Override
	public void setEntityTime(String time) {
	}
}
