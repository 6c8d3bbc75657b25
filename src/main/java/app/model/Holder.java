/*
 * The constructor builds two local string lists and keeps no state.
 */
package app.model;

import java.util.ArrayList;

public class Holder {
  public Holder() {
    ArrayList<String> h1st = new ArrayList<>();
    ArrayList<String> h2nd = new ArrayList<>();
  }
  
}
