// Stand-in for AChartEngine (org.achartengine:achartengine), which no registry serves: the View
// that shows a chart, pans it with a horizontal drag, and reports the point under the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.XYChart;
import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {
    private final XYChart mChart;
    private final Paint mPaint = new Paint();
    private float mTouchX, mTouchY, mLastX;

    public GraphicalView(Context context, XYChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mChart.panBy(event.getX() - mLastX);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The point under the finger is what a following click reports.
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        mLastX = event.getX();
        if (mChart.getRenderer().clickEnabled) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /** The series point under the last touch, or null when the touch missed every point. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return mChart.getSeriesAndPointForScreenCoordinate(new Point((int) mTouchX, (int) mTouchY));
    }
}
