/*
 * Holds one string key and its string value as public fields.
 */
package app.model;

public class KeyValuePair {
  public String key;
  public String value;
}
