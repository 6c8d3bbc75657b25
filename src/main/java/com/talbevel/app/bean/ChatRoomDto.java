/*
 * Gson fills a chat room with its id, name, course and the server's "chattime", which it stores as
 * openTime; callers read the fields directly.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A chat room of a course.
 */
public class ChatRoomDto {

    @SerializedName("chatid")
    public String chatId;

    @SerializedName("name")
    public String chatRoomName;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("coursename")
    public String courseName;

    @SerializedName("chattime")
    public String openTime;
}
