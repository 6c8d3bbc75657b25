package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseList {

  /**
   * Starts null and stays null if the reply lacks "data".
   */
  @SerializedName("data")
  public ArrayList<CourseStats> courses = null;
  @SerializedName("totalcount")
  public int totalCount;
  /**
   * title has no annotation and binds from a "title" key or through setTitle.
   */
  public String title;

  public ArrayList<CourseStats> getCourses() {
    return courses;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setCount(int count) {
  }
}
