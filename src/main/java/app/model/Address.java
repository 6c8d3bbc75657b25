/*
 * Holds a postal address as four public, unvalidated string fields.
 */
package app.model;

public class Address {
  public String line1;
  public String line2;
  public String city;
  public String postalCode;
}
