package com.talbevel.app.uilib;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.ConferencePollSyncService;

import java.util.ArrayList;

import app.model.EventSubscriptionDTO;
import app.util.text.TextHelpers;

/**
 * The polls the poll sync stored, each with its description; a tap opens the poll, to vote or to
 * see its result. Opening the list asks the server for the polls of each of the selected member's
 * courses.
 */
public class AppointmentList extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("conferencepoll", getString(R.string.i2_polls));
    }

    /**
     * Rows [poll, description, poll server id], the poll that closes first first.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return DBAdapter.selectRows("SELECT poll_name, poll_description, poll_server_id FROM conference_poll ORDER BY CAST(poll_closetime AS INTEGER)");
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        openScreen("ConferencePollFragment", TextHelpers.bundleOnePair("EVENT_ID", column(row, 2)));
    }

    /**
     * One poll sync a course, the course standing for the event its polls are stored under.
     */
    @Override
    public void startSync() {
        for (ArrayList<String> course : new CoursesEntity(context).getAllCoursesName()) {
            INetworkService service = createWorker(ConferencePollSyncService.class, "conferencepoll");
            if (service != null) {
                EventSubscriptionDTO event = new EventSubscriptionDTO();
                event.eventId = column(course, 1);
                event.courseId = event.eventId;
                service.setEntityDTO(event);
                service.setEntityID(event.eventId);
                runWorker(service);
            }
        }
    }
}
