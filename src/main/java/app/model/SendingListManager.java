/*
 * Lazily created shared holder of a string list whose entries take the form "id,type", with each
 * access logged through log4j. The first getInstance call runs the constructor. It sets a log file
 * path under internal storage, calls configure, and then creates the empty list. isInSendingList
 * checks whether the list contains that combined key.
 */
package app.model;

import app.log.LogFileConfig;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class SendingListManager {

    public static SendingListManager instance;

    public Logger logger;

    public SendingListManager (){
        LogFileConfig logConfig = new LogFileConfig();
        logConfig.logFilePath = ApplicationUtil.getInternalStoragePath()
                + File.separator
                + ApplicationConstant.FOLDER_NAME
                + File.separator
                + ApplicationConstant.LOG_FILE_NAME;
        logConfig.configure();
        logger = Logger
                .getLogger(ApplicationUtil.class);
        logger.info("sending list constructor called");
        sendingList = new CopyOnWriteArrayList<String>();
    }

    public static SendingListManager getInstance() {
        if (instance == null) {
            instance = new SendingListManager();
        }
        return instance;
    }

    public CopyOnWriteArrayList<String> getSendingList() {
        logger.info("sending list ===  "+sendingList);
        return sendingList;
    }

    public boolean isInSendingList(String sendType, String id)
    {
        logger.info("sending list check===  "+sendingList+"moduleType ==  "+sendType+" entityID == "+id);
        if (sendingList != null)
        {
            logger.info("contains check == "+ sendingList.contains(id + "," + sendType));

            // Key order is id, then type: id "42" with type "forum" matches only the entry
            // "42,forum".
            return sendingList.contains(id + "," + sendType);
        }
        else
            return false;
    }

    /**
     * The null initializer runs before the constructor body, so the constructor's assignment
     * leaves the list non-null once construction finishes.
     */
    public CopyOnWriteArrayList<String> sendingList = null;
}
