/*
 * Gson target for one badge record. Each field is bound to the lowercase JSON key in its
 * SerializedName, so a Java field can be renamed freely, but changing an annotation changes which
 * key is read. Int fields default to 0 when their key is missing, and string and list fields stay
 * null. Getters only return fields and there are no setters, so values come from deserialization
 * or direct field writes.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BadgeInfo {
  @SerializedName("id")
  public int id;
  @SerializedName("uniquehash")
  public String uniqueHash;
  @SerializedName("dateissued")
  public String dateIssued;
  @SerializedName("dateexpire")
  public String dateExpire;
  @SerializedName("visible")
  public int visible;
  @SerializedName("name")
  public String name;
  @SerializedName("description")
  public String description;
  @SerializedName("timecreated")
  public String timeCreated;
  @SerializedName("usercreated")
  public int userCreated;
  /**
   * The field userCreatorName is filled from the JSON key usercreatername.
   */
  @SerializedName("usercreatername")
  public String userCreatorName;
  @SerializedName("issuername")
  public String issuerName;
  @SerializedName("issuerurl")
  public String issuerUrl;
  @SerializedName("badgeexpiry")
  public String badgeExpiry;
  @SerializedName("courseid")
  public int courseId;
  @SerializedName("badgesubject")
  public String badgeSubject;
  @SerializedName("badgestatus")
  public int badgeStatus;
  @SerializedName("filepath")
  public String filePath;
  @SerializedName("filename")
  public String fileName;
  /**
   * The field imageSizes is filled from the JSON key imagesizesstring, not imagesizes.
   */
  @SerializedName("imagesizesstring")
  public String imageSizes;
  @SerializedName("mimetype")
  public String mimeType;
  /**
   * Gson fills this ArrayList from a JSON array of strings. A missing key leaves it null, so
   * callers iterating getCriteria must check for null first.
   */
  @SerializedName("criteria")
  public ArrayList<String> criteria;

  public String getBadgeExpiry() {
    return badgeExpiry;
  }

  public int getBadgeStatus() {
    return badgeStatus;
  }

  public String getBadgeSubject() {
    return badgeSubject;
  }

  public int getCourseId() {
    return courseId;
  }

  public ArrayList<String> getCriteria() {
    return criteria;
  }

  public String getDateExpire() {
    return dateExpire;
  }

  public String getDateIssued() {
    return dateIssued;
  }

  public String getDescription() {
    return description;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getId() {
    return id;
  }

  public String getImageSizes() {
    return imageSizes;
  }

  public String getIssuerName() {
    return issuerName;
  }

  public String getIssuerUrl() {
    return issuerUrl;
  }

  public String getName() {
    return name;
  }

  public String getTimeCreated() {
    return timeCreated;
  }

  public String getUniqueHash() {
    return uniqueHash;
  }

  public int getUserCreated() {
    return userCreated;
  }

  public String getUserCreatorName() {
    return userCreatorName;
  }

  public int getVisible() {
    return visible;
  }

}
