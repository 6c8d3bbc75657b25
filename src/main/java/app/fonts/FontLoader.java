/*
 * Turns bundled asset font files into Typeface objects and caches each one by its asset path in a
 * static map that every instance shares, so later lookups skip createFromAsset. The attribute
 * constructor picks the regular, medium or italic font from the view's textStyle. The other
 * methods store and read a FontStyle name in the private "prefs" preferences.
 */
package app.fonts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talbevel.app.views.FontStyle;

import java.util.HashMap;

public class FontLoader {
	/**
	 * Keyed by asset path. Entries are only ever added, and a failed load is not stored, so that
	 * file is tried again on the next call.
	 */
	public static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

	public final Context context;
	public Typeface typeface;

	public FontLoader(Context context) {
		this.context = context;
	}

	/**
	 * The constructor to load the default font used on any <code>TextView</code> and its derivates
	 * @param context
	 * @param attrs
	 */
	public FontLoader(Context context, AttributeSet attrs) {
		this.context = context;
		// bold maps to the medium font, italic to the italic font, everything else to regular
		final int style = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
		// Combined styles fall to the default: bold|italic gives 3, which matches neither 1 nor 2,
		// so it gets the regular font.
		switch (style) {			
			case Typeface.BOLD:
				typeface = loadTypeface("fonts/Roboto-Medium.ttf", context);
				break;
			case Typeface.ITALIC:
				typeface = loadTypeface("fonts/Roboto-Italic.ttf", context);
				break;
			case Typeface.NORMAL:
			default:
				typeface = loadTypeface("fonts/Roboto-Regular.ttf", context);
		}	
	}

	public static Typeface loadTypeface(String fileName, Context context) {
		Typeface typeface = fontCache.get(fileName);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), fileName);
			} catch (Exception e) {
				return null;
			}
			fontCache.put(fileName, typeface);
		}
		return typeface;
	}
	
	/*
	 * Explicit properties
	 */
	
	public SharedPreferences getPreferences() {
		return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	public FontStyle getFontStyle() {
		// Falls back to Medium when nothing is stored; a stored string that is not a constant name
		// makes valueOf throw IllegalArgumentException.
		String fontPath = getPreferences().getString("FONT_STYLE", FontStyle.Medium.name());
		return FontStyle.valueOf(fontPath);
	}
	
	public void setFontStyle(FontStyle fontStyle) {
		getPreferences().edit()
			.putString("FONT_STYLE", fontStyle.name())
			.commit();
	}


}
