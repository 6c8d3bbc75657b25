// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: the marker
// drawn at each point of a line series.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE, SQUARE, DIAMOND
}
