package app.model;

/**
 * The login details a sync service sends with its request.
 */
public class LoginDTO {

    public transient String username;

    public transient String password;

    public transient String token;
}
