/*
 * Holds two public strings, first and second, with no getters or checks.
 */
package app.model;

public class StringPair {
	public String first;
	public String second;
}
