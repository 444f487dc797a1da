/*
 * Custom view that renders a drawing as separate points plus one Path, painted with the same
 * Paint. Callers build the figure through addPoint, moveTo, lineTo and cubicTo. initialize must
 * run before the first onDraw, because it supplies the Paint and turns drawing on. A touch-down on
 * a view that already holds points or path segments wipes both and notifies the listener.
 */
package com.salesforce.android.sos.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.util.Coordinate;

import java.util.LinkedList;
import java.util.List;

class SosDrawView extends View {
    @Nullable
    private Listener mListener;

    /**
     * getTouchPoints returns this list itself, so the caller and onDraw share one list.
     */
    private final List<Coordinate> mTouchPoints = new LinkedList<>();
    private Paint mPaint;
    private final Path mDrawPath;

    public SosDrawView(Context context, Path drawPath) {
        super(context);
        mDrawPath = drawPath;
    }

    public void addPoint(Coordinate coordinate) {
        mTouchPoints.add(coordinate);
    }

    public void clear() {
        mDrawPath.reset();
        mTouchPoints.clear();
        // invalidate schedules a redraw so the empty state appears. The listener hears about the
        // clear only after the data is reset.
        invalidate();
        if (mListener != null)
            mListener.onDrawingCleared();
    }

    public void cubicTo(Coordinate coordinate1, Coordinate coordinate2, Coordinate coordinate3) {
        mDrawPath.cubicTo(coordinate1.getX(), coordinate1.getY(), coordinate2.getX(), coordinate2.getY(), coordinate3.getX(), coordinate3.getY());
    }

    OnTouchListener getOnTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isPaintedOn())
                    clear();
                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            }
        };
    }

    public List<Coordinate> getTouchPoints() {
        return mTouchPoints;
    }

    void initialize(Listener mListener, Paint mPaint) {
        // A plain View skips onDraw while willNotDraw is set; clearing the flag makes onDraw run.
        setWillNotDraw(false);
        this.mPaint = mPaint;
        this.mListener = mListener;
        setOnTouchListener(getOnTouchListener());
    }

    boolean isPaintedOn() {
        return !mDrawPath.isEmpty() || !mTouchPoints.isEmpty();
    }

    public void lineTo(Coordinate coordinate) {
        mDrawPath.lineTo(coordinate.getX(), coordinate.getY());
    }

    public void moveTo(Coordinate coordinate) {
        mDrawPath.moveTo(coordinate.getX(), coordinate.getY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Coordinate point : mTouchPoints) {
            canvas.drawPoint(point.getX(), point.getY(), mPaint);
        }
        canvas.drawPath(mDrawPath, mPaint);
        super.onDraw(canvas);
    }

    interface Listener {
        void onDrawingCleared();
    }
}
