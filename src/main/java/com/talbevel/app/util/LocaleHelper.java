package com.talbevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Keeps the language the user chose and applies it to a context, so screens show their texts in
 * it whatever the device language is.
 */
public class LocaleHelper {

	public static final String PREFS_NAME = "locale_helper";
	public static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

	/** Applies the chosen language (the device's until one is chosen). */
	public static Context onAttach(Context context) {
		return onAttach(context, getLanguage(context));
	}

	/** Keeps the language and returns a context showing texts in it. */
	public static Context onAttach(Context context, String language) {
		preferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return context.createConfigurationContext(configuration);
		}
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return context;
	}

	public static String getLanguage(Context context) {
		return preferences(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
