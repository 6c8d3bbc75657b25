/*
 * Runs one LIKE query for each module flag set in the constructor and gathers every hit into one
 * TextBundleList. getSearchList builds the pattern once from searchText, then calls add for each
 * chosen module in a fixed order. add copies the first five selected columns of every row into a
 * TextBundle tagged with the module name. Hits are neither deduplicated nor ranked, so they come
 * out grouped by module.
 */
package com.talbevel.app.entities;

import com.talbevel.app.database.DBAdapter;

import app.model.TextBundle;
import app.model.TextBundleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the stored modules for a text. Each hit is a TextBundle: text1 the module (topic,
 * assignment, quiz, survey, forum, course, message, adminmessage, participant, adminparticipant),
 * text2 the title, text3 the detail, text4 the item's server id, text5 its course id, text6 the
 * course name.
 */
public class SearchEntity {

	public String searchText;
	public boolean topic, assignment, quiz, survey, forum, course, message, adminMessage, participant, adminParticipant;

	public SearchEntity(String searchText, Boolean topic, Boolean assignment, Boolean quiz, Boolean survey, Boolean forum,
			Boolean course, Boolean message, Boolean adminMessage, Boolean participant, Boolean adminParticipant) {
		this.searchText = searchText;
		// Boolean.TRUE.equals turns a null argument into false, so a null flag skips that module.
		this.topic = Boolean.TRUE.equals(topic);
		this.assignment = Boolean.TRUE.equals(assignment);
		this.quiz = Boolean.TRUE.equals(quiz);
		this.survey = Boolean.TRUE.equals(survey);
		this.forum = Boolean.TRUE.equals(forum);
		this.course = Boolean.TRUE.equals(course);
		this.message = Boolean.TRUE.equals(message);
		this.adminMessage = Boolean.TRUE.equals(adminMessage);
		this.participant = Boolean.TRUE.equals(participant);
		this.adminParticipant = Boolean.TRUE.equals(adminParticipant);
	}

	public TextBundleList getSearchList() {
		List<TextBundle> hits = new ArrayList<TextBundle>();
		// For searchText "math" the pattern is "%math%", a substring match; any % or _ in the text
		// also act as LIKE wildcards.
		String like = "%" + searchText + "%";
		if (topic) {
			// Rows with visible 0 are left out; the LEFT JOIN keeps hits whose course is not
			// stored, and their course name comes back null.
			add(hits, "topic", "SELECT t.topic_name, t.topic_summury, t.topic_server_id, t.course_server_id, c.full_name FROM topic t"
					+ " LEFT JOIN course c ON c.course_server_id = t.course_server_id WHERE t.topic_name LIKE ? AND t.visible != 0", like);
		}
		if (assignment) {
			add(hits, "assignment", "SELECT a.name, a.description, a.server_id, a.course, c.full_name FROM activities a"
					+ " LEFT JOIN course c ON c.course_server_id = a.course WHERE a.name LIKE ? AND a.visible != 0", like);
		}
		if (quiz) {
			add(hits, "quiz", "SELECT q.name, q.description, q.quiz_server_id, q.course_id, c.full_name FROM quiz q"
					+ " LEFT JOIN course c ON c.course_server_id = q.course_id WHERE q.name LIKE ? AND q.visible != 0", like);
		}
		if (survey) {
			add(hits, "survey", "SELECT s.survey_name, s.survey_intro, s.questionnaire_survey_id, s.course_server_id, c.full_name FROM survey s"
					+ " LEFT JOIN course c ON c.course_server_id = s.course_server_id WHERE s.survey_name LIKE ? AND s.visible != 0", like);
		}
		if (forum) {
			add(hits, "forum", "SELECT f.name, f.intro, f.server_forum_id, f.course, c.full_name FROM forum f"
					+ " LEFT JOIN course c ON c.course_server_id = f.course WHERE f.name LIKE ? AND f.visible != 0", like);
		}
		if (course) {
			// Either full or short name may match, so the pattern is bound twice; course_server_id
			// is selected twice so it fills both the id and the course id.
			add(hits, "course", "SELECT full_name, course_summary, course_server_id, course_server_id, full_name FROM course"
					+ " WHERE full_name LIKE ? OR short_name LIKE ?", like, like);
		}
		if (message) {
			// Here the fourth and fifth columns are the sender id and the subject, so those take
			// the course id and course name slots; deleted messages are skipped.
			add(hits, "message", "SELECT sendername, fullmessage, server_id, useridfrom, subject FROM message_inbox"
					+ " WHERE (subject LIKE ? OR fullmessage LIKE ?) AND IFNULL(is_deleted, 'N')='N'", like, like);
		}
		if (adminMessage) {
			add(hits, "adminmessage", "SELECT sendername, fullmessage, server_id, useridfrom, subject FROM admin_message_inbox"
					+ " WHERE (subject LIKE ? OR fullmessage LIKE ?) AND IFNULL(is_deleted, 'N')='N'", like, like);
		}
		if (participant) {
			// The full name is matched as first and last name joined by a space, so "n L" finds
			// "Ann Lee"; in SQLite, a null first or last name makes the joined name null, and it
			// never matches.
			add(hits, "participant", "SELECT p.first_name || ' ' || p.last_name, p.email, p.participant_server_id, p.course_server_id, c.full_name"
					+ " FROM participant p LEFT JOIN course c ON c.course_server_id = p.course_server_id"
					+ " WHERE p.first_name || ' ' || p.last_name LIKE ?", like);
		}
		if (adminParticipant) {
			// Administrators have no course, so empty strings fill both course slots.
			add(hits, "adminparticipant", "SELECT first_name || ' ' || last_name, email, participant_server_id, '', ''"
					+ " FROM participant_admin WHERE first_name || ' ' || last_name LIKE ?", like);
		}
		TextBundleList list = new TextBundleList();
		list.setBundles(hits);
		return list;
	}

	/**
	 * Every query passed here must select at least five columns in the order title, detail, id,
	 * course id, course name, and args must match its placeholders one for one.
	 */
	private static void add(List<TextBundle> hits, String module, String sql, String... args) {
		for (ArrayList<String> row : DBAdapter.selectRows(sql, args)) {
			TextBundle hit = new TextBundle();
			hit.text1 = module;
			hit.text2 = row.get(0);
			hit.text3 = row.get(1);
			hit.text4 = row.get(2);
			hit.text5 = row.get(3);
			hit.text6 = row.get(4);
			hits.add(hit);
		}
	}
}
