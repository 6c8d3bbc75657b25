// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, JitPack; vendored by the app under this
// package), which no registry serves: reads the latest version name from the app's Google Play page.
package app.common.lib.updater;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatestVersionTask extends AsyncTask<Void, Void, String> {
    private static final Pattern VERSION = Pattern.compile(
            "softwareVersion\">\\s*([0-9][0-9.]*)|\\[\\[\\[\"([0-9]+(?:\\.[0-9]+)+)\"\\]\\]");
    private static final int TIMEOUT_MILLIS = 10000;
    private final String packageName;
    private final UpdateCheckListener listener;

    public LatestVersionTask(Context context, UpdateCheckListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    /** The version name found on the store page, or null when the page can't be read. */
    @Override
    protected String doInBackground(Void... voids) {
        try {
            URLConnection connection = new URL(com.talbevel.app.util.ServerSetting.url("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en"))
                    .openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try (InputStream in = connection.getInputStream(); Scanner page = new Scanner(in, "UTF-8")) {
                Matcher matcher = VERSION.matcher(page.useDelimiter("\\A").hasNext() ? page.next() : "");
                return matcher.find() ? (matcher.group(1) != null ? matcher.group(1) : matcher.group(2)) : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        if (latestVersion != null) {
            listener.onSuccess(latestVersion);
        }
    }
}
