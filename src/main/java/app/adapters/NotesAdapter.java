/*
 * Binds sticky notes to a RecyclerView through data binding and runs their delete and edit work
 * off the main thread. Each row's delete and edit buttons get listeners that carry the adapter and
 * the row position. deleteNote and saveEditedNote each create a Handler on the calling thread and
 * start a worker thread. When the work ends, that Handler updates the list and notifies the
 * RecyclerView. The sync subscriber callbacks are empty, except workerSucceed, which unsubscribes
 * after the add-note worker succeeds.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.background.DeleteFileFromTalbevel;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.uilib.databinding.StickyNotesListItemBinding;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Calendar;

import app.ui.data.NotesDataModel;

public class NotesAdapter extends RecyclerView.Adapter implements ISyncWorkerSubscriber, ISyncSubscriber {

    /**
     * Shared with the listeners and tasks in this package, which index it by row position.
     */
    public ArrayList<MessagesAdapaterEntity> notes = new ArrayList<>();
    public Context context;
    /**
     * Both counters are reset to 0 by NoteEditTask after an edit is stored.
     */
    public int pendingEditCount;
    public int pendingDeleteCount;
    public String pendingSyncId;

    /**
     * deleteNote and saveEditedNote create these Handlers on the thread that calls them, so both
     * methods must be called from a thread with a Looper, usually the main thread.
     */
    public Handler syncHandler;
    public Handler deleteHandler;
    public Handler editHandler;
    public Calendar calendar;
    public long timestamp;
    /**
     * Filled on each delete run: files from notes owned by the current user go to uploadedFiles,
     * all others to downloadedFiles.
     */
    public ArrayList<MessagesAdapaterEntity> uploadedFiles;
    public ArrayList<MessagesAdapaterEntity> downloadedFiles;

    /**
     * Replaces the empty default with the caller's list; passing null makes getItemCount return 0.
     */
    public NotesAdapter(Context context, ArrayList<MessagesAdapaterEntity> notes) {
        this.notes = notes;
        this.context = context;
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {


        public StickyNotesListItemBinding binding;

        public NoteViewHolder(StickyNotesListItemBinding b) {
            super(b.getRoot());

            binding = b;
        }
    }


    @Override
    public int getItemCount() {
        if (notes != null && notes.size() > 0) {
            return notes.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        StickyNotesListItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.sticky_notes_list_item, parent, false);


        return new NoteViewHolder(binding);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
        new NotesDataModel(context);
        if (notes != null && notes.size() > 0) {
            MessagesAdapaterEntity sticky = notes.get(position);
            // Data binding fills the row from the entity. The listeners are made on each bind, so
            // each one carries the row's current position.
            noteViewHolder.binding.setSticky(sticky);

            noteViewHolder.binding.delete.setOnClickListener(new StickyNoteDeleteListener(this, position));
            noteViewHolder.binding.edit.setOnClickListener(new StickyNoteEditListener(this, position));
        }
    }


    /**
     * A worker thread deletes the note from storage and starts DeleteFileFromTalbevel when the
     * note had files. It then messages deleteHandler, which removes the row on the calling thread.
     */
    public final void deleteNote(final int position) {
        final MessagesAdapaterEntity note = notes.get(position);

        // Removes the row on the main thread once the background delete has finished
        deleteHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle b;
                if (msg != null) {
                    b = msg.getData();
                    // The row is found again by the note object rather than by position, because
                    // earlier removals may have shifted it; if the note is gone, indexOf gives -1
                    // and nothing changes.
                    int selectedPos = notes.indexOf(msg.obj);
                    if (selectedPos < 0) {
                        return false;
                    }
                    // When one note is left, a Bundle describing the topic screen is built from
                    // the note's owner and author fields before the last row is removed; the
                    // removal steps are the same as in the other branch.
                    if (notes.size() == 1) {

                        Bundle bundle = new Bundle();
                        bundle.putString("courseIdString", ((NotesListDTO) notes.get(selectedPos)).ownerName);
                        bundle.putString("topicId", ((NotesListDTO) notes.get(selectedPos)).authorId);
                        bundle.putString("courseNameString", "");
                        bundle.putString("screenUIFor", "notes");
                        bundle.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelTopicContentActivity");
                        notes.remove(selectedPos);
                        notifyItemRemoved(selectedPos);
                        // Rebinds the rows after the removed one so their listeners get the
                        // shifted positions; for example, removing row 2 of 5 rebinds from row 2
                        // onward.
                        notifyItemRangeChanged(selectedPos, notes.size());

                    } else {

                        notes.remove(selectedPos);
                        notifyItemRemoved(selectedPos);
                        notifyItemRangeChanged(selectedPos, notes.size());
                    }

                }
                return false;
            }
        });

        new Thread(new Runnable() {

            @Override
            public void run() {

                downloadedFiles = new ArrayList<>();
                uploadedFiles = new ArrayList<>();
                try {
                    String idString = note.getPreview();

                    // Only notes with a positive count add a file entry. A file path equal to the
                    // current user id marks the file as uploaded and passes its draft text; any
                    // other path marks it as downloaded and passes its revision.
                    if (note.getCount()>0) {

                        NotesListDTO notesListDTO = new NotesListDTO();
                        if (note.getFilePath().equalsIgnoreCase(ApplicationUtil.userId)) {
                            notesListDTO.setDraftText(note.getDraftText());
                            uploadedFiles.add(notesListDTO);
                        } else {
                            notesListDTO.revision = note.getRevision();
                            downloadedFiles.add(notesListDTO);
                        }
                    }
                    NotesEntity notesEntity = new NotesEntity(context);
                    // The stored note is deleted by its preview string, which serves as its
                    // storage id.
                    notesEntity.deleteNote(idString);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

                // The file service starts only when at least one of the two lists has an entry.
                if ((uploadedFiles != null && uploadedFiles.size() > 0) || (downloadedFiles != null && downloadedFiles.size() > 0) ) {
                    Intent intent = new Intent(context, DeleteFileFromTalbevel.class);
                    intent.putExtra("UploadedFile", uploadedFiles);
                    intent.putExtra("DownloadedFile", downloadedFiles);
                    context.startService(intent);

                }
                Bundle b = new Bundle();
                b.putInt("deleteSeletcedID", position);
                Message m = new Message();
                // The note object is carried in msg.obj so the handler can find it with indexOf.
                m.obj = note;
                m.setData(b);
                deleteHandler.sendMessage(m);
            }
        }).start();
    }

    public final void saveEditedNote(final String editedDescription, final String editedSubject, final String noteId, final long timestamp) {
        // The Handler is created before the thread starts, so NoteEditTask always finds
        // editHandler set.
        editHandler = new Handler(new NoteEditCallback(this));

        new Thread(new NoteEditTask(this, noteId, editedDescription, editedSubject, timestamp)).start();
    }


    /**
     * The sync lifecycle callbacks below take no action; only workerSucceed reacts.
     */
    @Override
    public void syncStarted(boolean isImmediate, Context context) {

    }

    @Override
    public void syncInteruppted(boolean isImmediate, Context context, String interuptReason) {

    }

    @Override
    public void syncSucceed(boolean isImmediate, Context context, String message) {

    }

    @Override
    public void setSyncScheduleTime(long time) {

    }

    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void startWorker(ISyncWorkerService syncWorkerService, boolean isImmediate) {

    }

    @Override
    public void workerFailed(ISyncWorkerService syncWorkerService) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService syncWorkerService) {
        // After the add-note worker succeeds, the adapter leaves both subscriber lists; a failure
        // is only logged.
        if (syncWorkerService.getWorkerServiceName().equals(ApplicationConstantBase.ADD_STICKY_NOTES_SERVER)) {
            syncWorkerService.getworkerEntityID();
            try {
                SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
                SyncEventManager.getInstance().unsubscribeSyncSubscriber(this);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }


}
