package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The university logo file names per screen density.
 */
public class UniversityLogo {

    @SerializedName("xhdpi")
    public String xhdpi;

    @SerializedName("hdpi")
    public String hdpi;

    @SerializedName("mdpi")
    public String mdpi;
}
