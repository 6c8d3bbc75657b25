/*
 * Exercises the SQLite layer through DBAdapter and the entity classes, on a database rebuilt
 * before every test. It covers the schema version and upgrade, parent and kid rows, course
 * completion, events per kid, notifications, quizzes, the class data model's student load and wall
 * paging. Tests write rows with raw inserts or entity save methods, then read them back through
 * the entity queries. Many of those queries filter by the static ids in ApplicationUtil (userId,
 * memberUserId, currentMemberUserId), so each test sets the ids it needs before saving or reading.
 */
package com.talbevel.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.ActivityWallEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationUtil;

import app.core.model.entity.TimeTableEvent;
import app.model.AddedChildInfo;
import app.model.CourseCompletionResponse;
import app.model.Option;
import app.model.QuizData;
import app.model.TimeTableEventDetail;
import app.ui.data.ClassDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The schema DatabaseHelper builds, opened through DBAdapter, and the DAO paths the parent app's
 * login, dashboard, timetable and notifications run on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

	private Application app;

	/**
	 * Closes and drops the static DBAdapter instance and helper so that getInstance builds a new
	 * one. The context is set before that rebuild. createTables and updateTables then lay down the
	 * schema.
	 */
	@Before
	public void openFreshDatabase() {
		app = RuntimeEnvironment.getApplication();
		ApplicationUtil.setApplicatioContext(app);
		DBAdapter.closeDatabase();
		DBAdapter.releaseDatabaseInstance();
		DBAdapter.databaseHelper = null;
		// The static user ids are cleared so no filter from an earlier test leaks into this one.
		ApplicationUtil.userId = "";
		ApplicationUtil.memberUserId = "";
		ApplicationUtil.currentMemberUserId = "";
		DBAdapter.getInstance(app);
		DBAdapter.createTables();
		DBAdapter.updateTables();
	}

	/**
	 * Closing after each test means the next setup starts from a closed database.
	 */
	@After
	public void closeDatabase() {
		DBAdapter.closeDatabase();
	}

	/**
	 * Counts the app's tables in sqlite_master, leaving out SQLite's internal ones whose names
	 * start with "sqlite_".
	 */
	private static int tableCount() {
		return Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'"));
	}

	@Test
	public void schemaIsCreatedAtVersion19AndOlderDatabasesAreUpgraded() {
		// A fresh database is at version 19 with more than 100 tables, and its login_user_value
		// configuration starts at "0".
		assertEquals(19, DBAdapter.storedVersion());
		assertTrue(tableCount() > 100);
		assertEquals("0", new UserEntity(app).getConfigurationInfo("login_user_value"));
		// Kept to compare against the table count after the upgrade.
		int freshTables = tableCount();

		// A version-18 database: everything but step 18→19's promotion table, holding a user.
		ContentValues user = new ContentValues();
		user.put("first_name", "Maria");
		new UserEntity(app).saveUserDataInDB(user, "10");
		// Dropping promotion and setting version 18 gives the state before step 18→19. Closing
		// makes the next updateTables reopen the database and find version 18.
		DBAdapter.getDatabase().execSQL("DROP TABLE promotion");
		DBAdapter.getDatabase().setVersion(18);
		DBAdapter.closeDatabase();
		assertEquals(18, DBAdapter.storedVersion());

		DBAdapter.updateTables();

		assertEquals(19, DBAdapter.storedVersion());
		// The same count as a fresh schema shows the upgrade added exactly the missing table.
		assertEquals(freshTables, tableCount());
		assertEquals("0", DBAdapter.selectValue("SELECT COUNT(*) FROM promotion"));
		// Rows written before the upgrade survive it.
		assertEquals("Maria", DBAdapter.selectValue("SELECT first_name FROM user WHERE user_server_id=?", "10"));
	}

	@Test
	public void loginAndSiteInfoUsersAreReadBackAsTheParentAndItsKids() {
		UserEntity userEntity = new UserEntity();
		// The parent as login stores it, then its members as the site info lists them.
		ContentValues parent = new ContentValues();
		parent.put("first_name", "Maria");
		parent.put("last_name", "Lee");
		parent.put("role", "parent");
		// The parent is saved under server id 10, and its settings row under the same id holds its
		// token.
		userEntity.saveUserDataInDB(parent, "10");
		ContentValues parentSetting = new ContentValues();
		parentSetting.put("token", "parent-token");
		parentSetting.put("current_login", 1700000000L);
		userEntity.saveUserSettingDataInDB(parentSetting, "10");
		// Each member gets a user row and a settings row, both keyed by its server id.
		for (String[] member : new String[][]{{"21", "Ana", "member-token-21"}, {"22", "Ben", "member-token-22"}}) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_server_id", member[0]);
			contentValues.put("role", "member");
			contentValues.put("first_name", member[1]);
			userEntity.saveUserDataInDB(contentValues, member[0]);
			ContentValues updateValues2 = new ContentValues();
			updateValues2.put("user_id", member[0]);
			updateValues2.put("token", member[2]);
			userEntity.saveUserSettingDataInDB(updateValues2, member[0]);
		}
		// A member's own site info fills its row and settings.
		ApplicationUtil.getInstance().updateQuery("update user set last_name='Lee', groups='5B' where user_server_id='21'", app);
		ContentValues memberSetting = new ContentValues();
		memberSetting.put("enrolled_courses", "2");
		userEntity.updateUserSettingParentDataInDB(memberSetting, "21");
		// A child added later comes from the add-child reply.
		AddedChildInfo added = new AddedChildInfo();
		added.id = 23;
		added.firstname = "Cleo";
		added.lastname = "Lee";
		added.token = "member-token-23";
		Option reply = new Option();
		reply.children = new AddedChildInfo[]{added};
		// inserChildInfo stores each child of the reply along with its token in settings, as the
		// check on kid 23 shows.
		userEntity.inserChildInfo(reply);

		// The id read back is the parent's, 10, not one of the members'.
		assertEquals("10", userEntity.getUserIdFromDB());
		assertEquals("parent-token", userEntity.getParentAccesToken());
		ArrayList<ArrayList<String>> kids = new UserEntity(app).getKids();
		// getKids rows are [id, first name, last name, group] in insertion order, with null where
		// a value was never set, as for 22.
		assertEquals(Arrays.asList("21", "Ana", "Lee", "5B"), kids.get(0));
		assertEquals(Arrays.asList("22", "Ben", null, null), kids.get(1));
		assertEquals(Arrays.asList("23", "Cleo", "Lee", null), kids.get(2));
		assertEquals(3, kids.size());
		assertEquals("member-token-23", userEntity.getUserSettings("token", "23"));
		assertEquals("2", userEntity.getUserSettings("enrolled_courses", "21"));

		// The dashboard's progress for the first kid, after the completion sync.
		ApplicationUtil.memberUserId = "21";
		CourseCompletionResponse completion = new Gson().fromJson("{\"status\":\"success\",\"data\":["
				+ "{\"id\":\"7\",\"completion\":\"100\"},{\"id\":\"8\",\"completion\":\"50\"}]}", CourseCompletionResponse.class);
		// Saved under memberUserId 21: course 7 at 100 and course 8 at 50.
		assertTrue(DBAdapter.getInstance(app).saveCourseCompletion(completion, app));
		ApplicationUtil.currentMemberUserId = "21";
		// The result is [course count, average percent, summary]. The average is (100 + 50) / 2 =
		// 75, and only course 7 reached 100, hence "1 of 2 courses completed".
		assertEquals(Arrays.asList("2", "75", "1 of 2 courses completed"), new CourseEntity(app).getAllCoursePercentageChild());
	}

	@Test
	public void syncedEventsAreReadBackByTheTimetableOfTheirKid() {
		// A day's start time. The events start at day+600 and day+3600, and at day+87000, which
		// falls on the next day.
		long day = 1_700_006_400L;
		String page = "{\"status\":\"success\",\"totalcount\":3,\"data\":["
				+ "{\"id\":\"501\",\"name\":\"Maths\",\"description\":\"Fractions\",\"courseid\":\"7\",\"eventtype\":\"course\",\"timestart\":\"" + (day + 3600) + "\",\"timeduration\":\"2700\",\"location\":\"Room 4\"},"
				+ "{\"id\":\"502\",\"name\":\"Art\",\"courseid\":\"7\",\"eventtype\":\"course\",\"timestart\":\"" + (day + 600) + "\",\"timeduration\":\"1800\"},"
				+ "{\"id\":\"503\",\"name\":\"Trip\",\"courseid\":\"7\",\"eventtype\":\"course\",\"timestart\":\"" + (day + 86400 + 600) + "\",\"timeduration\":\"600\"}]}";
		// The page is saved for parent 10 and member 21.
		ApplicationUtil.userId = "10";
		ApplicationUtil.memberUserId = "21";
		assertTrue(DBAdapter.getInstance(app).saveEventList(new Gson().fromJson(page, EventListArraySerializedDTO.class), app));
		// The same page again updates the stored events instead of adding them twice.
		assertTrue(DBAdapter.getInstance(app).saveEventList(new Gson().fromJson(page, EventListArraySerializedDTO.class), app));

		// Reading filters by currentMemberUserId, so it must match the member the events were
		// saved for.
		ApplicationUtil.currentMemberUserId = "21";
		// The window [day, day+86400) holds Art (day+600) and Maths (day+3600) in start order.
		// Trip lies outside it. The count of 2 also shows the second save added no duplicates.
		ArrayList<TimeTableEvent> events = new EventsEntity(app).getParentTimeTableEvent(day, day + 86400);
		assertEquals(2, events.size());
		assertEquals("502", events.get(0).serverId);
		assertEquals("Art", events.get(0).title);
		assertEquals(String.valueOf(day + 600), events.get(0).startTime);
		assertEquals("Maths", events.get(1).title);
		TimeTableEventDetail detail = new EventsEntity(app).getTimeTableEventDetailAll("501");
		// The end is start plus duration: day+3600+2700 = day+6300.
		assertEquals(String.valueOf(day + 3600 + 2700), detail.endTimeStamp);
		// The stored location comes back as resourceName.
		assertEquals("Room 4", detail.resourceName);

		// Another member sees none of these events, since they are stored per member.
		ApplicationUtil.currentMemberUserId = "22";
		assertTrue(new EventsEntity(app).getParentTimeTableEvent(day, day + 86400).isEmpty());
	}

	@Test
	public void addedNotificationsAreCountedUnreadUntilTheirModuleIsRead() {
		NotificationEntity notifications = new NotificationEntity(app);
		// Three pushes: two of type message and one of type forum.
		String[] pushes = {"{\"activity_type\":\"message\",\"activity_id\":\"1\"}", "{\"activity_type\":\"message\",\"activity_id\":\"2\"}",
				"{\"activity_type\":\"forum\",\"activity_id\":\"3\"}"};
		for (String push : pushes) {
			notifications.addNotification(push, 1, new Gson().fromJson(push, SNSDataDTO.class));
		}
		// Added with 0 instead of 1, this push also waits as pending, and the row id returned here
		// identifies it.
		long pending = notifications.addNotification(pushes[0], 0, new Gson().fromJson(pushes[0], SNSDataDTO.class));

		// Unread counts are grouped by activity type: forum 1, and message 3, which is the two
		// from the loop plus the pending one.
		assertEquals(Arrays.asList(Arrays.asList("forum", "1"), Arrays.asList("message", "3")),
				notifications.getNewNotificationUnread(app));
		// Marking the message module read removes all three message notifications from the unread
		// counts.
		notifications.updateNotficationModule("message");
		assertEquals(Arrays.asList(Arrays.asList("forum", "1")), notifications.getNewNotificationUnread(app));

		// Pending rows are [row id, raw push], and only the notification added with 0 is among
		// them.
		ArrayList<ArrayList<String>> waiting = notifications.getPendingNotification(null);
		assertEquals(Arrays.asList(Arrays.asList(String.valueOf(pending), pushes[0])), waiting);
		// Clearing the pending one leaves the forum notification still unread.
		notifications.updateNotfication(String.valueOf(pending));
		assertTrue(notifications.getPendingNotification(null).isEmpty());
		assertFalse(notifications.getNewNotificationUnread(app).isEmpty());
		// An event id with no stored row gives a null detail.
		assertNull(new EventsEntity(app).getTimeTableEventDetailAll("none"));
	}

	@Test
	public void aQuizIsReadBackWithItsQuestions() {
		ContentValues quiz = new ContentValues();
		quiz.put("quiz_server_id", "871");
		quiz.put("name", "Fractions check");
		// The quiz and its questions are linked only by the server id "871" in quiz_server_id and
		// quiz_id.
		DBAdapter.getDatabase().insert("quiz", null, quiz);
		for (String question : new String[]{"Add 1/2 and 1/3", "Add 1/4 and 1/6"}) {
			ContentValues row = new ContentValues();
			row.put("quiz_id", "871");
			row.put("description", question);
			DBAdapter.getDatabase().insert("question", null, row);
		}

		QuizData data = new QuizEntity(app).getQuizAllQuestions("871", "11", "801");

		// The quiz name is read back in middleName.
		assertEquals("Fractions check", data.middleName);
		// Questions come back in the order they were inserted.
		assertEquals("Add 1/4 and 1/6", data.questionList.get(1).description);
		assertEquals(2, data.questionList.size());
	}

	@Test
	public void theAttendanceScreensStudentLoadIsReportedEvenWithNoStudents() throws Exception {
		ClassDataModel model = new ClassDataModel(app);
		List<Object> reports = new ArrayList<Object>();
		// The model reports through observers, so each report is collected here.
		model.addObserver((observable, report) -> reports.add(report));

		// The course has no stored students, and the result arrives later, so the loop below polls
		// for it.
		model.loadStudents("Mathematics 5A", "", "11", "");

		// Waits at most 10 seconds. Each pass runs pending main-looper messages and sleeps 50 ms
		// so background work can post its result.
		long end = System.currentTimeMillis() + 10000;
		// The wait ends on a Bundle report carrying the studentNotloaded key.
		while (reports.stream().noneMatch(report -> report instanceof Bundle && ((Bundle) report).containsKey("studentNotloaded"))) {
			assertTrue("no student report", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void theWallsNextPageStartsWithTheEntryItsFirstPageLeftOut() {
		ApplicationUtil.userId = "101";
		// 22 wall entries for user 101, with modified_time rising by one each.
		for (int i = 0; i < 22; i++) {
			ContentValues entry = new ContentValues();
			entry.put("id", i);
			entry.put("user_id", "101");
			entry.put("modified_time", "" + (1718000000 + i));
			DBAdapter.getDatabase().insert("activity_wall", null, entry);
		}
		ActivityWallEntity wall = new ActivityWallEntity(app);

		// as the wall pages: 20 entries shown, the time of the 21st asks for the next page
		ArrayList<String> leftOut = wall.getActivityWallData("0").get(20);
		// Index 20 of the first page is the 21st entry, and its column 5 is the cursor for the
		// next page. That page must begin with the same entry (same column-0 id), so paging
		// neither skips nor repeats it.
		assertEquals(leftOut.get(0), wall.getActivityWallData(leftOut.get(5)).get(0).get(0));
	}
}
