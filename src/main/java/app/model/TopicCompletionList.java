package app.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the topic completion: status, the server's checksum, the one ResponseParser computed, and the topics.
 */
public class TopicCompletionList {

    @SerializedName("status")
    public String status;

    @SerializedName("checksum")
    public String serverChecksum;

    public transient String serverDataLocalChecksum;

    @SerializedName("data")
    public List<TopicCompletion> topics;
}
