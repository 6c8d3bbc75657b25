package com.talbevel.app.uilib;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.model.FourStringRecord;
import app.sync.tasks.PendingAssignmentSyncTask;

/**
 * One assignment ("serverId", or "assignmentIdString" of a reference link): its description,
 * closing time, the user's submission with its status, grade and comment, and a box to submit or
 * resubmit an online text, which is stored and sent to the server.
 */
public class TalbevelSubmitAssignmentDetailActivity extends TalbevelListScreen {

    public TextView detailView;
    public EditText submissionField;
    public ArrayList<String> assignment;

    public String serverId() {
        return parameter("serverId") != null ? parameter("serverId") : parameter("assignmentIdString");
    }

    @Override
    public String screenTitle() {
        return parameter("assignmentName") != null ? parameter("assignmentName") : label("assignment", getString(R.string.i2_assignment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        hideList();
        detailView = new TextView(context);
        topLayout.addView(detailView);
        submissionField = addField(getString(R.string.i2_online_text), "");
        showAction(getString(R.string.i2_submit));
        return screen;
    }

    /**
     * Reads the assignment; the form shows it, there are no rows.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> found = new AssignmentEntity(parameter("topicId")).getAssignmentDetail(serverId());
        if (!found.isEmpty()) {
            assignment = found.get(0);
            ApplicationUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAssignment();
                }
            });
        }
        return new ArrayList<ArrayList<String>>();
    }

    public void showAssignment() {
        if (detailView == null) {
            return;
        }
        headerView.setText(column(assignment, 0));
        StringBuilder text = new StringBuilder(column(assignment, 1));
        if (!dateOf(column(assignment, 2)).isEmpty()) {
            text.append("<br/>").append(getString(R.string.i2_closes)).append(' ').append(dateOf(column(assignment, 2)));
        }
        if (!column(assignment, 7).isEmpty()) {
            text.append("<br/>").append(getString(column(assignment, 7).equals("1") ? R.string.i2_submitted : R.string.i2_waiting_upload));
        }
        if (!column(assignment, 8).isEmpty()) {
            text.append("<br/>").append(getString(R.string.i2_grade)).append(' ').append(column(assignment, 8))
                    .append("<br/>").append(column(assignment, 9));
        }
        detailView.setText(Html.fromHtml(text.toString()));
        if (submissionField.getText().length() == 0) {
            submissionField.setText(column(assignment, 6));
        }
    }

    @Override
    public void onAction() {
        final String text = submissionField.getText().toString().trim();
        if (text.isEmpty() || assignment == null) {
            displayErrorMsg(getString(R.string.i2_message_blank));
            return;
        }
        hideSoftKeyBoard();
        final String moduleName = column(assignment, 5).isEmpty() ? "assign" : column(assignment, 5);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new AssignmentEntity(column(assignment, 4)).saveSubmission(serverId(), moduleName, text);
                INetworkService upload = createWorker(PendingAssignmentSyncTask.class, "assignment");
                if (upload != null) {
                    FourStringRecord submission = new FourStringRecord();
                    submission.first = moduleName;
                    submission.second = serverId();
                    submission.third = text;
                    submission.fourth = String.valueOf(ApplicationUtil.getCurrentUnixTime());
                    upload.setEntityID(serverId());
                    upload.setEntityDTO(submission);
                    runWorker(upload);
                }
                loadRows();
            }
        }).start();
    }
}
