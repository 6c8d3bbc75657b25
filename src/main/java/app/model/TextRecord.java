/*
 * Holds five public string fields with no getters, setters or checks.
 */
package app.model;

public class TextRecord {
	public String id;
	public String name;
	public String value;
	public String type;
	public String extra;

}
