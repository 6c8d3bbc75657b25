package app.model;

import java.util.List;

/**
 * Contact entry with attachments; items is null until assigned, not an empty list.
 */
public class ContactInfo {
  public String value;
  public String label;
  public String kind;
  public String source;
  public List<Attachment> items;

  /**
   * Reply fields of a survey response: status, the server's checksum, the checksum
   * ResponseParser computed over the data it received, and the survey's id.
   */
  public String status;
  public String checksum;
  public String computedChecksum;
  public String entityId;
}
