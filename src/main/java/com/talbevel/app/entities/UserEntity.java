package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.model.AddedChildInfo;
import app.model.MenuGroup;
import app.model.MenuEntry;
import app.model.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Local store access for the signed-in user and its members (a parent's kids): the user and
 * user_setting rows the login and site-info sync write, the configuration keys, the sync status
 * columns, module labels, menus and marks. The signed-in user is the user row that is not a member,
 * the latest to log in first.
 */
public class UserEntity {

	/**
	 * The module_label columns, one per language.
	 */
	public static final List<String> LABEL_LANGUAGES = Arrays.asList("en", "sp", "ar", "zu", "fr");

	/**
	 * Seconds away after which alertFiveDayLogin shows its dialog: five days.
	 */
	public static final long ALERT_ABSENCE = 5 * 86400L;

	public Context context;

	public UserEntity() {
		this.context = ApplicationUtil.getApplicatioContext();
	}

	public UserEntity(Context context) {
		this.context = context;
	}

	/**
	 * The members, one row each: [user_server_id, first_name, last_name, groups (the class)].
	 */
	public ArrayList<ArrayList<String>> getKids() {
		return DBAdapter.selectRows("SELECT user_server_id, first_name, last_name, groups FROM user"
				+ " WHERE role = 'member' ORDER BY id");
	}

	public String getConfigurationInfo(String key) {
		return DBAdapter.selectValue("SELECT value FROM configuration WHERE key=?", key);
	}

	/**
	 * The stored time under key when it lies more than five days back, otherwise "".
	 */
	public String getConfigurationInfoForAlert(String key) {
		String value = getConfigurationInfo(key);
		try {
			if (ApplicationUtil.getCurrentUnixTime() - Long.parseLong(value.trim()) > ALERT_ABSENCE) {
				return value;
			}
		} catch (NumberFormatException e) {
			ApplicationUtil.loggerInfo(e);
		}
		return "";
	}

	public void updateConfigurationDataInDB(ContentValues values, String key) {
		ContentValues row = new ContentValues(values);
		row.put("key", key);
		DBAdapter.upsert("configuration", row, "key=?", key);
	}

	/**
	 * The signed-in user's id, or "" when nobody is signed in.
	 */
	public String getUserIdFromDB() {
		ArrayList<String> ids = getUserIdsFromDB();
		return ids.isEmpty() ? "" : ids.get(0);
	}

	/**
	 * The ids of the users that are not members, the latest to log in first.
	 */
	public ArrayList<String> getUserIdsFromDB() {
		ArrayList<String> ids = new ArrayList<String>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT u.user_server_id FROM user u"
				+ " LEFT JOIN user_setting us ON us.user_id = u.user_server_id"
				+ " WHERE u.role IS NULL OR u.role != 'member'"
				+ " ORDER BY CAST(us.current_login AS INTEGER) DESC, u.id DESC")) {
			ids.add(row.get(0));
		}
		return ids;
	}

	public boolean checkIfUserExists() {
		return !getUserIdsFromDB().isEmpty();
	}

	/**
	 * True when some user has not finished its first login (user_setting.is_first is yes).
	 */
	public boolean anyUserFirstLogin() {
		return Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM user_setting WHERE is_first='yes'")) > 0;
	}

	/**
	 * One column of the signed-in user's row; column is a user column name.
	 */
	public String getUserData(String column) {
		return DBAdapter.selectValue("SELECT " + column + " FROM user WHERE user_server_id=?", getUserIdFromDB());
	}

	/**
	 * One user_setting column of userId; column is a user_setting column name.
	 */
	public String getUserSettings(String column, String userId) {
		return DBAdapter.selectValue("SELECT " + column + " FROM user_setting WHERE user_id=?", userId);
	}

	public String getParentAccesToken() {
		return DBAdapter.selectValue("SELECT us.token FROM user u JOIN user_setting us ON us.user_id = u.user_server_id"
				+ " WHERE u.role='parent'");
	}

	/**
	 * Stores the user row of user_server_id id: updated when present, inserted otherwise.
	 */
	public void saveUserDataInDB(ContentValues values, String id) {
		ContentValues row = new ContentValues(values);
		row.put("user_server_id", id);
		DBAdapter.upsert("user", row, "user_server_id=?", id);
	}

	/**
	 * Stores the user_setting row of user id: updated when present, inserted otherwise.
	 */
	public void saveUserSettingDataInDB(ContentValues values, String id) {
		ContentValues row = new ContentValues(values);
		row.put("user_id", id);
		DBAdapter.upsert("user_setting", row, "user_id=?", id);
	}

	/**
	 * Updates the signed-in user's row.
	 */
	public void updateUserDataInDB(ContentValues values) {
		DBAdapter.update("user", values, "user_server_id=?", getUserIdFromDB());
	}

	public void updateUserSettingDataInDB(ContentValues values, String userId) {
		DBAdapter.update("user_setting", values, "user_id=?", userId);
	}

	/**
	 * Stores a member's settings from its site info: its user_setting row is updated, or made
	 * when the member has none yet.
	 */
	public void updateUserSettingParentDataInDB(ContentValues values, String memberId) {
		ContentValues row = new ContentValues(values);
		row.put("user_id", memberId);
		DBAdapter.upsert("user_setting", row, "user_id=?", memberId);
	}

	/**
	 * Gives every other user's settings the device's new push token.
	 */
	public void updateGCMTokenForOtherUser(String gcmToken) {
		ContentValues values = new ContentValues();
		values.put("gcm_token", gcmToken);
		DBAdapter.update("user_setting", values, "user_id != ?", ApplicationUtil.userId);
	}

	/**
	 * Stores the children of an add-child reply as members with their sync tokens.
	 */
	public void inserChildInfo(Option childEntity) {
		if (childEntity.children == null) {
			return;
		}
		for (AddedChildInfo child : childEntity.children) {
			ContentValues user = new ContentValues();
			user.put("first_name", child.firstname);
			user.put("last_name", child.lastname);
			user.put("email", child.email);
			user.put("role", "member");
			saveUserDataInDB(user, String.valueOf(child.id));
			ContentValues setting = new ContentValues();
			setting.put("token", child.token);
			saveUserSettingDataInDB(setting, String.valueOf(child.id));
		}
	}

	/**
	 * The signed-in user's profile.
	 */
	public ParticipantListDTO getUserInfo() {
		ParticipantListDTO user = new ParticipantListDTO();
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT user_server_id, first_name, last_name, email, phone1, city, country, role"
				+ " FROM user WHERE user_server_id=?", getUserIdFromDB());
		if (!rows.isEmpty()) {
			ArrayList<String> row = rows.get(0);
			user.participantId = row.get(0);
			user.firstName = row.get(1);
			user.lastName = row.get(2);
			user.email = row.get(3);
			user.phone1 = row.get(4);
			user.city = row.get(5);
			user.country = row.get(6);
			user.role = row.get(7);
		}
		return user;
	}

	/**
	 * [server URL, support e-mail, theme colour, submission mode] of the stored university, or an
	 * empty list when none is stored.
	 */
	public ArrayList<String> universityUserCheck(Context context) {
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT university_baseurl, email, maincolor, uni_submission_type"
				+ " FROM user_unversity_detail ORDER BY modified_time DESC, id DESC LIMIT 1");
		return rows.isEmpty() ? new ArrayList<String>() : rows.get(0);
	}

	/**
	 * Sets one sync status column (course_structure, file_download, image_download) of the
	 * signed-in user.
	 */
	public void updateUserSyncStatus(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		updateUserSettingDataInDB(values, ApplicationUtil.userId);
	}

	public void updateSYNCStatusInDB(String status) {
		updateUserSyncStatus("sync_pending_status", status);
	}

	/**
	 * True when the signed-in user's sync status column is 1 (done).
	 */
	public boolean fetchUserSyncStatus(String column) {
		return "1".equals(getUserSettings(column, ApplicationUtil.userId));
	}

	/**
	 * True when the last course sync did not finish (sync_pending_status is not 1).
	 */
	public boolean fetchSyncStatusFromDB() {
		return !fetchUserSyncStatus("sync_pending_status");
	}

	public boolean courseContenSyncStatus() {
		return fetchUserSyncStatus("course_structure");
	}

	/**
	 * True when the file download is still pending.
	 */
	public boolean fetchFileSyncStatus() {
		return !fetchUserSyncStatus("file_download");
	}

	public boolean fetchImageSyncStatus() {
		return !fetchUserSyncStatus("image_download");
	}

	/**
	 * True when files wait for download (sync_table rows not done).
	 */
	public boolean fetchFileStatus() {
		return Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM sync_table WHERE status=0")) > 0;
	}

	/**
	 * True when images wait for download (sync_image rows not done).
	 */
	public boolean fetchImageStatus() {
		return Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM sync_image WHERE status=0")) > 0;
	}

	/**
	 * Seconds since the signed-in user's last complete sync, or -1 when it never finished one.
	 */
	public long fetchSyncTimeDifference() {
		String lastSync = getUserSettings("last_sync_time", ApplicationUtil.userId);
		try {
			long lastSyncTime = Long.parseLong(lastSync);
			return lastSyncTime > 0 ? ApplicationUtil.getCurrentUnixTime() - lastSyncTime : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The services that failed in the signed-in user's last sync and were not retried yet, one row
	 * each: [service_name].
	 */
	public ArrayList<ArrayList<String>> getSyncFailedList() {
		return DBAdapter.selectRows("SELECT DISTINCT service_name FROM sync_log WHERE user_id=? AND success_status=0 AND sync_status=0",
				ApplicationUtil.userId);
	}

	/**
	 * Marks the failed services as retried.
	 */
	public void updateSyncFailedListStatus() {
		ContentValues values = new ContentValues();
		values.put("sync_status", 1);
		DBAdapter.update("sync_log", values, "user_id=? AND success_status=0", ApplicationUtil.userId);
	}

	/**
	 * [label_key, label] rows in language (en, sp, ar, zu or fr; anything else reads en).
	 */
	public ArrayList<ArrayList<String>> getModuleLabels(Context context, String language) {
		String column = LABEL_LANGUAGES.contains(language) ? language : "en";
		return DBAdapter.selectRows("SELECT label_key, " + column + " FROM module_label");
	}

	/**
	 * Stores the bundled labels and menus, then loads the labels of the current language.
	 */
	public void loadJSONFromAsset(Context context) {
		new UniversityEntity(context).saveBasicTheme();
		HashMap<String, String> labels = new HashMap<String, String>();
		for (ArrayList<String> row : getModuleLabels(context, ModuleLabelSingleton.getCurrentLocale(context))) {
			labels.put(row.get(0), row.get(1));
		}
		ModuleLabelSingleton.moduleLabelHashMap = labels;
	}

	/**
	 * The stored menu: each visible section with its visible items, both in sequence order.
	 */
	public ArrayList<MenuGroup> getModuleMenus(Context context) {
		ArrayList<MenuGroup> groups = new ArrayList<MenuGroup>();
		for (ArrayList<String> section : DBAdapter.selectRows("SELECT menu_id, section_name, menu_icon, menu_type, sequence FROM menus"
				+ " WHERE is_section='1' AND IFNULL(section_status,'1') != '0' ORDER BY sequence")) {
			MenuGroup group = new MenuGroup();
			group.setSection(menuItem(section.get(0), section.get(1), section.get(2), section.get(3), section.get(4)));
			ArrayList<MenuEntry> items = new ArrayList<MenuEntry>();
			for (ArrayList<String> item : DBAdapter.selectRows("SELECT menu_id, menu_name, menu_icon, menu_type, sequence FROM menus"
					+ " WHERE is_section != '1' AND section_name=? AND IFNULL(menu_status,'1') != '0' ORDER BY sequence", section.get(1))) {
				items.add(menuItem(item.get(0), item.get(1), item.get(2), item.get(3), item.get(4)));
			}
			group.setItems(items);
			groups.add(group);
		}
		return groups;
	}

	private static MenuEntry menuItem(String id, String name, String icon, String type, String sequence) {
		MenuEntry item = new MenuEntry();
		item.id = Integer.parseInt(id);
		item.name = name;
		item.icon = icon;
		item.type = type;
		item.sequence = sequence;
		return item;
	}

	/**
	 * The selected kid's (or the signed-in user's) marks of one type in a course, one row each: [activity server id, topic
	 * id, activity name, user marks, highest marks, average marks, topic name].
	 */
	public ArrayList<ArrayList<String>> getMarks(String courseId, String type, boolean recent) {
		return DBAdapter.selectRows("SELECT activity_server_id, topic_id, activity_name, user_marks, hightest_marks, avg_marks, topic_name"
				+ " FROM assignment_marks WHERE course_id=? AND type=? AND user_id=?"
				+ (recent ? " ORDER BY modifiedtime DESC LIMIT 5" : " ORDER BY available_from"),
				courseId, type, DBAdapter.selectedMemberId());
	}

	public ArrayList<ArrayList<String>> getUserAssignmentMarks(String courseId) {
		return getMarks(courseId, "assignment", false);
	}

	public ArrayList<ArrayList<String>> getRecentUserAssignmentMarks(String courseId) {
		return getMarks(courseId, "assignment", true);
	}

	public ArrayList<ArrayList<String>> getUserQuizMarks(String courseId) {
		return getMarks(courseId, "quiz", false);
	}

	public ArrayList<ArrayList<String>> getRecentUserQuizMarks(String courseId) {
		return getMarks(courseId, "quiz", true);
	}
}
