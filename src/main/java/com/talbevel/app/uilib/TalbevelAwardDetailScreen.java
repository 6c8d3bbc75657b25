/*
 * Shows one award's detail. onCreateView reads "awardId" from the nested "parameters" bundle and
 * selects that award_and_achievement row joined to its course. It then fills a vertical layout,
 * with addLine dropping empty values and dateText formatting the two dates, and wraps the result
 * in scrolling. When no row matches, it shows the empty-list message instead.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * One award (badge) of award_and_achievement, by the local id the award list passes as
 * "awardId": its logo, name, description, course, issuer, dates and criteria.
 */
public class TalbevelAwardDetailScreen extends TalbevelModuleSearchImplActivity {

    public static TalbevelAwardDetailScreen newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelAwardDetailScreen(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
        // getInt returns 0 when the key is absent, and that 0 is then used as the id in the query.
        int awardId = bundle != null ? bundle.getInt("awardId") : 0;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        // The column order here is the order of the award.get indexes below. The LEFT JOIN keeps
        // an award whose course is not stored; its course line is then null and gets skipped.
        ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT a.badgeLogoName, a.name, a.description, c.full_name,"
                + " a.issuername, a.dateissued, a.dateexpire, a.criteria FROM award_and_achievement a"
                + " LEFT JOIN course c ON c.course_server_id = a.courseid WHERE a.id=?", String.valueOf(awardId));
        if (rows.isEmpty()) {
            addLine(layout, getString(R.string.award_list_empty));
        } else {
            ArrayList<String> award = rows.get(0);
            File logo = ApplicationUtil.checkAwardLogoPath(award.get(0));
            ImageView logoView = new ImageView(context);
            // When the logo file does not exist, the placeholder drawable is shown.
            if (logo.isFile()) {
                logoView.setImageBitmap(BitmapFactory.decodeFile(logo.getAbsolutePath()));
            } else {
                logoView.setImageResource(R.drawable.award_place);
            }
            layout.addView(logoView);
            addLine(layout, award.get(1));
            // The description is stored as HTML and is shown as plain text.
            addLine(layout, award.get(2) != null ? Html.fromHtml(award.get(2)).toString() : null);
            addLine(layout, award.get(3));
            addLine(layout, award.get(4) != null ? getString(R.string.award_detail_issuer, award.get(4)) : null);
            addLine(layout, dateText(award.get(5), R.string.award_detail_issued));
            addLine(layout, dateText(award.get(6), R.string.award_detail_expires));
            addLine(layout, award.get(7) != null ? getString(R.string.award_detail_criteria, award.get(7)) : null);
        }
        return scrolling(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(R.string.award_list_title);
    }

    /**
     * A date label for a unix time; null when there is none (0 means no expiry).
     */
    public String dateText(String unixTime, int label) {
        // Null, non-digit and "0" values give no line, and the digit check keeps parseLong from
        // seeing text. For example, "86400" passes and is formatted, while "" or "0" is skipped.
        if (unixTime == null || !unixTime.matches("\\d+") || Long.parseLong(unixTime) == 0) {
            return null;
        }
        return getString(label, ApplicationUtil.getDateString(Long.parseLong(unixTime)));
    }

    public void addLine(LinearLayout layout, String text) {
        // TextUtils.isEmpty covers both null and "", so absent fields add no line.
        if (!TextUtils.isEmpty(text)) {
            TextView line = new TextView(layout.getContext());
            line.setPadding(0, 8, 0, 8);
            line.setText(text);
            layout.addView(line);
        }
    }
}
