// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, JitPack; vendored by the app under this
// package), which no registry serves: checks in the background whether the store has a newer version than the installed one and, if
// so, offers it in a dialog.
package app.common.lib.updater;

import android.content.Context;

import com.talbevel.app.update.enums.Display;
import com.talbevel.app.update.enums.UpdateFrom;

public class AppUpdater {
    final Context context;
    /** Google Play and a dialog are the only source and display the app uses. */
    UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    Display display = Display.DIALOG;
    boolean showAppUpdated;
    LatestVersionTask latestVersionTask;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    /** Whether to say so in a dialog when the installed version is already the latest. */
    public AppUpdater showAppUpdated(boolean show) {
        showAppUpdated = show;
        return this;
    }

    public void start() {
        latestVersionTask = new LatestVersionTask(context, new UpdateCheckListener(this));
        latestVersionTask.execute();
    }
}
