/*
 * One chart entry read by Gson: an id, a label, complete and incomplete counts and a list of table
 * headings, plus legend and caption strings. Each value sits in a public field with a matching
 * getter and setter, except that tableHeadings has only a getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GraphData {
    @SerializedName("graphId")
    public String graphId;
    @SerializedName("tableHeading")
    public ArrayList<TableHeading> tableHeadings = null;
    /**
     * The JSON key is spelled "graphlable"; changing the annotation text stops Gson from filling
     * graphLabel.
     */
    @SerializedName("graphlable")
    public String graphLabel;
    @SerializedName("complete")
    public int complete;
    @SerializedName("incomplete")
    public int incomplete;
    /**
     * Legend and caption carry no annotation, so Gson matches keys named exactly "legend" and
     * "caption".
     */
    public String legend;
    public String caption;

    public void setGraphId(String graphId) {
        this.graphId = graphId;
    }

    public String getGraphId() {
        return graphId;
    }

    public String getGraphLabel() {
        return graphLabel;
    }

    public int getIncomplete() {
        return incomplete;
    }

    public String getLegend() {
        return legend;
    }

    public String getCaption() {
        return caption;
    }

    public ArrayList<TableHeading> getTableHeadings() {
        return tableHeadings;
    }

    public int getComplete() {
        return complete;
    }

    public void setGraphLabel(String graphLable) {
        this.graphLabel = graphLable;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setIncomplete(int incomplete) {
        this.incomplete = incomplete;
    }
}
