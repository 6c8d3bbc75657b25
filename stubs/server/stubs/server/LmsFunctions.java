// Stand-in for the LMS web service the app talks to, which can't be had here (see README, "Stand-ins").
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The LMS stand-in's endpoints and its table of web-service functions. Each reply is computed from
 * LmsStore and the request: login checks the password and issues a token, every function needs a
 * valid token and sees only the records of that token's user (a parent also those of the linked
 * children), list functions page and filter the records, and write functions keep what the app
 * sends.
 */
public class LmsFunctions {

	interface Function {
		JsonElement apply(Call call) throws Exception;
	}

	/** One web-service call: the request, the token's user, and the store. */
	static final class Call {
		final LmsServer.Request request;
		final JsonObject user;
		final LmsStore store;

		Call(LmsServer.Request request, JsonObject user, LmsStore store) {
			this.request = request;
			this.user = user;
			this.store = store;
		}

		String userId() {
			return LmsStore.text(user, "id");
		}

		String get(String... names) {
			return request.get(names);
		}
	}

	/** Request parameters that pick records by an id field of the same name (case and '_' ignored). */
	static final List<String> ID_FILTERS = Arrays.asList("courseid", "topicid", "forumid", "discussionid", "quizid",
			"surveyid", "assignmentid", "pageid", "cmid", "moduleid", "eventid", "orgid", "choiceid", "itemids", "graphid",
			"category", "catid", "roomid", "scormid", "stickyid");
	/** Request parameters that ask only for records changed after a time. */
	static final List<String> SINCE = Arrays.asList("lasttimemodified", "lastmsgtimestamp", "lastsendmsgtimestamp",
			"maxtimestamp", "lastmaxtimestamp", "lastmodifiedtime", "lasttimestamp", "lastenroldate",
			"lastdeletedtimestamp", "synctimemodified", "modifiedtime");
	/** Request parameters that are transport, not record content. */
	static final String GET_SELECTED_DELETE_LIST = "local_melimucourse_delete_selected_messages";
	static final List<String> TRANSPORT = Arrays.asList("wstoken", "wsfunction", "moodlewsrestformat", "localdevicetoken",
			"timestamp", "wsmelimuserviceversion", "token");
	/** Collections whose records belong to their whole course, whoever wrote them. */
	static final List<String> SHARED = Arrays.asList("posts", "discussions", "chat_posts", "broadcasts", "live_classes");
	static final int PAGE_SIZE = 50;
	/** Functions whose reply carries the MD5 of its body in a "checksum" header. */
	static final List<String> CHECKSUM_HEADER = Arrays.asList("local_melimucourse_get_quiz_question_detail");
	/** Collections of course modules (records with a cmid in a topic). */
	static final List<String> MODULES = Arrays.asList("assignments", "quizzes", "resources", "pages", "surveys", "forums",
			"scorms", "block_activities");

	private final LmsStore store;
	private final Map<String, Function> table = new HashMap<String, Function>();

	public LmsFunctions(LmsStore store) {
		this.store = store;
		table.put("talbevel_webservice_get_siteinfo", this::siteInfo);
		table.put("talbevel_core_addremove_role", this::addRemoveChild);
		table.put("local_melimucourse_update_user", this::updateUser);
		table.put("local_melimucourse_change_password", this::changePassword);
		table.put("local_melimucourse_get_participants_List", call -> page(call, participants(call, null)));
		table.put("local_melimucourse_get_online_users", call -> page(call, participants(call, null)));
		table.put("talbevel_enrol_get_enrolled_students", call -> page(call, participants(call, "student")));
		table.put("local_melimucourse_get_admin_participants_List", call -> page(call, participants(call, "teacher")));
		table.put("talbevel_enrol_make_attendee", call -> {
			JsonObject liveClass = store.find("live_classes", "id", call.get("id"));
			JsonObject reply = done(liveClass != null);
			reply.addProperty("join_url", LmsStore.text(liveClass, "join_url"));
			return reply;
		});
		list("courses", "talbevel_enrol_get_users_courses_detail", "talbevel_enrol_get_users_courses_List");
		list("events", "local_melimucourse_get_events_List");
		table.put("local_melimucourse_get_user_messages", call -> page(call, readState(select(call, "messages:useridto"))));
		list("messages:useridfrom", "local_melimucourse_get_user_sent_messages");
		list("broadcasts", "local_melimucourse_get_user_broadcasts");
		// a sticky note is its writer's: the list answers the token user's own notes
		list("notes:userid", "local_melimucourse_get_sticky_notes_List");
		list("topics", "local_melimucourse_course_topics_List");
		detail("topicid", "local_melimucourse_course_topic_detail", "topics");
		moduleList("assignments", "local_melimucourse_get_assignment_List");
		detail("id", "local_melimucourse_get_assignment_detail", "assignments");
		detail("moduleid", "local_melimucourse_get_activity_detail", MODULES.toArray(new String[0]));
		detail("moduleid", "local_melimucourse_course_topic_resource_detail", "resources");
		detail("pageid", "local_melimucourse_get_page_detail", "pages");
		detail("quizID", "local_melimucourse_get_quiz_detail", "quizzes");
		detail("surveyID", "local_melimucourse_get_survey_detail", "surveys");
		detail("id", "local_melimucourse_get_scorm_detail", "scorms");
		list("submissions", "local_melimucourse_assign_get_submissions", "local_melimucourse_get_assignment_submissions",
				"local_melimucourse_course_topic_activity_submitstatus", "local_melimucourse_course_topic_activity_submitstatus_checksum");
		list("grades", "local_melimucourse_get_student_result_detail", "local_melimucourse_get_student_result");
		table.put("local_melimucourse_get_assignment_marks", call -> page(call, marks(call)));
		list("assignment_comments", "local_melimucourse_assign_get_comments");
		list("block_activities", "local_melimucourse_course_topic_block_activity");
		list("blocks", "local_melimucourse_blocks_list");
		list("topic_completion", "local_melimucourse_course_topic_completion");
		table.put("talbevel_enrol_get_users_courses_completion", this::courseCompletion);
		table.put("local_melimucourse_get_moved_topic_items", this::movedTopicItems);
		moduleList("resources", "local_melimucourse_get_topic_resources_List");
		moduleList("pages", "local_melimucourse_get_pages_List");
		moduleList("quizzes", "local_melimucourse_get_quizzes_List");
		list("quiz_questions", "local_melimucourse_get_category_questions_List");
		table.put("local_melimucourse_get_quiz_questions_List", this::quizQuestionChecksums);
		table.put("local_melimucourse_get_quiz_question_detail", call -> quizQuestions(call, call.get("type"), call.get("id")));
		list("quiz_attempts", "local_melimucourse_get_quiz_last_attempt", "local_melimucourse_get_quiz_review_detail",
				"local_melimucourse_get_quiz_review_modified_time");
		moduleList("surveys", "local_melimucourse_get_survey_List");
		childChecksums("surveyid", "survey_questions", "local_melimucourse_get_survey_questions_List");
		childChecksums("surveyid", "survey_responses", "local_melimucourse_qsurvey_view_response_checksum");
		list("survey_questions", "local_melimucourse_get_survey_question_detail");
		list("survey_responses", "local_melimucourse_qsurvey_view_response");
		moduleList("forums", "local_melimucourse_get_forums_List");
		listAs("discussions", new String[]{"discussionid=id"}, "local_melimucourse_get_forum_discussions_detail");
		listAs("posts", new String[]{"postid=id"}, "local_melimucourse_get_discussions_post_detail");
		listAs("chat_rooms", new String[]{"discussionid=id", "subject=name", "message=description"}, "local_melimucourse_get_chat_rooms");
		listAs("chat_posts", new String[]{"postid=id"}, "local_melimucourse_get_chat_room_posts");
		childChecksums("forumid", "discussions", "local_melimucourse_get_forum_discussions_checksum");
		childChecksums("discussionid", "posts", "local_melimucourse_get_discussions_post_checksum");
		childChecksums("discussionid", "chat_posts", "local_melimucourse_get_chat_post_checksum");
		moduleList("scorms", "local_melimucourse_get_scorm_List");
		list("live_classes", "local_melimucourse_live_classes_list");
		table.put("local_melimucourse_get_module_locking_conditions", call -> {
			List<String> ids = Arrays.asList(String.valueOf(call.get("serverid")).split(","));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject lock : select(call, "module_locks")) {
				if (ids.contains(LmsStore.text(lock, "serverid")) && LmsStore.text(lock, "modname").equals(call.get("modname"))) {
					JsonObject row = lock.deepCopy();
					row.add("id", lock.get("serverid"));
					rows.add(row);
				}
			}
			return page(call, rows);
		});
		list("attendance", "local_melimuattendance_get_attendance_List", "local_melimucourse_teacher_open_attendance_service",
				"local_melimucourse_student_course_attendance_service");
		table.put("local_melimucourse_get_award_List", call -> {
			JsonObject reply = page(call, select(call, "awards")).getAsJsonObject();
			reply.addProperty("status", 1);
			return reply;
		});
		table.put("local_melimucourse_get_deleted_items_checksum", this::deletedItemsChecksum);
		table.put("local_melimucourse_get_deleted_items_detail", call -> {
			JsonArray data = deletedItems(call, call.get("courseid"));
			JsonObject course = new JsonObject();
			course.addProperty("courseid", call.get("courseid"));
			JsonArray courses = new JsonArray();
			courses.add(course);
			JsonObject reply = reply("data", data);
			reply.add("courses", courses);
			reply.addProperty("version", data.size());
			reply.addProperty("checksum", checksum(data.toString()));
			return reply;
		});
		// the checksum names course "-1" when no participant was deleted
		table.put("local_melimucourse_get_deleted_participants_checksum", call -> {
			List<JsonObject> rows = select(call, "deleted_participants");
			return page(call, rows.isEmpty() ? none("courseid", "entityid") : rows);
		});
		list("deleted_participants", "local_melimucourse_get_deleted_participants_detail");
		list("event_categories", "local_melimucourse_category_listing");
		list("course_types", "talbevel_enrol_course_type");
		list("pro_categories", "talbevel_enrol_get_category_list");
		list("pro_courses", "talbevel_enrol_get_for_student_course_detail");
		list("organisations", "talbevel_enrol_list_organization_category");
		list("sessions", "talbevel_enrol_get_session_detail");
		table.put("talbevel_enrol_list_session", call -> one(page(call, select(call, "sessions"))));
		table.put("local_melimucourse_confrence_pooling", this::polls);
		table.put("local_melimucourse_confrence_pooling_result", this::pollResult);
		table.put("local_melimucourse_confrence_details_service", call -> {
			JsonObject reply = page(call, select(call, "conferences")).getAsJsonObject();
			for (JsonElement conference : reply.getAsJsonArray("data")) {
				conference.getAsJsonObject().addProperty("status", "1");
			}
			return one(reply);
		});
		list("compliance", "local_deandashboard_compliance_tabs", "local_deandashboard_compliance_graph",
				"local_deandashboard_compliance_table");
		list("configuration", "local_melimucourse_get_configuration_details");
		write("attendance", "local_melimuattendance_save_attendance");
		table.put("local_melimucourse_add_sticky_notes", call -> {
			// kept under the names the notes list gives
			JsonObject note = fields(call.request);
			for (String[] name : new String[][]{{"userID", "userid"}, {"courseID", "courseid"}, {"topicID", "topicid"}, {"description", "content"}}) {
				note.add(name[1], note.remove(name[0]));
			}
			return keep("notes", note, call.user);
		});
		table.put("local_melimucourse_add_forum_discussion", this::addDiscussion);
		write("assignment_comments", "local_melimucourse_assign_add_comment");
		table.put("local_melimucourse_save_quiz_answers", call -> {
			JsonObject attempt = new JsonObject();
			for (String[] field : new String[][]{{"quizid", "quizID"}, {"topicid", "topicID"}, {"attempt", "attempt"}, {"timestart", "timestart"},
					{"timefinish", "timefinish"}, {"answers", "string"}}) {
				attempt.addProperty(field[0], call.get(field[1]));
			}
			return keep("quiz_attempts", attempt, call.user);
		});
		write("survey_responses", "local_melimucourse_save_survey_answers");
		table.put("local_melimucourse_submit_assignment", call -> {
			JsonObject submission = new JsonObject();
			submission.addProperty("assignmentid", call.get("serverID"));
			submission.addProperty("courseid", LmsStore.text(store.find("assignments", "id", call.get("serverID")), "courseid"));
			submission.addProperty("modname", call.get("modname"));
			submission.addProperty("status", "submitted");
			// the app URL-encodes the text once more inside the form
			submission.addProperty("onlinetext", URLDecoder.decode(String.valueOf(call.get("text")), "UTF-8"));
			submission.addProperty("submissiontime", call.get("submissiontime"));
			return keep("submissions", submission, call.user);
		});
		write("chat_posts", "local_melimucourse_add_chat_room_post");
		write("assignments", "local_melimucourse_add_assign");
		write("quizzes", "talbevel_mod_add_quiz");
		write("conference_votes", "local_melimucourse_confrence_pooling_submission");
		write("enrolments", "talbevel_enrol_make_representative", "talbevel_enrol_enrol_all", "local_melimucourse_search_and_enroll",
				"talbevel_enrol_register_enroll_student", "local_melimucourse_confrence_subscribe_event",
				"local_melimucourse_confrence_unsubscribe_event");
		write("device_reports", "local_melimucourse_save_attachment_read_count", "local_melimucourse_save_analytics",
				"local_melimucourse_save_sync_log", "local_melimucourse_save_device_timezone", "local_melimucourse_device_prepared_status",
				"local_melimucourse_save_device_info", "local_melimucourse_register_device", "local_melimucourse_email_terms_conditions",
				"local_melimucourse_course_report_log", "local_melimucourse_device_activation_details",
				"local_melimucourse_confrence_contact_us", "talbevel_enrol_generate_coupon_code",
				"talbevel_enrol_invite_student_commission");
		JsonObject read = new JsonObject();
		read.addProperty("read", 1);
		update("messages", "data", read, "local_melimucourse_update_message_read_status");
		update("messages", "data", null, GET_SELECTED_DELETE_LIST);
		update("notes", "stickyid", new JsonObject(), "local_melimucourse_update_sticky_notes");
		update("notes", "stickyid", null, "local_melimucourse_delete_sticky_notes");
		update("assignment_comments", "commentids", null, "local_melimucourse_assign_delete_comments");
		update("assignments", "cmid", null, "talbevel_mod_delete_activity");
	}

	/** Answers one request: a JsonElement, an HTML page (String), file content (byte[]), or null. */
	public Object answer(LmsServer.Request request) throws Exception {
		String path = request.path;
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("server.php")) {
			return call(request);
		} else if (name.startsWith("token") && path.contains("/login/")) {
			return login(request);
		} else if (name.equals("get_universities.php")) {
			return universities(request);
		} else if (name.equals("check_central_user.php")) {
			return centralUser(request);
		} else if (name.equals("registration.php")) {
			return register(request);
		} else if (name.equals("get_info_online_registration.php")) {
			JsonObject user = store.find("users", "imei", request.get("imei"));
			JsonObject reply = new JsonObject();
			reply.addProperty("status", user != null ? 1 : 0);
			reply.addProperty("message", user != null ? "This device is registered" : "This device is not registered");
			reply.addProperty("userid", user != null ? Integer.parseInt(LmsStore.text(user, "id")) : 0);
			return reply;
		} else if (name.equals("verification.php")) {
			return verify(request);
		} else if (path.startsWith("/stubs/")) {
			return listing(request, name);
		} else if (name.endsWith("File.php") || name.equals("device_sync_error_logs.php") || name.equals("update_grade.php")
				|| name.equals("share_file.php")) {
			return upload(request, name);
		}
		if (name.equals("faq.php")) {
			return faqPage();
		}
		JsonElement document = store.section("documents").get(name);
		if (document != null) {
			return document.isJsonPrimitive() ? document.getAsString().getBytes(StandardCharsets.UTF_8) : document;
		}
		byte[] kept = store.file(path);
		if (kept == null && path.startsWith("/pluginfile.php/")) {
			JsonObject resource = store.find("resources", "id", path.split("/")[2]);
			kept = resource == null ? null : (LmsStore.text(resource, "name") + "\n" + LmsStore.text(resource, "intro") + "\n").getBytes(StandardCharsets.UTF_8);
		}
		return kept != null ? kept : path.contains("/device/") && name.endsWith(".png") ? image(name) : null;
	}

	/**
	 * The lists the app reads as plain files, without a token: the conferences, the communities,
	 * the courses held as sessions and the recordings of live classes.
	 */
	private JsonElement listing(LmsServer.Request request, String name) {
		String[][] lists = {{"get_conference_list.json", "conferences"}, {"talbevel_get_community.json", "communities"},
				{"getSessionDetail.json", "courses"}, {"talbevel_get_recording.json", "recordings"}};
		for (String[] list : lists) {
			if (list[0].equals(name)) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement record : list[1].equals("courses") ? store.root.getAsJsonArray("courses") : store.records(list[1])) {
					rows.add(record.getAsJsonObject());
				}
				return page(new Call(request, null, store), rows);
			}
		}
		return null;
	}

	/** The FAQ page: each question of the store's FAQs with its answer. */
	private String faqPage() {
		StringBuilder page = new StringBuilder("<html><body>");
		for (JsonElement faq : store.records("faqs")) {
			page.append("<h3>").append(LmsStore.text(faq.getAsJsonObject(), "question")).append("</h3><p>")
					.append(LmsStore.text(faq.getAsJsonObject(), "answer")).append("</p>");
		}
		return page.append("</body></html>").toString();
	}

	/** A plain square in the university's theme colour, for the logos and pictures the app downloads. */
	private byte[] image(String name) throws IOException {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.decode(LmsStore.text(store.section("central"), "theme_color")));
		graphics.fillRect(0, 0, 96, 96);
		graphics.setColor(Color.WHITE);
		graphics.drawString(name.substring(0, Math.min(name.length(), 10)), 8, 52);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private JsonElement call(LmsServer.Request request) throws Exception {
		String function = request.get("wsfunction");
		Function handler = table.get(function);
		// the FAQ is public (the app asks without a token): the reply names the page the app downloads
		if ("local_melimucourse_faqs".equals(function)) {
			return reply("url", new JsonPrimitive(request.base + "/faq.php"));
		}
		// so are the professional courses and the organisations: all their records, as one page in an array
		String open = "talbevel_enrol_get_professional_courses_list".equals(function) ? "pro_courses"
				: "talbevel_enrol_list_organization".equals(function) ? "organisations" : null;
		if (open != null) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement record : store.records(open)) {
				rows.add(record.getAsJsonObject());
			}
			return one(page(new Call(request, null, store), rows));
		}
		// the deleted-messages upload sends no token, only its user's id
		JsonObject user = GET_SELECTED_DELETE_LIST.equals(function) && request.get("wstoken") == null
				? store.user(request.get("userid")) : store.userForToken(request.get("wstoken"));
		if (user == null && !isSignup(function)) {
			return fail("invalidtoken", "Invalid token - token not found");
		}
		if (isSignup(function)) {
			return signup(request, function);
		}
		String refused = "true".equals(LmsStore.text(user, "deleted")) ? "wsaccessuserdeleted"
				: "true".equals(LmsStore.text(user, "suspended")) ? "wsaccessusersuspended"
				: store.passwordChanged(request.get("wstoken")) ? "passwordchanged" : null;
		if (refused != null) {
			return fail(refused, "Refused web service access for " + LmsStore.text(user, "username") + " (" + refused + ")");
		}
		return handler == null ? fail("invalidrecord", "Can't find data record in database table external_functions: " + function)
				: handler.apply(new Call(request, user, store));
	}

	private boolean isSignup(String function) {
		return "local_melimucourse_student_signup".equals(function) || "local_melimucourse_verification".equals(function)
				|| "local_melimucourse_Update8verification".equals(function) || "local_melimucourse_resendverify".equals(function)
				|| "local_melimucourse_forgot_password".equals(function);
	}

	// ---- login, site info, central server, registration -------------------------------------

	private JsonElement login(LmsServer.Request request) {
		JsonObject central = store.section("central");
		JsonObject user;
		if (request.path.endsWith("token.php")) {
			user = store.userByLogin(request.get("username"));
			if (user == null || !LmsStore.text(user, "password").equals(request.get("password"))) {
				// the password the app was given its token under, changed since on the server
				return user != null && store.formerPassword(LmsStore.text(user, "id"), request.get("password"))
						? fail("passwordchanged", "The password of this account was changed; log in with the new one")
						: fail("invalidlogin", "Invalid login, please try again");
			}
		} else {
			user = store.find("users", "code", request.get("studentcode", "username"));
			if (user == null || !LmsStore.text(central, "security_code").equals(request.get("securitycode"))) {
				return fail("invalidlogin", "Invalid login, please try again");
			}
		}
		if (request.get("imei") != null && !request.get("imei").isEmpty()) {
			user.addProperty("imei", request.get("imei"));
		}
		String app = request.get("appname");
		if ("parent".equals(app) && !"parent".equals(LmsStore.text(user, "role"))) {
			return fail("rolemismatch", "This account is not a parent account");
		}
		JsonObject reply = ok();
		reply.addProperty("token", store.token(LmsStore.text(user, "id")));
		reply.addProperty("userid", LmsStore.text(user, "id"));
		// the account's state: e-mail confirmed (the link sent at registration followed), site policy agreed
		reply.addProperty("confirmed", "true".equals(LmsStore.text(user, "verified")) ? 1 : 0);
		reply.addProperty("policyagreed", "1".equals(LmsStore.text(user, "policyagreed")) ? 1 : 0);
		return reply;
	}

	private JsonElement siteInfo(Call call) {
		JsonObject reply = profile(call.user, call.request.base);
		reply.addProperty("status", "success");
		reply.addProperty("token", call.request.get("wstoken"));
		reply.addProperty("sitename", LmsStore.text(store.section("central"), "site_name"));
		reply.addProperty("siteurl", call.request.base);
		reply.add("live_classes_config", store.section("central").get("live_classes_config"));
		if (!reply.has("available_build")) {
			reply.addProperty("available_build", "0");
		}
		JsonArray children = new JsonArray();
		for (String id : store.children(call.user)) {
			children.add(child(store.user(id), call.request.base));
		}
		reply.add("children", children);
		return reply;
	}

	/** A user's public fields, as site info and the participant lists give them. */
	private JsonObject profile(JsonObject user, String base) {
		JsonObject profile = user.deepCopy();
		for (String secret : new String[]{"password", "children", "code", "verify_code"}) {
			profile.remove(secret);
		}
		profile.addProperty("userid", LmsStore.text(user, "id"));
		profile.addProperty("fullname", LmsStore.text(user, "firstname") + " " + LmsStore.text(user, "lastname"));
		if (!profile.has("userpictureurl")) {
			profile.addProperty("userpictureurl", base + "/device/users/" + LmsStore.text(user, "id") + ".png");
		}
		profile.add("profileimageurl", profile.get("userpictureurl"));
		if (profile.has("phone")) {
			profile.add("phone1", profile.get("phone"));
		}
		return profile;
	}

	private JsonObject child(JsonObject kid, String base) {
		JsonObject child = profile(kid, base);
		child.addProperty("token", store.token(LmsStore.text(kid, "id")));
		return child;
	}

	/** Links a child to the parent by the child's security code: status 1 linked, 2 no such code, 3 already linked. */
	private JsonElement addRemoveChild(Call call) {
		JsonObject parent = call.user;
		JsonObject kid = store.find("users", "code", call.get("code"));
		JsonObject reply = new JsonObject();
		if (kid == null || !"student".equals(LmsStore.text(kid, "role"))) {
			reply.addProperty("status", 2);
			reply.addProperty("message", "No student has this security code");
			return reply;
		}
		String kidId = LmsStore.text(kid, "id");
		boolean linked = store.children(parent).contains(kidId);
		if ("remove".equals(call.get("add_remove")) && linked) {
			for (Iterator<JsonElement> it = parent.getAsJsonArray("children").iterator(); it.hasNext(); ) {
				if (it.next().getAsString().equals(kidId)) {
					it.remove();
				}
			}
			reply.addProperty("status", 1);
			reply.addProperty("message", "Child removed");
			return reply;
		}
		if (linked) {
			reply.addProperty("status", 3);
			reply.addProperty("message", "This child is already added");
			return reply;
		}
		if (!parent.has("children")) {
			parent.add("children", new JsonArray());
		}
		parent.getAsJsonArray("children").add(kidId);
		JsonArray info = new JsonArray();
		info.add(child(kid, call.request.base));
		reply.addProperty("status", 1);
		reply.addProperty("message", "Child added");
		reply.add("info", info);
		return reply;
	}

	private JsonElement updateUser(Call call) {
		String[][] fields = {{"firstname", "firstName"}, {"lastname", "lastName"}, {"phone", "phoneNumber"}, {"city", "city"},
				{"country", "country"}, {"email", "email"}};
		for (String[] field : fields) {
			if (call.get(field[1]) != null) {
				call.user.addProperty(field[0], call.get(field[1]));
			}
		}
		call.user.addProperty("timemodified", LmsStore.now());
		JsonObject reply = reply("message", new JsonPrimitive("success"));
		reply.addProperty("approvalstatus", 0);
		reply.addProperty("email", LmsStore.text(call.user, "email"));
		reply.addProperty("username", LmsStore.text(call.user, "username"));
		return reply;
	}

	/**
	 * Each course's completion for the caller (a parent: the children), with the overall figures in
	 * "completiondata"; "datablank" when the app already holds the checksum of these rows.
	 */
	private JsonElement courseCompletion(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		long total = 0;
		for (JsonObject record : select(call, "course_completion")) {
			JsonObject row = new JsonObject();
			row.add("id", record.get("courseid"));
			row.addProperty("fullname", LmsStore.text(store.find("courses", "id", LmsStore.text(record, "courseid")), "fullname"));
			row.add("userid", record.get("userid"));
			row.add("completion", record.get("percentage"));
			row.add("timemodified", record.get("timemodified"));
			rows.add(row);
			total += record.get("percentage").getAsLong();
		}
		JsonObject reply = page(call, rows).getAsJsonObject();
		String checksum = LmsStore.text(reply, "server_checksum");
		if (rows.isEmpty() || checksum.equals(call.get("checksum"))) {
			reply.addProperty("status", "datablank");
		}
		JsonObject summary = new JsonObject();
		summary.addProperty("courses", rows.size());
		summary.addProperty("average", rows.isEmpty() ? 0 : total / rows.size());
		reply.add("completiondata", summary);
		reply.addProperty("checksum", checksum);
		return reply;
	}

	/**
	 * The courses (of "courseid,version,checksum|||...") whose deleted items differ from what the
	 * app last received, each with the time of its latest deletion; courseid "-1" when none differ.
	 */
	private JsonElement deletedItemsChecksum(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String course : String.valueOf(call.get("data")).split("\\|\\|\\|")) {
			String[] parts = course.split(",");
			JsonArray data = deletedItems(call, parts[0]);
			if (data.size() > 0 && !(parts.length > 2 && parts[2].equals(checksum(data.toString())))) {
				long latest = 0;
				for (JsonElement item : data) {
					latest = Math.max(latest, item.getAsJsonObject().get("timemodified").getAsLong());
				}
				JsonObject row = new JsonObject();
				row.addProperty("courseid", parts[0]);
				row.addProperty("entityid", parts[0]);
				row.addProperty("entitytime", String.valueOf(latest));
				rows.add(row);
			}
		}
		return page(call, rows.isEmpty() ? none("courseid", "entityid") : rows);
	}

	/** The items deleted from a course the caller takes part in. */
	private JsonArray deletedItems(Call call, String courseId) {
		JsonArray data = new JsonArray();
		for (JsonElement item : store.records("deleted_items")) {
			if (LmsStore.text(item.getAsJsonObject(), "courseid").equals(courseId) && store.visible(item.getAsJsonObject(), call.user, false)) {
				data.add(item);
			}
		}
		return data;
	}

	/**
	 * The quizzes (of "quizid,checksum|||...") the caller may see whose questions differ from the
	 * checksum the app holds for them; entityid "-1" when none differ.
	 */
	private JsonElement quizQuestionChecksums(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String entry : String.valueOf(call.get("data")).split("\\|\\|\\|")) {
			String[] fields = entry.split(",");
			JsonObject quiz = store.find("quizzes", "id", fields[0]);
			if (quiz != null && store.visible(quiz, call.user, false)
					&& !(fields.length > 1 && fields[1].equals(checksum(quizQuestions(call, "quiz", fields[0]).toString())))) {
				JsonObject row = new JsonObject();
				row.addProperty("entityid", fields[0]);
				row.add("entityname", quiz.get("name"));
				row.add("parentid", quiz.get("courseid"));
				row.add("modulecode", quiz.get("cmid"));
				rows.add(row);
			}
		}
		return page(call, rows.isEmpty() ? none("entityid") : rows);
	}

	/**
	 * The questions of a quiz (of a question category for type "category") as the app reads them:
	 * [{"questiondata": [...], "questionbank": [...]}], each question's choices as JSON text.
	 */
	private JsonArray quizQuestions(Call call, String type, String id) {
		String field = "category".equals(type) ? "category" : "quizid";
		JsonArray questions = new JsonArray();
		for (JsonObject record : select(call, "quiz_questions")) {
			if (String.valueOf(id).equals(LmsStore.text(record, field))) {
				JsonObject question = record.deepCopy();
				question.add("quesid", record.get("id"));
				question.addProperty("quesImageString", "");
				JsonArray choices = record.getAsJsonArray("choices").deepCopy();
				for (JsonElement choice : choices) {
					for (String empty : new String[]{"answerImageString", "feedbackImageString", "choiceanswerfeedback"}) {
						if (!choice.getAsJsonObject().has(empty)) {
							choice.getAsJsonObject().addProperty(empty, "");
						}
					}
				}
				question.addProperty("choices", choices.toString());
				questions.add(question);
			}
		}
		JsonArray banks = new JsonArray();
		for (JsonObject bank : select(call, "question_banks")) {
			if (String.valueOf(id).equals(LmsStore.text(bank, "quizid"))) {
				banks.add(bank);
			}
		}
		JsonObject detail = new JsonObject();
		detail.add("questiondata", questions);
		detail.add("questionbank", banks);
		JsonArray reply = new JsonArray();
		reply.add(detail);
		return reply;
	}

	/** The course modules moved to another topic since the app's last time, each with the topic it is in now. */
	private JsonElement movedTopicItems(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject move : select(call, "moved_items")) {
			String cmid = LmsStore.text(move, "cmid");
			JsonObject module = null;
			for (String collection : MODULES) {
				module = module != null ? module : store.find(collection, "cmid", cmid);
			}
			if (module != null) {
				JsonObject row = new JsonObject();
				row.add("id", move.get("cmid"));
				row.add("courseid", module.get("courseid"));
				row.add("topicid", module.get("topicid"));
				row.addProperty("topicname", LmsStore.text(store.find("topics", "id", LmsStore.text(module, "topicid")), "name"));
				row.add("timemodified", move.get("timemodified"));
				rows.add(row);
			}
		}
		return page(call, rows);
	}

	private JsonElement changePassword(Call call) {
		if (!LmsStore.text(call.user, "password").equals(call.get("currentpassword", "password"))) {
			return fail("invalidpassword", "The current password is wrong");
		}
		call.user.addProperty("password", call.get("newpassword"));
		store.token(call.userId());
		return done(true);
	}

	private JsonElement universities(LmsServer.Request request) {
		JsonObject central = store.section("central");
		if (!LmsStore.text(central, "pw").equals(request.get("pw"))) {
			return fail("accessdenied", "Wrong central password");
		}
		JsonArray result = new JsonArray();
		String shortName = request.get("university_shortname");
		for (JsonElement e : central.getAsJsonArray("universities")) {
			JsonObject university = e.getAsJsonObject().deepCopy();
			if (shortName == null || shortName.equals(LmsStore.text(university, "university_shortname"))) {
				university.addProperty("university_baseurl", request.base);
				result.add(university);
			}
		}
		JsonObject reply = reply("result", result);
		reply.addProperty("count", result.size());
		reply.addProperty("position", result.size());
		return reply;
	}

	/** The central server's check that a login name belongs to a university, with that university's settings. */
	private JsonElement centralUser(LmsServer.Request request) {
		String field = request.get("which_field");
		JsonObject user = "email".equals(field) ? store.find("users", "email", request.get("check_user"))
				: store.userByLogin(request.get("check_user"));
		JsonObject central = store.section("central");
		JsonObject data = central.getAsJsonArray("universities").get(0).getAsJsonObject().deepCopy();
		data.addProperty("server_url", request.base);
		data.addProperty("university_baseurl", request.base);
		data.addProperty("site_url", request.base);
		data.addProperty("which_field", field);
		data.addProperty("check_user", request.get("check_user"));
		if (user == null) {
			JsonObject error = new JsonObject();
			error.addProperty("error_code", 3);
			JsonObject reply = fail("usernotexists", "No account has this login");
			reply.add("data", error);
			return reply;
		}
		data.addProperty("username", LmsStore.text(user, "username"));
		data.addProperty("email", LmsStore.text(user, "email"));
		data.addProperty("enrollmentnumber", LmsStore.text(user, "id"));
		return reply("data", data);
	}

	private JsonElement register(LmsServer.Request request) {
		String email = request.get("email");
		JsonObject reply = new JsonObject();
		JsonObject existing = store.userByLogin(email);
		if (email == null || email.isEmpty() || request.get("password") == null) {
			reply.addProperty("status", 2);
			reply.addProperty("message", "E-mail and password are required");
			reply.addProperty("userid", 0);
			return reply;
		}
		if (existing != null) {
			reply.addProperty("status", 0);
			reply.addProperty("message", "This e-mail is already registered");
			reply.addProperty("userid", Integer.parseInt(LmsStore.text(existing, "id")));
			return reply;
		}
		JsonObject user = new JsonObject();
		for (String field : new String[]{"firstname", "lastname", "email", "password", "role"}) {
			user.addProperty(field, request.get(field));
		}
		user.addProperty("username", email);
		user.addProperty("phone", request.get("mobileno_1"));
		user.addProperty("verify_code", Long.toHexString(Double.doubleToLongBits(Math.random())));
		store.add("users", user);
		reply.addProperty("status", 1);
		reply.addProperty("message", "Registered; a verification link was sent to " + email);
		reply.addProperty("userid", Integer.parseInt(LmsStore.text(user, "id")));
		return reply;
	}

	/** Self sign-up, its e-mail verification, setting the password after it, and the password reset. */
	private JsonElement signup(LmsServer.Request request, String function) {
		if (function.equals("local_melimucourse_student_signup")) {
			JsonObject user = store.userByLogin(request.get("email"));
			if (user != null) {
				return fail("emailexists", "This e-mail is already registered");
			}
			user = new JsonObject();
			for (String field : new String[]{"firstname", "lastname", "email", "country", "lang"}) {
				user.addProperty(field, request.get(field));
			}
			user.addProperty("username", request.get("email"));
			user.addProperty("role", "1".equals(request.get("teacherOrstudent")) ? "teacher" : "student");
			user.addProperty("password", "");
			user.addProperty("verify_code", Long.toHexString(Double.doubleToLongBits(Math.random())));
			store.add("users", user);
			return reply("user_id", new JsonPrimitive(LmsStore.text(user, "id")));
		}
		if (function.equals("local_melimucourse_forgot_password") || function.equals("local_melimucourse_resendverify")) {
			JsonObject user = store.userByLogin(request.get("username_email", "verification_email", "username", "email"));
			return user == null ? fail("usernotexists", "No account has this login")
					: reply("message", new JsonPrimitive("A link was sent to " + LmsStore.text(user, "email")));
		}
		JsonObject user = function.equals("local_melimucourse_Update8verification") ? store.user(request.get("user_id"))
				: store.find("users", "verify_code", request.get("verify1"));
		if (user == null) {
			return fail("invalidcode", "Unknown verification code");
		}
		user.addProperty("verified", true);
		if (request.get("password") != null) {
			user.addProperty("password", request.get("password"));
		}
		return reply("user_id", new JsonPrimitive(LmsStore.text(user, "id")));
	}

	/** The link sent by e-mail after registration. */
	private String verify(LmsServer.Request request) {
		JsonObject user = store.find("users", "verify_code", request.get("verify1"));
		if (user != null) {
			user.addProperty("verified", true);
		}
		return "<html><body><p>" + (user != null ? "Your e-mail address is verified." : "This verification link is not valid.")
				+ "</p></body></html>";
	}

	/**
	 * Keeps an uploaded file (profile picture, assignment, forum post or message attachment, quiz
	 * question, log, grade) and files what came with it where the lists find it.
	 */
	private JsonElement upload(LmsServer.Request request, String endpoint) {
		JsonObject user = store.userForToken(request.get("wstoken", "token"));
		if (user == null && !endpoint.equals("messageFile.php") && !endpoint.equals("forumFile.php")) {
			user = store.user(request.get("userid", "userID"));
		}
		if (user == null) {
			return fail("invalidtoken", "Invalid token - token not found");
		}
		JsonObject record = fields(request);
		JsonArray urls = new JsonArray();
		for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
			String path = "/pluginfile.php/" + LmsStore.text(user, "id") + "/" + LmsStore.now() + "/" + request.fileNames.get(file.getKey());
			store.keepFile(path, file.getValue());
			urls.add(request.base + path);
		}
		record.add("files", urls);
		if (endpoint.equals("imageFile.php") && urls.size() > 0) {
			user.addProperty("userpictureurl", urls.get(0).getAsString());
			record.addProperty("userpictureurl", urls.get(0).getAsString());
		}
		if (endpoint.equals("messageFile.php")) {
			// a message keeps its sender's name and the time it came, as the message lists give them
			JsonObject sender = store.user(request.get("useridfrom"));
			sender = sender != null ? sender : user;
			record.addProperty("sendername", LmsStore.text(sender, "firstname") + " " + LmsStore.text(sender, "lastname"));
			record.addProperty("timecreated", LmsStore.now());
		}
		String[] collections = {"messageFile.php", "messages", "forumFile.php", "posts", "assignFile.php", "submissions",
				"update_grade.php", "grades", "quizQuesFile.php", "quiz_questions"};
		int at = Arrays.asList(collections).indexOf(endpoint);
		if (endpoint.equals("update_grade.php") && request.get("studentid") != null) {
			record.addProperty("userid", request.get("studentid"));
		}
		JsonObject reply = keep(at < 0 ? "uploads" : collections[at + 1], record, user);
		reply.addProperty("qid", LmsStore.text(record, "id"));
		// a forum post's id, as the post upload reads it back
		reply.addProperty("postid", LmsStore.text(record, "id"));
		// a sent message's id, as the message upload reads it back
		reply.addProperty("messageid", LmsStore.text(record, "id"));
		reply.add("files", urls);
		// the profile picture upload reads the new picture's address from an array
		return endpoint.equals("imageFile.php") ? one(reply) : reply;
	}

	/**
	 * The caller's marks: each grade with its grade item's course average, and each graded quiz
	 * attempt as a quiz mark out of the quiz's grade, with the quiz's average.
	 */
	private List<JsonObject> marks(Call call) {
		List<JsonObject> marks = new ArrayList<JsonObject>();
		for (JsonObject grade : select(call, "grades")) {
			JsonObject mark = grade.deepCopy();
			mark.addProperty("averagemarks", average("grades", grade, "courseid", "itemname"));
			marks.add(mark);
		}
		for (JsonObject attempt : select(call, "quiz_attempts")) {
			JsonObject quiz = store.find("quizzes", "id", LmsStore.text(attempt, "quizid"));
			JsonObject topic = store.find("topics", "id", LmsStore.text(quiz, "topicid"));
			if (quiz != null && topic != null && attempt.has("grade")) {
				JsonObject mark = new JsonObject();
				mark.addProperty("type", "quiz");
				for (String[] field : new String[][]{{"activityid", "id"}, {"cmid", "cmid"}, {"courseid", "courseid"}, {"topicid", "topicid"},
						{"activityname", "name"}, {"highestmarks", "grade"}}) {
					mark.add(field[0], quiz.get(field[1]));
				}
				mark.add("topicname", topic.get("name"));
				mark.add("userid", attempt.get("userid"));
				mark.add("usermarks", attempt.get("grade"));
				mark.add("timemodified", attempt.get("timemodified"));
				mark.addProperty("averagemarks", average("quiz_attempts", attempt, "quizid"));
				marks.add(mark);
			}
		}
		return marks;
	}

	/** The average of the numeric grades held in the collection for the record's item (the given fields alike); "" when none. */
	private String average(String collection, JsonObject record, String... item) {
		double sum = 0;
		int count = 0;
		for (JsonElement e : store.records(collection)) {
			JsonObject other = e.getAsJsonObject();
			boolean same = String.valueOf(LmsStore.text(other, "grade")).matches("\\d+(\\.\\d+)?");
			for (String field : item) {
				same &= String.valueOf(LmsStore.text(record, field)).equals(LmsStore.text(other, field));
			}
			if (same) {
				sum += Double.parseDouble(LmsStore.text(other, "grade"));
				count++;
			}
		}
		return count == 0 ? "" : String.valueOf(sum / count);
	}

	/** Keeps a new discussion with its first post, and answers both ids as the app reads them back. */
	private JsonElement addDiscussion(Call call) {
		JsonObject discussion = fields(call.request);
		discussion.addProperty("name", call.get("subject"));
		JsonObject reply = keep("discussions", discussion, call.user);
		JsonObject post = fields(call.request);
		post.addProperty("discussionid", LmsStore.text(discussion, "id"));
		post.addProperty("parent", "0");
		keep("posts", post, call.user);
		reply.addProperty("discussionid", LmsStore.text(discussion, "id"));
		reply.addProperty("postid", LmsStore.text(post, "id"));
		return reply;
	}

	/** The polls of the course "courseid" names (all the caller's when none), each with its choices. */
	private JsonElement polls(Call call) {
		JsonArray polls = new JsonArray();
		for (JsonObject poll : select(call, "conference_polls")) {
			polls.add(dated(poll));
		}
		JsonObject data = new JsonObject();
		data.add("polls", polls);
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "1");
		reply.add("data", data);
		return one(reply);
	}

	/**
	 * The result of the poll of the event "choiceid" names (as the app sends it): each choice with
	 * its votes, and the votes in all; a voter's latest vote counts.
	 */
	private JsonElement pollResult(Call call) {
		JsonObject poll = store.find("conference_polls", "eventid", call.get("choiceid"));
		JsonObject reply = new JsonObject();
		if (poll == null || !store.visible(poll, call.user, false)) {
			reply.addProperty("status", 0);
			reply.addProperty("msg", "No such poll");
			return one(reply);
		}
		Map<String, String> votes = new HashMap<String, String>();
		for (JsonElement vote : store.records("conference_votes")) {
			if (LmsStore.text(poll, "pollid").equals(LmsStore.text(vote.getAsJsonObject(), "choice_id"))) {
				votes.put(LmsStore.text(vote.getAsJsonObject(), "userid"), LmsStore.text(vote.getAsJsonObject(), "option_id"));
			}
		}
		JsonArray options = new JsonArray();
		for (JsonElement choice : poll.getAsJsonArray("choices")) {
			JsonObject option = choice.getAsJsonObject().deepCopy();
			option.addProperty("choicename", LmsStore.text(option, "choicename") + ": "
					+ Collections.frequency(votes.values(), LmsStore.text(option, "choiceid")));
			options.add(option);
		}
		JsonObject result = new JsonObject();
		result.add("options", options);
		reply.addProperty("status", 1);
		reply.addProperty("showresult", 1);
		reply.addProperty("msg", LmsStore.text(poll, "title"));
		reply.addProperty("totalvotes", String.valueOf(votes.size()));
		reply.add("votingresult", result);
		return one(reply);
	}

	/** A reply the app reads as a JSON array of one object. */
	static JsonArray one(JsonElement reply) {
		JsonArray replies = new JsonArray();
		replies.add(reply);
		return replies;
	}

	/** Files a record the app sent, as the caller's unless it names its users, and answers that it is kept. */
	private JsonObject keep(String collection, JsonObject record, JsonObject user) {
		boolean named = false;
		for (String field : LmsStore.OWNER_FIELDS) {
			named |= record.has(field);
		}
		if (!named) {
			record.addProperty("userid", LmsStore.text(user, "id"));
		}
		store.add(collection, record);
		JsonObject reply = record.deepCopy();
		reply.addProperty("status", 1);
		reply.addProperty("message", "success");
		return reply;
	}

	// ---- the generic list, write and update functions ----------------------------------------

	private void list(String collection, String... functions) {
		for (String function : functions) {
			table.put(function, call -> page(call, select(call, collection)));
		}
	}

	/**
	 * A checksum list of course modules: the records of the courses that "data" names
	 * ("courseid,id,time[,type]|||...", or a JSON object of such texts by module type) that the app
	 * lacks or holds older, each with the fields the list workers read; entityid "-1" when none.
	 */
	private void moduleList(String collection, String function) {
		table.put(function, call -> {
			String data = String.valueOf(call.get("data"));
			JsonObject byType = new JsonObject();
			if (data.startsWith("{")) {
				byType = JsonParser.parseString(data).getAsJsonObject();
			} else {
				byType.addProperty("", data);
			}
			List<String> courses = new ArrayList<String>();
			Map<String, String> held = new HashMap<String, String>();
			for (Map.Entry<String, JsonElement> type : byType.entrySet()) {
				for (String entry : type.getValue().getAsString().split("\\|\\|\\|")) {
					String[] fields = entry.split(",");
					courses.add(fields[0]);
					String moduleType = fields.length > 3 ? fields[3] : type.getKey();
					if (fields.length > 2) {
						held.put(moduleType + "/" + fields[1], fields[2]);
					}
					held.put(moduleType, "");
				}
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject record : select(call, collection)) {
				String type = LmsStore.text(record, "modname");
				String known = held.get(type + "/" + LmsStore.text(record, "id"));
				boolean typeAsked = held.containsKey("") || held.containsKey(type);
				if (courses.contains(LmsStore.text(record, "courseid")) && typeAsked
						&& (known == null || !known.matches("\\d+") || Long.parseLong(known) < record.get("timemodified").getAsLong())) {
					rows.add(moduleEntry(record));
				}
			}
			return page(call, rows.isEmpty() ? none("id", "entityid", "resourceid", "courseid") : rows);
		});
	}

	/** A course module as the checksum lists give it: its ids, course, topic, type and state. */
	private JsonObject moduleEntry(JsonObject record) {
		JsonObject row = record.deepCopy();
		JsonObject topic = store.find("topics", "id", LmsStore.text(record, "topicid"));
		row.addProperty("topicname", LmsStore.text(topic, "name"));
		row.add("resourceid", record.get("id"));
		row.add("parentid", record.get("courseid"));
		row.add("entitymoduleid", record.has("cmid") ? record.get("cmid") : record.get("id"));
		row.add("moduletype", record.get("modname"));
		row.add("assignmentmoduletype", record.get("modname"));
		row.add("modifiedtime", record.get("timemodified"));
		row.add("lastmodified", record.get("timemodified"));
		if (!row.has("visible")) {
			row.addProperty("visible", "1");
		}
		if (!row.has("sequence")) {
			row.addProperty("sequence", topic != null ? LmsStore.text(topic, "sequence") : "0");
		}
		return row;
	}

	/**
	 * A detail function: the record of the collections whose id is the request's given parameter
	 * (of the module type "modname" names, when it names one), with its module entry fields, its
	 * id as "moduleid" and the address of each of its files.
	 */
	private void detail(String parameter, String function, String... collections) {
		table.put(function, call -> {
			String type = call.get("modname", "moduletype");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (String collection : collections) {
				for (JsonObject record : select(call, collection)) {
					if (LmsStore.text(record, "id").equals(call.get(parameter))
							&& (type == null || type.isEmpty() || type.equals("null") || type.equals(LmsStore.text(record, "modname")))) {
						JsonObject row = moduleEntry(record);
						row.add("moduleid", record.get("id"));
						for (JsonElement file : row.has("contents") ? row.getAsJsonArray("contents") : new JsonArray()) {
							file.getAsJsonObject().addProperty("fileurl", call.request.base + "/pluginfile.php/" + LmsStore.text(record, "id") + "/"
									+ LmsStore.text(file.getAsJsonObject(), "filename"));
						}
						rows.add(row);
					}
				}
			}
			return page(call, rows);
		});
	}

	/**
	 * A list function whose rows also carry fields under the names the app reads them by ("as=field"),
	 * and the writer's full name as "username".
	 */
	private void listAs(String collection, String[] aliases, String... functions) {
		for (String function : functions) {
			table.put(function, call -> {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject record : select(call, collection)) {
					JsonObject row = record.deepCopy();
					for (String alias : aliases) {
						row.add(alias.substring(0, alias.indexOf('=')), record.get(alias.substring(alias.indexOf('=') + 1)));
					}
					JsonObject writer = store.user(LmsStore.text(record, "userid"));
					if (writer != null) {
						row.addProperty("username", LmsStore.text(writer, "firstname") + " " + LmsStore.text(writer, "lastname"));
					}
					rows.add(row);
				}
				return page(call, rows);
			});
		}
	}

	/**
	 * The parents (of "id,checksum|||...") whose children have changed since the time the app holds
	 * for them, each with that time as entitytime; entityid "-1" when none has changed.
	 */
	private void childChecksums(String parentField, String children, String function) {
		table.put(function, call -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (String entry : String.valueOf(call.get("data")).split("\\|\\|\\|")) {
				String[] fields = entry.split(",");
				String held = fields.length > 1 && fields[1].matches("\\d+") ? fields[1] : "0";
				long latest = -1;
				String course = null;
				for (JsonElement child : store.records(children)) {
					JsonObject record = child.getAsJsonObject();
					if (fields[0].equals(LmsStore.text(record, parentField)) && store.visible(record, call.user, true)) {
						latest = Math.max(latest, record.get("timemodified").getAsLong());
						course = LmsStore.text(record, "courseid");
					}
				}
				if (latest > Long.parseLong(held)) {
					JsonObject row = new JsonObject();
					row.addProperty("entityid", fields[0]);
					row.addProperty("entitytime", held);
					row.addProperty("courseid", course);
					rows.add(row);
				}
			}
			return page(call, rows.isEmpty() ? none("entityid") : rows);
		});
	}

	private void write(String collection, String... functions) {
		for (String function : functions) {
			table.put(function, call -> {
				JsonObject record = fields(call.request);
				record.addProperty("wsfunction", function);
				JsonObject reply = keep(collection, record, call.user);
				if (function.equals("local_melimucourse_email_terms_conditions") && "accept".equals(call.get("action"))) {
					call.user.addProperty("policyagreed", 1);
				}
				if (function.equals("talbevel_enrol_enrol_all") || function.equals("local_melimucourse_confrence_contact_us")
						|| function.equals("local_melimuattendance_save_attendance")) {
					return one(reply);
				}
				return reply;
			});
		}
	}

	/**
	 * Changes the caller's records whose ids the given parameter lists: sets the given fields (when
	 * empty, the request's own), or deletes the records when set is null.
	 */
	private void update(String collection, String idParameter, JsonObject set, String... functions) {
		for (String function : functions) {
			table.put(function, call -> {
				List<String> ids = Arrays.asList(String.valueOf(param(call.request, idParameter)).split(","));
				int changed = 0;
				for (Iterator<JsonElement> it = store.records(collection).iterator(); it.hasNext(); ) {
					JsonObject record = it.next().getAsJsonObject();
					if (ids.contains(LmsStore.text(record, "id")) && store.visible(record, call.user, false)) {
						changed++;
						if (set == null) {
							it.remove();
							continue;
						}
						for (Map.Entry<String, JsonElement> field : (set.size() == 0 ? fields(call.request) : set).entrySet()) {
							// a note's text is kept as "content", the name the notes list gives (as the add keeps it)
							record.add(collection.equals("notes") && field.getKey().equals("description") ? "content" : field.getKey(), field.getValue());
						}
						record.addProperty("timemodified", LmsStore.now());
					}
				}
				return done(changed > 0);
			});
		}
	}

	/**
	 * The records of a collection that the caller may see, narrowed by the request's id parameters
	 * and its "changed since" time. "collection:field" also requires the caller in that field.
	 */
	List<JsonObject> select(Call call, String collection) {
		String[] parts = collection.split(":");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		JsonArray records = parts[0].equals("courses") ? store.root.getAsJsonArray("courses") : store.records(parts[0]);
		for (JsonElement e : records) {
			JsonObject record = e.getAsJsonObject();
			if (store.visible(record, call.user, SHARED.contains(parts[0])) && matches(call, record)
					&& (parts.length == 1 || call.userId().equals(LmsStore.text(record, parts[1])))) {
				rows.add(record);
			}
		}
		return rows;
	}

	private boolean matches(Call call, JsonObject record) {
		for (Map.Entry<String, String> p : call.request.params.entrySet()) {
			String name = p.getKey().toLowerCase().replace("_", "");
			String value = p.getValue();
			if (value == null || value.isEmpty() || value.equals("0")) {
				continue;
			}
			if (ID_FILTERS.contains(name) && record.has(name) && !Arrays.asList(value.split(",")).contains(LmsStore.text(record, name))) {
				return false;
			}
			if (SINCE.contains(name) && value.matches("\\d+") && record.has("timemodified")
					&& record.get("timemodified").getAsLong() <= Long.parseLong(value)) {
				return false;
			}
		}
		return true;
	}

	/** Received messages as the inbox gives them: type "read" once the app marked them read, else "unread". */
	private static List<JsonObject> readState(List<JsonObject> messages) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject message : messages) {
			JsonObject row = message.deepCopy();
			row.addProperty("type", "1".equals(LmsStore.text(message, "read")) ? "read" : "unread");
			rows.add(row);
		}
		return rows;
	}

	/** The users taking part in the caller's courses (with role given, only those with that role). */
	private List<JsonObject> participants(Call call, String role) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject course : select(call, "courses")) {
			for (JsonElement id : course.getAsJsonArray("participants")) {
				JsonObject user = store.user(id.getAsString());
				if (user != null && (role == null || role.equals(LmsStore.text(user, "role")))) {
					JsonObject row = profile(user, call.request.base);
					row.addProperty("courseid", LmsStore.text(course, "id"));
					row.addProperty("coursename", LmsStore.text(course, "fullname"));
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** One page of rows, from the offset the app says it has received. */
	static JsonElement page(Call call, List<JsonObject> rows) {
		String received = call.get("client_received", "clientreceived", "client_recieved");
		int offset = received != null && received.matches("\\d+") ? Integer.parseInt(received) : 0;
		JsonArray data = new JsonArray();
		long maxdate = 0;
		for (int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.get(i);
			if (i >= offset && i < offset + PAGE_SIZE) {
				data.add(dated(row));
			}
			if (row.has("timemodified")) {
				maxdate = Math.max(maxdate, row.get("timemodified").getAsLong());
			}
		}
		JsonObject reply = reply("data", data);
		reply.addProperty("totalcount", rows.size());
		reply.addProperty("totalrecords", String.valueOf(rows.size()));
		reply.addProperty("totalrecord", String.valueOf(rows.size()));
		reply.addProperty("maxdate", String.valueOf(maxdate));
		reply.addProperty("server_checksum", checksum(data.toString()));
		return reply;
	}

	/**
	 * The row as served: with its entity id and time (which the checksum lists compare) unless it
	 * names them itself, and with each time under "relative" ([days from today, "HH:mm"]) set as a
	 * Unix time.
	 */
	static JsonObject dated(JsonObject row) {
		JsonObject copy = row.deepCopy();
		if (!row.has("entityid")) {
			copy.add("entityid", row.get("id"));
			copy.add("entitytime", row.get("timemodified"));
		}
		JsonElement relative = copy.remove("relative");
		for (Map.Entry<String, JsonElement> time : relative == null ? new JsonObject().entrySet() : relative.getAsJsonObject().entrySet()) {
			JsonArray when = time.getValue().getAsJsonArray();
			copy.addProperty(time.getKey(), LocalDate.now().plusDays(when.get(0).getAsLong()).atTime(LocalTime.parse(when.get(1).getAsString()))
					.atZone(ZoneId.systemDefault()).toEpochSecond());
		}
		return copy;
	}

	static String checksum(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request's content parameters, as a record. */
	static JsonObject fields(LmsServer.Request request) {
		JsonObject record = new JsonObject();
		for (Map.Entry<String, String> p : request.params.entrySet()) {
			if (!TRANSPORT.contains(p.getKey())) {
				record.addProperty(p.getKey(), p.getValue());
			}
		}
		return record;
	}

	private static String param(LmsServer.Request request, String normalizedName) {
		for (Map.Entry<String, String> p : request.params.entrySet()) {
			if (p.getKey().toLowerCase().replace("_", "").equals(normalizedName)) {
				return p.getValue();
			}
		}
		return null;
	}

	/** The one row of a checksum list that has nothing to give: the given id fields "-1". */
	static List<JsonObject> none(String... fields) {
		JsonObject none = new JsonObject();
		for (String field : fields) {
			none.addProperty(field, "-1");
		}
		return Arrays.asList(none);
	}

	static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "success");
		return reply;
	}

	/** An action reply: status 1 when done, 0 when not. */
	static JsonObject done(boolean done) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", done ? 1 : 0);
		reply.addProperty("message", done ? "success" : "No such record");
		return reply;
	}

	static JsonObject reply(String key, JsonElement value) {
		JsonObject reply = ok();
		reply.add(key, value);
		return reply;
	}

	static JsonObject fail(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "fail");
		reply.addProperty("exception", "moodle_exception");
		reply.addProperty("errorcode", code);
		reply.addProperty("message", message);
		return reply;
	}
}
