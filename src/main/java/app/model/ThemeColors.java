/*
 * Gson mapping of header and main color strings; only color has a getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ThemeColors {
    @SerializedName("headercolor")
    public String headerColor;
    @SerializedName("color")
    public String color;

    public String getColor() {
        return color;
    }
}
