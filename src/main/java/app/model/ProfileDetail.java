/*
 * User profile record in plain string fields that map by name, with getters returning fields
 * directly. setDraftFirstName and setDraftLastName write draftFirstName and draftLastName and
 * leave firstName and lastName unchanged, so getFirstName and getLastName keep returning the
 * loaded values until those fields are assigned directly. setBirthDate writes birthDate, which has
 * no getter here.
 */
package app.model;

public class ProfileDetail {
  public String postcode;
  public String email;
  public String bio;
  public String middleName;
  public String website;
  public String city;
  public String firstName;
  public String gender;
  public String region;
  public String phone;
  public String company;
  public String lastName;
  public String birthDate;
  public String avatarUrl;
  public String country;
  public String nationality;
  public String address;
  public String occupation;

  public String draftFirstName;
  public String draftLastName;

  public String getFirstName() {
    return firstName;
  }

  public String getEmail() {
    return email;
  }

  public String getPhone() {
    return phone;
  }

  public String getGender() {
    return gender;
  }

  public String getMiddleName() {
    return middleName;
  }

  public String getBio() {
    return bio;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getLastName() {
    return lastName;
  }

  public String getAddress() {
    return address;
  }

  public String getCountry() {
    return country;
  }

  public String getPostcode() {
    return postcode;
  }

  public String getRegion() {
    return region;
  }

  public String getCompany() {
    return company;
  }

  public String getCity() {
    return city;
  }

  public String getWebsite() {
    return website;
  }

  public void setDraftFirstName(String newName) {
    draftFirstName = newName;
  }

  public void setDraftLastName(String newName) {
    draftLastName = newName;
  }

  public void setBirthDate(String newName) {
    birthDate = newName;
  }

  /**
   * topicName has no accessor, so code reads and writes the field directly.
   */
  public String topicName;
}
