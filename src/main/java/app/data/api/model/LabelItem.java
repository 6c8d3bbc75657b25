/*
 * Gson maps one label row onto this object. label_key identifies the text, and each language field
 * holds its translation under the JSON key of that language's English name. The getters return the
 * values unchanged, and a missing language gives null.
 */
package app.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A label of the app in each language, by its key.
 */
public class LabelItem {

    @SerializedName("label_key")
    public String labelKey;

    @SerializedName("english")
    public String english;

    @SerializedName("spanish")
    public String spanish;

    @SerializedName("arabic")
    public String arabic;

    @SerializedName("french")
    public String french;

    @SerializedName("zulu")
    public String zulu;

    public String getLabelKey() {
        return labelKey;
    }

    public String getEnglish() {
        return english;
    }

    public String getSpanish() {
        return spanish;
    }

    public String getArabic() {
        return arabic;
    }

    public String getFrench() {
        return french;
    }

    public String getZulu() {
        return zulu;
    }
}
