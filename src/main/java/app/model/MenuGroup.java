/*
 * Gson-mapped menu group: one section entry from menu_section and its entries from menu_items.
 * getItems and getMenuItems return the same list, and setItems replaces it for both.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuGroup {

  @SerializedName("menu_section")
  public MenuEntry section;
  @SerializedName("menu_items")
  public ArrayList<MenuEntry> items;
  
  public MenuEntry getSection() {
    return section;
  }

  public ArrayList<MenuEntry> getItems() {
    return items;
  }

  public void setSection(MenuEntry section) {
    this.section = section;
  }
  public void setItems(ArrayList<MenuEntry> items) {
    this.items = items;
  }
  
 

  public ArrayList<MenuEntry> getMenuItems() {
    return items;
  }
}
