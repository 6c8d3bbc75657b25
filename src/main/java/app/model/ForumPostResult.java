package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a forum post upload: status "1" and the post's server id.
 */
public class ForumPostResult {

    @SerializedName("status")
    public String status;

    @SerializedName("postid")
    public String serverPostId;
}
