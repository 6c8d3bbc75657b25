/*
 * Lists the server's course catalogue and sends enrolment requests. startSync runs the
 * "professionalcourse" worker. When it succeeds, workerSucceed turns its course list into rows and
 * passes them to showFetched, and readRows returns those fetched rows instead of reading the
 * database. A row tap opens a dialog with the course summary, and its confirm button calls
 * requestEnrollment, which runs the "searchandenroll" worker. The success or failure of that
 * worker is reported through showMessage on the main thread.
 */
package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import com.talbevel.app.bean.ProCourseListDto;
import com.talbevel.app.bean.ProfessionalCourseDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.ProfessionalCourseSyncService;
import com.talbevel.app.sync.syncmanager.SearchAndEnrollSyncService;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.core.data.model.SearchEnrollDTO;

/**
 * The course catalogue the server offers (fetched when the screen opens, so it needs a
 * connection); a tap shows the course and sends an enrolment request for it.
 */
public class TalbevelRequestForEnrollment extends TalbevelListScreen {

    public static TalbevelRequestForEnrollment newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelRequestForEnrollment(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return getString(R.string.i2_request_enrollment);
    }

    /**
     * The catalogue's rows [name, category and fee, course id, summary] once fetched.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return fetchedRows;
    }

    @Override
    public void startSync() {
        // Every sync fetches the catalogue again from the server; no local copy is read.
        runWorker(createWorker(ProfessionalCourseSyncService.class, "professionalcourse"));
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // the worker keeps the page it read in serviceResponse (its getServiceResponse gives a field nothing sets)
        if (service instanceof ProfessionalCourseSyncService && ((ProfessionalCourseSyncService) service).serviceResponse instanceof ProCourseListDto) {
            ArrayList<ArrayList<String>> courses = new ArrayList<ArrayList<String>>();
            for (ProfessionalCourseDTO course : ((ProCourseListDto) ((ProfessionalCourseSyncService) service).serviceResponse).getCourses()) {
                // Row columns are name, category plus fee, course id and summary. For example,
                // category "Science", fee "20" and currency "USD" give "Science  20 USD"; a null
                // fee leaves the fee part empty.
                courses.add(row(course.fullName, orEmpty(course.categoryName) + "  "
                        + (course.courseFee == null ? "" : course.courseFee + " " + orEmpty(course.courseCurrency)), course.courseId, course.summary));
            }
            showFetched(courses);
        } else if (service instanceof SearchAndEnrollSyncService) {
            showMessage(R.string.i2_request_sent);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // A failed catalogue fetch shows no message here; only a failed enrolment request does.
        if (service instanceof SearchAndEnrollSyncService) {
            showMessage(R.string.i2_request_failed);
        }
    }

    public void showMessage(final int message) {
        // Posted to the main thread and skipped once the fragment is no longer added, because
        // getString needs an attached fragment.
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    displayErrorMsg(getString(message));
                }
            }
        });
    }

    @Override
    public void onRowClick(final ArrayList<String> row) {
        // The summary in column 3 is rendered as HTML in the dialog body.
        new AlertDialog.Builder(context).setTitle(column(row, 0))
                .setMessage(Html.fromHtml(column(row, 3)))
                .setNegativeButton(R.string.cancelbtntxt, null)
                .setPositiveButton(R.string.i2_request_enrollment, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Column 2 holds the course id taken from the catalogue.
                        requestEnrollment(column(row, 2));
                    }
                }).show();
    }

    /**
     * Sends the user's request to be enrolled in the course, dated now.
     */
    public void requestEnrollment(String courseId) {
        INetworkService service = createWorker(SearchAndEnrollSyncService.class, "searchandenroll");
        // A null worker is treated as no connection, so checkInternet is called and nothing is
        // sent.
        if (service == null) {
            checkInternet(context);
            return;
        }
        SearchEnrollDTO request = new SearchEnrollDTO();
        request.studentId = ApplicationUtil.userId;
        request.courseId = courseId;
        // The request is dated with the current Unix time as a string and marked with the status
        // "requested".
        request.enrollmentDate = String.valueOf(ApplicationUtil.getCurrentUnixTime());
        request.enrollmentStatus = "requested";
        service.setEntityDTO(request);
        runWorker(service);
    }
}
