/*
 * Gson mapping of one course category: a string id and name, plus a selected flag read from
 * "isSelected" that has no getter and defaults to false.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category where multiple courses may be grouped by
 */
public class CourseCategory {
    @SerializedName("categoryid")
    public String categoryId;
    @SerializedName("categoryname")
    public String categoryName;
    @SerializedName("isSelected")
    public boolean selected;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
