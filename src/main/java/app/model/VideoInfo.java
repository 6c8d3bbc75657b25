/*
 * Gson-mapped video record that binds each snake_case JSON key to a camelCase field, for example
 * video_duration to duration and video_creation_time to creationTime. Duration, size, timestamp,
 * creation time and visible are ints and default to 0 when missing, while ids, names and URLs stay
 * null. Each getter returns one field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {
  @SerializedName("video_server_id")
  public String videoServerId;
  @SerializedName("video_name")
  public String videoName;
  @SerializedName("video_duration")
  public int duration;
  @SerializedName("video_size")
  public int size;
  /**
   * timestamp and creationTime are ints, so a JSON number above 2147483647 makes Gson fail with a
   * parse error rather than wrap around.
   */
  @SerializedName("timestamp")
  public int timestamp;
  @SerializedName("streaming_url")
  public String streamingUrl;
  @SerializedName("download_url")
  public String downloadUrl;
  @SerializedName("training_server_id")
  public String trainingServerId;
  @SerializedName("training_name")
  public String trainingName;
  @SerializedName("video_creation_time")
  public int creationTime;
  @SerializedName("visible")
  public int visible;

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public String getStreamingUrl() {
    return streamingUrl;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public String getTrainingName() {
    return trainingName;
  }

  public String getTrainingServerId() {
    return trainingServerId;
  }

  public int getCreationTime() {
    return creationTime;
  }

  public int getDuration() {
    return duration;
  }

  public String getVideoName() {
    return videoName;
  }

  public String getVideoServerId() {
    return videoServerId;
  }

  public int getSize() {
    return size;
  }

  public int getVisible() {
    return visible;
  }

}
