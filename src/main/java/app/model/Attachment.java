/*
 * Describes one attached file by name, URL and MIME type.
 */
package app.model;

public class Attachment {
  public String fileName;
  public String url;
  public String mimeType;
}
