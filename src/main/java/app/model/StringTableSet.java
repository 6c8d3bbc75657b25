/*
 * Holds three tables as public fields, each table a list of string rows.
 */
package app.model;

import java.util.ArrayList;

public class StringTableSet {
	public ArrayList<ArrayList<String>> first;
	public ArrayList<ArrayList<String>> second;
	public ArrayList<ArrayList<String>> third;

}
