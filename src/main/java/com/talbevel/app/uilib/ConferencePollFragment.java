package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevel.app.bean.ConferencePollChoicesDTO;
import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.ConPollStatusResultSyncService;
import com.talbevel.app.sync.syncmanager.ConferencePollSubmissionSyncService;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.model.QuizVotingResult;

/**
 * One poll (EVENT_ID: its server id) as the poll sync stored it: its name, description and
 * choices. A tap on a choice sends the vote; once a vote is kept, the poll's result is asked for
 * and shown: each choice with its votes, and the votes in all.
 */
public class ConferencePollFragment extends TalbevelListScreen {

    public TextView pollText;
    /** The event the poll is stored under, the choice the user voted for ("" when none), and the result's text. */
    public volatile String eventId = "", votedChoice = "", resultText = "";
    public volatile boolean resultAsked;

    @Override
    public String screenTitle() {
        return label("conferencepoll", getString(R.string.i2_polls));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        pollText = new TextView(context);
        topLayout.addView(pollText);
        return screen;
    }

    /**
     * Rows [choice, "", choice id]: the poll's choices until the user voted, then the result's.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        String pollId = parameter("EVENT_ID");
        ArrayList<ArrayList<String>> poll = DBAdapter.selectRows("SELECT poll_event_id, poll_name, poll_description FROM conference_poll"
                + " WHERE poll_server_id=?", pollId);
        ArrayList<ArrayList<String>> vote = DBAdapter.selectRows("SELECT choice_name FROM conference_poll_submissions"
                + " WHERE poll_server_id=? AND sync_status='1'", pollId);
        eventId = poll.isEmpty() ? "" : column(poll.get(0), 0);
        votedChoice = vote.isEmpty() ? "" : column(vote.get(0), 0);
        final StringBuilder text = new StringBuilder();
        if (!poll.isEmpty()) {
            text.append(column(poll.get(0), 1)).append('\n').append(column(poll.get(0), 2));
        }
        if (!votedChoice.isEmpty()) {
            text.append('\n').append(context.getString(R.string.i2_your_vote, votedChoice)).append('\n').append(resultText);
        }
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pollText.setText(text.toString().trim());
            }
        });
        if (votedChoice.isEmpty()) {
            return DBAdapter.selectRows("SELECT choice_name, '', choice_id FROM conference_poll_choices WHERE poll_server_id=? ORDER BY id", pollId);
        }
        if (!resultAsked) {
            resultAsked = true;
            ConferencePollDTO event = new ConferencePollDTO();
            event.pollEventId = eventId;
            INetworkService result = createWorker(ConPollStatusResultSyncService.class, "conferencepoll");
            if (result != null) {
                result.setEntityDTO(event);
                runWorker(result);
            }
        }
        return fetchedRows;
    }

    /**
     * Sends the vote for the tapped choice, unless the user already voted.
     */
    @Override
    public void onRowClick(ArrayList<String> row) {
        if (!votedChoice.isEmpty()) {
            return;
        }
        INetworkService service = createWorker(ConferencePollSubmissionSyncService.class, "conferencepoll");
        if (service == null) {
            checkInternet(context);
            return;
        }
        ConferencePollDTO vote = new ConferencePollDTO();
        vote.pollEventId = eventId;
        vote.pollServerId = parameter("EVENT_ID");
        vote.choiceId = column(row, 2);
        vote.choiceName = column(row, 0);
        service.setEntityDTO(vote);
        runWorker(service);
    }

    /**
     * A kept vote shows the result; a fetched result becomes the rows and the text under the poll.
     */
    @Override
    public void workerSucceed(ISyncWorkerService service) {
        if (service instanceof ConPollStatusResultSyncService && service.getServiceResponse() instanceof QuizVotingResult) {
            QuizVotingResult result = (QuizVotingResult) service.getServiceResponse();
            ArrayList<ArrayList<String>> options = new ArrayList<ArrayList<String>>();
            if (result.showResult == 1 && result.votingResult != null && result.votingResult.options != null) {
                for (ConferencePollChoicesDTO option : result.votingResult.options) {
                    options.add(row(option.choiceName, "", option.choiceId));
                }
            }
            resultText = orEmpty(result.message) + "\n" + context.getString(R.string.i2_total_votes, orEmpty(result.totalVotes));
            fetchedRows = options;
        }
        super.workerSucceed(service);
    }
}
