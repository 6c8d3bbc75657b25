/*
 * Dialog button listener that deletes, through NotesAdapter.deleteNote, the note at the position
 * fixed when the listener was created.
 */
package app.adapters;

import android.content.DialogInterface;

public class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    public final NotesAdapter adapter;
    public final int position;


    public DeleteDialogClickListener(final NotesAdapter a, final int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.deleteNote(position);
    }
}
