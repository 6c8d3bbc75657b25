/*
 * Declares server calls for login, saving user data, exchanging device info, reporting
 * device-prepared status and fetching online registration info; every method may throw any
 * Exception.
 */
package app.webservice;

import android.content.Context;

import app.model.Course;

public interface WebServiceCallback {

    Course login(Course siteInfo, Context context) throws Exception;

    Course saveUserData(Course cItem, String timemodified, String token) throws Exception;

    String getDeviceInfo(String userDeviceInfoData, Course cItem2, String token) throws Exception;

    String sendDevicePreparedStatus(Course cItem2, String timemodified) throws Exception;

    Course getOnlineRegistrationInfo(String imei, String localDeviceToken, long timeStamp, Context context) throws Exception;
}
