/*
 * Describes a link by URL, icon, display text and target.
 */
package app.model;

public class Link {
  public String url;
  public String icon;
  public String text;
  public String target;
}
