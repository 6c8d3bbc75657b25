package app.model;

/**
 * A file a user shares in a block, waiting to be uploaded.
 */
public class FileShareDTO {

    public transient String fileId;

    public transient String blockId;

    public transient String topicId;

    public transient String filePath;

    public transient String resourceName;

    public transient String oldServerId;
}
