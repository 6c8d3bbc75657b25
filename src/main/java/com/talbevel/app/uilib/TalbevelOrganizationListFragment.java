/*
 * Lists organisations fetched from the server rather than from the local database. startSync runs
 * the organisation worker; workerSucceed turns the Map items of its response into rows and hands
 * them to showFetched; readRows returns those fetched rows. A tap shows the organisation's
 * description and e-mail.
 */
package com.talbevel.app.uilib;

import com.talbevel.app.bean.OrganisationListDto;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.OrganisationListSyncService;

import java.util.ArrayList;
import java.util.Map;

/**
 * The organisations whose courses the server offers (fetched when the screen opens); a tap shows
 * the organisation.
 */
public class TalbevelOrganizationListFragment extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("organization", getString(R.string.i2_organisations));
    }

    /**
     * Rows [organisation, e-mail, id, description] once fetched.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return fetchedRows;
    }

    @Override
    public void startSync() {
        runWorker(createWorker(OrganisationListSyncService.class, "organisation"));
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // the worker keeps the page it read in serviceResponse
        if (service instanceof OrganisationListSyncService && ((OrganisationListSyncService) service).serviceResponse instanceof OrganisationListDto) {
            // Only a worker of this type with an OrganisationListDto response produces rows; any
            // other success is ignored.
            ArrayList<ArrayList<String>> organisations = new ArrayList<ArrayList<String>>();
            for (Object item : ((OrganisationListDto) ((OrganisationListSyncService) service).serviceResponse).getItems()) {
                // Items that are not maps are skipped, so the list can be shorter than the
                // response.
                if (item instanceof Map) {
                    Map<?, ?> organisation = (Map<?, ?>) item;
                    organisations.add(row(text(organisation, "name"), text(organisation, "email"), text(organisation, "id"),
                            text(organisation, "description")));
                }
            }
            showFetched(organisations);
        }
    }

    private static String text(Map<?, ?> item, String key) {
        // A missing key or a null value gives "" so every row has four text columns; other values
        // become their String.valueOf text, for example a numeric id 12 becomes "12".
        return item.get(key) == null ? "" : String.valueOf(item.get(key));
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        // Column 0 is the title; the body is the description, then the e-mail, joined by an HTML
        // line break.
        showDetail(column(row, 0), column(row, 3) + "<br/>" + column(row, 1));
    }
}
