/*
 * Holds one assignment submission comment: Gson fills the fields marked with SerializedName from
 * the server's reply, while the transient ones are skipped by Gson and set only by the app while
 * it stores and sends the comment or builds a date-header row. The MessagesAdapaterEntity methods
 * read and write those same fields under message names, so a setter of either kind changes what
 * the other kind returns.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;

/**
 * An assignment submission comment, as the server lists it or as the app keeps it while sending it,
 * and a row (comment or date header) of the comment thread.
 */
public class AssignmentComment implements MessagesAdapaterEntity {

    /**
     * Not read from JSON; the server's id key goes to serverId, so this stays null until setId is
     * called.
     */
    public transient String id;

    @SerializedName("id")
    public String serverId;

    @SerializedName("assignid")
    public String assignId;

    @SerializedName("submitid")
    public String submitId;

    @SerializedName("content")
    public String content;

    @SerializedName("userid")
    public String userId;

    @SerializedName("userfullname")
    public String userFullName;

    @SerializedName("timecreated")
    public String timeCreated;

    /**
     * Kept as text; getStatus turns it into the number the interface wants.
     */
    @SerializedName("status")
    public String status;

    public transient String contentServerId;

    public transient String creatorId;

    public transient String createdTime;

    public transient String timestamp;

    public transient String dateHeader;

    public transient String flag;

    public transient String localId;

    public transient String messageTime;

    /**
     * Starts at 0; getMessageType returns it as text.
     */
    public transient int messageType;

    public transient String statusFlag;

    public transient String syncFileName;

    public transient String syncMethod;

    public transient String syncStatus;

    public transient String syncedFlag;

    public transient long totalFileSize;

    public transient String uploadedFileName;

    public void setId(String id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    /**
     * The reply's status as a number: 1 when the server saved the comment.
     */
    @Override
    public int getStatus() {
        // The text is trimmed before parsing: " 1 " gives 1, while null, empty, non-numeric text
        // or a number beyond int range gives 0.
        try {
            return status == null ? 0 : Integer.parseInt(status.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setContentServerId(String contentServerId) {
        this.contentServerId = contentServerId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setSyncFileName(String syncFileName) {
        this.syncFileName = syncFileName;
    }

    public void setSyncMethod(String syncMethod) {
        this.syncMethod = syncMethod;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSyncedFlag(String syncedFlag) {
        this.syncedFlag = syncedFlag;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setUploadedFileName(String uploadedFileName) {
        this.uploadedFileName = uploadedFileName;
    }

    @Override
    public String getMessageId() {
        // Message id and server id are one field: setMessageId replaces the id the server sent.
        return serverId;
    }

    @Override
    public void setMessageId(String messageId) {
        this.serverId = messageId;
    }

    @Override
    public String getLocalMessageId() {
        // Also the local id of setLocalId; DeleteFileFromTalbevel names an uploaded attachment's
        // file under media/sent after this value.
        return localId;
    }

    @Override
    public void setLocalMessageId(String localMessageId) {
        this.localId = localMessageId;
    }

    @Override
    public String getMessageText() {
        return content;
    }

    @Override
    public void setMessageText(String messageText) {
        this.content = messageText;
    }

    @Override
    public String getLocalPath() {
        // The local path is syncFileName, so setLocalPath and setSyncFileName write the same
        // field.
        return syncFileName;
    }

    @Override
    public void setLocalPath(String localPath) {
        this.syncFileName = localPath;
    }

    @Override
    public String getAttachmentUrl() {
        // The attachment address is uploadedFileName; DeleteFileFromTalbevel skips a null or empty
        // one and otherwise deletes the file named after it in the media folder.
        return uploadedFileName;
    }

    @Override
    public String getMessageDate() {
        return dateHeader;
    }

    @Override
    public String getMessageType() {
        // The number as text: the default 0 gives "0", never null.
        return String.valueOf(messageType);
    }

    @Override
    public String getDeliveryState() {
        return syncStatus;
    }

    @Override
    public String getCreatedAt() {
        // The app's createdTime wins; a comment only parsed from the server has it null and falls
        // back to the timecreated value.
        return createdTime != null ? createdTime : timeCreated;
    }

    @Override
    public String getUpdatedAt() {
        return timestamp;
    }

    @Override
    public String getSenderId() {
        return userId;
    }

    @Override
    public String getSenderImage() {
        return null;
    }

    @Override
    public String getReceiverId() {
        // The receiver is the assignment and the reply target the submission, from assignid and
        // submitid.
        return assignId;
    }

    @Override
    public String getReceiverName() {
        return userFullName;
    }

    @Override
    public String getReplyTo() {
        return submitId;
    }

    @Override
    public int getSortOrder() {
        // Every comment has sort order 0, so no order among rows comes from this value.
        return 0;
    }
}
