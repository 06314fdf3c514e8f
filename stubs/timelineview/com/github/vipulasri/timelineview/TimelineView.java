// Stand-in for TimelineView (com.github.vipulasri.timelineview): a vertical timeline cell that draws a
// marker with a line above and/or below it, chosen from the row's position in the list.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TimelineView extends View {

    /** A row between others: line above and below. */
    public static final int NORMAL = 0;
    /** The first row: line below only. */
    public static final int START = 1;
    /** The last row: line above only. */
    public static final int END = 2;
    /** The only row: no line. */
    public static final int ONLYONE = 3;

    private static final int MARKER_SIZE_DP = 20;
    private static final int LINE_WIDTH_DP = 2;

    private final int markerSize;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Nullable
    private Drawable marker;
    private boolean drawStartLine = true;
    private boolean drawEndLine = true;

    public TimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = Math.round(MARKER_SIZE_DP * density);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(LINE_WIDTH_DP * density);

        GradientDrawable defaultMarker = new GradientDrawable();
        defaultMarker.setShape(GradientDrawable.OVAL);
        defaultMarker.setColor(Color.GRAY);
        marker = defaultMarker;
    }

    /** The line type of the row at position in a list of totalSize rows. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return START;
        } else if (position == totalSize - 1) {
            return END;
        }
        return NORMAL;
    }

    /** Shows the lines that fit the line type from getTimeLineViewType. */
    public void initLine(int viewType) {
        drawStartLine = viewType == NORMAL || viewType == END;
        drawEndLine = viewType == NORMAL || viewType == START;
        invalidate();
    }

    @Nullable
    public Drawable getMarker() {
        return marker;
    }

    public void setMarker(@Nullable Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = markerSize + getPaddingLeft() + getPaddingRight();
        int height = markerSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(markerSize, Math.min(contentWidth, contentHeight));
        int centerX = getPaddingLeft() + contentWidth / 2;
        int centerY = getPaddingTop() + contentHeight / 2;
        int markerTop = centerY - size / 2;
        int markerBottom = markerTop + size;

        if (drawStartLine) {
            canvas.drawLine(centerX, 0, centerX, markerTop, linePaint);
        }
        if (drawEndLine) {
            canvas.drawLine(centerX, markerBottom, centerX, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds(centerX - size / 2, markerTop, centerX - size / 2 + size, markerBottom);
            marker.draw(canvas);
        }
    }
}
