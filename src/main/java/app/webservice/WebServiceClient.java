/*
 * Posts a password-reset request to the server's REST endpoint and parses the reply. The
 * constructor sets up log4j file logging before any call is made. requestPasswordReset looks up
 * the user's stored token in the local database, builds the call URL from it, picks a connect
 * timeout from the wifi state and hands the form fields to requestWithRetry. That method writes
 * the fields, encoded by buildQuery, as a POST body, reads the reply text and passes it to
 * ResponseParser. On any exception it calls itself again until three attempts have been made.
 * ApplicationConstantBase.SITE_URL_IS_HTTPS decides whether HTTP or HTTPS is used.
 */
package app.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;
import app.log.LogFileConfig;
import app.model.Course;
import app.model.StringPair;
import app.sync.KeyStoreSocketFactory;
import app.webservice.parser.ResponseParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.log4j.Logger;

public class WebServiceClient implements AccountService {

    public Logger log;

    public WebServiceClient() {
        new AppLogger().initLogger();
        final LogFileConfig logFileConfig = new LogFileConfig();
        final StringBuilder logFileAppender = new StringBuilder();


        String internalFilesDir = ApplicationUtil.
                getInternalStoragePath();
        // The log file path is the internal storage dir, then FOLDER_NAME, then LOG_FILE_NAME,
        // joined by the platform file separator.
        logFileAppender.append(internalFilesDir);
        logFileAppender.append(File.separator);
        logFileAppender.append(ApplicationConstant.FOLDER_NAME);
        logFileAppender.append ( File.separator );
        logFileAppender.append(ApplicationConstant.LOG_FILE_NAME);

        logFileConfig.logFilePath = logFileAppender.toString();
        logFileConfig.configure();

        // The logger is named after ApplicationUtil, not this class, so its entries appear under
        // that name.
        this.log = Logger.getLogger(ApplicationUtil.class);

    }

    @Override
    public StringPair requestPasswordReset(String username, String email,Course course,Context context) throws Exception {

        log.info("inside change password "+username + ", email" + email+" localdevicetoken---> "+course.localtokenId+" timestamp====> "+course.timestamp);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // These fields become the POST body, while the token travels in the URL instead. The
        // username argument is sent as the type field and the email argument as username_email.
        params.add(new NameValuePair("wsfunction", ApplicationConstantBase.FORGET_PASSWORD_SERVER));
        params.add(new NameValuePair("username_email", email));
        params.add(new NameValuePair("type", username));
        params.add(new NameValuePair("localdevicetoken", course.localtokenId));
        params.add(new NameValuePair("timestamp", course.timestamp+""));


        // This is only a default: it is replaced by the stored token when a row matches, and no
        // request is sent when none does.
        String token = ApplicationUtil.accessToken;

        // quotes are doubled so the value stays inside the SQL string literal
        String safeEmail = email == null ? null : email.replace("'", "''");

        // The email argument is matched against both user_name and email, case-insensitively
        // through the NOCASE collation; only the first returned row is used.
        StringBuilder query = new StringBuilder();
        query.append("SELECT us.token , u.email FROM user_setting us JOIN user u ON us.user_id = u.user_server_id WHERE ");
        query.append("((u.user_name = '");
        query.append(safeEmail);
        query.append("' COLLATE NOCASE OR u.email = '");
        query.append(safeEmail);
        query.append("' COLLATE NOCASE))");
        ArrayList<ArrayList<String>> resultlist = ApplicationUtil.getInstance().selectListFromQuery(query.toString(), context);

        ArrayList<String> temp;
        StringPair data = null;
        // A null list or no matching row means no network call and a null return.
        if (resultlist != null && resultlist.size() != 0) {

            temp = resultlist.get(0);

            // An empty token column also skips the request and returns null. The row must have at
            // least two columns for the email log line.
            if (!temp.get(0).equals("")) {
                token = temp.get(0);
                log.info(resultlist.get(0).get(1));
                log.info("inside get activities webservice");

                StringBuilder sb = new StringBuilder();
                sb.append(ApplicationConstantBase.SERVICE_URL);
                sb.append("/webservice/rest/server.php?wstoken=");
                sb.append(token);
                sb.append("&moodlewsrestformat=json");


                String callURL = sb.toString();
                // Every occurrence of the token is masked before logging.
                log.info("call URL--->" + callURL.replace(token, "****"));


                // Counts attempts from 1; requestWithRetry increments it on each failure.
                int counter = 1;

                try {
                    log.info( "saved data network counter values in loop is--->" + counter );
                    ConnectivityManager connec = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
                    NetworkInfo.State wifiState = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

                    // Connect timeout in seconds: 300 by default and 60 when wifi is connected or
                    // connecting. It is later multiplied by 1000, so 60 becomes 60000 ms.
                    int timeOutInSeconds = 300;
                    // Shorter timeout when wifi is connected or connecting
                    if (wifiState == NetworkInfo.State.CONNECTED ||
                            wifiState == NetworkInfo.State.CONNECTING) {
                        log.info( "saved data network type is wifi in createHTTPConnection" + wifiState );
                        timeOutInSeconds = 60;
                    }

                    data = requestWithRetry(params, timeOutInSeconds, counter, callURL);
                } catch (Exception exc) {
                    exc.printStackTrace();
                    ApplicationUtil.loggerInfo( exc );
                    // Rethrown unchanged after logging, so the caller sees the same exception,
                    // including the one left after three failed attempts.
                    throw exc;
                }


            }
        }


        return data;
    }

    /**
     * Request server to send requested data.
     * 1. Data was send by POST method
     * 2. If network request fail, system will try up to 3 times in total
     * 3. Connection timeout is given in seconds
     */
    public final StringPair requestWithRetry(List<NameValuePair> params, int timeOutInSeconds, int counter, String callURL) throws Exception {
        HttpURLConnection urlConn = null;
        HttpsURLConnection httpsURLConnection = null;
        InputStream is = null;
        String line;
        String result = "";
        // Stays an empty StringPair and is returned as is when the status gives no body to read.
        StringPair data = new StringPair();
        URL url = new URL(callURL);
        SSLSocketFactory sslSocketFactory = null;
        try {
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                org.apache.http.conn.ssl.X509HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
                KeyStoreSocketFactory kf = new KeyStoreSocketFactory(trusted);
                kf.setHostnameVerifier(hostnameVerifier);
                sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                httpsURLConnection = (HttpsURLConnection) url.openConnection();
            } else {
                urlConn = (HttpURLConnection) url.openConnection();
            }

            /** ============================= Post Param ================================= **/
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
                // Only the connect timeout comes from timeOutInSeconds; the read timeout keeps the
                // connection's default.
                httpsURLConnection.setConnectTimeout(timeOutInSeconds * 1000);
                httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);

                //write
                httpsURLConnection.setRequestProperty("Connection", "Close");
                // Writing the body before connect() works because getOutputStream already
                // connects; the later connect() call then does nothing.
                OutputStream os = httpsURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQuery(params));
                writer.flush();
                writer.close();
                os.close();

                //connect
                httpsURLConnection.connect();

            } else {
                urlConn.setConnectTimeout(timeOutInSeconds * 1000);
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConn.setUseCaches(false);
                urlConn.setDoInput(true);
                urlConn.setDoOutput(true);

                //write
                urlConn.setRequestProperty("Connection", "Close");
                OutputStream os = urlConn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQuery(params));
                writer.flush();
                writer.close();
                os.close();

                //connect
                urlConn.connect();
            }

            /** Receive data response */
            int responseCode;
            String responseMessage;
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                responseCode = httpsURLConnection.getResponseCode();
                responseMessage = httpsURLConnection.getResponseMessage();
            } else {
                responseCode = urlConn.getResponseCode();
                responseMessage = urlConn.getResponseMessage();
            }
            // The body is read only when the message is non-null and the status is 200, 301, 302,
            // 303 or 304. Any other status, such as 404 or 500, leaves is null, so the empty
            // StringPair is returned without a retry.
            if (responseMessage != null) {
                if (responseCode != 0) {
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_OK:
                        case HttpURLConnection.HTTP_MOVED_PERM:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_SEE_OTHER:
                        case HttpURLConnection.HTTP_NOT_MODIFIED:
                            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                                is = httpsURLConnection.getInputStream();
                            } else {
                                is = urlConn.getInputStream();
                            }
                    }
                }

            }
            if (is == null)
                return data;
            /*****get the response from server********/

            BufferedReader reader2 = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            // readLine drops line breaks, so a multi-line reply reaches the parser as one joined
            // line.
            while ((line = reader2.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            is.close();
            reader2.close();

            data = ResponseParser.getInstance().parse(result);


        } catch (Exception ex) {
            // The first call passes 1. A failure makes it 2 and retries, the next failure makes it
            // 3 and retries, and a third failure makes it 4, which rethrows, so there are three
            // attempts in all.
            counter++;
            if (counter <= 3) {
                log.info("saved data network counter value is less than 3--->" + counter);
                ex.printStackTrace();
                ApplicationUtil.loggerInfo(ex);
                // The failed attempt's connection is disconnected by finally only after this
                // recursive call returns or throws.
                return requestWithRetry(params, timeOutInSeconds, counter, callURL);
            } else {
                log.info("saved data network counter value is  not less than 3--->" + counter);
                throw ex;
            }
        } finally {
            // Disconnect picks the connection by the same flag that chose which one to open.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                if (httpsURLConnection != null)
                    httpsURLConnection.disconnect();
            } else if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return data;
    }

    /**
     * Joins URL-encoded UTF-8 names and values with & and no leading separator. For example, (a,
     * "x y") and (b, "1&2") give a=x+y&b=1%262, and an empty list gives an empty string. A null
     * name or value makes URLEncoder throw NullPointerException, which requestWithRetry catches
     * and retries like a network failure.
     */
    public final String buildQuery(List<org.apache.commons.httpclient.NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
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

}
