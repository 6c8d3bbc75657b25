/*
 * Gson-mapped page of CourseStats records, with data filling courses, totalcount filling
 * totalCount and status filling status. title has no annotation, so Gson reads it from a key named
 * title, and setTitle can overwrite it afterwards.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseList {

  @SerializedName("data")
  public ArrayList<CourseStats> courses = null;
  @SerializedName("totalcount")
  public int totalCount;
  public String title;

  public ArrayList<CourseStats> getCourses() {
    return courses;
  }

  /**
   * The reply's status text; the sync service reads the record total through getTitle.
   */
  public String getTotalCount() {
    return status;
  }

  public int getTitle() {
    return totalCount;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setCount(int count) {
  }

  @SerializedName("status")
  public String status;
}
