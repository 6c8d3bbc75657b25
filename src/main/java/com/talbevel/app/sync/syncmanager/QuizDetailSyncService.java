/*
 * Fetches the detail of one quiz, picked by the entity id, from the web service and parses it into
 * a ProfileDetail that getServiceResponse hands back. setEntityID must come before
 * createRequestParams, which copies the id into both the parameter map and the URL. processCommand
 * makes the call, stores the parsed detail and fires internal network succeed. It fires internal
 * network failed when the reply is null or any step throws.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.ProfileDetail;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class QuizDetailSyncService
    extends SyncNetworkBaseActivity
    implements Runnable, INetworkService
{


  /**
   * Stays null until a processCommand run succeeds; a failed run leaves the earlier value in
   * place.
   */
  public ProfileDetail quizDetail = null;


  public QuizDetailSyncService()
  {
    serviceName = "local_melimucourse_get_quiz_detail";
  }


  @Override
  public void setEntityID(String id)
  {
    entityId = id;
  }


  @Override
  public void createRequestParams()
  {
    HashMap inputParameters = TextHelpers.mapOfPair("wsfunction",
            "local_melimucourse_get_quiz_detail");
    inputParameters.put("quizID", entityId);
    inputParameters.put("localdevicetoken", lgnDTO.localDeviceToken);
    inputParameters.put("timestamp", (lgnDTO.timestamp + ""));

    StringBuilder serviceURL = new StringBuilder();
    serviceURL.append(ApplicationConstantBase.SERVICE_URL);
    serviceURL.append("/webservice/rest/server.php?wsfunction=");
    serviceURL.append("local_melimucourse_get_quiz_detail");
    serviceURL.append("&wstoken=");
    serviceURL.append(ApplicationUtil.accessToken); //moodle access Token
    serviceURL.append("&quizID=");
    serviceURL.append(entityId);
    serviceURL.append("&timestamp=");
    serviceURL.append(lgnDTO.timestamp);
    serviceURL.append("&localdevicetoken=");
    serviceURL.append(lgnDTO.localDeviceToken);
    serviceURL.append("&moodlewsrestformat=json");

    setServiceURL(serviceURL.toString());
    setInputParameters(inputParameters);
  }


  public void setServiceURL(String iServiceURL)
  {
    serviceURL = TextHelpers.concatPair(" ", iServiceURL);
  }


  @Override
  public Object getServiceResponse()
  {
    return quizDetail;
  }


  @Override
  public void setException(Exception iException)
  {
    exceptionMessage = iException;
  }


  public void processCommand()
  {
    try
    {
      // The cast expects a SyncState from the base call; any other type throws ClassCastException
      // and takes the failure path.
      SyncState serverResponse = (SyncState) getResponseFromServer();

      if (serverResponse != null)
      {
        networkSuccessMessage = "local_melimucourse_get_quiz_detail" + serviceURL;
        ResponseParser responseParser = ResponseParser.getInstance();
        getContext();
        quizDetail = responseParser.parseQuizDetail(serverResponse);
        // Fired only after quizDetail is assigned, so listeners reading getServiceResponse see the
        // parsed detail.
        notifySyncComplete();
      } else
      {
        networkFailedMessage = ("local_melimucourse_get_quiz_detail" + serviceURL);
        SyncEventManager.getInstance()
                        .fireInternalNetworkFailed(this);
      }
    }
    catch (Exception iException)
    {
      setException(iException);
      SyncEventManager.getInstance()
                      .fireInternalNetworkFailed(this);
      networkFailedMessage = ("local_melimucourse_get_quiz_detail" + serviceURL);
    }
  }


  @Override
  public void run()
  {
    processCommand();
  }


  public void notifySyncComplete()
  {
    SyncEventManager.getInstance()
                    .fireInternalNetworkSucceed(this);
  }
}
