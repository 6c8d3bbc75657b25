package app.ui.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.text.TextHelpers;

/**
 * <h1>GroupLoadedHandler.java</h1>
 * <p>
 * This class is used to notifies the observers that Group is loaded
 * </p>
 * 
 *
 */
public class GroupLoadedHandler implements Handler.Callback {

    public final ClassDataModel model;

    public GroupLoadedHandler(ClassDataModel model) {
        this.model = model;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (model.groupNames != null && model.groupNames.size() > 0) {
            Bundle response = TextHelpers.bundleOnePair("grouploaded", "group");
            // Observable ignores notifyObservers unless setChanged came first, and the mark method
            // is how this class reaches that protected call.
            ClassDataModel.markGroupsChanged(model);
            model.notifyObservers(response);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
