/*
 * Holds one chat message as a Serializable object and presents it through MessagesAdapaterEntity.
 * Most interface getters return the public field of the same name, but getContent and getSortOrder
 * return fixed values. Only messageId, localMessageId, localPath and messageText change through
 * setters. Fields such as courseId, chatId, chatType, senderName, fileName, fileSize, timestamp
 * and isRead have no accessor here and are read and written directly.
 */
package com.talbevel.app.bean;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

import java.io.Serializable;

public class MessageChatBean implements Serializable , MessagesAdapaterEntity {
    /**
     * An int, while deliveryState is a string; getStatus returns this value unchanged.
     */
    public int status;
    public String courseId;
    public String messageId;
    public String receiverId;
    public String chatId;
    public String guidId;
    public String chatType;
    public String messageText;
    public String receiverName;
    public String senderId;
    public String senderName;
    public String senderImage;
    public String messageType;
    public String timestamp;
    public String fileName;
    public String fileSize;
    public String createdAt;
    public String updatedAt;
    public boolean isRead;
    public String messageDate;
    public String deliveryState;
    public String attachmentType;
    public String localPath;
    public String replyTo;
    public String attachmentUrl;
    /**
     * Separate from messageId; setMessageId and setLocalMessageId each write only their own field,
     * so a message can hold both ids at once.
     */
    public String localMessageId;

    @Override
    public String getMessageDate() {
        return messageDate;
    }

    @Override
    public String getDeliveryState() {
        return deliveryState;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getSenderImage() {
        return senderImage;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    @Override
    public String getContent() {
        // Always null whatever messageText holds, so the text is reached through getMessageText.
        return null;
    }

    @Override
    public String getReceiverName() {
        return receiverName;
    }

    @Override
    public String getReceiverId() {
        return receiverId;
    }

    @Override
    public String getReplyTo() {
        return replyTo;
    }

    @Override
    public int getSortOrder() {
        // Constant 0, so every chat message ties when items are ordered by this value.
        return 0;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    // Chat messages keep no content of their own.
    @Override
    public void setContent(String content) {
    }

    @Override
    public String getMessageText() {
        return messageText;
    }

    @Override
    public String getLocalMessageId() {
        return localMessageId;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public void setLocalMessageId(String localMessageId) {
        this.localMessageId = localMessageId;
    }

    @Override
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    // Does not change the stored attachment URL.
    public void setAttachmentUrl(String attachmentUrl) {
    }

    @Override
    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
