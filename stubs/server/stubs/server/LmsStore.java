// Stand-in for the LMS web service the app talks to, which can't be had here (see README, "Stand-ins").
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The LMS stand-in's data store. It holds what lms-store.json holds (the central server's settings
 * and universities, the users with their passwords and security codes, the courses with their
 * participants, and the records of each LMS module under "records"), the tokens it has issued, and
 * the files the app uploaded. Everything lives in memory, so each server start begins from the data
 * file.
 */
public class LmsStore {

	/** Record fields that name the users a record belongs to. */
	static final String[] OWNER_FIELDS = {"userid", "useridfrom", "useridto", "studentid", "teacherid"};
	/** The course id of the site itself, whose records (site surveys, say) belong to everyone. */
	static final String SITE_COURSE = "1";

	final JsonObject root;
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** The password each token's user had when the token was last handed out. */
	private final Map<String, String> tokenPasswords = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private long nextId = 1000;

	public LmsStore(JsonObject root) {
		this.root = root;
		nextId = Math.max(nextId, highestId(root) + 1);
	}

	private static long highestId(JsonElement element) {
		long highest = 0;
		if (element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				highest = Math.max(highest, highestId(item));
			}
		} else if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
				boolean numericId = field.getKey().equals("id") && field.getValue().isJsonPrimitive() && field.getValue().getAsString().matches("\\d{1,15}");
				highest = Math.max(highest, numericId ? Long.parseLong(field.getValue().getAsString()) : highestId(field.getValue()));
			}
		}
		return highest;
	}

	/** Loads the data file at path, or the lms-store.json resource when path is null. */
	public static LmsStore load(String path) throws IOException {
		InputStream in = path != null ? new FileInputStream(path) : LmsStore.class.getResourceAsStream("/lms-store.json");
		if (in == null) {
			throw new IOException("lms-store.json is not on the class path");
		}
		try {
			return new LmsStore(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		} finally {
			in.close();
		}
	}

	public synchronized JsonObject section(String name) {
		return root.getAsJsonObject(name);
	}

	/** The records of a collection, created empty when the data file has none. */
	public synchronized JsonArray records(String collection) {
		JsonObject all = root.getAsJsonObject("records");
		if (!all.has(collection)) {
			all.add(collection, new JsonArray());
		}
		return all.getAsJsonArray(collection);
	}

	public synchronized JsonObject find(String collection, String field, String value) {
		for (JsonElement e : collection.equals("users") || collection.equals("courses") ? root.getAsJsonArray(collection) : records(collection)) {
			if (value != null && value.equalsIgnoreCase(text(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public JsonObject user(String id) {
		return find("users", "id", id);
	}

	/** The user whose username or e-mail is the given login name. */
	public JsonObject userByLogin(String login) {
		JsonObject user = find("users", "username", login);
		return user != null ? user : find("users", "email", login);
	}

	/** Adds a user, or a record to a collection, with a new id and the current time. */
	public synchronized JsonObject add(String collection, JsonObject record) {
		record.addProperty("id", String.valueOf(nextId++));
		if (!record.has("timemodified")) {
			record.addProperty("timemodified", now());
		}
		(collection.equals("users") ? root.getAsJsonArray("users") : records(collection)).add(record);
		return record;
	}

	/** Issues a token for the user, or gives back the one it already has, under the password the user has now. */
	public synchronized String token(String userId) {
		String token = null;
		for (Map.Entry<String, String> entry : tokens.entrySet()) {
			if (entry.getValue().equals(userId)) {
				token = entry.getKey();
			}
		}
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, userId);
		}
		tokenPasswords.put(token, text(user(userId), "password"));
		return token;
	}

	/** Whether the user was handed a token under this password, which has changed since. */
	public synchronized boolean formerPassword(String userId, String password) {
		for (Map.Entry<String, String> entry : tokens.entrySet()) {
			if (entry.getValue().equals(userId) && passwordChanged(entry.getKey()) && tokenPasswords.get(entry.getKey()).equals(password)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the token's user has had the password changed since the token was handed out. */
	public synchronized boolean passwordChanged(String token) {
		JsonObject user = userForToken(token);
		return user != null && !String.valueOf(text(user, "password")).equals(String.valueOf(tokenPasswords.get(token)));
	}

	public synchronized JsonObject userForToken(String token) {
		return token == null ? null : user(tokens.get(token));
	}

	public synchronized List<String> children(JsonObject user) {
		List<String> ids = new ArrayList<String>();
		if (user.has("children")) {
			for (JsonElement id : user.getAsJsonArray("children")) {
				ids.add(id.getAsString());
			}
		}
		return ids;
	}

	/**
	 * Whether the subject (a user, or a parent through a linked child) may see the record: a record
	 * naming users belongs to them (unless shared, as posts are, with its course), a record naming a
	 * course belongs to its participants, and any other record (or one of the site course) belongs to
	 * everyone.
	 */
	public synchronized boolean visible(JsonObject record, JsonObject subject, boolean shared) {
		List<String> who = children(subject);
		who.add(text(subject, "id"));
		JsonObject course = record.has("participants") ? record : record.has("courseid") ? find("courses", "id", text(record, "courseid")) : null;
		if (course == record) {
			return sharesCourse(course, who);
		}
		boolean owned = false;
		for (String field : shared && course != null ? new String[0] : OWNER_FIELDS) {
			if (record.has(field)) {
				owned = true;
				if (who.contains(text(record, field))) {
					return true;
				}
			}
		}
		if (owned || course == null) {
			return !owned && (!record.has("courseid") || SITE_COURSE.equals(text(record, "courseid")));
		}
		return sharesCourse(course, who);
	}

	private boolean sharesCourse(JsonObject course, List<String> who) {
		for (JsonElement participant : course.getAsJsonArray("participants")) {
			if (who.contains(participant.getAsString())) {
				return true;
			}
		}
		return false;
	}

	public synchronized void keepFile(String path, byte[] content) {
		files.put(path, content);
	}

	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	static String text(JsonObject object, String field) {
		JsonElement value = object == null ? null : object.get(field);
		return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
