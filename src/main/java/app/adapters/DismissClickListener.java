/*
 * Click listener that dismisses the given AlertDialog; the AttendanceAdapter argument is accepted
 * but not kept.
 */
package app.adapters;

import android.view.View;

public class DismissClickListener implements android.view.View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(AttendanceAdapter a, androidx.appcompat.app.AlertDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
