// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack), which no registry serves:
// the data set a pie chart shows.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData {
    private final PieDataSet mDataSet;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public List<PieDataSet> getDataSets() {
        return Collections.singletonList(mDataSet);
    }

    public float getYValueSum() {
        float sum = 0;
        for (int i = 0; i < mDataSet.getEntryCount(); i++) {
            sum += mDataSet.getEntryForIndex(i).getValue();
        }
        return sum;
    }
}
