/*
 * Holds one note and presents it through MessagesAdapaterEntity, the interface MessageChatBean
 * also implements, by routing each interface member to a note field with a different name. For
 * example, getMessageText and setMessageText use uuid, getMessageId and setMessageId use parentId,
 * getLocalPath and setLocalPath use courseName, and getStatus returns count. Changing a mapping
 * changes which note value interface callers receive.
 */
package com.talbevel.app.bean;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

import java.io.Serializable;

public class NotesListDTO implements Serializable, MessagesAdapaterEntity {
    public String revision;
    public String description;
    public String category;
    public String extra;
    public String parentId;
    public String uuid;
    public String title;
    public String createdDate;
    public String tags;
    public String tagList;
    public String content;
    public String preview;
    public String filePath;
    public String modifiedDate;
    public String summary;
    public String id;
    public String location;
    public String modifiedBy;
    /**
     * Returned by getSortOrder, where MessageChatBean always gives 0.
     */
    public int sortOrder;
    public String authorId;
    public String creatorName;
    public String ownerName;
    public String sharedWith;
    public String pageNo;
    public String extraInfo = null;
    public String color;
    public boolean isPinned;
    public boolean isFavorite;
    public int count;
    public String draftText;
    public String courseName;
    public long timestamp;

    @Override
    public String getAttachmentUrl() {
        // The attachment URL comes from revision: a note with revision "3" reports "3" here.
        return revision;
    }

    @Override
    public String getReplyTo() {
        // Reads createdDate, the field setCreatedDate writes, so a date set there comes back here.
        return createdDate;
    }

    @Override
    public void setMessageId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getSenderImage() {
        return title;
    }

    @Override
    public String getMessageDate() {
        return creatorName;
    }

    @Override
    public String getMessageType() {
        return location;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setLocalPath(String courseName) {
        this.courseName = courseName;
    }

    @Override
    public void setMessageText(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getMessageId() {
        return parentId;
    }

    @Override
    public String getReceiverName() {
        return preview;
    }

    @Override
    public String getSenderId() {
        return description;
    }

    @Override
    public String getDeliveryState() {
        return category;
    }

    @Override
    public int getStatus() {
        return count;
    }

    @Override
    public void setLocalMessageId(String draftText) {
        this.draftText = draftText;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public String getCreatedAt() {
        // Reads modifiedDate, not createdDate, which is reached through getReplyTo.
        return modifiedDate;
    }

    @Override
    public String getLocalPath() {
        return courseName;
    }

    @Override
    public String getMessageText() {
        return uuid;
    }

    @Override
    public String getUpdatedAt() {
        return tags;
    }

    @Override
    public String getLocalMessageId() {
        return draftText;
    }

    @Override
    public String getReceiverId() {
        // The receiver id is the note's filePath.
        return filePath;
    }

    /**
     * The result of a note update reply: "1" when the server saved it.
     */
    public String resultCode;

    /**
     * Writes the same field as setLocalMessageId, so whichever call runs later wins.
     */
    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    /**
     * An edit's values, in the fields the row (content) and the edit dialog (content, title) read.
     */
    @Override
    public void setDescription(String description) {
        // description also feeds getSenderId, so after setDescription("x") both getSenderId and
        // getContent return "x".
        this.description = description;
        this.content = description;
    }

    @Override
    public void setSubject(String subject) {
        // title also feeds getSenderImage, so the subject set here is read back through that
        // getter.
        this.title = subject;
    }

    @Override
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
