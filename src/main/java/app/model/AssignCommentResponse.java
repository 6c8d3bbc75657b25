/*
 * Holds one page of assignment comments as Gson maps it from the "status", "totalcount" and "data"
 * keys, and the getters return those values unchanged.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.talbevel.app.bean.AssignmentComment;
import java.util.ArrayList;

/**
 * One page of the comments on assignment submissions.
 */
public class AssignCommentResponse {

    @SerializedName("status")
    public String status;

    /**
     * The total count arrives as a string, so callers must parse it before any arithmetic, and a
     * missing key leaves it null.
     */
    @SerializedName("totalcount")
    public String totalCount;

    @SerializedName("data")
    public ArrayList<AssignmentComment> comments;

    public String getStatus() {
        return status;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public ArrayList<AssignmentComment> getComments() {
        return comments;
    }
}
