package app.model;

/**
 * Holds a fixed set of 4 string items
 */
public class FourStringRecord {
    /**
     * All four slots start null and are assigned directly, with no checks.
     */
    public String first;
    public String second;
    public String third;
    public String fourth;
}
