/*
 * Gson maps one compliance dashboard tab from the id, tabname, imagename and sequence keys, and
 * the getters return the raw strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of the compliance dashboard.
 */
public class ComplianceTab {

    @SerializedName("id")
    public String id;

    @SerializedName("tabname")
    public String tabName;

    @SerializedName("imagename")
    public String imageName;

    /**
     * Sequence is a string, so ordering by it as text puts "10" before "2" unless it is parsed
     * first.
     */
    @SerializedName("sequence")
    public String sequence;

    public String getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getSequence() {
        return sequence;
    }
}
