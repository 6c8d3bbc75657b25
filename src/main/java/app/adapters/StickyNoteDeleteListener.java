/*
 * Confirms before deleting a sticky note. The click opens a yes/no dialog, and only the positive
 * button calls NotesAdapter.deleteNote with the position captured when the listener was made.
 */
package app.adapters;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talbevel.app.uilib.R;

/**
 * Delete button of a sticky note: asks first, then deletes the note at the bound position.
 */
public class StickyNoteDeleteListener implements View.OnClickListener {
    public final NotesAdapter adapter;
    /**
     * Captured at construction and not re-read on click, so it is the position the row had when
     * this listener was created.
     */
    public final int position;

    public StickyNoteDeleteListener(final NotesAdapter a, final int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(R.string.delete_note_confirm)
                .setPositiveButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.deleteNote(position);
                    }
                })
                .setNegativeButton(R.string.no_btn_heading, null)
                .show();
    }
}
