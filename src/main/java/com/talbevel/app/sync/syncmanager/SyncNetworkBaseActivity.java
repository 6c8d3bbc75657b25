package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.log4j.Logger;

/**
 * Base of the sync workers and their detail services (not an Android Activity). A worker sets its
 * request in createRequestParams (service URL, form parameters or a multipart body), posts it with
 * getResponseFromServer or getUploadONServer, and gets the reply as a SyncState whose name, data
 * and response hold the body and whose value holds the server's "checksum" header. The worker
 * hands that reply to its parser and reports to SyncEventManager.
 */
public abstract class SyncNetworkBaseActivity implements INetworkService {

	public Context context;
	public String serviceName;
	public String serviceURL;
	public String entityClassName;
	public String networkFailedMessage;
	public String networkSuccessMessage;
	public String workerSuccessMessage;
	public String workerFailedMessage;
	public Exception exceptionMessage;
	public Object serviceResponse;
	public Object entityDTO;
	public String entityId;
	public String entityTime;
	public String courseId;
	public String moduleType;
	public String dataString;
	public String pushDataString;
	public boolean isFromPush;
	public String tempPath;
	/** The device token and request time every request carries, refreshed by setInput. */
	public Course lgnDTO = new Course();
	public Logger mLog = Logger.getLogger(ApplicationUtil.class);
	/**
	 * The services of the current sync run, one entry per started service; SyncManager removes a
	 * service's entry when it ends, so the run is over when the list is empty.
	 */
	public static CopyOnWriteArrayList<String> totalServiceNameList = new CopyOnWriteArrayList<String>();
	public Map<String, String> inputParameters;
	public MultipartEntity multipartRequestParameter;
	public boolean isPrior;
	public boolean isUIThread;
	/** Records the worker has received so far, sent as client_received, and the server's total. */
	public long clientReceived;
	public long totalCount;
	/** What a file or image download is given: its size and the path its copy goes to. */
	public String fileUrl;
	public String fileChecksum;
	public String filePath;
	public int totalBytes;
	public int downloadedCount;
	public int imageHeight;

	/** Builds the request: service URL and input parameters or multipart body. */
	public abstract void createRequestParams();

	/**
	 * Fills the login details of the request (device token, time, user) and builds the request.
	 */
	@Override
	public void setInput() {
		Context known = getContext() != null ? getContext() : ApplicationUtil.getApplicatioContext();
		lgnDTO.localDeviceToken = known != null ? ApplicationUtil.fetchDeviceIMEI(known) : "";
		lgnDTO.deviceToken = lgnDTO.localDeviceToken;
		lgnDTO.appKey = lgnDTO.localDeviceToken;
		lgnDTO.timestamp = ApplicationUtil.getCurrentUnixTime();
		lgnDTO.timeStamp = lgnDTO.timestamp;
		lgnDTO.clientReceived = "" + getClientReceived();
		if (lgnDTO.checksum == null) {
			lgnDTO.checksum = "0";
		}
		lgnDTO.userId = DBAdapter.syncUserId(known);
		lgnDTO.username = ApplicationUtil.userName;
		createRequestParams();
	}

	public Course getServiceAuthParams() {
		return lgnDTO;
	}

	/** Posts the input parameters as a form to the service URL. */
	public SyncState getResponseFromServer() {
		return getResponseFromServer("POST");
	}

	/** Sends the request with the given method ("GET" sends the URL alone). */
	public SyncState getResponseFromServer(String method) {
		FormBody.Builder form = new FormBody.Builder();
		Map<String, String> params = getInputParameters();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getKey() != null) {
					form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
				}
			}
		}
		Request.Builder request = new Request.Builder().url(requestUrl());
		if ("GET".equalsIgnoreCase(method)) {
			request.get();
		} else {
			request.post(form.build());
		}
		return execute(request.build());
	}

	/**
	 * Runs a worker's download and save, then reports the worker succeeded when it returns true,
	 * or its network failure when it returns false or throws.
	 */
	public void reportDownload(Callable<Boolean> downloadAndSave) {
		try {
			if (downloadAndSave.call()) {
				networkSuccessMessage = serviceName + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed((ISyncWorkerService) this);
				return;
			}
		} catch (Exception e) {
			exceptionMessage = e;
		}
		networkFailedMessage = serviceName + serviceURL;
		SyncEventManager.getInstance().fireNetworkFailed(this);
	}

	public SyncState getResponseFromURL() {
		return getResponseFromServer();
	}

	/** Posts the multipart body set by setMultipartRequestParameter to the service URL. */
	public SyncState getUploadONServer() {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			multipartRequestParameter.writeTo(body);
			MediaType type = MediaType.parse(multipartRequestParameter.getContentType().getValue());
			return execute(new Request.Builder().url(requestUrl()).post(RequestBody.create(type, body.toByteArray())).build());
		} catch (Exception e) {
			exceptionMessage = e;
			return null;
		}
	}

	/**
	 * Downloads the service URL into the application's data folder named after the file's
	 * extension (style_block.css goes to css/style_block.css); name "success" when stored.
	 */
	public SyncState downloadFileFromServer() {
		Response response = null;
		try {
			response = DBAdapter.getHttpClient().newCall(new Request.Builder().url(requestUrl()).build()).execute();
			SyncState state = new SyncState();
			state.timestamp = ApplicationUtil.getCurrentUnixTime();
			state.name = "fail";
			if (response.isSuccessful() && response.body() != null) {
				String fileName = ApplicationUtil.getFileNameWithExt(requestUrl());
				File folder = new File(getContext().getApplicationInfo().dataDir, fileName.substring(fileName.lastIndexOf('.') + 1));
				folder.mkdirs();
				File target = new File(folder, fileName);
				FileOutputStream out = new FileOutputStream(target);
				boolean stored = false;
				try {
					out.write(response.body().bytes());
					stored = true;
				} finally {
					out.close();
					if (!stored) {
						target.delete();
					}
				}
				state.name = "success";
				state.synced = true;
			}
			return state;
		} catch (Exception e) {
			exceptionMessage = e;
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}

	/** The reply of a successful call with its body, or null when the call failed. */
	public SyncState execute(Request request) {
		Response response = null;
		try {
			response = DBAdapter.getHttpClient().newCall(request).execute();
			if (!response.isSuccessful() || response.body() == null) {
				exceptionMessage = new Exception("HTTP " + response.code() + " " + request.url());
				return null;
			}
			SyncState state = new SyncState();
			state.name = response.body().string();
			state.data = state.name;
			state.response = state.name;
			state.value = response.header("checksum");
			state.timestamp = ApplicationUtil.getCurrentUnixTime();
			state.synced = true;
			noteAccountRefusal(state.name);
			return state;
		} catch (Exception e) {
			exceptionMessage = e;
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}

	/**
	 * Raises the flag NotificationThread's poll acts on (forced logout) when the server refuses the
	 * token because the account's password changed, or the account was deleted or suspended.
	 */
	private static void noteAccountRefusal(String reply) {
		Matcher code = Pattern.compile("\"errorcode\"\\s*:\\s*\"(\\w+)\"").matcher(reply);
		String errorCode = code.find() ? code.group(1) : "";
		if (errorCode.equals("passwordchanged")) {
			ApplicationConstantBase.IS_PASSWORD_CHANGED = true;
		}
		if (errorCode.equals("wsaccessuserdeleted")) {
			ApplicationConstantBase.IS_USER_DELETED = true;
		}
		if (errorCode.equals("wsaccessusersuspended")) {
			ApplicationConstantBase.IS_USER_SUSPENDED = true;
		}
	}

	/** The columns the table has in this app's schema (layouts differ between the apps). */
	public static Set<String> tableColumns(String table) {
		Set<String> columns = new HashSet<String>();
		for (ArrayList<String> column : DBAdapter.selectRows("PRAGMA table_info(" + table + ")")) {
			columns.add(column.get(1));
		}
		return columns;
	}

	/** Keeps of the values only those the table has a column for. */
	public static ContentValues forTable(String table, ContentValues values) {
		Set<String> columns = tableColumns(table);
		ContentValues kept = new ContentValues();
		for (String key : values.keySet()) {
			if (columns.contains(key)) {
				kept.put(key, values.getAsString(key));
			}
		}
		return kept;
	}

	public String requestUrl() {
		return getServiceURL() == null ? "" : getServiceURL().trim();
	}

	public Map<String, String> getInputParameters() {
		return inputParameters;
	}

	public void setInputParameters(Map<String, String> inputParameters) {
		this.inputParameters = inputParameters;
	}

	public MultipartEntity getMultipartRequestParameter() {
		return multipartRequestParameter;
	}

	public void setMultipartRequestParameter(MultipartEntity multipartRequestParameter) {
		this.multipartRequestParameter = multipartRequestParameter;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
	}

	@Override
	public Exception getException() {
		return exceptionMessage;
	}

	@Override
	public void setException(Exception exception) {
		exceptionMessage = exception;
	}

	@Override
	public boolean isPrior() {
		return isPrior;
	}

	public void setIsPrior(boolean isPrior) {
		this.isPrior = isPrior;
	}

	@Override
	public boolean isUIThread() {
		return isUIThread;
	}

	@Override
	public void setISUIThread(boolean isUIThread) {
		this.isUIThread = isUIThread;
	}

	@Override
	public String getNetworkFailedLog() {
		return networkFailedMessage;
	}

	@Override
	public String getNetworkSuccessLog() {
		return networkSuccessMessage;
	}

	@Override
	public String getModuleType() {
		return moduleType;
	}

	@Override
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	public String getCourseID() {
		return courseId;
	}

	@Override
	public void setCourseID(String courseId) {
		this.courseId = courseId;
	}

	public String getEntityTime() {
		return entityTime;
	}

	@Override
	public void setEntityTime(String entityTime) {
		this.entityTime = entityTime;
	}

	public Object getEntityDTO() {
		return entityDTO;
	}

	@Override
	public void setEntityDTO(Object entityDTO) {
		this.entityDTO = entityDTO;
	}

	@Override
	public String getDataString() {
		return dataString;
	}

	@Override
	public void setDataString(String dataString) {
		this.dataString = dataString;
	}

	@Override
	public void setPushDataString(String pushDataString) {
		this.pushDataString = pushDataString;
	}

	@Override
	public void setFromPush(boolean fromPush) {
		this.isFromPush = fromPush;
	}

	@Override
	public CopyOnWriteArrayList<String> getTotalServiceNameList() {
		return totalServiceNameList;
	}

	@Override
	public void setTotalServiceNameList(CopyOnWriteArrayList<String> totalServiceNameList) {
		SyncNetworkBaseActivity.totalServiceNameList = totalServiceNameList;
	}

	public long getClientReceived() {
		return clientReceived;
	}

	public long getReceivedCount() {
		return getClientReceived();
	}

	public void setProcessedRecords(long processedRecords) {
		clientReceived = processedRecords;
	}

	public void setReceivedCount(long receivedCount) {
		clientReceived = receivedCount;
	}

	public void setTotalRecords(long totalRecords) {
		totalCount = totalRecords;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileChecksum(String fileChecksum) {
		this.fileChecksum = fileChecksum;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getTotalBytes() {
		return totalBytes;
	}

	public int getDownloadedCount() {
		return downloadedCount;
	}

	public int getImageHeight() {
		return imageHeight;
	}
}
