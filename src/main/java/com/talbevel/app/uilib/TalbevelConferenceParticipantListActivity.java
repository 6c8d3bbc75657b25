package com.talbevel.app.uilib;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The conference's participants by name with their designation and organisation; a tap opens the
 * message thread with that participant.
 */
public class TalbevelConferenceParticipantListActivity extends TalbevelParticipantListActivity {

    public static TalbevelConferenceParticipantListActivity newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelConferenceParticipantListActivity(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return label("conferenceparticipants", getString(R.string.i2_participants));
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> participants = super.readRows();
        for (ArrayList<String> participant : participants) {
            participant.set(1, column(participant, 5));
        }
        return participants;
    }
}
