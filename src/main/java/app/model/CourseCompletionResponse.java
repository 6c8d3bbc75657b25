package app.model;

import com.google.gson.annotations.SerializedName;
import com.talbevel.app.bean.CourseListDTO;
import java.util.List;

/**
 * Reply of the course completion: status ("success" or "datablank"), the server's checksum and the courses with their completion.
 */
public class CourseCompletionResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("checksum")
    public String checksum;

    @SerializedName("completiondata")
    public String completionData;

    @SerializedName("data")
    public List<CourseListDTO> courses;
}
