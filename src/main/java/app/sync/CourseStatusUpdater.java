/*
 * Sets each stored course's visibility from its enrolment window. run reads every course's
 * enrolment start, end and id. It marks visible_status "1" while the current time lies inside the
 * window and "-1" otherwise. Changes go through the same CoursesEntity that supplied the dates.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;
import app.util.text.TextHelpers;

import java.util.ArrayList;

public class CourseStatusUpdater implements Runnable {

    public Context context;
    public AppLogger logger;

    public CourseStatusUpdater(Context context) {
        this.context = context;
        this.logger = TextHelpers.createSink();
    }

    @Override
    public void run() {

        CoursesEntity coursesEntityObj = new CoursesEntity(context);
        ArrayList<ArrayList<String>> enrollDates = coursesEntityObj.getAllCoursesEnrollDate();

        // A null or empty list leaves every course unchanged.
        if (enrollDates != null && !enrollDates.isEmpty()) {
            for (int i = 0; i < enrollDates.size(); i++) {
                // Each row is expected to hold the start, end and course id at indexes 0, 1 and 2.
                String userCourseEnrollStartDate = enrollDates.get(i).get(0);
                String userCourseEnrollEndDate = enrollDates.get(i).get(1);
                String courseID = enrollDates.get(i).get(2);

                logger.logValue("course completion", "usercourse applicationutil user id is---> " + ApplicationUtil.userId + "userCourseEnrollStartDate is--> " + userCourseEnrollStartDate + " courseID is---> " + courseID);
                // All user course which are in DB is extracted and checked here
                if (userCourseEnrollStartDate != null && userCourseEnrollEndDate != null) {

                    logger.logValue("course completion", "usercourse CourseEnrollStartDate----> " + userCourseEnrollStartDate + " userCourseEnrollEndDate---> " + userCourseEnrollEndDate);
                    logger.logValue("course completion device current time", "" + ApplicationUtil.getCurrentUnixTimeCalendar());

                    // The course is visible when start < now + 10 and now < end, so a start up to
                    // 9 units ahead already counts. For example, start 1000, end 2000 and now 995
                    // give 1000 < 1005 and 995 < 2000, so the course is visible. Rows with a null
                    // start or end never reach here and keep their status. A non-numeric date
                    // makes parseLong throw out of run, so later rows are not processed.
                    if ((Long.parseLong(userCourseEnrollStartDate) < (ApplicationUtil.getCurrentUnixTimeCalendar() + 10)) &&
                            (ApplicationUtil.getCurrentUnixTimeCalendar() < Long.parseLong(userCourseEnrollEndDate))) {

                        logger.logValue("course completion is in if", "usercourse enroll dates are not elapsed please update status in server" + userCourseEnrollStartDate + "current time--->" + ApplicationUtil.getCurrentUnixTimeCalendar() + "userCourseEnrollEndDate is-->" + userCourseEnrollEndDate);


                        // Enrollment period is current: make the course visible
                        ContentValues courseUpdateData = new ContentValues();

                        courseUpdateData.put("visible_status", "1");
                        coursesEntityObj.updateCourseStatus(courseUpdateData, courseID);

                        logger.logValue("course completion","If executed    =====" );
                    } else {

                        logger.logValue("course completion is in else", "usercourse enroll dates are not elapsed please update status in server" + userCourseEnrollStartDate + "current time--->" + ApplicationUtil.getCurrentUnixTimeCalendar() + "userCourseEnrollEndDate is-->" + userCourseEnrollEndDate);

                        // Reached when the window has not started yet or has ended, including when
                        // the current time equals the end.
                        logger.logValue("course completion", "usercourse enroll dates are elapsed please hide course");
                        // Visible status -1 hides the course
                        ContentValues courseUpdateData = new ContentValues();

                        courseUpdateData.put("visible_status", "-1");
                        coursesEntityObj.updateCourseStatus(courseUpdateData, courseID);

                    }

                }

            }

        }

    }


}
