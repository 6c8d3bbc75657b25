/*
 * Gson maps one submitted file's reply keys onto these fields; the size stays text, so it must be
 * parsed before any arithmetic.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file of a submission.
 */
public class SubmissionFile {

    @SerializedName("filename")
    public String fileName;

    @SerializedName("fileurl")
    public String fileUrl;

    @SerializedName("filesize")
    public String fileSize;

    @SerializedName("mimetype")
    public String mimeType;
}
