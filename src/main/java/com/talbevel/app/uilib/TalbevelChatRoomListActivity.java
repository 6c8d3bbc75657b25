/*
 * Lists the chat rooms stored for the user's courses and opens a room's posts on tap. readRows
 * reshapes each stored room into a five-column display row whose later columns carry the room and
 * course ids. onRowClick copies those columns into the bundle the chat screen reads. startSync
 * starts one paged chat-room fetch for each enrolled course.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.syncmanager.ChatRoomListSyncService;

import java.util.ArrayList;

import app.model.Course;

/**
 * The chat rooms of the user's courses with their course and opening time; a tap enters the room.
 * Opening the screen asks the server for each course's rooms.
 */
public class TalbevelChatRoomListActivity extends TalbevelListScreen {

    public static TalbevelChatRoomListActivity newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelChatRoomListActivity(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return label("chatroom", getString(R.string.i2_chat_rooms));
    }

    /**
     * Rows [room name, course name and opening time, room id, course id, course name].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> rooms = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> room : new UserChatEntity(context).getChatRoomDetails()) {
            // Stored column 1 is the room name, 7 the course name, 3 the opening time, 0 the room
            // id and 6 the course id. The course name appears twice: in the subtitle and again as
            // column 4 for the tap.
            rooms.add(row(column(room, 1), column(room, 7) + "  " + dateOf(column(room, 3)), column(room, 0), column(room, 6), column(room, 7)));
        }
        return rooms;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        Bundle room = new Bundle();
        room.putString("courserIdString", column(row, 3));
        room.putString("courseName", column(row, 4));
        // chatId and chatRoomname are the keys TalbevelChatFragment reads to pick its posts and
        // set its title.
        room.putString("chatId", column(row, 2));
        room.putString("chatRoomname", column(row, 0));
        room.putString("screenUIFor", "userChat");
        room.putString("msgtime", "");
        room.putBoolean("adminActiveFlag", false);
        room.putString("chatRoomReadStatus", "read");
        openScreen("TalbevelChatFragment", room);
    }

    @Override
    public void startSync() {
        for (ArrayList<String> course : new CoursesEntity(context).getCourseAsPerEnrollment()) {
            // A fresh worker is created for each course, since each one carries its own course
            // DTO.
            IPageNetworkService service = (IPageNetworkService) createWorker(ChatRoomListSyncService.class, "chatroom");
            if (service == null) {
                // When createWorker returns null, the whole loop returns, so the remaining courses
                // get no fetch.
                return;
            }
            Course courseDTO = new Course();
            courseDTO.courseId = course.get(0);
            service.setEntityDTO(courseDTO);
            // Each fetch starts at the first page: offset 0 and page id 1.
            service.setPageOffset(0L);
            service.setPageId(1L);
            service.setPageName("0");
            runWorker(service);
        }
    }
}
