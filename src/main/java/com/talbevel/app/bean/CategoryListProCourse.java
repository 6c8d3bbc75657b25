package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Reply of the professional course categories: the categories under "data".
 */
public class CategoryListProCourse {

    @SerializedName("data")
    public ArrayList<CategoryListProCourseDto> categories;

    public ArrayList<CategoryListProCourseDto> getCategories() {
        return categories;
    }
}
