package com.talbevel.app.uilib;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.GetOrganizerDetailService;

import java.util.ArrayList;

/**
 * The conference's sponsors with their web site; a tap shows the sponsor's description.
 */
public class TalbevelConferenceSponsorList extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("confsponsors", getString(R.string.i2_sponsors));
    }

    /**
     * Rows [sponsor, web site, server id, description].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return DBAdapter.selectRows("SELECT name, website, server_id, description FROM sponsor ORDER BY name");
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        showDetail(column(row, 0), column(row, 3) + "<br/>" + column(row, 1));
    }

    @Override
    public void startSync() {
        runWorker(createWorker(GetOrganizerDetailService.class, "conferencedetail"));
    }
}
