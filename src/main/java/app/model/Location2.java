/*
 * Holds two groups of fields. The first is an unannotated place record (id, coordinates, name,
 * note and address parts) that maps by Java field name. The second is the module-file fields
 * below, each bound by SerializedName to a lowercase JSON key. All values are strings, so
 * coordinates, sizes and times arrive as text that callers must parse. Every getter returns one
 * field directly, and there are no setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Location2 {
  public String id;
  public String longitude;
  public String latitude;
  public String name;
  public String note;
  public String country;
  public String city;
  public String street;
  public String state;
  public String zip;

  public String getCountry() {
    return country;
  }

  public String getCity() {
    return city;
  }

  public String getId() {
    return id;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getStreet() {
    return street;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getName() {
    return name;
  }

  public String getNote() {
    return note;
  }

  public String getState() {
    return state;
  }

  public String getZip() {
    return zip;
  }

  /**
   * A file of a module's contents, as the module detail reply sends it.
   */
  @SerializedName("modulename")
  public String moduleName;

  @SerializedName("filename")
  public String fileName;

  @SerializedName("fileurl")
  public String fileUrl;

  @SerializedName("filesize")
  public String fileSize;

  /**
   * The field fileType is filled from the JSON key type, not filetype.
   */
  @SerializedName("type")
  public String fileType;

  @SerializedName("filepath")
  public String filePath;

  /**
   * The field languageName is filled from the key language.
   */
  @SerializedName("language")
  public String languageName;

  /**
   * The field creationTime is filled from the key timecreated.
   */
  @SerializedName("timecreated")
  public String creationTime;

  @SerializedName("userid")
  public String userId;

  @SerializedName("author")
  public String author;

  public String getModuleName() {
    return moduleName;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public String getFileSize() {
    return fileSize;
  }

  public String getFileType() {
    return fileType;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getLanguageName() {
    return languageName;
  }

  public String getCreationTime() {
    return creationTime;
  }

  public String getUserId() {
    return userId;
  }

  public String getAuthor() {
    return author;
  }
}
