/*
 * Holds a location fix as string longitude, latitude, altitude and accuracy.
 */
package app.model;

public class Coordinates {

  public String longitude;
  public String latitude;
  public String altitude;
  public String accuracy;
}
