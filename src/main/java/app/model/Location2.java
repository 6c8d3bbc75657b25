package app.model;

public class Location2 {
  public String id;
  /**
   * Coordinates are strings. Nothing checks their range, and callers that parse them must handle
   * null or non-numeric text.
   */
  public String longitude;
  public String latitude;
  public String name;
  public String note;
  public String country;
  public String city;
  public String street;
  public String state;
  public String zip;

  public String getCountry() {
    return country;
  }

  public String getCity() {
    return city;
  }

  public String getId() {
    return id;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getStreet() {
    return street;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getName() {
    return name;
  }

  public String getNote() {
    return note;
  }

  public String getState() {
    return state;
  }

  public String getZip() {
    return zip;
  }

}
