/*
 * Detail record for a course or bookmark: plain string fields plus a list of LabelPair children,
 * with getters that each return one field directly. No field is annotated, so any JSON mapping
 * uses the Java field names. children stays null until assigned, so callers of getChildren need a
 * null check.
 */
package app.model;

import java.util.List;

public class CourseDetail {
  public String name;
  public String subtitle;
  public String code;
  public String level;
  public String type;
  public String title;
  public String date;
  public String owner;
  public String category;
  public String tag;
  public String status;
  public List<LabelPair> children;
  public String notes;
  public String id;
  /**
   * The link a bookmark opens.
   */
  public String link;

  public String getId() {
    return id;
  }

  public String getLevel() {
    return level;
  }

  public String getOwner() {
    return owner;
  }

  public String getTitle() {
    return title;
  }

  public String getDate() {
    return date;
  }

  public String getName() {
    return name;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getCategory() {
    return category;
  }

  public String getCode() {
    return code;
  }

  public String getTag() {
    return tag;
  }

  public String getStatus() {
    return status;
  }

  public List<LabelPair> getChildren() {
    return children;
  }

  public String getType() {
    return type;
  }

  public String getNotes() {
    return notes;
  }
}
