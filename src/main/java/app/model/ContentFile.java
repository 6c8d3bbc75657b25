package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a content file that is part of an assignment submission
 */
public class ContentFile {
    /**
     * Size is text, not a number, and is null when the key is absent. Parse it before doing
     * arithmetic.
     */
    @SerializedName("contentsize")
    public String contentSize;
    @SerializedName("fileurl")
    public String fileUrl;

    public String getContentSize() {
        return contentSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
