// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: each series
// as a line through its points, with the series' point markers.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {
    /** Pixels around a point that still count as touching it. */
    private static final float SELECTABLE_BUFFER = 15;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer renderer,
            int seriesIndex) {
        Path line = new Path();
        for (int k = 0; k < series.getItemCount(); k++) {
            float sx = toScreenX(series.getX(k));
            float sy = toScreenY(series.getY(k));
            if (k == 0) {
                line.moveTo(sx, sy);
            } else {
                line.lineTo(sx, sy);
            }
        }
        paint.setColor(renderer.color);
        // Markers are always outlined here; AChartEngine fills them when the series renderer asks
        // for filled points.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(renderer.lineWidth);
        canvas.drawPath(line, paint);
        paint.setStrokeWidth(renderer.pointStrokeWidth);
        float size = mRenderer.pointSize;
        for (int k = 0; k < series.getItemCount(); k++) {
            float sx = toScreenX(series.getX(k));
            float sy = toScreenY(series.getY(k));
            if (renderer.pointStyle == PointStyle.CIRCLE) {
                canvas.drawCircle(sx, sy, size, paint);
            } else if (renderer.pointStyle == PointStyle.SQUARE) {
                canvas.drawRect(sx - size, sy - size, sx + size, sy + size, paint);
            } else if (renderer.pointStyle == PointStyle.DIAMOND) {
                Path diamond = new Path();
                diamond.moveTo(sx, sy - size);
                diamond.lineTo(sx + size, sy);
                diamond.lineTo(sx, sy + size);
                diamond.lineTo(sx - size, sy);
                diamond.close();
                canvas.drawPath(diamond, paint);
            }
            if (renderer.displayChartValues) {
                drawChartValue(canvas, paint, renderer, series.getY(k), sx, sy - size);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(renderer.color);
            }
        }
    }

    @Override
    protected boolean isTouched(float sx, float sy, float px, float py, int seriesIndex) {
        // The 15-pixel buffer is fixed and widened by the point size, unlike AChartEngine, which
        // reads the buffer from the renderer.
        return Math.hypot(px - sx, py - sy) <= SELECTABLE_BUFFER + mRenderer.pointSize;
    }
}
