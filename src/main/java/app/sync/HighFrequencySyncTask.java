/*
 * Runs as a TimerTask: each run first makes sure ApplicationUtil.userId is loaded, then starts a
 * sync only when an access token is set and the device is online. runHighFrequencySync chooses by
 * checkApplicationPackage. When that check holds, it builds a teacher-app sync class found by name
 * through reflection; otherwise it constructs a LowFrequencySyncTask with the context. The two try
 * blocks in run are separate, so a failure while reading the user id still lets the sync step run.
 */
package app.sync;

import android.content.Context;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;
import app.util.text.TextHelpers;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

public class HighFrequencySyncTask extends TimerTask {

    public AppLogger logger;
    public Context context;


    public HighFrequencySyncTask(Context context) {
        logger = TextHelpers.createSink();
        this.context = context;
    }

    public final void runHighFrequencySync(Context context) {
        logger.logValue("sync high", "sync manager high handler SYNCHIGH TIMER CALLED");

        if (ApplicationUtil.checkApplicationPackage(context)) {

            logger.logValue("sync high", "sync manager high handler SYNCHIGH TIMER CALLED inside if");

            try {
                // The class must have a public constructor taking one Object, and the context is
                // passed as that argument. A missing class or constructor is only logged.
                Class[] parameterTypes = {Object.class};
                @SuppressWarnings("rawtypes")
                Class process = Class.forName("com.talbevel.teacher.app.background.HighFrequencyTeacherAppSync");
                Constructor<?> constructor = process.getConstructor(parameterTypes);
                ApplicationUtil.createObject(constructor, new Object[]{context});
            } catch (ClassNotFoundException e) {
                ApplicationUtil.loggerInfo(e);
            } catch (NoSuchMethodException e) {
                ApplicationUtil.loggerInfo(e);
            }
        } else {
            logger.logValue("high sync timer == ",
                    "high sync timer called ");
            // Only the constructor runs here; the object is not kept or scheduled.
            new LowFrequencySyncTask(context);

        }
    }

    @Override
    public void run() {
        try {

            logger.logValue("sync high", " sync high frequency is start after schedule time ends");

            // A null, blank or "1" user id is replaced with the id read from the database.
            if (ApplicationUtil.userId == null || ApplicationUtil.userId.trim().equals("")
                    || ApplicationUtil.userId.equals("1")) {
                ApplicationUtil.userId = (new UserEntity()).getUserIdFromDB();
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        try {
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                    && ApplicationUtil.checkInternetConn(context)) {
                logger.logValue("high sync timer = ",
                        "high sync timer inside if");

                runHighFrequencySync(context);
            } else {
                logger.logValue("sync high", " sync high frequency internet connection is not there so do not execute inside sync");
            }
        } catch (Exception e) {

            logger.logValue("sync high", " sync high is not working please stop now exception occurs");
            ApplicationUtil.loggerInfo(e);
        }
    }

}
