/*
 * Fetches live class recordings page by page, parses each reply into a PagedResponse and saves
 * each page with DBAdapter.saveRecordings. createRequestParams sets the input parameters that
 * syncAllPages needs before it fetches; run goes through processCommand, which reports the final
 * result to SyncEventManager. Pages are tracked by the base class counters processedRecords and
 * totalRecords, which recursive calls of syncAllPages advance in place.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.Course;
import app.model.PagedResponse;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class GetLiveClassRecordingService extends  PageModuleBaseActivity implements
		Runnable {

	public SyncState response = null;
	/**
	 * Parsed form of the latest reply; only element 0 is read.
	 */
	public PagedResponse[] recordings;

	/**
	 * True fires worker succeeded; false fires network failed, which covers parse and save
	 * failures too.
	 */
	public void notifyPageResult(boolean isResult) {

		if (isResult) {
			logger.info("on page success called on get attendance teacher");
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} else {
			logger.info("on page failed called on get attendance teacher");
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	public GetLiveClassRecordingService() {

		super();
		entityClassName = TextHelpers.getSimpleNameList(GetLiveClassRecordingService.class);
		serviceName = "/stubs/talbevel_get_recording.json";
		setISUIThread(true);
		this.initializeLogger();
	}

	public void createRequestParams() {

		this.syncLog.log("live class recording", "data check recording  list is--> " + dataString);
		HashMap<String, String> map = new HashMap<String, String>();
		// As in GetCourseComplianceData, the URL is the builder from putPairAndNewBuilder followed
		// by the base URL and the JSON path, and the map becomes the input parameters.
		setServiceURL(TextHelpers.putPairAndNewBuilder(map, "wsfunction", "/stubs/talbevel_get_recording.json").append(ApplicationConstantBase.SERVICE_URL).append("/stubs/talbevel_get_recording.json").toString());
		setInputParameters(map);
	}

	/**
	 * Returns true without fetching when the input parameters are null or empty, and false on any
	 * caught exception, such as an empty parsed array failing on index 0. Worked example: a total
	 * of 12 with pages of 5, 5 and 2 recurses at offsets 5 and 10, and the innermost call returns
	 * true when processedRecords reaches 12.
	 */
	public boolean syncAllPages() {

		boolean status = true;

		new LiveClassEntity(context);
		if (getInputParameters() != null && !getInputParameters().equals("")) {

			boolean saved = false;
			try {
				while (processedRecords < totalRecords) {
					response = getResponseFromServer();

					if (response == null) {
						networkFailedMessage = "/stubs/talbevel_get_recording.json"
								+ serviceURL;
					} else {
						networkSuccessMessage = "/stubs/talbevel_get_recording.json"
								+ serviceURL;
					}
					if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
							&& ApplicationUtil.checkInternetConn(context)) {
						recordings = null;
						// parse response
						getContext();
						// The parser reads this page's reply. If it returns null, the method
						// returns false.
						recordings = ResponseParser.getInstance()
								.parseRecordings(response);
						if (recordings != null) {
							if (recordings[0].getTotalCount().trim()
									.equals("success")) {
								int thistotalRecords = recordings[0]
										.getTitle();
								if (thistotalRecords != 0) {
									// A total of 0 in the reply keeps the earlier total.
									totalRecords = thistotalRecords;
								}

								processedRecords = processedRecords
										+ recordings[0].getData()
												.size();

								if (totalRecords > 0) {
									// save in DB
									saved = DBAdapter.getInstance(context).saveRecordings(recordings[0], context);
									if (!saved) {
										return false;
									}

									// A failed save returns false. Reaching the total returns true.
									if (totalRecords == processedRecords) {
										return status;

									} else if (totalRecords == processedRecords) {
										return status;
									} else if (processedRecords > totalRecords) {
										return status;
									} else if (recordings[0].getData().size() == 0) {
										return false;
									} else {

										// fetch the next page
										setPageOffset(processedRecords);
										setPageId(totalRecords);
										setInput();
										// The recursive call advances the shared counters, and its
										// failure ends this call with false.
										if (!syncAllPages()) {
											return false;
										}
									}

								} else {
									this.syncLog.log("attendance student sync ", "attendance list  have Blank Value");
									return status;
								}
							} else {
								// A non-success reply with a title of 0 returns false, as the same
								// request would bring the same reply. Otherwise the total becomes
								// -1 and the method returns true.
								if (recordings[0].getTitle() == 0) {
									return false;
								}
								totalRecords = -1;
								return status;
							}

						} else {
							return false;
						}

					} else if (totalRecords != processedRecords) {

						// Without a token or connection the method returns false while records
						// remain.
						return false;

					} else {

						return saved;

					}

				}

				// Reached when a recursive call succeeds and the counters now meet, or when the
				// loop never runs; saved is true in the first case, since a failed save already
				// returned, and false in the second.
				return saved;

			} catch (Exception e) {
				exceptionMessage = e;
				status = false;
				networkFailedMessage = "/stubs/talbevel_get_recording.json"
						+ serviceURL;

			}
		}

		return status;

	}



	public void processCommand() {

		// The whole paged sync runs on the calling thread before the event fires.
		boolean resultFlag = syncAllPages();

		notifyPageResult(resultFlag);
	}

	public Object getServiceResponse() {
		return serviceResponse;
	}

	public String getServiceURL() {
		return this.serviceURL;
	}

	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	@Override
	public Course getServiceAuthParams() {
		return lgnDTO;
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	@Override
	public void setEntityID(String entityID) {

		this.entityId = entityID;

	}

	@Override
	public String getServiceName() {
		return this.serviceName;
	}

	@Override
	public void run() {

		processCommand();
	}

}
