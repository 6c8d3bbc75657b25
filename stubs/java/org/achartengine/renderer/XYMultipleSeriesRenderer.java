// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: how an x/y
// chart is laid out and coloured, plus one XYSeriesRenderer per series. The charts read the
// fields. Zoom is not offered; panning moves the x range within the pan limits.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    public float chartTitleTextSize = 15;
    public float axisTitleTextSize = 12;
    public float labelsTextSize = 10;
    public float legendTextSize = 12;
    public String textTypefaceName;
    public int textTypefaceStyle;
    public int backgroundColor = Color.BLACK;
    public boolean applyBackgroundColor;
    public int marginsColor = Color.TRANSPARENT;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public int xLabelsColor = Color.LTGRAY;
    public int yLabelsColor = Color.LTGRAY;
    public int gridColor = Color.argb(75, 200, 200, 200);
    public boolean showLegend = true;
    public boolean showGridX;
    public boolean showGridY;
    public boolean showCustomTextGridX;
    public boolean showCustomTextGridY;
    public int[] margins = {20, 30, 10, 20};
    public boolean clickEnabled;
    public boolean externalZoomEnabled;
    public float zoomRate = 1.5f;
    public boolean zoomXEnabled = true;
    public boolean zoomYEnabled = true;
    public boolean panXEnabled = true;
    public boolean panYEnabled = true;
    public double[] panLimits;
    /** Axis bounds; NaN means "from the data". */
    public double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    public String yTitle = "";
    public int xLabels = 5;
    public int yLabels = 5;
    public final Map<Double, String> xTextLabels = new TreeMap<>();
    public Paint.Align xLabelsAlign = Paint.Align.CENTER;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    public float xLabelsPadding;
    public float pointSize = 3;
    public float barWidth = -1;
    public double barSpacing;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    /** A null name keeps the default family; style is a Typeface style such as Typeface.BOLD. */
    public void setTextTypeface(String typefaceName, int style) {
        textTypefaceName = typefaceName;
        textTypefaceStyle = style;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /** One y axis is drawn here, so the scale is not used. */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    /** Horizontal grid lines at the y labels. */
    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    /** Vertical grid lines at the x labels. */
    public void setShowGridY(boolean show) {
        showGridY = show;
    }

    /** Vertical grid lines at the x text labels. */
    public void setShowCustomTextGridX(boolean show) {
        showCustomTextGridX = show;
    }

    /** Horizontal grid lines at y text labels, of which this stand-in has none. */
    public void setShowCustomTextGridY(boolean show) {
        showCustomTextGridY = show;
    }

    /** Top, left, bottom and right margins in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** Lets a tap be reported to the view's click listener, with the touched point. */
    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        externalZoomEnabled = enabled;
    }

    public void setZoomRate(float rate) {
        zoomRate = rate;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        zoomXEnabled = enabledX;
        zoomYEnabled = enabledY;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        panXEnabled = enabledX;
        panYEnabled = enabledY;
    }

    /** {xMin, xMax, yMin, yMax} that panning may not go past. */
    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public void setXAxisMin(double min, int scale) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max, int scale) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min, int scale) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max, int scale) {
        yAxisMax = max;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    /** Number of numeric x labels; 0 shows only the text labels. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized void clearXTextLabels() {
        xTextLabels.clear();
    }

    /** No y text labels can be added to this stand-in, so there is nothing to clear. */
    public synchronized void clearYTextLabels() {
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setXLabelsPadding(float padding) {
        xLabelsPadding = padding;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    /** Bar width in pixels; a negative width divides the plot evenly. */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }
}
