package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The colours of a university: "theme" is the main colour, "accent" the second one.
 */
public class UniversityColor {

    @SerializedName("theme")
    public ColorCode theme;

    @SerializedName("accent")
    public ColorCode accent;

    /**
     * One colour as "#rrggbb" text.
     */
    public static class ColorCode {

        @SerializedName("code")
        public String code;
    }
}
