/*
 * Gson maps one menu entry from JSON. The "id" and "moduleid" keys bind to ints that default to 0
 * when missing, while every other key stays a string that is null when absent. Getters return each
 * field unchanged, and there are no setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a menu file: a section header or a menu item.
 */
public class MenuEntry {

    /**
     * If "id" holds text that is not a number, Gson's int binding fails for the whole entry
     * instead of leaving 0.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("moduleid")
    public int moduleId;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("label")
    public String label;

    @SerializedName("labelkey")
    public String labelKey;

    @SerializedName("icon")
    public String icon;

    @SerializedName("status")
    public String status;

    @SerializedName("type")
    public String type;

    /**
     * Sequence, level and submenuflag are strings, so ordering or nesting by them needs parsing
     * first; as text, "10" sorts before "2".
     */
    @SerializedName("sequence")
    public String sequence;

    @SerializedName("level")
    public String level;

    @SerializedName("submenuflag")
    public String subMenuFlag;

    public int getId() {
        return id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getSequence() {
        return sequence;
    }

    public String getLevel() {
        return level;
    }

    public String getSubMenuFlag() {
        return subMenuFlag;
    }
}
