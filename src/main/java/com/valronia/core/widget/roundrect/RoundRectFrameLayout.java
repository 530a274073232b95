/*
 * A FrameLayout that rounds its corners through RoundRectDelegate. It creates the delegate in its
 * XML constructor and wraps it around child drawing in dispatchDraw.
 */
package com.valronia.core.widget.roundrect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角的框架布局
 * 
 * 
 */
public class RoundRectFrameLayout extends FrameLayout
{

    private RoundRectDelegate roundRectHelper = null;

    public RoundRectFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setUpRoundRect(context, attrs);
    }

    private void setUpRoundRect(Context context, AttributeSet attrs)
    {
        roundRectHelper = new RoundRectDelegate(context, attrs, this);
    }

    /**
     * 
     * @see android.view.View#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Only child drawing falls inside the layer. The view's own background is drawn before
        // dispatchDraw, so that background's corners are not cut.
        roundRectHelper.beginLayer(canvas);
        super.dispatchDraw(canvas);
        roundRectHelper.endLayer(canvas);
    }

}
