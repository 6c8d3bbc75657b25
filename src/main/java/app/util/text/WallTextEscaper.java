package app.util.text;

import android.text.TextUtils;

/**
 * Prepares names and titles for the activity-wall messages. The wall shows these texts as HTML,
 * so markup characters in a name are escaped and appear as typed.
 */
public final class WallTextEscaper {

    private WallTextEscaper() {
    }

    /**
     * Escapes &lt;, &gt;, &amp; and quotes. A null text (for example a course that was not found)
     * gives an empty text.
     */
    public static String sanitize(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /** The same clean-up as {@link #sanitize(String)}. */
    public static String formatText(String text) {
        return sanitize(text);
    }
}
