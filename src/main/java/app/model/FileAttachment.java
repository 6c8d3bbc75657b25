package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents basic details of an attached file
 */
public class FileAttachment {

    /**
     * JSON keys differ from the field names. Renaming a field is harmless, but changing an
     * annotation's key makes that field stay null.
     */
    @SerializedName("fileurl")
    public String fileUrl;
    /**
     * Size arrives as text, not a number. Callers must parse it and handle null or non-numeric
     * values.
     */
    @SerializedName("contentsize")
    public String contentSize;
    @SerializedName("filename")
    public String fileName;
    @SerializedName("file_id")
    public String fileId;

    /**
     * Gets size of the file
     * @return String
     */
    public String getContentSize() {
        return contentSize;
    }

    /**
     * Gets unique ID of the file
     * @return String
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * Gets file name
     * @return String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Gets URL of the file
     * @return String
     */
    public String getFileUrl() {
        return fileUrl;
    }
}
