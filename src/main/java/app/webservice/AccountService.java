package app.webservice;

import android.content.Context;

import app.model.Course;
import app.model.StringPair;

/**
 * Account requests to the web service.
 */
public interface AccountService {

    /**
     * Asks the server to send a password reset for the given login; the reply's status and
     * message come back as the pair's first and second.
     */
    StringPair requestPasswordReset(String username, String email, Course course, Context context) throws Exception;
}
