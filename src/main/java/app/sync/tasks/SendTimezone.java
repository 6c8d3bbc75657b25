/*
 * Sends the device's default time zone id and its standard offset in minutes, with the installed
 * version and the app name, to the server for the current user. createRequestParams stores the
 * values both as a parameter map and as a request URL. run fetches the reply while response is
 * null. On the next pass, processResponse reports success only when the parsed reply is 1.
 */
package app.sync.tasks;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class SendTimezone extends SyncBaseActivity implements Runnable
{
    /**
     * Reply kept between the fetching pass and the processing pass of run.
     */
    public Object response = null;

    @Override
    public Object getServiceResponse()
    {
        return null;
    }

    /**
     * The entity id is not stored; nothing in this task reads it.
     */
    @Override
    public void setEntityID(String entityID)
    {

    }

    public SendTimezone()
    {
        this.entityClassName = TextHelpers.getSimpleNameList(SendTimezone.class);
        this.serviceName = ApplicationConstantBase.SEND_DEVICE_TIMEZONE;

        initializeLogger();
    }

    @Override
    public void createRequestParams()
    {

        String urlString;

        // Both the id and the offset come from the default zone, since Calendar.getInstance uses
        // it too.
        TimeZone tz = TimeZone.getDefault();
        String timeZoneId = tz.getID();
        // getRawOffset leaves out daylight saving, so a zone at UTC-5 gives -18000000 ms all year;
        // the timezone entry divides this by 60000 into -300.0, giving America/New_York,-300.0.
        float rawOffset = Calendar.getInstance().getTimeZone().getRawOffset();

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("wsfunction", ApplicationConstantBase.SEND_DEVICE_TIMEZONE);
        hashMap.put("userID", ApplicationUtil.userId);
        // offset is sent in minutes
        hashMap.put("timezone", timeZoneId + "," + rawOffset / 60000.0F);
        // The version is fetched once for the map and again for the URL.
        hashMap.put("currentinstallversion", ApplicationUtil.getCurrentIntsallVersion(context) + "");
        hashMap.put("appName", "student");

        StringBuilder tokenBuilder = TextHelpers.putPairAndNewBuilder(hashMap, "localdevicetoken", lgnDTO.localDeviceToken);

        String furtherStr = TextHelpers.appendLongAndString(tokenBuilder, lgnDTO.timestamp, "");

        StringBuilder urlBuilder = TextHelpers.putPairAndNewBuilder(hashMap, "timestamp", furtherStr);

        urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
        urlBuilder.append("/webservice/rest/server.php?wsfunction=");
        urlBuilder.append(ApplicationConstantBase.SEND_DEVICE_TIMEZONE);
        urlBuilder.append("&wstoken=");
        urlBuilder.append(ApplicationUtil.accessToken);
        urlBuilder.append("&userID=");
        urlBuilder.append(ApplicationUtil.userId);
        urlBuilder.append("&timezone=");
        // Reusing the map's timezone value keeps the URL and the map identical in that field.
        urlBuilder.append(hashMap.get("timezone"));
        urlBuilder.append("&currentinstallversion=");
        urlBuilder.append(ApplicationUtil.getCurrentIntsallVersion(context));
        urlBuilder.append("&appName=student&timestamp=");
        urlBuilder.append(lgnDTO.timestamp);
        urlBuilder.append("&localdevicetoken=");
        urlString = TextHelpers.appendTwoStrings(urlBuilder, lgnDTO.localDeviceToken, "&moodlewsrestformat=json");

        this.serviceURL = urlString;

        this.setInputParameters(hashMap);


    }

    /**
     * Any parsed reply other than exactly 1, a null parse result, or a missing reply fires worker
     * failure, and so does any exception, such as a reply that is not a SyncState.
     */
    public void processResponse()
    {
        try
        {
            if (this.response != null)
            {
                String responseStr = ResponseParser.getInstance().parseTimezoneResponse((SyncState) this.response);
                if (responseStr != null)
                {
                    if (responseStr.equals("1"))
                    {
                        printLog.log("course finder high ", "timezone is successfully updated on server");
                        SyncEventManager.getInstance().fireWorkerSucceed(this);
                    } else
                    {
                        printLog.log("course finder high ", "there is error in updating timezone on server");
                        SyncEventManager.getInstance().fireWorkerFailed(this);
                    }
                } else
                    {
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                }
            }else
                {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception e)
        {
            super.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run()
    {
        try
        {
            // Unlike the other two senders, there is no check on the input parameters: the request
            // is sent whenever response is null.
            if (this.response != null)
            {
                processResponse();
            } else
                {
                this.response = this.getResponseFromServer();
                // A null reply keeps response null, so the next run tries again.
                if (this.response == null)
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                else
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
            }
        } catch (Exception e)
        {

            this.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);

        }

    }

    @Override
    public void setException(Exception exception)
    {
        this.exceptionMessage = exception;
    }
}
