package com.talbevel.app.util;

/**
 * The one setting for server addresses: the system property {@value #PROPERTY}, for example
 * http://127.0.0.1:8080. When it is set, each server address the code names goes to that base,
 * keeping its own path and query; when it is not set, the code's address is used as written.
 */
public final class ServerSetting {

	public static final String PROPERTY = "talbevel.server.url";

	/** Worker name of the university-list service, reported by the worker and awaited by its screens. */
	public static final String UNIVERSITY_LIST_SERVICE = "/get_universities.php?pw=PASSWORD_PLACEHOLDER";

	/** Worker name and default address of the central user check. */
	public static final String CENTRAL_USER_CHECK = "https://central.learning.example/check_central_user.php";

	private ServerSetting() {
	}

	/**
	 * Returns the address with its scheme, host and port replaced by the configured base, or the
	 * address unchanged when no base is configured or the address names no host.
	 */
	public static String url(String address) {
		String base = System.getProperty(PROPERTY, "");
		int hostStart = address == null ? -1 : address.indexOf("://");
		if (base.isEmpty() || hostStart < 0) {
			return address;
		}
		int pathStart = address.indexOf('/', hostStart + 3);
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return pathStart < 0 ? base : base + address.substring(pathStart);
	}
}
