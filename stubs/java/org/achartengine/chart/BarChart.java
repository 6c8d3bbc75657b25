// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: a bar per
// point, filled with the series colour or its bottom-to-top gradient.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {
    /** DEFAULT puts the series' bars side by side; STACKED draws them over each other. */
    public enum Type {
        DEFAULT, STACKED
    }

    private final Type mType;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        mType = type;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer renderer,
            int seriesIndex) {
        float halfWidth = halfWidth(series);
        float offset = mType == Type.STACKED ? 0
                : (2 * seriesIndex - (mDataset.getSeriesCount() - 1)) * halfWidth;
        float base = toScreenY(Math.max(yMin, 0));
        for (int k = 0; k < series.getItemCount(); k++) {
            float sx = toScreenX(series.getX(k)) + offset;
            float sy = toScreenY(series.getY(k));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.color);
            paint.setShader(renderer.gradientEnabled ? new LinearGradient(0, toScreenY(renderer.gradientStartValue), 0,
                    toScreenY(renderer.gradientStopValue), renderer.gradientStartColor, renderer.gradientStopColor,
                    Shader.TileMode.CLAMP) : null);
            canvas.drawRect(sx - halfWidth, Math.min(sy, base), sx + halfWidth, Math.max(sy, base), paint);
            if (renderer.displayChartValues) {
                drawChartValue(canvas, paint, renderer, series.getY(k), sx, Math.min(sy, base));
            }
        }
    }

    @Override
    protected boolean isTouched(float sx, float sy, float px, float py, int seriesIndex) {
        XYSeries series = mDataset.getSeriesAt(seriesIndex);
        float offset = mType == Type.STACKED ? 0
                : (2 * seriesIndex - (mDataset.getSeriesCount() - 1)) * halfWidth(series);
        // A touch anywhere in the bar's column of the plot selects it, unlike AChartEngine, which
        // counts only touches on the bar itself.
        return Math.abs(px - sx - offset) <= halfWidth(series) && py >= top && py <= bottom;
    }

    private float halfWidth(XYSeries series) {
        if (mRenderer.barWidth > 0) {
            return mRenderer.barWidth / 2;
        }
        // barSpacing is ignored here, unlike AChartEngine, where it narrows the bars.
        int bars = Math.max(series.getItemCount(), 1) * (mType == Type.STACKED ? 1 : mDataset.getSeriesCount());
        return (right - left) / (2f * bars + 2);
    }
}
