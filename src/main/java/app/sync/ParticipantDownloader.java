/*
 * Downloads one file on an AsyncTask background thread into a participant folder under
 * DBAdapter.rootPath, then reports the outcome to an OnTaskCompleted listener on the main thread.
 * doInBackground sets downloadSucceeded, responseOk and filePath, and onPostExecute hands these
 * fields to the listener, so they are meaningful only after the task finishes.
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ParticipantDownloader extends AsyncTask {
    /**
     * Together with responseOk this tells three outcomes apart: true/true means the file was
     * saved, false/false means the response was rejected, and false/true means an exception such
     * as a network or file error.
     */
    public boolean downloadSucceeded = false;
    public OnTaskCompleted listener;
    public String url = null;
    public String fileName, folderPath = "", filePath = "";
    public boolean responseOk = true;

    public ParticipantDownloader(Context context, String path, String name, OnTaskCompleted listener) {
        this.url = path;
        this.listener = listener;
        this.fileName = name;
    }

    @Override
    public Object doInBackground(Object[] fileUrl) {
        HttpURLConnection urlConnection = null;
        HttpsURLConnection cc = null;
        try {
            // With name "a.pdf", for example, the target is
            // rootPath/FOLDER_NAME/participant/a.pdf; the folder is created when needed, and an
            // existing file of that name is overwritten by an accepted download.
            folderPath = DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "participant";
            filePath = folderPath + File.separator + this.fileName;
            File folder = new File(folderPath);
            URL urlLocal = new URL(url);
            int response = 0;
            String contentType = "";
            if (!folder.exists()) {
                folder.mkdirs();// create Folder
            }
            // The connection type follows the global SITE_URL_IS_HTTPS flag rather than the URL's
            // scheme; both paths send the same GET with Connection: Close.
            if (ApplicationConstantBase.SITE_URL_IS_HTTPS == true) {
                cc = (HttpsURLConnection) urlLocal.openConnection();
                cc.setRequestProperty("Connection", "Close");
                cc.setRequestMethod("GET");
                cc.setDoInput(true);
                cc.setDoOutput(true);
                cc.connect();
                response = cc.getResponseCode();
                contentType = cc.getContentType();
            } else {
                urlConnection = (HttpURLConnection) urlLocal.openConnection();
                urlConnection.setRequestProperty("Connection", "Close");
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                response = urlConnection.getResponseCode();
                contentType = urlConnection.getContentType();
            }
            InputStream inputStream = null;
            // Accepts 200, or 206 unless the body is JSON. A 206 without a Content-Type is read.
            if (!(response == HttpURLConnection.HTTP_OK || (response == HttpURLConnection.HTTP_PARTIAL
                    && (contentType == null || !contentType.toLowerCase().contains("application/json"))))) {
                // A rejected response leaves downloadSucceeded false and no stream opened, and the
                // listener gets responseOk false; examples are a 404, or a 206 with Content-Type
                // "application/json; charset=utf-8".
                responseOk = false;
            } else {
                if (ApplicationConstantBase.SITE_URL_IS_HTTPS == true) {
                    inputStream = cc.getInputStream();
                } else {
                    inputStream = urlConnection.getInputStream();
                }
            }
            if (inputStream != null) {
                // Opened only when the response was accepted, so an earlier file at filePath is
                // kept when the response is rejected. copy closes both streams.
                ApplicationUtil.copy(inputStream, new FileOutputStream(this.filePath));
                downloadSucceeded = true;
            }
        } catch (Exception e) {
            // Any failure, from URL parsing to the copy, ends here; responseOk keeps its earlier
            // value, normally true.
            ApplicationUtil.loggerInfo(e);
            downloadSucceeded = false;
        } finally {
            // At most one of the two connections is non-null, and whichever was opened is
            // disconnected on every path.
            if (cc != null) {
                cc.disconnect();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground; with a null listener the result is
        // dropped.
        if (listener != null) {
            listener.onTaskCompleted(downloadSucceeded, fileName, filePath, responseOk);
        }
    }
}
