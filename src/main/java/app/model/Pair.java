/*
 * Holds two string values, first and second, as public fields.
 */
package app.model;

public class Pair {
	public String first;
	public String second;

}
