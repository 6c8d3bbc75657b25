/*
 * Gson wrapper holding a list of GraphData from "graphdata", null when that key is absent, and a
 * title matched by its field name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GraphResponse {
    @SerializedName("graphdata")
    public ArrayList<GraphData> graphData = null;
    public String title;

    public ArrayList<GraphData> getGraphData() {
        return graphData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
