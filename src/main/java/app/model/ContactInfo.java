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
}
