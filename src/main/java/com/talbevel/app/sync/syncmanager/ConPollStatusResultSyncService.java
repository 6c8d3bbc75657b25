/*
 * Fetches the voting result of one conference poll from the server's REST web service and reports
 * the outcome through SyncEventManager. createRequestParams reads the poll from the entity DTO and
 * builds both the parameter map and the full GET URL, keyed by the poll's event id. processCommand
 * works in two passes. While response is null, it fetches and fires a network event. Once response
 * holds a result, a later call parses it in handleResponse and fires a worker event.
 */
package com.talbevel.app.sync.syncmanager;

import com.google.gson.Gson;
import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.QuizVotingResult;
import app.model.SyncState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConPollStatusResultSyncService extends SyncBaseActivity
		implements Runnable {
	/**
	 * Holds the SyncState returned by getResponseFromServer, whose name field carries the raw JSON
	 * body. Whether it is null decides which step processCommand runs.
	 */
	public Object response = null;
	public ConferencePollDTO pollDTO =null;

	public ConPollStatusResultSyncService() {
		new ArrayList<>();
		entityClassName = ConferencePollSubmissionSyncService.class
				.getSimpleName();
		this.serviceName = "local_melimucourse_confrence_pooling_result";
		setISUIThread(true);
		initializeLogger();
	}

	public void setServiceURL(String finalURL) {
		this.serviceURL = finalURL;
	}

	public void setServiceResponse(Object objServiceResponse) {
		this.serviceResponse = objServiceResponse;
	}

	@Override
	public Object getServiceResponse() {
		return this.serviceResponse;
	}

	@Override
	public void setException(Exception exception) {
	}

	@Override
	public void createRequestParams() {

		pollDTO= (ConferencePollDTO) getEntityDTO();
		printLog.log("forum list detail", new StringBuilder().append("data check forum list is--> ").append(dataString).toString());
		final Map<String, String> getPair = new HashMap<String, String>();
		getPair.put("wsfunction",
				"local_melimucourse_confrence_pooling_result");

		// The choiceid parameter is filled from the poll event id, not from a choice id. The URL
		// below uses the same value, so the two must change together.
		getPair.put("choiceid",pollDTO.getPollEventId());

		final StringBuilder strBuilder = new StringBuilder();
		String FinalServiceURL = strBuilder
				.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wstoken=")
				.append(ApplicationUtil.accessToken)
				.append("&moodlewsrestformat=json&wsfunction=")
				.append("local_melimucourse_confrence_pooling_result")
				.append("&choiceid=")
				.append(pollDTO.getPollEventId())
				.toString();

		this.setServiceURL(FinalServiceURL);
		this.setInputParameters(getPair);
	}

	public final void handleResponse() {
		try {

			// When response is null nothing is fired at all, so this method then produces no event
			// for listeners.
			if (this.response != null) {
				SyncState serviceResponse = (SyncState) this.response;
				String resp = serviceResponse.name;

				Gson gson = new Gson();
				// Expects a JSON array, and only the first element's status decides the outcome.
				// For example, [{"status":1,...}] succeeds and stores that element as the service
				// response, while status 0 fails.
				QuizVotingResult[] quizVoting=gson.fromJson(resp,QuizVotingResult[].class);

                if(quizVoting!=null  && quizVoting.length>0) {
					if(quizVoting[0].getStatus()==1){
						this.setServiceResponse(quizVoting[0]);
						SyncEventManager.getInstance().fireWorkerSucceed(
								this);
					}
					else {
						SyncEventManager.getInstance().fireWorkerFailed(
								this);
					}
                }else{
					SyncEventManager.getInstance().fireWorkerFailed(
							this);
				}

			}
		} catch (Exception e) {
			// Malformed JSON, or a response that is not a SyncState, ends here as a worker
			// failure, with the exception kept in exceptionMessage.
			this.exceptionMessage = e;
			this.networkFailedMessage = serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	public void processCommand() {

		try {
			if (this.response != null) {
				this.handleResponse();
			} else {

				// With no input parameters the fetch is skipped, and the worker is reported as
				// succeeded without any server call.
				if ((this.getInputParameters() != null)
						&& (!this.getInputParameters().equals(""))) {
					this.response = this.getResponseFromServer();
					if (this.response == null) {

						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						this.networkSuccessMessage = this.serviceName
								+ "==" + this.serviceURL;

						SyncEventManager.getInstance().fireNetworkSucceed(
								this);
					}
				} else {
					this.networkSuccessMessage = this.serviceName
							+ "==" + this.serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception e) {

			// Failures while fetching end as network failures. Parsing failures never reach here
			// because handleResponse catches its own.
			this.exceptionMessage = e;
			this.networkFailedMessage = this.serviceName
					+ this.serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		this.processCommand();

	}

}
