package com.talbevel.app.uilib;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.MakeAttendeeSyncService;
import com.talbevel.app.sync.syncmanager.TalbevelLiveClassSyncService;

import java.util.ArrayList;

import app.model.Link;

/**
 * The live classes of the learner's courses (of "liveClassCourseServerId" when a reminder opened
 * the screen) with course and start time. A tap joins the class; a class without a join address
 * yet is asked for one first, and the row can be tapped again once it arrives.
 */
public class TalbevelLiveClassesFragment extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("liveclasses", getString(R.string.i2_live_classes));
    }

    /**
     * Rows [class, course and start, server id, join address].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        String onlyCourse = parameter("liveClassCourseServerId");
        ArrayList<ArrayList<String>> classes = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> liveClass : new LiveClassEntity(context).getLiveClasses()) {
            if (onlyCourse == null || onlyCourse.equals(column(liveClass, 6))) {
                classes.add(row(column(liveClass, 0), column(liveClass, 1) + "  " + dateOf(column(liveClass, 4)), column(liveClass, 2),
                        column(liveClass, 3)));
            }
        }
        return classes;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        if (!column(row, 3).isEmpty()) {
            openAddress(column(row, 3));
            return;
        }
        INetworkService attendee = createWorker(MakeAttendeeSyncService.class, "liveclass");
        if (attendee == null) {
            checkInternet(context);
            return;
        }
        Link liveClass = new Link();
        liveClass.url = column(row, 2);
        attendee.setEntityDTO(liveClass);
        runWorker(attendee);
    }

    @Override
    public void startSync() {
        for (ArrayList<String> course : new CoursesEntity(context).getCourseAsPerEnrollment()) {
            INetworkService service = createWorker(TalbevelLiveClassSyncService.class, "liveclass");
            if (service == null) {
                return;
            }
            service.setEntityID(course.get(0));
            runWorker(service);
        }
    }
}
