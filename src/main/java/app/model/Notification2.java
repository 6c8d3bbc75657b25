/*
 * Holds a notification's author, subject, body, link, folder, title, recipient, creation time and
 * read flag, plus the quiz review fields below. No field is annotated, so any JSON mapping uses
 * the Java field names. read and fromPractice default to false. Getters return fields directly and
 * there are no setters.
 */
package app.model;

public class Notification2 {
  public String author;
  public String subject;
  public String body;
  public String link;
  public String folder;
  public String title;
  public String recipient;
  public String created;
  public boolean read;

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public String getCreated() {
    return created;
  }

  public String getSubject() {
    return subject;
  }

  public String getLink() {
    return link;
  }

  public String getAuthor() {
    return author;
  }

  public String getRecipient() {
    return recipient;
  }

  public boolean isRead() {
    return read;
  }

  public String getFolder() {
    return folder;
  }

  /**
   * A question of a quiz attempt review: the question, the user's answer and the correct one.
   */
  public String questionServerId;
  public String questionType;
  public String questionText;
  public String myAnswerId;
  public String myAnswerText;
  public String correctAnswerId;
  public String correctAnswerText;
  public boolean fromPractice;
}
