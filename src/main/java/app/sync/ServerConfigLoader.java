/*
 * Copies the saved access token and the server settings stored for the user into static fields of
 * the application utilities and constants. The token comes from the login preferences and defaults
 * to an empty string. The service URL, contact address and colour theme come from the list
 * returned by universityUserCheck.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class ServerConfigLoader implements Runnable {

    public final BGNotificationService service;

    public ServerConfigLoader(final BGNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            UserEntity userObj = new UserEntity();
            SharedPreferences login_prefs = service.context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
            ApplicationUtil.accessToken = login_prefs.getString(ApplicationConstantBase.LOGIN_TOKEN, "");
            ArrayList<String> db_list = userObj.universityUserCheck(service.context);
            if (db_list.size() > 0) {
                // An empty URL keeps the current SERVICE_URL, while the other two entries are
                // copied even when empty.
                if (!db_list.get(0).isEmpty()) {
                    ApplicationConstantBase.SERVICE_URL = db_list.get(0);
                }

                // A non-empty list shorter than three entries throws here. The catch logs it and
                // leaves the remaining fields as they were; the token has already been set.
                ApplicationConstantBase.TO_EMAIL_ID = db_list.get(1);
                ApplicationConstantBase.APPLICATION_COLOR_THEME = db_list.get(2).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            service.appLogger.logValue("BGNOTIFICATION","Exception while fetching the server url from DB");
        }
    }
}
