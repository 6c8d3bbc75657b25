/*
 * One time slot: a day with start and end, all strings.
 */
package app.model;

public class Slot {
  public String day;
  public String start;
  public String end;
}
