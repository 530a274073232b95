/*
 * Collects the appearance settings for a CustomShadowBackground in a chainable builder. The
 * constructor fills in defaults: a white background, a fixed shadow colour, shadow radius 10,
 * corner radius 16 and a zero offset. Each setter overwrites one value and returns the builder.
 * build() then passes the values held at that moment to the CustomShadowBackground constructor.
 */
package com.valronia.common.widget.chart.shadow;

import android.graphics.Color;
import android.graphics.LinearGradient;

/**
 * Holds the builder for {@link CustomShadowBackground}.
 */
public class ShadowBuilders {
    /**
     * Builder for {@link CustomShadowBackground}.
     */
    public static class Builder {
        private int backgroundColor;
        private int shadowColor;
        private LinearGradient gradient;
        private int[] colors;
        private float[] positions;
        private int shadowRadius;
        private int cornerRadius;
        private int dx;
        private int dy;

        /**
         * Callers only need to set the values they want to change.
         */
        public Builder() {
            backgroundColor = Color.WHITE;
            shadowColor = Color.parseColor("#33253C58");
            shadowRadius = 10;
            cornerRadius = 16;
            dx = 0;
            dy = 0;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Every call creates a new background from the current fields, so one builder can produce
         * several backgrounds between setter calls.
         */
        public CustomShadowBackground build() {
            return new CustomShadowBackground(backgroundColor, colors, positions, shadowColor, gradient
                    , shadowRadius, cornerRadius, dx, dy);
        }
    }
}
