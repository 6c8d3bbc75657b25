/*
 * Shows communities fetched from the server rather than read from local storage. startSync runs a
 * community list worker, workerSucceed turns its response into rows and hands them to showFetched,
 * and readRows returns fetchedRows. A tap shows the row's name as the title, with organisation,
 * category and type as the detail.
 */
package com.talbevel.app.uilib;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.GetCommunityListService;

import java.util.ArrayList;

import app.model.CommunityCourse;
import app.model.CourseSearchResponse;

/**
 * The communities the server lists (fetched when the screen opens) with their organisation and
 * category; a tap shows the community.
 */
public class TalbevelCommunityListNavigator extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("communities", getString(R.string.i2_communities));
    }

    /**
     * Rows [community, organisation and category, id, type] once fetched.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return fetchedRows;
    }

    @Override
    public void startSync() {
        INetworkService service = createWorker(GetCommunityListService.class, "community");
        // When createWorker returns null, no request is made.
        if (service != null) {
            service.setEntityDTO(new CourseSearchResponse());
            runWorker(service);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // A success from any other worker, a response of another type, or a response with no items
        // is ignored, and the rows stay as they were.
        if (service instanceof GetCommunityListService && service.getServiceResponse() instanceof CourseSearchResponse
                && ((CourseSearchResponse) service.getServiceResponse()).getItems() != null) {
            ArrayList<ArrayList<String>> communities = new ArrayList<ArrayList<String>>();
            for (CommunityCourse community : ((CourseSearchResponse) service.getServiceResponse()).getItems()) {
                // Organisation and category names go through orEmpty before being joined with two
                // spaces. The course id becomes text through String.valueOf.
                communities.add(row(community.fullName, orEmpty(community.organizationName) + "  " + orEmpty(community.categoryName),
                        String.valueOf(community.courseId), community.communityType));
            }
            showFetched(communities);
        }
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        // Column 1 already joins organisation and category. Column 3, the community type, follows
        // on a new HTML line.
        showDetail(column(row, 0), column(row, 1) + "<br/>" + column(row, 3));
    }
}
