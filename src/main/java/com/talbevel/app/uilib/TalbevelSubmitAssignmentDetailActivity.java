/*
 * Shows one assignment and sends the user's submission for it. readRows reads the assignment row
 * from AssignmentEntity and keeps it in assignment. It posts showAssignment to fill the text and
 * returns no rows, so the hidden list stays empty. A submission starts either from the action
 * button, which needs some text, or from a picked file, which is first copied into the content
 * folder. Both paths run submit on a background thread. submit stores the submission, runs a
 * worker that matches file or text, and reloads so the status refreshes. Both paths do nothing
 * while assignment is still null.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.model.AssignmentDTO;
import app.model.FourStringRecord;
import app.sync.tasks.AssignmentFileUpload;
import app.sync.tasks.PendingAssignmentSyncTask;

/**
 * One assignment ("serverId", or "assignmentIdString" of a reference link): its description,
 * closing time, the user's submission with its status, grade and comment, and a box to submit or
 * resubmit an online text, or a picked file with it, which is stored and sent to the server.
 */
public class TalbevelSubmitAssignmentDetailActivity extends TalbevelListScreen {

    /**
     * Request code that onActivityResult matches; results for any other code are passed over.
     */
    public static final int PICK_FILE = 41;

    public TextView detailView;
    public EditText submissionField;
    /**
     * Read by column index: 0 name, 1 description, 2 closing time, 4 topic id, 5 module name, 6
     * saved online text, 7 status flag, 8 grade, 9 comment. Null until readRows finds a row.
     */
    public ArrayList<String> assignment;

    public String serverId() {
        // Prefers "serverId" and falls back to "assignmentIdString"; the result is null when
        // neither is given.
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
        Button attach = new Button(context);
        attach.setText(R.string.i2_attach_file);
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The openable category asks for content the resolver can open as a stream, which
                // onActivityResult needs for the copy.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE);
            }
        });
        topLayout.addView(attach);
        showAction(getString(R.string.i2_submit));
        return screen;
    }

    /**
     * The picked file is copied into the app's content folder, where AssignmentFileUpload reads
     * it, and submitted with the text written so far.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on a cancelled pick, another request, a result with no URI, or an assignment not
        // loaded yet.
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || assignment == null) {
            return;
        }
        final Uri picked = data.getData();
        // The text and the resolver are taken on the main thread so the background thread does not
        // touch views.
        final String text = submissionField.getText().toString().trim();
        final ContentResolver resolver = context.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts from the URI's last path segment and is replaced by the provider's
                // DISPLAY_NAME when one exists; getName keeps only the last path component of that
                // name.
                String fileName = ApplicationUtil.getFileNameWithExt(String.valueOf(picked.getLastPathSegment()));
                try (Cursor cursor = resolver.query(picked, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        String displayName = cursor.getString(0);
                        if (displayName != null) {
                            fileName = new File(displayName).getName();
                        }
                    }
                }
                File folder = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME, "content");
                // mkdirs makes any missing parent folders; it changes nothing when the folder
                // already exists.
                folder.mkdirs();
                try (InputStream in = resolver.openInputStream(picked);
                     OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                    ApplicationUtil.copy(in, out);
                } catch (Exception e) {
                    // When the copy fails it is logged and nothing is submitted.
                    ApplicationUtil.loggerInfo(e);
                    return;
                }
                // Only the file name is passed; the upload reads the file from the content folder.
                submit(text, fileName);
            }
        }).start();
    }

    /**
     * Reads the assignment; the form shows it, there are no rows.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        // Only the first row found is used; when nothing is found, assignment keeps its earlier
        // value.
        ArrayList<ArrayList<String>> found = new AssignmentEntity(parameter("topicId")).getAssignmentDetail(serverId());
        if (!found.isEmpty()) {
            assignment = found.get(0);
            // showAssignment changes views, so it is posted to the main thread.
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
        // Returns when the views are not built yet.
        if (detailView == null) {
            return;
        }
        headerView.setText(column(assignment, 0));
        StringBuilder text = new StringBuilder(column(assignment, 1));
        // An empty result from dateOf means no closing time, and then the closes line is left out.
        if (!dateOf(column(assignment, 2)).isEmpty()) {
            text.append("<br/>").append(getString(R.string.i2_closes)).append(' ').append(dateOf(column(assignment, 2)));
        }
        if (!column(assignment, 7).isEmpty()) {
            // Status "1" shows as submitted; any other non-empty value shows as waiting for
            // upload.
            text.append("<br/>").append(getString(column(assignment, 7).equals("1") ? R.string.i2_submitted : R.string.i2_waiting_upload));
        }
        if (!column(assignment, 8).isEmpty()) {
            text.append("<br/>").append(getString(R.string.i2_grade)).append(' ').append(column(assignment, 8))
                    .append("<br/>").append(column(assignment, 9));
        }
        detailView.setText(Html.fromHtml(text.toString()));
        // The saved text fills the box only when it is empty, so a reload after submit does not
        // overwrite text being typed.
        if (submissionField.getText().length() == 0) {
            submissionField.setText(column(assignment, 6));
        }
    }

    @Override
    public void onAction() {
        final String text = submissionField.getText().toString().trim();
        // The button path needs text, while a picked file may go with empty text. A missing
        // assignment gives the same blank message.
        if (text.isEmpty() || assignment == null) {
            displayErrorMsg(getString(R.string.i2_message_blank));
            return;
        }
        hideSoftKeyBoard();
        new Thread(new Runnable() {
            @Override
            public void run() {
                submit(text, null);
            }
        }).start();
    }

    /**
     * Stores the submission (the text, and the picked file when there is one) and sends it: a
     * file through AssignmentFileUpload, a text alone through PendingAssignmentSyncTask.
     */
    public void submit(String text, String fileName) {
        // An empty module column falls back to "assign".
        String moduleName = column(assignment, 5).isEmpty() ? "assign" : column(assignment, 5);
        String time = String.valueOf(ApplicationUtil.getCurrentUnixTime());
        // Stored locally before any worker is made, so the submission is kept even when
        // createWorker gives none.
        new AssignmentEntity(column(assignment, 4)).saveSubmission(serverId(), moduleName, text, fileName);
        // The worker class follows fileName: AssignmentFileUpload with a file,
        // PendingAssignmentSyncTask without one.
        INetworkService upload = createWorker(fileName != null ? AssignmentFileUpload.class : PendingAssignmentSyncTask.class, "assignment");
        if (upload != null && fileName != null) {
            AssignmentDTO submission = new AssignmentDTO();
            submission.assignmentId = serverId();
            submission.moduleName = moduleName;
            submission.onlineText = text;
            submission.submissionTime = time;
            submission.filePaths = fileName;
            submission.topicServerId = column(assignment, 4);
            submission.type = "file";
            upload.setEntityDTO(submission);
        } else if (upload != null) {
            // Fields in order: module name, assignment id, text, submission time.
            FourStringRecord submission = new FourStringRecord();
            submission.first = moduleName;
            submission.second = serverId();
            submission.third = text;
            submission.fourth = time;
            upload.setEntityDTO(submission);
        }
        if (upload != null) {
            upload.setEntityID(serverId());
            runWorker(upload);
        }
        // Runs readRows again, so the status and grade lines show the newly stored submission.
        loadRows();
    }
}
