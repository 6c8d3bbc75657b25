/*
 * Shows the signed-in user's sync history as one text row per sync_log entry and keeps it current.
 * onCreateView builds the empty notice above the list and subscribes to SyncEventManager;
 * onDestroyView unsubscribes. While subscribed, every finished worker, whether it succeeded or
 * failed, posts a reload to the main thread. loadSummary runs again on each resume, so rows
 * written while the screen was away also show up.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * What the sync did for the signed-in user: each sync service's last outcome and time, as
 * LogManager records them in sync_log, newest first. The list follows a running sync.
 */
public class TalbevelSyncSummary extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    /**
     * Both views are created in onCreateView, and loadSummary writes to both, so it must not run
     * before the view exists.
     */
    public ListView summaryList;
    public TextView emptyText;

    public static TalbevelSyncSummary newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new TalbevelSyncSummary(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        emptyText = emptyNotice(context, R.string.sync_summary_empty);
        summaryList = new ListView(context);
        layout.addView(emptyText);
        layout.addView(summaryList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This subscription is paired with the unsubscribe in onDestroyView; between the two, the
        // worker callbacks below refresh the list.
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(R.string.syncsummaryheading);
        loadSummary();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
    }

    public void loadSummary() {
        ArrayList<String> rows = new ArrayList<String>();
        for (ArrayList<String> log : DBAdapter.selectRows("SELECT service_name, success_status, timestamp FROM sync_log"
                + " WHERE user_id=? ORDER BY timestamp DESC", ApplicationUtil.userId)) {
            // Column 2 is the timestamp; when it is not above zero, the date is left off the row.
            long time = TalbevelQuizStartActivity.number(log.get(2));
            // Only status "0" reads as failed; any other value reads as succeeded. For example,
            // ["grades","0","0"] becomes "grades", a newline, then the failed text, with no date.
            rows.add(log.get(0) + "\n" + getString("0".equals(log.get(1)) ? R.string.sync_summary_failed : R.string.sync_summary_succeeded)
                    + (time > 0 ? "  " + ApplicationUtil.getDateFromTime(time) : ""));
        }
        // The list stays attached even when empty; only the notice's visibility changes.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        summaryList.setAdapter(new ArrayAdapter<String>(moduleContext, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Nothing is shown while a worker runs; the list changes only when one ends.
     */
    @Override
    public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // The reload touches views, so it goes through runOnMainThread.
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // By the time the runnable runs, the fragment may be detached or its view gone;
                // the reload is then skipped.
                if (isAdded() && getView() != null) {
                    loadSummary();
                }
            }
        });
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // A failed worker refreshes the list exactly as a successful one does.
        workerSucceed(service);
    }
}
