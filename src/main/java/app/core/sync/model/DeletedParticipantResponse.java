package app.core.sync.model;

import app.model.CentralServerDTO;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Reply of the deleted participants detail: status, the server's checksum, the checksum ResponseParser computed over "data" (savedChecksum), the reply time and the deleted participants.
 */
public class DeletedParticipantResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("checksum")
    public String serverChecksum;

    public transient String savedChecksum;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("data")
    public ArrayList<CentralServerDTO> details;
}
