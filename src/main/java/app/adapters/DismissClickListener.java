package app.adapters;

import android.view.View;

/**
 * Only closes the dialog, and the adapter argument is ignored.
 */
public class DismissClickListener implements android.view.View.OnClickListener {
    public final b.b.k.l_2 dialog;

    public DismissClickListener(AttendanceAdapter a, b.b.k.l_2 d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
