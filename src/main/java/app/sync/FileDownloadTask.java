/*
 * Downloads one file from a URL into a "sponsor" folder inside the app folder under
 * DBAdapter.basePath, then reports the outcome to an OnTaskCompleted listener. doInBackground does
 * the HTTP GET and the copy on a worker thread and records the result in downloaded, filePath and
 * responseValid. onPostExecute, which AsyncTask runs afterwards on the UI thread, passes those
 * fields together with fileName to the listener. The params given to execute are not used; the URL
 * and the name come from the constructor.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloadTask extends AsyncTask {

    public OnTaskCompleted listener;
    public String url = null;
    /**
     * downloaded is true only after a full copy. responseValid starts true and is cleared only for
     * a status the code does not accept, so a network or file error gives downloaded false with
     * responseValid still true.
     */
    public boolean downloaded = false;
    public String filePath = "";
    public String folderPath = "";
    public boolean responseValid = true;
    public String fileName;

    /**
     * The context argument is not stored.
     */
    public FileDownloadTask(Context context, String url, String fileName,
                            OnTaskCompleted listener) {
        this.url = url;
        this.listener = listener;
        this.fileName = fileName;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Object[] urls = params;
        InputStream inputStream;
        try {
            // The folder and file paths are worked out first, so they are set even when the
            // request later fails. For example, fileName "logo.png" gives
            // basePath/FOLDER_NAME/sponsor/logo.png.
            this.folderPath = DBAdapter.basePath
                    + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "sponsor";
            this.filePath = (this.folderPath + File.separator + this.fileName);
            File folder = new File(this.folderPath);
            URL downloadUrl = new URL(this.url);
            HttpsURLConnection httpsConnection = null;
            // mkdirs creates any missing parent folders; if it fails, opening the FileOutputStream
            // below throws and the catch reports downloaded false.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            HttpURLConnection httpConnection = null;
            int responseCode;
            String contentType;
            // When SITE_URL_IS_HTTPS is set, the connection is cast to HttpsURLConnection, which
            // needs an https URL; an http URL makes the cast throw, and the catch leaves
            // downloaded false. Otherwise both branches set the same request options.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                httpsConnection = (HttpsURLConnection) downloadUrl.openConnection();
                httpsConnection.setRequestProperty("Connection", "Close");
                httpsConnection.setRequestMethod("GET");
                httpsConnection.setDoInput(true);
                httpsConnection.setDoOutput(true);
                httpsConnection.connect();
                responseCode = httpsConnection.getResponseCode();
                contentType = httpsConnection.getContentType();
            } else {
                httpConnection = (HttpURLConnection) downloadUrl.openConnection();
                httpConnection.setRequestProperty("Connection", "Close");
                httpConnection.setRequestMethod("GET");
                httpConnection.setDoInput(true);
                httpConnection.setDoOutput(true);
                httpConnection.connect();
                responseCode = httpConnection.getResponseCode();
                contentType = httpConnection.getContentType();
            }
            // A 200 is always read, and a 206 only when its content type does not contain
            // application/json. Any other status clears responseValid and leaves no stream, so an
            // exception is thrown before the file is opened and the catch leaves downloaded false.
            if (responseCode == 200) {
                if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                    inputStream = httpsConnection.getInputStream();
                } else {
                    inputStream = httpConnection.getInputStream();
                }
            } else if (responseCode == 206 && (contentType == null || !contentType.toLowerCase().contains("application/json"))) {
                if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                    inputStream = httpsConnection.getInputStream();
                } else {
                    inputStream = httpConnection.getInputStream();
                }
            } else {
                this.responseValid = false;
                inputStream = null;
            }
            try {
                if (inputStream == null) {
                    throw new IOException("Unexpected response code " + responseCode);
                }
                // The body is copied until read returns -1, and copy closes both streams.
                // downloaded is set only after that ends without an exception.
                ApplicationUtil.copy(inputStream, new FileOutputStream(this.filePath));
                this.downloaded = true;
            } finally {
                // Only the connection opened in the chosen branch is non-null, and this finally
                // block disconnects it whether the copy succeeded or threw.
                if (httpsConnection != null) {
                    httpsConnection.disconnect();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
        } catch (Exception e1) {
            // Any exception, from parsing the URL to the copy, is logged and ends with downloaded
            // false, while responseValid keeps whatever value it had.
            ApplicationUtil.loggerInfo(e1);
            this.downloaded = false;
        }

        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // With no listener, the outcome is not reported anywhere.
        if (this.listener != null) {
            this.listener.onTaskCompleted(this.downloaded, this.fileName, this.filePath, this.responseValid);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
