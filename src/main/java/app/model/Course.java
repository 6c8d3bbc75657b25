/*
 * Broad data holder filled from several server replies, with course fields first and login,
 * site-info and request-authentication fields after them. No field carries a SerializedName, so
 * any Gson mapping reads JSON keys that match the Java field names exactly, case included. Most
 * accessors return one field directly, but several are paired with a differently named field, so
 * check which field a setter writes before relying on its getter. Unset strings read as null,
 * numbers as 0 and booleans as false, except the few fields given initial values.
 */
package app.model;

import java.util.ArrayList;

public class Course {

  public int priority;
  public String kind;
  public String id;
  public String version;
  public boolean enabled;
  public String label;
  public String title;
  public String thumbnail;
  public String alias;
  public String photo;
  public String code;
  public String draft;
  public String tag;
  public String date;
  public String endTime;
  public String owner;
  public String description;
  public String summary;
  public int count;
  /**
   * host is a long, unlike the string ids around it, and getHost returns it unchanged.
   */
  public long host;
  public String format;
  /**
   * Stays null until a reply or caller assigns it, so callers of getModules must handle null.
   */
  public ArrayList<Module> modules;
  public String group;
  public String zone;
  public String year;
  public String end;
  public String joined;
  public String reviewer;
  public String url;
  public String rating;
  public String weight;
  public String name;
  public String subtitle;
  public String xValue;
  public String module;
  /**
   * Gson builds this class through its implicit no-argument constructor, so these initial values
   * of 0 and empty strings remain whenever the JSON lacks the key.
   */
  public int sortOrder = 0;
  public int position = 0;
  public String prefix = "";
  public String suffix = "";
  public String enrolKey;
  /**
   * Returned by getUnixTimestamp. timeStamp further down is a separate field, so a writer must set
   * both for them to hold the same value.
   */
  public long timestamp;
  public String level;
  public String revision;
  public String organizer;
  public String caption;
  public String displayName;
  public String info;

  public String getRevision() {
    return revision;
  }

  public String getReviewer() {
    return reviewer;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getOrganizer() {
    return organizer;
  }

  public String getDate() {
    return date;
  }
  public int getPriority() {
    return priority;
  }

  public String getId() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public String getEndTime() {
    return endTime;
  }
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Stores the remark in draft, so it is read back through getDraft.
   */
  public void setRemark(String remark) {
    draft = remark;
  }

  /**
   * The parameter is named name, but the value goes into description and is read back by
   * getDescription.
   */
  public void setDescription(String name) {
    description = name;
  }

  /**
   * Writes endTime, which getEndTime returns. getEnd reads the separate end field, which this
   * setter leaves unchanged.
   */
  public void setEnd(String end) {
    endTime = end;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCode(String code) {
    this.code = code;
  }
  public String getDraft() {
    return draft;
  }

  public String getEnd() {
    return end;
  }

  public String getFormat() {
    return format;
  }

  public String getGroup() {
    return group;
  }

  public long getHost() {
    return host;
  }

  /**
   * Returns label, the value setLabel writes, because the class has no separate image field.
   */
  public String getImage() {
    return label;
  }

  public String getJoined() {
    return joined;
  }

  public String getKind() {
    return kind;
  }

  public String getLevel() {
    return level;
  }

  public String getModule() {
    return module;
  }

  public String getName() {
    return name;
  }

  public String getOwner() {
    return owner;
  }

  public String getPhoto() {
    return photo;
  }

  public String getUrl() {
    return url;
  }

  public String getRating() {
    return rating;
  }

  public int getCount() {
    return count;
  }

  public String getTag() {
    return tag;
  }

  public ArrayList<Module> getModules() {
    return modules;
  }

  public String getVersion() {
    return version;
  }

  public String getSummary() {
    return summary;
  }

  public String getTitle() {
    return title;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public String getWeight() {
    return weight;
  }

  /**
   * Returns xValue, the only field behind this getter.
   */
  public String getX() {
    return xValue;
  }

  public String getYear() {
    return year;
  }

  public String getZone() {
    return zone;
  }

  /**
   * Login, site-info and reply fields. ResponseParser fills them from the server's JSON; the
   * site-info reply also fills the older fields above (owner, tag, rating, ...) that the sync
   * workers read through their getters.
   */
  public String status;
  public String result;
  public String loginStatus;
  public String statusMessage;
  public String accessToken;
  /**
   * username and userName are two distinct fields that differ only in case, and getUsername
   * returns username alone.
   */
  public String username;
  public String userName;
  public String password;
  public String loginToken;
  public String loginType;
  public String loginEmail;
  public String loginUserName;
  public String centralServerUrl;
  /**
   * Defaults to false until set, and is read through isCentralLogin.
   */
  public boolean centralLogin;
  public String userId;
  public String serverUserId;
  public String firstName;
  public String lastName;
  public String email;
  public String phoneNumber;
  public String phone1;
  public String phone2;
  public String city;
  public String country;
  public String lang;
  public String role;
  public String profileUrl;
  public String photoUrl;
  public String rank;
  public String sessionKey;
  public String imei;
  public String deviceKey;
  public String moduleId;
  public String courseId;
  public String serverId;
  public String submitId;
  public String eventTime;
  public String entityTime;
  public String creatorName;
  public String creatorEmail;
  public String localDeviceToken;
  public String localtokenId;
  public String devicePreparedStatus;
  public String devicePreparedFinalStatus;
  public String finalStatus;
  public String licenseStatus;
  /**
   * An int that defaults to 0, while the other status fields are strings that default to null.
   */
  public int approvalStatus;
  public String analyticData;
  public String availableBuild;
  public String gcmToken;
  public String deviceSafeFlag;
  public String enrolledCourses;
  public String enrollmentNumber;
  public String attendanceTime;
  public String organizationRole;
  public String organizationId;
  public String orgImgUrl;
  public String securityMobileNo;
  public String securityPassword;
  /** The login reply's account state: "1" when the e-mail is confirmed, and when the site policy is agreed. */
  public String confirmed;
  public String policyAgreed;
  /**
   * Request authentication a sync worker sends (see getServiceAuthParams): timeStamp and
   * deviceToken are the same values as timestamp and localDeviceToken under the names some
   * workers read.
   */
  public long timeStamp;
  public String deviceToken;
  public String appKey;
  public String clientReceived;
  public String checksum;
  public String courseLabel;

  public String getStatus() {
    return status;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getEmail() {
    return email;
  }

  public String getUsername() {
    return username;
  }

  public boolean isCentralLogin() {
    return centralLogin;
  }

  public String getServerId() {
    return serverId;
  }

  public String getRole() {
    return role;
  }

  public String getAttendanceTime() {
    return attendanceTime;
  }

  public String getEntityTime() {
    return entityTime;
  }

  public String getSecurityMobileNo() {
    return securityMobileNo;
  }

  public String getSecurityPassword() {
    return securityPassword;
  }

  /**
   * Note the lowercase k in the method name; it returns appKey.
   */
  public String getAppkey() {
    return appKey;
  }

  /**
   * Reads the lowercase timestamp field, not timeStamp.
   */
  public long getUnixTimestamp() {
    return timestamp;
  }

}
