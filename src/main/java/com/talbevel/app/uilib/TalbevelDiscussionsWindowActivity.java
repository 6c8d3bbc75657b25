package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.parent.ui.TalbevelMessageCommentFragment;

/**
 * The message thread with one participant, opened from the participant list, a broadcast or a
 * message notification. A notification of a received message ("activityType" =
 * "ReceiveMessageActivity") names the sender in "userIdFrom" and this user in "userIdTo", so the
 * two are swapped: replies go from this user to the sender.
 */
public class TalbevelDiscussionsWindowActivity extends TalbevelMessageCommentFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parameters = getArguments() != null ? getArguments().getBundle("parameters") : null;
        if (parameters != null && "ReceiveMessageActivity".equalsIgnoreCase(getActivityType())
                && parameters.getString("userIdTo") != null && parameters.getString("userIdFrom") != null) {
            setUserId(parameters.getString("userIdTo"));
            setParticipantId(parameters.getString("userIdFrom"));
        }
    }
}
