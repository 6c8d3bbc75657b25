/*
 * Shows one chat room's posts as list rows. The chatId parameter picks the posts read from
 * UserChatEntity, the chatRoomname parameter titles the screen, and a sync asks SyncManager to
 * fetch chat posts when syncAvailable allows it.
 */
package com.talbevel.app.uilib;

import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;

import java.util.ArrayList;

/**
 * The messages of one chat room ("chatId", "chatRoomname" of course "courserIdString"), oldest
 * first.
 */
public class TalbevelChatFragment extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        String roomName = parameter("chatRoomname");
        // With no room name passed, the title falls back to the "chatroom" label and the
        // chat-rooms string.
        return roomName != null ? roomName : label("chatroom", getString(R.string.i2_chat_rooms));
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new UserChatEntity(context).getChatPosts(parameter("chatId"));
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncChatPosts(context);
        }
    }
}
