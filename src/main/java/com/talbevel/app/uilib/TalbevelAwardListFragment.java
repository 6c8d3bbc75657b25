/*
 * Lists stored awards. onCreateView builds an empty notice above a RecyclerView, selects the
 * visible awards newest-issued first with their course names, copies each row into an AwardItem,
 * shows the notice only when there are none, and hands the list to AwardListAdapter together with
 * this fragment. The query runs on every view creation, so the list reflects the table at that
 * moment.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.database.DBAdapter;

import java.util.ArrayList;

import app.adapters.AwardListAdapter;
import app.model.AwardItem;

/**
 * The awards (badges) the award sync stored (award_and_achievement), each with its course. A row
 * opens the award's detail screen.
 */
public class TalbevelAwardListFragment extends TalbevelModuleSearchImplActivity {

    public RecyclerView awardList;
    public TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        emptyText = emptyNotice(context, R.string.award_list_empty);
        layout.addView(emptyText);
        awardList = new RecyclerView(context);
        awardList.setLayoutManager(new LinearLayoutManager(context));
        awardList.addItemDecoration(new ListDivider(context));
        // MATCH_PARENT height lets the list fill the space below the notice.
        layout.addView(awardList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ArrayList<AwardItem> awards = new ArrayList<AwardItem>();
        // IFNULL makes a null visible value count as shown, so only '0' hides an award. The LEFT
        // JOIN keeps awards whose course is not stored, with a null course name.
        for (ArrayList<String> row : DBAdapter.selectRows("SELECT a.id, a.name, a.description, c.full_name, a.badgeLogoName"
                + " FROM award_and_achievement a LEFT JOIN course c ON c.course_server_id = a.courseid"
                + " WHERE IFNULL(a.visible, '1') != '0' ORDER BY a.dateissued DESC")) {
            AwardItem award = new AwardItem();
            // The id column is parsed to an int, the same type the detail screen reads for
            // "awardId".
            award.id = Integer.parseInt(row.get(0));
            award.name = row.get(1);
            award.description = row.get(2);
            award.courseName = row.get(3);
            award.logoPath = row.get(4);
            awards.add(award);
        }
        // The notice and the list switch together: the notice is visible exactly when the query
        // returned no rows.
        emptyText.setVisibility(awards.isEmpty() ? View.VISIBLE : View.GONE);
        awardList.setAdapter(new AwardListAdapter(context, awards, printLog, this));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(R.string.award_list_title);
    }
}
