/*
 * Requests the last attempt data for each live quiz that has a matching quiz_user row, then parses
 * the reply and stores it in the local database. createRequestParams must run first: it reads the
 * matching quiz server ids, stores them as the entity id and builds both the parameter map and the
 * GET URL. processCommand then works in two passes over the shared serverResponse field. A pass
 * with no response fetches one and reports the network result. A later pass that finds a response
 * parses and saves it.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.model.TopicSection;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizAttemptedListSyncService
    extends SyncBaseActivity
    implements Runnable
{
  /**
   * Holds the reply between the two passes of processCommand; while it is null, the next pass
   * fetches instead of parsing. It is read back as a SyncState when parsed.
   */
  public Object serverResponse = (Object) null;

  public QuizAttemptedListSyncService()
  {

    entityClassName = TextHelpers.getSimpleNameList(QuizAttemptedListSyncService.class);
    // serviceName is put in front of the URL to form networkFailedMessage when a pass throws.
    serviceName     = "local_melimucourse_get_quiz_last_attempt";
    initializeLogger();

  }


  @Override
  public void setEntityID(String id)
  {
    entityId = id;
  }


  @Override
  public void createRequestParams()
  {

    // The query has no DISTINCT, so a quiz joined to several quiz_user rows is listed once per
    // row.
    String query = "Select q.quiz_server_id from quiz q " +
        "JOIN quiz_user qu ON " +
        "(q.quiz_server_id = qu.quiz_server_id) " +
        " where type='live'";
    printLog.debug("course content sync ", "quiz attempts list query is--> " + query);
    String serverIdList = "";
    ArrayList<ArrayList<String>> selectedTopicIdList = ApplicationUtil.getInstance()
                                                                      .selectListFromQuery(query, context);
    if ((selectedTopicIdList != null) && (selectedTopicIdList.size() > 0)) {
      printLog.debug("course content sync ", "quiz attempts list is not blank--> " + selectedTopicIdList.size());
      // server ids joined with "|||", the trailing separator is cut off afterwards
      for (int j = 0; j < selectedTopicIdList.size(); j++)
      {
        ArrayList<String> selectedTopicIdListInner = selectedTopicIdList.get(j);
        // Each row is a list of column values; only column 0, the quiz server id, is read.
        String selectedValue = selectedTopicIdListInner.get(0);
        serverIdList = TextHelpers.concatTriple(serverIdList, selectedValue, "|||");
      }
      // With no rows, or a joined text of at most three characters, serverIdList is used
      // unchanged; an empty value makes processCommand skip the server call.
      if ((serverIdList != null) && (serverIdList.length() > 3))
      {
        serverIdList = TextHelpers.substringTrimmed(serverIdList, 3, 0);
      }
    }

    // The joined ids serve as the entity id, which processCommand checks to decide whether a
    // request is needed at all.
    setEntityID(serverIdList);
    HashMap inputParameters = new HashMap();
    String deviceToken = lgnDTO.localDeviceToken;
    String timeStamp = "" + lgnDTO.timestamp;
    inputParameters.put("wsfunction", "local_melimucourse_get_quiz_last_attempt");
    inputParameters.put("data", serverIdList);
    inputParameters.put("userID", lgnDTO.userId);
    inputParameters.put("localdevicetoken", deviceToken);
    inputParameters.put("timestamp", (timeStamp + ""));
    // The URL repeats the map values in its query string, appended as they are.
    StringBuilder serviceURL = new StringBuilder();
    serviceURL.append(ApplicationConstantBase.SERVICE_URL);
    serviceURL.append("/webservice/rest/server.php?wsfunction=");
    serviceURL.append("local_melimucourse_get_quiz_last_attempt");
    serviceURL.append("&wstoken=");
    serviceURL.append(ApplicationUtil.accessToken);
    serviceURL.append("&data=");
    serviceURL.append(serverIdList);
    serviceURL.append("&userID=");
    serviceURL.append(lgnDTO.userId);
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
    serviceURL = iServiceURL;
  }


  @Override
  public Object getServiceResponse()
  {
    return null;
  }


  @Override
  public void setException(Exception iException)
  {
    exceptionMessage = iException;
  }


  /**
   * First pass (serverResponse null): with a non-empty entity id it fetches and keeps the reply,
   * firing network failed on a null reply and network succeed otherwise; with no ids it fires
   * worker succeed without a request. A failed fetch leaves serverResponse null, so a rerun
   * fetches again. Second pass (reply present): parses and saves. Any exception fires network
   * failed with the name plus URL as message.
   */
  public void processCommand()
  {
    try
    {
      if (serverResponse != null)
      {
        parseAndSaveAttempts();
      } else
      {
        if ((getEntityId() != null) && (!getEntityId().equals("")))
        {
          serverResponse = getResponseFromServer();
          if (serverResponse == null)
            SyncEventManager.getInstance()
                            .fireNetworkFailed(this);
          else
            SyncEventManager.getInstance()
                            .fireNetworkSucceed(this);
        } else
          SyncEventManager.getInstance()
                          .fireWorkerSucceed(this);
      }
    }
    catch (Exception iException)
    {
      setException(iException);
      networkFailedMessage = (serviceName + serviceURL);
      SyncEventManager.getInstance()
                      .fireNetworkFailed(this);
    }
  }


  @Override
  public void run()
  {
    processCommand();
  }

  /**
   * Casts serverResponse to SyncState, so a fetch must have happened first. Status "datablank"
   * fires worker succeed without saving. Status "success" saves only when the trimmed local
   * checksum equals serverChecksum: a checksum of " abc " matches "abc" but not " abc". Every
   * other result also fires worker succeed without writing. Exceptions, including a null status,
   * fire worker failed.
   */
  public void parseAndSaveAttempts()
  {
    try
    {
      ResponseParser responseParser = ResponseParser.getInstance();
      SyncState syncState = (SyncState) serverResponse;
      getContext();
      TopicSection topicSectionDTO = responseParser.parseQuizAttempts(syncState);

      if (topicSectionDTO.status.trim()
                                .equals("datablank")) {
        printLog.debug("topic completion", "server data is blank");
        networkSuccessMessage = "local_melimucourse_get_quiz_last_attempt == " + serviceURL;
        SyncEventManager.getInstance()
                        .fireWorkerSucceed(this);
      }
      else if ((topicSectionDTO.status.trim()
                                 .equals("success")) &&
          (topicSectionDTO.checksum !=
            null) && (topicSectionDTO.checksum.trim()
                                              .equals(topicSectionDTO.serverChecksum)))
      {
        printLog.debug("quiz attempt", "quiz attempts detail values save quiz status is--->" + topicSectionDTO.status);
        DBAdapter.getInstance(context)
                            .saveQuizAttempts(topicSectionDTO, context);

        SyncEventManager.getInstance()
                        .fireWorkerSucceed(this);
      } else
      {
        SyncEventManager.getInstance()
                        .fireWorkerSucceed(this);

      }
    }
    catch (Exception iException)
    {
      setException(iException);
      networkFailedMessage = (serviceName + serviceURL);
      SyncEventManager.getInstance()
                      .fireWorkerFailed(this);

    }
  }
}
