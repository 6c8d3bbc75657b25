package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An image of the university image set.
 */
public class ImageInfo {

    @SerializedName("file_name")
    public String fileName;

    @SerializedName("url")
    public String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
