/*
 * Shows Home's courses in its right drawer as plain text rows. The row list is held by reference,
 * so getCount follows any changes the caller makes to it. The adapter keeps selectedPosition to
 * paint the highlight. A tap stores the course id in ApplicationUtil, redraws the list and closes
 * the drawer.
 */
package app.shared.core.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The course list of Home's right drawer. Each row is [course name, course id]; tapping one makes
 * it the selected course, marks it and closes the drawer.
 */
public class RightNavigationCourseListAdapter extends BaseAdapter {

    public final Home home;
    public final ArrayList<ArrayList<String>> courses;
    /**
     * -1 means no row is highlighted until the first tap.
     */
    public int selectedPosition = -1;

    public RightNavigationCourseListAdapter(Home home, ArrayList<ArrayList<String>> courses) {
        this.home = home;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public ArrayList<String> getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; any other view is replaced.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(home);
        // These are raw pixels, not dp.
        row.setPadding(24, 24, 24, 24);
        // Each row needs at least its name at index 0; an empty row throws here.
        row.setText(getItem(position).get(0));
        boolean selected = position == selectedPosition;
        row.setBackgroundColor(selected ? home.getResources().getColor(R.color.list_click_color) : Color.TRANSPARENT);
        // A fresh listener is attached on every bind, so it always captures the row's current
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                ArrayList<String> course = getItem(position);
                // A row of [name, id] selects that id, while a row with only a name clears the
                // selection to null.
                ApplicationUtil.getInstance().setCourseSelected(course.size() > 1 ? course.get(1) : null);
                // Redraws every row so that the old highlight clears and the tapped row takes it.
                notifyDataSetChanged();
                if (home.drawerLayoutRight != null) {
                    home.drawerLayoutRight.closeDrawer(GravityCompat.END);
                }
            }
        });
        return row;
    }
}
