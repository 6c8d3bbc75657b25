package app.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the deleted content detail: status, the server's checksum, the checksum ResponseParser computed over "data" (savedChecksum), the version, the courses it covers and the deleted items.
 */
public class DeletedContentDTO {

    @SerializedName("status")
    public String status;

    @SerializedName("version")
    public String version;

    @SerializedName("courses")
    public List<DeletedItemDTO> courses;

    @SerializedName("checksum")
    public String serverChecksum;

    public transient String savedChecksum;

    @SerializedName("data")
    public List<DeletedItemDTO> deletedItems;

    public List<DeletedItemDTO> getDeletedItems() {
        return deletedItems;
    }
}
