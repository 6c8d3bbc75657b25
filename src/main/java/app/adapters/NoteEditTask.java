/*
 * Background task that saves an edited note and reports back to NotesAdapter. noteId is a row
 * index written as a string. The note at that row supplies its stored id through getPreview, and
 * NotesEntity.editNote saves the change. A Message carrying the index and the new values then goes
 * to adapter.editHandler, which must be set before the task runs.
 */
package app.adapters;

import android.os.Bundle;
import android.os.Message;

import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.util.ApplicationUtil;

public class NoteEditTask implements Runnable {
    public final NotesAdapter adapter;
    public final String noteId;
    public final String description;
    public final String subject;
    public final long timestamp;

    public NoteEditTask(final NotesAdapter a, final String noteId, final String description, final String subject, final long timestamp) {
        adapter = a;
        this.noteId = noteId;
        this.description = description;
        this.subject = subject;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            NotesEntity notesEntity = new NotesEntity(adapter.context);
            // Two parses happen here: noteId "2" selects row 2, and that row's preview text, say
            // "57", is the stored note id.
            int id = Integer.parseInt(adapter.notes.get(Integer.parseInt(this.noteId)).getPreview());
            notesEntity.editNote(this.description, this.subject, id, adapter.context, timestamp);
            // Both pending counters return to 0 once the edit is stored.
            adapter.pendingEditCount = 0;
            adapter.pendingDeleteCount = 0;

            Bundle bundle = new Bundle();
            bundle.putInt("local_server_id", Integer.parseInt(this.noteId));
            bundle.putString("editedDescription", this.description);
            bundle.putString("editedSubject", this.subject);
            bundle.putString("editedTimeStampCreateddate",timestamp+"");
            Message m = new Message();
            m.setData(bundle);
            adapter.editHandler.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }
}
