/*
 * Builds the notification list dialog. newInstance packs the list into the fragment arguments, and
 * onCreateDialog reads it back and shows each element's String.valueOf as a row, or a fixed
 * message when there are none.
 */
package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of received notifications that Home's notification button shows, newest last as Home
 * sorted them.
 */
public class NotificationDialog extends DialogFragment {

    public static NotificationDialog newInstance(String mode, ArrayList notifications) {
        NotificationDialog dialog = new NotificationDialog();
        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        // ArrayList is Serializable, so the list survives the dialog being recreated, as long as
        // its elements are serializable too.
        arguments.putSerializable("notifications", notifications);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Serializable data = getArguments() != null ? getArguments().getSerializable("notifications") : null;
        List<String> rows = new ArrayList<String>();
        // Missing arguments or a value that is not a List both leave rows empty, which leads to
        // the empty message. A null element becomes the row "null".
        if (data instanceof List) {
            for (Object notification : (List<?>) data) {
                rows.add(String.valueOf(notification));
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.notification_dialog_title)
                .setPositiveButton(R.string.ok_text, null);
        if (rows.isEmpty()) {
            builder.setMessage(R.string.notification_dialog_empty);
        } else {
            builder.setItems(rows.toArray(new String[0]), null);
        }
        return builder.create();
    }
}
