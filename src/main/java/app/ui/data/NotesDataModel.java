/*
 * Loads the sticky notes of one selected course group into stickyNotes on a background thread. It
 * then signals notesHandler so StickyNotesHandler notifies this model's observers on the thread
 * that built the model.
 */
package app.ui.data;

import android.content.Context;
import android.os.Handler;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.entities.NotesEntity;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Observable;

public class NotesDataModel extends Observable {

    public Context context;
    public Handler notesHandler;
    public ArrayList<MessagesAdapaterEntity> stickyNotes;
    
    public NotesDataModel(Context context) {
        this.context = context;
        notesHandler = new Handler(new StickyNotesHandler(this));
    }

    public void loadNotes(final NotesListDTO selectedCourseGroup) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    NotesEntity notesEntity = new NotesEntity(context);
                    // With a null selection, stickyNotes keeps its earlier value (null before any
                    // load), yet the signal is still sent.
                    if (selectedCourseGroup != null) {
                      stickyNotes = notesEntity.getNotesListing(selectedCourseGroup, "0");
                    }
                    // This is inside the try block, so after an exception no signal is sent and
                    // observers hear nothing.
                    notesHandler.sendEmptyMessage(0);
                } catch (Exception ex) {
                    ApplicationUtil.loggerInfo(ex);
                }
            }
        }).start();
    }

    public static void markNotesChanged(NotesDataModel model) {
        model.setChanged();
    }

    public static void markNotesEmptyChanged(NotesDataModel model) {
        model.setChanged();
    }

}
