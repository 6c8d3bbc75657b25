/*
 * Gson-mapped contact pair. getPhone and getPhoneNumber both return the same phonenumber value, so
 * the two are interchangeable.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ContactDetails {

  @SerializedName("phonenumber")
  public String phoneNumber;
	@SerializedName("email")
  public String email;

  public String getEmail() {
    return email;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getPhone() {
    return phoneNumber;
  }
}
