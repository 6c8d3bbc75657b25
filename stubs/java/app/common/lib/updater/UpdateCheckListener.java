// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, JitPack; vendored by the app under this
// package), which no registry serves: compares the store's version with the installed one and shows the result.
package app.common.lib.updater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Compares the store's version name with the installed one and shows either an update dialog with
 * only Update and Dismiss buttons, or, when showAppUpdated is set, a latest-version notice; the
 * AppUpdater library's dialog also offers a button that stops further prompts.
 */
public class UpdateCheckListener {
    private final AppUpdater appUpdater;

    public UpdateCheckListener(AppUpdater appUpdater) {
        this.appUpdater = appUpdater;
    }

    public void onSuccess(String latestVersion) {
        String installed;
        try {
            installed = appUpdater.context.getPackageManager()
                    .getPackageInfo(appUpdater.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(appUpdater.context);
        if (isNewer(latestVersion, installed)) {
            dialog.setTitle("Update available")
                    .setMessage("Version " + latestVersion + " is available.")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            appUpdater.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appUpdater.context.getPackageName()))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    })
                    .setNegativeButton("Dismiss", null)
                    .show();
        } else if (appUpdater.showAppUpdated) {
            dialog.setMessage("You have the latest version.").setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /** Compares dotted version names number by number, so "1.10" is newer than "1.9". */
    static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed == null ? new String[0] : installed.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
