package app.data.api.model;

import app.model.MenuGroup;
import com.google.gson.annotations.SerializedName;

/**
 * A menu file: its sections, each a section item and its menu items.
 */
public class MenuConfig {

    @SerializedName("sections")
    public MenuGroup[] sections;

    public MenuGroup[] getSections() {
        return sections;
    }
}
