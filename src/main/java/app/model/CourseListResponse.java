/*
 * Gson wrapper holding a page of CourseListDTO rows from "data" and the "totalcount" integer. Both
 * setters leave the fields untouched, so totalCount changes only through Gson or a direct field
 * write.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.talbevel.app.bean.CourseListDTO;

import java.util.ArrayList;

public class CourseListResponse {
    @SerializedName("data")
    public ArrayList<CourseListDTO> courses = null;
    @SerializedName("totalcount")
    public int totalCount;

    public ArrayList<CourseListDTO> getCourses() {
        return courses;
    }

    public void setDataSource(String data_source) {
        // value is not stored
    }

    public void setTotalCount(int total_count) {
        // value is not stored
    }
}
