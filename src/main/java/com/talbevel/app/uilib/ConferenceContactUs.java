/*
 * The list rows are the organisers read from the organization table, and startSync asks the
 * organiser worker to fetch them. A tap on a row shows the organiser's description. Four form
 * fields are added below the list, and the action first checks the e-mail and the message, then
 * hands all four values to the contact-us worker. When that worker succeeds, the message field is
 * emptied and a sent notice is shown on the main thread.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.ConferenceContactUsSyncService;
import com.talbevel.app.sync.syncmanager.GetOrganizerDetailService;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.model.Address;

/**
 * The conference organisers with their contact details, and a form that sends a message to them.
 */
public class ConferenceContactUs extends TalbevelListScreen {

    public EditText nameField, emailField, phoneField, messageField;

    @Override
    public String screenTitle() {
        return label("conforganizers", getString(R.string.i2_contact_us));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        // The name is filled in from the signed-in user's first and last name, joined by a space,
        // and the user can still edit it.
        nameField = addField(getString(R.string.i2_first_name), ApplicationUtil.fname + " " + ApplicationUtil.lname);
        emailField = addField(getString(R.string.i2_email), "");
        phoneField = addField(getString(R.string.i2_phone), "");
        messageField = addField(getString(R.string.i2_message), "");
        showAction(getString(R.string.send_text));
        return screen;
    }

    /**
     * Rows [organiser, e-mail and phone, server id, description].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return DBAdapter.selectRows("SELECT name, TRIM(IFNULL(email, '') || '  ' || IFNULL(phone, '')), server_id, description"
                + " FROM organization ORDER BY name");
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        // Column 0, the organiser's name, is the title, and column 3, the description, is the
        // body.
        showDetail(column(row, 0), column(row, 3));
    }

    @Override
    public void startSync() {
        runWorker(createWorker(GetOrganizerDetailService.class, "conferencedetail"));
    }

    @Override
    public void onAction() {
        if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            displayErrorMsg(getString(R.string.user_invalid_email));
            return;
        }
        if (messageField.getText().toString().trim().isEmpty()) {
            displayErrorMsg(getString(R.string.i2_message_blank));
            return;
        }
        // A null worker leads to the connection check, and nothing is sent.
        INetworkService service = createWorker(ConferenceContactUsSyncService.class, "contactus");
        if (service == null) {
            checkInternet(context);
            return;
        }
        // The form values travel in an Address: line1 is the name, line2 the e-mail, city the
        // phone and postalCode the message.
        Address contact = new Address();
        contact.line1 = nameField.getText().toString().trim();
        contact.line2 = emailField.getText().toString().trim();
        contact.city = phoneField.getText().toString().trim();
        contact.postalCode = messageField.getText().toString().trim();
        service.setEntityDTO(contact);
        runWorker(service);
        hideSoftKeyBoard();
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // super runs first for every worker, and only a contact-us success goes on to change the
        // form.
        super.workerSucceed(service);
        if (service instanceof ConferenceContactUsSyncService) {
            // The field and the notice are changed inside runOnMainThread, because this callback
            // is not tied to the main thread.
            ApplicationUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only the message is cleared, so the name, e-mail and phone stay in place for
                    // a further message.
                    messageField.setText("");
                    displayErrorMsg(getString(R.string.i2_message_sent));
                }
            });
        }
    }
}
