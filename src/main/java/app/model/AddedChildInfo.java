package app.model;

/**
 * One child in the "info" array of the add-child reply: the member's server id, names, e-mail and
 * the token its data is synced with.
 */
public class AddedChildInfo {
  public int id;
  public String firstname;
  public String lastname;
  public String email;
  public String token;
}
