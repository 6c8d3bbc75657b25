/*
 * Mutable holder bundling org.json arrays and an object with a label, index and count.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPayload {
    public JSONArray items = null;
    public JSONArray errors = null;
    public JSONObject json;
    public String label;
    public int index;
    public int count;
}
