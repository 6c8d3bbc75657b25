package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message (or whiteboard file) being sent; the send reply fills status and serverId.
 */
public class MessageDTO {

    public transient String messageId;

    @SerializedName("messageid")
    public String serverId;

    @SerializedName("status")
    public int status;

    public transient String subject;

    public transient String fullMessage;

    public transient int messageType;

    public transient String userIdFrom;

    public transient String userIdTo;

    public transient String courseIds;

    public transient String whiteboardSize;

    public transient boolean isAdmin;
}
