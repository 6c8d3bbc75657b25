package app.model;

import java.util.List;

public class Section {
  public String title;
  public String description;
  public String startDate;
  public String endDate;
  /**
   * Events of this section; null until assigned.
   */
  public List<Event> items;

  /**
   * Reply fields: status, the server's checksum, the checksum ResponseParser computed over the
   * data it received, and the value kept for the next call (the reply's maxdate).
   */
  public String status;
  public String checksum;
  public String localChecksum;
  public String checksumValue;
}
