// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: a titled
// list of values, turned into an x/y series for the bar chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String mTitle;
    private final List<Double> mValues = new ArrayList<>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public synchronized void add(double value) {
        mValues.add(value);
    }

    /** Value k (from 0) becomes the point (k + 1, value). */
    public synchronized XYSeries toXYSeries() {
        XYSeries xySeries = new XYSeries(mTitle, 0);
        int k = 0;
        for (double value : mValues) {
            xySeries.add(++k, value);
        }
        return xySeries;
    }
}
