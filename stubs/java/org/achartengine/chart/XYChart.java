// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: draws an x/y
// chart plainly on a Canvas (background, y labels and title, x text labels, grid, axes, then each
// series through the subclass), finds the point under a touch, and pans the x range.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public abstract class XYChart {
    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;
    /** Plot area and visible ranges of the last draw, used by touches. */
    protected float left, top, right, bottom;
    protected double xMin, xMax, yMin, yMax;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * No legend is drawn here, so showLegend and legendTextSize have no effect, unlike
     * AChartEngine, which draws a legend below the plot.
     */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        left = x + r.margins[1];
        top = y + r.margins[0];
        right = x + width - r.margins[3];
        bottom = y + height - r.margins[2];
        computeRanges();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(r.textTypefaceName, r.textTypefaceStyle));
        if (r.applyBackgroundColor) {
            paint.setColor(r.marginsColor);
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setColor(r.backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextSize(r.labelsTextSize);
        paint.setTextAlign(r.yLabelsAlign);
        int yCount = Math.max(r.yLabels, 1);
        for (int i = 0; i <= yCount; i++) {
            // Y labels are evenly spaced from yMin to yMax here, while AChartEngine rounds them to
            // tidy steps.
            double value = yMin + i * (yMax - yMin) / yCount;
            float sy = toScreenY(value);
            paint.setColor(r.yLabelsColor);
            float labelX = r.yLabelsAlign == Paint.Align.LEFT ? x + r.axisTitleTextSize * 1.5f
                    : r.yLabelsAlign == Paint.Align.RIGHT ? left - 4 : (x + r.axisTitleTextSize * 1.5f + left) / 2;
            canvas.drawText(format(value), labelX, sy + r.labelsTextSize / 3, paint);
            if (r.showGridX) {
                drawLine(canvas, paint, r.gridColor, left, sy, right, sy);
            }
        }
        paint.setTextAlign(r.xLabelsAlign);
        for (int i = 0; r.xLabels > 0 && i <= r.xLabels; i++) {
            double value = xMin + i * (xMax - xMin) / r.xLabels;
            drawXLabel(canvas, paint, toScreenX(value), format(value), r.showGridY);
        }
        for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
            if (label.getKey() >= xMin && label.getKey() <= xMax) {
                drawXLabel(canvas, paint, toScreenX(label.getKey()), label.getValue(),
                        r.showGridY || r.showCustomTextGridX);
            }
        }
        drawLine(canvas, paint, r.axesColor, left, bottom, right, bottom);
        drawLine(canvas, paint, r.axesColor, left, top, left, bottom);
        if (r.yTitle != null && !r.yTitle.isEmpty()) {
            paint.setColor(r.labelsColor);
            paint.setTextSize(r.axisTitleTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            float titleX = x + r.axisTitleTextSize;
            float titleY = (top + bottom) / 2;
            canvas.save();
            canvas.rotate(-90, titleX, titleY);
            canvas.drawText(r.yTitle, titleX, titleY, paint);
            canvas.restore();
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int count = Math.min(mDataset.getSeriesCount(), r.seriesRenderers.size());
        for (int i = 0; i < count; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(null);
            drawSeries(canvas, paint, mDataset.getSeriesAt(i), r.seriesRenderers.get(i), i);
        }
        canvas.restore();
    }

    /** Draws one series inside the clipped plot area. */
    protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer renderer,
            int seriesIndex);

    /** Whether a touch at (px, py) selects the point drawn at (sx, sy) of the given series. */
    protected abstract boolean isTouched(float sx, float sy, float px, float py, int seriesIndex);

    /** The first point of any series under the screen point, or null. */
    public SeriesSelection getSeriesAndPointForScreenCoordinate(Point screenPoint) {
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                if (isTouched(toScreenX(series.getX(k)), toScreenY(series.getY(k)), screenPoint.x, screenPoint.y, i)) {
                    return new SeriesSelection(i, k, series.getX(k), series.getY(k));
                }
            }
        }
        return null;
    }

    /** Moves the x range by a drag of dx pixels, inside the renderer's pan limits. */
    public void panBy(float dx) {
        // Only x pans here; panYEnabled and the y entries of panLimits are ignored, unlike
        // AChartEngine, which also pans y when allowed.
        if (!mRenderer.panXEnabled || right <= left) {
            return;
        }
        double shift = -dx * (xMax - xMin) / (right - left);
        double[] limits = mRenderer.panLimits;
        if (limits != null) {
            shift = Math.max(shift, limits[0] - xMin);
            shift = Math.min(shift, Math.max(limits[1] - xMax, 0));
        }
        mRenderer.setXAxisMin(xMin + shift, 0);
        mRenderer.setXAxisMax(xMax + shift, 0);
    }

    protected float toScreenX(double value) {
        return (float) (left + (value - xMin) * (right - left) / (xMax - xMin));
    }

    protected float toScreenY(double value) {
        return (float) (bottom - (value - yMin) * (bottom - top) / (yMax - yMin));
    }

    /** The series value drawn above (sx, sy) in the series colour. */
    protected void drawChartValue(Canvas canvas, Paint paint, XYSeriesRenderer renderer, double value, float sx,
            float sy) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.color);
        paint.setTextSize(renderer.chartValuesTextSize);
        paint.setTextAlign(renderer.chartValuesTextAlign);
        canvas.drawText(format(value), sx, sy - 4, paint);
    }

    protected static String format(double value) {
        // Fractions show one decimal here; AChartEngine prints the full double unless a number
        // format is set.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private void computeRanges() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                minX = Math.min(minX, series.getX(k));
                maxX = Math.max(maxX, series.getX(k));
                minY = Math.min(minY, series.getY(k));
                maxY = Math.max(maxY, series.getY(k));
            }
        }
        xMin = Double.isNaN(mRenderer.xAxisMin) ? minX : mRenderer.xAxisMin;
        xMax = Double.isNaN(mRenderer.xAxisMax) ? maxX : mRenderer.xAxisMax;
        yMin = Double.isNaN(mRenderer.yAxisMin) ? Math.min(minY, 0) : mRenderer.yAxisMin;
        yMax = Double.isNaN(mRenderer.yAxisMax) ? maxY : mRenderer.yAxisMax;
        if (!(xMax > xMin)) {
            xMin = xMin == Double.MAX_VALUE ? 0 : xMin - 1;
            xMax = xMin + 2;
        }
        if (!(yMax > yMin)) {
            yMin = yMin == Double.MAX_VALUE ? 0 : yMin;
            yMax = yMin + 1;
        }
    }

    private void drawXLabel(Canvas canvas, Paint paint, float sx, String text, boolean grid) {
        paint.setColor(mRenderer.xLabelsColor);
        paint.setTextSize(mRenderer.labelsTextSize);
        float lineY = bottom + mRenderer.labelsTextSize + mRenderer.xLabelsPadding;
        for (String line : text.split("\n")) {
            canvas.drawText(line, sx, lineY, paint);
            lineY += mRenderer.labelsTextSize;
        }
        if (grid) {
            drawLine(canvas, paint, mRenderer.gridColor, sx, top, sx, bottom);
        }
    }

    private static void drawLine(Canvas canvas, Paint paint, int color, float x1, float y1, float x2, float y2) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }
}
