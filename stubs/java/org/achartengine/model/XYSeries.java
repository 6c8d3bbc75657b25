// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: the x/y
// points of one chart series, in the order they were added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<>();

    /** The scale number picks the y axis in the library; this stand-in draws one y axis. */
    public XYSeries(String title, int scaleNumber) {
        mTitle = title;
    }

    public synchronized void add(double x, double y) {
        mPoints.add(new double[]{x, y});
    }

    public String getTitle() {
        return mTitle;
    }

    public synchronized int getItemCount() {
        return mPoints.size();
    }

    public synchronized double getX(int index) {
        return mPoints.get(index)[0];
    }

    public synchronized double getY(int index) {
        return mPoints.get(index)[1];
    }
}
