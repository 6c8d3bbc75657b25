package app.model;

/**
 * Message draft kept in public fields; they stay null or 0 until assigned.
 */
public class Draft {
  public int priority;
  public String subject;
  public String recipient;
  public String author;
  public String body;
  public String folder;

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setSubject(String notes) {
    this.subject = notes;
  }

  /**
   * The registration reply's status: 1 registered, 0 already registered, 2 not accepted.
   */
  public int status;
}
