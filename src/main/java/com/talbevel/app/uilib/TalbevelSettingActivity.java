/*
 * Lists the app settings and acts on a tapped row by its key. readRows always builds a language
 * row and a password row, plus an update row when the stored build number is higher than the
 * installed one. onRowClick picks a dialog by the key in column 2. Choosing a language applies the
 * locale and recreates the activity; saving a password runs a PasswordChangeTask. The task's
 * success and failure callbacks call showAnswer, which shows a fixed text or the server's own
 * message on the main thread while the fragment is attached.
 */
package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.LocaleHelper;

import java.util.ArrayList;

import app.model.CentralServerDTO;
import app.model.SyncState;
import app.sync.tasks.PasswordChangeTask;
import app.webservice.parser.ResponseParser;

/**
 * The app settings: the language of the texts, a password change sent to the server (its
 * answer shown) and, while the server offers a newer build, the app update.
 */
public class TalbevelSettingActivity extends TalbevelListScreen {

    public static TalbevelSettingActivity newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelSettingActivity(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return getString(R.string.settings);
    }

    /**
     * Rows [setting, its value, setting key].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> settings = new ArrayList<ArrayList<String>>();
        // The value column shows the language LocaleHelper currently reports.
        settings.add(row(getString(R.string.i2_language), LocaleHelper.getLanguage(context), "language"));
        settings.add(row(getString(R.string.i2_change_password), "", "password"));
        String offered = new UserEntity(context).getUserSettings("available_build", ApplicationUtil.userId);
        // Shown only when the stored value is all digits and greater than the installed version.
        // For example "42" against 41 shows the row, "42" against 42 does not, and null or "4.2"
        // never does.
        if (offered != null && offered.matches("\\d+") && Integer.parseInt(offered) > ApplicationUtil.getCurrentIntsallVersion(context)) {
            settings.add(row(getString(R.string.app_update_title), getString(R.string.app_update_available) + " " + offered, "update"));
        }
        return settings;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        // Column 2 holds the setting key; any key other than language or update, which here means
        // password, opens the password dialog.
        String key = column(row, 2);
        if (key.equals("language")) {
            final String[] languages = UserEntity.LABEL_LANGUAGES.toArray(new String[0]);
            new AlertDialog.Builder(context).setItems(languages, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tapped index selects the matching entry from LABEL_LANGUAGES.
                    LocaleHelper.onAttach(context, languages[which]);
                    // Recreating the activity reloads its texts in the newly chosen locale.
                    getActivity().recreate();
                }
            }).show();
        } else if (key.equals("update")) {
            ((Home) getActivity()).updateTalbevelFunction();
        } else {
            askNewPassword();
        }
    }

    /**
     * Asks for the current and the new password and sends the change.
     */
    public void askNewPassword() {
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText current = new EditText(context);
        current.setHint(R.string.i2_current_password);
        final EditText next = new EditText(context);
        next.setHint(R.string.i2_new_password);
        fields.addView(current);
        fields.addView(next);
        new AlertDialog.Builder(context).setTitle(R.string.i2_change_password).setView(fields)
                .setNegativeButton(R.string.cancelbtntxt, null)
                .setPositiveButton(R.string.savebtntxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields must be filled. The dialog has already closed when this
                        // check runs, so a blank entry means reopening it.
                        if (current.getText().length() == 0 || next.getText().length() == 0) {
                            displayErrorMsg(getString(R.string.user_password_blank));
                            return;
                        }
                        INetworkService task = createWorker(PasswordChangeTask.class, "changepassword");
                        // A null task is treated as no connection, so checkInternet is called and
                        // nothing is sent.
                        if (task == null) {
                            checkInternet(context);
                            return;
                        }
                        CentralServerDTO passwords = new CentralServerDTO();
                        passwords.currentPassword = current.getText().toString();
                        passwords.newPassword = next.getText().toString();
                        task.setEntityDTO(passwords);
                        runWorker(task);
                    }
                }).show();
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // The base handling runs first, then the success text is shown only for the password task.
        super.workerSucceed(service);
        if (service instanceof PasswordChangeTask) {
            showAnswer(getString(R.string.i2_password_changed));
        }
    }

    /**
     * A refused change shows the server's message.
     */
    @Override
    public void workerFailed(ISyncWorkerService service) {
        super.workerFailed(service);
        if (service instanceof PasswordChangeTask) {
            Object response = ((PasswordChangeTask) service).response;
            // When the response is a SyncState, its name is parsed and the second part of the
            // result is shown; otherwise, or when that part is null, a generic failure text
            // appears.
            String message = response instanceof SyncState ? ResponseParser.getInstance().parse(((SyncState) response).name).second : null;
            showAnswer(message != null ? message : getString(R.string.i2_password_not_changed));
        }
    }

    public void showAnswer(final String message) {
        // Posted to the main thread and dropped once the fragment is detached, so a late answer
        // from the worker does not touch a screen that is gone.
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    displayErrorMsg(message);
                }
            }
        });
    }
}
