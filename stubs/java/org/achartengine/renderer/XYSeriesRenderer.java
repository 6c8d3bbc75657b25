// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: how one
// series is drawn (colour or gradient, line, point markers, value labels). The charts read the fields.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    public int color = Color.BLUE;
    public boolean gradientEnabled;
    public double gradientStartValue;
    public int gradientStartColor;
    public double gradientStopValue;
    public int gradientStopColor;
    public boolean displayBoundingPoints = true;
    public PointStyle pointStyle;
    public float pointStrokeWidth = 1;
    public float lineWidth = 1;
    public boolean displayChartValues;
    public float chartValuesTextSize = 10;
    public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public void setColor(int color) {
        this.color = color;
    }

    public void setGradientEnabled(boolean enabled) {
        gradientEnabled = enabled;
    }

    /** Colour at the bottom of a bar, for the given value. */
    public void setGradientStart(double start, int color) {
        gradientStartValue = start;
        gradientStartColor = color;
    }

    /** Colour at the top of a bar, for the given value. */
    public void setGradientStop(double stop, int color) {
        gradientStopValue = stop;
        gradientStopColor = color;
    }

    /** Whether the first and last points just outside the visible x range are still drawn. */
    public void setDisplayBoundingPoints(boolean display) {
        displayBoundingPoints = display;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public void setPointStrokeWidth(float width) {
        pointStrokeWidth = width;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }
}
