/*
 * Builds and runs a paged web-service request for the locking conditions of one module type, then
 * saves the parsed pages to the local database. A caller first sets the module key with
 * setLockToken and the input IDs with setLockData or setLockedModules. createRequestParams then
 * turns them into a comma-separated ID list through buildLockList. run calls processCommand, which
 * either syncs through syncFromServer and reports the result through registerForEvents, or reports
 * success straight away when no parameters were set. Paging depends on the inherited
 * processedRecords and totalRecords counters, which syncFromServer updates as pages arrive.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.ForumPage;
import app.model.Course;
import app.model.CentralServerDTO;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ModuleLockSyncService extends PageModuleBaseActivity implements
		IModuleLockNetworkService {
	/**
	 * Module key set through setLockToken and read back through getModuleLockKey. buildLockList
	 * compares it, ignoring case, against names such as "quiz", "forum" or "assign" to decide
	 * where to read IDs from.
	 */
	public String moduleName = null;
	/**
	 * Input for the module kinds that read getData: a list of CentralServerDTO for questionnaire,
	 * forum, quiz and page, or an EntityIdArrDTOTopic array for topic. A value of the wrong type
	 * makes buildLockList throw ClassCastException.
	 */
	public Object data = null;
	public ForumPage responseData;
	/**
	 * Raw response of the most recent getResponseFromServer call, which syncFromServer passes to
	 * the parser.
	 */
	public SyncState serverResponse = null;
	/**
	 * Input IDs for the assignment, assign, resource and url modules, set through
	 * setLockedModules. The local list of the same name inside buildLockList does not touch this
	 * field.
	 */
	public ArrayList<String> entityIds;

	public ModuleLockSyncService() {
		this.serviceName = "local_melimucourse_get_module_locking_conditions";
		// The log sink must exist before buildLockList runs, because it logs skipped and duplicate
		// IDs.
		this.syncLog = TextHelpers.createSink();
	}

	/**
	 * Despite its name, this method registers nothing. It fires a success event when toStart is
	 * true and a failure event otherwise, so it acts as the result report for syncFromServer.
	 */
	public void registerForEvents(boolean toStart) {
		if (toStart)
			SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
		else
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
	}

	@Override
	public void setLockToken(String token) {
		moduleName = token;
	}

	/**
	 * This method is used to prepare request paramm data
	 */
	@Override
	public void createRequestParams() {
		String entity_id = null;
		// When the ID list is empty, the method returns before setting the URL or the input
		// parameters, and processCommand then takes its no-request branch.
		String lockStringIds = buildLockList();
		if (lockStringIds != null && !lockStringIds.equalsIgnoreCase(""))
			entity_id = lockStringIds;
		else
			return;
		// The map and the query string built below carry the same six values, so the request can
		// be sent either as parameters or through the URL.
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("wsfunction", "local_melimucourse_get_module_locking_conditions");
		request.put("serverid", entity_id);
		request.put("modname", getModuleLockKey());
		request.put("client_received", "" + getClientReceived());
		// lgnDTO comes from the base class and must be set before this runs, or reading
		// deviceToken throws NullPointerException.
		request.put("localdevicetoken", "" + lgnDTO.deviceToken);
		request.put("timestamp", lgnDTO.timestamp + "");
		StringBuilder wumClient = new StringBuilder();
		wumClient.append(ApplicationConstantBase.SERVICE_URL);
		wumClient.append("/webservice/rest/server.php?wstoken=");
		wumClient
				.append(ApplicationUtil.accessToken
						+ "&moodlewsrestformat=json&wsfunction='"
						+ "local_melimucourse_get_module_locking_conditions"
						+ "'&serverid='" + entity_id
						+ "'&modname='" + getModuleLockKey()
						+ "'&client_received='" + getClientReceived()
						+ "'&localdevicetoken='" + lgnDTO.deviceToken + "'&timestamp='"
						+ lgnDTO.timestamp + "'");
		setServiceURL(wumClient.toString());
		setInputParameters(request);
	}

	/**
	 * This returns the authentication credentials for the reuest
	 */
	@Override
	public Course getServiceAuthParams() {
		// Returns the same inherited lgnDTO whose device token and timestamp createRequestParams
		// puts into the request.
		return lgnDTO;
	}

	@Override
	public Object getServiceResponse() {
		return responseData;
	}

	public Object getData() {
		return data;
	}

	public ArrayList<String> getEntityIds() {
		return entityIds;
	}

	/**
	 * Builds the comma-separated ID list for the current module key. Input IDs come first,
	 * skipping any equal to "-1". Then come the lock_server_id values from stored lock_module rows
	 * for that module with is_access 'false', skipping any already taken from the input. For
	 * example, with quiz IDs "12", "-1", "15" and stored rows "15", "20", the string becomes
	 * "12,15,20," and then "12,15,20". An unknown or null key gives "".
	 */
	public String buildLockList() {
		String moduleName = getModuleLockKey();
		// This local list shadows the field and only serves the duplicate check against database
		// rows.
		ArrayList<String> entityIds = new ArrayList<String>();
		String entity_lock_str = "";
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("questionnaire")) {
			ArrayList<?> quizCentralList = (ArrayList<?>) getData();
			if (quizCentralList != null && !quizCentralList.isEmpty()) {
				for (int i = 0; i < quizCentralList.size(); i++) {
					CentralServerDTO entityIdDto = (CentralServerDTO) quizCentralList
							.get(i);
					String entity_id = entityIdDto.entityId;
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				// Database rows are read only when the input list was non-empty. With no input
				// IDs, stored locks for the module are not added either.
				ArrayList<ArrayList<String>> quizLockIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='questionnaire' and  is_access ='false'",
								context);
				if (quizLockIds != null && !quizLockIds.isEmpty()) {
					for (int i = 0; i < quizLockIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) quizLockIds
								.get(i);
						String lockId = lockRow.get(0);
						// Only IDs already taken from the input are skipped here; the database
						// rows are not checked against each other.
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		// The assignment, assign, resource and url blocks read the entityIds field instead of
		// data; apart from the module name in the query, they follow the questionnaire steps.
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("assignment")) {
			ArrayList<String> assignmentList = (ArrayList<String>) getEntityIds();
			if (assignmentList != null && assignmentList.size() > 0) {
				for (int i = 0; i < assignmentList.size(); i++) {
					String entity_id = assignmentList.get(i);
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				ArrayList<ArrayList<String>> assignLockIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='assignment' and  is_access ='false'",
								context);
				if (assignLockIds != null && !assignLockIds.isEmpty()) {
					for (int i = 0; i < assignLockIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) assignLockIds
								.get(i);
						String lockId = lockRow.get(0);
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("assign")) {
			ArrayList<String> assignList = (ArrayList<String>) getEntityIds();
			if (assignList != null && assignList.size() > 0) {
				for (int i = 0; i < assignList.size(); i++) {
					String entity_id = assignList.get(i);
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				ArrayList<ArrayList<String>> assignLockIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='assign' and  is_access ='false'",
								context);
				if (assignLockIds != null && !assignLockIds.isEmpty()) {
					for (int i = 0; i < assignLockIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) assignLockIds
								.get(i);
						String lockId = lockRow.get(0);
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("resource")) {
			ArrayList<String> resoList = (ArrayList<String>) getEntityIds();
			if (resoList != null && !resoList.isEmpty()) {
				for (int i = 0; i < resoList.size(); i++) {
					String entity_id = resoList.get(i);
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				ArrayList<ArrayList<String>> resoIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='resource' and  is_access ='false'",
								context);
				if (resoIds != null && !resoIds.isEmpty()) {
					for (int i = 0; i < resoIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) resoIds
								.get(i);
						String lockId = lockRow.get(0);
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("url")) {
			ArrayList<String> urlList = (ArrayList<String>) getEntityIds();
			if (urlList != null && !urlList.isEmpty()) {
				for (int i = 0; i < urlList.size(); i++) {
					String entity_id = urlList.get(i);
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				ArrayList<ArrayList<String>> resoIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='url' and  is_access ='false'",
								context);
				if (resoIds != null && !resoIds.isEmpty()) {
					for (int i = 0; i < resoIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) resoIds
								.get(i);
						String lockId = lockRow.get(0);
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("forum")) {
			ArrayList<?> forumCentralList = (ArrayList<?>) getData();
			if (forumCentralList != null && !forumCentralList.isEmpty()) {
				for (int i = 0; i < forumCentralList.size(); i++) {
					CentralServerDTO entityIdDto = (CentralServerDTO) forumCentralList
							.get(i);
					String entity_id = entityIdDto.entityId;
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					// forum ids of 50000000 and above are not sent
					if (entity_id != null
							&& Integer.parseInt(entity_id) < 50000000) {
						entityIds.add(entity_id);
						entity_lock_str = entity_lock_str + entity_id + ",";
					}
				}
				ArrayList<ArrayList<String>> forumLockIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='forum' and  is_access ='false'",
								context);
				if (forumLockIds != null && !forumLockIds.isEmpty()) {
					for (int i = 0; i < forumLockIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) forumLockIds
								.get(i);
						String lockId = lockRow.get(0);
						// Forum IDs dropped by the numeric limit above are not in entityIds, so a
						// stored row with the same ID still gets appended.
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("quiz")) {
			ArrayList<?> quizCentralList = (ArrayList<?>) getData();
			if (quizCentralList != null && !quizCentralList.isEmpty()) {
				for (int i = 0; i < quizCentralList.size(); i++) {
					CentralServerDTO entityIdDto = (CentralServerDTO) quizCentralList
							.get(i);
					String entity_id = entityIdDto.entityId;
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				ArrayList<ArrayList<String>> quizLockIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='quiz' and  is_access ='false'",
								context);
				if (quizLockIds != null && !quizLockIds.isEmpty()) {
					for (int i = 0; i < quizLockIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) quizLockIds
								.get(i);
						String lockId = lockRow.get(0);
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("topic")) {
			// Topic input is an array rather than a list, so the data set for a topic key must be
			// an EntityIdArrDTOTopic array.
			EntityIdArrDTOTopic[] entityArr = (EntityIdArrDTOTopic[]) getData();
			if (entityArr != null && entityArr.length > 0) {
				for (int i = 0; i < entityArr.length; i++) {
					String entity_id = entityArr[i].getEntityid();
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				ArrayList<ArrayList<String>> entityLockIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='topic' and  is_access ='false'",
								context);
				if (entityLockIds != null && !entityLockIds.isEmpty()) {
					for (int i = 0; i < entityLockIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) entityLockIds
								.get(i);
						String lockId = lockRow.get(0);
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}
		if (moduleName != null && !moduleName.isEmpty()
				&& moduleName.equalsIgnoreCase("page")) {
			ArrayList<?> pageCentralList = (ArrayList<?>) getData();
			if (pageCentralList != null && !pageCentralList.isEmpty()) {
				for (int i = 0; i < pageCentralList.size(); i++) {
					CentralServerDTO entityIdDto = (CentralServerDTO) pageCentralList
							.get(i);
					String entity_id = entityIdDto.entityId;
					if (entity_id != null && entity_id.equals("-1")) {
						syncLog.log("lock Module --- > ", "lock module entity ID is -1");
						continue;
					}
					entityIds.add(entity_id);
					entity_lock_str = entity_lock_str + entity_id + ",";
				}
				ArrayList<ArrayList<String>> pageLockIds = ApplicationUtil
						.getInstance().uploadListFromDB("lock_module",
								new String[] { "lock_server_id" },
								"module_name='page' and  is_access ='false'",
								context);
				if (pageLockIds != null && !pageLockIds.isEmpty()) {
					for (int i = 0; i < pageLockIds.size(); i++) {
						ArrayList<String> lockRow = (ArrayList<String>) pageLockIds
								.get(i);
						String lockId = lockRow.get(0);
						if (entityIds.contains(lockId)) {
							syncLog.log(
									"lock Module --- > ",
									"lock module duplicate id exist--->"
											+ lockId);
							continue;
						}
						entity_lock_str = entity_lock_str + lockId + ",";

					}
				}
			}
		}

		// removing the last comma appended in above lines.
		if (entity_lock_str != null && entity_lock_str.length() > 1)
			entity_lock_str = TextHelpers.substringTrimmed(entity_lock_str, 1, 0);
		// Returns "" when nothing matched, which createRequestParams treats as nothing to request.
		return entity_lock_str;
	}

	/**
	 * This method is used to process the data retrieved from the serice
	 */
	public void processCommand() {
		// The else branch covers the case where no request parameters were set, for instance when
		// createRequestParams found no IDs and returned before setInputParameters.
		if (getInputParameters() != null && !getInputParameters().equals("")) {
			// The result of syncFromServer decides which event registerForEvents fires.
			boolean sync = syncFromServer();
			registerForEvents(sync);
		} else {
			// nothing to request, report success directly
			networkSuccessMessage = serviceName + "==" + serviceURL;
			SyncEventManager manager = SyncEventManager.getInstance();
			if (manager != null)
				manager.fireInternalNetworkSucceed(this);
		}
	}

	/**
	 * This method is used to retrieve the data from the serice
	 * 
	 * @return {@link Boolean};
	 * <br/><br/>true (lock data synced from server)
	 * <br/><br/>false (lock data could not be synced from server)
	 */
	public boolean syncFromServer() {
		// synced becomes true only right before the return inside the loop, so every other exit,
		// including the catch block, returns false.
		boolean synced = false;
		// Set once a further page has been fetched through the recursive call. It is returned when
		// the loop ends because the counters have met.
		boolean pagedSync = false;
		try {
			// If processedRecords is not below totalRecords on entry, the body never runs and
			// false is returned.
			while (processedRecords < totalRecords) {
				serverResponse = getResponseFromServer();
				if (serverResponse == null)
					networkFailedMessage = "local_melimucourse_get_module_locking_conditions" + serviceURL;
				else
					networkSuccessMessage = "local_melimucourse_get_module_locking_conditions" + serviceURL;
				// This check runs after the request has been made. Inside the loop the counts
				// always differ at this point, so a missing token or connection returns false.
				if (ApplicationUtil.accessToken == null
						|| ApplicationUtil.accessToken.equals("")
						|| !ApplicationUtil.checkInternetConn(context)) {
					// this case is when authentication fails or service runs
					// without access token.
					if (totalRecords != processedRecords) {
						return synced;
					}
					break;
				}
				ForumPage pageR = ResponseParser.getInstance().parseModuleLockResponse(serverResponse);
				if (pageR != null) {
					// A page counts as valid only when its status reads "success" and its forum
					// title equals its forum ID; any other reply goes to the else branch.
					if (pageR.getTotalRecords().trim().equals("success")
							&& pageR.getForumTitle() != null
							&& pageR.getForumTitle().trim()
									.equals(pageR.getForumId())) {
						String totalRecordsFromSErver = pageR.getTotalRecordsValue();
						if (totalRecordsFromSErver != null
								&& !totalRecordsFromSErver
										.isEmpty())
							totalRecords = Integer
									.parseInt(totalRecordsFromSErver);
						// Progress advances by the number of discussions in the page. For example,
						// with a server total of 25 and a first page of 10, processedRecords
						// becomes 10, so the next request starts at offset 10.
						int size = pageR.getDiscussions().size();
						processedRecords = processedRecords + size;
						if (totalRecords > 0) {
							// Each page is saved as it arrives, keyed by module, so earlier pages
							// stay stored even if a later page fails.
							DBAdapter.getInstance(context).saveModuleLockData(pageR, getModuleLockKey()
									, context);
							if (totalRecords != processedRecords) {
								if (totalRecords == processedRecords)
									break;
								else if (size > 0 && processedRecords <= totalRecords) {
									// Offset, page ID and input must be updated before the
									// recursive call, which fetches the next page with them and
									// advances processedRecords further. Its return value is
									// ignored.
									setPageOffset(processedRecords);
									setPageId(totalRecords);
									setInput();
									syncFromServer();
									pagedSync = true;
									// Going back to the loop check stops the loop once the
									// recursive call has brought processedRecords up to
									// totalRecords; pagedSync is then returned as true.
									continue;
								}
							}
						} else {
							// A total of zero or less saves nothing but still counts as synced
							// below.
							syncLog.log("course content sync ", "block list  have Blank Value");
						}
					} else {
						// fail unless the server reports no records
						if (pageR.getTotalRecordsValue() == null
								|| !pageR.getTotalRecordsValue().equals("0"))
							return synced;
						totalRecords = -1;
					}
					synced = true;
				}
				return synced;
			}
			return pagedSync;
		} catch (Exception ex) {
			// Parse, cast and database errors all end here; the exception is kept for the caller
			// and the method returns false.
			this.exceptionMessage = ex;
			networkFailedMessage = "local_melimucourse_get_module_locking_conditions"
					+ serviceURL;
		}
		return synced;
	}

	@Override
	public void run() {
		// Runs the whole sync on whatever thread calls run. createRequestParams must have run
		// first for the request to be made.
		processCommand();
	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	public void setServiceURL(String url) {
		// The stored URL keeps a leading space, which shows up in the network messages built from
		// serviceURL.
		this.serviceURL = " " + url;
	}
	
	@Override
	public String getModuleLockKey() {
		return moduleName;
	}
	
	@Override
	public void setLockData(Object obj) {
		// Accepts any object. Its real type must match what buildLockList expects for the current
		// module key.
		data =  obj;
	}

	@Override
	public void setLockedModules(
			ArrayList<String> lockedModules) {
		// Stores the caller's list without copying it, so later changes by the caller show up in
		// buildLockList.
		entityIds = lockedModules;		
	}


}
