/*
 * Shows conferences fetched from the server. startSync runs the conference list worker,
 * workerSucceed builds rows from its response and hands them to showFetched, and readRows returns
 * fetchedRows. A tap shows the conference name with its description.
 */
package com.talbevel.app.uilib;

import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.GetConferenceListService;

import java.util.ArrayList;

import app.model.ConferenceDetail;
import app.model.ConferenceListResponse;

/**
 * The conferences the server lists (fetched when the screen opens) with their dates; a tap shows
 * the conference's description.
 */
public class TalbevelConferenceListNavigator extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("conferences", getString(R.string.i2_conferences));
    }

    /**
     * Rows [conference, dates, id, description] once fetched.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return fetchedRows;
    }

    @Override
    public void startSync() {
        // Unlike the community list, no entity DTO is set on this worker before it runs.
        runWorker(createWorker(GetConferenceListService.class, "conference"));
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // The rows are replaced only by a conference list response whose list is non-null.
        if (service instanceof GetConferenceListService && service.getServiceResponse() instanceof ConferenceListResponse
                && ((ConferenceListResponse) service.getServiceResponse()).getConferences() != null) {
            ArrayList<ArrayList<String>> conferences = new ArrayList<ArrayList<String>>();
            for (ConferenceDetail conference : ((ConferenceListResponse) service.getServiceResponse()).getConferences()) {
                // The dates are joined as "start - end" after orEmpty. The description is kept as
                // column 3 so a tap can show it.
                conferences.add(row(conference.name, orEmpty(conference.startDate) + " - " + orEmpty(conference.endDate),
                        conference.id, conference.description));
            }
            showFetched(conferences);
        }
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        showDetail(column(row, 0), column(row, 3));
    }
}
