/*
 * Holds the sign-up form values as plain strings. Every field is transient, so Java serialization
 * and Gson with its default settings skip them, and sending code must read the fields directly.
 */
package app.core.common.model;

/**
 * The details a student signs up with.
 */
public class SignupDetails {

    public transient String firstName;

    public transient String lastName;

    public transient String email;

    public transient String mobileNo;

    public transient String countryCode;

    public transient String country;

    public transient String lang;

    public transient String imei;

    public transient String organization;

    public transient String agree;

    public transient String agreeDate;

    public transient String timeCreated;

    public transient String firstAccess;

    public transient String source;

    public transient String medium;

    public transient String campaign;
}
