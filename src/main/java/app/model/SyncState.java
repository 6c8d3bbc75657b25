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

    /**
     * The reply body under the names some workers read it by; the network layer fills them
     * with the same text as name. value holds the server's "checksum" header when it sent one.
     */
    public String data;
    public String response;

    @Override
    public String toString() {
        return name;
    }
}
