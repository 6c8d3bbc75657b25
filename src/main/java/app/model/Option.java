/*
 * One option with a value, a label, an integer rank and an array of AddedChildInfo children.
 */
package app.model;

public class Option {
  public String value;
  public String label;
  public int rank;
  public AddedChildInfo[] children;
}
