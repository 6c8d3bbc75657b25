package com.talbevel.app.interfaces;

/**
 * A row of a message or note list (chat messages, comments, sticky notes) as the list adapters
 * read it.
 */
public interface MessagesAdapaterEntity {

	public String getMessageId();

	public void setMessageId(String messageId);

	public String getLocalMessageId();

	public void setLocalMessageId(String localMessageId);

	public String getMessageText();

	public void setMessageText(String messageText);

	public String getContent();

	public void setContent(String content);

	public String getLocalPath();

	public void setLocalPath(String localPath);

	public String getAttachmentUrl();

	public String getMessageDate();

	public String getMessageType();

	public String getDeliveryState();

	public String getCreatedAt();

	public String getUpdatedAt();

	public String getSenderId();

	public String getSenderImage();

	public String getReceiverId();

	public String getReceiverName();

	public String getReplyTo();

	public int getSortOrder();

	public int getStatus();

	// Names the notes list uses for the same values: a note keeps its preview in the receiver
	// name, its attachment count in the status, its owner in the receiver id, its draft text in
	// the local message id and its revision in the attachment address.

	public default String getPreview() {
		return getReceiverName();
	}

	public default int getCount() {
		return getStatus();
	}

	public default String getFilePath() {
		return getReceiverId();
	}

	public default String getDraftText() {
		return getLocalMessageId();
	}

	public default String getRevision() {
		return getAttachmentUrl();
	}

	// Values an edited note takes; rows that are not notes have no such values and keep theirs.

	public default void setDescription(String description) {
	}

	public default void setSubject(String subject) {
	}

	public default void setCreatedDate(String createdDate) {
	}
}
