package app.model;

/**
 * timestamp is a primitive and reads 0 until it is set.
 */
public class SyncState {
    public boolean synced;
    public String value;
    public String name;
    public long timestamp;

    public String getName() {
        return name;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
