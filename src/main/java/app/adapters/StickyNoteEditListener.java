/*
 * Edits a sticky note in a dialog. The click reads the note at the captured position from
 * NotesAdapter.notes and fills two EditTexts with its subject and text. Saving hands the new text,
 * the subject, the position as a string and the current Unix time to NotesAdapter.saveEditedNote;
 * cancel closes the dialog without changes.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Edit button of a sticky note: a dialog with its subject and text; saving stores both.
 */
public class StickyNoteEditListener implements View.OnClickListener {
    public final NotesAdapter adapter;
    public final int position;

    public StickyNoteEditListener(final NotesAdapter a, final int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Read at click time rather than at binding, so the dialog shows the note's current
        // values.
        MessagesAdapaterEntity note = adapter.notes.get(position);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText subject = new EditText(context);
        // a note's subject is its title, which the notes list gives as the sender image
        subject.setText(note.getSenderImage());
        form.addView(subject);
        final EditText description = new EditText(context);
        description.setText(note.getContent());
        form.addView(description);
        new AlertDialog.Builder(context)
                .setView(form)
                .setPositiveButton(R.string.savebtntxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The description comes first and the subject second, and the position is
                        // passed as text.
                        adapter.saveEditedNote(description.getText().toString(), subject.getText().toString(),
                                String.valueOf(position), ApplicationUtil.getCurrentUnixTime());
                    }
                })
                .setNegativeButton(R.string.cancelbtntxt, null)
                .show();
    }
}
