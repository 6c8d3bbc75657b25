package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The submit status of one activity for one user. serverChecksum is the server's checksum of the reply's data and checksum the one ResponseParser computed; succeeded is "true" when the reply's status was success.
 */
public class SubmitStatus {

    @SerializedName("id")
    public String serverId;

    @SerializedName("cmid")
    public String cmid;

    @SerializedName("userid")
    public String userId;

    @SerializedName("submitstatus")
    public String submitStatus;

    public transient String serverChecksum;

    public transient String checksum;

    public transient String succeeded;
}
