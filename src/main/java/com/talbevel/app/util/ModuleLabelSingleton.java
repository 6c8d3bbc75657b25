package com.talbevel.app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds the module labels of the current language, label key to text, as read from the
 * module_label table (filled from the server's menu labels).
 */
public class ModuleLabelSingleton {

	public static HashMap<String, String> moduleLabelHashMap = new HashMap<String, String>();

	public static HashMap<String, String> getModuleLabelHashMap() {
		return moduleLabelHashMap;
	}

	/**
	 * Returns the module_label column of the device language: en, sp (Spanish), ar, zu or fr;
	 * any other language gives en.
	 */
	public static String getCurrentLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale == null ? "" : locale.getLanguage();
		if ("es".equals(language)) {
			return "sp";
		}
		if ("ar".equals(language) || "zu".equals(language) || "fr".equals(language)) {
			return language;
		}
		return "en";
	}
}
