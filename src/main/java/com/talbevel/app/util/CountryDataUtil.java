package com.talbevel.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The country list of the sign-up and login forms, kept in country_data (server_id,
 * country_short_name, country_full_name, country_code).
 */
public class CountryDataUtil {

	/** The server's country list: a JSON array of objects named like country_data's columns. */
	public static final String COUNTRY_LIST_PATH = "/get_countries.php";

	/** Fills an empty country_data with the countries the device knows (ISO code and English name). */
	public static void setCountryListINDB(Context context) {
		ApplicationUtil util = ApplicationUtil.getInstance();
		if (util.getCountDataFromQuery("SELECT count(*) FROM country_data", context) > 0) {
			return;
		}
		for (String code : Locale.getISOCountries()) {
			ContentValues values = new ContentValues();
			values.put("server_id", code);
			values.put("country_short_name", code);
			values.put("country_full_name", new Locale("", code).getDisplayCountry(Locale.ENGLISH));
			util.saveCourseInDB("country_data", null, values, context);
		}
	}

	/**
	 * Adds or updates the countries the school's server lists, with their dialling codes. Does
	 * nothing while no server is known or the device is offline.
	 */
	public static void checkNewCountryOnServer(Context context) {
		String serviceUrl = ApplicationConstantBase.SERVICE_URL;
		if (serviceUrl == null || serviceUrl.isEmpty() || !ApplicationUtil.checkInternetConn(context)) {
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + COUNTRY_LIST_PATH).openConnection();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				ApplicationUtil.copy(connection.getInputStream(), body);
			} finally {
				connection.disconnect();
			}
			JSONArray countries = new JSONArray(body.toString("UTF-8"));
			SQLiteDatabase database = ApplicationUtil.database(context);
			for (int i = 0; i < countries.length(); i++) {
				JSONObject country = countries.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("server_id", country.getString("server_id"));
				values.put("country_short_name", country.optString("country_short_name"));
				values.put("country_full_name", country.optString("country_full_name"));
				values.put("country_code", country.optInt("country_code"));
				database.insertWithOnConflict("country_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}
}
