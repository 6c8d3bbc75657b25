package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The messages of one chat room ("chatId", "chatRoomname" of course "courserIdString"), oldest
 * first, with a box to write one. A written message is stored waiting for upload.
 */
public class TalbevelChatFragment extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        String roomName = parameter("chatRoomname");
        return roomName != null ? roomName : label("chatroom", getString(R.string.i2_chat_rooms));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        showCompose();
        return screen;
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new UserChatEntity(context).getChatPosts(parameter("chatId"));
    }

    @Override
    public void onSend(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new UserChatEntity(parameter("courserIdString"), context).addChatPost(parameter("chatId"), text);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
                loadRows();
            }
        }).start();
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncChatPosts(context);
        }
    }
}
