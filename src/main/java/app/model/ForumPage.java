/*
 * Gson-mapped page of forum discussions with their total record count. The forum title, name and
 * id have no annotation, so they map by field name or are set through setters. getForumName and
 * setForumName both use forumTitle, while getForumTitle and setForumTitle both use forumName, so
 * each getter returns what its same-named setter stored.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumPage {
  @SerializedName("totalrecords")
  public String totalRecords;
  public String forumTitle;
  public String forumName;
  public String forumId;
  @SerializedName("data")
  public List<Discussion> discussions;

  public List<Discussion> getDiscussions() {
    return discussions;
  }
  public String getTotalRecords() {
    return totalRecords;
  }

  public String getForumName() {
    return forumTitle;
  }

  public String getForumTitle() {
    return forumName;
  }
  public String getForumId() {
    return forumId;
  }
  public void setTotalRecords(String totalRecords) {
    this.totalRecords = totalRecords;
  }

  public void setForumName(String forumName) {
    this.forumTitle = forumName;
  }
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }
  public void setForumTitle(String forumTitle) {
    this.forumName = forumTitle;
  }

  /**
   * The total number of records on the server for the paged reply.
   */
  public String totalRecordsValue;

  /**
   * totalRecordsValue is separate from totalRecords, which Gson fills from totalrecords, and
   * nothing here copies one into the other.
   */
  public String getTotalRecordsValue() {
    return totalRecordsValue;
  }
}
