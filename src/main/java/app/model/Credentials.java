/*
 * Carries a username and password as public string fields.
 */
package app.model;

public class Credentials {
	public String username;
	public String password;	
}
