/*
 * Tracks one session's state text, which is start until setState changes it.
 */
package app.model;

public class SessionState {
  public String state = "start";

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }
}
