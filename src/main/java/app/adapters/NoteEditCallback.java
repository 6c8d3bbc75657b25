/*
 * Runs on the thread of the Handler it is passed to and applies an edit result to the adapter's
 * note list. local_server_id is the list index; that note's description, subject and created date
 * are updated, then the row is redrawn.
 */
package app.adapters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class NoteEditCallback implements Handler.Callback {
    public final NotesAdapter adapter;

    public NoteEditCallback(NotesAdapter a) {
        adapter = a;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            Bundle b = msg.getData();
            // Bundle.getInt returns 0 for a missing key, so a bundle without local_server_id
            // updates row 0.
            if(b != null && b.getInt("local_server_id") >= 0) {
                adapter.notes.get(b.getInt("local_server_id")).setDescription(b.getString("editedDescription"));
                adapter.notes.get(b.getInt("local_server_id")).setSubject(b.getString("editedSubject"));
                adapter.notes.get(b.getInt("local_server_id")).setCreatedDate(b.getString("editedTimeStampCreateddate"));
                adapter.notifyItemChanged(b.getInt("local_server_id"));
            }
        }
        return false;
    }
}
