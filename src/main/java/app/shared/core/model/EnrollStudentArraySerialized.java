/*
 * Gson reads one page of enrolled students: a status, a total count for all pages and the rows as
 * ParticipantListDTO objects.
 */
package app.shared.core.model;

import com.google.gson.annotations.SerializedName;
import com.talbevel.app.bean.ParticipantListDTO;
import java.util.ArrayList;

/**
 * One page of the students enrolled in the teacher's courses.
 */
public class EnrollStudentArraySerialized {

    @SerializedName("status")
    public String status;

    @SerializedName("totalcount")
    public String totalCount;

    /**
     * Gson leaves this null when the reply has no "data" key, so callers must check it before
     * looping.
     */
    @SerializedName("data")
    public ArrayList<ParticipantListDTO> data;

    public String getStatus() {
        return status;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public ArrayList<ParticipantListDTO> getData() {
        return data;
    }
}
