package com.talbevel.app.uilib;

/**
 * The members of the user's communities by name with role; a tap opens the message thread with
 * that member.
 */
public class CommunityMemberList extends TalbevelParticipantListActivity {

    @Override
    public String screenTitle() {
        return label("communitymembers", getString(R.string.i2_participants));
    }
}
