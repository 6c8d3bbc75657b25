/*
 * Gson fills one category from an element of the "data" array of the professional course category
 * reply (CategoryListProCourse). Every field arrives as text, even depth and visible, so callers
 * parse any number they need.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A course category.
 */
public class CategoryListProCourseDto {

    @SerializedName("id")
    public String serverId;

    @SerializedName("name")
    public String name;

    @SerializedName("idnumber")
    public String idNumber;

    @SerializedName("shortname")
    public String shortName;

    @SerializedName("parent")
    public String parent;

    @SerializedName("path")
    public String path;

    /**
     * Kept as the server's text, so a caller that compares or sorts categories by depth must parse
     * it first.
     */
    @SerializedName("depth")
    public String depth;

    @SerializedName("visible")
    public String visible;

    public String getServerId() {
        return serverId;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getShortName() {
        return shortName;
    }

    public String getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public String getDepth() {
        return depth;
    }

    public String getVisible() {
        return visible;
    }
}
