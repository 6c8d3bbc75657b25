package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A choice of a poll plugin with its vote count.
 */
public class PollChoice {

    @SerializedName("id")
    public String id;

    @SerializedName("text")
    public String text;

    @SerializedName("count")
    public int count;
}
