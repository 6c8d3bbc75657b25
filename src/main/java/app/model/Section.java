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
}
