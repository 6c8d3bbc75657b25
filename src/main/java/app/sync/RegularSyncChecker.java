/*
 * Runs on its own named thread and sets the shared regular-sync flag to whether the course table
 * holds any rows.
 */
package app.sync;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class RegularSyncChecker extends Thread {

    public final BGNotificationService service;

    public RegularSyncChecker(final BGNotificationService service, final String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        try {
            ArrayList<ArrayList<String>> saved_classroom_list = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"course_server_id"}, null, service.context);
            // A null or empty result sets the flag to false; if the query throws, the flag keeps
            // its previous value.
            ApplicationConstantBase.isRegularSyc = saved_classroom_list != null && !saved_classroom_list.isEmpty();
        } catch (Exception e1) {
            try {
                ApplicationUtil.loggerInfo(e1);
            } catch (Exception e) {
                // Reached only when logging the first exception itself fails.
                service.appLogger.logException(e);
            }

        }
    }
}
