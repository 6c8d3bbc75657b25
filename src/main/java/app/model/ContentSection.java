/*
 * Gson holder for a section of an assignment payload: an optional text body plus a list of
 * attached content files, each left null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Represents a section in the assignment details response
 */
public class ContentSection {

    @SerializedName("contentfiles")
    public ArrayList<ContentFile> contentFiles;
    @SerializedName("text")
    public String text;

    public ArrayList<ContentFile> getContentFiles() {
        return contentFiles;
    }

    public String getText() {
        return text;
    }
}
