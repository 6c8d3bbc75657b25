/*
 * Gson-mapped topic reference in which every field except extra is bound to a lowercase JSON key.
 * extra has no annotation, so it comes from a key named extra or from setExtra. All values, ids
 * and visible included, are strings, and setEntityId can overwrite entityId after parsing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TopicRef {
  @SerializedName("topicid")
  public String topicId;
  @SerializedName("courseid")
  public String courseId;
  @SerializedName("entityid")
  public String entityId;
  public String extra;
  @SerializedName("visible")
  public String visible;
  @SerializedName("timemodified")
  public String modified;
  /**
   * The field moduleType is filled from the JSON key assignmentmoduletype.
   */
  @SerializedName("assignmentmoduletype")
  public String moduleType;

  @SerializedName("topicname")
  public String topicName;
  @SerializedName("sequence")
  public String sequence;

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getCourseId() {
    return courseId;
  }

  public String getExtra() {
    return extra;
  }

  public String getEntityId() {
    return entityId;
  }

  public String getModified() {
    return modified;
  }

  public String getTopicId() {
    return topicId;
  }

  public String getTopicName() {
    return topicName;
  }

  public String getVisible() {
    return visible;
  }

  public String getModuleType() {
    return moduleType;
  }

  public void setEntityId(String id) {
    entityId = id;
  }

}
