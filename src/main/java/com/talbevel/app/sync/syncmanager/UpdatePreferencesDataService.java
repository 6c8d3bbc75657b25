package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Worker started after a login and after a sync: copies the signed-in user's build settings
 * (latest and available build, available build name) from user_setting into the app preferences
 * that the update checks read, then reports success.
 */
public class UpdatePreferencesDataService extends UIBaseActivity implements Runnable {

	public UpdatePreferencesDataService() {
		entityClassName = UpdatePreferencesDataService.class.getSimpleName();
		serviceName = "update_preferences_data";
	}

	@Override
	public void run() {
		try {
			ArrayList<ArrayList<String>> rows = DBAdapter.selectRows(
					"SELECT latestapk_version, available_build, available_build_name FROM user_setting WHERE user_id=?",
					ApplicationUtil.userId);
			if (!rows.isEmpty()) {
				ArrayList<String> row = rows.get(0);
				SharedPreferences.Editor editor = getContext().getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO,
						Context.MODE_PRIVATE).edit();
				editor.putInt("latestapk_version", number(row.get(0)));
				editor.putInt("available_build", number(row.get(1)));
				editor.putString("available_build_name", row.get(2) == null ? "" : row.get(2));
				editor.commit();
			}
			setServiceResponse(rows);
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	public static int number(String value) {
		return value == null || !value.trim().matches("\\d+") ? 0 : Integer.parseInt(value.trim());
	}
}
