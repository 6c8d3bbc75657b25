/*
 * Dialog button listener whose click does nothing; the NotesAdapter argument is ignored.
 */
package app.adapters;

import android.content.DialogInterface;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(final NotesAdapter a) { }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
