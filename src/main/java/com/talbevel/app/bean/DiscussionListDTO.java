/*
 * Gson fills one discussion or chat room from a page's data array. saveDiscussionList keys
 * forum_discusstion on discussionId and stores subject as the discussion's name. saveChatRooms
 * keys chat_room on the same discussionId and uses timeModified as both chattime and
 * modified_time.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A forum discussion (or chat room) with its first post; the add-discussion reply fills status, discussionId and postId.
 */
public class DiscussionListDTO {

    @SerializedName("status")
    public String status;

    @SerializedName("discussionid")
    public String discussionId;

    @SerializedName("postid")
    public String postId;

    @SerializedName("forumid")
    public String forumId;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("userid")
    public String userId;

    @SerializedName("parent")
    public String parentId;

    @SerializedName("subject")
    public String subject;

    @SerializedName("message")
    public String message;

    @SerializedName("filename")
    public String fileName;

    /**
     * The only int field. Gson leaves it 0 when "mediatype" is missing.
     */
    @SerializedName("mediatype")
    public int mediaType;

    @SerializedName("videodimensions")
    public String videoDimensions;

    @SerializedName("timemodified")
    public String timeModified;
}
