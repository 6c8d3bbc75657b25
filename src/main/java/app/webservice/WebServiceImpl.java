/*
 * Client for a remote web service that logs a user in, fetches that user's site details and sends
 * profile, device and registration data. login posts form-encoded credentials to a token endpoint,
 * then passes the returned id as the token to postToWebService to fetch site info. It copies the
 * user's profile onto the Course it returns and into static fields of ApplicationUtil.
 * saveUserData, getDeviceInfo and sendDevicePreparedStatus build name/value lists that
 * postToWebService encodes with encodeParams and posts to the REST endpoint, with the token in the
 * query string; getOnlineRegistrationInfo sends a GET instead. Most failures are logged and turned
 * into a status of "fail" or an empty string rather than thrown, and the static lastUrl is shared
 * by every instance.
 */
package app.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TelephonyInfo;

import app.model.Course;
import app.model.DataResponse;
import app.sync.KeyStoreTrustManager;
import app.sync.TlsSocketFactory;
import app.webservice.parser.ResponseParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Implements WebServiceCallback with blocking HTTP calls, so each method returns only after the
 * server has answered or the call has failed.
 */
public class WebServiceImpl implements WebServiceCallback {

    /**
     * Static, so each construction assigns the same class logger again; methods log through it, so
     * an instance must exist before anything is logged.
     */
    public static Logger log;

    /**
     * The constructor does not set this, so callers assign it first: postToWebService reads it
     * when SERVICE_URL is empty, and login's university step passes it to UniversityEntity.
     */
    public Context context;

    /**
     * Holds the most recent request text for logging; saveUserData, postToWebService and
     * getOnlineRegistrationInfo overwrite it, so after nested calls it shows the last one.
     */
    public static String lastUrl = "";

    public WebServiceImpl() {
        log = Logger.getLogger(WebServiceImpl.class);
    }

    /**
     * Two or three round trips: the token endpoint, then site info with that token, then
     * university details when the difference key is 2. It returns a Course whose status is "fail"
     * when a step fails, or null when the university step does not report "success".
     */
    @Override
    public Course login(Course siteInfo, Context context) throws Exception {

        Course serverSiteInfo = null;
        InputStream inputStream = null;
        DataResponse dataResponse = null;

        // May be "" when no identifier is available; encodeMap then sends "imei=" with an empty
        // value.
        String imei = getDeviceImei(context);

        // Always empty, so the body carries "loginType=" with no value.
        String tt4 = "";

        // HashMap iteration order is not defined, so the order of fields in the encoded body can
        // vary between runs.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username",siteInfo.username);
        map.put("password",siteInfo.password);
        map.put("service","melimutab");
        map.put("uid","0");
        map.put("imei",imei);
        map.put("appname", ApplicationConstant.APP_NAME);
        map.put("loginType",tt4);

        final StringBuilder tokenURL = new StringBuilder().append("/login/token.php");

        String url = new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).append(tokenURL).toString();

        // the login parameters travel in the request body; only the endpoint is logged
        log.warn("login URL-------->" + ApplicationConstantBase.SERVICE_URL + "/login/token.php");

        try {
            // encodeMap builds the form body, e.g. username "a b" and uid "0" become
            // "username=a+b&uid=0" in some order.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeMap(map));
            Request request = new Request.Builder().url(url).method("POST", requestBody).build();

            // Uses the client shared through DBAdapter, unlike postToWebService, which builds its
            // own client for each call.
            OkHttpClient httpClient = DBAdapter.getHttpClient();
            Response response = httpClient.newCall(request).execute(); //calling the server....

            inputStream = response.body()
                    .byteStream();
            BufferedReader br = null;
            StringBuilder sb = null;
            String line = "";
            if (inputStream != null)
            {
                sb = new StringBuilder();
                br = new BufferedReader(new InputStreamReader(inputStream));


                // Lines are joined without separators, so line breaks in the response are dropped
                // before parsing.
                while ((line = br.readLine()) != null)
                {
                    sb.append(line);
                }
            }
            response.header("checksum");
            inputStream.close();

            // The parsed Course supplies status, which decides the branch below, and id, which is
            // used as the web service token.
            serverSiteInfo = ResponseParser.getInstance().parseLogin(sb.toString());

            log.warn("site info before status response received");

        } catch (Exception ioexcept) {
            log.error(ApplicationConstantBase.SERVICE_URL + "/login/token.php");
            System.out.println("Unknown host exception---> ");
            ioexcept.printStackTrace();
            ApplicationUtil.loggerInfo(ioexcept);
        }
        if (serverSiteInfo != null) {
            if (serverSiteInfo.status.equals("success")) {
                // Site-info request; postToWebService adds the token and response format to the
                // URL.
                final List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
                arrayList.add(new NameValuePair("wsfunction",
                        "talbevel_webservice_get_siteinfo"));

                // The appName sent depends on which app variant the difference key identifies.
                if(ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY){
                    arrayList.add(new NameValuePair("appName","parent"));
                }else{
                    arrayList.add(new NameValuePair("appName",ApplicationConstant.APP_NAME));
                }


                // The login response id is the token for the site-info call.
                final String responseToken = serverSiteInfo.id;
                Course siteInfoResult = null;
                try {
                    String inputStream2 = postToWebService(arrayList, responseToken);

                    log.warn("site info inputStream.. inputStream.." + inputStream2);
                    // An empty response leaves siteInfoResult null, which sends control to the
                    // else branch that marks the login "fail".
                    if (!inputStream2.equals("")) {
                        siteInfoResult = ResponseParser.getInstance().parseSiteInfo(
                                inputStream2);
                        log.warn("server device id---> " +siteInfoResult.imei);
                        } else {
                        siteInfoResult = null;
                    }
                } catch (HttpException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    serverSiteInfo.status = "fail";
                } catch (IOException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    serverSiteInfo.status = "fail";

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    serverSiteInfo.status = "fail";

                } catch (SAXException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                    serverSiteInfo.status = "fail";

                }

                // Only a successful site-info response updates the returned Course; otherwise its
                // status becomes "fail".
                if(siteInfoResult != null && siteInfoResult.status.equals("success")){
                    // Static copies of the user's id and names, kept for code that runs after
                    // login.
                    ApplicationUtil.userId	 = siteInfoResult.userId;
                    ApplicationUtil.fname = siteInfoResult.firstName;
                    ApplicationUtil.lname = siteInfoResult.lastName;
                    serverSiteInfo.userId = ApplicationUtil.userId;
                    serverSiteInfo.firstName = ApplicationUtil.fname;
                    serverSiteInfo.lastName = ApplicationUtil.lname;
                    serverSiteInfo.username = siteInfoResult.username;
                    serverSiteInfo.email = siteInfoResult.email;
                    serverSiteInfo.phoneNumber = siteInfoResult.phoneNumber;
                    serverSiteInfo.kind = siteInfoResult.kind;
                    serverSiteInfo.city = siteInfoResult.city;
                    serverSiteInfo.country = siteInfoResult.country;
                    serverSiteInfo.host = siteInfoResult.host;
                    serverSiteInfo.photo = siteInfoResult.photo;
                    serverSiteInfo.zone = siteInfoResult.zone;
                    serverSiteInfo.lang = siteInfoResult.lang;


                    // ANALYTIC_DATA receives the photo value from site info.
                    ApplicationUtil.ANALYTIC_DATA = siteInfoResult.photo;
                    serverSiteInfo.profileUrl = siteInfoResult.profileUrl;
                    serverSiteInfo.rank = siteInfoResult.rank;

                    serverSiteInfo.sessionKey = siteInfoResult.sessionKey;
                    System.out.println("device imei in login serivce-------> "+siteInfoResult.imei);
                    // The server's imei and deviceKey replace the login values only when this
                    // device reports a non-empty identifier. getDeviceImei is called twice here,
                    // and each call reads TelephonyInfo again.
                    if(getDeviceImei(context) != null && !getDeviceImei(context).equals(""))
                    {
                        serverSiteInfo.imei = siteInfoResult.imei;
                        serverSiteInfo.deviceKey = siteInfoResult.deviceKey;
                    }
                    else {
                        log.warn("IMEI is already set for this tablet" + serverSiteInfo.imei);
                    }

                    serverSiteInfo.moduleId = siteInfoResult.moduleId;
                    serverSiteInfo.courseId = siteInfoResult.courseId;
                    serverSiteInfo.version = siteInfoResult.version;


                    serverSiteInfo.creatorName = siteInfoResult.creatorName;
                    // Creator matching runs only when the site info names a creator.
                    if(siteInfoResult.creatorName != null)
                    {
                        ApplicationUtil.matchCourseCreator(siteInfoResult.creatorName,siteInfoResult.creatorEmail);
                    }

                }else {
                    log.warn("site info web-service failed- -- ");
                    serverSiteInfo.status = "fail";
                    serverSiteInfo.owner = serverSiteInfo.owner;

                }

                // For this difference key, login also fetches university details and returns from
                // inside this block, so the return at the end is not reached.
                if(ApplicationUtil.checkApplicationDifferenceKey(context) == 2){
                    String urlUniversityDetails = new StringBuilder().append(ApplicationConstantBase.SERVICE_URL)
                            .append(ApplicationConstantBase.CONFERENCE_ALL_DETAIL).toString();


                    log.warn("login URL-------->" + urlUniversityDetails);

                    try {
                        // encodeParams(null) yields "", so the request is a POST with an empty
                        // form body.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeParams(null));
                        Request request = new Request.Builder().url(urlUniversityDetails).method("POST", requestBody).build();

                        OkHttpClient httpClient = DBAdapter.getHttpClient();
                        Response response = httpClient.newCall(request).execute(); //calling the server....

                        inputStream = response.body()
                                .byteStream();
                        BufferedReader br = null;
                        StringBuilder sb = null;
                        String line = "";
                        if (inputStream != null)
                        {
                            sb = new StringBuilder();
                            br = new BufferedReader(new InputStreamReader(inputStream));


                            while ((line = br.readLine()) != null)
                            {
                                sb.append(line);
                            }
                        }
                        response.header("checksum");
                        inputStream.close();
                        Object temp = sb.toString();
                        dataResponse = ResponseParser.getInstance().parseUniversities(temp, ApplicationUtil.getApplicatioContext());
                        // Errors while saving are logged and swallowed, so they do not change what
                        // login returns.
                        try{

                            // Uses the context field, not the context parameter of login.
                            UniversityEntity universityEntity = new UniversityEntity(this.context);
                            universityEntity.saveUniDetails(dataResponse.getData());
                        }catch (Exception e){ApplicationUtil.loggerInfo(e);}

                        log.warn("site info before status response========"+ sb.toString());

                    } catch (Exception ioexcept) {
                        log.error(urlUniversityDetails);
                        System.out.println("Unknown host exception---> ");
                        ioexcept.printStackTrace();
                        ApplicationUtil.loggerInfo(ioexcept);
                    }

                    // The result depends only on the university response. A Course already marked
                    // "fail" is still returned when that response succeeds, and null is returned
                    // when it fails, even after a good login.
                    return (dataResponse != null && dataResponse.getStatus().trim().equals("success")) ? serverSiteInfo : null;
                }

            }
            else {
                // The token endpoint answered, but its status was not "success".
                log.warn("site info web-service failed else- -- ");
                serverSiteInfo.status = "fail";
                serverSiteInfo.owner = serverSiteInfo.owner;

            }
        }
        else {
            log.warn("site info web-service failed last else- -- ");
            // Reached when the first call threw or parsed to null; callers receive a Course rather
            // than null.
            serverSiteInfo = new Course();
            serverSiteInfo.status = "fail";
        }

        return serverSiteInfo;

    }

    /**
     * Sends edited profile fields and returns the parsed reply, or a new empty Course when the
     * reply is empty or one of the caught exceptions occurs.
     */
    @Override
    public Course saveUserData(Course cItem, String timemodified, String token) throws Exception {

        // This text begins with a label and carries the token. It is kept only in lastUrl for
        // logging, while the request itself posts the list below. postToWebService overwrites
        // lastUrl before sending, and the catch blocks log only the service endpoint.
        StringBuilder saveDataURL = new StringBuilder().append("serivice URL for saveUserData is-->").append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?wsfunction=").append("local_melimucourse_update_user")
                .append("&wstoken=").append(ApplicationUtil.accessToken)
                .append("&userID=").append(ApplicationUtil.userId)
                .append("&firstName=").append(cItem.firstName)
                .append("&lastName=").append(cItem.lastName)
                .append("&city=").append(cItem.city)
                .append("&phoneNumber=").append(cItem.phoneNumber)
                .append("&country=").append(cItem.country)
                .append("&email=").append(cItem.email)
                .append("&timemodified=").append(timemodified)
                .append("&timestamp=").append(cItem.timestamp)
                .append("&localdevicetoken=").append(cItem.localDeviceToken)
                .append("&moodlewsrestformat=json");

        lastUrl = new StringBuilder(saveDataURL).toString();
        List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
        arrayList.add(new NameValuePair("wsfunction",
                "local_melimucourse_update_user"));
        // The posted userID comes from cItem, while the logged text above uses
        // ApplicationUtil.userId.
        arrayList.add(new NameValuePair("userID", cItem.userId));
        arrayList.add(new NameValuePair("firstName", cItem.firstName));
        arrayList.add(new NameValuePair("lastName", cItem.lastName));
        arrayList.add(new NameValuePair("phoneNumber", cItem.phoneNumber));
        arrayList.add(new NameValuePair("city", cItem.city));
        arrayList.add(new NameValuePair("country",
                cItem.country));
        arrayList.add(new NameValuePair("email", cItem.email));

        arrayList.add(new NameValuePair("timemodified", timemodified));


        arrayList.add(new NameValuePair("localdevicetoken",cItem.localDeviceToken));
        // Appending "" turns the timestamp into the String that NameValuePair takes.
        arrayList.add(new NameValuePair("timestamp",cItem.timestamp+""));

        Course serverSiteInfo = new Course();
        try {

            // postToWebService overwrites lastUrl with its own request URL before sending.
            String radInput = postToWebService(arrayList, token);
            System.out.println("inputStream.." + radInput);
            if (!radInput.equals("")) {
                serverSiteInfo = ResponseParser.getInstance().parseUserData(
                        radInput);
            }
        } catch (HttpException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            log.error(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php");
        } catch (IOException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            log.error(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php");
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            log.error(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php");
        } catch (SAXException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            log.error(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php");
        }
        return serverSiteInfo;
    }

    /**
     * Posts a device-information string for a user and returns the parsed device details, or ""
     * when the reply is empty or a caught exception occurs.
     */
    @Override
    public String getDeviceInfo(String userDeviceInfoData, Course cItem2, String token) throws Exception {

        System.out.println("android broadcast get device info detail on server for userId-- "+cItem2.userId+" userDeviceInfoData-----."+userDeviceInfoData+"timestamp is--->"+cItem2.timestamp+"local device token is--->"+cItem2.localDeviceToken);
        final List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
        arrayList.add(new NameValuePair("wsfunction",
                ApplicationConstantBase.SEND_DEVICE_INFO_SERVER));
        arrayList.add(new NameValuePair("string", userDeviceInfoData));
        arrayList.add(new NameValuePair("userid", cItem2.userId));


        arrayList.add(new NameValuePair("localdevicetoken", cItem2.localDeviceToken));
        arrayList.add(new NameValuePair("timestamp",cItem2.timestamp+""));
        // Stays "" unless a non-empty reply is parsed.
        String deviceDetails = "";
        String radInput = "";
        try {
            radInput = postToWebService(arrayList, token);
            System.out.println("android broadcast  get device info inputStream.." + radInput);
            if (!radInput.equals("")) {
                deviceDetails = ResponseParser.getInstance().parseDeviceInfo(
                        radInput);
            }
        } catch (HttpException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        } catch (IOException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);

        } catch (SAXException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);

        }
        return deviceDetails;

    }

    /**
     * Posts the device-prepared status using the token in ApplicationUtil.accessToken. The reply
     * is printed but not parsed, and the method returns "" whenever it returns normally.
     */
    @Override
    public String sendDevicePreparedStatus(Course cItem2, String timemodified) throws Exception
    {
        final List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
        arrayList.add(new NameValuePair("wsfunction", ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS));
        arrayList.add(new NameValuePair("userid", cItem2.userId));
        arrayList.add(new NameValuePair("modifiedtime", timemodified));
        // The status is taken from cItem2 as it is.
        arrayList.add(new NameValuePair("device_prepared_final_status", cItem2.devicePreparedStatus));
        arrayList.add(new NameValuePair("localdevicetoken", cItem2.localDeviceToken));
        arrayList.add(new NameValuePair("timestamp",cItem2.timestamp+""));

        String radInput = "";
        try {
            radInput = postToWebService(arrayList, ApplicationUtil.accessToken);
            System.out.println("inputStream.." + radInput);
        } catch (HttpException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        } catch (IOException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);

        } catch (SAXException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);

        }
        return "";
    }

	/* This method is used to call the server and get data by
	 * using different-different service
	 * */
    public final String postToWebService(
            final List<NameValuePair> valuePairs, String token) throws  Exception {

        // When SERVICE_URL is empty, it is restored from the "server_url" entry of the shared
        // preferences, defaulting to "". The value is written back to the static field, so later
        // calls skip this step. The context field must be set for this path.
        if(ApplicationConstantBase.SERVICE_URL.equalsIgnoreCase("")){
            SharedPreferences shared_central_key = context.getSharedPreferences("central_activtaed", 0);
            log.warn("We have the shared preference here on resume" + shared_central_key);
            ApplicationConstantBase.SERVICE_URL = shared_central_key.getString("server_url", "");
        }

        InputStream inputStream = null;

        // The token and response format travel in the query string, while the parameters go in the
        // POST body.
        final StringBuilder postURL = new StringBuilder()
                .append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?wstoken=").append(token)
                .append("&moodlewsrestformat=json");

        // the URL carries the token, so only the endpoint is logged
        log.warn("WebServiceImpl " + ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php");
        // Same text as postURL, kept in the static field for diagnostics.
        lastUrl = new StringBuilder()
                .append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?wstoken=").append(token)
                .append("&moodlewsrestformat=json").toString();

        String inputStream2 = "";

        try {

            KeyStoreTrustManager customTrustManager = null;

            // A KeyStore must be loaded before use; loading it from a null stream creates an empty
            // store, which is passed to KeyStoreTrustManager.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            customTrustManager = new KeyStoreTrustManager(trustStore);



            // A new client is built for each call, with a 60-second connect timeout and the TLS
            // socket factory paired with the trust manager above.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(new TlsSocketFactory(),
                            customTrustManager)
                    .build();

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeParams(valuePairs));
            Request request = new Request.Builder().url(postURL.toString()).method("POST",requestBody).build();

            // execute() blocks the calling thread until the server responds or the call fails.
            Response response = client.newCall(request).execute();
            try {


            inputStream = response.body()
                    .byteStream();
            BufferedReader br = null;
            String line = "";

            // read it with BufferedReader
            if (inputStream != null) {
                br = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = br.readLine()) != null) {
                    // Lines are concatenated with no separator, so the returned text has no line
                    // breaks.
                    inputStream2 += line;
                }
            }
            response.header("checksum");
            inputStream.close();

            return inputStream2;
            } finally {
                // Runs after the return value is computed, so the response body is closed on both
                // success and failure.
                response.body().close();
            }
        } catch (Exception ioexception) {
            log.error("WebServiceImpl" + ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php");
            throw ioexception;
        }
    }


    /**
     * Returns an identifier for the device: on dual-SIM phones the SIM IMEIs come from
     * TelephonyInfo, otherwise the Firebase instance ID is used. A null or blank result becomes
     * "".
     */
    public final String getDeviceImei(Context context)
    {


        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
        String imeiSIM1 = telephonyInfo.getImeiSIM1();
        String imeiSIM2 = telephonyInfo.getImeiSIM2();

        boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
        boolean isSIM2Ready = telephonyInfo.isSIM2Ready();

        boolean isDualSIM = telephonyInfo.isDualSIM();

        if(isDualSIM){

            // The != test compares String references. When it passes, the result joins both
            // values, e.g. A and B give "A|B"; otherwise the SIM1 value is returned alone.
            if(imeiSIM1 != null && imeiSIM2 != null && imeiSIM1 != imeiSIM2) {
                String combinedImei = imeiSIM1 + "|" + imeiSIM2;

                System.out.println("device IME1 : " + imeiSIM1
                        + "\n IME2 : " + imeiSIM2
                        + "\n IS DUAL SIM : " + isDualSIM
                        + "\n IS SIM1 READY : " + isSIM1Ready
                        + "\n IS SIM2 READY : " + isSIM2Ready
                        + "\n");
                imeiSIM1 = combinedImei;
            }
        }else{
            // On single-SIM devices the IMEI read above is discarded and the Firebase instance ID
            // is used instead.
            imeiSIM1 = FirebaseInstanceId.getInstance().getId();
        }

        // Whitespace-only values become "", but a non-blank value is returned untrimmed.
        if(imeiSIM1 == null || imeiSIM1.trim().equals("")){
            imeiSIM1 = "";
        }

        return imeiSIM1;
    }

    /**
     * Fetches registration details with a GET whose query carries the identifier, device token and
     * timestamp. It returns the parsed Course, or a Course marked "fail" on an unaccepted status
     * code or any exception.
     */
    @Override
    public Course getOnlineRegistrationInfo(String imei, String localDeviceToken, long timeStamp, Context context) throws Exception
    {
        HttpsURLConnection httpsConnection = null;
        HttpURLConnection httpConnection = null;

        String data =  "imei="+imei+"&localdevicetoken="+localDeviceToken+"&timestamp="+timeStamp;

        String urlStr =  new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).append("/get_info_online_registration.php?").append(data).toString();

        // lastUrl here holds the full query, including the device token.
        lastUrl = urlStr;
        System.out.println(new StringBuilder().append("device registration service url is--->").append(lastUrl));

        System.out.println(new StringBuilder().append("device registration login URL-------->").append(urlStr));

        // Default result, replaced only when a response with an accepted code is parsed.
        Course cItem = new Course();

        try {
            URL url = new URL(urlStr);



            // The flag must match the scheme of SERVICE_URL; a cast to the wrong connection type
            // throws ClassCastException, which the catch below turns into "fail".
            if (!ApplicationConstantBase.SITE_URL_IS_HTTPS) {

                httpConnection = (HttpURLConnection) url.openConnection();


                // Set explicitly here; the HTTPS branch relies on GET being HttpURLConnection's
                // default method.
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                httpConnection.setUseCaches(false);
                httpConnection.setDoInput(true);
                httpConnection.setRequestProperty("Connection", "Close");
                httpConnection.connect();


                int responseCode = httpConnection.getResponseCode();

                // Accepts 200, 301, 302, 303 and 304; any other code marks the result "fail"
                // without reading the body.
                if (responseCode == HttpsURLConnection.HTTP_OK
                        || responseCode == HttpsURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpsURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpsURLConnection.HTTP_SEE_OTHER
                        || responseCode == HttpsURLConnection.HTTP_NOT_MODIFIED) {
                    InputStream in = httpConnection.getInputStream();


                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Each line is followed by a carriage return, so line boundaries survive
                        // into the parsed text, unlike postToWebService.
                        sb.append(line).append('\r');
                    }
                    reader.close();
                    in.close();
                    String response = sb.toString();
                    cItem = ResponseParser.getInstance().parseRegistration(response);


                } else
                {
                    cItem.status = "fail";
                }

            } else
            {
                // the platform's default certificate and host name checks apply
                httpsConnection = (HttpsURLConnection) url.openConnection();

                httpsConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                httpsConnection.setUseCaches(false);
                httpsConnection.setDoInput(true);
                // No request body is written; all data travels in the query string.
                httpsConnection.setDoOutput(false);
                httpsConnection.setRequestProperty("Connection", "Close");
                httpsConnection.connect();



                int responseCode = httpsConnection.getResponseCode();


                if (responseCode == HttpsURLConnection.HTTP_OK
                        || responseCode == HttpsURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpsURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpsURLConnection.HTTP_SEE_OTHER
                        || responseCode == HttpsURLConnection.HTTP_NOT_MODIFIED) {
                    InputStream in = httpsConnection.getInputStream();


                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append('\r');
                    }
                    reader.close();
                    in.close();
                    String response = sb.toString();
                    cItem = ResponseParser.getInstance().parseRegistration(response);

                } else
                {
                    cItem.status = "fail";
                }

            }

        } catch (Exception e) {
            // A parse or connection error leaves the default Course, which is then marked "fail".
            ApplicationUtil.loggerInfo(e);
            cItem.status = "fail";
        } finally {
            // The flag is read again here to pick which connection to disconnect.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                if (httpsConnection != null) {
                    httpsConnection.disconnect();


                }
            } else {
                if (httpConnection != null) {
                    httpConnection.disconnect();

                }
            }
        }


        return cItem;
    }


    /**
     * Builds a form body, e.g. [("a","x y"),("b","1&2")] gives "a=x+y&b=1%262". A null list gives
     * "", and so does an empty list.
     */
    public final String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();


        if(params != null ) {
            boolean first = true;

            // The first flag puts "&" only between pairs, never before the first one.
            for (NameValuePair pair : params) {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            return result.toString();
        }

        return "";
    }



    /**
     * Encodes only the values; keys are appended as they are. A null or empty value becomes
     * "key=", e.g. {"uid":"0","loginType":""} gives "uid=0&loginType=" in HashMap order.
     */
    public final String encodeMap(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();


        for (String key : params.keySet() )
        {
            String value = null;
            try
            {
                value = params.get(key) != null && !params.get(key).equals("")  ? URLEncoder.encode(params.get(key), "UTF-8") : "";
            }
            catch (UnsupportedEncodingException exp)
            {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                exp.printStackTrace();
            }


            // A separator is added only after something has been written, so the body never starts
            // with "&".
            if (result.length() > 0)
            {
                result.append("&");
            }

            result.append(key).append("=").append(value);

        }

        return result.toString();

    }




}
