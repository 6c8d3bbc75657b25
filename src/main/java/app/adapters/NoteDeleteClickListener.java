/*
 * Click listener that asks AttendanceAdapter to delete the item at the position captured when the
 * listener was created.
 */
package app.adapters;

import android.view.View;

public class NoteDeleteClickListener implements View.OnClickListener {
    public final AttendanceAdapter adapter;
    public final int position;

    public NoteDeleteClickListener(final AttendanceAdapter a, final int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteItem(position);
    }
}
