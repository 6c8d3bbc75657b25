package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A column heading of a compliance table.
 */
public class TableHeading {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("sequence")
    public String sequence;
}
