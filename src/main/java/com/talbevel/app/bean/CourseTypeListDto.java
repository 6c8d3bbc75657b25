package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the course types: the types under "coursetypes".
 */
public class CourseTypeListDto {

    @SerializedName("coursetypes")
    public CourseTypeDto[] courseTypes;

    public CourseTypeDto[] getCourseTypes() {
        return courseTypes;
    }
}
