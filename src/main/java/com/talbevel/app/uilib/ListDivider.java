/*
 * Reserves a strip of height pixels under each child in getItemOffsets and paints it in onDraw,
 * from the list's left padding to its right padding.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line in the grid colour under each row of a vertical list.
 */
public class ListDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Used by both the offset and the drawing; if they differed, the line would overlap the row or
     * leave a gap.
     */
    private final int height = 1;

    public ListDivider(Context context) {
        paint.setColor(context.getResources().getColor(R.color.gridlinecolor));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are drawn. For example, a child whose bottom is 120 gets a
        // rectangle from 120 to 121, inside the gap that getItemOffsets reserved.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
