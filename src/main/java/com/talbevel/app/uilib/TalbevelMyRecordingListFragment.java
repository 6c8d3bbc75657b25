package com.talbevel.app.uilib;

import com.talbevel.app.entities.LiveClassEntity;
import com.talbevel.app.sync.syncmanager.GetLiveClassRecordingService;

import java.util.ArrayList;

/**
 * The recordings of live classes with the class they come from; a tap plays the recording.
 */
public class TalbevelMyRecordingListFragment extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("myrecording", getString(R.string.i2_recordings));
    }

    /**
     * Rows [video, class, server id, streaming address].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new LiveClassEntity(context).getRecordings();
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        openAddress(column(row, 3));
    }

    @Override
    public void startSync() {
        runWorker(createWorker(GetLiveClassRecordingService.class, "recording"));
    }
}
