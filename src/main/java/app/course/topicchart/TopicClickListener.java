/*
 * Shows a toast with the label of the tapped bar in a UserMarksChartFragment's chart, reading that
 * host's labelMap and chartView at click time.
 */
package app.course.topicchart;

import android.view.View;
import android.widget.Toast;

import org.achartengine.model.SeriesSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener that shows the label of the selected chart bar in a toast.
 */
public class TopicClickListener implements View.OnClickListener {
    public final UserMarksChartFragment host;

    public TopicClickListener(UserMarksChartFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        List<String> tempList = new ArrayList<>(host.labelMap.keySet());
        SeriesSelection currentPoint = host.chartView.getCurrentSeriesAndPoint();
        if (currentPoint != null)
            Toast.makeText(
                    host.getActivity(),
                    "Topic Value is: " + host.labelMap.get(tempList.get((int) currentPoint.getXValue() - 1)),
                    Toast.LENGTH_LONG).show();
    }
}
