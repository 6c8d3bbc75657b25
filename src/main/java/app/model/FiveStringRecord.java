package app.model;

/**
 * Holds a fixed set of 5 string items
 */
public class FiveStringRecord {
    /**
     * All five slots start null and are assigned directly, with no checks.
     */
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
}
