package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;

import app.model.GraphData;

import java.util.ArrayList;

/**
 * The compliance graphs (graph_data) the compliance table sync asks data for.
 */
public class ComplianceGraphEntity {

	public Context context;

	public ComplianceGraphEntity(Context context) {
		this.context = context;
	}

	/**
	 * Each stored graph with its tab as caption and the tab's last modification time as legend.
	 */
	public ArrayList<GraphData> getGraphDTO() {
		ArrayList<GraphData> graphs = new ArrayList<GraphData>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT g.graphId, g.graphLabel, g.complete, g.incomplete, g.tabName,"
				+ " IFNULL(MAX(t.timemodified), '0') FROM graph_data g LEFT JOIN compliance_tab t ON t.tabName = g.tabName"
				+ " GROUP BY g.id ORDER BY g.id")) {
			GraphData graph = new GraphData();
			graph.setGraphId(row.get(0));
			graph.graphLabel = row.get(1);
			graph.complete = row.get(2) == null ? 0 : Integer.parseInt(row.get(2));
			graph.incomplete = row.get(3) == null ? 0 : Integer.parseInt(row.get(3));
			graph.caption = row.get(4);
			graph.legend = row.get(5);
			graphs.add(graph);
		}
		return graphs;
	}
}
