/*
 * Downloads the list of course types, with their amount limits and durations, and writes them into
 * the talbevel_course_type table in one transaction. createRequestParams reads the stored value
 * for this service from checksum_users and builds the request, taking the teacher or student app
 * name from the package check. run calls processCommand, which on the first call fetches the reply
 * into the response field and fires a network event, and on a later call hands the stored reply to
 * saveCourseTypes. That method parses the reply with Gson, upserts every row and then fires worker
 * success or failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.CourseTypeListDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseTypeSyncService extends SyncBaseActivity implements Runnable

{

	/**
	 * Holds the raw server reply between the fetching call and the saving call; null means nothing
	 * has been fetched yet.
	 */
	public Object response = null;

	ArrayList<String> coursecontentDataList = new ArrayList<>();

	/**
	 * Sent as modifiedtime in the URL; "0" when no stored row exists.
	 */
	public String checksum = "0";



	public CourseTypeSyncService() {

		entityClassName = CourseTypeSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_course_type";

		setIsPrior(true);

		this.initializeLogger();
    }


	@Override
	public void createRequestParams() {

		// Reads the stored value for this user and service; if several rows match, the last one
		// wins, and with none the field is reset to "0".
		ArrayList<ArrayList<String>> checkSumlist = ApplicationUtil
				.getInstance().uploadListFromDB(
						"checksum_users",
						new String[] { "checksum_value" },
						"user_id='" + ApplicationUtil.userId
								+ "' and service_name='"
								+ "talbevel_enrol_course_type" + "'", context);

		if (checkSumlist == null || checkSumlist.isEmpty()) {
			checksum = "0";
		} else {
			for (int k = 0; k < checkSumlist.size(); k++) {
				checksum = checkSumlist.get(k).get(0);
			}
		}


		String appNameAppForServer;
		if (ApplicationUtil.checkApplicationPackage(context)) {
			appNameAppForServer = "teacher";
		} else {
			appNameAppForServer = "student";
		}

		// The parameter map always sends modifiedtime "0", while the URL built below carries the
		// stored checksum in that slot.
		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", "talbevel_enrol_course_type");
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", lgnDTO.timestamp + "");
		inputParams.put("modifiedtime", "0");
		inputParams.put("appname", appNameAppForServer);
		inputParams.put("wsmelimuserviceversion", "v2");

        printLog.log("CourseTypeSyncService", "CourseTypeSyncService");
		StringBuilder serviceUrlStringBuilder = new StringBuilder();
		serviceUrlStringBuilder.append(
				ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php")
				.append("?wstoken=").append(ApplicationUtil.accessToken)
				.append("&moodlewsrestformat=json")
				.append("&wsfunction=").append("talbevel_enrol_course_type")
				.append("&localdevicetoken=")
				.append(lgnDTO.localDeviceToken)
				.append("&timestamp=")
				.append(lgnDTO.timestamp)
				.append("&modifiedtime=")
				.append(checksum)
				.append("&appname=")
                .append(appNameAppForServer)
				.append("&wsmelimuserviceversion=")
				.append("v2");

		setServiceURL(serviceUrlStringBuilder.toString());
		setInputParameters(inputParams);
	}





	/**
	 * Reads the first element of the parsed array and upserts its course types. Cleanup in finally
	 * runs before any event is fired, so listeners hear of success only after the transaction has
	 * ended.
	 */
	public void saveCourseTypes() {
		// true once data is present and the transaction has been started
		boolean isTransactionDone = false;
		// Becomes true only after the transaction is marked successful, and it alone decides
		// success or failure below.
		boolean isSaved = false;
		SQLiteStatement statement1 = null;
		try {
			// The reply data is parsed as a JSON array of CourseTypeListDto, and only index 0 is
			// read. An empty array makes that index throw, which the catch records, so the worker
			// fails.
			CourseTypeListDto[] arrayResponse = (new Gson()).fromJson(
					((SyncState) response).data,
					CourseTypeListDto[].class);

			if (arrayResponse != null
					&& arrayResponse[0].getCourseTypes().length > 0) {

				isTransactionDone = true;

                printLog.log("course type sync detail ", "server data is blank");
				networkSuccessMessage = serviceName + " == " + serviceURL;

				CourseTypeDto[] allCT = arrayResponse[0].getCourseTypes();

				DBAdapter.database.beginTransactionNonExclusive();

				// Prepare the ststment
				String qry = "INSERT or replace INTO talbevel_course_type ( id, fullname, shortname, country, currency, min_student_amount, max_student_amount, min_teacher_amount, max_teacher_amount, min_talbevel_amount, max_talbevel_amount, min_student_amount_usd, max_student_amount_usd, min_teacher_amount_usd, max_teacher_amount_usd, min_talbevel_amount_usd, max_talbevel_amount_usd, min_duration, max_duration, creationdate, updationdate) VALUES ( "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";


				// Compiled once and reused for every row; it is closed in finally whether or not
				// the loop finishes.
				statement1 = DBAdapter.database.compileStatement(qry);

				for (int counter = 0; counter < allCT.length; counter++)
				{

                    // bindString throws on a null value, so one missing field in any course type
                    // aborts the whole batch.
                    statement1.bindString(1,allCT[counter].getId());
                    statement1.bindString(2,allCT[counter].getFullname());
                    statement1.bindString(3,allCT[counter].getShortname());
                    statement1.bindString(4,allCT[counter].getCountry());
                    statement1.bindString(5,allCT[counter].getCurrency());
                    statement1.bindString(6,allCT[counter].getMinStudentAmount());
                    statement1.bindString(7,allCT[counter].getMaxStudentAmount());
                    statement1.bindString(8,allCT[counter].getMinTeacherAmount());
                    statement1.bindString(9,allCT[counter].getMaxTeacherAmount());
                    statement1.bindString(10,allCT[counter].getMinTalbevelAmount());
                    statement1.bindString(11,allCT[counter].getMaxTalbevelAmount());
                    statement1.bindString(12,allCT[counter].getMinStudentAmountUsd());
                    statement1.bindString(13,allCT[counter].getMaxStudentAmountUsd());
                    statement1.bindString(14,allCT[counter].getMinTeacherAmountUsd());
                    statement1.bindString(15,allCT[counter].getMaxTeacherAmountUsd());
                    statement1.bindString(16,allCT[counter].getMinTalbevelAmountUsd());
                    statement1.bindString(17,allCT[counter].getMaxTalbevelAmountUsd());
                    statement1.bindString(18,allCT[counter].getMinDuration());
                    statement1.bindString(19,allCT[counter].getMaxDuration());
                    statement1.bindString(20,allCT[counter].getCreationDate());
                    statement1.bindString(21,allCT[counter].getUpdationDate());

					statement1.execute();
					// Clearing the bindings keeps one row's values from carrying over into the
					// next.
					statement1.clearBindings();

                }

                DBAdapter.getInstance(getContext());

                DBAdapter.database.setTransactionSuccessful();
                isSaved = true;


            }
		
				
			}

		catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;

		} finally {
			MLog.warn("end transaction in course type");
			if (statement1 != null) {
				statement1.close();
			}
			// endTransaction runs only when the transaction was begun; without
			// setTransactionSuccessful it rolls back every row inserted above.
			if (isTransactionDone) {
				DBAdapter.getInstance(getContext());
				DBAdapter.database.endTransaction();
			}
		}

		// No course types, or any failure before the transaction was marked successful, ends in onWorkerFailed.
		if (isSaved) {
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} else {
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	// processes the command getting server response
	public void processCommand() {
		try {

			// The save needs a second call, made once response is set.
			if (response != null) {
				saveCourseTypes();
			} else {
				// With no input parameters the request is not sent and the worker is reported
				// failed.
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {

					response = getResponseFromServer();

					if (response == null)

						SyncEventManager.getInstance().fireNetworkFailed(this);

					else
					{
                        networkSuccessMessage = serviceName + "=="
                                + serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				} else

				{
                    networkSuccessMessage = serviceName + "=="
                            + serviceURL;
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;

			SyncEventManager.getInstance().fireNetworkFailed(this);
		}

	}

	@Override
	public Object getServiceResponse() {
		// Returns null; the results go to the database.
		return null;
	}

	@Override
	public void run() {

		processCommand();

	}

	@Override
	public void setEntityID(String id) {

	}

	@Override
	public void setException(Exception exception) {

		exceptionMessage = exception;

	}

	public void setServiceURL(String serviceURL) {

		this.serviceURL = serviceURL;

	}


    @Override
    public String getServiceName() {
        return serviceName;
    }
}
