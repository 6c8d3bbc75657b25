/*
 * Wraps a course count and the "data" array, which Gson deserializes into typed
 * ProfessionalCourseDTO entries rather than untyped objects.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProCourseListDto implements Serializable {


    @SerializedName("totalcount")
    public int totalCount;

    @SerializedName("data")
    public ArrayList<ProfessionalCourseDTO> courses;

    public ArrayList<ProfessionalCourseDTO> getCourses() {
        return courses;
    }
}
