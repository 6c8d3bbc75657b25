package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuGroup {

  /**
   * One section header item plus its items. setItems stores the given list without copying.
   */
  @SerializedName("menu_section")
  public MenuItem2 section;
  @SerializedName("menu_items")
  public ArrayList<MenuItem2> items;
  
  public MenuItem2 getSection() {
    return section;
  }

  public ArrayList<MenuItem2> getItems() {
    return items;
  }

  public void setSection(MenuItem2 section) {
    this.section = section;
  }
  public void setItems(ArrayList<MenuItem2> items) {
    this.items = items;
  }
  
 

  public ArrayList<MenuItem2> getMenuItems() {
    return items;
  }
}
