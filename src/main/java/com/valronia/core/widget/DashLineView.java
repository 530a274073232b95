/*
 * Draws one dashed line through the view's center, optionally rotated to lie along one of the
 * view's diagonals. The line is made as long as the view's diagonal and centered horizontally, and
 * the canvas is rotated about the view's center before drawing, so the rotated line still reaches
 * the corners. onSizeChanged computes the length, offset and diagonal angle that onDraw then uses,
 * so drawing depends on a size pass having run first.
 */
package com.valronia.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.valronia.core.R;

public class DashLineView extends View {

    private Paint paint;
    private Path path = new Path();

    private int lineLength = 0;
    private int rotation = 0;
    private int lineOffset = 0;
    private boolean positiveDiagonal = false;
    private boolean antiDiagonal = false;

    private int dashColor = Color.parseColor("#FFCACACA");
    private int dashWidth = 1;
    private int dashPointSize = 10;
    private int dashSpaceSize = 5;

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Draws this view in a software layer instead of with hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // With no attributes, the field defaults above stay in effect.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashLineView);
            dashColor = typedArray.getColor(R.styleable.DashLineView_dashLineColor, dashColor);
            dashWidth = typedArray.getDimensionPixelOffset(R.styleable.DashLineView_dashLineWidth, dashWidth);
            dashPointSize = typedArray.getDimensionPixelOffset(R.styleable.DashLineView_dashLinePointSize, dashPointSize);
            dashSpaceSize = typedArray.getDimensionPixelOffset(R.styleable.DashLineView_dashLineSpaceSize, dashSpaceSize);
            positiveDiagonal = typedArray.getBoolean(R.styleable.DashLineView_dashLinePositiveDiagonal, positiveDiagonal);
            antiDiagonal = typedArray.getBoolean(R.styleable.DashLineView_dashLineAntiDiagonal, antiDiagonal);
            rotation = typedArray.getInt(R.styleable.DashLineView_dashLineRotation, rotation);
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashWidth);
        paint.setColor(dashColor);
        // Dash pattern: dashPointSize pixels drawn, then dashSpaceSize pixels skipped, starting at
        // phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dashPointSize, dashSpaceSize}, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: w 300 and h 400 give sqrt(250000) = 500, so lineLength is 500 and lineOffset is
        // (500 - 300) / 2 = 100, which makes the path run from x -100 to x 400, centered on x 150.
        lineLength = (int) (Math.sqrt(w * w + h * h) + 0.5);
        lineOffset = (int) ((lineLength - w) / 2.0f + 0.5f);
        // A zero width or height skips the atan and keeps the rotation from the attribute.
        if (w != 0 && h != 0) {
            // For w 300 and h 400, atan(400 / 300) is about 53.1 degrees, which truncates to 53;
            // positiveDiagonal wins if both flags are set.
            int angel = (int) Math.toDegrees(Math.atan(h * 1.0 / w));
            if (positiveDiagonal) {
                rotation = angel;
            } else if (antiDiagonal) {
                rotation = -angel;
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2.0f;
        path.reset();
        // The path starts lineOffset pixels left of the view so that its midpoint lands at width /
        // 2.
        path.moveTo(-lineOffset, y);
        path.lineTo(lineLength - lineOffset, y);
        canvas.save();
        // Rotating about the view's center keeps the midpoint fixed; a positive angle turns the
        // line clockwise on screen.
        canvas.rotate(rotation, getWidth() / 2.0f, y);
        canvas.drawPath(path, paint);
        canvas.restore();
        super.onDraw(canvas);
    }


}
