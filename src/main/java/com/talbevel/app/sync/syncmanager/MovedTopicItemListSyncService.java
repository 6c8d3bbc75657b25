/*
 * Makes one request with no paging: run posts it, and saveMovedItems applies the reply inside a
 * transaction. The boolean result goes to reportDownload, which reports success or a network
 * failure. A null reply counts as a failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sync worker for the course items that a teacher moved to another topic since the last sync.
 * Each entry of the reply names the item's course module (entityid) and its new topic (topicid,
 * topicname); the item's rows in the module tables (activities, quizzes, resources, pages,
 * SCORM) move to that topic. The newest entitytime is kept in checksum_users.
 */
public class MovedTopicItemListSyncService extends SyncBaseActivity implements Runnable {

	/**
	 * Pairs of table and the column that holds its topic id, since the column name differs between
	 * tables; each moved item updates all five tables.
	 */
	public static final String[][] MODULE_TABLES = {{"activities", "topic_server_id"}, {"quiz", "topic_id"},
			{"content", "topic_id"}, {"page_list", "topic_id"}, {"scorm", "topicid"}};

	public MovedTopicItemListSyncService() {
		entityClassName = MovedTopicItemListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_moved_topic_items";
	}

	@Override
	public void createRequestParams() {
		String stored = DBAdapter.selectValue("SELECT checksum_value FROM checksum_users WHERE service_name=? AND user_id=?",
				serviceName, lgnDTO.userId);
		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", serviceName);
		inputParams.put("userid", lgnDTO.userId);
		// An empty stored value sends "0", which asks for every move.
		inputParams.put("lasttimemodified", stored.isEmpty() ? "0" : stored);
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", "" + lgnDTO.timestamp);
		serviceURL = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction=" + serviceName;
		setInputParameters(inputParams);
	}

	public boolean saveMovedItems(SyncState reply) {
		String status = ResponseParser.status(ResponseParser.getInstance().root(ResponseParser.body(reply)));
		// "datablank" means nothing moved, and the run counts as a success; any other status apart
		// from "success" fails it.
		if ("datablank".equals(status)) {
			return true;
		}
		if (!"success".equals(status)) {
			return false;
		}
		final ArrayList<CentralServerDTO> items = ResponseParser.getInstance().parseChecksumList(reply);
		return DBAdapter.inTransaction(new Runnable() {
			@Override
			public void run() {
				String newest = null;
				for (CentralServerDTO item : items) {
					// Entries with no module id or with "-1" are skipped and do not count toward
					// the newest time.
					if (item.entityId == null || item.entityId.equals("-1")) {
						continue;
					}
					for (String[] table : MODULE_TABLES) {
						ContentValues values = new ContentValues();
						values.put(table[1], item.topicId);
						values.put("topic_name", item.topicName);
						// Matches rows by course module id; a table that has no row for that
						// module is left as it was.
						DBAdapter.update(table[0], values, "cmid=?", item.entityId);
					}
					// Times are compared as strings, so "250" beats "130"; the largest string seen
					// becomes the stored checksum.
					if (item.entityTime != null && (newest == null || item.entityTime.compareTo(newest) > 0)) {
						newest = item.entityTime;
					}
				}
				// The checksum is left unchanged when no entry carried a time.
				if (newest != null) {
					DBAdapter.saveChecksum(serviceName, lgnDTO.userId, newest);
				}
			}
		});
	}

	@Override
	public void run() {
		reportDownload(() -> {
			SyncState reply = getResponseFromServer();
			return reply != null && saveMovedItems(reply);
		});
	}
}
