/*
 * Draws a circular progress ring: a full light-gray circle as the track, then a blue arc starting
 * at the top and sweeping clockwise in proportion to progress over maxProgress. onSizeChanged
 * records the width as the ring's diameter, and each onDraw recomputes the arc bounds from it and
 * the stroke width before painting.
 */
package com.valronia.thirdplatform.attachment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valronia.thirdplatform.R;

/**
 * 自定义加载环形进度控件
 */
public class CircleView extends View {

    private int maxProgress = 100;

    private float progress = 0;

    private int strokeWidth = 3;

    /**
     * Taken from the width alone in onSizeChanged, so the height is ignored; it stays 0 until the
     * first layout pass.
     */
    int size = 0;

    private final RectF arcBounds = new RectF();

    private final Paint backgroundPaint = new Paint();

    private final Paint progressPaint = new Paint();

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateArcBounds();
        drawProgressArcs(canvas);
    }

    private void updateArcBounds() {
        // Insets the bounds by half the stroke so the line is not clipped at the edges; integer
        // division means a width of 3 gives an inset of 1, and size 100 gives a right edge of 99.
        arcBounds.left = strokeWidth / 2;
        arcBounds.top = strokeWidth / 2;
        arcBounds.right = size - strokeWidth / 2;
        arcBounds.bottom = size - strokeWidth / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = w;
    }

    private void drawProgressArcs(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(getResources().getColor(R.color.color_FFCCCCCC));
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);

        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.color_FF259BFD));
        // Starting at 270 degrees is the top of the circle; progress 25 of 100 gives a sweep of
        // 0.25 * 360 = 90 degrees.
        canvas.drawArc(arcBounds, 270, (progress / (float) maxProgress) * 360, false, progressPaint);
    }

    /**
     * 主动函数 功能 ： 通知主线程，做相关的UI操作
     */
    public void setProgressNotInUiThread(float num) {
        this.progress = num;
        //主线程里默认调用了invalidate，在非UI线程中，需要主动调用postInvalidate
        this.postInvalidate();
    }

    public void setCircleLineStrokeWidth(int px) {
        this.strokeWidth = px;
        invalidate();
    }
}
