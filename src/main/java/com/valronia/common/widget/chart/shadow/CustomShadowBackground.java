/*
 * Draws a rounded rectangle with a Paint shadow layer. The constructor sets the shadow's radius,
 * offset and colour on the paint once. Each draw fills the bounds, shrunk by the shadow radius on
 * every side, with the first available fill. The drawable reports itself translucent so the
 * blurred edge blends with what lies behind it.
 */
package com.valronia.common.widget.chart.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded box with a soft shadow around it: the box is inset by the shadow radius (moved by
 * dx, dy for the shadow) and filled with the gradient, the colors, or the background color.
 */
public class CustomShadowBackground extends Drawable {
    private final int backgroundColor;
    private final int[] colors;
    private final float[] positions;
    private final LinearGradient gradient;
    private final int shadowRadius;
    private final int cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CustomShadowBackground(int backgroundColor, int[] colors, float[] positions, int shadowColor,
                                  LinearGradient gradient, int shadowRadius, int cornerRadius, int dx, int dy) {
        this.backgroundColor = backgroundColor;
        this.colors = colors;
        this.positions = positions;
        this.gradient = gradient;
        this.shadowRadius = shadowRadius;
        this.cornerRadius = cornerRadius;
        paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // The inset leaves room for the blur. With bounds 0..200 and shadowRadius 10, the box
        // spans 10..190.
        rect.inset(shadowRadius, shadowRadius);
        if (gradient != null) {
            paint.setShader(gradient);
        } else if (colors != null) {
            // The gradient runs horizontally across the inset box and is rebuilt on each draw, so
            // it follows changed bounds. A null positions array spaces the colours evenly.
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, positions, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(backgroundColor);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
