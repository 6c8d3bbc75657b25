/*
 * Tells NotesDataModel observers whether the last notes load produced any notes, sending one of
 * two notifications for each message.
 */
package app.ui.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.text.TextHelpers;

/**
 * <h1>StickyNotesHandler.java</h1>
 * <p>
 * This class is used to notifies the observers that Sticky Note is loaded
 * </p>
 * 
 *
 */

public class StickyNotesHandler implements Handler.Callback {

    public final NotesDataModel model;

    public StickyNotesHandler(NotesDataModel model) {
        this.model = model;
    }

    @Override
    public boolean handleMessage(Message message) {
        // A null list counts as not loaded, the same as an empty one.
        if (model.stickyNotes != null && model.stickyNotes.size() > 0) {
            Bundle response = TextHelpers.bundleOnePair("stickyNotesLoaded", "stickNotes");
            // Observable skips notifyObservers unless the model was first marked changed.
            NotesDataModel.markNotesChanged(model);
            model.notifyObservers(response);
        } else {
            Bundle response = TextHelpers.bundleOnePair("StickNotesNotLoaded", "stickNotes");
            NotesDataModel.markNotesEmptyChanged(model);
            model.notifyObservers(response);
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
