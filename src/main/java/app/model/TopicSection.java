package app.model;

import java.util.List;

/**
 * Section with an id, title, subtitle and a list of string pairs.
 */
public class TopicSection {

    public String id;
    public List<StringPair> items;
    public String title;
    public String subtitle;

    /**
     * Reply fields: status, the checksum ResponseParser computed over the data it received, and
     * the server's checksum.
     */
    public String status;
    public String checksum;
    public String serverChecksum;
}
